/*
 * Wraps a BluetoothDevice and exposes its name, address, class, type, bond state and connection
 * flag for display. Every accessor catches any Throwable, so an unset (null) device or a failing
 * platform call yields a placeholder value instead of an exception. toString composes these
 * accessors into a multi-line dump. isConnected prefers a reflective call to
 * BluetoothDevice.isConnected, cached in a static field, and falls back to the bond state.
 */
package com.lordaren.ktv.common.util;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class BluetoothDeviceItem {

    /**
     * Line separator of the running system, used to break the toString dump into one line per
     * field.
     */
    private static final String lineSeparator =
            System.getProperty("line.separator");

    /**
     * Display labels for the device's bond state; toString has no override here, so the dump
     * prints the constant name such as CONNECTED.
     */
    public enum State {

        UNKNOWN("未知"),

        NONE("未连接"),

        CONNECTING("连接中..."),

        CONNECTED("已连接");

        String info;

        State(String info) {
            this.info = info;
        }
    }

    /**
     * 蓝牙设备类型：经典蓝牙、低功耗蓝牙，以及二者结合的混合蓝牙。
     */
    public enum BluetoothDeviceType {

        UNKNOWN("未知设备"),

        CLASSIC("标准蓝牙设备"),

        LE("低功耗蓝牙设备"),

        DUAL("双向蓝牙设备");

        String info;

        BluetoothDeviceType(String info) {
            this.info = info;
        }

        @Override
        public String toString() {
            return info;
        }
    }

    private BluetoothDevice device;

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }


    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("BlueToothDevice").append("{").append(lineSeparator);
        sb.append("    ").append("-").append(">").append("name: ");
        sb.append(getName()).append(lineSeparator);
        sb.append("    ").append("-").append(">").append("address: ");
        sb.append(getAddress()).append(lineSeparator);
        sb.append("    ").append("-").append(">").append("class: ");
        sb.append(getClassDescription()).append(lineSeparator);
        sb.append("    ").append("-").append(">").append("type: ");
        sb.append(getDeviceType()).append(lineSeparator);
        sb.append("    ").append("-").append(">").append("bondState: ");
        sb.append(getBondState()).append(lineSeparator);
        sb.append("    ").append("-").append(">").append("content: ");
        sb.append(getContents()).append(lineSeparator);
        sb.append("    ").append("-").append(">").append("isConnect: ");
        sb.append(isConnected()).append(lineSeparator);
        sb.append("}");
        return sb.toString();
    }


    /**
     * Integer.MIN_VALUE marks a failed call, including when no device has been set.
     */
    public int getContents() {
        try {
            //调用device.describeContents()
            return device.describeContents();
        } catch (Throwable t) {
            return Integer.MIN_VALUE;
        }
    }

    public BluetoothDeviceType getDeviceType() {
        try {
            //调用device.getType()
            int type = device.getType();
            // Any type code outside the four platform constants also maps to UNKNOWN.
            switch (type) {
                case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                    return BluetoothDeviceType.CLASSIC;
                case BluetoothDevice.DEVICE_TYPE_DUAL:
                    return BluetoothDeviceType.DUAL;
                case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
                    return BluetoothDeviceType.UNKNOWN;
                case BluetoothDevice.DEVICE_TYPE_LE:
                    return BluetoothDeviceType.LE;
                default:
                    return BluetoothDeviceType.UNKNOWN;
            }
        } catch (Throwable t) {
            return BluetoothDeviceType.UNKNOWN;
        }
    }

    public State getBondState() {
        try {
            //调用device.getBondState()
            int state = device.getBondState();
            // Bonding is shown as CONNECTING and bonded as CONNECTED; these are pairing states,
            // not live connections.
            switch (state) {
                case BluetoothDevice.BOND_NONE:
                    return State.NONE;
                case BluetoothDevice.BOND_BONDING:
                    return State.CONNECTING;
                case BluetoothDevice.BOND_BONDED:
                    return State.CONNECTED;
                default:
                    return State.UNKNOWN;
            }
        } catch (Throwable t) {
            return State.UNKNOWN;
        }
    }

    /**
     * Returns a description of the major device class and the device class.
     *
     * @return the class description
     */
    public String getClassDescription() {
        return "[major: "+getMajorClass()+",class: "+getDeviceClass()+"]";
    }

    /**
     * Returns -1 when the device or its BluetoothClass is missing, since the resulting
     * NullPointerException is caught.
     */
    public int getMajorClass() {
        try {
            return device.getBluetoothClass().getMajorDeviceClass();
        } catch (Throwable t) {
            return -1;
        }
    }

    public int getDeviceClass() {
        try {
            return device.getBluetoothClass().getDeviceClass();
        } catch (Throwable t) {
            return -1;
        }
    }

    public String getAddress() {
        try {
            String address = device.getAddress();
            // Two placeholders separate an empty address, which yields the Null suffix, from a
            // call that threw, which yields the Unknown suffix; getName follows the same scheme.
            return TextUtils.isEmpty(address) ? "Bluetooth@Address@Null" : address;
        } catch (Throwable e) {
            return "Bluetooth@Address@Unknown";
        }
    }

    public String getName() {
        try {
            String name = device.getName();
            return TextUtils.isEmpty(name) ? "Bluetooth@Name@Null" : name;
        } catch (Throwable e) {
            return "Bluetooth@Name@Unknown";
        }
    }

    public boolean isConnected() {
        try {
            // The cast unboxes the Boolean returned by invoke; if the lookup failed, invoke on a
            // null Method throws and control reaches the bond-state fallback.
            return (boolean) getIsConnectedMethod().invoke(device);
        } catch (Throwable t) {
            //只有蓝牙配对状态是BluetoothDevice.BOND_BONDED状态认为是已连接
            return getBondState() == State.CONNECTED;
        }
    }

    private static Method isConnectedMethod;

    /**
     * A successful lookup is cached for all instances, but a failed lookup is not, so the lookup
     * and its stack trace repeat on every call.
     */
    private static Method getIsConnectedMethod() {
        synchronized (BluetoothDeviceItem.class) {
            if (isConnectedMethod == null) {
                try {
                    isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
                    isConnectedMethod.setAccessible(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return isConnectedMethod;
        }
    }
}
