/*
 * The same fields as MsgData, except that biz_data is typed Object. MsgData's conversion
 * constructor reads every getter here except getBiz_data. There is no declared constructor, so
 * only the implicit no-argument one exists and fields start null.
 */
package com.ixnobex.gatherlibrary.core.model;

import java.io.Serializable;

/**
 * Suppresses all compiler and inspection warnings for the whole class.
 */
@SuppressWarnings("ALL")
public class OldMsgData implements Serializable {

  private String app_version;
  private String m_channel;
  private String log_time;
  private String ip;
  private String user_id;
  private String sclass_id;
  private String hmaster_id;
  private String course_id;
  private String teacher_id;
  private String lesson_id;
  private String biz_id;
  /**
   * Typed Object, so it can hold any value. Converting to MsgData does not carry it over; a map
   * must be supplied separately.
   */
  private Object biz_data;
  private String log_type;
  private String network_type;
  private String event_type;

  public String getApp_version() {
    return app_version;
  }

  public void setApp_version(String app_version) {
    this.app_version = app_version;
  }

  public String getM_channel() {
    return m_channel;
  }

  public void setM_channel(String m_channel) {
    this.m_channel = m_channel;
  }

  public String getLog_time() {
    return log_time;
  }

  public void setLog_time(String log_time) {
    this.log_time = log_time;
  }

  public String getIp() {
    return ip;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public String getUser_id() {
    return user_id;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public String getSclass_id() {
    return sclass_id;
  }

  public void setSclass_id(String sclass_id) {
    this.sclass_id = sclass_id;
  }

  public String getHmaster_id() {
    return hmaster_id;
  }

  public void setHmaster_id(String hmaster_id) {
    this.hmaster_id = hmaster_id;
  }

  public String getCourse_id() {
    return course_id;
  }

  public void setCourse_id(String course_id) {
    this.course_id = course_id;
  }

  public String getTeacher_id() {
    return teacher_id;
  }

  public void setTeacher_id(String teacher_id) {
    this.teacher_id = teacher_id;
  }

  public String getLesson_id() {
    return lesson_id;
  }

  public void setLesson_id(String lesson_id) {
    this.lesson_id = lesson_id;
  }

  public String getBiz_id() {
    return biz_id;
  }

  public void setBiz_id(String biz_id) {
    this.biz_id = biz_id;
  }

  /**
   * Returns the stored reference with no cast or conversion, so callers must check its runtime
   * type.
   */
  public Object getBiz_data() {
    return biz_data;
  }

  /**
   * Accepts any object, including null, and stores it as given.
   */
  public void setBiz_data(Object biz_data) {
    this.biz_data = biz_data;
  }

  public String getLog_type() {
    return log_type;
  }

  public void setLog_type(String log_type) {
    this.log_type = log_type;
  }

  public String getNetwork_type() {
    return network_type;
  }

  public void setNetwork_type(String network_type) {
    this.network_type = network_type;
  }

  public String getEvent_type() {
    return event_type;
  }

  public void setEvent_type(String event_type) {
    this.event_type = event_type;
  }
}
