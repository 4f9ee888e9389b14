/*
 * Collection of static helpers: play-count formatting, URL query editing, soft keyboard control,
 * full-width to half-width conversion, and several prompts. The notification and overlay
 * permission prompts share one pattern: check the permission, read the last prompt time from
 * SharedPreferencesUtil, show a BTAlertDialog only if that time falls on a different day, then
 * store the new time. checkUrl loads a status page in a throwaway WebView and, if its title looks
 * like real content, calls showNoticeDialog, which shows the same page inside a TDialog on
 * BabyTingActivity.instance.
 */
package com.pf.babytingrapidly.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.tddialog.TDialog;
import com.pf.babytingrapidly.ui.view.tddialog.base.BindViewHolder;
import com.pf.babytingrapidly.ui.view.tddialog.listener.OnBindViewListener;
import com.pf.babytingrapidly.ui.view.tddialog.listener.OnViewClickListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * 公用工具
 */
public class CommonUtil {
    /**
     * Read by checkUrl to return early; the WebChromeClient callback resets it to false once a
     * title arrives.
     */
    private static volatile boolean isChecking = false;
    /**
     * 格式化播放计数，以万、亿为单位显示
     */
    public static String getCount(long playCount) {
        // Locking on the class serialises callers, while each call builds its own DecimalFormat
        // and StringBuilder.
        synchronized (CommonUtil.class) {
            StringBuilder sb = new StringBuilder();
            DecimalFormat df;
            String count = null;
            // Below 10,000 the raw number is shown, e.g. 9999 stays 9999.
            if (playCount < 10000) {
                count = String.valueOf(playCount);
            } else if (playCount < 1000000) {
                df = new DecimalFormat("###.00");
                count = sb.append(df.format(playCount / (double) 10000))
                        .append("万").toString();
            } else if (playCount < 10000000) {
                // Millions get one decimal, e.g. 2,345,678 gives 234.6.
                df = new DecimalFormat("###.0");
                count = sb.append(df.format(playCount / (double) 10000))
                        .append("万").toString();
            } else if (playCount < 100000000) {
                // From 10 million up to 100 million only whole ten-thousands remain, e.g.
                // 56,789,012 gives 5679.
                df = new DecimalFormat("###");
                count = sb.append(df.format(playCount / (double) 10000))
                        .append("万").toString();
            } else {
                // At 100 million and above, the remainder below 10^8 picks the form. Under 10
                // million it is dropped and only whole hundred-millions are shown, e.g.
                // 305,000,000 gives 3. Otherwise two decimals are used, e.g. 350,000,000 gives
                // 3.50.
                long count2 = playCount % 100000000;
                if (count2 < 10000000) {
                    count = (int) (playCount / 100000000) + "亿";
                } else {
                    df = new DecimalFormat("###.00");
                    count = sb.append(df.format(playCount / (double) 100000000))
                            .append("亿").toString();
                }
            }
            return count;
        }
    }

    /**
     * Sets param to value in url. An existing occurrence after ? or & has its value replaced up to
     * the next &. Otherwise the pair is appended with & if the url already has a query, or with ?
     * if not. Example: a?x=1&y=2 with y,3 becomes a?x=1&y=3, and a with y,3 becomes a?y=3. A null
     * url or param returns url unchanged, and value is inserted as given.
     */
    public static String addQueryParam(String url, String param, String value) {
        if (url != null && param != null) {
            // The ? form is tested first, so a parameter that opens the query is replaced there.
            if (url.indexOf("?" + param + "=") != -1) {
                url = url.replaceFirst("\\?" + param + "=[^&]*", "?" + param + "=" + value);
            } else {
                if (url.indexOf("&" + param + "=") != -1) {
                    url = url.replaceFirst("&" + param + "=[^&]*", "&" + param + "=" + value);
                } else {
                    if (url.indexOf("?") != -1) {
                        url = url + "&" + param + "=" + value;
                    } else {
                        url = url + "?" + param + "=" + value;
                    }
                }
            }

            return url;
        } else {
            return url;
        }
    }

