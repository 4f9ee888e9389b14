/*
 * Wraps a Dialog built from a layout with a title, info text, a checkbox with its label, and three
 * text buttons, exposing chainable setters for them. The dialog and widget references are built
 * once in the constructor. This only happens when the activity is non-null and not finishing;
 * otherwise every reference stays null and each setter, show and dismiss does nothing. A click on
 * any button first dismisses the dialog, then maps the view id to a WhichButton and passes it to
 * the listener if one is set.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.utils.ScreenUtil;

/**
 * 
 * 三个按钮的对话框.<br>
 */
public class ThreeButtonDialog implements View.OnClickListener{

    /** 参数信息类 **/
    
    private Dialog mDialog = null;
    /**
     * Optional, and read only at click time, so replacing it affects later clicks only.
     */
    private OnButtonClickListener mListener = null;
    private Activity mActivity = null;
    
    /** 对话框的控件信息 **/
    
    private TextView mTitle = null;
    private View mTitleLine = null;
    private TextView mInfo = null;
    private TextView no_tip_tv = null;
    private TextView mFirstButton = null;
    private TextView mSecondButton = null;
    private TextView mThirdButton = null;
    private CheckBox mNoTipCheck = null;
    
    /** 构造函数 **/
    
    public ThreeButtonDialog(Activity iActivty) {
        // Must be assigned before init, which reads mActivity rather than its parameter.
        mActivity = iActivty;
        init(mActivity);
    }

    public ThreeButtonDialog(Activity iActivty, OnButtonClickListener iListener) {
        mActivity = iActivty;
        mListener = iListener;
        init(mActivity);
    }
    
    /**
     * 设置监听器的方法
     * @param iListener
     */
    public void setOnButtonClickListener(OnButtonClickListener iListener) {
        mListener = iListener;
    }
    
    /** 私有方法 **/
    
    /**
     * 初始化的方法
     * @param iActivty
     */
    @SuppressWarnings("deprecation")
	private void init(Activity iActivty) {
        
        // Keeps init from building a second dialog and skips building one for an activity that is
        // already finishing.
        if (mDialog == null && mActivity != null && !mActivity.isFinishing()) {
            
            mDialog = new Dialog(mActivity, R.style.dialog);
            Window dialogWindow = mDialog.getWindow();
            if(dialogWindow !=    null){
            	dialogWindow.setWindowAnimations(R.style.dialog_zoom_in_zoom_out);
            }
            mDialog.setContentView(R.layout.dialog_three_btn);
            
            if(dialogWindow != null){
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                // Width is the dimension resource capped at the screen width less 60 pixels; e.g.
                // a 700px resource on a 720px-wide screen gives min(700, 660) = 660.
                int iRealW = mActivity.getResources().getDimensionPixelSize(R.dimen.dialog_width);
                int iW = ScreenUtil.getWidthPixels() - 60;
                if (iRealW > iW) {
                    iRealW = iW;
                }
                layoutParams.width = iRealW;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(layoutParams);
            }
            
            mTitle = (TextView) mDialog.findViewById(R.id.title);
            mTitleLine = mDialog.findViewById(R.id.title_line);
            mInfo = (TextView) mDialog.findViewById(R.id.info);
            mNoTipCheck = (CheckBox) mDialog.findViewById(R.id.no_tip);
            no_tip_tv = (TextView) mDialog.findViewById(R.id.no_tip_tv);
            mFirstButton = (TextView) mDialog.findViewById(R.id.btnFirst);
            mSecondButton = (TextView) mDialog.findViewById(R.id.btnSecond);
            mThirdButton = (TextView) mDialog.findViewById(R.id.btnThird);
            
            // All three buttons share this object as click handler; onClick tells them apart by
            // view id.
            mFirstButton.setOnClickListener(this);
            mSecondButton.setOnClickListener(this);
            mThirdButton.setOnClickListener(this);
        }
        
    }
    
    /** 外部方法 **/

    public ThreeButtonDialog setTitle(CharSequence iSequence) {
        
        // A null text leaves the title as laid out; a non-null one also forces it visible.
        if (iSequence != null && mTitle != null) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(iSequence);
        }
        
