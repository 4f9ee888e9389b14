/*
 * Abstract base fragment that gives story lists shared UI helpers. These are a settings prompt
 * whose positive button opens SettingActivity, one reusable horizontal progress dialog, and a
 * header_story_bulk_operation list header that opens BatchOperateDialog and copies its result back
 * into the caller's list. The progress dialog is built lazily on the first show call and kept in
 * mPrgressDialog. Later shows reset it to 0 of 100, and setProgressDialog and
 * dismissProgressDialog act only while it is showing. A private helper hands an EditText to
 * SoftInputHandler, which focuses it and forces the soft keyboard open.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.SettingActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.app.VerticalImageSpan;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.BatchOperateDialog;
import com.pf.babytingrapidly.ui.view.ProgressBarDialog;

import java.util.ArrayList;

/**
 * 故事列表
 *
 */
public abstract class AbsStoryListFragment extends KPAbstractFragment {
    
    /**
     * Created on the first showSoftInput call with the activity current at that time, then reused.
     */
    private SoftInputHandler mSoftInputHandler;
    
    /**
     * Sending a message with a 1 ms delay, rather than acting inline, makes the focus and keyboard
     * request run in a later pass of the handler's looper.
     */
    private void showSoftInput(EditText oEdit){
        if(mSoftInputHandler == null){
            mSoftInputHandler = new SoftInputHandler(getActivity());
        }
        Message msg = new Message();
        msg.obj = oEdit;
        
        mSoftInputHandler.sendMessageDelayed(msg, 1);
    }
    
    /**
     * Shared by both showProgressDialog overloads and kept for the life of the fragment instance.
     */
    private ProgressBarDialog mPrgressDialog = null;
    
