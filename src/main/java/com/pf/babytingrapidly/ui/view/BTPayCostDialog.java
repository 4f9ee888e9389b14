/*
 * Shows a payment dialog with up to six priced products laid out as two rows of three slots (left,
 * center, right, then the same with the _1 suffix). The constructor inflates the layout, sizes the
 * window to the full real screen height, scales the content to the screen width, and wires click
 * listeners. It then collects each slot's views into five parallel lists and calls initUI, which
 * fills or hides the slots from mProducts by index. Tapping a slot's icon dismisses this dialog
 * and opens a BTPayChooseDialog for the product at that index, reusing the same OnPayListener. The
 * custom area opens a BTPayCustomDialog instead, and the close image just dismisses.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.ProductInfo;
import com.pf.babytingrapidly.share.base.OnPayListener;
import com.pf.babytingrapidly.ui.controller.DialogController;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BTPayCostDialog implements View.OnClickListener {
    private Dialog mDialog;
    private Context mContext;
    private RelativeLayout mParentLayout;
    private OnPayListener mPayListener;

    private ImageView mLeftIcon;
    private ImageView mCenterIcon;
    private ImageView mRightIcon;
    private ImageView mLeftIcon1;
    private ImageView mCenterIcon1;
    private ImageView mRightIcon1;
    private ImageView mCloselBtn;

    private TextView mLeftBean;
    private TextView mCenterBean;
    private TextView mRightBean;
    private TextView mLeftBean1;
    private TextView mCenterBean1;
    private TextView mRightBean1;

    private TextView mLeftMoney;
    private TextView mCenterMoney;
    private TextView mRightMoney;
    private TextView mLeftMoney1;
    private TextView mCenterMoney1;
    private TextView mRightMoney1;

    private RelativeLayout mLeftRL;
    private RelativeLayout mCenterRL;
    private RelativeLayout mRightRL;
    private RelativeLayout mLeftRL1;
    private RelativeLayout mCenterRL1;
    private RelativeLayout mRightRL1;

    private TextView mLeftTitle;
    private TextView mCenterTitle;
    private TextView mRightTitle;
    private TextView mLeftTitle1;
    private TextView mCenterTitle1;
    private TextView mRightTitle1;

    private ImageView mLeftNew;
    private ImageView mCenterNew;
    private ImageView mRightNew;
    private ImageView mLeftNew1;
    private ImageView mCenterNew1;
    private ImageView mRightNew1;

    /**
     * The five arr* lists are parallel and hold exactly six entries in the order left, center,
     * right, left_1, center_1, right_1; index i in every list is the same on-screen slot and shows
     * mProducts.get(i).
     */
    ArrayList<TextView> arrBean;
    ArrayList<TextView> arrMoney;
    ArrayList<RelativeLayout> arrRL;
    ArrayList<TextView> arrTitle;
    ArrayList<ImageView> arrNewTag;

    /**
     * Held by reference and read both in initUI and later in onClick, where each icon maps to a
     * fixed index.
     */
    ArrayList<ProductInfo> mProducts;

    public BTPayCostDialog(Context context, ArrayList<ProductInfo> products, OnPayListener listener) {
        mContext = context;
        mPayListener = listener;
        // The window background is made transparent right away and the title feature is requested
        // before setContentView, because the platform rejects requestWindowFeature once content
        // has been set.
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.fragment_pay_costinfo);
        mProducts = products;
        mParentLayout = (RelativeLayout)mDialog.findViewById(R.id.pay_cost_layout);

        WindowManager windowService = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        View v = mDialog.findViewById(R.id.pay_cost_oper_layout);
        v.setOnClickListener(this);


        // This font is applied only to the bean and money text views below; the other texts keep
        // the layout's font.
        Typeface type = Typeface.createFromAsset(getContext().getAssets(),"AvenirNextHeavyIt.ttf");

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        Point point  = new Point();
        // getRealSize gives the full physical pixel size including system bars, so the dialog
        // height set below covers the whole screen rather than just the app area.
        display.getRealSize(point);
        //得到当前屏幕的尺寸
        //如何对Dialog高度进行设置
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = point.y;
        window.setAttributes(attributes);

        // The scale is the screen width in dp divided by 4, times 3.4, divided by 404. For
        // example, 1080 px at density 3 is 360 dp, and 360 / 4 * 3.4 / 404 ≈ 0.757, so the content
        // is drawn at about three quarters of its layout size. X and Y use the same factor so the
        // proportions are kept.
        mParentLayout.setScaleX((float)((point.x / realMetrics.density / 4.0f) * 3.4/ 404));
        mParentLayout.setScaleY((float)((point.x / realMetrics.density / 4.0f) * 3.4/ 404));

        // No case in onClick matches this id or pay_cost_oper_layout, so a tap on either one
        // reaches the default branch and does nothing; the dialog stays open.
        mParentLayout.setOnClickListener(this);

        mLeftIcon = (ImageView)mDialog.findViewById(R.id.left_icon);
        mLeftIcon.setOnClickListener(this);
        mCenterIcon = (ImageView)mDialog.findViewById(R.id.center_icon);
        mCenterIcon.setOnClickListener(this);
        mRightIcon = (ImageView)mDialog.findViewById(R.id.right_icon);
        mRightIcon.setOnClickListener(this);
        mLeftIcon1 = (ImageView)mDialog.findViewById(R.id.left_icon_1);
        mLeftIcon1.setOnClickListener(this);
        mCenterIcon1 = (ImageView)mDialog.findViewById(R.id.center_icon_1);
        mCenterIcon1.setOnClickListener(this);
        mRightIcon1 = (ImageView)mDialog.findViewById(R.id.right_icon_1);
        mRightIcon1.setOnClickListener(this);
        mCloselBtn = (ImageView)mDialog.findViewById(R.id.img_costclose);
        mCloselBtn.setOnClickListener(this);

        mLeftBean = (TextView)mDialog.findViewById(R.id.left_bean_money);
        mCenterBean = (TextView)mDialog.findViewById(R.id.center_bean_money);
        mRightBean = (TextView)mDialog.findViewById(R.id.right_bean_money);
        mLeftBean1 = (TextView)mDialog.findViewById(R.id.left_bean_money_1);
        mCenterBean1 = (TextView)mDialog.findViewById(R.id.center_bean_money_1);
        mRightBean1 = (TextView)mDialog.findViewById(R.id.right_bean_money_1);

        mLeftMoney = (TextView)mDialog.findViewById(R.id.left_money);
        mCenterMoney = (TextView)mDialog.findViewById(R.id.center_money);
        mRightMoney = (TextView)mDialog.findViewById(R.id.right_money);
        mLeftMoney1 = (TextView)mDialog.findViewById(R.id.left_money_1);
        mCenterMoney1 = (TextView)mDialog.findViewById(R.id.center_money_1);
        mRightMoney1 = (TextView)mDialog.findViewById(R.id.right_money_1);

        mLeftRL = (RelativeLayout)mDialog.findViewById(R.id.left_rl);
        mCenterRL = (RelativeLayout)mDialog.findViewById(R.id.center_rl);
        mRightRL = (RelativeLayout)mDialog.findViewById(R.id.right_rl);
        mLeftRL1 = (RelativeLayout)mDialog.findViewById(R.id.left_rl_1);
        mCenterRL1 = (RelativeLayout)mDialog.findViewById(R.id.center_rl_1);
        mRightRL1 = (RelativeLayout)mDialog.findViewById(R.id.right_rl_1);

        mLeftTitle = (TextView)mDialog.findViewById(R.id.left_title);
        mCenterTitle = (TextView)mDialog.findViewById(R.id.center_title);
        mRightTitle = (TextView)mDialog.findViewById(R.id.right_title);
        mLeftTitle1 = (TextView)mDialog.findViewById(R.id.left_title_1);
        mCenterTitle1 = (TextView)mDialog.findViewById(R.id.center_title_1);
        mRightTitle1 = (TextView)mDialog.findViewById(R.id.right_title_1);

        mLeftNew = (ImageView)mDialog.findViewById(R.id.left_new_tag);
        mCenterNew = (ImageView)mDialog.findViewById(R.id.center_new_tag);
        mRightNew = (ImageView)mDialog.findViewById(R.id.right_new_tag);
        mLeftNew1 = (ImageView)mDialog.findViewById(R.id.left_new_tag_1);
        mCenterNew1 = (ImageView)mDialog.findViewById(R.id.center_new_tag_1);
        mRightNew1 = (ImageView)mDialog.findViewById(R.id.right_new_tag_1);

        mLeftBean.setTypeface(type);
        mCenterBean.setTypeface(type);
        mRightBean.setTypeface(type);
        mLeftBean1.setTypeface(type);
        mCenterBean1.setTypeface(type);
        mRightBean1.setTypeface(type);

        mLeftMoney.setTypeface(type);
        mCenterMoney.setTypeface(type);
        mRightMoney.setTypeface(type);
        mLeftMoney1.setTypeface(type);
        mCenterMoney1.setTypeface(type);
        mRightMoney1.setTypeface(type);

        arrBean = new ArrayList<>();
        arrBean.add(mLeftBean);
        arrBean.add(mCenterBean);
        arrBean.add(mRightBean);
        arrBean.add(mLeftBean1);
        arrBean.add(mCenterBean1);
        arrBean.add(mRightBean1);

        arrMoney = new ArrayList<>();
        arrMoney.add(mLeftMoney);
        arrMoney.add(mCenterMoney);
        arrMoney.add(mRightMoney);
        arrMoney.add(mLeftMoney1);
        arrMoney.add(mCenterMoney1);
        arrMoney.add(mRightMoney1);

        arrRL = new ArrayList<>();
        arrRL.add(mLeftRL);
        arrRL.add(mCenterRL);
        arrRL.add(mRightRL);
        arrRL.add(mLeftRL1);
        arrRL.add(mCenterRL1);
        arrRL.add(mRightRL1);

        arrTitle = new ArrayList<>();
        arrTitle.add(mLeftTitle);
        arrTitle.add(mCenterTitle);
        arrTitle.add(mRightTitle);
        arrTitle.add(mLeftTitle1);
        arrTitle.add(mCenterTitle1);
        arrTitle.add(mRightTitle1);

        arrNewTag = new ArrayList<>();
        arrNewTag.add(mLeftNew);
        arrNewTag.add(mCenterNew);
        arrNewTag.add(mRightNew);
        arrNewTag.add(mLeftNew1);
        arrNewTag.add(mCenterNew1);
        arrNewTag.add(mRightNew1);

        RelativeLayout layoutCustom = (RelativeLayout)mDialog.findViewById(R.id.layout_pay_cost_custom);
        layoutCustom.setOnClickListener(this);

        // Must run last, because it indexes into the arr* lists that are filled just above.
        initUI();
    }

    /**
     * Loops over all six slots. Slot i shows mProducts.get(i) when that index exists; otherwise
     * the whole slot is made INVISIBLE, so it still takes its space in the row, and its title is
     * removed. Products after the sixth are never shown, and an empty list hides all six slots.
     */
    private void initUI(){
        for(int i=0;i<6;i++){
            if(i<mProducts.size()){
                ProductInfo pro=mProducts.get(i);
                // Prices are stored in hundredths. A price of 600 becomes 6.0 and is formatted by
                // "##0.00" to "6.00", shown as "¥ 6.00"; a price of 5 gives "0.05".
                float num=(float)((double)pro.price/100.00);
                DecimalFormat fnum=new DecimalFormat("##0.00");
                String dd=fnum.format(num);
                // Shows the bean count, falling back to the raw price value when bean is 0.
                arrBean.get(i).setText(String.valueOf(pro.bean==0?pro.price:pro.bean));
                arrMoney.get(i).setText("¥ "+dd);
                if(pro.praise>0){
                    SpannableStringBuilder spannable = new SpannableStringBuilder();
                    spannable.append("额外赠送");
                    spannable.append(String.valueOf(pro.praise));
                    spannable.append("个宝贝豆");
                    // The span bounds depend on the fixed lengths of the two Chinese phrases, four
                    // characters each. With praise = 30, len is 2: characters 0–4 are black, the
                    // digits 4–6 take the praise color, and 6–10 are black again. Changing either
                    // phrase means changing these offsets.
                    int len=String.valueOf(pro.praise).length();
                    spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pay_black)),0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_praise)),4,len+4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pay_black)),len+4,len+8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    arrTitle.get(i).setText(spannable);
                }else{
                    arrTitle.get(i).setVisibility(View.GONE);
                    arrNewTag.get(i).setVisibility(View.INVISIBLE);
                }
            }else{
                arrRL.get(i).setVisibility(View.INVISIBLE);
                arrTitle.get(i).setVisibility(View.GONE);
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancelable) {
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mDialog.setOnCancelListener(onCancelListener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        mDialog.setOnKeyListener(onKeyListener);
    }

    /**
     * DialogController decides how the dialog is shown. Any exception it throws is caught and
     * dropped, so a failed show leaves the dialog hidden with nothing reported to the caller.
     */
    public void show() {
        try {
            DialogController.showDialog(mDialog);
        } catch (Exception e) {}
    }

    /**
     * Reports false if querying the dialog throws, not only when it is hidden.
     */
    public boolean isShowing() {
        try {
            return mDialog.isShowing();
        } catch (Exception e) {
            return false;
        }
    }

    public void dismiss() {
        try {
            mDialog.dismiss();
        } catch (Exception e) {}
    }

    /**
     * Each product case first dismisses this dialog, then opens a BTPayChooseDialog for a fixed
     * list index: left 0, center 1, right 2, left_1 3, center_1 4, right_1 5. This matches the
     * order of the arr* lists. Every one passes 1 as the third argument, while the custom dialog
     * passes the typed number in that position. The new dialogs are made cancelable by back press
     * and by an outside touch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_costclose:
                dismiss();
                break;
            case R.id.left_icon:
                dismiss();
                BTPayChooseDialog dialogLeft = new BTPayChooseDialog(mContext, mProducts.get(0), 1, mPayListener);
                dialogLeft.setCancelable(true);
                dialogLeft.setCanceledOnTouchOutside(true);
                dialogLeft.show();
                break;
            case R.id.left_icon_1:
                dismiss();
                BTPayChooseDialog dialogLeft1 = new BTPayChooseDialog(mContext, mProducts.get(3), 1, mPayListener);
                dialogLeft1.setCancelable(true);
                dialogLeft1.setCanceledOnTouchOutside(true);
                dialogLeft1.show();
                break;
            case R.id.center_icon:
                dismiss();
                BTPayChooseDialog dialogCenter = new BTPayChooseDialog(mContext, mProducts.get(1), 1, mPayListener);
                dialogCenter.setCancelable(true);
                dialogCenter.setCanceledOnTouchOutside(true);
                dialogCenter.show();
                break;
            case R.id.center_icon_1:
                dismiss();
                BTPayChooseDialog dialogCenter1 = new BTPayChooseDialog(mContext, mProducts.get(4), 1, mPayListener);
                dialogCenter1.setCancelable(true);
                dialogCenter1.setCanceledOnTouchOutside(true);
                dialogCenter1.show();
                break;
            case R.id.right_icon:
                dismiss();
                BTPayChooseDialog dialogRight = new BTPayChooseDialog(mContext, mProducts.get(2), 1, mPayListener);
                dialogRight.setCancelable(true);
                dialogRight.setCanceledOnTouchOutside(true);
                dialogRight.show();
                break;
            case R.id.right_icon_1:
                dismiss();
                BTPayChooseDialog dialogRight1 = new BTPayChooseDialog(mContext, mProducts.get(5), 1, mPayListener);
                dialogRight1.setCancelable(true);
                dialogRight1.setCanceledOnTouchOutside(true);
                dialogRight1.show();
                break;
            // Replaces this dialog with the free-amount dialog and hands it the same listener, so
            // a purchase made there reports to the same callback.
            case R.id.layout_pay_cost_custom:
                dismiss();
                BTPayCustomDialog dialog = new BTPayCustomDialog(mContext, mPayListener);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;

            default:
                break;
        }
    }
}
