/*
 * Builds a comment bar from the comment_input_bar layout and switches it between two states with
 * the soft keyboard. While the keyboard is hidden it shows the comment count area and share icon;
 * while it is shown it shows only the submit button. The switching is driven by the IMEListener
 * callbacks from AndroidBug5497Workaround. A text watcher keeps submit enabled only for non-empty
 * text and caps input at 140 characters.
 */
package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.helper.AndroidBug5497Workaround;

public class KPInputBar extends FrameLayout implements AndroidBug5497Workaround.IMEListener
{
    private EditText editText;
    private TextView submitBtn;
    private View commentLay;
    private TextView commentCountTv;
    private ImageView shareIv;

    public KPInputBar(Context context)
    {
        this(context, null);
    }

    public KPInputBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public KPInputBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public KPInputBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView()
    {
        // Attaches the inflated layout to this frame so the lookups below search it; a missing id
        // leaves a null field that fails at its first use.
        LayoutInflater.from(getContext()).inflate(R.layout.comment_input_bar, this, true);
        editText = (EditText) findViewById(R.id.comment_input_et);
        submitBtn = (TextView) findViewById(R.id.submit_tv);
        commentLay = findViewById(R.id.comment_lay);
        commentCountTv = (TextView) findViewById(R.id.comment_count_tv);
        shareIv = (ImageView) findViewById(R.id.comment_share_iv);

        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Counts raw characters, so whitespace-only text still enables submit; callers
                // read getTextTrimmed for the cleaned value.
                submitBtn.setEnabled(s.length() > 0);
                if(s.length() > 140)
                {
                    // Example: pasting 150 characters keeps the first 140 and puts the cursor at
                    // the end. The setText re-enters this callback with length 140, which passes
                    // the check, so it does not loop.
                    editText.setText(s.toString().substring(0,140));
                    editText.setSelection(140);
                    ToastUtil.showToast("最多输入140个字符");
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

    }

    public EditText getEditText()
    {
        return editText;
    }

    public TextView getSubmitBtn()
    {
        return submitBtn;
    }

    public View getCommentLay()
    {
        return commentLay;
    }

    public TextView getCommentCountTv()
    {
        return commentCountTv;
    }

    public ImageView getShareIv()
    {
        return shareIv;
    }

    public void showNormalState()
    {
        commentLay.setVisibility(View.VISIBLE);
        shareIv.setVisibility(View.VISIBLE);
        submitBtn.setVisibility(GONE);
    }

    public void showSubmitState()
    {
        commentLay.setVisibility(View.GONE);
        submitBtn.setVisibility(View.VISIBLE);
        shareIv.setVisibility(View.GONE);
    }

    public String getTextTrimmed()
    {
        return editText.getText().toString().trim();
    }

    @Override
    public void onIMEShow()
    {
        showSubmitState();
    }

    @Override
    public void onIMEHide()
    {
        showNormalState();
    }
}
