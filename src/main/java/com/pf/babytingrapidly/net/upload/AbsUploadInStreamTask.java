/*
 * Performs a single POST upload whose body is copied from a stream that a subclass supplies. The
 * flow is: beforeExecute prepares the request, then the connection is configured and opened. Next
 * the body is written in 1024-byte chunks while progress reports are throttled. A 200 or 206
 * response is optionally decrypted, gunzipped and passed to onResponse as a string. Any other
 * code, or any exception, ends in onError. The volatile cancel flag is checked before connecting
 * and after each chunk, and a cancelled upload is reported through the progress listener's
 * onCancel.
 */
package com.pf.babytingrapidly.net.upload;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.net.http.base.util.HttpException;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 通过输入流上传的任务
 */
public abstract class AbsUploadInStreamTask extends AbsUploadBaseTask implements HttpController {

	/**
	 * 刷新进度的时间间隔
	 */
	private static final long IntervalProgress = 100;
	/**
	 * 是否使用压缩
	 */
	private boolean isUseGzip = true;
	/**
	 * 是否使用加密
	 */
	private boolean isUseTCryptor = true;
	/**
	 * 取消标记
	 */
	protected volatile boolean isCancel = false;
	/**
	 * 进度监听
	 */
	private OnProgressListener mOnProgressListener = null;
	/**
	 * 上次刷新进度的时间
	 */
	private long lastRefreshTime = 0L;

	/**
	 * 构造
	 *
	 * @param aUploadType
	 *            上传类型
	 */
	public AbsUploadInStreamTask(UploadType aUploadType) {
		super(aUploadType);
	}

	/**
	 * 关闭加密
	 */
	public void closeTCryptor() {
		isUseTCryptor = false;
	}

	/**
	 * 关闭GZIP
	 */
	public void closeGZIP() {
		isUseGzip = false;
	}

	@Override
	public void run() {
		// A task cancelled before it starts exits here without calling the listener's onCancel.
		if (isCancel) {
			return;
		}

		running();
	}

