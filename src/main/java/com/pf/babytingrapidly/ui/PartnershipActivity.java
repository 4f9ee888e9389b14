/*
 * Shows the content-partnership page: an HTML declaration followed by three contact lines, each
 * with a fixed character range underlined and each acting as a button. onClick dispatches on the
 * view id to a phone call, an email draft or a chat conversation started through TencentManager,
 * and shows a toast when that action fails.
 */
package com.pf.babytingrapidly.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.share.tencent.TencentManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.utils.ToastUtil;

public class PartnershipActivity extends KPAbstractCompatActivity implements View.OnClickListener {
    private final String PAGE_NAME = "内容合作";
    /**
     * A single builder reused by getTextString, so each call overwrites the Spannable returned by
     * the previous one.
     */
    private SpannableStringBuilder mSpannable = new SpannableStringBuilder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partnership);
        setTitle("内容合作");
        TextView partnershipDeclaration = (TextView) findViewById(R.id.partnership_declaration);
        // toString drops any styling on the resource text, and Html.fromHtml then turns the markup
        // in the string into spans.
        partnershipDeclaration.setText(Html.fromHtml(getResources().getText(R.string.partnership_declaration).toString()));
        TextView telphone = (TextView) findViewById(R.id.telphone);
        // The offsets are character positions in the layout text; each text must be at least as
        // long as the given end, or setSpan throws.
        underline(telphone, 7, 19);
        telphone.setOnClickListener(this);

        TextView mailbox = (TextView) findViewById(R.id.mailbox);
        underline(mailbox, 7, 26);
        mailbox.setOnClickListener(this);

        TextView qq = (TextView) findViewById(R.id.qq);
        underline(qq, 9, 18);
        qq.setOnClickListener(this);
    }

    /**
     * Rebuilds the text as a new SpannableStringBuilder with one UnderlineSpan over the range from
     * start to end, so any spans already on the view are lost.
     */
    private void underline(TextView view, int start, int end) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(view.getText().toString());
        CharacterStyle span = new UnderlineSpan();
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }

    private Spannable getTextString(String value, String name) {
        // Clears the shared builder and styles the whole value with a colour and an absolute pixel
        // size; the name parameter is not read.
        mSpannable.clear();
        mSpannable.append(value);
        mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_A)), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_2), false), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannable;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.telphone:
                try {
                    // ACTION_CALL dials directly, and the exception it raises when no activity
                    // handles the intent or the call permission is missing is caught and shown as
                    // a toast.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010-00000000"));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast("无法拨打电话");
                }
                break;
            case R.id.mailbox:
                try {
                    // SENDTO with a mailto URI limits the chooser to email apps; the subject is
                    // prefilled.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:partner@company.example"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "【内容合作】");
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast("无法发送邮件");
                }
                break;
            case R.id.qq:
                // A non-zero return code is treated as failure to open the conversation.
                int ret = TencentManager.getInstance().getTencent().startWPAConversation(this, "100000000", "");
                if (ret != 0) {
                    ToastUtil.showToast("打开QQ会话失败");
                }
                break;
        }
    }
}
