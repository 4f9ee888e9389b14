/*
 * Keeps the app's gift packages and their play rules in memory and decides when a gift should be
 * offered to the UI. Both lists are loaded from the local database by init and then replaced by a
 * server request. Home-page checks and story-playback checks run in AsyncTask background work
 * under one shared lock, pick at most one matching gift, and hand it to registered PresentReceiver
 * subclasses through a local broadcast sent on the main thread. Closing or receiving a gift
 * changes its state, saves it through EntityManager and may drop it from the list. The lists start
 * empty and the request flag starts true, so nothing is fetched or offered until init has run.
 */
package com.pf.babytingrapidly.ui.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.CollectionStoryRelation;
import com.pf.babytingrapidly.database.entity.Present;
import com.pf.babytingrapidly.database.entity.PresentPlayRule;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.sql.CollectionRelationSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetPresent;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 礼包领取流程控制类
 */
public class PresentController {
    /**
     * Action for home-page gift broadcasts; only receivers registered through
     * registerHomePagePresentReceiver get it.
     */
    private static final String ACTION_HOMEPAGE_PRESENT =
            "com.pf.babytingrapidly.homepagepresent";
    /**
     * Action for gifts earned by playback; only receivers registered through
     * registerPlayPresentReceiver get it.
     */
    private static final String ACTION_PLAY_PRESENT =
            "com.pf.babytingrapidly.playpresent";

    /**
     * 异步操作较多，采用加锁串行方式进行控制
     */
    private static final Object LOCK = new Object();

    /**
     * Gifts known in this session, guarded by LOCK. init appends the cached rows, each successful
     * response clears and refills the list, and close or receive removes types 0, 10 and 11.
     */
    private static ArrayList<Present> mPresents =
            new ArrayList<Present>();
    /**
     * Play rules, guarded by LOCK; each one points at its gift through presentId and holds its own
     * progress counter.
     */
    private static ArrayList<PresentPlayRule> mPresentPlayRules =
            new ArrayList<PresentPlayRule>();
    /**
     * True while the last fetch has been sent or has not failed. Only an error response sets it to
     * false, and then the next home or play action sends the request again.
     */
    private static boolean mPresentIsRequest = true;

    /**
     * 当前播放的故事
     */
    private static AtomicReference<Story> mPlayStory =
            new AtomicReference<Story>();

    /**
     * Fills both lists from the database and then asks the server for fresh data. Each call
     * appends, so rows added by an earlier call stay until a response clears the lists.
     */
    public static void init() {
        // The response handler takes the same lock, so a reply can't clear the lists while the
        // cached rows are still being added.
        synchronized (LOCK) {
            ArrayList<Present> data =
                    (ArrayList<Present>) EntityManager.getInstance().findAll(Present.class);
            // A null or empty query result leaves the list as it was.
            if (data != null && data.size() > 0) {
                mPresents.addAll(data);
            }

            ArrayList<PresentPlayRule> data2 =
                    (ArrayList<PresentPlayRule>) EntityManager.getInstance().findAll(PresentPlayRule.class);
            if (data2 != null && data2.size() > 0) {
                mPresentPlayRules.addAll(data2);
            }

            // The request goes out after the cache is loaded, so cached gifts can be offered while
            // the reply is pending; the reply replaces both lists.
            requestGetPresent();
        }
    }

    /**
     * Subscribes a receiver to home-page gifts. A null context or receiver is ignored without an
     * error.
     */
    public static void registerHomePagePresentReceiver(Context aContext,
                                                       PresentReceiver aReceiver) {
        KPLog.i("present", "registerHomePagePresentReceiver");
        if (aContext != null && aReceiver != null) {
            IntentFilter ff = new IntentFilter();
            ff.addAction(ACTION_HOMEPAGE_PRESENT);
            LocalBroadcastManager.getInstance(aContext).registerReceiver(aReceiver, ff);
        }
    }

