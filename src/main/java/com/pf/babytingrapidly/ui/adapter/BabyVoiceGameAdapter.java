/*
 * Binds a list of Game records to rows that show a banner, an intro, a match time range and an
 * optional audio tip, and moves that tip through normal, buffering and playing states. Each row's
 * ViewHolder is its own click listener. Tapping the row opens the rank screen. Tapping the tip
 * resets every game to normal, then either starts a download for this game or stops playback. The
 * state lives on each Game object rather than on the views, so configValue redraws rows from it
 * after notifyDataSetChanged, and the download callbacks read it on the main thread to decide
 * whether to play.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.net.audioloader.GameAudioDownloadLimiter;
import com.pf.babytingrapidly.net.audioloader.GameAudioDownloadTask;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.sound.AudioTipPlayer;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyVoiceGameActivity;
import com.pf.babytingrapidly.ui.GameRankActivity;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class BabyVoiceGameAdapter extends AbsListViewAdapter {

    /**
     * Kept as the Glide context in configValue; toasts and navigation go through mActivity
     * instead.
     */
    private Activity  activity;
    private LayoutInflater mInflater;

    public BabyVoiceGameAdapter(Activity activity, ArrayList<Game> dataList) {
        super(activity, dataList);
        this.activity = activity;
        mInflater = activity.getLayoutInflater();
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup container) {

        // Child views are looked up once per inflated row and cached in the holder stored as the
        // view's tag, so configValue only reads the tag.
        ViewHolder holder = new ViewHolder();
        View convertView = mInflater.inflate(R.layout.babyvoice_game_list_item, null);

        holder.root = convertView.findViewById(R.id.root);
        holder.banner = (ImageView) convertView.findViewById(R.id.game_banner);
        holder.audioTipView = convertView.findViewById(R.id.audio_tip_rl);
        holder.audioTipSeconds = (TextView)convertView.findViewById(R.id.audio_tip_senconds);
        holder.audioTipPlay = (ImageView)convertView.findViewById(R.id.audio_tip_play);
        holder.audioTipProgressBar = (ProgressBar)convertView.findViewById(R.id.audio_tip_progress);
        holder.audioTipPlayAnimation = (ImageView)convertView.findViewById(R.id.audio_tip_play_animation);
        // The animation view's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        holder.audioTipAnimation = (AnimationDrawable) holder.audioTipPlayAnimation.getDrawable();
        holder.gameTip = (TextView)convertView.findViewById(R.id.game_tip);
        holder.gameTime = (TextView)convertView.findViewById(R.id.game_time);

        convertView.setTag(holder);

        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {
        Game data = (Game) getItem(position);

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The game's state picks which tip widget is visible; a state matching no branch leaves a
        // recycled view showing whatever it showed before.
        if (data.state == BabyVoiceGameAdapter.AudioState.BUFFERING) {
            holder.onBufferState();
        } else if (data.state == BabyVoiceGameAdapter.AudioState.NORMAL) {
            holder.onNormalState();
        } else if (data.state == BabyVoiceGameAdapter.AudioState.PLAYING) {
            holder.onPlayState();
        }

        // data and ItemKey are rebound on every call, so a recycled holder always refers to the
        // row's current game; the download callbacks compare ItemKey with a game id to tell
        // whether this holder still shows that game.
        holder.data = data;

        holder.gameTip.setText(data.intro);
        // Both ends are formatted by TimeUtil and joined with a dash after the "match time" label.
        holder.gameTime.setText("比赛时间："+ TimeUtil.getYearMonthDayWithSec(data.begin) + "-" + TimeUtil.getYearMonthDayWithSec(data.end));
        holder.audioTipSeconds.setText(data.seconds+"’");
        holder.ItemKey = data.id;

        String url = data.getPicUrl();
        // Resetting to banner_bg before Glide loads stops a recycled row from briefly showing the
        // previous game's banner.
        holder.banner.setImageResource(R.drawable.banner_bg);
        Glide.with(activity).load(url).placeholder(R.drawable.banner_bg).into(holder.banner);
        holder.root.setOnClickListener(holder);
        url = data.getAudioUrl();
        if(url == null || url.equals("")){
            holder.audioTipView.setVisibility(View.GONE);
        }else if(!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)){
            holder.audioTipView.setVisibility(View.GONE);
        }else{
            holder.audioTipView.setVisibility(View.VISIBLE);
            holder.audioTipView.setOnClickListener(holder);
        }
    }

    class ViewHolder implements View.OnClickListener {
        public ImageView banner;
        public View audioTipView;
        public TextView audioTipSeconds;
        public ImageView audioTipPlay;
        private ProgressBar audioTipProgressBar;
        public ImageView audioTipPlayAnimation;
        public TextView gameTip;

        public AnimationDrawable audioTipAnimation;
        public int ItemKey = -1;
        public View root;
        public Game data;
        public TextView gameTime;

        /**
         * Queues a download of this holder's game with GameAudioDownloadLimiter and returns false
         * in every case; the outcome arrives later through the listener. The callbacks work from
         * the task's game, not from this holder's data, because the holder may be rebound before
         * the download ends.
         */
        public boolean downloadAudio() {
            GameAudioDownloadTask task = new GameAudioDownloadTask(data);
            task.setOnAudioDownloadListener(new GameAudioDownloadTask.OnAudioDownloadListener() {
                @Override
                public void onDownloadSuccess(GameAudioDownloadTask task) {
                    final Game game = task.getGame();

                    // 1 means the tip should start playing once downloaded
                    int tempPlamFlag = 0;
                    // The tip plays only if the game is still BUFFERING when the download
                    // finishes; if another tap reset it to NORMAL meanwhile, the downloaded file
                    // is not played.
                    if (game.state == AudioState.BUFFERING) {
                        tempPlamFlag = 1;
                    }

                    final int playFlag = tempPlamFlag;
                    if (playFlag == 1) {
                        // The flag and the game travel in the runnable's object array, [0] flag
                        // and [1] game, and are checked again on the main thread before use.
                        ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(playFlag, game) {
                            @Override
                            public void run() {
                                if (getObj() == null) {
                                    return;
                                }

                                int tempPlayFlag = (int) getObj()[0];
                                if (tempPlayFlag == 1) {
                                    if (getObj()[1] == null || !(getObj()[1] instanceof Game)) {
                                        return;
                                    }
                                    final Game game = (Game) getObj()[1];

                                    AudioTipPlayer.getInstance().start(game.getAudioFilePath());

                                    game.state = BabyVoiceGameAdapter.AudioState.PLAYING;
                                    // If this holder still shows the game, its widgets switch
                                    // directly; otherwise the whole list rebinds, so whichever row
                                    // now shows the game draws PLAYING from its state.
                                    if (ItemKey != -1 && ItemKey == game.id) {
                                        onPlayState();
                                    } else {
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onDownloadFail(GameAudioDownloadTask.ErrorCode errorCode, GameAudioDownloadTask task) {
                    // State goes back to NORMAL before the post, so any rebind that happens first
                    // already draws the play icon.
                    task.getGame().state = AudioState.NORMAL;
                    // Posts [game id, error code]. Each known code maps to its own toast and any
                    // other code to a generic failure toast, then the row is restored the same way
                    // as on success.
                    ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(task.getGame().id, errorCode) {
                        @Override
                        public void run() {
                            if (getObj() == null) {
                                return;
                            }

                            Object tempObj = getObj()[1];
                            if (tempObj != null && tempObj instanceof GameAudioDownloadTask.ErrorCode) {
                                GameAudioDownloadTask.ErrorCode errorCode = (GameAudioDownloadTask.ErrorCode) tempObj;
                                switch (errorCode) {
                                    case NO_NET:
                                        showToast(R.string.no_network_other);
                                        break;
                                    case NO_SDCARD:
                                        showToast(R.string.no_sdcard);
                                        break;
                                    case NO_ENOUGH_SPACE:
                                        showToast(R.string.no_sdcard_space);
                                        break;
                                    case INVALIDATE_URL:
                                        showToast("无效的url");
                                        break;
                                    default:
                                        showToast("加载失败");
                                        break;
                                }
                            }

                            final int newsID = (int) getObj()[0];
                            if (ItemKey != -1 && ItemKey == newsID) {
                                onNormalState();
                            } else {
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
            GameAudioDownloadLimiter.getInstance().submit(task);

            return false;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.root:
                    if (data != null) {
                        // A game state of 0 only shows a toast asking the user to wait for the
                        // match to start. Any other value opens GameRankActivity with the game
                        // under "key_game_data" and reports the click to both report services.
                        int state = data.getGameState();
                        if (state == 0) {
                            showToast("比赛即将开始，请耐心等待~");
                        } else {
                            HashMap<String, String> umengMap = new HashMap<String, String>();
                            umengMap.put("MAI", data.id + "");
                            umengMap.put("MAN", data.name);
                            UmengReport.onEvent("home_hostbutton_babyshow_match_allbtn");
                            Intent intent = new Intent(mActivity, GameRankActivity.class);
                            intent.putExtra("key_game_data", data);
                            intent.putExtra("umeng", "home_hostbutton_babyshow_match_allbtn");
                            mActivity.startActivity(intent);
                            KPReport.onAction(1001L, data.id);
                        }
                    }
                    break;
                case R.id.audio_tip_rl:
                    // The reset marks every game NORMAL but leaves the widgets alone, so the
                    // checks below read what this row showed before the tap. If the play icon was
                    // visible, any playing tip is stopped, the game is marked BUFFERING and
                    // downloaded. If the animation was visible, playback just stops. If the
                    // progress bar was visible, nothing more happens; this cancels the pending
                    // play, because the success callback will find NORMAL. The final
                    // notifyDataSetChanged redraws all rows from the new states.
                    resetAudioTipState();
                    if (audioTipPlay.getVisibility() == View.VISIBLE) {
                        AudioTipPlayer.getInstance().stop();
                        data.state = AudioState.BUFFERING;
                        downloadAudio();
                    } else if (audioTipPlayAnimation.getVisibility() == View.VISIBLE) {
                        AudioTipPlayer.getInstance().stop();
                    }
                    notifyDataSetChanged();
                    break;
            }
        }

        /**
         * Each of the three state methods leaves exactly one of play icon, progress bar and
         * animation visible, and touches a widget only when its visibility must change; the frame
         * animation runs only in this playing state.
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
     * Casts mDataList to ArrayList<Game>. Called on every tip tap before the tapped game is set to
     * BUFFERING, so only the tapped game is left in a non-normal state.
     */
    private void resetAudioTipState() {
        for (Game data : (ArrayList<Game>) mDataList) {
            data.state = AudioState.NORMAL;
        }
    }

    /**
     * Returns every tip to normal and redraws the list; it does not stop AudioTipPlayer itself.
     */
    public void refreshAudioTipState() {
        resetAudioTipState();
        notifyDataSetChanged();
    }

    /**
     * Stored on each Game and read by configValue and the download callbacks to choose the tip
     * widgets.
     */
    public enum AudioState {
        NORMAL, BUFFERING, PLAYING
    }


    /**
     * Both overloads are synchronized and show the toast only when mActivity is a
     * BabyVoiceGameActivity; otherwise the message is dropped without notice.
     */
    public synchronized void showToast(int resId) {
        if (mActivity != null && mActivity instanceof BabyVoiceGameActivity) {
            ((BabyVoiceGameActivity) mActivity).showToast(resId);
        }
    }

    public synchronized void showToast(String text) {
        if (mActivity != null && mActivity instanceof BabyVoiceGameActivity) {
            ((BabyVoiceGameActivity) mActivity).showToast(text);
        }
    }

}
