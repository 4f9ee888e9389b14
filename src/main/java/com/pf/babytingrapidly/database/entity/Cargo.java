/*
 * Sellable item record filled from the SCargo network structure by wrapCargo and keyed by
 * mCargoID. Prices are integer amounts that the formatting methods divide by 100 and print with
 * two decimals. getPrice chooses which stored amount applies, and getRMB and the Spannable
 * builders format it for display.
 */
package com.pf.babytingrapidly.database.entity;

import KP.SBigCast;
import KP.SCargo;
import KP.SInviteActivityInfo;
import KP.SSpecialPriceAreaInfo;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;

import java.io.Serializable;
import java.text.DecimalFormat;

public class Cargo extends Entity implements Serializable
{
    @Notfield
	private static final long serialVersionUID = 1L;

    @Unique(isAutoIncreament = false) 
    public long         mCargoID = 0;           //商品ID
    public String       mCargoPage = "";        //页面
    public int          mCargoClassify =0;         //分类
    public long		 	mCargoSubID =0;            //所属节目单ID
    public long         mCargoSaleCount =0;        //已售数量
    public boolean      mEnableShare =false;       //是否支持分享
    public boolean      mEnablePresent =false;     //是否支持送礼
    public boolean      mEnableTicket =false;      //是否支持学习券
    public long         mCargoBalance =0;       //商品售价
    public long         mCargoDiscount =0;      //商品折扣

    public long         mCargoRealy =0;         //商品实际支付的价格

    public long         mCargoBegin =0;         //商品折扣有效期的开始
    public long         mCargoEnd =0;           //商品折扣有效期的结束
    
    public int          _order =0;              //序号计数：1,2,3,...
    public long         total =0;               //总容量
    //添加大咖
    public SBigCast 	  mBigCast = null;
    public String strSupplier;
    //免费模式
    public long freeModel=0;
    public long freeBeginTime;
    public long freeEndTime;
    public boolean bIsVip;
    public float fVipDisCount=0.0f;
    public boolean bIsUserVip=true;
    public SSpecialPriceAreaInfo sPecialPriceAreaInfo = null;
    public SInviteActivityInfo sInviteActivityInfo=null;

    /**
     * Copies fields one by one and dereferences src.sPrice, so src and its price must be non-null.
     * _order, total, bIsUserVip and the special-price and invite objects keep their current
     * values, and mBigCast points to the same object as src.
     */
    public void wrapCargo(SCargo src)
    {
        mCargoID = src.uID;
        mCargoPage  = src.strPage;
        mCargoClassify = src.eClassify;
        mCargoSubID = src.uSubID;
        mCargoSaleCount = src.uCount;
        mEnableShare = src.bEnableShare;
        mEnablePresent = src.bEnablePresent;
        mEnableTicket = src.bEnableTicket;
        mCargoBalance = src.sPrice.uBalance;
        mCargoDiscount = src.sPrice.uDiscount;
        mCargoRealy   = src.sPrice.uRealy;
        mCargoBegin = src.sPrice.uBegin;
        mCargoEnd = src.sPrice.uEnd;
        mBigCast = src.sBigcast;
        strSupplier = src.strSupplier;
        freeModel=src.freeModel;
        freeBeginTime=src.freeBeginTime;
        freeEndTime=src.freeEndTime;
        bIsVip=src.bIsVip;
        fVipDisCount = src.fVipDisCount;
    }

	@Override
	public long getUnique() {
		return this.mCargoID;
	}

	public CharSequence getDiscountBalanceStr()
	{
		String strPriceDesc = "原价：";
		// Example: mCargoBalance 1990 gives 原价：¥19.90. The amount passes through float division
		// before the two-decimal pattern formats it.
		String str = strPriceDesc + "¥" + new DecimalFormat("0.00").format(mCargoBalance * 1.0f / 100);
		SpannableString spannableStr = new SpannableString(str);
		
		// Strikes through only the part after the three-character label, from ¥ to the end.
		spannableStr.setSpan(new StrikethroughSpan(), strPriceDesc.length(), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		return spannableStr;
	}


	public CharSequence getPurchaseStr(long iPrice)
	{
		// iPrice is formatted as currency, but the bean count in brackets comes from mCargoRealy.
		// For example, iPrice 1200 with mCargoRealy 1200 gives ¥ 12.00 (1200宝贝豆).
		String s01 = "¥ " + new DecimalFormat("0.00").format(iPrice * 1.0f / 100);
		String s = s01+" ("+ mCargoRealy+"宝贝豆)";
		SpannableString spannableStr = new SpannableString(s);
		// Sets the bracketed part, from the end of the price text onward, to 14 device-independent
		// pixels.
		spannableStr.setSpan(new AbsoluteSizeSpan(14, true), s01.length(), s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		return spannableStr;
	}

    public long getPrice()
    {
        long price = 0;
        // A positive discount start time, or any discount other than 100, selects mCargoRealy; the
        // list price mCargoBalance is used only when there is no start time and the discount is
        // 100. Example: begin 0 and discount 80 gives mCargoRealy.
        if(mCargoBegin>0){
            price = mCargoRealy;
        }else if(mCargoDiscount!=100){
            price = mCargoRealy;
        }else{
            price = mCargoBalance;
        }

        return price;
    }

    public String getPrice(final String prefix, final String suffix)
    {
        // Uses the raw integer amount without dividing by 100, so 1990 prints as prefix1990suffix.
        return prefix + getPrice() + suffix;
    }

    public String getRMB()
    {
        return getRMB("¥", "");
    }
    
    public String getRMB(final String prefix, final String suffix)
    {
    	// Example: a getPrice of 1990 formats as 19.90, after passing through float.
    	String theprice = new DecimalFormat("0.00").format(getPrice() * 1.0f / 100);
        return prefix + theprice + suffix;
    }


}
