/*
 * Builds the About screen as a ListView with three parts. A header shows the app name with its
 * version and an update-status label, and a footer shows text with the channel number filled in.
 * The body is made of rows and separators taken from mAboutItems: initAboutItem fills that list,
 * and AboutAdater draws null entries as thin separators and AboutItem entries as tappable text
 * rows. Ten taps on the app name open a QR scanner whose result can turn on developer mode, which
 * appends a developer row to the same list at runtime.
 */
package com.pf.babytingrapidly.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.develop.DevelopModeManager;
import com.pf.babytingrapidly.net.upgrade.UpgradeManager;
import com.pf.babytingrapidly.qrcode.QRCodeUtil;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.controller.WebsiteController;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 关于页面
 */
public class AboutBabyTingActivity extends KPAbstractCompatActivity implements View.OnClickListener, UmengReport.UmengPage {
    private final String PAGE_NAME = "关于宝贝听听";
    private TextView mVesionCheck;
    private AboutAdater mAboutAdater = null;
    /**
     * Raw list in which null means a separator and an AboutItem means a row. The adapter receives
     * this same list object, so later additions followed by notifyDataSetChanged show up on
     * screen.
     */
    private ArrayList mAboutItems = new ArrayList<>();
    private final String QQ_GROUP_KEY_210285298 = "QQ_GROUP_KEY_PLACEHOLDER_1";
    private final String QQ_GROUP_KEY_372810934 = "QQ_GROUP_KEY_PLACEHOLDER_2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("关于宝贝听听");

        // Must be read before initAboutItem runs, because that method appends the developer row
        // only when this flag is already true.
        isDebugMode = DevelopModeManager.isDevelopModeOpen();
        ListView listview = (ListView) this.findViewById(R.id.listview);

