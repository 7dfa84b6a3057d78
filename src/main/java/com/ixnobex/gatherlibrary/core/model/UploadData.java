/*
 * The top-level upload payload, pairing one BaseData with a list of MsgData records. The setters
 * store the given references, so the list and object are shared with the caller rather than
 * copied, and both start null.
 */
package com.ixnobex.gatherlibrary.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:上传数据总实体类
 */
public class UploadData implements Serializable {
  private List<MsgData> msg_data;
  private BaseData base_data;

  public BaseData getBase_data() {
    return this.base_data;
  }
  public List<MsgData> getMsg_data() {
    return this.msg_data;
  }
  public void setBase_data(BaseData base_data) {
    this.base_data = base_data;
  }
  public void setMsg_data(List<MsgData> msg_data) {
    this.msg_data = msg_data;
  }
}
