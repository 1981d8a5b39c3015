package com.tencent.karaoketv.audiochannel;

/**
 * 手机话筒通道设备
 */
public abstract class PhoneMicChannel {


    /**
     * 初始化
     */
    public void init() {
    }

    /**
     * 停止udp服务器(socket)
     */
    public abstract void closeUdpServer(int csrcId);

    /**
     * 开启udp服务器(socket)
     */
    public abstract void startUdpServer(int phoneProt);


    /**
     * udp服务器(socket)是否正在运行
     *
     * @return
     */
    public abstract boolean udpServerIsRunning();


    /**
     * 获取udp服务器的端口号
     *
     * @return
     */
    public abstract int getUdpServerPort();

    /**
     * 获取当前的采样率
     *
     * @return
     */
    public abstract int getCurUsedSampleRate();


    /**
     * UDP数据头长度
     *
     * @param length
     */
    public void setHeadLength(int length) {

    }



    /**
     * phone的端口号和IP地址
     *
     * @param ipAddress
     * @param port
     */
    public void setPhoneIpAddressAndPort(String ipAddress, int port) {
    }

    /**
     * 读取音频数据
     */
    public void startReadAudioData() {
    }

    /**
     * 停止读取音频数据
     */
    public void stopReadAudioData() {
    }

    /**
     * 清除底层的缓存
     */
    public abstract void clearCachedAudioBuffer(String opTag);


    /**
     * 设置相应debug开关
     *
     * @param isDebuggable true 打开、false 关闭
     */
    public void setDebugAble(boolean isDebuggable) {
    }

    /**
     * 打开原始音频数据文件
     *
     * @param fileName
     */
    public void openReceivedAudioDataFile(String fileName) {
    }

    /**
     * 打开底层push进来的音频数据文件
     *
     * @param fileName
     */
    public void openReadAudioDataFile(String fileName) {
    }


    /**
     * 关闭音频数据文件
     */
    public void closeAllFile() {
    }

    /**
     * 设置接收的音频数据大小
     *
     * @param receivedAudioSize
     */
    public void setReceivedAudioSize(int receivedAudioSize) {
    }


    /**
     * 设置音频缓存队列个数
     *
     * @param size
     */
    public void setAudioBufQueueSize(int size) {
    }

}
