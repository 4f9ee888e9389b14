package com.pf.babytingrapidly.hardware.common.bluetooth;

/**
 * Connection states handed to observers; the ordinal of some values is also passed to
 * FailedHandleActivity, so the order of the constants matters.
 */
public enum  BluetoothState {
    BT_DEF,
    BT_NO_FOUND,//手机不支持蓝牙
    BT_OPEN_SUC,//打开蓝牙成功
    BT_OPEN_FAL,//打开蓝牙失败
    BT_DEVS_ZERO,//没有搜索到设备
    BT_CONN_SUC,//连接设备成功
    BT_CONN_FAL,//连接设备 失败
    BT_CONN_COS,//连接设备被关闭
    BT_CONN_ERROR,//异常
    BT_CLOSE,//蓝牙已关闭
    BT_BOND_FAL,//手机还没有绑定设备，请去绑定
}
