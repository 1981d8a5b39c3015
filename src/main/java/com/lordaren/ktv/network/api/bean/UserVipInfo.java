/*
 * Gson parses a user's VIP status into these private fields, and plain getters and setters expose
 * them. Every field is a wrapper type, so any key missing from the response reads back as null.
 * The times are Long values whose unit this code does not fix.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * vip 信息
 * <p>
 */
public class UserVipInfo {

  /**
   * Status is kept as an Integer code, and nothing in this class interprets its values.
   */
  @SerializedName("status")
  private Integer status;
  @SerializedName("start_time")
  private Long startTime;
  @SerializedName("expire_time")
  private Long expireTime;
  @SerializedName("level")
  private Integer level;
  /**
   * This is the current time sent in the same response, which callers can compare with startTime
   * and expireTime.
   */
  @SerializedName("cur_time")
  private Long curTime;
  @SerializedName("score")
  private Integer score;
  /**
   * This device expiry and the hw pair below come from separate keys, apart from expire_time and
   * status.
   */
  @SerializedName("device_vip_expire_time")
  private Long deviceVipExpireTime;

  @SerializedName("hw_vip_expire_time")
  private Long hwVipExpireTime;
  @SerializedName("hw_vip_status")
  private Integer hwVipStatus;

  public Long getCurTime() {
    return curTime;
  }

  public void setCurTime(Long curTime) {
    this.curTime = curTime;
  }

  public Long getDeviceVipExpireTime() {
    return deviceVipExpireTime;
  }

  public void setDeviceVipExpireTime(Long deviceVipExpireTime) {
    this.deviceVipExpireTime = deviceVipExpireTime;
  }

  public Long getExpireTime() {
    return expireTime;
  }

  public void setExpireTime(Long expireTime) {
    this.expireTime = expireTime;
  }

  public Integer getLevel() {
    return level;
  }

  public void setLevel(Integer level) {
    this.level = level;
  }

  public Integer getScore() {
    return score;
  }

  public void setScore(Integer score) {
    this.score = score;
  }

  public Long getStartTime() {
    return startTime;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public Integer getStatus() {
    return status;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public Long getHwVipExpireTime() {
    return hwVipExpireTime;
  }

  public void setHwVipExpireTime(Long hwVipExpireTime) {
    this.hwVipExpireTime = hwVipExpireTime;
  }

  public Integer getHwVipStatus() {
    return hwVipStatus;
  }

  public void setHwVipStatus(Integer hwVipStatus) {
    this.hwVipStatus = hwVipStatus;
  }
}
