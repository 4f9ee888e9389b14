/*
 * Binds the "my" page list: position 0 is a header with login state, avatar, coins, VIP expiry, an
 * ad image and a new-user-gift hint. Other positions are blank rows when the entry is null, or
 * MyStoryFragmentNew.MyItem menu rows. createNewsConvertView and configValue both dispatch on
 * getItemViewType, which holds to three types. Setters hold the ad response (sar), new-user config
 * (snhc), a label prefix (path) and a share listener. The share listener is read only when the
 * header is created. sar is read at bind and click time; path only at click time.
 */
package com.pf.babytingrapidly.ui.adapter;

import KP.SGetAdvertRsp;
import KP.SNewHandCfgRsp;
import KP.SVipInfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.ReportModule;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.VipPayActivity;
import com.pf.babytingrapidly.ui.controller.BannerSkipController;
import com.pf.babytingrapidly.ui.fragment.MyStoryFragmentNew;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pl.droidsonroids.gif.GifImageView;

/**我的页面的adapter
 *
 */
public class MyStoryAdapter extends AbsListViewAdapter {
    /**
     * Attached only in createHeadView, so it must be set before the header view is first created.
     */
    private View.OnClickListener mShareClickListener;


    /**
     * 是否获得新手，default 无
     */
    public boolean isShowCoin() {
        return isShowCoin;
    }

    public void setIsGetCoin(boolean getCoin) {
        // Writes the same flag isShowCoin returns.
        isShowCoin = getCoin;
    }

    private boolean isShowCoin=false;
    public MyStoryAdapter(Activity activity, ArrayList dataList) {
        super(activity, dataList);
    }

    public SNewHandCfgRsp getSnhc() {
        return snhc;
    }

    public void setSnhc(SNewHandCfgRsp snhc) {
        this.snhc = snhc;
    }

    /**
     * Null hides the new-user-gift hint.
     */
    private SNewHandCfgRsp snhc;
    public SGetAdvertRsp getSar() {
        return sar;
    }

    public void setSar(SGetAdvertRsp sar) {
        this.sar = sar;
    }

    /**
     * Null hides the ad image. The ad click reads this field when clicked, not when bound.
     */
    private SGetAdvertRsp sar;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Prefix for the ad jump label, joined as path + "-" + ad title; a path "A" and title "B" give
     * "A-B".
     */
    private String path;

    /**
     * 类型数目。
     */
    private static final int TYPE_COUNT = 3;
    /**
     * head
     */
    private static final int TYPE_HEAD = 0;
    /**
     * null
     */
    private static final int TYPE_NULL = 1;
    /**
     * item
     */
    private static final int TYPE_ITEM = 2;

    @Override
    public int getViewTypeCount() {
        // Must match the three TYPE constants (0, 1, 2), because getItemViewType returns values
        // below this count.
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a null header entry (logged out) still gets the header
        // view rather than a blank row.
        if(position == 0) {
            return TYPE_HEAD;
        } else if(mDataList.get(position) == null) {
            return TYPE_NULL;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        // Stays null only for a type outside the three constants, which getItemViewType never
        // returns.
        View convertView = null;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEAD:
                convertView = createHeadView(parent);
                break;
            case TYPE_NULL:
                convertView = createNullView(parent);
                break;
            case TYPE_ITEM:
                convertView = createItemView(parent);
                break;
        }
        return convertView;
    }



