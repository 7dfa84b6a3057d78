/*
 * Public string fields describing the client app and device, with screen width and height held as
 * strings; one instance is carried per UploadData.
 */
package com.ixnobex.gatherlibrary.core.model;

import java.io.Serializable;

/**
 * 描述:用户客户端信息
 */
public class BaseData implements Serializable {

  public String app_os;
  public String app_type;
  public String device_id;
  public String device_name;
  public String device_type;
  public String os_version;
  public String screen_width;
  public String screen_height;
}
