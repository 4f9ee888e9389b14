/*
 * Maps a numeric Weibo API error code to a Chinese message, chosen once in the constructor and
 * read back through getErrorMessage. The codes fall into ranges by topic: 200xx cover parameter
 * and posting problems, 201xx cover status operations, 205xx cover follow relationships, and 213xx
 * cover authentication and token errors. Any code not listed yields an empty message.
 */
package com.pf.babytingrapidly.share.sina;

public class SinaWeiboException {
	/**
	 * The code is kept exactly as given, even when no case matches it.
	 */
	private int mErrorCode = 0;
	/**
	 * The field starts null, but every constructor path assigns it, including default, so
	 * getErrorMessage never returns null.
	 */
	private String mErrorMessage = null;

	public SinaWeiboException(int errorCode) {
		mErrorCode = errorCode;

		// For example, 20506 selects the already-following message, while 20004 has no case and
		// falls through to default.
		switch (mErrorCode) {
		case 20001:
			mErrorMessage = "IDs参数为空";
			break;
		case 20002:
			mErrorMessage = "Uid参数为空";
			break;
		case 20003:
			mErrorMessage = "用户不存在";
			break;
		case 20005:
			mErrorMessage = "不支持的图片类型";
			break;
		case 20006:
			mErrorMessage = "图片太大";
			break;
		case 20007:
			mErrorMessage = "请确保使用multpart上传图片";
			break;
		case 20008:
			mErrorMessage = "内容为空";
			break;
		case 20009:
			mErrorMessage = "IDs参数太长了";
			break;
		// 20012 and 20013 differ only in the stated length limit, 140 versus 300 characters.
		case 20012:
			mErrorMessage = "输入文字太长，请确认不超过140个字符";
			break;

		case 20013:
			mErrorMessage = "输入文字太长，请确认不超过300个字符";
			break;

		case 20014:
			mErrorMessage = "安全检查参数有误，请再调用一次";
			break;

		case 20015:
			mErrorMessage = "账号、IP或应用非法，暂时无法完成此操作";
			break;

		case 20016:
			mErrorMessage = "发布内容过于频繁";
			break;

		case 20017:
			mErrorMessage = "提交相似的信息";
			break;

		case 20018:
			mErrorMessage = "包含非法网址";
			break;

		case 20019:
			mErrorMessage = "提交相同的信息";
			break;

		case 20020:
			mErrorMessage = "包含广告信息";
			break;

		case 20021:
			mErrorMessage = "包含非法内容";
			break;

		case 20022:
			mErrorMessage = "此IP地址上的行为异常";
			break;

		case 20031:
			mErrorMessage = "需要验证码";
			break;

		// 20032 reports a post that succeeded but may appear late, so callers that treat every
		// code as a failure will show it as an error.
		case 20032:
			mErrorMessage = "发布成功，目前服务器可能会有延迟，请耐心等待1-2分钟";
			break;

		case 20101:
			mErrorMessage = "不存在的微博";
			break;

		case 20102:
			mErrorMessage = "不是你发布的微博";
			break;

		case 20103:
			mErrorMessage = "不能转发自己的微博";
			break;

		case 20104:
			mErrorMessage = "不合法的微博";
			break;

		case 20109:
			mErrorMessage = "微博ID为空";
			break;

		case 20111:
			mErrorMessage = "不能发布相同的微博";
			break;

		case 20501:
			mErrorMessage = "参数source_user或者target_user的用户不存在";
			break;

		case 20502:
			mErrorMessage = "必须输入目标用户id或者screen_name";
			break;

		case 20503:
			mErrorMessage = "参数user_id必须是你关注的用户";
			break;

		case 20504:
			mErrorMessage = "你不能关注自己";
			break;

		case 20505:
			mErrorMessage = "加关注请求超过上限";
			break;

		case 20506:
			mErrorMessage = "已经关注此用户";
			break;

		case 20507:
			mErrorMessage = "需要输入验证码";
			break;

		case 20508:
			mErrorMessage = "根据对方的设置，你不能进行此操作";
			break;

		case 20509:
			mErrorMessage = "悄悄关注个数到达上限";
			break;

		case 20510:
			mErrorMessage = "不是悄悄关注人";
			break;

		case 20511:
			mErrorMessage = "已经悄悄关注此用户";
			break;

		case 20512:
			mErrorMessage = "你已经把此用户加入黑名单，加关注前请先解除";
			break;

		case 20513:
			mErrorMessage = "你的关注人数已达上限";
			break;

		// 20521 and 20524 are the daily follow and unfollow limit messages, and they share wording
		// apart from the action.
		case 20521:
			mErrorMessage = "hi 超人，你今天已经关注很多喽，接下来的时间想想如何让大家都来关注你吧！如有问题，请联系新浪客服：400 690 0000";
			break;

		case 20522:
			mErrorMessage = "还未关注此用户";
			break;

		case 20523:
			mErrorMessage = "还不是粉丝";
			break;

		case 20524:
			mErrorMessage = "hi 超人，你今天已经取消关注很多喽，接下来的时间想想如何让大家都来关注你吧！如有问题，请联系新浪客服：400 690 0000";
			break;

		case 21301:
			mErrorMessage = "认证失败";
			break;

		case 21302:
			mErrorMessage = "用户名或密码不正确";
			break;

		case 21303:
			mErrorMessage = "用户名密码认证超过请求限制";
			break;

		case 21304:
			mErrorMessage = "版本号错误";
			break;

		case 21305:
			mErrorMessage = "缺少必要的参数";
			break;

		case 21306:
			mErrorMessage = "OAuth参数被拒绝";
			break;

		case 21307:
			mErrorMessage = "时间戳不正确";
			break;

		case 21308:
			mErrorMessage = "参数nonce已经被使用";
			break;

		case 21309:
			mErrorMessage = "签名算法不支持";
			break;

		case 21310:
			mErrorMessage = "签名值不合法";
			break;

		case 21311:
			mErrorMessage = "参数consumer_key不存在";
			break;

		case 21312:
			mErrorMessage = "参数consumer_key不合法";
			break;

		case 21313:
			mErrorMessage = "参数consumer_key缺失";
			break;

		case 21314:
			mErrorMessage = "Token已经被使用";
			break;

		case 21315:
			mErrorMessage = "Token已经过期";
			break;

		case 21316:
			mErrorMessage = "Token不合法";
			break;

		// 21317 uses the same text as 21316, so the message alone cannot tell these two codes
		// apart.
		case 21317:
			mErrorMessage = "Token不合法";
			break;

		case 21318:
			mErrorMessage = "Pin码认证失败";
			break;

		case 21319:
			mErrorMessage = "授权关系已经被解除";
			break;

		case 21320:
			mErrorMessage = "使用OAuth2必须使用https";
			break;

		case 21321:
			mErrorMessage = "未审核的应用使用人数超过限制";
			break;

		// 21327 and 21315 both describe an expired token, in different wording.
		case 21327:
			mErrorMessage = "token过期";
			break;

		case 21335:
			mErrorMessage = "uid参数仅允许传入当前授权用户uid";
			break;

		// An empty string rather than null, so callers can test isEmpty or concatenate without a
		// null check.
		default:
			mErrorMessage = "";
		}
	}

	/**
	 * Returns the message fixed at construction; the stored code has no getter.
	 */
	public String getErrorMessage() {
		return mErrorMessage;
	}
}
