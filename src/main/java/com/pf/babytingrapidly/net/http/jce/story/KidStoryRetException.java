/*
 * Turns a numeric return code from the story service into a checked exception. The exception
 * carries the code and a ready-to-show Chinese message, which a switch in the constructor chooses
 * once. Callers read the text through getErrorMessage, because the no-argument superclass
 * constructor leaves Throwable's own message null.
 */
package com.pf.babytingrapidly.net.http.jce.story;

public class KidStoryRetException extends Exception {
    private static final long serialVersionUID = 9107841717986569900L;
    /**
     * The -1 default is always overwritten, because the only constructor assigns the passed code
     * before anything else.
     */
    private int mErrorCode = -1;
    private String mErrorMessage = null;
    
    public KidStoryRetException(int errorCode){
        mErrorCode = errorCode;
        
        // Cases are not in numeric order and some codes are absent, for example 8, 9 and 27.
        // Those, like any unlisted value, fall to the default branch.
        switch(mErrorCode){
        case 1:
            mErrorMessage = "返回错误";
            break;
        case 2:
            mErrorMessage = "服务器异常";
            break;
        case 3:
            mErrorMessage = "LastId错误";
            break;
        case 4:
            mErrorMessage = "ID未找到";
            break;
        case 5:
            mErrorMessage = "Url错误";
            break;
        case 6:
            mErrorMessage = "授权失败";
            break;
        case 7:
            mErrorMessage = "无效的LC";
            break;
        case 33:
            mErrorMessage = "已助力";
            break;
        case 34:
            mErrorMessage = "活动已结束";
            break;
        case 11:
            mErrorMessage = "没有商品";
            break;
        case 10:
            mErrorMessage = "宝贝豆不足";
            break;
        case 12:
            mErrorMessage = "无效商品，可能已下架";
            break;
        case 13:
            mErrorMessage = "已经拥有";
            break;
        case 14:
            mErrorMessage = "支付服务器忙";
            break;
        case 15:
            mErrorMessage = "无效的礼包";
            break;
        case 16:
            mErrorMessage = "已领取该礼包";
            break;
        case 17:
            mErrorMessage = "无效的用户";
            break;
        case 18:
            mErrorMessage = "支付服务器异常";
            break;
        case 19:
            mErrorMessage = "此兑换码已被使用";
            break;
        case 20:
            mErrorMessage = "无效的兑换码";
            break;
        case 21:
            mErrorMessage = "无效的抵用券";
            break;
        case 22:
            mErrorMessage = "无效的类型";
            break;
        case 23:
            mErrorMessage = "已经使用过";
            break;
        case 24:
            mErrorMessage = "积分余额不足，攒够了再来兑换吧";
            break;
        case 25:
            mErrorMessage = "没有完成任务的机会了";
            break;
        case 26:
            mErrorMessage = "已兑换";
            break;
        case 28:
            mErrorMessage = "已经加入过了";
            break;
            
        case 29:
            mErrorMessage = "活动互斥";
            break;
        case 30:
            mErrorMessage = "不是新用户";
            break;
        case 31:
            mErrorMessage = "不是老用户";
            break;
        case 32:
            mErrorMessage = "非法的优惠券";
            break;
        // Codes from 10020 up form a second range. Several share their text with another code:
        // 10020 and 10024, 10027 and 10033, 10030 and 10031, and 10023 with 17.
        case 10020:
            mErrorMessage = "活动信息不存在";
            break;
        case 10021:
            mErrorMessage = "请先绑定手机号";
            break;
        case 10022:
            mErrorMessage = "请先完善宝贝信息";
            break;
        case 10023:
            mErrorMessage = "无效的用户";
            break;
        case 10024:
            mErrorMessage = "活动信息不存在";
            break;
        case 10025:
            mErrorMessage = "没有专辑邀请记录";
            break;
        case 10026:
            mErrorMessage = "没有活动邀请分享记录";
            break;
        case 10027:
            mErrorMessage = "已经领取过奖励了";
            break;
        case 10028:
            mErrorMessage = "无效的礼包ID";
            break;
        case 10030:
            mErrorMessage = "您不符合领取条件哟~";
            break;
        case 10031:
            mErrorMessage = "您不符合领取条件哟~";
            break;
        case 10033:
            mErrorMessage = "已经领取过奖励了";
            break;
        // Unlisted codes keep the number visible: code 99 yields the generic prefix followed by
        // error code:99. This means the message is never null after construction.
        default:
            mErrorMessage = "请求失败   error code:" + errorCode;
            break;
        }
    }

    /**
     * Returns the code exactly as passed, including values that have no mapped message.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Returns the text fixed by the constructor; it cannot change afterwards because no setter
     * exists.
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }
    
}
