/*
 * Carries a merchandise server error code together with a message picked for it in the
 * constructor, and exposes both through getters. The request class builds one from an error code
 * just to read its message.
 */
package com.pf.babytingrapidly.net.http.jce.merchandise;

public class KidMerchandiseException extends Exception {

	private static final long serialVersionUID = 9107841717986569900L;

	/**
	 * Starts at -1, but the only constructor always overwrites it.
	 */
	private int mErrorCode = -1;

	private String mErrorMessage = null;

	public KidMerchandiseException(int errorCode) {
		mErrorCode = errorCode;
		// Codes 1–7 and 10–26 map to fixed messages. Any other code, including 0, 8, 9 and
		// negatives, falls to the default branch.
		switch (mErrorCode) {
		case 1: {
			mErrorMessage = "返回错误";
			break;
		}
		case 2: {
			mErrorMessage = "服务器异常";
			break;
		}
		case 3: {
			mErrorMessage = "LastId错误";
			break;
		}
		case 4: {
			mErrorMessage = "ID未找到";
			break;
		}
		case 5: {
			mErrorMessage = "Url错误";
			break;
		}
		case 6: {
			mErrorMessage = "授权失败";
			break;
		}
		case 7: {
			mErrorMessage = "无效的LC";
			break;
		}
		case 10: {
			mErrorMessage = "宝贝豆不足";
			break;
		}
		case 11: {
			mErrorMessage = "没有商品";
			break;
		}
		case 12: {
			mErrorMessage = "无效商品，可能已下架";
			break;
		}
		case 13: {
			mErrorMessage = "已经拥有";
			break;
		}
		case 14: {
			mErrorMessage = "支付服务器忙";
			break;
		}
		case 15: {
			mErrorMessage = "无效的礼包";
			break;
		}
		case 16: {
			mErrorMessage = "已领取该礼包";
			break;
		}
		case 17: {
			mErrorMessage = "无效的用户";
			break;
		}
		case 18: {
			mErrorMessage = "支付服务器异常";
			break;
		}
		case 19: {
			mErrorMessage = "此兑换码已被使用";
			break;
		}
		case 20: {
			mErrorMessage = "无效的兑换码";
			break;
		}
		case 21: {
			mErrorMessage = "无效的抵用券";
			break;
		}
		case 22: {
			mErrorMessage = "无效的类型";

			break;
		}
		case 23: {
			mErrorMessage = "已经使用过";
			break;
		}
		case 24: {
			mErrorMessage = "积分余额不足，攒够了再来兑换吧";
			break;
		}
		case 25: {
			mErrorMessage = "没有完成任务的机会了";
			break;
		}
		case 26: {
			mErrorMessage = "已兑换";
			break;
		}
		default: {
			// The default appends the raw code, so code 9 gives "请求失败   error code:9".
			mErrorMessage = "请求失败   error code:" + errorCode;
			break;
		}
		}
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}
