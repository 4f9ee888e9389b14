/*
 * Wraps any View as a two-state toggle by swapping between a normal and a checked drawable, using
 * the image for an ImageView and the background for other views. setDrawable must be called before
 * setChecked, otherwise both resource ids are still 0. The checked flag is only bookkeeping;
 * clicks do not flip it, so callers toggle through setChecked themselves.
 */
package com.pf.babytingrapidly.ui.view;

import android.view.View;
import android.widget.ImageView;

public class KPCheckBox
{
    private View mButton;
    private int mNormalDrawableRes;
    private int mCheckedDrawableRes;
    private boolean isChecked;

    public KPCheckBox(View btn)
    {
        this.mButton = btn;
    }

    /**
     * Also shows the normal drawable at once, without changing isChecked.
     */
    public void setDrawable(int normalRes, int checkRes)
    {
        this.mNormalDrawableRes = normalRes;
        this.mCheckedDrawableRes = checkRes;
        if(mButton instanceof ImageView){
            ((ImageView)mButton).setImageResource(mNormalDrawableRes);
        }else{
            mButton.setBackgroundResource(mNormalDrawableRes);
        }
    }

    public void setTag(Object tag)
    {
        if(null != mButton)
        {
            mButton.setTag(tag);
        }
    }

    public void setChecked(boolean checked)
    {
        if(checked)
        {
            if(mButton instanceof ImageView){
                ((ImageView) mButton).setImageResource(this.mCheckedDrawableRes);
            }else{
                mButton.setBackgroundResource(this.mCheckedDrawableRes);
            }
        }
        else
        {
            if(mButton instanceof ImageView){
                ((ImageView) mButton).setImageResource(this.mNormalDrawableRes);
            }else{
                mButton.setBackgroundResource(this.mNormalDrawableRes);
            }
        }
        // Recorded after the drawable swap; isChecked reports only what was last passed here.
        isChecked = checked;
    }

    /**
     * Like setClickable, this switches the drawable back to normal but leaves isChecked as it was,
     * so the flag and the picture can differ afterwards.
     */
    public void setEnabled(boolean enabled)
    {
        if(mButton instanceof ImageView){
            ((ImageView) mButton).setImageResource(this.mNormalDrawableRes);
        }else{
            mButton.setBackgroundResource(this.mNormalDrawableRes);
        }
        mButton.setEnabled(enabled);
    }

    public void setClickable(boolean clickable)
    {
        if(mButton instanceof ImageView){
            ((ImageView) mButton).setImageResource(this.mNormalDrawableRes);
        }else{
            mButton.setBackgroundResource(this.mNormalDrawableRes);
        }
        mButton.setClickable(clickable);
    }

    public View getButton()
    {
        return mButton;
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        mButton.setOnClickListener(listener);
    }

    public boolean isChecked()
    {
        return isChecked;
    }

    public int getVisibility()
    {
        return mButton.getVisibility();
    }
    public void setVisibility(int visibility)
    {
        mButton.setVisibility(visibility);
    }
}