    //键盘显示
    public static void showInputMethod(View view) {
        // The keyboard is requested for this particular view through the input method service of
        // its context.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    //键盘隐藏
    public static void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the view's window token, so any view attached to the same window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //因为输入框会出现全角状态下的字符，这里全部转换成半角的。
    public static String toDBC(String input) {
        // Works on a copy of the characters, so the input string is left unchanged; a null input
        // throws here.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the full-width space, and it becomes an ordinary space (32).
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width ASCII forms from 65281 to 65374 sit exactly 65248 above their half-width
            // counterparts, e.g. full-width A (65313) becomes 65, plain A.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /***************
     * 消息通知权限提示
     *********************/
    /**
     * 检测是否打开了消息通知权限，每天最多提示一次，共最多5次
     */
    public static void checkNotifiPremission(final Context context) {
        //android6.0以下不做权限判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When notifications are already enabled, nothing is shown or recorded.
            if(isPermissionOpen(context)){
                return;
            }
            // Both keys default to 0, so the first check treats the last prompt as long ago and
            // the count as zero.
            long lasttime = SharedPreferencesUtil.getLong("last_check_notifi_time", 0);
            long count = SharedPreferencesUtil.getLong("show_time_count", 0);

            Date lastdate = new Date(lasttime);
            Date cDate = new Date();
            // This allows at most one prompt per calendar day, as judged by TimeUtil.isSameDate,
            // and at most five in total, since the count only ever grows.
            if (!TimeUtil.isSameDate(cDate, lastdate)) {
                if (count < 5) {
                    BTAlertDialog dg = new BTAlertDialog(context);
                    dg.setTitle("检测到您没有打开消息通知权限，是否去打开？");
                    dg.setNegativeButton("取消", null);
                    dg.setPositiveButton("确定",
                        new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       Intent localIntent = new Intent();
                                       localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                       // The settings intent depends on API level: O and later
                                       // name the package with the standard extra, while Lollipop
                                       // up to O use the app_package and app_uid extras.
                                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                           localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                           localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                                           context.startActivity(localIntent);
                                       } else {
                                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                               localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                               localIntent.putExtra("app_package", context.getPackageName());
                                               localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
                                               context.startActivity(localIntent);
                                           } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                                               localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                               localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                               localIntent.setData(Uri.parse("package:" + context.getPackageName()));
                                               context.startActivity(localIntent);
                                           }
                                       }
                                   }
                               }
                    );
                    dg.show();

