/*
 * Shows the account-and-security screen: a masked phone number on one row and, on another, which
 * sign-in account is bound. onCreate registers a receiver for the "BIND_SUCCESS" broadcast and
 * then builds the rows in initUi from the login manager's user info. onResume refreshes only the
 * phone row, and onDestroy unregisters the receiver. All binding-state display goes through
 * showBindInfo, which always leaves the bind row non-clickable; only the unbound branch re-enables
 * it by attaching a click listener.
 */
package com.pf.babytingrapidly.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;

public class BindPhoneActivity extends KPAbstractCompatActivity {

    /**
     * Shows the bound/unbound state text; its color is switched between text_color_C for bound and
     * text_color_A for unbound.
     */
    private TextView bind_type_tv;
    private TextView phome_number_tv;
    private TextView wx_bind_tv;
    private RelativeLayout rl1;
    private RelativeLayout rl_bind_wx;

    private final String PAGE_NAME = "账户与安全";
    /**
     * Marks the row as bound when another screen reports a successful bind, even if this screen's
     * own click callback never runs.
     */
    private BroadcastReceiver mBroadcastReceiver= new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, so the check matches every intent this
            // receiver gets.
            if (intent.getAction().equals("BIND_SUCCESS")) {
                showBindInfo("绑定微信","已绑定");
                bind_type_tv.setTextColor(getResources().getColor(R.color.text_color_C));
                rl_bind_wx.setClickable(false);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        setTitle("账户与安全");

        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks or unregistering throws.
        registerBoradcastReceiver();
        initUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on every return to the screen, so a number bound in BindPhone1Activity
        // appears without rebuilding the rows; nothing is changed when there is no user info.
        if (BabyTingLoginManager.getInstance().getUserInfo() != null ){
            if (BabyTingLoginManager.getInstance().getUserInfo().strTel != null && ! "".equals(BabyTingLoginManager.getInstance().getUserInfo().strTel)){
                // Keeps the first three and last four digits of an eleven-digit run, e.g.
                // 13812345678 becomes 138****5678, then appends a suffix; a shorter number has no
                // match and is shown unmasked.
                phome_number_tv.setText(BabyTingLoginManager.getInstance().getUserInfo().strTel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")+" 更换");
            }else{
                phome_number_tv.setText("绑定");
            }
        }
    }

    private void initUi(){
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl_bind_wx = (RelativeLayout) findViewById(R.id.rl_bind_wx);
        phome_number_tv = (TextView) findViewById(R.id.phome_number_tv);
        bind_type_tv = (TextView) findViewById(R.id.bind_type_tv);
        wx_bind_tv = (TextView) findViewById(R.id.wx_bind_tv);
        // Assumes getUserInfo() is non-null here, unlike onResume, which checks it first.
        if (BabyTingLoginManager.getInstance().getUserInfo().strTel != null
                && ! "".equals(BabyTingLoginManager.getInstance().getUserInfo().strTel)){
            phome_number_tv.setText(BabyTingLoginManager.getInstance().getUserInfo().strTel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")+" 更换");
        }else{
            phome_number_tv.setText("绑定");
        }
        // Each listed loginType shows its own label as bound with the bound color; any other value
        // falls through to the unbound, clickable row.
        if(BabyTingLoginManager.getInstance().getUserInfo().loginType == 1){
            showBindInfo("绑定QQ","已绑定");
            bind_type_tv.setTextColor(getResources().getColor(R.color.text_color_C));
        }else if(BabyTingLoginManager.getInstance().getUserInfo().loginType == 3) {
            showBindInfo("绑定游客","已绑定");
            bind_type_tv.setTextColor(getResources().getColor(R.color.text_color_C));
        }else if(BabyTingLoginManager.getInstance().getUserInfo().loginType == 5) {
            showBindInfo("绑定微信","已绑定");
            bind_type_tv.setTextColor(getResources().getColor(R.color.text_color_C));
        }else if(BabyTingLoginManager.getInstance().getUserInfo().loginType == 6) {
            showBindInfo("绑定小米","已绑定");
            bind_type_tv.setTextColor(getResources().getColor(R.color.text_color_C));
        }else if(BabyTingLoginManager.getInstance().getUserInfo().loginType == 8) {
            showBindInfo("绑定华为","已绑定");
            bind_type_tv.setTextColor(getResources().getColor(R.color.text_color_C));
        }else{
            // showBindInfo two lines below clears this again, so the row only becomes clickable
            // once setOnClickListener runs, because Android's setOnClickListener turns
            // clickability back on.
            rl_bind_wx.setClickable(true);
            bind_type_tv.setTextColor(getResources().getColor(R.color.text_color_A));
            showBindInfo("绑定微信","未绑定");
            rl_bind_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login type may have changed since the listener was attached, so it is
                    // read again on each tap.
                    if(BabyTingLoginManager.getInstance().getUserInfo().loginType == 5){
                        rl_bind_wx.setClickable(false);
                        showBindInfo("绑定微信","已绑定");
                        bind_type_tv.setTextColor(getResources().getColor(R.color.text_color_C));
                    }else{
                        UmengReport.onEvent("as_bindwechat_click");
                        // Disabled before the auth call so repeated taps cannot start a second
                        // bind while one is pending.
                        rl_bind_wx.setClickable(false);
                        BabyTingLoginManager.getInstance().getWeixinAuthInfo(BindPhoneActivity.this, true, new BabyTingLoginManager.OnBindWxListener() {
                            @Override
                            public void onBindSuccess() {
                                showBindInfo("绑定微信","已绑定");
                                bind_type_tv.setTextColor(getResources().getColor(R.color.text_color_C));
                                rl_bind_wx.setClickable(false);
                            }

                            @Override
                            public void onBindFailer() {
                                // Re-enables the row only on failure so the user can try again; on
                                // success it stays disabled.
                                rl_bind_wx.setClickable(true);
                                Log.e(">>>", "绑定微信失败");
                            }
                        });
                    }
                }
            });
        }

        // With a number already set, the user must first confirm in a dialog whose positive button
        // opens the same BindPhone1Activity; with no number it opens directly.
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BabyTingLoginManager.getInstance().getUserInfo().strTel != null
                        && ! "".equals(BabyTingLoginManager.getInstance().getUserInfo().strTel)){
                    UmengReport.onEvent("phone_replace_click");
                    showDialog("请先验证旧手机号","取消");
                }else {
                    UmengReport.onEvent("as_bindpn_click");
                    Intent intent = new Intent(BindPhoneActivity.this,BindPhone1Activity.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Sets the row's label and state text and always makes the bind row non-clickable, so callers
     * that need it clickable must re-enable it afterwards.
     */
    private void showBindInfo(String bindType,String isBind){
        rl_bind_wx.setClickable(false);
        wx_bind_tv.setText(bindType);
        bind_type_tv.setText(isBind);
    }

    /**
     * The dialog is local and captured by the positive listener, which dismisses it before
     * starting the next screen.
     */
    private void showDialog(String msg,String negativeText){
        final BTAlertDialog dialog = new BTAlertDialog(this);
        dialog.setTitle(msg);
        dialog.setPositiveButton("立即验证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(BindPhoneActivity.this,BindPhone1Activity.class);
                startActivity(intent);
            }
        });
        dialog.setNegativeButton(negativeText, null);
        dialog.show();
    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("BIND_SUCCESS");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; this matches the registration made in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }
}