    /**
     * Subscribes a receiver to gifts earned by playback. A null context or receiver is ignored.
     */
    public static void registerPlayPresentReceiver(Context aContext,
                                                   PresentReceiver aReceiver) {
        KPLog.i("present", "registerPlayPresentReceiver");
        if (aContext != null && aReceiver != null) {
            IntentFilter ff = new IntentFilter();
            ff.addAction(ACTION_PLAY_PRESENT);
            LocalBroadcastManager.getInstance(aContext).registerReceiver(aReceiver, ff);
        }
    }

    /**
     * Removes the receiver from every action it was registered for. Call it with the same receiver
     * object that was registered.
     */
    public static void unregisterPresentReceiver(Context aContext,
                                                 PresentReceiver aReceiver) {
        KPLog.i("present", "unregisterPresentReceiver");
        if (aContext != null && aReceiver != null) {
            LocalBroadcastManager.getInstance(aContext).unregisterReceiver(aReceiver);
        }
    }

    /**
     * Looks for a gift to show on the home page in the background and broadcasts the first match
     * on the main thread.
     */
    public static void onActionHomePage() {
        KPLog.i("present", "onActionHomePage");
        AsyncTask<Object, Object, Present> asyncTask = new AsyncTask<Object, Object, Present>() {
            @Override
            protected Present doInBackground(Object... params) {
                synchronized (LOCK) {
                    // Sends the fetch again after a failure. The request is asynchronous, so the
                    // scan below still uses the current lists; fresh data is broadcast by the
                    // response handler itself.
                    if (!mPresentIsRequest) {
                        requestGetPresent();
                    }

                    // The first match in list order wins. Types 1 and 2 are returned whatever
                    // their closed or received state, type 0 only while it is open and unreceived,
                    // and other types such as 10 or 11 are never chosen here.
                    if (mPresents.size() > 0) {
                        for (Present p : mPresents) {
                            // 类型1、2直接弹出；类型0仅在未关闭且未领取时弹出
                            if (p.type == 1 ||
                                    p.type == 2) {
                                return p;
                            } else if (p.type == 0 &&
                                    !p.isClosed() && !p.isReceived()) {
                                return p;
                            }
                        }
                    }

                    return null;
                }
            }

            @Override
            protected void onPostExecute(Present present) {
                // Null means no gift matched and nothing is sent. PresentReceiver reads the
                // "present" extra set here.
                if (present != null) {
                    KPLog.i("present", "sendBroadcast  " + ACTION_HOMEPAGE_PRESENT);
                    Intent it = new Intent();
                    it.setAction(ACTION_HOMEPAGE_PRESENT);
                    it.putExtra("present", present);
                    LocalBroadcastManager.getInstance(BabyTingApplication.APPLICATION).sendBroadcast(it);
                }
            }
        };

        asyncTask.execute();
    }

    /**
     * Records the story now playing and checks the rules at 0 percent right away. A rule with
     * playPercent 0 or below, or one with no play count, can therefore fire as soon as playback
     * starts.
     */
    public static void onActionPlayStory(Story play) {
        KPLog.i("present", "onActionPlayStory");
        mPlayStory.set(play);
        onActionPlayStoryProgress(0);
    }

