/*
 * Backs a home-screen list in which each row is a ranked column with its top entries, drawn in one
 * of two layouts picked by the column's ctype. Rows of ctype 3 hold competition games. Every bind
 * rebuilds their game cards, and each card's audio tip follows the Game.state it stores (NORMAL,
 * BUFFERING or PLAYING). The audio is downloaded through the shared GameAudioDownloadLimiter and
 * played by the single AudioTipPlayer. Other rows show a horizontal list fed by a
 * BabyVoiceRankChildAdapter. Taps on a row's more button or its entries log analytics events, then
 * open the matching activity, play the column's stories or open a user's page.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.Ranked;
import com.pf.babytingrapidly.database.sql.RankedUSStoryRelationSql;
import com.pf.babytingrapidly.net.audioloader.GameAudioDownloadLimiter;
import com.pf.babytingrapidly.net.audioloader.GameAudioDownloadTask;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.sound.AudioTipPlayer;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyVoiceGameActivity;
import com.pf.babytingrapidly.ui.GameDetailInfoActivity;
import com.pf.babytingrapidly.ui.NewOnLinePersonalHomePageActivity;
import com.pf.babytingrapidly.ui.RankHotestActivity;
import com.pf.babytingrapidly.ui.RankNewestActivity;
import com.pf.babytingrapidly.ui.RankRecommendActivity;
import com.pf.babytingrapidly.ui.RecordPlayActivity;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.view.HorizontalListView;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class BabyVoiceRankAdapter extends BaseAdapter {
    /**
     * Serves as the context for every inflation and starts every activity launched from rows and
     * game cards.
     */
    private Activity mActivity;

    /**
     * One list row: the column it shows and the entries drawn under it. For ctype 3 rows, only
     * entries with a non-null game produce a card.
     */
    public static class BabyVoiceRow {
        public static final int NUM_ONE_ROW = 4;
        public Ranked ranked;
        /**
         * NUM_ONE_ROW only sets the initial capacity and is not a limit; every entry in the list
         * is iterated when binding.
         */
        public ArrayList<USStoryAndUserInfo> top3 = new ArrayList<USStoryAndUserInfo>(NUM_ONE_ROW);

        @Override
        public String toString() {
            return "BabyVoiceRow{" +
                    "ranked=" + ranked +
                    ", top3=" + top3 +
                    '}';
        }
    }

    /**
     * The constructor keeps the caller's list reference. getCount reports 0 when it is null, so
     * getItemViewType, which reads it without a check, is only reached for positions that exist.
     */
    private ArrayList<BabyVoiceRow> mDatas;

    /**
     * Gains one child adapter each time a non-competition row view is first inflated. Recycled
     * views reuse theirs through setData and add nothing.
     */
    private ArrayList<BabyVoiceRankChildAdapter> mChildAdapters = new ArrayList<BabyVoiceRankChildAdapter>();

    public BabyVoiceRankAdapter(Activity activity, ArrayList<BabyVoiceRow> aDataList) {
        mDatas = aDataList;
        mActivity = activity;
    }

    /**
     * Holder for one row view and listener for its more button and, in non-competition rows, its
     * horizontal list. data is re-pointed at the current row on each bind, so clicks act on the
     * row now shown.
     */
    class ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {
        public TextView rankName;
        public TextView rankMore;
        public HorizontalListView rankList;
        public BabyVoiceRow data;
        public LinearLayout rankGameLayout;

        @Override
        public void onClick(View v) {
            // The id check keeps any other view routed here from triggering navigation.
            if (v.getId() == R.id.rank_more) {
                HashMap<String, String> map = new HashMap<String, String>();
                // The column name is sent under CON whether the column is a competition or a
                // regular one.
                map.put("CON", data.ranked.name);
                UmengReport.onEvent("home_hostbutton_babyshow_column", map);
                // Competition columns open the game list directly, and gotoRankDetail resolves
                // every other ctype.
                if (data.ranked.ctype == 3) {
                    Intent i = new Intent(mActivity, BabyVoiceGameActivity.class);
                    mActivity.startActivity(i);
                    UmengReport.onEvent("home_hostbutton_babyshow_match");
                } else {
                    gotoRankDetail(data.ranked);
                }

            }
        }

        /**
         * Replaces the play list with every story id stored for this column, passing the tapped
         * position as the start index. It then opens the player with 0L and reports the action.
         */
        private void playStory(int position) {
            //播放列表
            ArrayList<Long> iList = RankedUSStoryRelationSql.getInstance().findUSStoryIDsByRankId(data.ranked.id);
            BabyShowListController.getInstance().setPlayList(iList, position);
            //再播放
            RecordPlayActivity.playRecord(mActivity, 0L);

            KPReport.onAction(110001L);
        }

        /**
         * The bounds and null checks skip navigation when the tapped slot has no user, but the
         * action report at the end is sent either way. info.index is 1-based, so position 0 is
         * passed as 1.
         */
        private void goToHomePage(int position) {
            if (position >= 0 && position < data.top3.size()) {
                USStoryAndUserInfo usStoryAndUserInfo = data.top3.get(position);
                if (usStoryAndUserInfo!=null && usStoryAndUserInfo.userInfo!=null) {
                    NewOnLinePersonalHomePageActivity.Info info = new NewOnLinePersonalHomePageActivity.Info();
                    info.index = position+1;
                    info.umeng = "home_hostbutton_babyshow_starcolumn";
                    info.isBabyStar = true;

                    NewOnLinePersonalHomePageActivity.startPersonalHomePageByUid(mActivity, Long.valueOf(usStoryAndUserInfo.userInfo.userid), info);
                 }
            }

            KPReport.onAction(110001L);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ctype 1 columns list stories and play them. Any other non-competition column lists
            // users and opens a home page.
            if (data.ranked.ctype==1) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("CON", data.ranked.name);
                // AUP carries the 1-based rank only for the first ten positions: position 9 sends
                // 10, and position 10 sends no AUP.
                if (position<10) map.put("AUP", String.valueOf(position+1));
                UmengReport.onEvent("home_hostbutton_babyshow_column_audio", map);
                playStory(position);
            } else {
                // The user event needs userid and author, so it is logged only for an in-range
                // slot with user info. goToHomePage is still called and repeats its own checks.
                if (position >= 0 && position < data.top3.size()) {
                    USStoryAndUserInfo usStoryAndUserInfo = data.top3.get(position);
                    if (usStoryAndUserInfo!=null && usStoryAndUserInfo.userInfo!=null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("USI", String.valueOf(usStoryAndUserInfo.userInfo.userid));
                        map.put("USN", usStoryAndUserInfo.userInfo.author);
                        map.put("USP", String.valueOf(position+1));
                        UmengReport.onEvent("home_hostbutton_babyshow_starcolumn_user", map);
                    }
                }
                goToHomePage(position);
            }
        }
    }

    /**
     * Holder and click listener for one game card inside a competition row. getView builds a new
     * one on every bind, so lasting audio state lives in the Game object, not here.
     */
    class GameViewHolder implements View.OnClickListener {
        public Game data;
        public ImageView banner;
        public View audioTipView;
        public TextView audioTipSeconds;
        public TextView gameTip;
        public ImageView audioTipPlay;
        public ImageView audioTipPlayAnimation;
        public AnimationDrawable audioTipAnimation;
        private ProgressBar audioTipProgressBar;
        public ArrayList<USStoryAndUserInfo> top3;
        /**
         * Compared with the game id in both download callbacks. On a match, only this card's views
         * are switched; otherwise the whole list is refreshed. It starts at -1, which counts as no
         * match.
         */
        public int ItemKey = -1;

        /**
         * Submits a download of this card's game audio to the shared limiter. Both callbacks post
         * their playback and view work to the main thread handler, passing values through the
         * ThreadRunnable's object array.
         */
        public boolean downloadAudio() {
            GameAudioDownloadTask task = new GameAudioDownloadTask(data);
            task.setOnAudioDownloadListener(new GameAudioDownloadTask.OnAudioDownloadListener() {

                @Override
                public void onDownloadSuccess(GameAudioDownloadTask task) {
                    Game game = task.getGame();
                    // Playback starts only if the game is still BUFFERING. A tap on another tip in
                    // the meantime resets this game to NORMAL through resetAudioTipState, so a
                    // late download stays silent.
                    boolean needPlay = game.state == BabyVoiceGameAdapter.AudioState.BUFFERING ? true : false;
                    if (needPlay) {
                        ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(needPlay, game) {
                            @Override
                            public void run() {
                                // Slot 0 holds the needPlay flag and slot 1 the game, in the order
                                // given to the constructor above.
                                if (getObj() != null && ((Boolean) getObj()[0])) {
                                    if (getObj()[1] != null && getObj()[1] instanceof Game) {
                                        Game game = (Game) getObj()[1];
                                        AudioTipPlayer.getInstance().start(game.getAudioFilePath());
                                        game.state = BabyVoiceGameAdapter.AudioState.PLAYING;
                                        if (ItemKey != -1 && ItemKey == game.id) {
                                            onPlayState();
                                        } else {
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onDownloadFail(GameAudioDownloadTask.ErrorCode code, GameAudioDownloadTask task) {
                    // The state is reset before posting, so any refresh that runs before the
                    // posted task already draws the play icon.
                    task.getGame().state = BabyVoiceGameAdapter.AudioState.NORMAL;
                    // Slot 0 carries the game id and slot 1 the error code. The id is unboxed
                    // below to compare with ItemKey.
                    ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(task.getGame().id, code) {

                        @Override
                        public void run() {
                            if (getObj() != null) {
                                Object obj = getObj()[1];
                                if (obj != null && obj instanceof GameAudioDownloadTask.ErrorCode) {
                                    GameAudioDownloadTask.ErrorCode errorCode = (GameAudioDownloadTask.ErrorCode) obj;
                                    switch (errorCode) {
                                        case NO_NET:
                                            ToastUtil.showToast(R.string.no_network_other);
                                            break;
                                        case NO_SDCARD:
                                            ToastUtil.showToast(R.string.no_sdcard);
                                            break;
                                        case NO_ENOUGH_SPACE:
                                            ToastUtil.showToast(R.string.no_sdcard_space);
                                            break;

                                        case INVALIDATE_URL:
                                            ToastUtil.showToast("无效的url");
                                            break;

                                        default:
                                            ToastUtil.showToast("加载失败");
                                            break;
                                    }

                                }
                                if (ItemKey != -1 && ItemKey == (Integer)getObj()[0]) {
                                    onNormalState();
                                } else {
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            });
            GameAudioDownloadLimiter.getInstance().submit(task);
            return false;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // A tap on the banner opens match details, unless getGameState returns 0, in which
                // case a toast asks the user to wait.
                case R.id.icon: {
                    Game gameInfo = data;
                    if (gameInfo != null) {
                        int tag = gameInfo.getGameState();
                        if (tag == 0) {
                            ToastUtil.showToast("比赛即将开始，请耐心等待~");
                        } else {
                            //点击比赛详情的的客户率上报
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("MAI",  String.valueOf(data.id)); //match game id
                            map.put("MAN", data.name);
                            UmengReport.onEvent("home_hostbutton_babyshow_match_activity", map);

                            Intent intent = new Intent(mActivity,
                                    GameDetailInfoActivity.class);
                            intent.putExtra("key_operation_id", gameInfo.msgid);
                            intent.putExtra("key_game_info", gameInfo);
                            intent.putExtra("key_show_buttom", true);
                            mActivity.startActivity(intent);
                        }
                    }
                }
                break;
                // Clearing every game in the row first keeps at most one tip active. The visible
                // icon then gives the current state: the play icon starts a fresh download in
                // BUFFERING, and the animation stops playback. A showing progress bar matches
                // neither branch, so that game just returns to NORMAL.
                case R.id.audio_tip_rl: {
                    resetAudioTipState();
                    if (audioTipPlay.getVisibility() == View.VISIBLE) {
                        AudioTipPlayer.getInstance().stop();
                        data.state = BabyVoiceGameAdapter.AudioState.BUFFERING;
                        //开始下载音频文件
                        downloadAudio();

                    } else if (audioTipPlayAnimation.getVisibility() == View.VISIBLE) {
                        AudioTipPlayer.getInstance().stop();

                    }
                    // The rebuilt cards read the new states, which is how the tapped card shows
                    // its spinner and the others go back to the play icon.
                    notifyDataSetChanged();
                }
                break;
            }
        }

        /**
         * Touches only the games in this card's own row, held in top3; games in other competition
         * rows keep their state.
         */
        private void resetAudioTipState() {
            for (USStoryAndUserInfo uinfo : top3) {
                if (uinfo.game != null) {
                    uinfo.game.state = BabyVoiceGameAdapter.AudioState.NORMAL;
                }
            }
        }



        /**
         * Resets every tip in this row to NORMAL and redraws the list so the cards show it.
         */
        public void refreshAudioTipState() {
            resetAudioTipState();
            notifyDataSetChanged();
        }

        /**
         * Each of the three state methods leaves exactly one of the play icon, progress bar and
         * animation visible, and starts or stops the frame animation to match. Each checks a
         * view's current visibility before changing it.
         */
        public void onPlayState() {

            if (audioTipPlay.getVisibility() == View.VISIBLE) {
                audioTipPlay.setVisibility(View.GONE);
            }
            if (audioTipProgressBar.getVisibility() == View.VISIBLE) {
                audioTipProgressBar.setVisibility(View.GONE);
            }
            if (audioTipPlayAnimation.getVisibility() != View.VISIBLE) {
                audioTipPlayAnimation.setVisibility(View.VISIBLE);
            }
            // audioTipAnimation is the image's drawable cast at bind time and may be null, hence
            // the check.
            if (audioTipAnimation != null && !audioTipAnimation.isRunning()) {
                audioTipAnimation.start();
            }
        }

        public void onBufferState() {
            if (audioTipPlay.getVisibility() == View.VISIBLE) {
                audioTipPlay.setVisibility(View.GONE);
            }
            if (audioTipPlayAnimation.getVisibility() == View.VISIBLE) {
                audioTipPlayAnimation.setVisibility(View.GONE);
            }
            if (audioTipAnimation != null && audioTipAnimation.isRunning()) {
                audioTipAnimation.stop();
            }
            if (audioTipProgressBar.getVisibility() != View.VISIBLE) {
                audioTipProgressBar.setVisibility(View.VISIBLE);
            }
        }

        public void onNormalState() {
            if (audioTipProgressBar.getVisibility() == View.VISIBLE) {
                audioTipProgressBar.setVisibility(View.GONE);
            }

            if (audioTipAnimation != null && audioTipAnimation.isRunning()) {
                audioTipAnimation.stop();
            }
            if (audioTipPlayAnimation.getVisibility() == View.VISIBLE) {
                audioTipPlayAnimation.setVisibility(View.GONE);
            }
            if (audioTipPlay.getVisibility() != View.VISIBLE) {
                audioTipPlay.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Opens the detail screen for a non-competition column. For ctype 1 the type picks the screen:
     * 1 RankNewestActivity, 2 RankHotestActivity, 3 RankRecommendActivity, each also given the
     * column name; any other type opens nothing. Every other ctype opens RankRecommendActivity
     * under the starcolumn tag, without a column name. The action report is sent in all cases.
     */
    public void gotoRankDetail(Ranked curRanked) {
        if (curRanked.ctype==1) {
            switch (curRanked.type) {
                case 1:
                    Intent intent = new Intent(mActivity, RankNewestActivity.class);
                    intent.putExtra("KEY_RankedData", curRanked);
                    intent.putExtra("umeng", "home_hostbutton_babyshow_column");
                    intent.putExtra("column", curRanked.name);
                    mActivity.startActivity(intent);

                    UmengReport.onEvent("44072");
                    break;
                case 2:
                    intent = new Intent(mActivity, RankHotestActivity.class);
                    intent.putExtra("KEY_RankedData", curRanked);
                    intent.putExtra("umeng", "home_hostbutton_babyshow_column");
                    intent.putExtra("column", curRanked.name);
                    mActivity.startActivity(intent);

                    UmengReport.onEvent("44070");
                    break;
                case 3:
                    intent = new Intent(mActivity, RankRecommendActivity.class);
                    intent.putExtra("KEY_RankedData", curRanked);
                    intent.putExtra("umeng", "home_hostbutton_babyshow_column");
                    intent.putExtra("column", curRanked.name);
                    mActivity.startActivity(intent);

                    UmengReport.onEvent("44068");
                    break;
            }
        } else {
            Intent intent = new Intent(mActivity, RankRecommendActivity.class);
            intent.putExtra("KEY_RankedData", curRanked);
            intent.putExtra("umeng", "home_hostbutton_babyshow_starcolumn");
            mActivity.startActivity(intent);

        }
        KPReport.onAction(110001L);
    }

    @Override
    public int getCount() {
        if (mDatas!=null)
            return mDatas.size();

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a null list return null instead of throwing, and getView
        // checks for that through obj.
        if (mDatas!=null &&position>-1 && position<mDatas.size())
            return mDatas.get(position);

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the ctype itself, so ctype must lie in 0..3 to fit the four types from
        // getViewTypeCount. Only 3 has its own layout; the others share the list layout.
        return mDatas.get(position).ranked.ctype;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * The list hands back a recycled convertView only from a row of the same view type, so its tag
     * holds a holder whose fields match that layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BabyVoiceRow obj = (BabyVoiceRow) getItem(position);
        int type = getItemViewType(position);
        // ctype 2 columns are user columns, so their child adapter shows author avatars and names
        // instead of story covers.
        boolean isUser = (obj!=null && obj.ranked.ctype==2) ? true : false;

        ViewHolder holder;
        if (convertView == null) {
            if(type == 3){
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.babyvoice_rank_list_competition_item, null);
                holder = new ViewHolder();
                holder.rankName = (TextView) convertView.findViewById(R.id.rank_name);
                holder.rankMore = (TextView) convertView.findViewById(R.id.rank_more);
                holder.rankGameLayout = (LinearLayout) convertView.findViewById(R.id.item_linear);
                convertView.setTag(holder);
            }else {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.babyvoice_rank_list_item, null);
                holder = new ViewHolder();
                holder.rankName = (TextView) convertView.findViewById(R.id.rank_name);
                holder.rankMore = (TextView) convertView.findViewById(R.id.rank_more);
                holder.rankList = (HorizontalListView) convertView.findViewById(R.id.hori_list);
                convertView.setTag(holder);
                // The child adapter is made only when the view is first inflated and stays with
                // that view. Later rows bound to the view swap in their data through setData
                // below.
                if (obj!=null) {
                    BabyVoiceRankChildAdapter iAdapter = new BabyVoiceRankChildAdapter(mActivity, obj.top3, isUser);
                    holder.rankList.setAdapter(iAdapter);
                    mChildAdapters.add(iAdapter);
                }
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (obj!=null) {
            if(type == 3){
                holder.data = obj;
                holder.rankName.setText(obj.ranked.name);
                holder.rankMore.setOnClickListener(holder);
                // Game cards are rebuilt from scratch on each bind, so no card from the row that
                // last used this recycled view remains.
                holder.rankGameLayout.removeAllViews();
                for(int i = 0; i < obj.top3.size(); i++){
                    USStoryAndUserInfo itemData = obj.top3.get(i);
                    if(itemData.game != null){
                        View itemGameView = LayoutInflater.from(mActivity).inflate(R.layout.item_competition, null);
                        GameViewHolder itemHolder = new GameViewHolder();
                        itemHolder.data = itemData.game;
                        // The card gets the whole row list so that a tap can reset every game in
                        // the row.
                        itemHolder.top3 = obj.top3;
                        itemHolder.banner = (ImageView) itemGameView.findViewById(R.id.icon);
                        itemHolder.audioTipView = itemGameView.findViewById(R.id.audio_tip_rl);
                        itemHolder.audioTipSeconds = (TextView) itemGameView.findViewById(R.id.audio_tip_senconds);
                        itemHolder.audioTipPlay = (ImageView) itemGameView.findViewById(R.id.audio_tip_play);
                        itemHolder.audioTipProgressBar = (ProgressBar) itemGameView.findViewById(R.id.audio_tip_progress);
                        itemHolder.audioTipPlayAnimation = (ImageView) itemGameView.findViewById(R.id.audio_tip_play_animation);
                        // The cast needs the layout to give the play-animation image an
                        // AnimationDrawable.
                        itemHolder.audioTipAnimation = (AnimationDrawable) itemHolder.audioTipPlayAnimation.getDrawable();
                        itemHolder.gameTip = (TextView) itemGameView.findViewById(R.id.title);

                        itemHolder.banner.setOnClickListener(itemHolder);
                        String url = itemData.game.getAudioUrl();

                        if (url != null
                                && !url.equals("")) {
                            if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
                                itemHolder.audioTipView.setVisibility(View.GONE);

                            } else {

                                itemHolder.audioTipView.setVisibility(View.VISIBLE);
                                itemHolder.audioTipView.setOnClickListener(itemHolder);

                            }

                        } else {
                            itemHolder.audioTipView.setVisibility(View.GONE);
                        }
                        // Each state maps to one visual; any other state keeps the freshly
                        // inflated layout's default visibility.
                        if (itemHolder.data.state == BabyVoiceGameAdapter.AudioState.BUFFERING) {
                            itemHolder.onBufferState();
                        } else if (itemHolder.data.state == BabyVoiceGameAdapter.AudioState.NORMAL) {
                            itemHolder.onNormalState();
                        } else if (itemHolder.data.state == BabyVoiceGameAdapter.AudioState.PLAYING) {
                            itemHolder.onPlayState();
                        }
                        com.pf.babytingrapidly.net.imageload.ImageLoader.getInstance().displayImage(
                                itemData.game.pic, itemHolder.banner, R.drawable.banner_bg);
                        itemHolder.gameTip.setText(itemData.game.intro);

                        holder.rankGameLayout.addView(itemGameView);
                    }
                }
            }else {
                holder.data = obj;
                holder.rankName.setText(obj.ranked.name);
                holder.rankMore.setOnClickListener(holder);
                holder.rankList.setOnItemClickListener(holder);
                ListAdapter aAdapter = holder.rankList.getAdapter();
                if (aAdapter!=null && aAdapter instanceof BabyVoiceRankChildAdapter) {
                    BabyVoiceRankChildAdapter adapter = (BabyVoiceRankChildAdapter)aAdapter;
                    adapter.setData(obj.top3, isUser);
                }

            }
        }

        return convertView;
    }


}