        return this;
    }
    
    public ThreeButtonDialog setInfo(CharSequence iSequence) {
        
        if (iSequence != null && mInfo != null) {
            mInfo.setText(iSequence);
        }
        
        return this;
    }
    
    public ThreeButtonDialog setCheckBoxVisibility(int visibility) {
        
        if (mNoTipCheck != null) {

            // The checkbox and its label are shown or hidden together; visibility takes a View
            // constant such as VISIBLE or GONE.
            mNoTipCheck.setVisibility(visibility);
            no_tip_tv.setVisibility(visibility);
        }
        
        return this;
    }
    
    public boolean isCheckBoxChecked() {
        
        // Returns false when the dialog was never built.
        if (mNoTipCheck != null) {
            return mNoTipCheck.isChecked();
        }
        
        return false;
    }
    
    public ThreeButtonDialog setButtonText(WhichButton iWhich, CharSequence iSequence) {
        
        // A null text leaves the button's current label unchanged.
        if (iSequence != null) {
        
            switch (iWhich) {
            case FIRST:
                if (mFirstButton != null) {
                    mFirstButton.setText(iSequence);
                }
                break;
            case SECOND:
                if (mSecondButton != null) {
                    mSecondButton.setText(iSequence);
                }
                break;
            case THIRD:
                if (mThirdButton != null) {
                    mThirdButton.setText(iSequence);
                }
                break;
            default:
                break;
            }
        }
        
        return this;
    }
    
    public ThreeButtonDialog setButtonVisible(WhichButton iWhich, boolean isVisible) {
        
        // Hidden buttons use GONE, so they take no space in the layout.
        switch (iWhich) {
        case FIRST:
            if (mFirstButton != null) {
                if (isVisible) {
                    mFirstButton.setVisibility(View.VISIBLE);
                }
                else {
                    mFirstButton.setVisibility(View.GONE);
                }
            }
            break;
        case SECOND:
            if (mSecondButton != null) {
                if (isVisible) {
                    mSecondButton.setVisibility(View.VISIBLE);
                }
                else {
                    mSecondButton.setVisibility(View.GONE);
                }
            }
            break;
        case THIRD:
            if (mThirdButton != null) {
                if (isVisible) {
                    mThirdButton.setVisibility(View.VISIBLE);
                }
                else {
                    mThirdButton.setVisibility(View.GONE);
                }
            }
            break;
        default:
            break;
        }
        
        return this;
    }
    
    @Override
    public void onClick(View v) {
        
        int iID = v.getId();
        // Starts as FIRST, so a view id matching none of the three cases is reported as FIRST.
        WhichButton iWhich = WhichButton.FIRST;
        
        // The dialog is closed before the listener runs, so anything the listener shows appears
        // after it.
        dismiss();
        
        switch (iID) {
            case R.id.btnFirst:
                iWhich = WhichButton.FIRST;
                break;
            case R.id.btnSecond:
                iWhich = WhichButton.SECOND;
                break;
            case R.id.btnThird:
                iWhich = WhichButton.THIRD;
                break;
            default:
                break;
        }
        
        if (mListener != null) {
            mListener.onButtonClick(iWhich);
        }
    }
    
    public void show() {
        // Both show and dismiss require a built dialog with a window; otherwise they return
        // silently.
        if (mDialog != null && mDialog.getWindow() != null) {
            mDialog.show();
        }
    }
    
    public void dismiss() {
        
        if (mDialog != null && mDialog.getWindow() != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Both cancel options return this for chaining and are ignored when no dialog was built.
     */
    public ThreeButtonDialog setCanceledOnTouchOutside(boolean cancel){
    	if (mDialog != null) {
			mDialog.setCanceledOnTouchOutside(cancel);
		}
    	return this;
    }
    
    public ThreeButtonDialog setCancelable(boolean cancel){
    	if (mDialog != null) {
    		mDialog.setCancelable(cancel);
		}
    	return this;
    }
    /** 接口 **/
    
    /**
     * 哪一个按钮
     * 
     */
    public enum WhichButton {
        FIRST, SECOND, THIRD,
    }
    
    /**
     * 点击监听器
     */
    public interface OnButtonClickListener {
        public void onButtonClick(WhichButton which);
    }
    
}
