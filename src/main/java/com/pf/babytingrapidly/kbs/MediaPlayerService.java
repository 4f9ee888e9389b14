/*
 * Runs one MediaPlayer at a time as a bound Android service. createMediaPlayer releases any
 * previous player, stores the track's tag, path, name and icon in static fields and prepares the
 * new source asynchronously. onPrepared then starts playback, unless pause() was called in the
 * meantime. Player callbacks become Messages on the static handler, which forwards them to the
 * registered MediaPlayerListener while KBSActivity is not in the background. next() and pre() walk
 * the static playList filled by initPlayList, while completion in the background walks the maps
 * loaded by readLocalJson.
 */
package com.pf.babytingrapidly.kbs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.pf.babytingrapidly.BabyTingApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayerService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener {
    public  static final int PM_COMPLETE = 0;
    public  static final int PM_PARTIAL = 1;
    /**
     * Returned by onBind so that a bound client can call getService and reach this service
     * instance directly.
     */
    public class ServiceBind extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    /**
     * Set to null below FROYO, and createMediaPlayer then skips the audio focus check entirely.
     */
    AudioFocusHelper audioFocusHelper;
    boolean loop;
    public static final int MPINDEX_MASTER = 0;
    public static final int MPINDEX_CACHED = 1;
    /**
     * Static, so one listener is shared by every instance; the static handler reads it for each
     * message it delivers.
     */
    static MediaPlayerListener mediaLInstener;
    /**
     * Values sent as msg.what to the listener. PREPARED carries position and duration in
     * arg1/arg2, ERROR carries the player's what/extra codes, and PREPARED, ERROR and COMPLETION
     * put the current tag in obj.
     */
    public static final int MSG_MEDIAPLAYER_BASE = 30000;
    public static final int MSG_MEDIAPLAYER_PREPARED = MSG_MEDIAPLAYER_BASE + 1;
    public static final int MSG_MEDIAPLAYER_ERROR = MSG_MEDIAPLAYER_BASE + 2;
    public static final int MSG_MEDIAPLAYER_COMPLETION = MSG_MEDIAPLAYER_BASE + 3;
    public static final int MSG_MEDIAPLAYER_SEEKCOMPLETE = MSG_MEDIAPLAYER_BASE + 4;
    public static final int MSG_MEDIAPLAYER_BUFFERINGUPDATE = MSG_MEDIAPLAYER_BASE + 5;
    public static final int MSG_MEDIAPLAYER_INFO = MSG_MEDIAPLAYER_BASE + 6;
    public static final int MSG_MEDIAPLAYER_STARTNEXT = MSG_MEDIAPLAYER_BASE + 7;
    public static final int MSG_MEDIAPLAYER_START_PREVIOUS = MSG_MEDIAPLAYER_BASE + 8;
    public static final int MSG_MEDIAPLAYER_PLAY = MSG_MEDIAPLAYER_BASE + 9;
    public static final int MSG_MEDIAPLAYER_PAUSE = MSG_MEDIAPLAYER_BASE + 10;
    /**
     * Status codes returned by the int methods: STATE_TRUE on success, STATE_FALSE when there is
     * nothing to act on, negatives for failures; several methods also return a plain 0 on failure.
     */
    public static final int STATE_ERROR_MEDIAPLAYER_NULL = -11;
    public static final int STATE_ERROR_MEDIAPLAYER_NOT_FOCUS = -14;
    public static final int STATE_TRUE = 1;
    public static final int STATE_FALSE = 0;
    public static final int STATE_ERROR_MEDIAPLAYER_ALREADY_PLAYING = -13;
    public static final int STATE_ERROR_MEDIAPLAYER_EXCEPTION = -12;
    public static final int STATE_ERROR_FILE_NOT_FOUND = -10;
    /**
     * Last values read while the player was playing; the getters return these cached values
     * whenever the player is not playing.
     */
    int position;
    int duration;
    /**
     * Keyed by bid from readLocalJson; LinkedHashMap keeps file order, which onCompletion uses to
     * step to the following entry.
     */
    private LinkedHashMap<String, String> fileMap = null;
    private LinkedHashMap<String, String> chapterMap = null;
    private LinkedHashMap<String, String> iconMap = null;
    MediaPlayer mediaPlayer = null;
    /**
     * Static list shared across instances; next() and pre() locate the current tag in it.
     */
    public static List<MediaPlayerData> playList = new ArrayList<MediaPlayerData>();
    /**
     * Value 2 makes completion in the background replay the same track instead of advancing.
     */
    public static int playType = 0;
    WifiManager.WifiLock wifiLock;
    /**
     * Set by pause() and cleared by start(). onPrepared checks it, so a pause issued during async
     * preparation keeps the new player from starting.
     */
    public boolean playerStatePause = false;
    /**
     * Records, as strings, the index of each track chosen by next, pre or completion in the
     * background; recreated in onCreate.
     */
    public static ArrayList<String> playedList = null;
    /**
     * Becomes true only when onPrepared starts the current player; start() resumes directly when
     * it is true and otherwise rebuilds the player.
     */
    boolean playerStatePrepared = false;
    int bufferPercent = 0;
    int durationControl = -1;
    /**
     * Static copy of the current track so that start() and restartMediaPlayer can rebuild it;
     * stop() and resetFlag() null all four.
     */
    static String tag, filePath, icon, name;
    /**
     * Built in a static initializer, so it binds to the looper of the thread that loads the class,
     * and listener calls run there with obj cast to String.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mediaLInstener.onNotifyMessage(msg.what, msg.arg1, msg.arg2,
                    (String) msg.obj);
        }
    };

    public void onCreate() {
        super.onCreate();
        playedList = new ArrayList<String>();
        WifiManager wm = (WifiManager) BabyTingApplication.APPLICATION.getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        // Not reference counted, so the acquire repeated on every createMediaPlayer is undone by
        // the single release in stop().
        wifiLock.setReferenceCounted(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            audioFocusHelper = new AudioFocusHelper(this);
        else
            audioFocusHelper = null;
    }

    public void onDestroy() {
        super.onDestroy();
        stop();
    }

    public void setMediaPlayerListener(MediaPlayerListener l) {
        this.mediaLInstener = l;
    }


    /**
     * Prepares the stored track again from the start, since createMediaPlayer resets position to
     * zero.
     */
    public void restartMediaPlayer() {
        createMediaPlayer(tag, filePath, name, icon);
    }

    /**
     * Returns STATE_TRUE once preparation is queued, or a negative code. Focus is requested only
     * when the helper reports INVALID_FOCUS_STATE; any other state counts as already held. Track
     * fields are saved before the source is set, so they remain even if setting the source fails.
     */
    public int createMediaPlayer(String tag, String filePath, String name, String icon) {
        if (audioFocusHelper != null) {
            boolean b = false;
            if (audioFocusHelper.getFocusState() == AudioFocusHelper.INVALID_FOCUS_STATE)
                b = audioFocusHelper.requestFocus();
            else
                b = true;
            if (!b) {
                return STATE_ERROR_MEDIAPLAYER_NOT_FOCUS;
            }
        }

        this.tag = tag;
        this.filePath = filePath;
        this.icon = icon;
        this.name = name;


        // Clear per-track state so that stale position, duration or pause flags from the previous
        // track don't reach onPrepared or the getters.
        position = 0;
        duration = 0;
        bufferPercent = 0;
        playerStatePrepared = false;
        playerStatePause = false;
        // Release the old native player before replacing the reference; otherwise it would no
        // longer be reachable for release.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setLooping(false);
        wifiLock.acquire();
        try {
            // Any path containing "http" is passed as a Uri with the activity as context; anything
            // else is opened as a file path.
            if (filePath.contains("http")) {
                Uri uri = Uri.parse(filePath);
                mediaPlayer.setDataSource(KBSActivity.instance, uri);
            } else {
                mediaPlayer.setDataSource(filePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return STATE_ERROR_FILE_NOT_FOUND;
        } catch (Exception e) {
            e.printStackTrace();
            return STATE_ERROR_MEDIAPLAYER_EXCEPTION;
        }
        // A partial wake lock keeps the CPU running for playback after the screen turns off.
        mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);

        // Completion arrives in onPrepared; an IllegalStateException here is only logged, and
        // STATE_TRUE is still returned.
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {

            e.printStackTrace();
        }
        return STATE_TRUE;
    }

    /**
     * If pause() came during preparation, the player is not started and playerStatePrepared stays
     * false, so a later start() rebuilds it rather than resuming.
     */
    public void onPrepared(MediaPlayer mp) {
        try {
            if (!playerStatePause) {
                playerStatePrepared = true;
                mp.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (!KBSActivity.isBackground) {
            Message msg = new Message();
            msg.what = MSG_MEDIAPLAYER_PREPARED;
            // The getters refresh only while the player is playing; otherwise they return the
            // zeros set in createMediaPlayer.
            msg.arg1 = getCurrentPosition();
            msg.arg2 = getDuration();
            msg.obj = tag;
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns 0 when there is no player or the player throws, and the cached position while it is
     * paused.
     */
    public int getCurrentPosition() {
        if (mediaPlayer == null)
            return 0;
        try {
            if (mediaPlayer.isPlaying()) {
                position = mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            return 0;
        }
        return position;
    }

    public int getDuration() {
        if (mediaPlayer == null)
            return 0;
        try {
            if (mediaPlayer.isPlaying()) {
                duration = mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            return 0;
        }
        return duration;
    }

    /**
     * The flag is set even without a player, so that a pending preparation won't start on its own;
     * returns 0 when no player exists.
     */
    public int pause() {
        playerStatePause = true;
        if (mediaPlayer == null)
            return 0;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        return STATE_TRUE;
    }

    public int seekTo(int progress) {
        // progress is a percentage of the duration: on a 200000 ms track, progress 25 gives 0.25 *
        // 200000 = 50000 ms.
        int msec = (int) ((progress / 100.0f) * getDuration());
        try {
            // Seeks only while playing; when paused, nothing moves but STATE_TRUE is still
            // returned.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(msec);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 0;
        }
        return STATE_TRUE;
    }

    /**
     * Three possible results: STATE_TRUE, STATE_FALSE, or STATE_ERROR_MEDIAPLAYER_EXCEPTION if the
     * player throws.
     */
    public int isPlaying() {
        if (mediaPlayer == null)
            return STATE_FALSE;
        try {
            return mediaPlayer.isPlaying() ? STATE_TRUE : STATE_FALSE;
        } catch (Exception e) {
            return STATE_ERROR_MEDIAPLAYER_EXCEPTION;
        }
    }

    /**
     * The volume methods act on the system music stream rather than the player, so they work with
     * no player; failures return 0.
     */
    public int getVolume() {
        AudioManager audioManager = null;

        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getMaxVolume() {
        AudioManager audioManager = null;

        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int setVolume(int volumeIndex) {
        AudioManager audioManager = null;

        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Flags 0 changes the volume without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeIndex, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return STATE_TRUE;
    }

    /**
     * Returns the player to idle but keeps the instance; returns STATE_FALSE without a player.
     */
    public int reset() {
        if (mediaPlayer == null)
            return STATE_FALSE;
        try {
            mediaPlayer.reset();
        } catch (Exception e) {
            return STATE_ERROR_MEDIAPLAYER_EXCEPTION;
        }
        return STATE_TRUE;
    }

    /**
     * Track fields are cleared even when there is no player; the Wi-Fi lock and the player are
     * released only when a player exists.
     */
    public int stop() {
        tag = null;
        filePath = null;
        icon = null;
        name = null;
        if (mediaPlayer == null)
            return STATE_FALSE;
        try {
            // Errors from releasing the lock are ignored so that the player below is still
            // released.
            if (wifiLock != null && wifiLock.isHeld())
                wifiLock.release();
        } catch (Exception e) {
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        return STATE_TRUE;
    }

    public void resetFlag() {
        this.tag = null;
        this.filePath = null;
        this.icon = null;
        this.name = null;
    }

    /**
     * Returning false makes MediaPlayer also call onCompletion after an error, so a failed track
     * goes down the completion path as well.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!KBSActivity.isBackground) {
            Message msg = new Message();
            msg.what = MSG_MEDIAPLAYER_ERROR;
            msg.arg1 = what;
            msg.arg2 = extra;
            msg.obj = tag;
            handler.sendMessage(msg);
        }
        return false;
    }

    /**
     * In the foreground, the listener receives the completion and chooses what plays next. In the
     * background, playType 2 replays the current track; otherwise the next bid in file order
     * plays, wrapping around. Example: with keys a,b,c and tag c, index becomes 3, which equals
     * the size and wraps to 0, so a plays. If tag is not found, index stays 0.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("info4", "onCompletion    onCompletion  onCompletion");
        int index = 0;
        if (KBSActivity.isBackground) {
            if (playType == 2) {

                createMediaPlayer(tag, filePath, name, icon);
            } else {
                Object[] keyArray = fileMap.keySet().toArray();
                for (int i = 0; i < keyArray.length; i++) {
                    String key = (String) keyArray[i];
                    if (tag.equals(key)) {
                        index = i + 1;
                        if (index == fileMap.size()) {
                            index = 0;
                        }
                        break;
                    }
                }
                // The chosen index is logged first, then a broadcast tells receivers to refresh
                // the icon for the new track.
                playedList.add(index + "");
                createMediaPlayer((String) keyArray[index], fileMap.get(keyArray[index]), chapterMap.get(keyArray[index]), iconMap.get(keyArray[index]));
                Log.d("playerdebug", "createMediaPlayer");
                Intent intent = new Intent();
                intent.setAction("com.joymis.updateicon");
                sendBroadcast(intent);
            }
        } else {
            Message msg = new Message();
            msg.what = MSG_MEDIAPLAYER_COMPLETION;
            msg.obj = tag;
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * Expects a JSON array of objects with bid, filePath, title and cover. A repeated bid
     * overwrites the earlier value but keeps its first position. A read error leaves resultStr
     * empty, so parsing fails and the fields become empty maps. A bad field stops parsing there
     * and can leave that bid only in the maps filled before it.
     */
    public void readLocalJson(String jsonPath) {
        String resultStr = "";
        LinkedHashMap<String, String> fileMap = new LinkedHashMap<String, String>();
        LinkedHashMap<String, String> chapterMap = new LinkedHashMap<String, String>();
        LinkedHashMap<String, String> iconMap = new LinkedHashMap<String, String>();
        try {
            FileInputStream fis = new FileInputStream(new File(jsonPath));
            // Sizes the buffer with available() and reads the file in a single call.
            byte[] b = new byte[fis.available()];
            fis.read(b);
            resultStr = new String(b, "UTF-8");
            fis.close();
        } catch (Exception e) {
            Log.e("info", e.getMessage());
        }
        try {
            JSONArray people = new JSONArray(resultStr);
            for (int i = 0; i < people.length(); i++) {
                JSONObject person = people.getJSONObject(i);
                fileMap.put(person.getString("bid"), person.getString("filePath"));
                chapterMap.put(person.getString("bid"), person.getString("title"));
                iconMap.put(person.getString("bid"), person.getString("cover"));
            }
        } catch (JSONException e) {
            // keep the entries parsed so far
        }
        // The maps are filled locally and assigned together at the end, so the fields are replaced
        // as a whole.
        this.fileMap = fileMap;
        this.chapterMap = chapterMap;
        this.iconMap = iconMap;
    }

    /**
     * Each bind gets a new Binder, and all of them point at this same service instance.
     */
    public IBinder onBind(Intent intent) {
        return new MediaPlayerService.ServiceBind();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    /**
     * The status code from createMediaPlayer is ignored; the result is 1 unless an exception
     * escapes, in which case it is 0.
     */
    public int start() {
        try {
            if (playerStatePrepared && mediaPlayer != null) {
                mediaPlayer.start();
            } else {
                createMediaPlayer(tag, filePath, name, icon);
            }
            playerStatePause = false;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    /**
     * Plays the entry after the current tag in playList, wrapping from last to first; with three
     * entries, index 2 wraps to 0. A null or absent tag leaves index 0, so the second entry plays,
     * and a one-entry list replays itself.
     */
    public void next() {
        int index = 0;
        for (int i = 0; i < playList.size(); i++) {
            MediaPlayerData tempData = playList.get(i);
            if (tag != null && tag.equals(tempData.tag)) {
                index = i;
                break;
            }
        }
        if (index == playList.size() - 1) {
            index = 0;
        } else {
            index += 1;
        }

        playedList.add(index + "");
        MediaPlayerData data = playList.get(index);
        KBSActivity.isPause = false;
        createMediaPlayer(data.tag, data.path, data.name, data.icon);

    }

    /**
     * Looks up the current tag in the maps from readLocalJson, so it returns null for tracks that
     * were not loaded there.
     */
    public String getIcon() {
        if (iconMap != null) {
            return iconMap.get(tag);
        } else
            return null;
    }

    public String getTitle() {
        if (chapterMap != null) {
            return chapterMap.get(tag);
        } else
            return null;
    }

    /**
     * Mirror of next(): steps back one and wraps from the first entry to the last. An absent tag
     * leaves index 0, so the last entry plays.
     */
    public void pre() {
        int index = 0;
        for (int i = 0; i < playList.size(); i++) {
            MediaPlayerData tempData = playList.get(i);
            if (tag != null && tag.equals(tempData.tag)) {
                index = i;
                break;
            }
        }
        if (index == 0) {
            index = playList.size() - 1;
        } else {
            index -= 1;
        }

        playedList.add(index + "");
        MediaPlayerData data = playList.get(index);
        KBSActivity.isPause = false;
        createMediaPlayer(data.tag, data.path, data.name, data.icon);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static void clearPlayList() {
        playList.clear();
    }

    /**
     * Appends without clearing, so call clearPlayList first to replace the list. Entries are
     * separated by "@", and each needs four comma-separated fields tag,path,name,icon;
     * "t1,/a.mp3,Song,/i.png@t2,/b.mp3,Tune,/j.png" yields two entries.
     */
    public static void initPlayList(String mediaPlayerData) {
        String[] dataArray = null;
        if (mediaPlayerData != null) {
            dataArray = mediaPlayerData.split("@");
        }
        for (int i = 0; dataArray != null && i < dataArray.length; i++) {
            String data = dataArray[i];
            if (data != null) {
                String[] dataInfo = data.split(",");
                String tag = dataInfo[0];
                String path = dataInfo[1];
                String name = dataInfo[2];
                String icon = dataInfo[3];
                MediaPlayerData musicData = new MediaPlayerData();
                musicData.tag = tag;
                musicData.path = path;
                musicData.name = name;
                musicData.icon = icon;
                Log.d("playerdebug", musicData.path + ", " + musicData.name + " " + musicData.icon);
                playList.add(musicData);
            }
        }
    }
}
