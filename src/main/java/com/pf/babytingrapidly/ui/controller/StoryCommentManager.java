/*
 * Rate-limits commenting on this device. recordComment stores the hash and time of each comment
 * longer than 15 characters, then runs the repeat check and, only if that fails, the frequency
 * check. Either check can start a 24-hour restriction, whose start time is kept in a field and in
 * SharedPreferences so it survives a restart. checkCommentPermission compares the clock with that
 * start time and clears it once the 24 hours have passed. Separately, the class keeps an offset in
 * seconds between the local clock and the server clock.
 */
package com.pf.babytingrapidly.ui.controller;

import android.util.Log;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.database.entity.CommentRecord;
import com.pf.babytingrapidly.database.sql.CommentRecordSql;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 24小时内最近5条评论内容全部相同，或5分钟内评论达到10次时，24小时内无法评论
 * 注意：超过15字的评论才会被记录
 */
public class StoryCommentManager {
    private static final String TAG = "StoryCommentManager";
    private static final boolean DEBUG = AppSetting.IS_DEBUG;

    /**
     * Created on the first getInstance call; the constructor then loads any saved restriction
     * start time.
     */
    private static StoryCommentManager instance;

    private static final int RECORD_COMMENT_LENGTH = 15;

    /**
     * Local seconds minus server seconds. It stays 0 until setServerTime is called, so until then
     * getServerTime returns plain local seconds.
     */
    private long mLocalServerTimeDiff = 0;

    private static final String KEY_COMMENT_RESTRICT_START_TIME = "key_comment_restrict_start_time";
    /**
     * 0 means no restriction is active; any other value is the millisecond time at which the
     * restriction began.
     */
    private long mRestrictStartTime = 0;
    private static final int RESTRICT_DURATION = 24 * 60 * 60 * 1000;

    private static final int FREQUENCY_DURATION = 5 * 60 * 1000;
    private static final int REPEAT_DURATION = 24 * 60 * 60 * 1000;

    private static final int MAX_TIMES = 10;
    private static final int MAX_REPEAT_COUNT = 5;

    public static StoryCommentManager getInstance() {
        if (instance == null) {
            synchronized (StoryCommentManager.class) {
                if (instance == null) {
                    instance = new StoryCommentManager();
                }
            }
        }
        return instance;
    }

    private StoryCommentManager() {
        init();
    }

    private void init() {
        log("init");
        // Defaults to 0 when nothing is stored, which means no restriction.
        mRestrictStartTime = SharedPreferencesUtil.getLong(KEY_COMMENT_RESTRICT_START_TIME, 0);
        if (DEBUG) {
            log("mRestrictStartTime:" + new Date(mRestrictStartTime));
        }
    }

    public void setServerTime(long serverTime) {
        // Both sides are whole seconds. Example: a local clock of 1,000,500 ms gives 1000 s, and
        // with serverTime 990 the diff is 10, so getServerTime later subtracts 10 from the local
        // seconds.
        mLocalServerTimeDiff = (System.currentTimeMillis() / 1000) - serverTime;
    }

    public long getServerTime() {
        return (System.currentTimeMillis() / 1000) - mLocalServerTimeDiff;
    }

    private void startRestrictComment() {
        log("startRestrictComment");
        long startTime = System.currentTimeMillis();
        SharedPreferencesUtil.putLong(KEY_COMMENT_RESTRICT_START_TIME, startTime);
        mRestrictStartTime = startTime;
    }

    public boolean checkCommentPermission() {
        log("checkCommentPermission");
        long currentTime = System.currentTimeMillis();
        // The comparison is strictly greater-than, so exactly 24 hours after the start still
        // refuses. With no restriction the start is 0, so the difference is the full epoch time,
        // far above the limit, and the call passes without touching storage.
        if (currentTime - mRestrictStartTime > RESTRICT_DURATION) {
            if (mRestrictStartTime > 0) {
                SharedPreferencesUtil.remove(KEY_COMMENT_RESTRICT_START_TIME);
                mRestrictStartTime = 0;
                log("Restrict Time is End");
            }
            log("pass");
            return true;
        } else {
            log("is still in restrict time");
            return false;
        }
    }

    public void recordComment(String comment) {
        // Null and anything up to 15 chars is ignored completely; a 16-char comment is the
        // shortest one that is recorded and checked.
        if (comment == null || comment.length() <= RECORD_COMMENT_LENGTH) {
            return;
        }

        CommentRecord record = new CommentRecord();
        record.time = System.currentTimeMillis();
        // Only the String hash is kept, so two different texts with equal hashes count as the same
        // comment.
        record.hashCode = comment.hashCode();
        CommentRecordSql.getInstance().insert(record);

        // Because of ||, the frequency check is skipped when the repeat check already returned
        // true. Triggering again during a restriction moves its start to now, which extends it.
        if (checkRepeat(record) || checkFrequency()) {
            startRestrictComment();
        }
    }

    private boolean checkRepeat(CommentRecord record) {
        log("checkRepeatContent");
        long time = System.currentTimeMillis() - REPEAT_DURATION;
        ArrayList<CommentRecord> records = CommentRecordSql.getInstance().findCommentRecords(MAX_REPEAT_COUNT, time);
        if (DEBUG) {
            log("24 hour has:" + (records == null ? 0 : records.size()));
        }

        // Fewer than five records never counts as repetition; otherwise every returned record must
        // carry the new record's hash.
        if (records != null && records.size() >= MAX_REPEAT_COUNT) {
            boolean allSame = true;
            for (CommentRecord commentRecord : records) {
                if (DEBUG) {
                    log("record hash code " + commentRecord.hashCode + " record time " + new Date(commentRecord.time));
                }

                if (record.hashCode != commentRecord.hashCode) {
                    allSame = false;
                    break;
                }
            }

            log("all same:" + allSame);

            return allSame;
        }

        return false;
    }

    private boolean checkFrequency() {
        log("checkHighFrequency");
        long time = System.currentTimeMillis() - FREQUENCY_DURATION;
        ArrayList<CommentRecord> records = CommentRecordSql.getInstance().findCommentRecords(MAX_TIMES, time);
        if (DEBUG) {
            log("5 min has:" + (records == null ? 0 : records.size()));
        }

        // Ten or more records returned for the five-minute cutoff start the restriction.
        if (records != null && records.size() >= MAX_TIMES) {
            return true;
        }
        return false;
    }

    private static void log(Object msg) {
        if (DEBUG) {
            Log.d(TAG, "" + msg);
        }
    }
}
