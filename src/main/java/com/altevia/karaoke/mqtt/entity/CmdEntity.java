/*
 * Carries one instruction for the TV side as a command string, an untyped parameter and the box
 * boot time kept as a string. It is a plain mutable bean with a no-arg constructor and setters,
 * and equality and hashing cover all three fields.
 */
package com.altevia.karaoke.mqtt.entity;

import java.util.Objects;

//小程序通过远程服务发送到TV端的指令
public class CmdEntity {
    //指令
    private String command;
    //参数
    private Object param;
    //盒子启动时间
    private String deviceBootTime;

    public CmdEntity() {
    }

    public CmdEntity(String command, Object param, String deviceBootTime) {
        this.command = command;
        this.param = param;
        this.deviceBootTime = deviceBootTime;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Returned as Object, so callers must check and cast it to whatever type the command expects.
     */
    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public String getDeviceBootTime() {
        return deviceBootTime;
    }

    public void setDeviceBootTime(String deviceBootTime) {
        this.deviceBootTime = deviceBootTime;
    }

    @Override
    public String toString() {
        return "CmdEntity{" +
                "command='" + command + '\'' +
                ", param=" + param +
                ", deviceBootTime='" + deviceBootTime + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CmdEntity cmdEntity = (CmdEntity) o;
        // The parameter is compared through its own equals, so two commands match only if their
        // parameter objects define equality by value.
        return Objects.equals(command, cmdEntity.command) &&
                Objects.equals(param, cmdEntity.param) &&
                Objects.equals(deviceBootTime, cmdEntity.deviceBootTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(command, param, deviceBootTime);
    }
}
