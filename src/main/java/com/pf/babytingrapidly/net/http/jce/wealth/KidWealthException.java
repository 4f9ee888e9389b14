/*
 * Exception for wealth-service failures that maps the server's error code to a Chinese message
 * once, in the constructor, and exposes both through getters. Codes 1 to 10 and a set of
 * five-digit codes have fixed texts. Any other code, including 0 or a negative value, produces a
 * generic message that embeds the code.
 */
package com.pf.babytingrapidly.net.http.jce.wealth;

public class KidWealthException extends Exception {

	private static final long serialVersionUID = 9107841717986569900L;

	private int mErrorCode = -1;
	private String mErrorMessage = null;

	public KidWealthException(int errorCode) {
		mErrorCode = errorCode;

		// Codes 10012, 10013, 10016, 10017 and 10018 share one message, so callers that must tell
		// them apart have to use getErrorCode rather than the text.
		switch (mErrorCode) {
		case 1:
			mErrorMessage = "返回错误";
			break;

		case 2:
			mErrorMessage = "服务器异常";
			break;

		case 3:
			mErrorMessage = "ID未找到";
			break;

		case 4:
			mErrorMessage = "通讯错误";
			break;

		case 5:
			mErrorMessage = "无效的LC";
			break;

		case 6:
			mErrorMessage = "无效的用户";
			break;

		case 7:
			mErrorMessage = "非法产品";
			break;
		case 8:
			mErrorMessage = "非法渠道";
			break;
		case 9:
			mErrorMessage = "非法订单号";
			break;
		case 10:
			mErrorMessage = "此商品不可赠送硬件";
			break;
		case 10004:
			mErrorMessage = "未找到订单信息";
			break;
		case 10005:
			mErrorMessage = "订单已完成";
			break;
		case 10012:
			mErrorMessage = "您已经开通过连续包月，请勿重复开通";
			break;
		case 10013:
			mErrorMessage = "您已经开通过连续包月，请勿重复开通";
			break;
		case 10016:
			mErrorMessage = "您已经开通过连续包月，请勿重复开通";
			break;
		case 10017:
			mErrorMessage = "您已经开通过连续包月，请勿重复开通";
			break;
		case 10018:
			mErrorMessage = "您已经开通过连续包月，请勿重复开通";
			break;
		case 10020:
			mErrorMessage = "当前微信已为其它账户签约续费服务，无法重复签约";
			break;

		default:
			// For example, 10019 is not listed, so it yields the generic text followed by 10019.
			mErrorMessage = "请求失败   error code:" + errorCode;
		}
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

}
