package com.pf.babytingrapidly.net.upload;

import java.io.File;

/**
 * 上传用户头像：成功时服务器返回头像地址headicon_url；ret为11、12时需要重新登录。
 * 上传方式与照片墙的照片相同（UploadUserPhoto）
 */
public class UploadUserheadIcon extends UploadUserPhoto {

	public UploadUserheadIcon(File file) {
		// The third argument names the response field that holds the uploaded icon's address.
		super(file, UploadType.HEAD_ICON, "headicon_url");
	}
}
