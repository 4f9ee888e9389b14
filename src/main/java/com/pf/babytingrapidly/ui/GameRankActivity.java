/*
 * Shows one contest built from a serialized Game passed in the launching Intent: a banner, intro
 * and date rows, a share icon, and a strip of tabs whose content fragments live in
 * content_container under the tab string as their tag. curTab holds the tag of the fragment on
 * screen. changeTab always restyles the labels but only swaps the fragment when the requested tab
 * differs from curTab, and placeFragment and init keep curTab in step with what they commit. When
 * getGameState() is 1 the participate button and tab strip stay active; otherwise the screen is
 * locked to the rank tab. onNewIntent refreshes the same views in place for a newly delivered
 * Game.
 */
package com.pf.babytingrapidly.ui;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.fragment.GameHotestFragment;
import com.pf.babytingrapidly.ui.fragment.GameNewestFragment;
import com.pf.babytingrapidly.ui.fragment.GameRankFragment;
import com.pf.babytingrapidly.ui.fragment.GameRecommendFragment;
import com.pf.babytingrapidly.utils.TimeUtil;

public class GameRankActivity extends KPAbstractCompatActivity implements View.OnClickListener , UmengReport.UmengPage
{
  /**
   * Starts as TAB_HOTEST and is saved in onSaveInstanceState. changeTab compares against it to
   * decide whether a fragment swap is needed.
   */
  private String           curTab    = TAB_HOTEST;
  /**
   * Key shared by the launch extra and the saved-state bundle, so both carry the tab under the
   * same name.
   */
  private static final String Tab = "tab";
  public static final String TAB_HOTEST = "tab_hotest";
  public static final String TAB_NEWEST = "tab_newest";
  public static final String TAB_RANK = "tab_rank";
  public static final String TAB_RECOMMEND  = "tab_recommend";
  public static final String KEY_GAMEDATA  = "key_game_data";

  private ImageView        img_back, img_gameOver;
  private TextView         tv_title;
  private TextView         tv_hot, tv_new, tv_rank;
  private View              view_hot, view_new, view_rank , participateBtn;
  private LinearLayout     ll_hot, ll_new, ll_rank;
  private View mGameRightIcon;
  private Game             curGame;
  
