/*
 * Offers one static shutdown call that closes hardware downloads and destroys the Bluetooth
 * service only if it was initialised.
 */
package com.pf.babytingrapidly.hardware;

import com.pf.babytingrapidly.hardware.common.bluetooth.BluetoothService;
import com.pf.babytingrapidly.hardware.common.http.HardwareDownloadManager;

/**
 * 硬件统一对外接口
 */

public class HardwareManager {

	public static void onDestory() {
		HardwareDownloadManager.close();

		if(BluetoothService.isInit()) {
			BluetoothService.getBluetoothService().destroy();
		}

	}
}
