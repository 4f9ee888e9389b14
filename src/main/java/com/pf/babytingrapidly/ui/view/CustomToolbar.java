/*
 * Toolbar subclass that inflates the toolbar layout into itself and exposes its title, the two
 * side icons and three follow labels as public fields that callers change directly. showAttStatus
 * switches which follow label is visible from a numeric relation status.
 */
package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.UserInfo;

public class CustomToolbar extends Toolbar{
    private View root;
    public TextView title;
    public ImageView left;
    public ImageView right;
    public TextView tv_addFollow;
    public TextView tv_cancelFollow;
    public TextView tv_hxFollow;

    public CustomToolbar(Context context) {
        this(context,null);
    }
    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public CustomToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init() {
        // The layout is inflated with no parent so its views can be looked up first; addView below
        // is what makes them appear inside the toolbar.
        root=inflate(getContext(), R.layout.toolbar,null);
        title= (TextView) root.findViewById(R.id.toolbar_title);
        left= (ImageView) root.findViewById(R.id.toolbar_left);
        right= (ImageView) root.findViewById(R.id.toolbar_right);

        tv_addFollow= (TextView) root.findViewById(R.id.tv_addfollow);
        tv_cancelFollow= (TextView) root.findViewById(R.id.tv_cancelfollow);
        tv_hxFollow= (TextView) root.findViewById(R.id.tv_hxfollow);
        addView(root);
    }

    public void hideRight(){
        right.setVisibility(View.GONE);
    }

    /**
     * 设置关系状态
     */
    public void showAttStatus(int attStatus){
        // A status that UserInfo does not count as followed shows only the add label. Status 1
        // shows only the hx label and status 2 shows only the cancel label. Any other followed
        // value leaves all three labels as they were.
        if(!UserInfo.isAttentioned(attStatus)){
            tv_addFollow.setVisibility(View.VISIBLE);
            tv_cancelFollow.setVisibility(View.GONE);
            tv_hxFollow.setVisibility(View.GONE);
        }else if(attStatus==1){
            tv_addFollow.setVisibility(View.GONE);
            tv_cancelFollow.setVisibility(View.GONE);
            tv_hxFollow.setVisibility(View.VISIBLE);
        }else if(attStatus==2){
            tv_addFollow.setVisibility(View.GONE);
            tv_cancelFollow.setVisibility(View.VISIBLE);
            tv_hxFollow.setVisibility(View.GONE);
        }
    }
}