  /**
   * The Game is read back in onCreate and onNewIntent with getSerializable, and tab picks the
   * first page. TAB_HOTEST is used when tab is absent.
   */
  public static void start(Context ctx, String tab, Game game) {
    final Intent it = new Intent(ctx, GameRankActivity.class);
    it.putExtra(KEY_GAMEDATA, game);
    it.putExtra(Tab, tab);
    ctx.startActivity(it);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle b = getIntent().getExtras();
    // With no extras or no Game, the activity closes before any view is bound. The early return
    // keeps the rest of onCreate from reading a null curGame.
    if (b == null || (curGame = (Game) b.getSerializable(KEY_GAMEDATA)) == null) {
      finish();
      return;
    }
    final String tab = b.getString(Tab, TAB_HOTEST);
    setContentView(R.layout.activity_game_rank);
    final int hasHot  = curGame.hasHot;
    tv_title   = (TextView) findViewById(R.id.tv_gametitle);
    tv_title.setText(curGame.name);
    img_back   = (ImageView) findViewById(R.id.img_back);
    img_back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    ll_hot  = (LinearLayout) findViewById(R.id.ll_hot);
    ll_hot.setOnClickListener(this);
    ll_new = (LinearLayout) findViewById(R.id.ll_new);
    ll_new.setOnClickListener(this);
    ll_rank = (LinearLayout) findViewById(R.id.ll_rank);
    ll_rank.setOnClickListener(this);
    tv_hot = (TextView) findViewById(R.id.tv_hot);
    tv_new = (TextView) findViewById(R.id.tv_new);
    tv_rank = (TextView) findViewById(R.id.tv_rank);
    view_hot = findViewById(R.id.view_hotline);
    view_new = findViewById(R.id.view_newline);
    view_rank = findViewById(R.id.view_rankline);
    img_gameOver = (ImageView)findViewById(R.id.img_gameover);
    ImageView banner = (ImageView)findViewById(R.id.game_banner);
    String picUrl = curGame.getPicUrl();
    // The placeholder is set first so the banner shows it while the loader fetches picUrl. The
    // loader is also given the same drawable as its fallback.
    banner.setImageResource(R.drawable.game_info_bg);
    ImageLoader.getInstance().displayImage(picUrl, banner, R.drawable.game_info_bg);
    View btnll= findViewById(R.id.btn_ll);
    participateBtn = findViewById(R.id.game_participate_btn);
    mGameRightIcon=findViewById(R.id.game_right_icon);
    mGameRightIcon.setOnClickListener(this);
    if(curGame.getGameState()== 1){
      participateBtn.setOnClickListener(new View.OnClickListener(){
        @Override public void onClick(View v) {
          // The Runnable that opens RecordActivity and reports the event is handed to the login
          // manager, which decides when it runs.
          BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(GameRankActivity.this,  new Runnable() {
            
            @Override
            public void run() {
              Intent intent = new Intent(GameRankActivity.this, RecordActivity.class);
              startActivity(intent);
              UmengReport.onEvent("44057", String.valueOf(curGame.id));
            }
          });
        }
      });
      final  int  hasHot1  = curGame.hasHot;

      // On a fresh start, init adds the tab's fragment only if none with that tag is already
      // attached. Because init sets curTab to tab, the changeTab(curTab) below finds them equal
      // and does not add a second fragment.
      if (savedInstanceState == null) {

        KPAbstractFragment hotestFragment = (KPAbstractFragment) getFragmentManager().findFragmentByTag(tab);
        if (hotestFragment == null) {
           init(tab);
        }


      } else {
        // restore the tab from the saved state
        String curTag = savedInstanceState.getString(Tab);
        // On restore, the saved tab becomes curTab. The fragment manager brings back its fragment.
        if (curTag != null) {
          curTab = curTag;
        }
      }
      // curTab already matches the shown fragment here, so this call only restyles the labels and
      // does not replace the fragment.
      changeTab(curTab);
    }else{
      // For any state other than 1, the button row is hidden and the rank tab is forced.
      // placeFragment sets curTab to TAB_RANK first, so changeTab(TAB_RANK) only restyles the
      // labels.
      btnll.setVisibility(View.GONE);
      curTab = TAB_RANK;
      placeFragment(curTab);
      participateBtn.setVisibility(View.GONE);
      img_gameOver.setVisibility(View.VISIBLE);
      participateBtn.setEnabled(false);
      changeTab(TAB_RANK);
    }
    TextView intro = (TextView)findViewById(R.id.game_intro);
    intro.setText("比赛简介："+curGame.desc);
    // The intro text and the date row both open the same detail screen with the same three extras
    // and report the same event id.
    intro.setOnClickListener(new View.OnClickListener(){
      @Override public void onClick(View v){
        Intent intent02 = new Intent(GameRankActivity.this, GameDetailInfoActivity.class);
        intent02.putExtra("key_operation_id", curGame.msgid);
        intent02.putExtra("key_game_info",curGame);
        intent02.putExtra("key_show_buttom", true);
        startActivity(intent02);
        UmengReport.onEvent("44054", String.valueOf(curGame.id));
      }
    });

    TextView gameTime = (TextView)findViewById(R.id.game_time);
    LinearLayout ll_gametime=(LinearLayout)findViewById(R.id.ll_gametime);
    gameTime.setText("比赛时间："+TimeUtil.getYearMonthDay(curGame.begin)+" - "+TimeUtil.getYearMonthDay(curGame.end));
    ll_gametime.setOnClickListener(new View.OnClickListener(){

      @Override
      public void onClick(View v) {
        Intent intent02 = new Intent(GameRankActivity.this, GameDetailInfoActivity.class);
        intent02.putExtra("key_operation_id", curGame.msgid);
        intent02.putExtra("key_game_info",curGame);
        intent02.putExtra("key_show_buttom", true);
        startActivity(intent02);
        UmengReport.onEvent("44054", String.valueOf(curGame.id));
      }});

    setTitle(curGame.name);
  }

@Override
public void onNewIntent(Intent intent) {
	  super.onNewIntent(intent);
	  Bundle b = intent.getExtras();
	    // A Game is delivered to the running instance here, so the existing views are rebound
	    // instead of being inflated again. Missing data closes the screen, just as in onCreate.
	    if (b == null || (curGame = (Game) b.getSerializable(KEY_GAMEDATA)) == null) {
	      finish();
	      return;
	    }
	    final int hasHot  = curGame.hasHot;
	    ImageView banner = (ImageView)findViewById(R.id.game_banner);
	    String picUrl = curGame.getPicUrl();
	    banner.setImageResource(R.drawable.game_info_bg);
	    ImageLoader.getInstance().displayImage(picUrl, banner, R.drawable.game_info_bg);
	    View btnll= findViewById(R.id.btn_ll);
	    participateBtn = findViewById(R.id.game_participate_btn);
	    if(curGame.getGameState()== 1){
	      // Undoes what the non-1 branch of onCreate may have hidden or disabled, because this
	      // instance may have been built for a different game state.
	      btnll.setVisibility(View.VISIBLE);
	      participateBtn.setVisibility(View.VISIBLE);
	      participateBtn.setEnabled(true);
	      img_gameOver.setVisibility(View.GONE);
	      participateBtn.setOnClickListener(new View.OnClickListener(){
	        @Override public void onClick(View v) {
	          Intent intent = new Intent(GameRankActivity.this, RecordActivity.class);
	          startActivity(intent);
	          UmengReport.onEvent("44057", String.valueOf(curGame.id));
	        }
	      });
	      final int  hasHot1  = curGame.hasHot;

	    }else{
	      btnll.setVisibility(View.GONE);
	      curTab = TAB_RANK;
	      // The rank fragment built for the previous Game is removed so that a fresh one is
	      // created from the new curGame.
	      renewFragment(curTab);
	      participateBtn.setBackgroundResource(R.drawable.game_over);
	      participateBtn.setEnabled(false);
	    }
	    TextView intro = (TextView)findViewById(R.id.game_intro);
	    intro.setText("比赛简介："+curGame.desc);

	    TextView gameTime = (TextView)findViewById(R.id.game_time);
	    gameTime.setText("比赛时间："+TimeUtil.getYearMonthDay(curGame.begin)+" - "+TimeUtil.getYearMonthDay(curGame.end));
	    setTitle(curGame.name);
	    final String tab = b.getString(Tab, TAB_HOTEST);
	    // changeTab replaces the fragment only if the tab differs from curTab. A repeated intent
	    // for the current tab first renews that fragment for the new Game.
	    if (curGame.getGameState() == 1 && curTab.equals(tab)) {
	      renewFragment(tab);
	    }
	    changeTab(tab);
}
  /**
   * Only called on first creation, when the container is empty, so it uses add rather than
   * replace. It marks the chosen label selected and records the tab in curTab. Only the three
   * label tabs are handled here.
   */
  private void init(String tab) {
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    resetTabState();
    if (tab.equals(TAB_HOTEST)) {
      tv_hot.setSelected(true);
      transaction.add(R.id.content_container, GameHotestFragment.newInstance(curGame), TAB_HOTEST);
    } else if (tab.equals(TAB_NEWEST)) {
      tv_new.setSelected(true);
      transaction.add(R.id.content_container, GameNewestFragment.newInstance(curGame), TAB_NEWEST);
    }else if(tab.equals(TAB_RANK)){
      tv_rank.setSelected(true);
      transaction.add(R.id.content_container, GameRankFragment.newInstance(curGame), TAB_RANK);
    }
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    // commitAllowingStateLoss does not throw if the activity's state has already been saved, but
    // that commit may be lost on restore.
    transaction.commitAllowingStateLoss();
    curTab = tab;
  }

