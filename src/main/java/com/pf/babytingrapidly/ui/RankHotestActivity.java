/*
 * Shows one ranking, taken from a serialized Ranked in the intent extras. The first three entries
 * fill a header with cover, name, author and age line, praise count and avatar, and the rest feed
 * the refreshable list through the adapter. Each onResume runs sendRequest, which picks a network
 * fetch (serverRequest) or the local database (localRequest) from connectivity and a stored
 * timestamp. Network callbacks only post messages to the handler, which clears isRequesting,
 * splits the result between header and list, and falls back to local data or a retry alert. onStop
 * cancels any request in flight, and header taps report an event and hand the rank's story IDs to
 * the playback controller.
 */
package com.pf.babytingrapidly.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Ranked;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.weiyun.RequestRankCommon;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.RankRecommendAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.common.RankCommonRow;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.view.KPCircleImageView;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RankHotestActivity extends KPAbstractCompatActivity
    implements UmengReport.UmengPage, OnClickListener{

    /**
     * Extras key under which the caller must put a serializable Ranked; if the extras or this
     * value are missing, onCreate finishes the activity without building any views.
     */
    public static final String KEY_RankedData = "KEY_RankedData";
    
    private final String PAGE_NAME = "企鹅秀排行榜更多";
    
    /**
     * The rank being shown; its id keys the server request, the timestamp lookup, the local
     * queries and the adapter, so every later method relies on onCreate having set it.
     */
    private Ranked curRanked;

    private View mHeaderView;
    
    private KPRefreshListView rankHotestListView;
    private RankRecommendAdapter rankHotestAdapter;
    /**
     * Entries from the fourth position on; the adapter is built over this list, so updates clear
     * and refill it in place and then call notifyDataSetChanged. Its size is also the only
     * emptiness test used before showing retry alerts.
     */
    private ArrayList<USStoryAndUserInfo> rankHotestList = new ArrayList<USStoryAndUserInfo>();
    /**
     * The first three entries, drawn by configHeader instead of the list.
     */
    private ArrayList<USStoryAndUserInfo> rankHotestFirst3List = new ArrayList<USStoryAndUserInfo>();
    
    
    private ImageView icon1, icon2, icon3;
    private TextView textName1, textName2, textName3, 
    		textDesc1, textDesc2, textDesc3;
    private TextView praise1, praise2, praise3;
    private KPCircleImageView photo1, photo2, photo3;
    
    
    
    /**
     * Entries asked for in one request starting at offset 0; with three going to the header, up to
     * 48 remain for the list.
     */
    private final int PAGE_SIZE = 51;
    
    private RequestRankCommon request;
    
    /**
     * What-code posted by onResponse, carrying the parsed list, possibly null, as obj.
     */
    private final int NET_REQUEST = 102;

    /**
     * What-code posted by onResponseError, carrying the error code in arg1 and the message in obj.
     */
    private final int NET_REQUEST_ERROR = 103;
    
    /**
     * Keeps serverRequest from starting a second fetch, for example a pull-down refresh while the
     * onResume fetch is running; both handler branches and onStop clear it.
     */
    private boolean isRequesting = false;
    /**
     * Reporting prefix and column from the extras; header taps send an event only when both are
     * non-empty.
     */
    private String mUmeng = "";
    private String mColumn = "";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        Bundle b = getIntent().getExtras();
        if (b != null) {
            curRanked = (Ranked)b.getSerializable(KEY_RankedData); 
            if (curRanked != null) {
            	mUmeng = b.getString("umeng", "");
                mColumn = b.getString("column", "");
                // Views are built only after the rank is confirmed, because everything below reads
                // curRanked.id or curRanked.name.
                setContentView(R.layout.common_list_layout);
                rankHotestListView = (KPRefreshListView) findViewById(R.id.listview); 
                rankHotestAdapter = new RankRecommendAdapter(this, rankHotestList, curRanked.id, false, true);
                rankHotestAdapter.setUmeng(mUmeng);
                rankHotestAdapter.setColumn(mColumn);
                rankHotestListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                rankHotestListView.setAdapter(rankHotestAdapter);   
                rankHotestListView.setPullDownToRefreshable(true);
                rankHotestListView.setOnPullDownToRefreshListener(
                        new KPRefreshListView.OnPullDownToRefreshListener() {
                            
                            @Override
                            public void pullDownToRefresh() {
                                serverRequest();
                            }
                        });
                
                // Inflated with no parent and added as a list header so the top three scroll with
                // the rows; the views looked up below are filled only by configHeader.
                mHeaderView = this.getLayoutInflater().inflate(R.layout.rank_recommend_list_first_item, null);
                rankHotestListView.addHeaderView(mHeaderView);
                
                icon1 = (ImageView)mHeaderView.findViewById(R.id.usstory_icon_01);
                icon2 = (ImageView)mHeaderView.findViewById(R.id.usstory_icon_02);
                icon3 = (ImageView)mHeaderView.findViewById(R.id.usstory_icon_03);
                icon1.setOnClickListener(this);
                icon2.setOnClickListener(this);
                icon3.setOnClickListener(this);
                
                textName1 = (TextView)mHeaderView.findViewById(R.id.usstory_name_01);
                textName2 = (TextView)mHeaderView.findViewById(R.id.usstory_name_02);
                textName3 = (TextView)mHeaderView.findViewById(R.id.usstory_name_03);
                textDesc1 = (TextView)mHeaderView.findViewById(R.id.usstory_desc_01);
                textDesc2 = (TextView)mHeaderView.findViewById(R.id.usstory_desc_02);
                textDesc3 = (TextView)mHeaderView.findViewById(R.id.usstory_desc_03);
                photo1 = (KPCircleImageView)mHeaderView.findViewById(R.id.image_user_1);
                photo2 = (KPCircleImageView)mHeaderView.findViewById(R.id.image_user_2);
                photo3 = (KPCircleImageView)mHeaderView.findViewById(R.id.image_user_3);
                praise1 = (TextView)mHeaderView.findViewById(R.id.usstory_praise_01);
                praise2 = (TextView)mHeaderView.findViewById(R.id.usstory_praise_02);
                praise3 = (TextView)mHeaderView.findViewById(R.id.usstory_praise_03);
                setTitle(curRanked.name);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
    
    @Override
    public void onResume() {
        // Data is reloaded on every resume, not just on creation; checkRequestTime sends repeated
        // resumes inside the cache window to the database instead of the network.
        sendRequest();
        super.onResume();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
    
    /**
     * Fills as many header slots as rankHotestFirst3List has entries; with fewer than three, the
     * remaining slots are not cleared and keep what they last showed. Slot 1 uses the 582x582
     * cover, slots 2 and 3 the 210x210 one.
     */
    private void configHeader() {
    	if (rankHotestFirst3List != null) {
    		if (rankHotestFirst3List.size() > 0) {
	        	USStoryAndUserInfo usStoryAndUserInfo = rankHotestFirst3List.get(0);
	        	UserInfo iUser = usStoryAndUserInfo.userInfo;
	        	String imageUrl = usStoryAndUserInfo.usStory.get582X582PicUrl();
	        	ImageLoader.getInstance().displayBackground(imageUrl, icon1,
						R.drawable.ic_babyvoice480x480);
				String textStr1 = usStoryAndUserInfo.usStory.name;
				// The birthday is scaled by 1000 before getAgeString, so a stored 1500000000 is
				// passed as 1500000000000.
				String textDesc = iUser.author + "   "
						+ TimeUtil.getAgeString(iUser.birthday * 1000)
						+ "   ";
				textName1.setText(textStr1);
				textDesc1.setText(textDesc);
				praise1.setText(USStory.countControl(usStoryAndUserInfo.usStory.getPraise()));
				ImageLoader.getInstance().displayImage(iUser.get131Figure(),
						photo1, R.drawable.ic_babyvoice100x100);
        	}
			if (rankHotestFirst3List.size() > 1) {
	        	USStoryAndUserInfo usStoryAndUserInfo = rankHotestFirst3List.get(1);
	        	UserInfo iUser = usStoryAndUserInfo.userInfo;
	        	String imageUrl = usStoryAndUserInfo.usStory.get210X210PicUrl();
	        	ImageLoader.getInstance().displayBackground(imageUrl, icon2,
						R.drawable.ic_babyvoice480x480);
				String textStr1 = usStoryAndUserInfo.usStory.name;
				String textDesc = iUser.author + "   "
						+ TimeUtil.getAgeString(iUser.birthday * 1000)
						+ "   ";
				textName2.setText(textStr1);
				textDesc2.setText(textDesc);
				praise2.setText(USStory.countControl(usStoryAndUserInfo.usStory.getPraise()));
				ImageLoader.getInstance().displayImage(iUser.get131Figure(),
						photo2, R.drawable.ic_babyvoice100x100);
        	}
			if (rankHotestFirst3List.size() > 2) {
	        	USStoryAndUserInfo usStoryAndUserInfo = rankHotestFirst3List.get(2);
	        	UserInfo iUser = usStoryAndUserInfo.userInfo;
	        	String imageUrl = usStoryAndUserInfo.usStory.get210X210PicUrl();
	        	ImageLoader.getInstance().displayBackground(imageUrl, icon3,
						R.drawable.ic_babyvoice480x480);
				String textStr1 = usStoryAndUserInfo.usStory.name;
				String textDesc = iUser.author + "   "
						+ TimeUtil.getAgeString(iUser.birthday * 1000)
						+ "   ";
				textName3.setText(textStr1);
				textDesc3.setText(textDesc);
				praise3.setText(USStory.countControl(usStoryAndUserInfo.usStory.getPraise()));
				ImageLoader.getInstance().displayImage(iUser.get131Figure(),
						photo3, R.drawable.ic_babyvoice100x100);
        	}
        }
    }

    /**
     * Online, a fresh timestamp loads from the database and a stale or missing one shows the
     * loading dialog and fetches. Offline, it toasts, loads local data only if the list is empty,
     * and if the list is still empty hides it and shows an alert whose tap runs this method again.
     * Since only rankHotestList is checked, a rank with three or fewer stored entries still ends
     * in the alert.
     */
    private void sendRequest() {
        if (NetUtils.isNetConnected()) {
            if (checkRequestTime()) {
                showLoadingDialog();
                serverRequest();
            } else {
                localRequest();
            }
        } else {
            showToast(R.string.no_network_other);
            if (rankHotestList.size() <= 0) {
                localRequest();
            }
            if (rankHotestList.size() <= 0) {
                hideListView();
                showAlertView("当前无网络\n请点击屏幕重试", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sendRequest();
                    }
                });
            }
        }
    }
    
    /**
     * Returns at once while a fetch is running. Otherwise it cancels and detaches any earlier
     * request so its late callbacks post nothing, then starts a new one for offset 0 and PAGE_SIZE
     * entries; the callbacks only post messages, leaving all list and view work to the handler.
     */
    private void serverRequest() {
        if (isRequesting) {
            return;
        }
        hideAlertView();
        if(request != null) {
            request.cancelRequest();
            request.setOnResponseListener(null);
            request = null;
        }
        request = new RequestRankCommon(curRanked.id, 0, PAGE_SIZE, false);
        request.setOnResponseListener(new ResponseListener() {
            
            @Override
            public void onResponseError(int code, String msg, Object object) {
                handler.obtainMessage(NET_REQUEST_ERROR, code, 0, msg).sendToTarget();    
            }
            
            @Override
            public void onResponse(Object... objects) {
                ArrayList<USStoryAndUserInfo> tarList = null;
                if (objects != null && objects.length > 0) {
                    if(objects[0] instanceof HashMap) {
                        // The list is read from key "list" of a HashMap first argument; any other
                        // shape leaves tarList null, which the handler treats as no data.
                        tarList = (ArrayList<USStoryAndUserInfo>)((HashMap)objects[0]).get("list");
                    }
                }
                handler.obtainMessage(NET_REQUEST, tarList).sendToTarget();

            }
        });
        request.execute();
        isRequesting = true;
    }
        
    /**
     * Groups a flat list into rows of three, starting a new row at each index divisible by 3:
     * seven entries start rows at 0, 3 and 6, giving rows of 3, 3 and 1. A null or empty input
     * returns an empty list.
     */
    private ArrayList<RankCommonRow> packageItemData(ArrayList<USStoryAndUserInfo> tarList) {
        int totalCount = 0;
        if (tarList != null) {
            totalCount = tarList.size();
        }
        ArrayList<RankCommonRow> retList = new ArrayList<RankCommonRow>();
        RankCommonRow tarData = null;
        for (int i=0; i<totalCount; i++) {
            if (i % 3 == 0) {
                tarData = new RankCommonRow();
                retList.add(tarData);
            }
            tarData.row3.add(tarList.get(i));
        }
        return retList;
    }
    
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage (Message msg) {
            Object object = msg.obj;
            // On success the refresh indicator and dialog are dismissed and a non-null list
            // replaces both lists, indexes 0 to 2 going to the header: 51 entries give 3 header
            // items and 48 rows. A null result loads from the database only when the list is
            // empty, otherwise the current rows stay.
            if (msg.what == NET_REQUEST) {
                isRequesting = false;
                rankHotestListView.setPullDownToRefreshFinish();
                dismissLoadingDialog();
                if (object != null && object instanceof ArrayList<?>) {
                    showListView();
                    rankHotestList.clear();
                	rankHotestFirst3List.clear();
                    @SuppressWarnings("unchecked")
					ArrayList<USStoryAndUserInfo> tarList = (ArrayList<USStoryAndUserInfo>)object;
                    if (tarList != null) {
						for (int i = 0; i < tarList.size(); i++) {
							if (i < 3) {
								rankHotestFirst3List.add(tarList.get(i));
							} else {
								rankHotestList.add(tarList.get(i));
							}
						}
					}
                    configHeader();

                    if (rankHotestAdapter != null) {
                        rankHotestAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (rankHotestList.size() == 0) {
                        localRequest();
                    } 
                }
            } else if (msg.what == NET_REQUEST_ERROR) {
                isRequesting = false;
                rankHotestListView.setPullDownToRefreshFinish();
                dismissLoadingDialog();
                // For any code other than 54321 the message from obj, or a default, is shown in a
                // retry alert, but only when the list holds nothing; rows already loaded stay
                // visible.
                if (msg.arg1 != 54321) {
                    String errorMsg = "拉取信息失败";
                    if (object != null) {
                        errorMsg = object.toString();
                    }
                    if (rankHotestList.size() <= 0) {
                        hideListView();
                        showAlertView(errorMsg + "\n请点击屏幕重试", new OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                sendRequest();
                            }
                        });
                    }
                }
                // The list is made visible again only when no retry alert was shown just above.
                if (msg.arg1 == 54321 || rankHotestList.size() > 0) {
                    showListView();
                }
            }
        }
    };
    
    
    /**
     * Returns true, meaning fetch, when no timestamp is stored for command 539 and this rank, when
     * the stored time is not in the past (interval zero or negative), or when it is older than the
     * window. A timestamp ten minutes old gives 600000, so it returns false.
     */
    private boolean checkRequestTime() {
        boolean needRequest = true;
        TimeStamp requestTime = TimeStampSql.getInstance().findByCMDIdAndParamId(539, curRanked.id);
        if (requestTime != null) {
            long timeInterval = System.currentTimeMillis() - requestTime.requestTime;
            // cached data younger than 30 minutes is reused
            if (timeInterval > 0 && timeInterval < 1800000L) {
                needRequest = false;
            }
        }
        return needRequest;
    }
    
    /**
     * Replaces both lists with the stored entries in their relation order, split like a network
     * result, then shows the list and refreshes header and adapter even when nothing was found;
     * sendRequest hides it again in that case.
     */
    private void localRequest() {
        ArrayList<USStoryAndUserInfo> tarList = RankedUSStoryRelationSql.getInstance().findUSStoryByRankIdOrderByRankedUSStoryRelation_order_(curRanked.id);
        rankHotestList.clear();
        rankHotestFirst3List.clear();
        if (tarList != null) {
        	for (int i = 0; i < tarList.size(); i++) {
        		if (i < 3) {
        			rankHotestFirst3List.add(tarList.get(i));
        		} else {
        			rankHotestList.add(tarList.get(i));
        		}
        	}
        }
        showListView();
        configHeader();

        if (rankHotestAdapter != null) {
            rankHotestAdapter.notifyDataSetChanged();
        }
    }
    
    private void showListView() {
        // Dismissing the alert here keeps the alert and the list from being shown together.
        hideAlertView();
        if (rankHotestListView != null && rankHotestListView.getVisibility() != View.VISIBLE) {
            rankHotestListView.setVisibility(View.VISIBLE);
        }
    }
    
    private void hideListView() {
        if (rankHotestListView != null && rankHotestListView.getVisibility() == View.VISIBLE) {
            rankHotestListView.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onStop() {
        // Detaching the listener means no message reaches the handler after stop, so isRequesting
        // is reset here; otherwise it would stay true and every later serverRequest would return
        // early.
        if(request != null) {
            request.cancelRequest();
            request.setOnResponseListener(null);
            request = null;
            isRequesting = false;
            dismissLoadingDialog();
        }
        if (rankHotestListView != null) {
            rankHotestListView.setPullDownToRefreshFinish();
        }
        super.onStop();
    }

	@Override
	public void onClick(View v) {
		// Each header icon plays only when its slot holds an entry, and reports its slot number 1
		// to 3 as AUP when both reporting values are set.
		switch (v.getId()) {
		case R.id.usstory_icon_01:
			if (rankHotestFirst3List != null
					&& rankHotestFirst3List.size() > 0) {
				//上报
				USStoryAndUserInfo bean = rankHotestFirst3List.get(0);
				if (!mUmeng.equals("") && !mColumn.equals("")) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("CON", mColumn);
                    params.put("AUP", String.valueOf(1));
                    UmengReport.onEvent(mUmeng+"_audio", params);
                }
				playStory(0);
			}
			break;
		case R.id.usstory_icon_02:
			if (rankHotestFirst3List != null
					&& rankHotestFirst3List.size() > 1
					&& rankHotestFirst3List.get(1) != null) {
				//上报
				if (!mUmeng.equals("") && !mColumn.equals("")) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("CON", mColumn);
                    params.put("AUP", String.valueOf(2));
                    UmengReport.onEvent(mUmeng+"_audio", params);
                }
				playStory(1);
			}
			break;
		case R.id.usstory_icon_03:
			if (rankHotestFirst3List != null
					&& rankHotestFirst3List.size() > 2
					&& rankHotestFirst3List.get(2) != null) {
				//上报
				if (!mUmeng.equals("") && !mColumn.equals("")) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("CON", mColumn);
                    params.put("AUP", String.valueOf(3));
                    UmengReport.onEvent(mUmeng+"_audio", params);
                }
				playStory(2);
			}
			break;
		}
	}
	
	/**
	 * Story IDs are reloaded from the database rather than taken from the lists in memory, and
	 * position 0 to 2 indexes into them, relying on the query returning the rank's stories in the
	 * same order as the header slots.
	 */
	private void playStory(int position) {
		ArrayList<Long> iList = RankedUSStoryRelationSql.getInstance().findUSStoryIDsByRankId(curRanked.id);
		BabyShowListController.getInstance().setPlayList(iList, position);
		RecordPlayActivity.playRecord(RankHotestActivity.this, 0L);
		UmengReport.onEvent("44069");
	}
}
