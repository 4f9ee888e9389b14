package com.pf.babytingrapidly.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * 二维码：生成的图片能识别回原文；扫描页取消时监听得到 null
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeUtilTest {

	@Test
	public void createdQrCodeDecodesBackToItsText() {
		// The text mixes query-string characters with non-ASCII characters, so the round trip
		// checks that both survive encoding and decoding.
		String text = "http://127.0.0.1/share?story=42&name=小兔";
		Bitmap bitmap = QRCodeUtil.createQRCode(text, 300);
		assertNotNull(bitmap);
		assertEquals(text, QRCodeUtil.decodeQRCode(bitmap));
		// Empty text gives no bitmap at all, not a blank one.
		assertNull(QRCodeUtil.createQRCode("", 300));
	}

	@Test
	public void cancelledScanReportsNull() {
		// The value starts as a non-null marker, so the null check below proves the listener was
		// called with null rather than never called.
		final String[] result = {"unset"};
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		QRCodeUtil.startScanQRCode(host, new QRCodeUtil.QRCodeScanListener() {
			@Override
			public void onScanComplete(String value) {
				result[0] = value;
			}
		});
		// The listener is never handed to this activity. The null check relies on startScanQRCode
		// keeping it where QRCodeScanActivity reports its result.
		ActivityController<QRCodeScanActivity> scan = Robolectric.buildActivity(QRCodeScanActivity.class).setup();
		// 用户在图片选择里按了返回
		org.robolectric.Shadows.shadowOf(scan.get()).receiveResult(
				org.robolectric.Shadows.shadowOf(scan.get()).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(result[0]);
		assertTrue(scan.get().isFinishing());
	}
}
