/*
 * Runs a search screen that swaps between three views driven by one text box: hot-word lists with
 * history chips when the box is empty, a history or suggestion list while typing, and a four-tab
 * pager of result lists after a search. Typing fills the suggestion list through a per-key cache
 * and a delayed, rate-limited auto-complete request. Submitting from the button, the keyboard
 * action, a chip, a hot word or a suggestion clears stale results in every tab and makes the
 * current tab fetch. Each SearchResultPager owns its list, adapter, request and loading layout,
 * and refetches only when the box text differs from its last key or its list is empty. Hot words
 * live in a static cache that starts from preferences and is refreshed from the server.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.SearchKey;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.SearchKeySql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.AbsStoryServentRequest;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetHotWords;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetSearchAutoComplete;
import com.pf.babytingrapidly.net.http.jce.story.RequestSearchAll;
import com.pf.babytingrapidly.net.http.jce.story.RequestSearchByType;
import com.pf.babytingrapidly.net.http.sparta.SparteHttpRequest;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.recorder.SearchAudioRecord;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.threadpool.ThreadManager.ThreadRunnable;
import com.pf.babytingrapidly.ui.BabyTingActivity.BottomBarState;
import com.pf.babytingrapidly.ui.WebviewActivity;
import com.pf.babytingrapidly.ui.adapter.SearchAssociateKeysAdapter;
import com.pf.babytingrapidly.ui.adapter.SearchKeysAdapter;
import com.pf.babytingrapidly.ui.adapter.SearchResultAdapter;
import com.pf.babytingrapidly.ui.adapter.SearchResultAdapter.SearchResultItem;
import com.pf.babytingrapidly.ui.common.LoadingAlertLayout;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.view.FluidLayout;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.KPRefreshListView.OnPullUpToRefreshListener;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab.IViewPagerFragment;
import com.pf.babytingrapidly.utils.DisplayUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes clicks from the search and clear buttons itself; text changes, box clicks, keyboard
 * actions and page changes go to the inner Listeners object instead.
 */
public class SearchFragment extends AbsStoryListFragment implements OnClickListener, UmengReport.UmengPage {
    
    private final String PAGE_NAME = "搜索";
    
    /**
     * Both intervals are in milliseconds and are only used by updateAssociateKeysList: a
     * suggestion request waits at least REQUEST_DELAY, and starts no sooner than
     * REQUEST_MIN_INTERVAL after the previous one started.
     */
    private static final long REQUEST_MIN_INTERVAL = 1000;
    private static final long REQUEST_DELAY = 200;
    
    /**
     * These values do three jobs: each is the index of its pager in mPagers, and so its tab
     * position, and also the key into HOT_KEY_CACHE and mType2Key. The server-side type codes sent
     * by searchItemFromServer differ (3 album, 2 story, 4 user).
     */
    private static final int TYPE_ALL = 0;
    private static final int TYPE_ALBUM = 1;
    private static final int TYPE_STORY = 2;
    private static final int TYPE_WMUSER = 3;
    
    /**
     * Indexed by the TYPE_ constants. mCurrentPager starts at the "all" tab and is moved by
     * onPageSelected; updateData and forceUpdate act on it alone.
     */
    private SearchResultPager[] mPagers = new SearchResultPager[4];
    private SearchResultPager mCurrentPager = null;
    
    private EditText searchEditText;
    private TextView searchButton;
    private ImageButton clearButton;
    private LinearLayout rl_histoty;
    private FluidLayout flowlayout;
    private KPViewPagerTab mTabLayout;
    private ViewPager mViewPager;
    private KPRefreshListView mSearchKeyListView;
    private SearchAssociateKeysAdapter mAssociateKeysAdapter;
    private SearchKeysAdapter mSearchKeyAdapter;

    /**
     * Records which of the two adapters is bound to mSearchKeyListView. resetKeysListAdapter
     * compares against it to skip rebinding, and the suggestion response only shows its list while
     * the suggestion adapter is the current one.
     */
    private BaseAdapter mCurrentKeysAdapter; 
    

    private final String Text_Search = "搜索";
    private final String Text_Return = "取消";

    /**
     * Hint passed to newInstance. It is shown as the box hint and is searched for when the search
     * button is pressed on an empty box.
     */
    private String searchStr;
    
    /**
     * 最大的关键字数目
     */
    private final int MAX_KEYWORD_COUNT = 100;
    
    private Listeners mListeners = new Listeners();
    
    /**
     * mHandler holds the pending delayed suggestion request; removeCallbacksAndMessages(null)
     * drops it before a new one is posted. mLastRequestTime is stamped when a posted request
     * actually runs, not when it is scheduled.
     */
    private Handler mHandler = new Handler();
    private long mLastRequestTime = 0;
    
    /**
     * The extras are read back in onCreate: "hintStr" becomes searchStr and the box hint,
     * "visitPath" is passed along by the base class.
     */
    public static SearchFragment newInstance(String visitPath,String hintStr) {
        SearchFragment iFrament = new SearchFragment();
        iFrament.putExtra("visitPath", visitPath);
        iFrament.putExtra("hintStr", hintStr);
        return iFrament;
    }
    
