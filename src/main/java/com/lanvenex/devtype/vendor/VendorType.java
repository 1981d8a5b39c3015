package com.lanvenex.devtype.vendor;

/**
 * 定制平台类型定义，新增定制平台时增加枚举值
 */
public enum VendorType {
    /**
     * 通用Android平台类型
     * 不归属于指定定制平台
     * 缺省的类型
     */
    TypeCommon,

    /**
     * 长虹
     */
    TypeChangHong,

    /**
     * KONKA
     */
    TypeKonka,

    /**
     * Philips
     */
    TypePhilips,

    /**
     * SHARP
     */
    TypeSharp,

    /**
     * SONY
     */
    TypeSony,

    /**
     * Skyworth
     */
    TypeSwCool,

    /**
     * TCL
     */
    TypeTcl,

    /**
     * Hisense
     */
    TypeHisense
}
