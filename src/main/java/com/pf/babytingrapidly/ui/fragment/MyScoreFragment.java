/*
 * Shows the user's point balance and a list of point-earning tasks, both loaded by one
 * RequestGetPointInfo call made in onCreate and again on each retry or refresh. A successful
 * response writes the balance into mScores and refills mGetScoreTasks, which ScoreTaskAdapter
 * renders. Each unfinished task row gets an action button: recharge tasks either use a listener
 * set from outside or fetch a product list and open BTPayCostDialog, and share tasks start
 * sharing. A local broadcast on SCORE_TASK_BROADCAST_ACTION shows a toast and, unless the result
 * is a failure, reloads the data. onDestroyView cancels the pending request, unregisters the
 * receiver and clears the "key_new_score" preference.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.ProductInfo;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetPointInfo;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetProductInfo;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.view.BTPayCostDialog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

public class MyScoreFragment extends KPAbstractFragment implements UmengReport.UmengPage {

    private TextView mScores;

    private View mScoreLayout;
    private ListView mScoreTaskListView;
    private View mScoreTaskLayout;

    /**
     * Shared with the adapter, which is built over this same list, so each response clears and
     * refills it and then calls notifyDataSetChanged instead of replacing the reference.
     */
    private ArrayList<ScoreTask> mGetScoreTasks = new ArrayList<ScoreTask>();
    private ScoreTaskAdapter mScoreTaskAdapter;

    /**
     * Holds at most one request at a time; cancelRequest drops it before a new one is made and
     * when the view is destroyed.
     */
    private RequestGetPointInfo mRequestGetPointInfo;

    private ScoreTaskReceiver mScoreTaskReceiver;

    /**
     * When non-null, recharge buttons use this listener instead of requesting products;
     * configValue reads it on every row binding, so rows already bound keep their old listener
     * until they are bound again.
     */
    private View.OnClickListener mPayClickListener = null;

    /**
     * The only action ScoreTaskReceiver reacts to; senders are expected to put a "Result" string
     * extra and, for failures, a "Message" extra.
     */
    public static final String SCORE_TASK_BROADCAST_ACTION = "com.pf.babytingrapidly.score_task";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class runs its setup with this value already
        // in place.
        mBottomBarState = BabyTingActivity.BottomBarState.NONE;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_my_score);

        mScores = (TextView) findViewById(R.id.my_scores);
        mScoreLayout = findViewById(R.id.my_score_layout);
        mScoreTaskLayout = findViewById(R.id.my_score_task_layout);
        mScoreTaskListView = (ListView) findViewById(R.id.listview);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SCORE_TASK_BROADCAST_ACTION);
        mScoreTaskReceiver = new ScoreTaskReceiver();
        // The receiver is registered through the application context and is unregistered in
        // onDestroyView.
        LocalBroadcastManager.getInstance(BabyTingApplication.APPLICATION).registerReceiver(mScoreTaskReceiver, intentFilter);

        requestGetScores();
    }

    @Override
    public String getPageName() {
        return "我的积分";
    }

    @Override
    public void showAlertView(String aMeesage, View.OnClickListener aPositive) {
        // Both content views are hidden so the alert is not shown on top of stale data;
        // hideAlertView makes them visible again, while mScoreTaskLayout is left for the response
        // handler to decide.
        mScoreLayout.setVisibility(View.GONE);
        mScoreTaskListView.setVisibility(View.GONE);
        super.showAlertView(aMeesage, aPositive);
    }

    @Override
    public void hideAlertView() {
        super.hideAlertView();
        mScoreLayout.setVisibility(View.VISIBLE);
        mScoreTaskListView.setVisibility(View.VISIBLE);
    }

    private void cancelRequest() {
        if (mRequestGetPointInfo != null) {
            // The listener is detached as well, so a request that still completes after cancelling
            // cannot call the handler and touch the views.
            mRequestGetPointInfo.cancelRequest();
            mRequestGetPointInfo.setOnResponseListener(null);
            mRequestGetPointInfo = null;
        }
    }

    public void setmPayClickListener(View.OnClickListener aPayClickListener) {
        mPayClickListener = aPayClickListener;
    }

    public View.OnClickListener getPayClickListener() {
        return mPayClickListener;
    }

    /**
     * Without a network, it shows a tap-to-retry alert instead of requesting; otherwise it shows
     * the loading dialog, replaces any pending request and sends a new one asynchronously.
     */
    private void requestGetScores() {
        if (NetUtils.isNetConnected()) {
            showLoadingDialog();
            cancelRequest();

            mRequestGetPointInfo = new RequestGetPointInfo();
            mRequestGetPointInfo.setOnResponseListener(new ResponseHandler() {

                @Override
                public void onResponseError(int aCode, String aMessage, Object aRespnoseData) {
                    dismissLoadingDialog();
                    // 6 and 17: login has expired
                    if (aCode == 6 || aCode == 17) {
                    	MyScoreFragment.this.showToast("登录已过期，请重新登录");
                    	// Here the retry tap goes through the login manager's invalid-login
                    	// dialog, which is given requestGetScores as the action to run; nothing
                    	// happens if the fragment is no longer attached to an activity.
                    	showAlertView("获取积分信息失败\n请点击屏幕重试", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if(getActivity() != null){
									BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(getActivity(), new Runnable() {
										
										@Override
										public void run() {
											requestGetScores();
										}
									});
								}
							}
						});
                    } else {
                        showAlertView("获取积分信息失败\n请点击屏幕重试", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								requestGetScores();
							}
						});
                    }
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(Object... aResponse) {
                    dismissLoadingDialog();
                    hideAlertView();
                    // A response with fewer than two elements is ignored after the dialog and
                    // alert are cleared, so the balance and task list keep their previous values.
                    if (aResponse == null || aResponse.length < 2) {
                        return;
                    }
                    mScoreLayout.setVisibility(View.VISIBLE);
                    Object scores = aResponse[0];
                    // A balance that is not an Integer leaves the displayed number unchanged.
                    if (scores != null && scores instanceof Integer) {
                        int value = ((Integer) scores).intValue();
                        mScores.setText(String.valueOf(value));
                    }
                    Object scoreTasks = aResponse[1];
                    // Cleared before the check, so a missing or empty task list leaves the list
                    // empty and the task section hidden.
                    mGetScoreTasks.clear();
                    if (scoreTasks != null && scoreTasks instanceof ArrayList<?>
                            && ((ArrayList<ScoreTask>) scoreTasks).size() > 0) {
                        mScoreTaskLayout.setVisibility(View.VISIBLE);
                        mGetScoreTasks.addAll((ArrayList<ScoreTask>) scoreTasks);

                        if (mScoreTaskAdapter == null) {
                            // If the fragment is detached when the first data arrives, no adapter
                            // is created; the list stays filled and the next successful response
                            // creates the adapter.
                            if (getActivity() == null) {
                                return;
                            }
                            mScoreTaskAdapter = new ScoreTaskAdapter(getActivity(), mGetScoreTasks,
                                    MyScoreFragment.this);
                            mScoreTaskListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            mScoreTaskListView.setAdapter(mScoreTaskAdapter);
                        } else {
                            mScoreTaskAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mScoreTaskLayout.setVisibility(View.GONE);
                    }
                }

            });
            mRequestGetPointInfo.excuteAsync();
        } else {
            showAlertView("当前无网络\n请连接网路后重试", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestGetScores();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        cancelRequest();
        LocalBroadcastManager.getInstance(BabyTingApplication.APPLICATION).unregisterReceiver(mScoreTaskReceiver);
        // Runs on every view destruction, whether or not the data ever loaded.
        SharedPreferencesUtil.putBoolean("key_new_score", false);
        super.onDestroyView();
    }

    /**
     * Plain data holder filled by the request; configValue treats taskType 0 as a recharge task, 1
     * as a share task and any other value as having no button.
     */
    public static class ScoreTask {
        public int taskDoneCount;
        public int taskTotalCount;
        public int taskType;
        public int taskScore;
        public String taskTitle;
    }

    private static class ScoreTaskAdapter extends AbsListViewAdapter {

        private MyScoreFragment mFrag;

        /**
         * At most one product request per adapter; cancelRequestProduct replaces it on each
         * recharge tap.
         */
        private RequestGetProductInfo mRequestGetProductInfo;

        private void cancelRequestProduct() {
            if (mRequestGetProductInfo != null) {
                mRequestGetProductInfo.cancelRequest();
                mRequestGetProductInfo.setOnResponseListener(null);
                mRequestGetProductInfo = null;
            }
        }

        /**
         * Fetches the purchasable products and opens BTPayCostDialog with them; without a network
         * it only shows a toast, and the loading dialog is shown only when a fragment is attached.
         */
        private void requestGetProduct() {
            if (NetUtils.isNetConnected()) {
                if (mFrag != null) {
                    mFrag.showLoadingDialog();
                }
                cancelRequestProduct();
                mRequestGetProductInfo = new RequestGetProductInfo();
                mRequestGetProductInfo.setOnResponseListener(new ResponseHandler() {

                    @Override
                    public void onResponseError(int aCode, String aMessage, Object aRespnoseData) {
                        if (mFrag != null) {
                            mFrag.dismissLoadingDialog();
                        }
                        ToastUtil.showToast("获取产品信息失败");

                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(Object... aResponse) {
                        if (mFrag != null) {
                            mFrag.dismissLoadingDialog();
                        }
                        // The first response element is taken as the product list.
                        ArrayList<ProductInfo> productList = (ArrayList<ProductInfo>) aResponse[0];
                        for (int i = 0; i < productList.size(); i++) {
                            // Removes only the first product whose ID matches, ignoring case; for
                            // example [A, com.pf.BabyTing.1, B] becomes [A, B].
                            if (productList.get(i).productID.equalsIgnoreCase("com.pf.BabyTing.1")) {
                                productList.remove(i);
                                break;
                            }
                        }
                        // Checked after filtering, so no dialog is built without an activity.
                        if (mActivity == null) {
                            return;
                        }
                        // A list left empty by the filtering gets the same failure toast as a
                        // request error.
                        if (productList.size() > 0) {
                            BTPayCostDialog dialog = new BTPayCostDialog(mActivity, productList, null);
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        } else {
                            ToastUtil.showToast("获取产品信息失败");
                        }

                    }

                });
                mRequestGetProductInfo.excuteAsync();
            } else {
                ToastUtil.showToast("当前无网络");
            }
        }

        public ScoreTaskAdapter(Activity aActivity, ArrayList aDataList, MyScoreFragment aFrag) {
            super(aActivity, aDataList);
            mFrag = aFrag;
        }

        @Override
        public View createNewsConvertView(final int aPosition, ViewGroup aParent) {
            // Inflated without a parent; each row's views are set afterwards in configValue.
            return mActivity.getLayoutInflater().inflate(R.layout.score_task_item, null);
        }

        @Override
        public void configValue(final int aPosition, View aConvertView) {
            ScoreTask task = (ScoreTask) getItem(aPosition);
            if (task != null) {
                TextView taskCount = (TextView) aConvertView.findViewById(R.id.task_count);
                // Shows progress as done over total, for example 2 done of 3 gives "2/3".
                taskCount.setText(task.taskDoneCount + "/" + task.taskTotalCount);
                TextView taskScore = (TextView) aConvertView.findViewById(R.id.task_score);
                taskScore.setText(task.taskScore + "积分");
                TextView taskName = (TextView) aConvertView.findViewById(R.id.task_name);
                taskName.setText(task.taskTitle);
                Button doTask = (Button) aConvertView.findViewById(R.id.btn_do_task);
                // A finished task keeps its label but the button is disabled; the listener from an
                // earlier binding may remain, but a disabled button does not fire it.
                if (task.taskDoneCount >= task.taskTotalCount) {
                    doTask.setVisibility(View.VISIBLE);
                    doTask.setEnabled(false);
                    if (task.taskType == 0) {
                        doTask.setText("去充值");
                    } else if (task.taskType == 1) {
                        doTask.setText("去分享");
                    } else {
                        doTask.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (task.taskType == 0) {
                        doTask.setText("去充值");
                        doTask.setVisibility(View.VISIBLE);
                        doTask.setEnabled(true);
                        // An external pay listener takes precedence over the built-in product
                        // request.
                        if (mFrag.getPayClickListener() != null) {
                            doTask.setOnClickListener(mFrag.getPayClickListener());
                        } else {
                            doTask.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    requestGetProduct();
                                }
                            });
                        }
                        // Reported each time a recharge row is bound, not when the button is
                        // clicked.
                        UmengReport.onEvent("51011");
                    } else if (task.taskType == 1) {
                        doTask.setText("去分享");
                        doTask.setVisibility(View.VISIBLE);
                        doTask.setEnabled(true);
                        doTask.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ShareController.shareBabyTing(mActivity);
                            }
                        });
                        UmengReport.onEvent("51013");
                    } else {
                        doTask.setVisibility(View.INVISIBLE);
                        // Rows are recycled, so the listener from a previous task is cleared along
                        // with hiding the button.
                        doTask.setOnClickListener(null);
                    }
                }
            }
        }
    }

    private class ScoreTaskReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context aContext, Intent aIntent) {

            // Only intents with the score-task action are handled; any other action is ignored.
            if (aIntent != null && aIntent.getAction().equals(SCORE_TASK_BROADCAST_ACTION)) {
                Bundle data = aIntent.getExtras();
                if (data != null) {
                    String result = data.getString("Result");
                    // Compared ignoring case; a failure with an empty or missing Message shows
                    // nothing, while any other Result text is shown as a toast and triggers a
                    // reload.
                    if (result.equalsIgnoreCase("Failed")) {
                        String extra = data.getString("Message");
                        if (extra != null && extra.length() > 0) {
                            ToastUtil.showToast(extra);
                        }
                    } else {
                        ToastUtil.showToast(result);
                        requestGetScores();
                    }
                }
            }
        }
    };
}
