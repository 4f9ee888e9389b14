/*
 * Records user actions for KPReport, either as one-off events stamped with the current time or as
 * timed actions that build up running time between start and pause calls. Timed actions live in a
 * static map keyed by action id, so only one action per id is tracked at a time. The expected
 * order is onActionCreate, then any mix of onActionStart and onActionPause, then onActionStop.
 * Stop sends the creation time and the total running time to KPReport.onMMAction. All map access
 * goes through synchronized static methods, so the map is shared safely between threads.
 */
package com.pf.babytingrapidly.report;

import android.support.v4.util.LongSparseArray;

import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.utils.KPLog;

public class MMReport {
    /**
     * Action ids passed as the first argument to KPReport.onMMAction, by either the one-off or the
     * timed reporting path.
     */
    public static final int MM_HOME_TO_MAIN_PAGE=2;
    public static final int MM_WEBSITE_TO_MAIN_PAGE=3;
    public static final int MM_HOME_TO_WEBSITE=1;

    public static final int MM_GAME_RADISH=4;//白萝卜
    public static final int MM_GAME_RADISH_SHARE=5;
    public static final int MM_GAME_RADISH_RESULT_SHARE=6;
    public static final int MM_GAME_WOOD=7;//丢木头
    public static final int MM_GAME_WOOD_SHARE=8;
    public static final int MM_GAME_WOOD_RESULT_SHARE=9;

    public static final int MM_GOOD_NIGHT=10;
    public static final int MM_GOOD_HABIT_GUIDE=11;

    public static final int MM_BIG_TRANS=12;
    public static final int MM_BT_CONN_SUCESS=13;
    public static final int MM_BT_CONN_FAIL=14;
    public static final String MM_WEBSITE_RUL="http://www.partner.example";
    /**
     * One-off report: the action time is now and the duration is 0.
     */
    public static void onAction(int actionId) {
        KPReport.onMMAction(actionId, System.currentTimeMillis(), 0L);
    }

    /**
     * Same as the one-off report, but sends a text payload instead of a duration.
     */
    public static void onAction(int actionId, String content) {
        KPReport.onMMAction(actionId, System.currentTimeMillis(), content);
    }

    /**
     * Timed actions keyed by action id, with the int widened to the map's long key; each id holds
     * at most one Action.
     */
    private static LongSparseArray<Action> mActions=new LongSparseArray<>();

    /**
     * Creating an id again replaces any earlier entry, so its built-up duration is lost and its
     * creation time is reset.
     */
    public static synchronized void onActionCreate(int actionId) {
        Action action = new Action(actionId);
        mActions.put(actionId, action);
        KPLog.d("KPMMAction", "onActionCreate:" + actionId);
    }

    /**
     * An id with no entry is ignored. A stopped entry is removed rather than restarted, so a start
     * after a stop ends tracking for that id until it is created again.
     */
    public static synchronized void onActionStart(int actionId) {
        Action action = mActions.get(actionId);
        if (action != null) {
            if (action.isStopped()) {
                mActions.remove(actionId);
            } else {
                action.start();
                KPLog.d("KPMMAction", "onActionStart:" + actionId);
            }
        }
    }

    public static synchronized void onActionPause(int actionId) {
        Action action = mActions.get(actionId);
        if (action != null) {
            if (action.isStopped()) {
                mActions.remove(actionId);
            } else {
                action.pause();
                KPLog.d("KPMMAction", "onActionPause:" + actionId);
            }
        }
    }

    /**
     * Reports only on the first stop. The entry stays in the map afterward, and the next start,
     * pause or stop on the same id removes it without reporting.
     */
    public static synchronized void onActionStop(int actionId) {
        Action action = mActions.get(actionId);
        if (action != null) {
            if (action.isStopped()) {
                mActions.remove(actionId);
            } else {
                action.stop();
                KPReport.onMMAction(actionId, action.getActionTime(), action.getDuartion());
            }
        }
    }

    /**
     * Keeps track of running time across pauses. Example: created at t=500, started at 1000,
     * paused at 4000 (duration 3000), started at 6000, stopped at 7000, giving a duration of 4000
     * and an action time of 500.
     */
    private static class Action {
        private int actionId;
        private long duartion = 0;
        private long begin;
        private long start;
        private boolean running = false;
        private boolean stopped = false;

        public Action(int actionId) {
            this.actionId = actionId;
            // Creation time, later reported as the action time; it is not the first start.
            this.start = System.currentTimeMillis();
        }

        public void start() {
            if (stopped) {
                return;
            }
            // A start while already running keeps the first begin time, so the same interval is
            // never counted twice.
            if (!running) {
                this.begin = System.currentTimeMillis();
                running = true;
            }
        }

        public void pause() {
            if (stopped) {
                return;
            }
            if (running) {
                long current = System.currentTimeMillis();
                duartion += (current - begin);
                begin = 0;
                running = false;
            }
        }

        public void stop() {
            if (stopped) {
                return;
            }
            // Stopping while paused adds nothing, since the paused time was already added by
            // pause().
            if (running) {
                long current = System.currentTimeMillis();
                duartion += (current - begin);
            }
            running = false;
            stopped = true;
        }

        public long getDuartion() {
            return duartion;
        }

        public boolean isStopped() {
            return stopped;
        }

        public long getActionTime() {
            return start;
        }

        @Override
        public int hashCode() {
            // Hashing and equality use only the action id, matching how the map keys the entries.
            return actionId;
        }

        @Override
        public boolean equals(Object other) {
            if (other == null) {
                return false;
            }
            if (this == other) {
                return true;
            }
            if (!(other instanceof Action)) {
                return false;
            }
            Action item = (Action) other;
            return this.actionId == item.actionId;
        }
    }
}