    /**
     * True while the hot-word lists are shown instead of results; only showKeyWordFlow and
     * hideKeyWordFlow change it. onResume, the search button and onPageSelected read it to decide
     * whether results are on screen.
     */
    private boolean isKeyWordFlowShowed = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search);
        mBottomBarState = BottomBarState.NONE;
        searchStr = this.getStringExtra("hintStr", "");
        View searchLayout=findViewById(R.id.search_layout);
        // Looks up the platform's status bar height by resource name and uses it as the search
        // bar's top margin, so the bar sits below the status bar.
        int resourceId=getResources().getIdentifier("status_bar_height", "dimen", "android");
        int topSize=getResources().getDimensionPixelSize(resourceId);
        MarginLayoutParams layoutparams=(MarginLayoutParams) searchLayout.getLayoutParams();
        layoutparams.setMargins(0, topSize, 0, 0);
        searchLayout.requestLayout();
        // The search bar layout is shared, so the history icon, download icon and the outer search
        // button are hidden here.
        searchLayout.findViewById(R.id.history).setVisibility(View.INVISIBLE);
        searchLayout.findViewById(R.id.download_icon).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_search).setVisibility(View.GONE);
        mTabLayout = (KPViewPagerTab)findViewById(R.id.tab_layout);
        mTabLayout.setUnderlineColorResource(R.color.black);
        mTabLayout.setUnderlineColor(getResources().getColor(R.color.black));
        Log.e(">>>","" +mTabLayout.getUnderlineColor());
        mViewPager = (ViewPager)findViewById(R.id.viewpager);

        searchEditText = (EditText) findViewById(R.id.searchKey);
        /*使用默认关键字*/
        if (searchStr != null && !"".equals(searchStr)) {
            searchEditText.setHint(searchStr);
        } else{
            searchEditText.setHint("输入想听的故事吧");
        }
        
        searchButton = (TextView) findViewById(R.id.searchButton);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        // mListeners handles text edits, taps on the box and the keyboard's search action;
        // searchButton and clearButton are routed to this fragment's onClick.
        searchEditText.addTextChangedListener(mListeners);
        searchEditText.setOnClickListener(mListeners);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener(mListeners);
        
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.INVISIBLE);
        
        rl_histoty = (LinearLayout)findViewById(R.id.rl_histoty);
        flowlayout = (FluidLayout) findViewById(R.id.fluid_layout);
        flowlayout.setPadding(DisplayUtils.dip2px(getActivity(), 10),DisplayUtils.dip2px(getActivity(), 0),DisplayUtils.dip2px(getActivity(), 10),DisplayUtils.dip2px(getActivity(), 10));
        // Builds the history chips before the clear-history handler below is attached.
        initSearchKeyHistoty();
        
        ImageView search_history_del = (ImageView)findViewById(R.id.search_history_del);
        // Deletes every stored key first, then removes the chips and hides the history block only
        // if any chip was shown.
        search_history_del.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                SearchKeySql.getInstance().deleteAll();

                UmengReport.onEvent("search_history_clearbutton_click");
                if(flowlayout.getChildCount()>0){
                    flowlayout.removeAllViews();
                    rl_histoty.setVisibility(View.GONE);
                }

            }
        });
        
        mSearchKeyListView = (KPRefreshListView) findViewById(R.id.c_SearchKey);
        mSearchKeyListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The list starts on the stored-history adapter and resetKeysListAdapter records it as
        // current, so the first switch to suggestions really rebinds. The list stays hidden until
        // text is typed.
        mSearchKeyListView.setAdapter(mSearchKeyAdapter = new SearchKeysAdapter(getActivity(), SearchKeySql.getInstance().getSearchKeyCursor(null), true));
        resetKeysListAdapter(mSearchKeyAdapter);
        mSearchKeyListView.setVisibility(View.GONE);
        mAssociateKeysAdapter = new SearchAssociateKeysAdapter(getActivity(), null);
        
        // Both adapters put an ItemHolder tag on their rows, which is how the clicked SearchKey is
        // found. Setting the box text fires afterTextChanged first; the search then runs, and
        // updateData's showResultViewHideOther hides the key list again. A row with neither tag
        // still searches the current box text.
        mSearchKeyListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object tag = view.getTag();
                SearchKey data = null;
                if (tag instanceof SearchKeysAdapter.ItemHolder) {
                    data = ((SearchKeysAdapter.ItemHolder)tag).Data;
                }
                else if (tag instanceof SearchAssociateKeysAdapter.ItemHolder) {
                    data = ((SearchAssociateKeysAdapter.ItemHolder)tag).Data;
                }
                
                if (data != null) {
                    searchEditText.setText(data.SearchedKey);
                    searchEditText.requestFocus();
                    searchEditText.setSelection(data.SearchedKey.length());
                }
                
                invalidateResult();
                updateData();
                hideSoftInputWindow();
            }
        });
        
        // Each pager is stored at the index equal to its type, so the order of these assignments
        // does not change tab order: tab 0 all, 1 album, 2 story, 3 user.
        mPagers[0] = new SearchResultPager(getActivity(), TYPE_ALL, "全部");
        mPagers[2] = new SearchResultPager(getActivity(), TYPE_STORY, "故事");
        mPagers[1] = new SearchResultPager(getActivity(), TYPE_ALBUM, "专辑");
        mPagers[3] = new SearchResultPager(getActivity(), TYPE_WMUSER, "主播");
        mCurrentPager = mPagers[0];
        
        // With four pages and an offscreen limit of four, the ViewPager keeps every page's view
        // attached once it has been created.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        /*下划线的高度*/
        mTabLayout.setIndicatorHeight(10);
        mTabLayout.setUnderlineColorResource(R.color.text_color_blue);
        mTabLayout.setOnPageChangeListener(mListeners);
        
        // At this point no pager has views yet, so this mainly sets isKeyWordFlowShowed; each
        // pager's own onCreate shows its hot-word list later.
        showKeyWordFlow();
        
        dismissLoadingDialog();
        cancelHttpRequest();

        /*
         * 调起系统键盘
         */
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
                inputManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
        
        // The voice button is hidden but still wired: pressing starts recording and releasing
        // stops it and takes the recorded bytes. The upload runs on a new thread because
        // requestSparteSearch calls excuteSync for each chunk; null or empty data sends nothing.
        // Returning true consumes every touch event on the button.
        mBtnVoice = this.findViewById(R.id.btn_voice);
        mBtnVoice.setVisibility(View.GONE);
        mBtnVoice.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					SearchAudioRecord.getInstance().starRecording();
				}
				else if(event.getAction() == MotionEvent.ACTION_MOVE){
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					SearchAudioRecord.getInstance().stopRecord();
					final byte[] voiceData = SearchAudioRecord.getInstance().getVoiceData();
					/*此处要创建一个线程去做，避免当前线程阻塞*/
					Thread thread = new Thread(new Runnable(){
						@Override
						public void run() {
							if(voiceData == null|| voiceData.length <=0){
								return;
							}
							requestSparteSearch(voiceData);
						}
					});
					
					thread.start();
				}
				
				return true;
			}
		});
    }
    
    /**
     * Fills the static hot-word cache from preferences only when it is empty, so words cached by
     * an earlier instance or a server response are kept. A missing preference gives an empty
     * string, which refreshSearchKeyWordLayout skips.
     */
    @Override
    public Object[] doInAnimation(Bundle params) {
        if (HOT_KEY_CACHE.size() <= 0) {
            HOT_KEY_CACHE.put(TYPE_ALL, SharedPreferencesUtil.getString(mType2Key.get(TYPE_ALL), ""));
            HOT_KEY_CACHE.put(TYPE_ALBUM, SharedPreferencesUtil.getString(mType2Key.get(TYPE_ALBUM), ""));
            HOT_KEY_CACHE.put(TYPE_STORY, SharedPreferencesUtil.getString(mType2Key.get(TYPE_STORY), ""));
            HOT_KEY_CACHE.put(TYPE_WMUSER, SharedPreferencesUtil.getString(mType2Key.get(TYPE_WMUSER), ""));
        }
        return null;
    }
    
    @Override
    public void onDoInAnimationFinished(Object[] result) {
        updateKeyWordFlow();
        updateKeyWordList();
    }
    
    /**
     * 获得搜索历史记录
     */
    private void initSearchKeyHistoty(){
        ArrayList<SearchKey> tmpSearchKey = SearchKeySql.getInstance().findAll();

        flowlayout.removeAllViews();
        if(tmpSearchKey != null && tmpSearchKey.size()> 0){
            /*将搜索历史反转*/
            Collections.reverse(tmpSearchKey);
            /*显示搜索历史view*/
            rl_histoty.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);

            for(int i=0;i<tmpSearchKey.size();i++){
                final SearchKey data = tmpSearchKey.get(i);
                TextView tv = new TextView(getActivity());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
                tv.setGravity(Gravity.CENTER);
                int paddingy = DisplayUtils.dip2px(getActivity(), 7);
                int paddingx = DisplayUtils.dip2px(getActivity(), 7);
                tv.setPadding(paddingx, paddingy, paddingx, paddingy);
                tv.setBackground(getActivity().getResources().getDrawable(R.drawable.search_key_word_bg));

                // Labels are cut to seven characters: a ten-character key shows its first seven
                // followed by "...". Clicking still searches the full key held in data.
                if(data.SearchedKey.length() > 7){
                    tv.setText(data.SearchedKey.substring(0,7)+"...");
                }else{
                    tv.setText(data.SearchedKey);
                }

                tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        /*点击关键字
                         *1.设置输入框
                         *2.隐藏我们的搜索历史
                         *3.提交搜索请求
                         */
                        if(data != null){
                            UmengReport.onEvent("search_history_word_click", data.SearchedKey);
                            searchEditText.setText(data.SearchedKey);
                            searchEditText.requestFocus();
                            searchEditText.setSelection(data.SearchedKey.length());
                            // History is hidden before the search so it does not sit over the
                            // results; invalidateResult then clears the tabs whose last key
                            // differs before the current tab fetches.
                            rl_histoty.setVisibility(View.GONE);
                            invalidateResult();
                            updateData();
                            hideSoftInputWindow();
                        }
                    }
                });

                /*设置LayoutParams*/
                final FluidLayout.LayoutParams params = new  FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes raw pixels, unlike the dp-converted padding above.
                params.setMargins(10, 20, 10, 20);
                flowlayout.addView(tv,params);
            }
        }else{
            rl_histoty.setVisibility(View.GONE);
        }
    }
    
    /**
     * Does nothing offline. A stored update time under 600000 ms (ten minutes) old skips the
     * request; for example, one stored five minutes ago returns early. A stored 0 means no time
     * was saved, so the request is sent.
     */
    private void updateKeyWordList() {
        if (!NetUtils.isNetConnected()) {
            return;
        }
        
        long updateTime = SharedPreferencesUtil.getLong("key_search_keywords_updatetime", 0);
        if (updateTime > 0) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - updateTime < 600000) {
                return;
            }
        }
        
        requestKeyWordFromServer();
    }
    
    private View mBtnVoice = null;
    
	/**
	 * Sends the recording in 10240-byte chunks, each Base64-encoded without line breaks and sent
	 * with one session id and one time in seconds. seq is the chunk's byte offset, size its length
	 * and isLast is 1 only on the final chunk. For 25000 bytes the chunks are 0 (10240), 10240
	 * (10240) and 20480 (4520, last). A recognized "speech_text" is shown as a toast, as is any
	 * error message.
	 */
	private void requestSparteSearch(byte[] voiceData){
		String sessionId = UUID.randomUUID().toString();
		long posId = System.currentTimeMillis()/1000;
		
		int onceSize = 1024 * 10;
		int start = 0;
		int length = onceSize;
		byte[] data;
				
		while(true){
			int isLast = 0;
			int seq = start;
			/*判断当前是不是最后的包，如果是别越界了*/
			if(start + length >= voiceData.length){
				length = voiceData.length - start;
				isLast = 1;
			}
			
			int size = length;
			data = Arrays.copyOfRange(voiceData, start, start +length);
			String string = null;
			try {
				string = new String(Base64.encode(data, Base64.NO_WRAP), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}
			
			
			SparteHttpRequest sparteHttpRequest = new SparteHttpRequest(sessionId, posId, isLast, seq, size, string);
			sparteHttpRequest.setOnResponseListener(new ResponseHandler(){
				@Override
				public void onResponse(Object... response) {	
					
					String jsonData = (String)response[0];
					KPLog.i("SeachFragment", "jsonData=" + jsonData);
					try {
						JSONObject jsonObject = new JSONObject(jsonData);
						String speechText = jsonObject.getJSONObject("data").optString("speech_text");
						/*显示一下*/
						if(speechText != null && !speechText.equals("")){
							ToastUtil.showToast(speechText);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onResponseError(int aErrorCode, String aMsg,
						Object aRespnoseData) {
					ToastUtil.showToast(aMsg);
				}
			});
			
			// Chunks are sent in offset order, each from this worker thread.
			sparteHttpRequest.excuteSync(false, false, false, 0);
			
			/*判断是不是已经执行完毕了*/
			if(isLast == 1){
				return;
			}
			
			// Advances by the length just sent; the second check also ends the loop when the
			// offset reaches the end.
			start += length;
			
			if(start >= voiceData.length){
				return;
			}
		}
	}
    
    /**
     * Any earlier hot-word request is cancelled first. The response's first four elements are the
     * "|"-separated word strings for all, album, story and user; they replace the static cache
     * entries and every pager redraws its list. Errors are ignored, so the cached words stay on
     * screen. The response is not written back to preferences here.
     */
    private void requestKeyWordFromServer() {
        cancleRequestKeyWordFromServer();
        
        mRequestGetHotWords = new RequestGetHotWords();
        mRequestGetHotWords.setOnResponseListener(new ResponseHandler(){
            
            @Override
            public void onResponse(Object... aResponseData) {
                String key = (String) aResponseData[0];
                HOT_KEY_CACHE.put(TYPE_ALL, key);
                
                key = (String) aResponseData[1];
                HOT_KEY_CACHE.put(TYPE_ALBUM, key);
                
                key = (String) aResponseData[2];
                HOT_KEY_CACHE.put(TYPE_STORY, key);
                
                key = (String) aResponseData[3];
                HOT_KEY_CACHE.put(TYPE_WMUSER, key);
                
                updateKeyWordFlow();
            }
            
            @Override
            public void onResponseError(int aErrorCode, String aMsg, Object aRespnoseData) {  
                
            }
        });
        
        mRequestGetHotWords.excuteAsync();
    }
    
    /**
     * Cancels the request, detaches its listener and drops the reference, so a response that still
     * arrives finds no handler in this fragment.
     */
    private void cancleRequestKeyWordFromServer() {
        if (mRequestGetHotWords != null) {
            mRequestGetHotWords.cancelRequest();
            mRequestGetHotWords.setOnResponseListener(null);
            mRequestGetHotWords = null;
        }
    }
    
    /**
     * Stops every pager's loading view and request before the fragment closes.
     */
    @Override
    public void finish() {
        dismissLoadingDialog();
        cancelHttpRequest();
        super.finish();
    }
    
    /**
     * A book story is passed with an empty list, any other story with a list holding only itself;
     * the call then reports the play event.
     */
    private void playStory(Story story) {
        if (story != null) {
            ArrayList<Story> sigle = new ArrayList<Story>();
            if (!story.isBook()) {
                sigle.add(story);
            }
            StoryPlayController.getInstance().playStoryList(getActivity(), story, sigle, true);
            UmengReport.onEvent("44009");
        }
    }
    
    
    /*
     * 显示结果的view 
     */
    private void showResultViewHideOther() {
        dismissLoadingDialog();
        hideAlertView();
        hideKeyWordFlow();
        setButtomBarState(BottomBarState.PLAY_BAR);
        mSearchKeyListView.setVisibility(View.GONE);
        rl_histoty.setVisibility(View.GONE);
    }
    
    /**
     * Switches back to the empty-box view and rebuilds the history chips from the database, so
     * keys added by recent searches appear.
     */
    private void showKeyWordFlowHideOther() {
        dismissLoadingDialog();
        hideAlertView();
        setButtomBarState(BottomBarState.NONE);
        mSearchKeyListView.setVisibility(View.GONE);
        isKeyWordFlowShowed = true;
        showKeyWordFlow();
        initSearchKeyHistoty();
    }
    
    private boolean isFirstEnter = true;
    
    @Override
    public void onResume() {
        if (!isKeyWordFlowShowed && mSearchKeyListView.getVisibility() != View.VISIBLE) {
            mBottomBarState = BottomBarState.PLAY_BAR;
        }
        else {
            mBottomBarState = BottomBarState.NONE;
        }
        
        super.onResume();
        
        // When the player holds a current story that is also in the database, a type-5 item
        // wrapping the player's story is given to every pager; updateStory replaces an equal item
        // in place so the list reflects it.
        AudioClient iClient = StoryPlayController.getInstance().getClient();
        if(iClient != null){
            Story iStory = (Story)iClient.getCurItem();
            if(iStory != null){
                Story iStoryInDB = StorySql.getInstance().findStoryById(iStory.storyId, iStory.modeType);
                if(iStoryInDB != null){
                    iStoryInDB.albumId = iStory.albumId;
                    iStoryInDB.storyAlbum = iStory.storyAlbum;
                    iStoryInDB.albumOrder = iStory.albumOrder;
                    
                    SearchResultItem item = new SearchResultItem(5, iStory);
                    updateStory(item);
                }
            }
        }
        
        // The first resume follows onCreate, with nothing searched yet. Later resumes refresh the
        // current tab when the box holds a key, which is a no-op when its key and results are
        // unchanged; an empty box keeps the hot words and history.
        if (!isFirstEnter && !TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            updateData();
        }
        isFirstEnter = false;
        
        // Posted to run after the resume pass: the box is toggled invisible and visible and loses
        // focus, so it is not left focused on return.
        if (searchEditText != null) {
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    searchEditText.setVisibility(View.INVISIBLE);
                    searchEditText.setVisibility(View.VISIBLE);
                    searchEditText.clearFocus();
                }
            });
        }
    }
    
    @Override
    public void onPause() {
        hideSoftInputWindow();
        super.onPause();
            
    }
    
    @Override
    public void onDestroy() {
        cancleRequestAssociateKeysList();
        destroyPagers();
        cancleRequestKeyWordFromServer();
        super.onDestroy();
    }
    
    private void hideSoftInputWindow(){
        InputMethodManager im = (InputMethodManager)searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }
    
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        hideSoftInputWindow();
    }
    
    /**
     * updateData refetches only when the box key changed or the tab is empty; forceUpdate always
     * refetches the current tab.
     */
    private void updateData() {
        mCurrentPager.updateData(false);
    }
    private void forceUpdate() {
        mCurrentPager.updateData(true);
    }
    
    /**
     * Clears each pager whose last key differs from the box text, so the other tabs fetch when the
     * user swipes to them.
     */
    private void invalidateResult() {
        for (SearchResultPager iPager : mPagers) {
            iPager.invalidateResult();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.searchButton:{
            hideSoftInputWindow();
            String searchKey = searchEditText.getText().toString().trim();
            
            // An empty box falls back to the hint unless the button shows the cancel label. For
            // example, with a hint and an empty box showing "搜索", the box is filled with the hint
            // and the hint is searched.
            if ((searchKey != null && searchKey.equals("")) && !searchButton.getText().equals(Text_Return)){
                searchEditText.setText(searchStr);
                searchKey = searchStr;
            }
            
            // A non-empty key clears stale tabs and forces the current tab to refetch even when
            // its key is unchanged.
            if ((searchKey != null && !"".equals(searchKey))){
                invalidateResult();
                forceUpdate();
                UmengReport.onEvent("44006");
                WSDReport.onEvent("home_search_ok");
            }
            else if (isKeyWordFlowShowed) {
                searchButton.setText(Text_Search);
            }
            else{
                showKeyWordFlowHideOther();
                searchButton.setText(Text_Search);
            }
        }break;
        // setText("") already runs afterTextChanged's empty branch; the steps here repeat that
        // reset and dismiss the loading view once more.
        case R.id.search_clear:{
            searchEditText.setText("");
            cancelHttpRequest();
            setButtomBarState(BottomBarState.NONE);
            mSearchKeyListView.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
            rl_histoty.setVisibility(View.VISIBLE);
            showKeyWordFlowHideOther();
            dismissLoadingDialog();
        }break;
        }
    }
     
    /**
     * Static, so suggestions per typed key last for the whole process and are shared by every
     * instance. A key with no suggestions is cached as an empty list and is not requested again;
     * nothing in this class removes entries.
     */
    private static HashMap<String, ArrayList<String>> KEY_LIST_CACHE = new HashMap<String, ArrayList<String>>();
    
    /**
     * 取出前若干个非空关键字
     */
    private ArrayList<String> getRandomDefaultKeywords(String[] keywordslist)  {
        ArrayList<String> keywords = new ArrayList<String>();
        
        int count = Math.min(MAX_KEYWORD_COUNT, keywordslist.length);
        
        for (int i = 0 ; i < count ; i++){
            if (!TextUtils.isEmpty(keywordslist[i]))
            {
                keywords.add(keywordslist[i]);
            }
        }
        return keywords;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
    
    /**
     * Acts only while the key list is visible. An empty box shows the stored history filtered by
     * the empty string; any text switches to suggestions for that text. History chips are hidden
     * in both cases.
     */
    private void updateKeysList() {
        if (mSearchKeyListView.getVisibility() != View.VISIBLE) {
            return;
        }
        
        rl_histoty.setVisibility(View.GONE);
        String key = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            clearAssociateList();
            resetKeysListAdapter(mSearchKeyAdapter);
            mSearchKeyAdapter.getFilter().filter(key);
        }
        else {
            resetKeysListAdapter(mAssociateKeysAdapter);
            updateAssociateKeysList(key);
        }
    }
    
    /**
     * Rebinding only on change keeps the list's state when the same adapter is asked for again.
     */
    private void resetKeysListAdapter(BaseAdapter adapter) {
        if (mCurrentKeysAdapter != adapter) {
            mSearchKeyListView.setAdapter(adapter);
            mCurrentKeysAdapter = adapter;
        }
    }
    
    /**
     * A cached key is shown at once. Offline, the list is emptied. Otherwise the pending posted
     * request and any running one are dropped and a new one is scheduled. Example: the last
     * request ran at t=0 and the user types at t=300, so the delay is max(1000-300, 200) = 700 ms;
     * at t=1500 the plain 200 ms applies.
     */
    private void updateAssociateKeysList(final String key) {
        final ArrayList<String> list = KEY_LIST_CACHE.get(key);
        if (list != null) {
            mAssociateKeysAdapter.updateDataList(list);
            log("search " + key + " cache hit");
            return;
        }
        
        if (!NetUtils.isNetConnected()) {
            clearAssociateList();
            return;
        }
        
        long currentTime = System.currentTimeMillis();
        long delay = REQUEST_DELAY;
        
        mHandler.removeCallbacksAndMessages(null);
        cancleRequestAssociateKeysList();
        
        if (currentTime - mLastRequestTime < REQUEST_MIN_INTERVAL) {
            delay = Math.max(REQUEST_MIN_INTERVAL - (currentTime - mLastRequestTime), REQUEST_DELAY);
        }
        
        log("search " + key + " " + delay + " cache miss");
        
        mHandler.postDelayed(new Runnable(){
            
            @Override
            public void run() {
                log("request");
                mLastRequestTime = System.currentTimeMillis();
                requestAssociateKeysList(key);
            }
            
        }, delay);
    }
    
    private void log(Object msg) {
        KPLog.d("SearchKeyList", "" + msg);
    }
    
    private void clearAssociateList() {
        mAssociateKeysAdapter.updateDataList(null);
    }
    
    /**
     * The response carries the list and the key it belongs to; the list is cached under that
     * returned key, with null stored as an empty list, and shown only while the suggestion adapter
     * is bound. An error empties the shown suggestions but caches nothing.
     */
    private void requestAssociateKeysList(final String key) {
        cancleRequestAssociateKeysList();
        
        mRequestAssociateKeysList = new RequestGetSearchAutoComplete(key);
        mRequestAssociateKeysList.setOnResponseListener(new ResponseHandler(){
            
            @Override
            public void onResponse(Object... aResponseData) {
                ArrayList<String> list = (ArrayList<String>) aResponseData[0];
                String key = (String)aResponseData[1];
                if (list == null ) {
                    list = new ArrayList<String>();
                }
                KEY_LIST_CACHE.put(key, list);
                
                if (mCurrentKeysAdapter == mAssociateKeysAdapter) {
                    mAssociateKeysAdapter.updateDataList(list);
                }
            }
            
            @Override
            public void onResponseError(int aErrorCode, String aMsg, Object aRespnoseData) {
                clearAssociateList();
            }
        });
        
        mRequestAssociateKeysList.excuteAsync();
    }
    
    private void cancleRequestAssociateKeysList() {
        if (mRequestAssociateKeysList != null) {
            mRequestAssociateKeysList.cancelRequest();
            mRequestAssociateKeysList.setOnResponseListener(null);
            mRequestAssociateKeysList = null;
        }
    }
    
    /**
     * Groups the view callbacks that the fragment does not take in onClick; its own onClick tells
     * the box and the hot-word items apart by view id.
     */
    private class Listeners implements OnClickListener, OnPageChangeListener, TextWatcher, OnEditorActionListener {

        @Override
        public void onPageSelected(int aPosition) {
            mCurrentPager = mPagers[aPosition];
            hideAlertView();
            hideSoftInputWindow();
            
            String searchKey = searchEditText.getText().toString().trim();
            if ((searchKey == null || "".equals(searchKey)) && !isKeyWordFlowShowed) {
                showKeyWordFlowHideOther();
                searchButton.setText(Text_Search);
            }
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 0) {
                String searchKey = searchEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(searchKey)) {
                    updateData();
                    UmengReport.onEvent("44006");
                }
            }
        }

        private String mPrivateSearchKey = null;
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
            case R.id.searchKey:{
                if (!"".equals(((EditText)v).getText().toString()) || !searchStr.equals("")){
                    searchButton.setText(Text_Search);
                }
                else{
                    searchButton.setText(Text_Return);
                }
                
                dismissLoadingDialog();
                hideAlertView();
                setButtomBarState(BottomBarState.NONE);
                updateKeysList();
                dismissLoadingDialog();
                cancelHttpRequest();
            }break;
            
            // The id was assigned to both hot-word text views by ViewHolder.initText. The hot
            // words are hidden before the box is filled, then the search runs like a chip click.
            case R.id.listitem_hotword_id:{
                String keyword =  ((TextView)v).getText().toString();
                if (keyword != null && !keyword.equals("")) {
                    hideKeyWordFlow();
                    UmengReport.onEvent("44007", keyword);
                    searchEditText.setText(keyword);
                    searchEditText.requestFocus();
                    searchEditText.setSelection(keyword.length());
                    invalidateResult();
                    updateData();
                    hideSoftInputWindow();
                }
            }break;
            }
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mPrivateSearchKey = searchEditText.getText().toString().trim();
            if (mPrivateSearchKey == null || "".equals(mPrivateSearchKey)) {
                clearButton.setVisibility(View.INVISIBLE);
                cancelHttpRequest();
                setButtomBarState(BottomBarState.NONE);
                mSearchKeyListView.setVisibility(View.GONE);
                mTabLayout.setVisibility(View.VISIBLE);
                rl_histoty.setVisibility(View.VISIBLE);
                showKeyWordFlowHideOther();
                dismissLoadingDialog();
            }
            else {
                if (clearButton.getVisibility() != View.VISIBLE) {
                    clearButton.setVisibility(View.VISIBLE);
                }
                searchButton.setText(Text_Search);
                mSearchKeyListView.setVisibility(View.VISIBLE);
                updateKeysList();
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchButton.performClick();
                return true;
            }
            
            return false;
        }
    }

    /**
     * HOT_KEY_CACHE maps a TYPE_ constant to that tab's "|"-separated hot words and is static, so
     * it outlives this fragment. mType2Key maps each type to the preference key that seeds the
     * cache in doInAnimation.
     */
    private static Hashtable<Integer, String> HOT_KEY_CACHE = new Hashtable<Integer, String>();
    private static SparseArray<String> mType2Key = new SparseArray<String>();
    static {
        mType2Key.put(TYPE_ALL, "key_search_keywords_all");
        mType2Key.put(TYPE_STORY, "key_search_keywords_story");
        mType2Key.put(TYPE_WMUSER, "key_search_keywords_wmuser");
        mType2Key.put(TYPE_ALBUM, "key_search_keywords_album");
    }
    
    /**
     * Sets the flag and switches every pager; pagers without views only skip the view change.
     */
    private void showKeyWordFlow() {
        isKeyWordFlowShowed = true;
        for (SearchResultPager iPager : mPagers) {
            iPager.showKeyWordFlow();
        }
    }
    
    private void hideKeyWordFlow() {
        isKeyWordFlowShowed = false;
        for (SearchResultPager iPager : mPagers) {
            iPager.hideKeyWordFlow();
        }
    }
    
    private void updateKeyWordFlow() {
        for (SearchResultPager iPager : mPagers) {
            iPager.updateKeyWordFlow();
        }
    }
    
    private RequestGetSearchAutoComplete mRequestAssociateKeysList;
    private RequestGetHotWords mRequestGetHotWords;
    
    /**
     * Each pager looks for an equal item in its own list, so one call updates the story in every
     * tab that shows it.
     */
    private void updateStory(SearchResultItem aItem) {
        for (SearchResultPager iPager : mPagers) {
            iPager.updateStory(aItem);
        }
    }
    
    /**
     * Only pagers whose views were created run their onDestroy.
     */
    private void destroyPagers() {
        for (SearchResultPager iPager : mPagers) {
            iPager.destroyIdNeed();
        }
    }
    
    /**
     * Ends each pager's request, loading view and pull-up spinner.
     */
    private void cancelHttpRequest() {
        for (SearchResultPager iPager : mPagers) {
            iPager.cancelHttpRequest();
        }
    }
    
    /**
     * One result tab. Its views are built lazily when the pager adapter first shows it, so view
     * fields stay null until then and the methods below check them. mSearchKey is the key of its
     * last fetch, and mSearchResultList is the list its adapter shows.
     */
    public class SearchResultPager implements IViewPagerFragment, OnItemClickListener {
        private KPRefreshListView mSearchResultListView;
        private ListView mHotWordListView;
        private SearchResultAdapter mSearchResultAdapter;
        private ArrayList<SearchResultItem> mSearchResultList = new ArrayList<SearchResultItem>();
        private Activity mActivity;
        private View mContentView;
        private boolean isCreated;
        private String mTitle;
        private int mSearchType;
        private String mSearchKey = "";
        
        private View mNoMoreFooter;
        private boolean isNoMoreFooterShow = false;
        
        /**
         * The latest search request of this tab; cancelHttpRequest cancels it, and each new search
         * replaces it.
         */
        private AbsStoryServentRequest mRequest;
        
        public SearchResultPager(Activity activity, int searchType, String title) {
            mActivity = activity;
            mSearchType = searchType;
            mTitle = title;
        }
        
        public String getTitle() {
            return mTitle;
        }
        
        public View getContentView() {
            return mContentView;
        }
        
        /**
         * isCreated stops repeated inflation when the ViewPager instantiates a page again.
         * destroyIdNeed only cancels work and hides loading; the views are kept.
         */
        public void createIfNeed(ViewGroup container) {
            if (isCreated) {
                return;
            }
            isCreated = true;
            onCreate(container);
        }
        
        public void destroyIdNeed() {
            if (!isCreated) {
                return;
            }
            isCreated = false;
            onDestroy();
        }
        
        protected LoadingAlertLayout mLoadingAlertLayout = null;
        
        /**
         * The "all" tab has no pull-up since it is loaded in one request. The other tabs page by
         * offset: pull-up sends the adapter's count of items received so far with the server's
         * type code (3 album, 2 story, 4 user). Offline pull-up shows an alert and a toast
         * instead.
         */
        public void onCreate(ViewGroup container) {
            mContentView = LayoutInflater.from(mActivity).inflate(R.layout.search_list_layout, container, false);
            mLoadingAlertLayout = LoadingAlertLayout.getLoadingAlertLayout(mContentView);
            
            mSearchResultListView = (KPRefreshListView) mContentView.findViewById(R.id.listview);
            if (mSearchType == TYPE_ALL) {
                mSearchResultListView.setPullUpToRefreshable(false);
            }
            else {
                mSearchResultListView.setPullUpToRefreshable(true);
            }
            
            mSearchResultListView.setOnItemClickListener(this);
            mSearchResultAdapter = new SearchResultAdapter(mActivity, mSearchResultList);
            mSearchResultListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mSearchResultListView.setAdapter(mSearchResultAdapter);
            
            mSearchResultListView.setOnPullUpToRefreshListener(new OnPullUpToRefreshListener () {
                @Override
                public void pullUpToRefresh() {
                    if(NetUtils.isNetConnected()){
                        switch (mSearchType) {
                        case TYPE_ALL:
                            mSearchResultListView.setPullUpToRefreshFinish();
                            break;

                        case TYPE_ALBUM:
                            searchItemFromServer(3, mSearchResultAdapter.getUCount());
                            break;
                            
                        case TYPE_STORY:
                        	searchItemFromServer(2, mSearchResultAdapter.getUCount());
                            break;

                        case TYPE_WMUSER:
                            searchItemFromServer(4, mSearchResultAdapter.getUCount());
                            break;

                        default:
                            break;
                        }
                    }else{
                        showAlertView("当前无网络\n请重试！");
                        showToast(R.string.no_network);
                    }
                }
            });
            
            mHotWordListView = (ListView) mContentView.findViewById(R.id.hotword_list);
            // Fills the hot-word list from whatever the static cache holds when the view is built.
            refreshSearchKeyWordLayout();
        }
        
        /**
         * An empty or missing cache entry leaves the list unchanged. The header is added only
         * once, since this runs again on each hot-word refresh. Each row shows two words, so the
         * row count is (n + 1) / 2: five words give three rows, and the last row shows word five
         * with its second slot hidden.
         */
        private void refreshSearchKeyWordLayout() {
            String hotKey = HOT_KEY_CACHE.get(mSearchType);
            if (TextUtils.isEmpty(hotKey)) {
                return;
            }
            final ArrayList<String> words = getRandomDefaultKeywords(hotKey.split("\\|"));
            
            if (words != null && words.size() > 0) {
                if (mHotWordListView.getHeaderViewsCount() == 0) {
                    View header = LayoutInflater.from(getActivity()).inflate(R.layout.search_hotword_header, mHotWordListView, false);
                    mHotWordListView.addHeaderView(header);
                }
                
                mHotWordListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                mHotWordListView.setAdapter(new BaseAdapter() {

                    @Override
                    public int getCount() {
                        return (words.size() + 1) / 2;
                    }

                    @Override
                    public Object getItem(int position) {
                        return null;
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        ViewHolder holder = null;
                        if (convertView == null) {
                            convertView = LayoutInflater.from(SearchFragment.this.getActivity()).inflate(R.layout.search_hotword_item, parent, false);
                            holder = new ViewHolder();
                            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                            holder.initText();
                            convertView.setTag(holder);
                        }
                        else {
                            holder = (ViewHolder) convertView.getTag();
                        }
                        
                        // Recycled rows may have a hidden second slot from an odd last row, so
                        // both are made visible before filling.
                        holder.resetText();
                        
                        int index1 = position * 2;
                        int index2 = index1 + 1;
                        holder.text1.setText(words.get(index1));
                        if (index2 < words.size()) {
                            holder.text2.setText(words.get(index2));
                        }
                        else {
                            holder.text2.setVisibility(View.GONE);
                        }
                        
                        return convertView;
                    }
                    
                    // Both text views share one id and mListeners as click handler, which is how
                    // Listeners.onClick recognizes a hot-word tap.
                    class ViewHolder {
                        TextView text1;
                        TextView text2;
                        
                        
                        public void initText() {
                            text1.setOnClickListener(mListeners);
                            text2.setOnClickListener(mListeners);
                            
                            text1.setId(R.id.listitem_hotword_id);
                            text2.setId(R.id.listitem_hotword_id);
                        }
                        
                        public void resetText() {
                            text1.setVisibility(View.VISIBLE);
                            text2.setVisibility(View.VISIBLE);
                        }
                    }
                    
                });
            }
        }
        
        @Override
        public void onTabFragmentResume() {
            
        }

        /**
         * Toggles between the hot-word list and the results; each view is skipped until it exists.
         */
        public void showKeyWordFlow() {
            if (mHotWordListView != null) {
                mHotWordListView.setVisibility(View.VISIBLE);
            }
            
            if (mSearchResultListView != null) {
                mSearchResultListView.setVisibility(View.GONE);
            }
        }
        
        public void hideKeyWordFlow() {
            if (mHotWordListView != null) {
                mHotWordListView.setVisibility(View.GONE);
            }
            
            if (mSearchResultListView != null) {
                mSearchResultListView.setVisibility(View.VISIBLE);
            }
        }
        
        /**
         * Skipped before the view exists; onCreate reads the cache at that point instead.
         */
        public void updateKeyWordFlow() {
            if (mHotWordListView == null) {
                return;
            }
            
            refreshSearchKeyWordLayout();
        }
        
        public void onDestroy() {
            cancelHttpRequest();
            dismissLoadingDialog();
        }

        @Override
        public Object[] doInBackground() {
            return null;
        }

        @Override
        public void onPostExecute(Object[] result) {
            
        }
        
        /**
         * Finds an item the list treats as equal through indexOf and replaces it in place; a
         * missing item changes nothing.
         */
        public void updateStory(SearchResultItem aItem) {
            int iIndex = mSearchResultList.indexOf(aItem);
            if (iIndex >= 0) {
                mSearchResultList.set(iIndex, aItem);
                if (mSearchResultAdapter != null) {
                    mSearchResultAdapter.notifyDataSetChanged();
                }
            }
        }
        
        /**
         * Also ends a running pull-up so the list does not keep spinning. The request reference is
         * kept after cancelling.
         */
        public void cancelHttpRequest() {
            dismissLoadingDialog();
            if (mSearchResultListView != null) {
                mSearchResultListView.setPullUpToRefreshFinish();
            }
            
            if(mRequest != null){
                mRequest.cancelRequest();
            }
        }
        
        /**
         * Compares the raw box text with the last fetched key. An unchanged key keeps the results;
         * a new one removes the footer and empties the list, and that empty list alone makes the
         * next updateData fetch, because mSearchKey is left as is.
         */
        public void invalidateResult() {
            String searchKey = searchEditText.getText().toString();
            if (searchKey.equals(mSearchKey)) {
                return;
            }
            
            removeNoMoreFooter();
            mSearchResultList.clear();
            if (mSearchResultAdapter != null) {
                mSearchResultAdapter.notifyDataSetChanged();
            }
        }
        
        /**
         * The results view is shown first in every case. A non-forced call returns when the key is
         * unchanged and the list has items; an unchanged key with an empty list fetches again. The
         * key is recorded before the request so later comparisons use it.
         */
        public void updateData(boolean aForce) {
            showResultViewHideOther();
            
            String searchKey = searchEditText.getText().toString();
            if (!aForce && searchKey.equals(mSearchKey) && mSearchResultList.size() > 0) {
                return;
            }
            
            mSearchKey = searchKey;
            cancelHttpRequest();
            if (NetUtils.isNetConnected()) {
                switch (mSearchType) {
                    case TYPE_ALL:
                        searchAllFromServer();
                        break;
    
                    case TYPE_ALBUM:
                        searchItemFromServer(3, 0);
                        break;
    
                    case TYPE_STORY:
                        searchItemFromServer(2, 0);
                        break;
    
                    case TYPE_WMUSER:
                        searchItemFromServer(4, 0);
                        break;
    
                    default:
                        break;
                    }
            }else{
                showAlertView("当前无网络\n请重试！");
                showToast(R.string.no_network);
            }
            
        }
        
        /**
         * Drops Story items whose storyType is 1 or 101. It loops over the original while removing
         * from a copy, then writes the copy back into the same list object, which the adapter
         * keeps showing.
         */
        private void removeVideo(ArrayList<SearchResultItem> arraylist) {
            if (arraylist != null) {
                ArrayList<SearchResultItem> templist = new ArrayList<SearchResultItem>(arraylist);
                for (SearchResultItem iItem : arraylist) {
                    if (iItem.obj instanceof Story && (((Story)iItem.obj).storyType == 1 || ((Story)iItem.obj).storyType == 101)) {
                        templist.remove(iItem);
                    }
                }
                arraylist.clear();
                arraylist.addAll(templist);
            }
        }
        
        /**
         * Saves the key to history, then replaces the list with response[1] in one go. An empty
         * result shows the feedback alert; otherwise the footer is added at once, since this tab
         * has no further pages.
         */
        private void searchAllFromServer() {
            cancelHttpRequest();
            
            showLoadingDialog();
            SearchKeySql.getInstance().addSearchKey(mSearchKey);
            mRequest = new RequestSearchAll(mSearchKey);
            mRequest.setOnResponseListener(new ResponseHandler(){
                
                @Override
                public void onResponseError(int aErrorCode, String aMsg,
                        Object aRespnoseData) {
                    if (aMsg != null) {
                        showToast(aMsg);
                    }
                    dismissLoadingDialog();
                    showAlertView("网络信息读取失败\n请重试！");
                }
                
                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(Object... response) {
                    SearchResultPager.this.mSearchResultList.clear();
                    ArrayList<SearchResultItem> arraylist = (ArrayList<SearchResultItem>) response[1];
                    if (arraylist != null) {
                        SearchResultPager.this.mSearchResultList.addAll(arraylist);
                    }
                    
                    if (!VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
                        removeVideo(SearchResultPager.this.mSearchResultList);
                    }
                    
                    dismissLoadingDialog();
                    if (SearchResultPager.this.mSearchResultList.isEmpty()) {
                        showAlertView(appendFeedbackText("\n没有相关的记录？"));
                    }
                    else {
                        addNoMoreFooter();
                    }
                    SearchResultPager.this.mSearchResultAdapter.notifyDataSetChanged();
                    
                }
            });
            mRequest.excuteAsync();
        }
        
        /**
         * aCount is the paging offset: 0 loads the first page with the loading view and replaces
         * the list, and a larger value appends. response[1] is the page and response[2] the total.
         * If the server sends 20 per page with a total of 45, pull-up stays on at 20 and 40 and
         * turns off at 45, when the footer is added.
         */
        private void searchItemFromServer(int aType, final int aCount) {
            cancelHttpRequest();
            
            if (aCount == 0) {
                showLoadingDialog();
            }
            
            SearchKeySql.getInstance().addSearchKey(mSearchKey);
            mRequest = new RequestSearchByType(mSearchKey, aType, aCount);
            mRequest.setOnResponseListener(new ResponseHandler(){
                
                @Override
                public void onResponseError(int aErrorCode, String aMsg,
                        Object aRespnoseData) {
                    if (aMsg != null) {
                        showToast(aMsg);
                    }
                    dismissLoadingDialog();
                    showAlertView("网络信息读取失败\n请重试！");
                    // Ends a running pull-up so the list can be pulled again after an error.
                    mSearchResultListView.setPullUpToRefreshFinish();
                }
                
                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(Object... response) {
                    
                    ArrayList<SearchResultItem> arraylist = (ArrayList<SearchResultItem>) response[1];
                    int iTotalCount = (Integer) response[2];
                    
                    if (aCount == 0) {
                        SearchResultPager.this.mSearchResultList.clear();                            
                    }
                    
                    if (arraylist != null && !arraylist.isEmpty()) {
                        SearchResultPager.this.mSearchResultList.addAll(arraylist);
                    }
                    // The next page's offset is what the server has sent so far, video included.
                    SearchResultPager.this.mSearchResultAdapter.setUCount(aCount + (arraylist == null ? 0 : arraylist.size()));
                    
                    if (!VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
                        removeVideo(SearchResultPager.this.mSearchResultList);
                    }
                    
                    // Pull-up stays enabled until the server has sent at least its total count.
                    if (SearchResultPager.this.mSearchResultAdapter.getUCount() >= iTotalCount) {
                        SearchResultPager.this.mSearchResultListView.setPullUpToRefreshable(false);
                    }
                    else {
                        SearchResultPager.this.mSearchResultListView.setPullUpToRefreshable(true);
                    }
                    
                    SearchResultPager.this.mSearchResultListView.setPullUpToRefreshFinish();
                    SearchResultPager.this.mSearchResultAdapter.notifyDataSetChanged();

                    // Only a first page scrolls back to the top; appended pages keep the scroll
                    // position.
                    if(aCount == 0) {
                        SearchResultPager.this.mSearchResultListView.setSelection(0);
                    }
                    
                    dismissLoadingDialog();
                    if (SearchResultPager.this.mSearchResultList.isEmpty()){
                        switch (mSearchType) {
                        case TYPE_ALBUM:
                            showAlertView(appendFeedbackText("\n没有相关的专辑？"));
                            break;
                            
                        case TYPE_STORY:
                        	showAlertView(appendFeedbackText("\n没有相关的故事？"));
                            break;
                            
                        case TYPE_WMUSER:
                            showAlertView(appendFeedbackText("\n没有相关的主播？"));
                            break;
                        }
                    }
                    
                    if (SearchResultPager.this.mSearchResultAdapter.getUCount() >= iTotalCount
                            && !SearchResultPager.this.mSearchResultList.isEmpty()) {
                        addNoMoreFooter();
                    }
                }
            });
            mRequest.excuteAsync();
        }
        
        /**
         * Only the appended link text gets the clickable span. For "\n没有相关的记录？" (9 characters) the
         * span covers positions 9 to 14, the five added characters. The span reacts to taps only
         * in a TextView with a link movement method, as addNoMoreFooter sets.
         */
        private CharSequence appendFeedbackText(String text) {
            int start = text.length();
            text = text + "请告诉我们";
            SpannableString spStr = new SpannableString(text);
            ClickSpan clickSpan = new ClickSpan();
            spStr.setSpan(clickSpan, start, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spStr;
        }
        
        /**
         * Opens WebviewActivity on a fixed feedback page with its title, and draws the link in a
         * resource color without underline.
         */
        class ClickSpan extends ClickableSpan{

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, WebviewActivity.class);
                intent.putExtra("url", "http://www.wenjuan.com/s/VJrEb2/");
                intent.putExtra("title", "搜索结果反馈");
                mActivity.startActivity(intent);
            }
            
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.text_color_E));
                ds.setUnderlineText(false);
            }
            
        }
               
        /**
         * The footer is inflated once and reused; the flag keeps it from being added to the list
         * twice.
         */
        private void addNoMoreFooter(){
            if(isNoMoreFooterShow){
                return;
            }else{
                if(mNoMoreFooter == null){
                    mNoMoreFooter = LayoutInflater.from(mActivity).inflate(R.layout.search_no_more_footer, mSearchResultListView, false);
                    TextView text = (TextView)mNoMoreFooter.findViewById(R.id.text);
                    text.setText(appendFeedbackText("没有满意结果？"));
                    text.setMovementMethod(LinkMovementMethod.getInstance());
                }
                mSearchResultListView.addFooterView(mNoMoreFooter);
                isNoMoreFooterShow = true;
            }
        }
        
        private void removeNoMoreFooter(){
            if(mNoMoreFooter != null && isNoMoreFooterShow){
                mSearchResultListView.removeFooterView(mNoMoreFooter);
                isNoMoreFooterShow = false;
            }
        }

        /**
         * getItemAtPosition counts header and footer rows, and a null item is ignored. Type 1
         * items jump to a tab by tag: 2 to albums, 1 to stories, 3 to users. Types 5 and 7 are
         * stories: paid ones open their album, or toast when albumId is not positive, and others
         * play. Types 3, 4 and 8 are albums and 6 is a user.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            SearchResultItem item = (SearchResultItem) adapterView.getItemAtPosition(pos);
            if (item != null) {
                switch (item.type) {
                case 1:
                    int tag = item.tag;
                    switch (tag) {
                    case 2:
                        changeToTab(1);
                        break;
                        
                    case 1:
                        changeToTab(2);
                        break;
                        
                    case 3:
                        changeToTab(3);
                        break;
                    }
                    break;
                    
                case 5:
                case 7:
                    Story iStory = (Story) item.obj;
                    if (iStory.isMoney()) {
                        if (iStory.albumId > 0) {
                            AlbumStoryManagerFragment fragment = AlbumStoryManagerFragment.newInstanceWithStoryId(iStory.storyId,mVisitPath + "-" + getPageName());
                            startFragment(fragment);
                        } else {
                            showToast("故事\"" + iStory.storyName + "\"不属于任何专辑");
                        }
                        UmengReport.onEvent("44009");
                    } else {
                        playStory(iStory);
                    }
                    break;
                    
                case 3:
                case 4:
                case 8:
                    Album album = (Album) item.obj;
                    if(album != null) {
						// The new mark is cleared in memory and on the row at once, while the
						// database update runs on the sub thread with the album passed through
						// ThreadRunnable.
						if(album.isNew == 1) {
							album.isNew = 0;
							ThreadManager.getSubThreadHandler().post( new ThreadRunnable(album) {
								@Override
								public void run() {
									if(getObj() != null) {
										Album album = (Album) getObj()[0];
										AlbumSql.getInstance().update(album.albumId, album.modeType, "isNew", "0");
									}
								}
							});
							View newTag = view.findViewById(R.id.item_new_tag);
							if (newTag != null && newTag.getVisibility() == View.VISIBLE) {
                                newTag.setVisibility(View.GONE);
                            }
						}
						
                        AlbumStoryManagerFragment iFragment = AlbumStoryManagerFragment.newInstanceWithAlbum(album, mVisitPath + "-" + getPageName());
                        startFragment(iFragment);
                        UmengReport.onEvent("44032",String.valueOf(album.albumId));
                    }
                    
                    break;
                case 6:
                    WMUser iUser = (WMUser) item.obj;
                    if (iUser != null) {
                        startFragment(WMUserDetailFragment.newInstance(iUser.id, mVisitPath + "-" + getPageName()));
                    }
                    break;
                }
            }
        }
        
        /**
         * Each helper below is skipped until onCreate has built the loading layout.
         */
        public void showLoadingDialog(){
            if (mLoadingAlertLayout != null) {
                mLoadingAlertLayout.showLoadingDialog();
            }
        }
        
        public void dismissLoadingDialog(){
            if (mLoadingAlertLayout != null) {
                mLoadingAlertLayout.dismissLoadingDialog();
            }
        }
        
        public void showAlertView(CharSequence aAlert) {
            if (mLoadingAlertLayout != null) {
                mLoadingAlertLayout.showAlertView(aAlert, R.drawable.alert_empty);
            }
        }
        
        public void showAlertView(CharSequence aAlert, int aIcon) {
            if (mLoadingAlertLayout != null) {
                mLoadingAlertLayout.showAlertView(aAlert, aIcon);
            }
        }
        
        public void showAlertView(CharSequence aAlert, OnClickListener aListener) {
            if (mLoadingAlertLayout != null) {
                mLoadingAlertLayout.showAlertView(aAlert, aListener);
            }
        }
        
        public void showAlertView(CharSequence aAlert, OnClickListener aListener, int aIcon) {
            if (mLoadingAlertLayout != null) {
                mLoadingAlertLayout.showAlertView(aAlert, aListener, aIcon);
            }
        }
        
        public void hideAlertView(){
            if (mLoadingAlertLayout != null) {
                mLoadingAlertLayout.dismissAlertView();
            }
        }
    }
    
    /**
     * Switches tabs through the tab bar, which moves the ViewPager and so fires onPageSelected.
     */
    public void changeToTab(int aIndex) {
        mTabLayout.setCurrentTab(aIndex, true);
    }
    
    /**
     * The pagers themselves are the page objects. A pager's view is created only once and added on
     * each instantiation; destroyItem only removes it from the container, and isViewFromObject
     * matches a page to its pager by content view.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        
        @Override
        public int getCount() {
            return mPagers.length;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SearchResultPager iPager = mPagers[position];
            iPager.createIfNeed(container);
            container.addView(iPager.getContentView());
            return iPager;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mPagers[position].getContentView());
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((SearchResultPager)object).getContentView();
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return mPagers[position].getTitle();
        }

    };
}
