/*
 * Callback for protocol messages received from the device and for changes in Bluetooth connection
 * state.
 */
package com.pf.babytingrapidly.hardware.common.bluetooth;

import com.pf.babytingrapidly.hardware.common.protocol.BaseProtocol;

public interface BluetoothObserver {

    public void onReceiveMsg(BaseProtocol protocol);

    public void onBluetoothState(BluetoothState state, Object... args);
}
