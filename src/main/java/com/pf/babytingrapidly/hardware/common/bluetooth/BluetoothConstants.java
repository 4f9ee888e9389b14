/*
 * Names and an address prefix by which the manager recognises the target device.
 */
package com.pf.babytingrapidly.hardware.common.bluetooth;

public class BluetoothConstants {

    public static final String DEVICE_NAME = "MiaoMiao";
    public static final String DEVICE_NAME2 = "QQ mm";
    public static final String DEVICE_ADDRESS = "54:54:48";

}