        View headerView = getLayoutInflater().inflate(R.layout.header_about_babyting, null);
        TextView appname = (TextView) headerView.findViewById(R.id.app_name);
        StringBuilder versionText = new StringBuilder("宝贝听听");
        try {
            // If the package lookup fails, the label keeps the app name alone without a version
            // suffix.
            versionText.append("v" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        appname.setText(versionText);
        appname.setOnClickListener(this);
        mVesionCheck = (TextView) headerView.findViewById(R.id.version_check);
        // Any update type above 0 is treated as a newer version being available; 0 shows the
        // up-to-date text in the secondary color.
        if (UpgradeManager.getInstance().getUpdateType() > 0) {
            mVesionCheck.setText("有新版本可用");
            mVesionCheck.setTextColor(Color.RED);
        } else {
            mVesionCheck.setText("已是最新版本");
            mVesionCheck.setTextColor(this.getResources().getColor(R.color.text_color_C));
        }
        mVesionCheck.setOnClickListener(this);
        listview.addHeaderView(headerView);

        // 页尾内容填充

        View footerView = getLayoutInflater().inflate(R.layout.footer_about_babyting,
                null);
        // The footer layout's root is cast straight to TextView. The literal token channelid in
        // its text is replaced by the channel number from AppSetting.
        String strContent = ((TextView) footerView).getText().toString();
        strContent = strContent.replace("channelid",String.valueOf(AppSetting.getChannel()));
        ((TextView) footerView).setText(strContent);
        listview.addFooterView(footerView);
        // The items are filled before the adapter is created, so the first layout pass already
        // sees every row and separator.
        initAboutItem();
        mAboutAdater = new AboutAdater(mAboutItems);
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listview.setAdapter(mAboutAdater);
    }

    //********************************************** 用于更新item left title 并更多文案颜色 begin *****************************************//
    private void underline(TextView view, int starti, int endi) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(view.getText().toString()); //单独设置某些字体属性，必须创建一个SpannableString对象
        CharacterStyle span = new UnderlineSpan();//添加下划线的样式
        spannable.setSpan(span, starti, endi, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }

    /**
     * One builder shared by every getTextString call, so each call overwrites the text that the
     * previous call returned.
     */
    private SpannableStringBuilder mSpannable = new SpannableStringBuilder();

    /**
     * Clears the shared builder and fills it with the title, giving the whole title the primary
     * text color and the text_size_2 pixel size. Only the title is placed into the returned text.
     */
    private Spannable getTextString(String title, String desc) {
        mSpannable.clear();
        mSpannable.append(title);
        mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_A)), 0, title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_2), false), 0, title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannable;
    }

    //********************************************** 用于更新item left title 并更多文案颜色 end *****************************************//

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Counts taps on the app name while developer mode is off. It resets to 0 each time it reaches
     * 10 and the scanner opens.
     */
    private int mAppClickCount = 0;

    private boolean isDebugMode = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_name:
                if (!isDebugMode) {
                    mAppClickCount += 1;
                    if (mAppClickCount >= 10) {
                        mAppClickCount = 0;

                        QRCodeUtil.startScanQRCode(this, new QRCodeUtil.QRCodeScanListener() {
                            @Override
                            public void onScanComplete(String result) {
                                // A result equal to the fixed phrase turns on developer mode. A
                                // result starting with http opens in a browser, and any other text
                                // is shown as a toast; a null result does nothing.
                                if (result != null) {
                                    if (result.equals("宝贝听听天下无敌")) {

                                        ToastUtil.showToast("成功开启开发者模式");
                                        DevelopModeManager.setDevelopModeOpen();
                                        isDebugMode = true;
                                        // Adds a null separator before the developer row, the same
                                        // layout initAboutItem uses, and the adapter redraws after
                                        // notifyDataSetChanged.
                                        mAboutItems.add(null);
                                        AboutItem item = new AboutItem();
                                        item.title = "开发者模式";
                                        item.desc = "";
                                        item.listener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DevelopModeManager.startDevelopModeActivity(AboutBabyTingActivity.this);
                                            }
                                        };
                                        mAboutItems.add(item);
                                        mAboutAdater.notifyDataSetChanged();
                                        DevelopModeManager.startDevelopModeActivity(AboutBabyTingActivity.this);
                                    } else if (result.startsWith("http")) {
                                        BabytingAction.toWebBrowser(result, AboutBabyTingActivity.this);
                                    } else {

                                        ToastUtil.showToast(result);
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.version_check:
                // Only when no update is known does it call checkVersion. The label is then set
                // from the update type read right after that call returns, with a toast when it is
                // still 0.
                if (UpgradeManager.getInstance().getUpdateType() == 0) {
                    UpgradeManager.getInstance().checkVersion();
                    if (UpgradeManager.getInstance().getUpdateType() > 0) {
                        mVesionCheck.setText("有新版本可用");
                        mVesionCheck.setTextColor(Color.RED);
                    } else {
                        mVesionCheck.setText("已是最新版本");
                        mVesionCheck.setTextColor(this.getResources().getColor(R.color.text_color_C));
                        showToast("已是最新版本");
                    }
                } else {
                    // 已有新版本时直接弹出升级提示对话框
                    mVesionCheck.setText("有新版本可用");
                    mVesionCheck.setTextColor(Color.RED);
                    UpgradeManager.getInstance().showNormalUpgradeDialog(this);
                }

                break;
        }
    }

    private void joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        try {
            // If no installed app handles this URI, startActivity throws and the catch shows a
            // toast instead of crashing.
            startActivity(intent);
        } catch (Exception e) {
            showToast("未安装QQ或QQ版本不支持");
        }
    }

    /**
     * 判断某应用程序是否安装
     *
     * @param context 上下文
     * @param packageName 包名
     * @return 已安装返回true
     */
    public boolean checkApkExist(Context context, String packageName) {
        // Null or empty names return false without querying the package manager. Otherwise
        // getApplicationInfo throws NameNotFoundException for unknown packages, which maps to
        // false.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Clears the list first so repeated calls don't duplicate entries. The order is separator,
     * rating, feedback, separator, business, separator, license, disclaimer, contest terms, then
     * optionally separator and developer. That gives 9 entries normally and 11 in developer mode.
     */
    private void initAboutItem() {
        mAboutItems.clear();
        mAboutItems.add(null);
        AboutItem item = new AboutItem();
        item.title = "评星支持一下";
        item.desc = "您的支持是我们前进的动力";
        item.listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String mAddress = "market://details?id=" + getPackageName();
                    Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse(mAddress));
                    // On that channel the intent is pinned to one store package. When that package
                    // is absent the user gets a toast and no activity is started.
                    if (AppSetting.isChannelHuaWei()) {
                        if (!checkApkExist(AboutBabyTingActivity.this,
                                "com.huawei.appmarket")) {
                            showToast("亲，您未安装华为应用市场");
                            return;
                        }
                        marketIntent.setPackage("com.huawei.appmarket");
                    }
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(marketIntent);
                } catch (Exception | Error e) {
                    showToast("亲，您未安装任何应用商店，无法评论。");
                }
            }
        };
        mAboutItems.add(item);

        item = new AboutItem();
        item.title = "意见反馈";
        item.desc = "";
        item.listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutBabyTingActivity.this, MessageCenterActivity.class);
                intent.putExtra("MESSAGE_TYPE", 0);
                startActivity(intent);
            }
        };
        mAboutItems.add(item);
        mAboutItems.add(null);

        item = new AboutItem();
        item.title = "商务与合作";
        item.desc = "";
        item.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The top activity is used only as the context for building the component; the
                // target is WebviewActivity with a url and a title extra.
                Intent intent = new Intent(ActivityUtils.getTopActivity(), WebviewActivity.class);
                intent.putExtra("url",
                        WebsiteController.getBusinessCooperationUrl());
                intent.putExtra("title", "商务与合作");
                startActivity(intent);
            }
        };
        mAboutItems.add(item);
        mAboutItems.add(null);
        item = new AboutItem();
        item.title = "软件许可与服务协议";
        item.desc = "";
        item.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityUtils.getTopActivity(), WebviewActivity.class);
                intent.putExtra("url", WebsiteController.getProtocalUrl());
                intent.putExtra("title", "宝贝听听软件许可及服务协议");
                startActivity(intent);
            }
        };
        mAboutItems.add(item);
        item = new AboutItem();
        item.title = "企鹅秀免责声明";
        item.desc = "";
        item.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutBabyTingActivity.this, ProtocolActivity.class);
                intent.putExtra("protocal", 1);
                startActivity(intent);
            }
        };
        mAboutItems.add(item);
        item = new AboutItem();
        item.title = "企鹅秀参赛服务条款";
        item.desc = "";
        item.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutBabyTingActivity.this, ProtocolActivity.class);
                intent.putExtra("protocal", 2);
                startActivity(intent);
            }
        };
        mAboutItems.add(item);
        // The developer entry appears here only when the flag was already set in onCreate.
        // Enabling it later goes through the scan callback instead.
        if (isDebugMode) {
            mAboutItems.add(null);
            item = new AboutItem();
            item.title = "开发者模式";
            item.desc = "";
            item.listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DevelopModeManager.startDevelopModeActivity(AboutBabyTingActivity.this);
                }
            };
            mAboutItems.add(item);
        }

    }

    /**
     * Row data for the list. Its private fields are read and written directly by the enclosing
     * activity, which Java allows for nested classes.
     */
    public static class AboutItem {
        private String title;
        private String desc;
        private View.OnClickListener listener;
    }

    /**
     * Adapter over the shared list that maps each entry to one of two view kinds. Because it keeps
     * the caller's list rather than a copy, the activity's additions are visible to it.
     */
    private class AboutAdater extends BaseAdapter {
        private ArrayList items = new ArrayList<>();

        public AboutAdater(ArrayList aDataList) {
            items = aDataList;
        }

        @Override
        public int getViewTypeCount() {
            // Two kinds, 0 for separators (null) and 1 for rows. The list recycles convertView
            // only within the same kind, which is what lets getView cast a recycled row view to
            // TextView.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);
            if (item instanceof AboutItem) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getCount() {
            // A null list reports 0 entries. Separators count as entries, so they occupy positions
            // just like rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            // The instanceof test is false for null, so every null entry falls through to the
            // separator branch.
            if (item instanceof AboutItem) {
                if (convertView == null) {
                    // The item layout's root must be a TextView for the cast below. Each row gets
                    // a fixed height of px_102.
                    convertView = getLayoutInflater().inflate(R.layout.item_about_babyting, null);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AboutBabyTingActivity.this
                            .getResources().getDimensionPixelSize(R.dimen.px_102)));
                }
                // 设置条目文案及颜色
                ((TextView) convertView).setText(getTextString(((AboutItem) item).title,
                        ((AboutItem) item).desc));

                // The listener is set on every bind because a recycled view may still hold the
                // listener of another row.
                convertView.setOnClickListener(((AboutItem) item).listener);
            } else {
                // 分隔条
                if (convertView == null) {
                    // A separator is a plain View with a fixed px_20 height and the bg_color_X
                    // background, created only when there is no recycled separator to reuse.
                    convertView = new View(AboutBabyTingActivity.this);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AboutBabyTingActivity.this
                            .getResources().getDimensionPixelSize(R.dimen.px_20)));
                    convertView.setBackgroundResource(R.color.bg_color_X);
                }
                convertView.setOnClickListener(null);
            }
            return convertView;
        }
    }
}
