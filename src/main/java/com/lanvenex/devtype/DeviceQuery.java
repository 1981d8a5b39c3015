package com.lanvenex.devtype;

import java.util.List;

/**
 * 智能设备提供的用于查询信息的接口
 */
public interface DeviceQuery {

    /**
     * 查询指定参数的信息
     */
    void query(List<String> params, ResultCallback callback);
}