    /**
     * Checks the play rules in list order against the current story and the given progress. It
     * updates counters and returns at most one gift to broadcast.
     */
    public static void onActionPlayStoryProgress(final int percent) {
        KPLog.i("present", "onActionPlayStoryProgress  percent:" + percent);
        AsyncTask<Object, Object, Present> asyncTask = new AsyncTask<Object, Object, Present>() {
            @Override
            protected Present doInBackground(Object... params) {
                synchronized (LOCK) {
                    if (!mPresentIsRequest) {
                        requestGetPresent();
                    }

                    // The story is read once. Any branch that counts a play sets the shared
                    // reference to null, so later progress calls for the same story find null and
                    // count nothing. For example, a play counted at 50 percent is not counted
                    // again at 80 percent. Rules later in this same call still use this local
                    // copy.
                    final Story playStory = mPlayStory.get();
                    // With no story set, or no gifts, no rule is checked and null is returned.
                    if (playStory != null && mPresents != null && mPresents.size() > 0) {
                        for (PresentPlayRule r : mPresentPlayRules) {
                            // 未关闭 && 未领取（不能重复领取）
                            Present present = null;
                            // Finds the rule's gift by id. A closed or received match does not
                            // stop the search, so another open gift with the same id can still be
                            // chosen.
                            for (Present p : mPresents) {
                                if (p.id == r.presentId) {
                                    // 为新的一天清除状态
                                    if (p.type == 11) {
                                        // Today's date is worked out from network time in seconds,
                                        // the same way every other day stamp in this class is
                                        // written, so the plain string comparison works.
                                        String today =
                                                TimeUtil.getYearMonthDay(NetworkTimeUtil.currentNetTimeMillis() / 1000);
                                        if (p.isClosed() && !p.closeDay.equals(today)) {
                                            p.isClosed = 0;
                                            p.closeDay = "";
                                            EntityManager.getInstance().update(p);
                                        }

                                        if (p.isReceived() && !p.receivedDay.equals(today)) {
                                            p.receivedUserId = 0L;
                                            p.receivedDay = "";
                                            EntityManager.getInstance().update(p);
                                        }

                                        // The daily play counter goes back to 0 when the last
                                        // counted day is not today. A null lastPlayDay means no
                                        // play was ever counted, and it is left alone.
                                        if (r.lastPlayDay != null &&
                                                !r.lastPlayDay.equals(today)) {
                                            r.curPlayCount = 0;
                                            EntityManager.getInstance().update(r);
                                        }
                                    }

                                    // 已关闭 || 已领取
                                    if (p.isClosed() || p.isReceived()) {
                                        continue;
                                    }

                                    present = p;
                                    break;
                                }
                            }

                            // Rules whose gift is missing, closed or already received are skipped.
                            if (present == null) {
                                continue;
                            }

                            // 未设置播放次数或已达到次数，直接弹出
                            if (r.playCount <= 0 || r.curPlayCount >= r.playCount) {
                                mPlayStory.set(null);
                                return present;
                            }

                            // 未达到百分比
                            if (percent < r.playPercent) {
                                continue;
                            }

                            // playIds is a comma-separated id list, so "12,34" becomes "12" and
                            // "34". Each part is compared as a string with String.valueOf of an
                            // album, collection, story or user id, and parts are not trimmed, so "
                            // 34" never matches.
                            String[] ids = null;
                            if (r.playIds != null) {
                                ids = r.playIds.split(",");
                            }

                            // 任意播放(0)
                            if (r.playType == 0) {
                                r.curPlayCount++;
                                r.lastPlayDay = TimeUtil.getYearMonthDay(NetworkTimeUtil.currentNetTimeMillis() / 1000);
                                EntityManager.getInstance().update(r);
                                mPlayStory.set(null);

                                if (r.curPlayCount >= r.playCount) {
                                    return present;
                                }
                                continue;
                            }

                            // 收听modeType为0的故事(7)
                            if (r.playType == 7) {
                                if (playStory.modeType == 0) {
                                    r.curPlayCount++;
                                    r.lastPlayDay = TimeUtil.getYearMonthDay(NetworkTimeUtil.currentNetTimeMillis() / 1000);
                                    EntityManager.getInstance().update(r);
                                    mPlayStory.set(null);

                                    if (r.curPlayCount >= r.playCount) {
                                        return present;
                                    }
                                }
                                continue;
                            }

                            // 收听modeType为1的故事(8)
                            if (r.playType == 8) {
                                if (playStory.modeType == 1) {
                                    r.curPlayCount++;
                                    r.lastPlayDay = TimeUtil.getYearMonthDay(NetworkTimeUtil.currentNetTimeMillis() / 1000);
                                    EntityManager.getInstance().update(r);
                                    mPlayStory.set(null);

                                    if (r.curPlayCount >= r.playCount) {
                                        return present;
                                    }
                                }
                                continue;
                            }
                            // 专辑收听(1) - modeType 0
                            if (r.playType == 1) {
                                if (playStory.modeType == 0 && ids != null) {
                                    ArrayList<AlbumStoryRelation> relations =
                                            AlbumStoryRelationSql.getInstance()
                                                    .findByStoryId(playStory.storyId,
                                                            playStory.modeType);
                                    if (relations != null && relations.size() > 0) {
                                        for (AlbumStoryRelation ex : relations) {
                                            for (String id : ids) {
                                                if (id.equals(String.valueOf(ex.albumId))) {
                                                    r.curPlayCount++;
                                                    r.lastPlayDay = TimeUtil.getYearMonthDay(NetworkTimeUtil.currentNetTimeMillis() / 1000);
                                                    EntityManager.getInstance().update(r);
                                                    mPlayStory.set(null);

                                                    if (r.curPlayCount >= r.playCount) {
                                                        return present;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                continue;
                            }

                            // 收藏夹收听(2) - modeType 0
                            if (r.playType == 2) {
                                if (playStory.modeType == 0 && ids != null) {
                                    ArrayList<CollectionStoryRelation> relations =
                                            CollectionRelationSql.getInstance()
                                                    .findByStoryId(playStory.storyId, 0);
                                    if (relations != null && relations.size() > 0) {
                                        for (CollectionStoryRelation ex : relations) {
                                            for (String id : ids) {
                                                if (id.equals(String.valueOf(ex.collectionId))) {
                                                    r.curPlayCount++;
                                                    r.lastPlayDay = TimeUtil.getYearMonthDay(NetworkTimeUtil.currentNetTimeMillis() / 1000);
                                                    EntityManager.getInstance().update(r);
                                                    mPlayStory.set(null);

                                                    if (r.curPlayCount >= r.playCount) {
                                                        return present;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                continue;
                            }
                            // 单集播放(3) - modeType 0
                            if (r.playType == 3) {
                                if (playStory.modeType == 0 && ids != null) {
                                    for (String id : ids) {
                                        if (id.equals(String.valueOf(playStory.storyId))) {
                                            r.curPlayCount++;
                                            r.lastPlayDay = TimeUtil.getYearMonthDay(NetworkTimeUtil.currentNetTimeMillis() / 1000);
                                            EntityManager.getInstance().update(r);
                                            mPlayStory.set(null);

                                            if (r.curPlayCount >= r.playCount) {
                                                return present;
                                            }
                                        }
                                    }
                                }
                                continue;
                            }
                            // 主播收听(4) - modeType 1
                            if (r.playType == 4) {
                                if (playStory.modeType == 1 && ids != null) {
                                    for (String id : ids) {
                                        if (id.equals(String.valueOf(playStory.uid))) {
                                            r.curPlayCount++;
                                            r.lastPlayDay = TimeUtil.getYearMonthDay(NetworkTimeUtil.currentNetTimeMillis() / 1000);
                                            EntityManager.getInstance().update(r);
                                            mPlayStory.set(null);

                                            if (r.curPlayCount >= r.playCount) {
                                                return present;
                                            }
                                        }
                                    }
                                }
                                continue;
                            }
                            // 专辑收听(5) - modeType 1
                            if (r.playType == 5) {
                                if (playStory.modeType == 1 && ids != null) {
                                    ArrayList<AlbumStoryRelation> relations =
                                            AlbumStoryRelationSql.getInstance()
                                                    .findByStoryId(playStory.storyId, playStory.modeType);
                                    if (relations != null && relations.size() > 0) {
                                        for (AlbumStoryRelation ex : relations) {
                                            for (String id : ids) {
                                                if (id.equals(String.valueOf(ex.albumId))) {
                                                    r.curPlayCount++;
                                                    r.lastPlayDay = TimeUtil.getYearMonthDay(NetworkTimeUtil.currentNetTimeMillis() / 1000);
                                                    EntityManager.getInstance().update(r);
                                                    mPlayStory.set(null);

                                                    if (r.curPlayCount >= r.playCount) {
                                                        return present;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                continue;
                            }
                            // 单集播放(6) - modeType 1
                            if (r.playType == 6) {
                                if (playStory.modeType == 1 && ids != null) {
                                    for (String id : ids) {
                                        if (id.equals(String.valueOf(playStory.storyId))) {
                                            r.curPlayCount++;
                                            r.lastPlayDay = TimeUtil.getYearMonthDay(NetworkTimeUtil.currentNetTimeMillis() / 1000);
                                            EntityManager.getInstance().update(r);
                                            mPlayStory.set(null);

                                            if (r.curPlayCount >= r.playCount) {
                                                return present;
                                            }
                                        }
                                    }
                                }
                                continue;
                            }
                        }
                    }

                    // No rule produced a gift. A playType not handled above makes the loop go on
                    // to the next rule without counting anything.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Present present) {
                // Broadcasts the earned gift on the main thread to receivers of the play action.
                if (present != null) {
                    KPLog.i("present", "sendBroadcast   com.pf.babytingrapidly.playpresent");
                    Intent it = new Intent();
                    it.setAction(ACTION_PLAY_PRESENT);
                    it.putExtra("present", present);
                    LocalBroadcastManager.getInstance(BabyTingApplication.APPLICATION).sendBroadcast(it);
                }
            }
        };

        asyncTask.execute();
    }

    /**
     * Marks the gift closed as of today, clears any received state and saves it. Types 0, 10 and
     * 11 are also removed from the session list so they are not offered again. Types 1 and 2 stay
     * in the list, and the home-page check still returns them. A null argument throws at the log
     * call.
     */
    public static void closePresent(Present aPresent) {
        KPLog.i("present", "closePresent    " + aPresent.title);
        synchronized (LOCK) {
            if (mPresents != null) {
                if (aPresent.type == 0 ||
                        aPresent.type == 10 ||
                        aPresent.type == 11) {
                    // Removal depends on Present's equals, so an object that is equal to a listed
                    // gift removes that listed entry.
                    mPresents.remove(aPresent);
                }

                aPresent.isClosed = 1;
                String today = TimeUtil.getYearMonthDay(NetworkTimeUtil.currentNetTimeMillis() / 1000);
                aPresent.closeDay = today;
                aPresent.receivedUserId = 0L;
                aPresent.receivedDay = "";
                EntityManager.getInstance().update(aPresent);
            }
        }
    }

    /**
     * Marks the gift received by the logged-in user as of today, clears the closed state, saves it
     * and sends an analytics event. Types 0, 1 and 2 report one event id and types 10 and 11
     * report another; any other type reports nothing.
     */
    public static void receivePresent(Present aPresent) {
        KPLog.i("present", "receivePresent  " + aPresent.title);
        synchronized (LOCK) {
            if (mPresents != null) {
                if (aPresent.type == 0 ||
                        aPresent.type == 10 ||
                        aPresent.type == 11) {
                    // Removing these types keeps the home-page and playback checks from offering
                    // them again in this session.
                    mPresents.remove(aPresent);
                }

                aPresent.receivedUserId = BabyTingLoginManager.getInstance().getUserID();
                String today = TimeUtil.getYearMonthDay(NetworkTimeUtil.currentNetTimeMillis() / 1000);
                aPresent.receivedDay = today;
                aPresent.isClosed = 0;
                aPresent.closeDay = "";

                EntityManager.getInstance().update(aPresent);

                if (aPresent.type == 0 ||
                        aPresent.type == 1 ||
                        aPresent.type == 2) {
                    UmengReport.onEvent("63004", aPresent.id);
                } else if (aPresent.type == 10 ||
                        aPresent.type == 11) {
                    UmengReport.onEvent("63008", aPresent.id);
                }
            }
        }
    }

    /**
     * Finds the first listed gift with this id and hands it to the overload above. An unknown id
     * does nothing. Nesting the synchronized block works because Java monitors are reentrant.
     */
    public static void receivePresent(long presentId) {
        KPLog.i("present", "receivePresent  ID:" + presentId);
        synchronized (LOCK) {
            if (mPresents != null) {
                Present rp = null;

                for (Present p : mPresents) {
                    if (p.id == presentId) {
                        rp = p;
                        break;
                    }
                }

                if (rp != null) {
                    receivePresent(rp);
                }
            }
        }
    }

    /**
     * Sends the server request for gifts and rules. Every call shown here comes from inside the
     * lock, and the flag is set before sending so the action methods do not send again while this
     * request is pending.
     */
    private static void requestGetPresent() {
        KPLog.i("present", "requestGetPresent");
        mPresentIsRequest = true;

        RequestGetPresent request = new RequestGetPresent();
        request.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                synchronized (LOCK) {
                    // Marking the fetch as failed makes the next home or play action retry it.
                    mPresentIsRequest = false;
                }
            }

            @Override
            public void onResponse(Object... response) {
                KPLog.i("present", "RequestGetPresent  onResponse");
                synchronized (LOCK) {
                    // Both lists are cleared before the payload is checked, so a null or empty
                    // response drops the cached data as well.
                    mPresents.clear();
                    mPresentPlayRules.clear();

                    if (response != null && response.length > 0) {
                        // The response must carry the gift list at index 0 and the rule list at
                        // index 1.
                        ArrayList<Present> data = (ArrayList<Present>) response[0];
                        if (data != null && data.size() > 0) {
                            mPresents.addAll(data);
                        }

                        ArrayList<PresentPlayRule> data2 = (ArrayList<PresentPlayRule>) response[1];
                        if (data2 != null && data2.size() > 0) {
                            mPresentPlayRules.addAll(data2);
                        }
                    }

                    // Uses the same selection as onActionHomePage but broadcasts right away, at
                    // most one gift, from this handler.
                    if (mPresents.size() > 0) {
                        for (Present p : mPresents) {
                            // 类型1、2直接弹出；类型0仅在未关闭且未领取时弹出
                            if (p.type == 1 ||
                                    p.type == 2) {
                                Intent it = new Intent();
                                it.setAction(ACTION_HOMEPAGE_PRESENT);
                                it.putExtra("present", p);
                                LocalBroadcastManager.getInstance(BabyTingApplication.APPLICATION).sendBroadcast(it);
                                break;
                            } else if (p.type == 0 &&
                                    !p.isClosed() && !p.isReceived()) {
                                Intent it = new Intent();
                                it.setAction(ACTION_HOMEPAGE_PRESENT);
                                it.putExtra("present", p);
                                LocalBroadcastManager.getInstance(BabyTingApplication.APPLICATION).sendBroadcast(it);
                                break;
                            }
                        }
                    }

                    // This scan does not reset type 11 daily state and does not check progress
                    // percent or story type. A rule fires whenever its counter has reached
                    // playCount, and that includes playCount 0 with a counter of 0.
                    if (mPresentPlayRules.size() > 0) {
                        boolean isFind = false;
                        for (PresentPlayRule r : mPresentPlayRules) {
                            // 未关闭 && 未领取（不能重复领取）
                            Present present = null;
                            for (Present p : mPresents) {
                                if (p.id == r.presentId) {
                                    // 已关闭 || 已领取
                                    if (p.isClosed() || p.isReceived()) {
                                        continue;
                                    }

                                    present = p;
                                    break;
                                }
                            }

                            if (present == null) {
                                continue;
                            }

                            // 已达到播放次数，弹出
                            if (r.curPlayCount >= r.playCount) {
                                Intent it = new Intent();
                                it.setAction(ACTION_PLAY_PRESENT);
                                it.putExtra("present", present);
                                LocalBroadcastManager.getInstance(BabyTingApplication.APPLICATION).sendBroadcast(it);
                                isFind = true;
                            }

                            // Only the first earned gift is broadcast; once one is sent, the
                            // remaining rules are not checked.
                            if (isFind) {
                                break;
                            }
                        }
                    }
                }
            }
        });

        // Starts the request; its result arrives in the handler above.
        request.excuteAsync();
    }

    /**
     * Base class for screens that react to gift broadcasts. It takes the Present out of the
     * "present" extra and passes it to onReceivePresent.
     */
    public static abstract class PresentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            KPLog.i("present", "PresentReceiver  onReceive");
            if (intent != null) {
                Parcelable par = intent.getExtras().getParcelable("present");
                // Anything in that extra that is not a Present is ignored.
                if (par != null && par instanceof Present) {
                    Present p = (Present) par;
                    onReceivePresent(p);
                }
            }
        }

        /**
         * @param aPresent check aPresent.isClosed() and aPresent.isReceived()
         */
        public abstract void onReceivePresent(Present aPresent);
    }
}
