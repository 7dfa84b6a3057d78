/*
 * A response record with a boolean result, request id, error code, message, attachment, and
 * request start and end times as longs.
 */
package com.ixnobex.gatherlibrary.core.model;

import java.io.Serializable;

public class OrangeDataModel implements Serializable {

  /**
   * A fixed serialVersionUID keeps the serialized form compatible when the class changes.
   */
  private static final long serialVersionUID = 53935435557469711L;

  public boolean data;
  public String requestId;//请求id
  public String code;//错误码
  public String attached;

  public long requestStartTime;
  public long requestEndTime;

  public String message;
}
