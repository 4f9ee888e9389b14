package com.pf.babytingrapidly.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码：生成(分享页)与扫描(关于页、开发者模式)。编解码交给 ZXing。
 */
public class QRCodeUtil {

	public interface QRCodeScanListener {
		/**
		 * @param result 二维码内容；取消或没有识别出时为 null
		 */
		void onScanComplete(String result);
	}

	/**
	 * Only one scan is pending at a time. A new startScanQRCode replaces the earlier listener,
	 * which is then never called.
	 */
	private static QRCodeScanListener sScanListener;

	/**
	 * 生成正方形二维码图片
	 *
	 * @param content 内容
	 * @param size    边长(像素)
	 * @return 图片，内容为空或生成失败时为 null
	 */
	public static Bitmap createQRCode(String content, int size) {
		if (content == null || content.length() == 0 || size <= 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A quiet zone of one module, so the code fills more of the square.
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			// Width and height are read back from the matrix instead of being assumed equal to
			// size.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				int row = y * width;
				for (int x = 0; x < width; x++) {
					// Row-major order, matching the stride of width passed to setPixels.
					pixels[row + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * 识别图片中的二维码
	 *
	 * @return 内容，没有识别出时为 null
	 */
	public static String decodeQRCode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel: a 4000×3000 image needs 12 million ints, about 48 MB.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		// TRY_HARDER spends more time searching, in exchange for finding codes in poor images.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			Result result = new QRCodeReader().decode(binary, hints);
			return result.getText();
		} catch (NotFoundException e) {
			return null;
		} catch (ReaderException e) {
			return null;
		}
	}

	/**
	 * 打开扫描页(选取一张含二维码的图片)，结果交给 listener
	 */
	public static void startScanQRCode(Context context, QRCodeScanListener listener) {
		sScanListener = listener;
		Intent intent = new Intent(context, QRCodeScanActivity.class);
		// Starting an activity from a non-activity context requires a new task.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 扫描页结束时调用一次
	 */
	static void onScanFinished(String result) {
		// Cleared before the call, so a listener that starts another scan keeps its new listener
		// and no result is delivered twice.
		QRCodeScanListener l = sScanListener;
		sScanListener = null;
		if (l != null) {
			l.onScanComplete(result);
		}
	}
}