	/**
	 * Returns onResponse's value, or null after a cancel, an error or a null decrypted stream;
	 * doRequest calls it on the caller's thread.
	 */
	protected Object running() {
		HttpURLConnection iHttpURLConnection = null;
		/* 请求内容流 */
		InputStream iRequestStream = null;
		/* 响应数据流 */
		InputStream iResponseStream = null;
		/* 请求输出流 */
		OutputStream iRequestOutputStream = null;

		Object iReturn = null;

		try {
			// 预执行方法
			beforeExecute();

			// beforeExecute has already run at this point, so a subclass can rewrite mUrl through
			// setUrl before the connection is made.
			if (isCancel) {
				if (mOnProgressListener != null) {
					mOnProgressListener.onCancel();
				}
				return null;
			}

			iHttpURLConnection = getConnection(mUrl);
			if (iHttpURLConnection == null) {
				onError("连接失败", null);
				return null;
			}

			// Connect and read timeouts are 60 seconds each.
			iHttpURLConnection.setConnectTimeout(60000);
			iHttpURLConnection.setReadTimeout(60000);
			iHttpURLConnection.setRequestMethod("POST");
			if (isUseGzip) {
				iHttpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
			} else {
				// With gzip off an empty value is sent, so the body is read as plain text below.
				iHttpURLConnection.setRequestProperty("Accept-Encoding", "");
			}
			if (isUseTCryptor) {
				iHttpURLConnection.setRequestProperty("Accept-Encrypt", "qencrypt");
			}

			iHttpURLConnection.addRequestProperty("Proxy-Connection", "Keep-Alive");
			iHttpURLConnection.setDoOutput(true);

			if (isCancel) {
				iHttpURLConnection.disconnect();
				iHttpURLConnection = null;

				if (mOnProgressListener != null) {
					mOnProgressListener.onCancel();
				}
				return null;
			}

			// 连接
			iHttpURLConnection.connect();

			// 写入请求内容
			iRequestStream = getRequestStream();
			if (iRequestStream != null) {
				try {
					// The total comes from available() before any reading; if it is 0,
					// RecordShareTask's listener skips every progress update.
					int iTotalSize = iRequestStream.available();
					int iCurSize = 0;
					int iReadedLength = 0;
					byte[] iReaded = new byte[1024];

					iRequestOutputStream = iHttpURLConnection.getOutputStream();

					// The loop stops when read returns 0 or -1.
					while ((iReadedLength = iRequestStream.read(iReaded)) > 0) {
						iRequestOutputStream.write(iReaded, 0, iReadedLength);

						iCurSize += iReadedLength;

						// Cancel is checked after each written chunk; this return still passes
						// through both finally blocks, which close the input and output streams
						// and disconnect.
						if (isCancel) {
							if (mOnProgressListener != null) {
								mOnProgressListener.onCancel();
							}
							return null;
						}

						// 刷新进度
						final long iCurTime = System.currentTimeMillis();
						// lastRefreshTime starts at 0, so the first chunk always reports; after
						// that, reports come at most once every 100 ms.
						if ((iCurTime - lastRefreshTime) > IntervalProgress) {
							lastRefreshTime = iCurTime;

							if (mOnProgressListener != null) {
								mOnProgressListener.onProgress(iTotalSize, iCurSize);
							}
						}
					}

					// This final report runs whether or not the last chunk fell inside the
					// interval, so the listener sees the full byte count.
					if (mOnProgressListener != null) {
						mOnProgressListener.onProgress(iTotalSize, iCurSize);
					}

					iRequestOutputStream.flush();
				} finally {
					iRequestStream.close();
				}
			}

			int iResponseCode = iHttpURLConnection.getResponseCode();
			if (iResponseCode == HttpURLConnection.HTTP_OK || iResponseCode == HttpURLConnection.HTTP_PARTIAL) {
				iResponseStream = iHttpURLConnection.getInputStream();
				String iContentEncode = iHttpURLConnection.getContentEncoding();

				// Decryption runs before gunzip because it applies to the raw response body.
				if (isUseTCryptor) {
					iResponseStream = decryptData(iResponseStream);
				}

				if (iResponseStream == null) {
					return null;
				}

				// The body is gunzipped only when gzip was requested and the server also declares
				// gzip encoding.
				if (isUseGzip && iContentEncode != null && "gzip".equalsIgnoreCase(iContentEncode)) {
					iReturn = onResponse(getResponseGZIPString(iResponseStream));
				} else {
					iReturn = onResponse(getResponseString(iResponseStream));
				}
			} else {
				// A 400 response shows the invalid-token prompt on the top activity, and the code
				// still throws.
				if(400 == iResponseCode) {
					//token失效
					BabyTingLoginManager.getInstance().showTokenInvalid(ActivityUtils.getTopActivity());
				}
				// The exception is caught below, and its error message is passed to onError.
				throw new HttpException(iResponseCode, iHttpURLConnection.getResponseMessage());
			}
		} catch (IOException e) {
			KPLog.w(e);
			onError("网络通信异常", e);
		} catch (HttpException e){
			KPLog.w(e);
			onError(e.getErrorMessage(), e);
		}
		catch (Exception e) {
			KPLog.w(e);
			onError("网络通信异常", e);
		} finally {
			if (iHttpURLConnection != null) {
				iHttpURLConnection.disconnect();
			}

			if (iRequestOutputStream != null) {
				try {
					iRequestOutputStream.close();
				} catch (IOException e) {
					KPLog.w(e);
				}
			}
		}

		return iReturn;
	}

	@Override
	public void sendRequest() {
		// Queues this task on UploadManager; doRequest runs it inline instead.
		UploadManager.getInstance().postUploadTask(this);
	}

	@Override
	public void cancelRequest() {
		// Only sets the flag; the running upload notices it at its next check.
		isCancel = true;
	}

	@Override
	public Object doRequest() {
		return running();
	}

	/**
	 * @return the mUrl
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * @param aUrl
	 *            the mUrl to set
	 */
	public void setUrl(String aUrl) {
		this.mUrl = aUrl;
	}

	/**
	 * 设置监听
	 *
	 * @param aListener
	 */
	public void setProgressListener(OnProgressListener aListener) {
		mOnProgressListener = aListener;
	}
}
