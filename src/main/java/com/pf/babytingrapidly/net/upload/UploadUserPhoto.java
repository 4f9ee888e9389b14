package com.pf.babytingrapidly.net.upload;

import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.util.TingTingResponseCode;
import com.pf.babytingrapidly.net.http.base.util.TingTingResponseException;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.Base64;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.TeaCryptUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传照片墙的照片：成功时服务器返回照片地址url。
 * 与RecordShareTask相同：文件作为请求体上传，设备、用户、票据和文件校验放在加密的path参数中
 */
public class UploadUserPhoto extends AbsUploadInStreamTask {

	private final File mFile;
	/** 成功时返回地址所在的字段 */
	private final String mUrlKey;

	public UploadUserPhoto(File file) {
		this(file, UploadType.PHOTO, "url");
	}

	protected UploadUserPhoto(File file, UploadType type, String urlKey) {
		super(type);
		closeGZIP();
		closeTCryptor();
		mFile = file;
		mUrlKey = urlKey;
	}

	@Override
	public void beforeExecute() {
		StringBuilder iBuilder = new StringBuilder();
		iBuilder.append("uuid=");
		iBuilder.append(HttpManager.getInstance().getDeviceID());
		long uid = BabyTingLoginManager.getInstance().getUserID();
		if (uid > 0) {
			iBuilder.append("&user=");
			iBuilder.append(uid);
		}
		BabyTingLoginManager.KPAuthInfo auth = BabyTingLoginManager.getInstance().getAuthInfo();
		if (auth != null && BabyTingLoginManager.getInstance().getUserInfo() != null) {
			iBuilder.append("&ticket=");
			iBuilder.append(BabyTingLoginManager.getInstance().getUserInfo().strToken);
		}
		iBuilder.append("&md5=");
		iBuilder.append(FileUtils.getFileIndentify(mFile, "MD5"));
		iBuilder.append("&sha=");
		iBuilder.append(FileUtils.getFileIndentify(mFile, "SHA-1"));
		try {
			byte[] iPathData = TeaCryptUtil.doTeaEncrypt2(TeaCryptUtil.getKey(), iBuilder.toString().getBytes("UTF-8"));
			// 2: 不换行
			String iPathStr = new String(Base64.encode(iPathData, 2), "UTF-8");
			setUrl(getUrl() + "?path=" + iPathStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public InputStream getRequestStream() {
		try {
			return new FileInputStream(mFile);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	@Override
	public Object onResponse(String aResponseStr) {
		try {
			JSONObject json = new JSONObject(aResponseStr);
			int ret = JsonParserBean.getIntFromJSON(json, "ret", -1);
			if (ret != TingTingResponseCode.OK) {
				onError(JsonParserBean.getStringFromJSON(json, "msg", "上传失败"), new TingTingResponseException(ret));
				return null;
			}
			if (!json.has(mUrlKey)) {
				onError("数据返回错误", null);
				return null;
			}
			if (ResultListener != null) {
				ResultListener.onSucess(json);
			}
			return json;
		} catch (JSONException e) {
			onError("服务器请求失败，请稍后再试！", e);
			return null;
		}
	}

	@Override
	public void onProcess(long progress) {
		if (ResultListener != null) {
			ResultListener.onProcess(progress, mFile.length());
		}
	}

	@Override
	public void onError(String errMsg, Throwable e) {
		if (ResultListener != null) {
			ResultListener.onError(errMsg, e);
		}
	}

	@Override
	public long getKey() {
		return mFile.getAbsolutePath().hashCode();
	}
}
