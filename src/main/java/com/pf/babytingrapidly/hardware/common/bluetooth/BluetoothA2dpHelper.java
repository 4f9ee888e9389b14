/*
 * Keeps the A2DP profile proxy for the manager. The constructor asks for the proxy asynchronously,
 * and the nested listener stores it when the service connects and clears it when A2DP disconnects.
 * Until the proxy arrives, the query methods report nothing connected and connA2dp returns false.
 */
package com.pf.babytingrapidly.hardware.common.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.hardware.common.utils.BluetoothUtils;

import java.util.List;

class BluetoothA2dpHelper {
	/**
	 * Null until onServiceConnected runs, and null again after A2DP disconnects; every method
	 * checks it before use.
	 */
	private BluetoothProfile mBluetoothA2dp = null;

	public BluetoothA2dpHelper(BluetoothAdapter btAdapt) {
		// 异步获取A2DP代理，连接成功后在回调中保存代理对象
		btAdapt.getProfileProxy(BabyTingApplication.APPLICATION, new KPServiceListener(
				this), 2);
	}

	/**
	 * Returns null rather than an empty list when there is no proxy or no connected device.
	 */
	public List<BluetoothDevice> getConnectedDevices() {
		List<BluetoothDevice> bdList = null;
		if (mBluetoothA2dp != null) {
			bdList = mBluetoothA2dp.getConnectedDevices();
			if (null != bdList && bdList.size() > 0) {
				return bdList;
			}
		}

		return null;
	}

	public boolean isConnA2dp() {
		List<BluetoothDevice> bdList = null;
		if (mBluetoothA2dp != null) {
			bdList = mBluetoothA2dp.getConnectedDevices();
			if (null != bdList && bdList.size() > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true at once if any device, not necessarily this one, is already connected over
	 * A2DP. Otherwise it connects only when this device is disconnected and not playing. Any
	 * exception from the cast or the connect call ends in false.
	 */
	public boolean connA2dp(BluetoothDevice device) {
		if (mBluetoothA2dp != null) {
			int state = mBluetoothA2dp.getConnectionState(device);
			List<BluetoothDevice> bdList = mBluetoothA2dp.getConnectedDevices();
			if (null != bdList && bdList.size() > 0) {
				return true;
			}

			if (BluetoothA2dp.STATE_DISCONNECTED == state) { // 只有在未连接时
				try {
					BluetoothA2dp btA2d = (BluetoothA2dp) mBluetoothA2dp;
					if (!btA2d.isA2dpPlaying(device)) {
						// 通过代理连接设备
						return BluetoothUtils.connect(BluetoothA2dp.class, mBluetoothA2dp,
								device);
					}
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	/**
	 * Receives the A2DP profile proxy and stores it in the helper.
	 */
	private static class KPServiceListener implements BluetoothProfile.ServiceListener {
		private BluetoothA2dpHelper helper = null;

		private KPServiceListener(BluetoothA2dpHelper helper) {
			super();
			this.helper = helper;
		}

		@Override
		public void onServiceConnected(int profile, BluetoothProfile proxy) {
			// Stored without checking profile, since the proxy was requested for A2DP only.
			helper.mBluetoothA2dp = proxy;
		}

		@Override
		public void onServiceDisconnected(int profile) {
			if (profile == BluetoothProfile.A2DP) {
				helper.mBluetoothA2dp = null;
			}
		}
	}
}