  private void resetTabState() {
    tv_hot.setSelected(false);
    tv_new.setSelected(false);
    tv_rank.setSelected(false);
  }

  @Override
  public void onClick(View v) {
    int tid = v.getId();

     if (tid == R.id.ll_hot) {
      changeTab(TAB_HOTEST);
    } else if (tid == R.id.ll_new) {
      changeTab(TAB_NEWEST);
    } else if (tid == R.id.ll_rank) {
      changeTab(TAB_RANK);
    }else if(tid==R.id.game_right_icon){
      // Builds a query string for sharing from the device id, user id, LC setting and the game's
      // id, banner, description and date range, all joined by plain concatenation.
      String device = HttpManager.getInstance().getDeviceID();
      BabyTingLoginManager.getInstance().getAuthInfo();
      long user = BabyTingLoginManager.getInstance().getUserID();

      int lc=AppSetting.getLC();
      String picUrl = curGame.getPicUrl().replaceAll("/", "@");
      String gameUrl = "device="+device+"&stamp=0&ticket=&cid=515&openid=&lc="+lc+"&api_version=3&definition=3&percount=200&lastid=0&type=1&gameid="
          +curGame.id+"&user="+user+"&top_pic="+picUrl+"&active_des="+curGame.desc+"&active_time="+
          TimeUtil.getYearMonthDay(curGame.begin)+" - "+TimeUtil.getYearMonthDay(curGame.end);
      // On the Huawei channel a channel parameter is appended to the end of the built string.
      if(AppSetting.isChannelHuaWei()) {
        gameUrl+="?channel=211010";
      }
      ShareController.shareOtherGame(curGame,gameUrl,this);
    }
  }