    @Override
    public void configValue(int position, View convertView) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEAD:
                configHeadValue(position, convertView);
                break;
            case TYPE_NULL:
                configNullValue(position, convertView);
                break;
            case TYPE_ITEM:
                configItemValue(position, convertView);
                break;
        }
    }

    /**
     * 根据type创建view。
     */
    private View createHeadView(ViewGroup parent) {
        HeadHolder holder = new HeadHolder();
        // Inflating against the parent without attaching gives the root proper list layout params.
        View convertView = mActivity.getLayoutInflater().inflate(R.layout.my_list_head, parent, false);
        holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
        holder.userName = (TextView) convertView.findViewById(R.id.user_name);
        holder.userSex = (ImageView) convertView.findViewById(R.id.user_sex);
        holder.userCoins = (TextView) convertView.findViewById(R.id.user_coins);
        holder.userEdit = (ImageView) convertView.findViewById(R.id.user_edit);
        holder.userShare = (TextView) convertView.findViewById(R.id.user_share);
        holder.tv_login = convertView.findViewById(R.id.tv_login);
        holder.vipBottom = convertView.findViewById(R.id.vip_bottom);
        holder.tv_vip_time = convertView.findViewById(R.id.tv_vip_time);
        holder.iv_advit = convertView.findViewById(R.id.iv_advit);
        holder.ll_name = (LinearLayout) convertView.findViewById(R.id.ll_name);
        holder.tv_new_user_gift = (TextView) convertView.findViewById(R.id.tv_new_user_gift);

        holder.iv_advit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to both analytics modules, then jumps using the ad's skip
                // target and title.
                WSDReport.onModuleClick(ReportModule.AD, "广告", sar.uID, 4L);
                UmengReport.onEvent("mine_ad_click");
                BannerSkipController.babytingAction(new BannerSkipController.JumpAction(sar.skip,sar.title),
                        mActivity,path+"-"+sar.title);

            }
        });

        holder.tv_vip_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, VipPayActivity.class);
                // Passes a source label under the key "frome" to the pay screen.
                intent.putExtra("frome", "我的页-时间点击");
                mActivity.startActivity(intent);
            }
        });

        holder.userShare.setOnClickListener(mShareClickListener);
        convertView.setTag(holder);
        return convertView;
    }

    private View createNullView(ViewGroup parent) {
        NullHolder holder = new NullHolder();
        View convertView = mActivity.getLayoutInflater().inflate(R.layout.my_list_null, parent, false);
        convertView.setTag(holder);
        return convertView;
    }

    private View createItemView(ViewGroup parent) {
        ItemHolder itemHolder = new ItemHolder();
        View convertView = mActivity.getLayoutInflater().inflate(R.layout.my_list_item, parent, false);
        itemHolder.itemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        itemHolder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
        itemHolder.itemNew = (ImageView) convertView.findViewById(R.id.new_point);
        convertView.setTag(itemHolder);
        return convertView;
    }


    /**
     * 根据type配置view。
     */
    private void configHeadValue(int position, View convertView) {
        HeadHolder iHolder = (HeadHolder) convertView.getTag();
        // The header entry is either a KPUserInfo or null, and null means logged out.
        BabyTingLoginManager.KPUserInfo info = (BabyTingLoginManager.KPUserInfo) mDataList.get(position);
        if(info == null) {
            // 未登录
            iHolder.tv_login.setVisibility(View.VISIBLE);
            iHolder.tv_login.setText("点击登录");
            iHolder.userSex.setVisibility(View.GONE);
            iHolder.userEdit.setVisibility(View.GONE);
            iHolder.userCoins.setVisibility(View.GONE);
            iHolder.userName.setVisibility(View.GONE);
            iHolder.tv_vip_time.setVisibility(View.GONE);
            iHolder.vipBottom.setVisibility(View.GONE);
            iHolder.ll_name.setVisibility(View.GONE);

            iHolder.userIcon.setImageResource(R.drawable.default_touxiang);
        } else {
            iHolder.tv_login.setVisibility(View.GONE);
            iHolder.userSex.setVisibility(View.VISIBLE);
            iHolder.userEdit.setVisibility(View.VISIBLE);
            iHolder.userCoins.setVisibility(View.VISIBLE);
            iHolder.tv_vip_time.setVisibility(View.VISIBLE);
            iHolder.userName.setVisibility(View.VISIBLE);
            iHolder.ll_name.setVisibility(View.VISIBLE);

            // The placeholder shows while loading; the default avatar replaces a failed load.
            Glide.with(iHolder.userIcon)
                    .load(info.headIconUrl)
                    .placeholder(R.drawable.home_cell_default)
                    .error(R.drawable.default_touxiang)
                    .into(iHolder.userIcon);

            if (TextUtils.isEmpty(info.userName)) {
                iHolder.userName.setText("快去设置宝贝信息吧");
            } else {
                iHolder.userName.setText(info.userName);
            }

            if (info.gender == 2) {     // 女
                iHolder.userSex.setVisibility(View.VISIBLE);
                iHolder.userSex.setImageResource(R.drawable.user_gril);
            } else if(info.gender == 1){   // 男
                iHolder.userSex.setVisibility(View.VISIBLE);
                iHolder.userSex.setImageResource(R.drawable.user_boy);
            } else {
                // Any other gender value uses INVISIBLE, so the sex icon keeps its space in the
                // name row.
                iHolder.userSex.setVisibility(View.INVISIBLE);
            }

            // Coins and VIP state come from the login manager's current user info, not the list
            // entry. If it is null, the text from a previous bind stays.
            if (BabyTingLoginManager.getInstance().getUserInfo()!=null){
                iHolder.userCoins.setText(BabyTingLoginManager.getInstance().getUserInfo().baobeidou + "个");

                SVipInfo info1 = BabyTingLoginManager.getInstance().getUserInfo().sVipInfo;
                String viptime ="";
                // Order of cases: no VIP info or an end time of 0 means never opened; an isVip of
                // 0 means expired. Otherwise a negative day countdown also means expired, and a
                // non-negative one shows the end date and the VIP background.
                if (info1 == null || info1.vipEndTime == 0){
                    //没有开启VIP
                    viptime  = "尚未开通VIP";
                    iHolder.vipBottom.setVisibility(View.GONE);
                }else if (info1 != null && info1.isVip == 0){
                    viptime  = "VIP已到期";
                    iHolder.vipBottom.setVisibility(View.GONE);
                }else {
                    SimpleDateFormat format  = new SimpleDateFormat("yyyy.MM.dd");
                    int day = TimeUtil.getCountdown(info1.vipEndTime);
                    if (day<0){
                        viptime = "VIP已到期";
                        iHolder.vipBottom.setVisibility(View.GONE);
                    }else {
                        // vipEndTime is in seconds; multiplying by 1000 turns it into the
                        // milliseconds Date expects.
                        String dt = format.format(new Date(info1.vipEndTime*1000));
                        viptime = dt+" VIP到期";
                        iHolder.vipBottom.setVisibility(View.VISIBLE);
                        // Year VIPs get a different bottom background from other VIPs.
                        if (info1.isYearVip){
                            iHolder.vipBottom.setBackgroundResource(R.drawable.qy_bdfw_myvip_y);
                        }else {
                            iHolder.vipBottom.setBackgroundResource(R.drawable.qy_bdfw_myvip);
                        }
                    }
                }
                iHolder.tv_vip_time.setText(viptime);
            }

        }
        // The gift hint shows only when the new-user config exists, the user is not logged in and
        // the config reports a gift.
        if (getSnhc() == null){
            iHolder.tv_new_user_gift.setVisibility(View.GONE);
        }else {
            if (BabyTingLoginManager.getInstance().isLogin()){
                iHolder.tv_new_user_gift.setVisibility(View.GONE);
            }else {
                if (getSnhc().haveGift){
                    iHolder.tv_new_user_gift.setVisibility(View.VISIBLE);
                }else {
                    iHolder.tv_new_user_gift.setVisibility(View.GONE);
                }
            }
        }
        if (getSar() == null){
            iHolder.iv_advit.setVisibility(View.GONE);
        }else {
            // Loads the ad as a GIF from the ad's UI URL into the GifImageView.
            ImageUtil.loadGifImage(iHolder.iv_advit,sar.uiurl,0);
            iHolder.iv_advit.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Blank rows have no content to bind.
     */
    private void configNullValue(int position, View convertView) {
    }

    private void configItemValue(int position, View convertView) {
        // Binds the item's icon resource id, its title and the new-point dot, which is shown only
        // when newPoint is true.
        MyStoryFragmentNew.MyItem data = (MyStoryFragmentNew.MyItem) mDataList.get(position);
        ItemHolder iHolder = (ItemHolder) convertView.getTag();
        iHolder.itemIcon.setImageResource(data.iconId);
        iHolder.itemTitle.setText(data.title);
        iHolder.itemNew.setVisibility(data.newPoint ? View.VISIBLE : View.GONE);
    }

    public void setShareClickListener(View.OnClickListener shareClickListener) {
        // Only header views created after this call get the listener.
        this.mShareClickListener = shareClickListener;
    }

    /**
     * Filled once in createHeadView and read back from the view tag in configHeadValue.
     */
    public class HeadHolder {
        ImageView userIcon;
        TextView userName;
        ImageView userSex;
        TextView userCoins;
        ImageView userEdit;
        TextView userShare;
        TextView tv_login;
        //左下角图片
        ImageView vipBottom;
        //VIP到期时间
        TextView tv_vip_time;
        //活动图标
        GifImageView iv_advit;
        //用户名区域
        LinearLayout ll_name;

        TextView tv_new_user_gift;
    }

    public class NullHolder {
    }

    public class ItemHolder {
        ImageView itemIcon;
        TextView itemTitle;
        ImageView itemNew;
    }
}
