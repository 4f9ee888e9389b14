/*
 * Gates app start on a one-time consent screen. onCreate reads the stored "isChecked" flag: if it
 * is set, it shows the plain welcome layout, starts BabyTingActivity and finishes; if not, it
 * shows the consent layout and showFirstInitDialog wires up its text and buttons. Accepting stores
 * the flag so later launches skip the consent screen, while declining ends the process.
 * onNewIntent handles intents delivered to an instance that is already running by passing on
 * shortcut extras and a book-open flag.
 */
package com.pf.babytingrapidly.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.fragment.BookDetailFragment;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ShortCutUtil;

import pub.devrel.easypermissions.EasyPermissions;

public class BabyTingStartupActivity extends Activity {
    /**
     * Both root layouts live in dialog_first_init; each branch makes exactly one of them visible:
     * welcome for a returning user, welcome_first for the consent prompt.
     */
    RelativeLayout welcome;
    RelativeLayout welcome_first;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_first_init);
        welcome_first = (RelativeLayout)findViewById(R.id.welcome_first);
        welcome = (RelativeLayout)findViewById(R.id.welcome);

        Intent intent = getIntent();
        // When the system only brings an existing task to the front, this activity closes at once,
        // so neither the consent screen nor a second BabyTingActivity appears.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            // A missing flag reads as false, so a fresh install or cleared storage always lands on
            // the consent branch.
            if(SharedPreferencesUtil.getBoolean("isChecked", false)) {
                welcome.setVisibility(View.VISIBLE);
                welcome_first.setVisibility(View.GONE);

                Intent ting_startup = new Intent();
                ting_startup.setClass(this, BabyTingActivity.class);
                startActivity(ting_startup);
                finish();
            }
            else{
                welcome.setVisibility(View.GONE);
                welcome_first.setVisibility(View.VISIBLE);
                showFirstInitDialog();
            }
        }
    }

    /**
     * Binds the consent layout: the decline button, the policy text with two tappable agreement
     * titles, and the accept button that records consent and moves on.
     */
    private void showFirstInitDialog(){
        TextView tvInfo = (TextView)findViewById(R.id.info);
        TextView btn_n_only = (TextView)findViewById(R.id.btn_n_only);
        btn_n_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Calling finish alone would only close this screen; exit ends the whole process,
                // so nothing further runs after the user declines.
                System.exit(0);
            }
        });
        SpannableString spannableString = new SpannableString("宝贝听听将采用严格监控数据安全的措施来保护您个人信息的安全。\n在您使用宝贝听听前，请您认真阅读并了解《用户服务协议》和《用户隐私协议》，点击“同意并继续使用”，即表示您和您的监护人已经阅读并且已经同意全部条款；\n对此您也可以选择“退出并关闭APP”，宝贝听听将无法继续为您提供服务。");
        // Offsets are character indices into the string above: 50 to 58 cover the first bracketed
        // title (8 characters, brackets included) and 59 to 67 cover the second. Any edit to the
        // text before these titles must shift all four ranges, or the colour and tap areas will
        // land on the wrong words.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#009ad6")), 50, 58,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // The top activity from ActivityUtils serves as the intent's context, but the
                // launch itself goes through this activity's startActivity.
                Intent intent = new Intent(ActivityUtils.getTopActivity(),WebviewActivity.class);
                intent.putExtra("title","用户服务协议");
                intent.putExtra("url","https://ting-app.example/web/news/clauseinfo.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //去除下划线
                ds.setUnderlineText(false);
            }
        },50, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#009ad6")), 59, 67,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityUtils.getTopActivity(),WebviewActivity.class);
                intent.putExtra("url","http://img.example/BabytingWeb/news/privacy_babyting.html");
                intent.putExtra("title","用户隐私协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //去除下划线
                ds.setUnderlineText(false);
            }
        },59, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        /*使TextView可点击，必须设置该属性*/
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        // The spans react to taps only because a LinkMovementMethod is installed on the view
        // first.
        tvInfo.setText(spannableString);
        TextView btnOk = (TextView) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                welcome.setVisibility(View.VISIBLE);
                welcome_first.setVisibility(View.GONE);

                // The flag is written before navigating, so the next launch takes the direct path
                // in onCreate even if this one is cut short.
                SharedPreferencesUtil.putBoolean("isChecked", true);
                Intent ting_startup = new Intent();
                ting_startup.setClass(BabyTingStartupActivity.this, BabyTingActivity.class);
                startActivity(ting_startup);
                finish();
            }
        });
    }

    /**
     * Asks for the runtime permissions only once consent is stored. It returns true when at least
     * one is missing and the request has been shown, and false when consent is absent or
     * everything is already granted.
     */
    private boolean requireSomePermission(){
        if(SharedPreferencesUtil.getBoolean("isChecked", false)){
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CALL_PHONE};
            if(!EasyPermissions.hasPermissions(ActivityUtils.getTopActivity(), perms)){
                EasyPermissions.requestPermissions(this, "请打开相关权限，保证程序正常运行", 0, perms);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent aNewIntent) {
        super.onNewIntent(aNewIntent);
        // setIntent makes later getIntent calls return this intent instead of the launch intent.
        setIntent(aNewIntent);
        if (aNewIntent != null) {
            // Any exception thrown while handling extras is caught and ignored, so a bad shortcut
            // payload never crashes the activity.
            try {
                String iEventClass = aNewIntent.getStringExtra("EVENT_CLASS_KEY");
                String iEventParam = aNewIntent.getStringExtra("EVENT_PARAM_KEY");
                ShortCutUtil.startShortCutActivity(this, iEventClass, iEventParam);

                // The shortcut extras are stripped once they have been passed on, so a later read
                // of the stored intent does not trigger the same shortcut again; the book-open
                // flag defaults to false when absent.
                aNewIntent.removeExtra("EVENT_CLASS_KEY");
                aNewIntent.removeExtra("EVENT_PARAM_KEY");

                //取值
                BookDetailFragment.setIsBookOpen(aNewIntent.getBooleanExtra("isBookOpen",false));

            } catch (Exception e) {

            }
        }
    }
}