                    // The time and count are stored when the dialog is shown, not when the user
                    // answers, so a cancelled prompt still uses up that day and one of the five.
                    SharedPreferencesUtil.putLong("last_check_notifi_time",
                            System.currentTimeMillis());
                    SharedPreferencesUtil.putLong("show_time_count", count+1);
                }
            }
        }
    }

    /**
     * On API 23 and later, notifications count as blocked only when the app's importance is
     * IMPORTANCE_NONE; earlier versions fall back to areNotificationsEnabled.
     */
    public static boolean isPermissionOpen(Context context) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            return  manager.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    //检测是否打开了悬浮窗权限
    public static void checkCanDrawOverlaysPermission(final Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // >= Andoird Q / api 29
            Log.e(">>>", "" + Build.VERSION.SDK_INT);
            // The overlay prompt appears only on API 29 and later while Settings.canDrawOverlays
            // is false. It is limited to once per calendar day and, unlike the notification
            // prompt, has no total cap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(context)) {
                // 没有悬浮窗权限
                Log.e(">>>", "没有悬浮窗权限");
                //提示用户打开，每天最多一次
                long lasttime = SharedPreferencesUtil.getLong("last_check_candrawoverlays_time", 0);
                Date lastdate = new Date(lasttime);
                Date cDate = new Date();
                if (!TimeUtil.isSameDate(cDate, lastdate)) {
                    BTAlertDialog dg = new BTAlertDialog(context);
                    dg.setTitle("为确保用户锁屏播放正常使用，请打开锁屏播放权限");
                    dg.setNegativeButton("取消", null);
                    dg.setPositiveButton("确定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Class clazz = Settings.class;
                                        // The action string is read reflectively from the Settings
                                        // field. Any failure is caught and only printed, so the
                                        // tap then opens nothing.
                                        Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION"); //ACTION_MANAGE_OVERLAY_PERMISSION为Settings类内静态字符串常量
                                        Intent intent = new Intent(field.get(null).toString()); //得到该字符串的值
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
                    dg.show();

                    // Stored when the dialog is shown, so a cancelled prompt still suppresses the
                    // rest of the day.
                    SharedPreferencesUtil.putLong("last_check_candrawoverlays_time",
                            System.currentTimeMillis());
                }
            } else {
                Log.e(">>>", "小于Android 6.0版本不处理");
            }
        }
    }

    //当前显示的提示弹窗中的WebView
    private static WeakReference<WebView> showingWebView;

    //检查404的url地址，标题有效时弹出提示
    public static void checkUrl() {
        // A check already marked as running makes this call return at once.
        if(isChecking) return;
        // A WebView that is never attached to a layout, created on the top activity; only the
        // title of its page is inspected.
        WebView webView =new WebView(ActivityUtils.getTopActivity());
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title counts as content when it is non-empty, under 20 characters and not the
                // fixed error-page title, and then the notice dialog opens. Either way, the probe
                // WebView is destroyed after its first title.
                if(title!=null && !"".equals(title) && title.length()<20 && !"网页无法打开".equals(title)){
                    showNoticeDialog();
                }
                isChecking = false;
                view.destroy();
            }
        });
        // The timestamp parameter, together with LOAD_NO_CACHE, forces a fresh fetch on every
        // check.
        webView.loadUrl("http://status.example/app/404.html?v="+System.currentTimeMillis());
    }

    public static void showNoticeDialog(){
        // Destroys the WebView of any previously shown notice dialog before building a new one.
        // The weak reference does not keep that view alive after its dialog goes away.
        if(showingWebView!=null){
            WebView webView = showingWebView.get();
            if(webView!=null){
                webView.destroy();
            }
        }

        // The empty background task serves only to reach onSuccess, where the dialog is built and
        // shown on the main thread.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                // Needs BabyTingActivity.instance to be set. The dialog takes 70% of the screen
                // width and 40% of its height, and touching outside does not cancel it.
                new TDialog.Builder(BabyTingActivity.instance.getFragmentManager())
                        .setLayoutRes(R.layout.dialog_my_notifi)
                        .setScreenWidthAspect(BabyTingActivity.instance, 0.7f)
                        .setScreenHeightAspect(BabyTingActivity.instance, 0.4f)
                        .setCancelableOutside(false)
                        .setOnBindViewListener(new OnBindViewListener() {
                            @Override
                            public void bindView(BindViewHolder viewHolder) {
                                WebView webview = (WebView) viewHolder.getView(R.id.my_wb);
                                // Kept so that the next showNoticeDialog call can destroy this
                                // WebView.
                                showingWebView = new WeakReference<>(webview);
                                WebSettings settings = webview.getSettings();
                                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                                webview.loadUrl("http://status.example/app/404.html?v="+System.currentTimeMillis());
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        })
                        .addOnClickListener(R.id.positive_button)
                        .setOnViewClickListener(new OnViewClickListener() {
                            @Override
                            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                                switch (view.getId()) {
                                    // The positive button is the only registered click target, and
                                    // it just closes the dialog.
                                    case R.id.positive_button:
                                        tDialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .create()
                        .show();
            }
        });
    }
}