    /**
     * 显示仅在wifi下才能下载对话框
     */
    public void showOnlyDownloadInWifiDialog(){
        // Does nothing while the fragment is detached. The positive button starts SettingActivity,
        // and the negative button gets no listener.
        if(getActivity() != null){
            BTAlertDialog oDialog = new BTAlertDialog(getActivity());
            oDialog.setTitle("\u4ec5\u5728wifi\u7f51\u7edc\u4e0b\u624d\u80fd\u5f00\u59cb\u4e0b\u8f7d\uff01");
            oDialog.setPositiveButton("\u8bbe\u7f6e", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
            });
            oDialog.setNegativeButton("\u53d6\u6d88", null);
            oDialog.setCancelable(false);
            oDialog.show();
        }
    } 
    
    /**
     * 显示进度条对话框
     */
    protected void showProgressDialog(){
        if(getActivity() != null){
            
            // The style, message and flags are set only when the dialog is first built. Each later
            // call just resets it, so a run that stopped at 75 shows again from 0 of 100.
            if(mPrgressDialog == null){
                mPrgressDialog = new ProgressBarDialog(getActivity(), R.style.dialog);
                mPrgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mPrgressDialog.setIndeterminate(false);
                mPrgressDialog.setMessage("\u5bfc\u5165\u961f\u5217\u4e2d\u00b7\u00b7\u00b7");
                mPrgressDialog.setCancelable(false);
                mPrgressDialog.setCanceledOnTouchOutside(false);
                // Passes a cancel on to the onCancelDialogListener hook, which subclasses may
                // override.
                mPrgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelDialogListener();
                    }
                });
            }
            mPrgressDialog.setProgress(0);
            mPrgressDialog.setSecondaryProgress(0);
            mPrgressDialog.setMax(100);
            // An exception from show is swallowed. The dialog then stays hidden, and
            // setProgressDialog calls are ignored.
            try{
                mPrgressDialog.show();
            }catch (Exception e){}
        }
    }
    
    /**
     * 显示进度条对话框
     */
    protected void showProgressDialog(String oDate){
        if(getActivity() != null){
            
            // The message is set only when the dialog is first built, so oDate takes effect only
            // if no dialog exists yet. A later call with different text keeps the earlier message.
            if(mPrgressDialog == null){
                mPrgressDialog = new ProgressBarDialog(getActivity(), R.style.dialog);
                mPrgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mPrgressDialog.setIndeterminate(false);
                mPrgressDialog.setMessage(oDate);
                mPrgressDialog.setCancelable(false);
                mPrgressDialog.setCanceledOnTouchOutside(false);
                mPrgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelDialogListener();
                    }
                });
            }
            mPrgressDialog.setProgress(0);
            mPrgressDialog.setSecondaryProgress(0);
            mPrgressDialog.setMax(100);
            try{
                mPrgressDialog.show();
            }catch (Exception e){}
        }
    }
    /**
     * Does nothing if no dialog was built or it is already hidden.
     */
    protected void dismissProgressDialog(){
        if(mPrgressDialog != null && mPrgressDialog.isShowing()){
            mPrgressDialog.dismiss();
        }
    }
    
    /**
     * iRate is read against the max of 100 set at show time, so 50 fills half the bar. It is
     * ignored while the dialog is hidden.
     */
    protected void setProgressDialog(int iRate){
        if(mPrgressDialog != null && mPrgressDialog.isShowing()){
            mPrgressDialog.setProgress(iRate);
        }
    }
    
    /**
     * 对话框取消监听
     */
    protected void onCancelDialogListener(){
        
    }
    
    /**
     * 添加批量操作头部
     * @param oListView 列表
     * @param storyList 故事列表
     * @param oAdapter 适配器
     * @param iOption2 类型
     */
    protected final void addBatchOperateHeader(ListView oListView, final ArrayList<Story> storyList, final BaseAdapter oAdapter, final int iOption2, final Object...args){
        // Returns without adding a header if any of the three required arguments is null.
        if (oListView == null || storyList == null || oAdapter == null) {
            return;
        }
        // 添加批量操作头部
        View oHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.header_story_bulk_operation, oListView, false);
        Button btnBatchOperate = (Button) oHeadView.findViewById(R.id.btn_bulk_operation);
        SpannableString ss = new SpannableString("\u6279\u91cf\u64cd\u4f5c" + "  ");
        // 用ImageSpan显示图片
        VerticalImageSpan imgSpan = new VerticalImageSpan(getActivity(), R.drawable.icon_batch_operate);
        // The label ends in two spaces, and the image span covers only the last character. For a
        // label of length n, the span is [n+1, n+2), so the icon replaces the final space and the
        // first space keeps a gap before it.
        ss.setSpan(imgSpan, ss.length() - 1, ss.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        btnBatchOperate.setText(ss);
        // Changes the caller's storyList in place rather than replacing it, so the adapter backed
        // by that same list shows the new contents when notified. A null result empties the list.
        BatchOperateDialog.OnBatchResultListener oBatchLoader = new BatchOperateDialog.OnBatchResultListener() {
            @Override
            public void onResult(ArrayList<Story> iList) {
                storyList.clear();
                if (iList != null) {
                    storyList.addAll(iList);
                }
                oAdapter.notifyDataSetChanged();
            }
        };

        View.OnClickListener oClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog, handing it the live storyList and the varargs
                // unchanged.
                new BatchOperateDialog(getActivity(), iOption2, storyList, oBatchLoader, args).show();

            }
        };
        
        // This finds the same button as btnBatchOperate by looking up its id again.
        oHeadView.findViewById(R.id.btn_bulk_operation).setOnClickListener(oClick);
        oListView.addHeaderView(oHeadView);
    }
    
	/**
	 * Builds the same header as the overload above, and on each click also reports strUmeng
	 * through UmengReport when it is not empty. strUmeng must not be null, because equals is
	 * called on it. A call whose fifth argument is a String binds to this overload, because it is
	 * more specific than the Object varargs one.
	 */
	protected final void addBatchOperateHeader(ListView oListView,
			final ArrayList<Story> storyList, final BaseAdapter oAdapter,
			final int iOption, final String strUmeng, final Object... args) {
		if (oListView == null || storyList == null || oAdapter == null) {
			return;
		}
		View oHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.header_story_bulk_operation, oListView, false);
		Button btnBatchOperate = (Button) oHeadView.findViewById(R.id.btn_bulk_operation);
		SpannableString ss = new SpannableString("\u6279\u91cf\u64cd\u4f5c" + "  ");
		// 用ImageSpan显示图片
		VerticalImageSpan imgSpan = new VerticalImageSpan(getActivity(),
				R.drawable.icon_batch_operate);
		ss.setSpan(imgSpan, ss.length() - 1, ss.length(),
				SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
		btnBatchOperate.setText(ss);
		BatchOperateDialog.OnBatchResultListener oBatchLoader = new BatchOperateDialog.OnBatchResultListener() {
			@Override
			public void onResult(ArrayList<Story> iList) {
				storyList.clear();
				if (iList != null) {
					storyList.addAll(iList);
				}
				oAdapter.notifyDataSetChanged();
			}
		};
		View.OnClickListener oClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!strUmeng.equals("")){
					UmengReport.onEvent(strUmeng);
				}
				new BatchOperateDialog(getActivity(), iOption, storyList,
						oBatchLoader, args).show();
			}
		};
		oHeadView.findViewById(R.id.btn_bulk_operation)
				.setOnClickListener(oClick);
		oListView.addHeaderView(oHeadView);
	}
    
    /**
     * 软键盘显示工具
     *
     */
    public static class SoftInputHandler extends Handler{

        /**
         * Keeps a strong reference to the activity given at creation for as long as the handler
         * lives.
         */
        private Activity mActivity;
        /**
         * The no-argument super() binds the handler to the looper of the thread that creates it,
         * so messages are handled on that thread.
         */
        public SoftInputHandler(Activity oActivity) {
            super();
            mActivity = oActivity;
        }
        
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            // Messages whose obj is not a View are ignored. The view is focused first because
            // showSoftInput acts on the focused view, and SHOW_FORCED keeps the keyboard up until
            // it is explicitly hidden.
            if(mActivity != null && obj != null && obj instanceof View){
                View oView = (View) obj;
                oView.requestFocus();
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(oView, InputMethodManager.SHOW_FORCED);
            }
        }
        
    }
    
}
