package com.pf.babytingrapidly.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;

/**
 * 二维码扫描页：让用户选一张图片(相册或相机拍照)，识别其中的二维码后把内容交回 {@link QRCodeUtil}。
 */
public class QRCodeScanActivity extends Activity {

	private static final int REQUEST_PICK_IMAGE = 1;
	private boolean mFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			try {
				startActivityForResult(Intent.createChooser(pick, null), REQUEST_PICK_IMAGE);
			} catch (Exception e) {
				finishWith(null);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK_IMAGE) {
			return;
		}
		String result = null;
		if (resultCode == RESULT_OK && data != null) {
			Bitmap bitmap = null;
			Uri uri = data.getData();
			if (uri != null) {
				InputStream in = null;
				try {
					in = getContentResolver().openInputStream(uri);
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					bitmap = null;
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
						}
					}
				}
			} else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
				// 相机拍照返回的缩略图
				bitmap = (Bitmap) data.getExtras().get("data");
			}
			result = QRCodeUtil.decodeQRCode(bitmap);
		}
		finishWith(result);
	}

	private void finishWith(String result) {
		if (!mFinished) {
			mFinished = true;
			QRCodeUtil.onScanFinished(result);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		if (!mFinished && isFinishing()) {
			mFinished = true;
			QRCodeUtil.onScanFinished(null);
		}
		super.onDestroy();
	}
}
