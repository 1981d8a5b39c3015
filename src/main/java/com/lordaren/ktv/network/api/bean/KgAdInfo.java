package com.lordaren.ktv.network.api.bean;

/**
 * One entry of KgAdListInfo's "list"; no caller reads its fields, so none are mapped.
 */
public class KgAdInfo {
}