  /**
   * Has two steps. First, checkState greys every label and hides every underline, then the chosen
   * label turns black and its underline appears. Second, only when tab differs from curTab, the
   * label is selected and placeFragment swaps the content. Example: curTab is tab_rank and tab is
   * tab_hotest, so the hot label is highlighted and placeFragment sets curTab to tab_hotest. For
   * TAB_RECOMMEND or an unknown value curTextView stays null, so nothing is restyled or swapped.
   */
  private void changeTab(String tab) {
    TextView curTextView = null;
    if (TAB_HOTEST.equals(tab)) {
      curTextView = tv_hot;
      checkState();
      tv_hot.setTextColor(Color.parseColor("#000000"));
      view_hot.setVisibility(View.VISIBLE);
    } else if (TAB_NEWEST.equals(tab)) {
      curTextView = tv_new;
      checkState();
      tv_new.setTextColor(Color.parseColor("#000000"));
      view_new.setVisibility(View.VISIBLE);
    }else if(TAB_RANK.equals(tab)){
      curTextView = tv_rank;
      checkState();
      tv_rank.setTextColor(Color.parseColor("#000000"));
      view_rank.setVisibility(View.VISIBLE);
    }
    else if (TAB_RECOMMEND.equals(tab)) {

    }
    if (tab != null && curTextView != null && !curTab.equals(tab)) {
     resetTabState();
      curTextView.setSelected(true);
      placeFragment(tab);
    }
  }
  /**
   * INVISIBLE rather than GONE keeps the underline views' space, so the tab strip does not shift
   * when the selection moves.
   */
  private void checkState(){
    tv_hot.setTextColor(Color.parseColor("#a0a0a0"));
    tv_new.setTextColor(Color.parseColor("#a0a0a0"));
    tv_rank.setTextColor(Color.parseColor("#a0a0a0"));
    view_hot.setVisibility(View.INVISIBLE);
    view_new.setVisibility(View.INVISIBLE);
    view_rank.setVisibility(View.INVISIBLE);
  }
  /**
   * A fragment already attached under the tag is reused; otherwise a new one is built for curGame.
   * replace removes whatever the container held. curTab is updated even when no fragment matched
   * the tag.
   */
  private void placeFragment(String tab) {
    KPAbstractFragment fragment = (KPAbstractFragment) getFragmentManager().findFragmentByTag(tab);
    if (fragment == null) {
      if (TAB_HOTEST.equals(tab)) {
        fragment = GameHotestFragment.newInstance(curGame);
      } else if (TAB_NEWEST.equals(tab)) {
        fragment = GameNewestFragment.newInstance(curGame);
      }else if(TAB_RANK.equals(tab)){
        fragment = GameRankFragment.newInstance(curGame);
      }
      else if (TAB_RECOMMEND.equals(tab)) {
        fragment = GameRecommendFragment.newInstance(curGame);
      }
    }
    if (fragment != null) {
      FragmentTransaction transaction = getFragmentManager().beginTransaction();
      transaction.replace(R.id.content_container, fragment, tab);
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      transaction.commitAllowingStateLoss();
    }
    curTab = tab;
  }

  /**
   * Drops any fragment tagged with tab so that placeFragment builds a new one for curGame.
   */
  private void renewFragment(String tab) {
    // executePendingTransactions runs the removal at once, so the findFragmentByTag in
    // placeFragment no longer sees the old fragment and builds a new one.
    KPAbstractFragment old = (KPAbstractFragment) getFragmentManager().findFragmentByTag(tab);
    if (old != null) {
      getFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
      getFragmentManager().executePendingTransactions();
    }
    placeFragment(tab);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Lets onCreate restore the visible tab after recreation, while the fragment manager restores
    // the fragment itself.
    outState.putString(Tab, curTab);
  }

  @Override
  public void onResume() {
    // The page view is reported to Umeng before the base class resumes, and in onPause before it
    // pauses.
    UmengReport.onResume(this);
    super.onResume();
  }

  @Override
  public void onPause() {
    UmengReport.onPause(this);
    super.onPause();
  }

  @Override public String getPageName() {
    return "比赛排行";
  }
}
