/*
 * Tracks how long the app is used and how long each kind of playback or recording runs, and
 * reports each finished session as a duration bucket through UmengReport. The public begin/end
 * pairs queue work on UmengReport.execute and lead into onTimeBegin/onTimeEnd. Those two keep
 * three per-key maps of start times, end times and accumulated milliseconds, guarded by LOCK and
 * saved to SharedPreferences after each change. An end only stamps a time. The report is sent at
 * the next begin, once the gap since that end reaches ALIVE_TIME, so shorter pauses are merged
 * into one session.
 */
package com.pf.babytingrapidly.report;

import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.HashMap;

/**
 * 友盟时长统计
 */

public class UmengTimeReport {

    /**
     * 结束后超过该间隔再开始，视为新的一次使用，上报上一次的累计时长
     */
    private static final long ALIVE_TIME = 300 * 1000L;
    private static final String APP_USAGE_DURATION = "app_usage_duration";
    private static final String STORY_PLAY_TIME = "audio_play";
    private static final String RADIO_PLAY_TIME = "radio_play";
    private static final String NEW_RADIO_PLAY_TIME = "new_radio_play";
    private static final String NET_RECORD_PLAY_TIME = "record_play";
    private static final String LOCAL_RECORD_PLAY_TIME = "local_record_play";
    private static final String RECORD_TIME = "record";
    private static final String VIDEO_PLAY_TIME = "video_play";
    private static final Object LOCK = new Object();
    private static final String APP_USE_TIME = "app_use_time";
    /**
     * Key (one of the constants above) to wall-clock millis when its current segment started;
     * saved under "key_begin_times".
     */
    private static HashMap<String, Long> mBeginTimes = new HashMap<>();
    /**
     * Key to millis of its latest end call; an entry exists only between an end and the next begin
     * of that key.
     */
    private static HashMap<String, Long> mEndTimes = new HashMap<>();
    /**
     * Key to millis collected from earlier segments of the same session that have not been
     * reported yet.
     */
    private static HashMap<String, Long> mDurations = new HashMap<>();
    /**
     * Set once the saved maps have been loaded; after that onAPPUseBegin does nothing.
     */
    private static boolean isInit = false;

    //只初始化一次
    public static void onAPPUseBegin() {
        if (!isInit) {
            UmengReport.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK) {
                        // Each map is loaded from storage only while it is still empty in memory.
                        // If another begin has already added an entry this run, that map's saved
                        // entries are not loaded.
                        if (mBeginTimes.isEmpty()) {
                            mBeginTimes = SharedPreferencesUtil.getLongHashMap("key_begin_times", new HashMap<String, Long>());
                        }
                        if (mEndTimes.isEmpty()) {
                            mEndTimes = SharedPreferencesUtil.getLongHashMap("key_end_times", new HashMap<String, Long>());
                        }
                        if (mDurations.isEmpty()) {
                            mDurations = SharedPreferencesUtil.getLongHashMap("key_durations", new HashMap<String, Long>());
                        }
                    }

                    isInit = true;

                    // App time starts only after the reload, so this begin is checked against any
                    // saved begin and end for the app key.
                    onTimeBegin(APP_USAGE_DURATION);
                }
            });
        }
    }

    /**
     * Unlike the playback and record pairs, the app pair does not check UmengReport.isOn.
     */
    public static void onAPPUseEnd() {
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeEnd(APP_USAGE_DURATION);
            }
        });
    }

    public static void onStoryPlayTimeBegin() {
        if (!UmengReport.isOn) {
            return;
        }
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeBegin(STORY_PLAY_TIME);
            }
        });
    }

    public static void onStoryPlayTimeEnd() {
        if (!UmengReport.isOn) {
            return;
        }
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeEnd(STORY_PLAY_TIME);
            }
        });
    }

    public static void onRadioPlayTimeBegin() {
        if (!UmengReport.isOn) {
            return;
        }
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeBegin(RADIO_PLAY_TIME);
                // Radio playback is also timed as a separate event with this id, beside the shared
                // duration key; onRadioPlayTimeEnd ends it with the same id.
                UmengReport.onEventBegin("45006");
            }
        });
    }

    public static void onRadioPlayTimeEnd() {
        if (!UmengReport.isOn) {
            return;
        }
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeEnd(RADIO_PLAY_TIME);
                UmengReport.onEventEnd("45006");
            }
        });
    }

    public static void onNewRadioPlayTimeBegin() {
        if (!UmengReport.isOn) {
            return;
        }
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeBegin(NEW_RADIO_PLAY_TIME);
                UmengReport.onEventBegin("45007");
            }
        });
    }

    public static void onNewRadioPlayTimeEnd() {
        if (!UmengReport.isOn) {
            return;
        }
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeEnd(NEW_RADIO_PLAY_TIME);
                UmengReport.onEventEnd("45007");
            }
        });
    }

    public static void onVideoPlayTimeBegin() {
        if (!UmengReport.isOn) {
            return;
        }
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeBegin(VIDEO_PLAY_TIME);
            }
        });
    }

    public static void onVideoPlayTimeEnd() {
        if (!UmengReport.isOn) {
            return;
        }
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeEnd(VIDEO_PLAY_TIME);
            }
        });
    }

    public static void onNetRecordPlayTimeBegin() {
        if (!UmengReport.isOn) {
            return;
        }
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeBegin(NET_RECORD_PLAY_TIME);
            }
        });
    }

    public static void onNetRecordPlayTimeEnd() {
        if (!UmengReport.isOn) {
            return;
        }
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeEnd(NET_RECORD_PLAY_TIME);
            }
        });
    }

    public static void onLocalRecordPlayTimeBegin() {
        if (!UmengReport.isOn) {
            return;
        }
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeBegin(LOCAL_RECORD_PLAY_TIME);
            }
        });
    }

    public static void onLocalRecordPlayTimeEnd() {
        if (!UmengReport.isOn) {
            return;
        }
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeEnd(LOCAL_RECORD_PLAY_TIME);
            }
        });
    }

    public static void onRecordBegin() {
        if (!UmengReport.isOn) {
            return;
        }
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeBegin(RECORD_TIME);
            }
        });
    }

    public static void onRecordEnd() {
        if (!UmengReport.isOn) {
            return;
        }
        UmengReport.execute(new Runnable() {
            @Override
            public void run() {
                onTimeEnd(RECORD_TIME);
            }
        });
    }

    // 播放完成时 调用
    public static void onPlayFinish() {
        if (!UmengReport.isOn) {
            return;
        }
        // Ends every playback key; onTimeEnd stamps an end only for keys that have a begin time,
        // so keys that never started get no end.
        onLocalRecordPlayTimeEnd();
        onNetRecordPlayTimeEnd();
        onStoryPlayTimeEnd();
        onRadioPlayTimeEnd();
        onNewRadioPlayTimeEnd();
        onVideoPlayTimeEnd();
        // The record key is ended directly on the calling thread instead of through
        // UmengReport.execute, still under LOCK.
        onTimeEnd(RECORD_TIME);
    }

    /**
     * Starts a segment for the key. First it decides, from the stored begin, end and the current
     * time, whether to extend the session, report it, or discard it.
     */
    private static void onTimeBegin(String value) {
        UmengReport.onEventBegin("44115", value);
        synchronized (LOCK) {

            long begin = 0;
            if (mBeginTimes.containsKey(value)) {
                begin = mBeginTimes.get(value);
            }
            long end = 0;
            if (mEndTimes.containsKey(value)) {
                end = mEndTimes.get(value);
            }
            long current = System.currentTimeMillis();
            // A clock that went backwards, or an end earlier than its begin, makes the stored
            // values unusable: the key's state is deleted and saved, and no new begin is recorded
            // for this call.
            if (current < begin || current < end || (end > 0 && end < begin)) {
                mBeginTimes.remove(value);
                mEndTimes.remove(value);
                mDurations.remove(value);
                SharedPreferencesUtil.putLongHashMap("key_begin_times", mBeginTimes);
                SharedPreferencesUtil.putLongHashMap("key_end_times", mEndTimes);
                SharedPreferencesUtil.putLongHashMap("key_durations", mDurations);
                return;
            }
            if (end > 0 && begin > 0) {
                // Example: begin=10,000 and end=70,000. At current=100,000 the gap of 30,000 is
                // shorter than ALIVE_TIME, so the session continues. At current=400,000 the gap of
                // 330,000 ends the session, and 60,000 plus any stored total is reported.
                if ((current - end) >= ALIVE_TIME) {
                    Long duration = mDurations.remove(value);
                    // The last segment, from begin to end, is added to the sum of earlier
                    // segments before it is reported.
                    duration = (end - begin) + (duration != null ? duration : 0L);
                    // A zero total (begin equal to end with nothing stored) is not reported; the
                    // session still restarts at current.
                    if (duration > 0) {
                        UmengReport.onEvent("44118", value, getTimeString(duration));
                    }
                    mBeginTimes.put(value, current);
                    mEndTimes.remove(value);
                    mDurations.remove(value);
                } else {
                    long duration = 0;
                    if (mDurations.containsKey(value)) {
                        duration = mDurations.get(value);
                    }
                    // Adds the time from begin up to now, including the pause since end. With
                    // begin=10,000 and current=100,000, 90,000 is added, begin becomes 100,000 and
                    // the end is cleared.
                    mDurations.put(value, (current - begin) + duration);
                    mBeginTimes.put(value, current);
                    mEndTimes.remove(value);
                }
            } else if (end == 0 && begin == 0) {
                mBeginTimes.put(value, System.currentTimeMillis());
            } else if (end == 0 && begin > 0) {
                // A second begin with no end in between restarts the segment; the time since the
                // old begin is not added.
                mBeginTimes.put(value, System.currentTimeMillis());
            } else if (end > 0 && begin == 0) {
                // An end with no begin is left over and is removed before the new segment starts.
                mEndTimes.remove(value);
                mBeginTimes.put(value, System.currentTimeMillis());
            }
            // Every branch except the reset path reaches this save, which writes all three maps.
            SharedPreferencesUtil.putLongHashMap("key_begin_times", mBeginTimes);
            SharedPreferencesUtil.putLongHashMap("key_end_times", mEndTimes);
            SharedPreferencesUtil.putLongHashMap("key_durations", mDurations);
        }
    }

    /**
     * Records only the end time. Reporting and accumulation happen at the next onTimeBegin, and a
     * repeated end overwrites the earlier one.
     */
    private static void onTimeEnd(String value) {
        UmengReport.onEventEnd("44115", value);
        synchronized (LOCK) {
            if (mBeginTimes.containsKey(value)) {
                mEndTimes.put(value, System.currentTimeMillis());
                SharedPreferencesUtil.putLongHashMap("key_end_times", mEndTimes);
            }
        }
    }

    /**
     * Converts millis into a bucket label with an inclusive lower bound: 60,000 gives "1-3分钟" and
     * 3,599,999 gives "50-60分钟".
     */
    private static String getTimeString(long time) {
        if (time < 60 * 1000L) {
            return "<1分钟";
        } else if (time < 3 * 60 * 1000L) {
            return "1-3分钟";
        } else if (time < 5 * 60 * 1000L) {
            return "3-5分钟";
        } else if (time < 10 * 60 * 1000L) {
            return "5-10分钟";
        } else if (time < 15 * 60 * 1000L) {
            return "10-15分钟";
        } else if (time < 20 * 60 * 1000L) {
            return "15-20分钟";
        } else if (time < 25 * 60 * 1000L) {
            return "20-25分钟";
        } else if (time < 30 * 60 * 1000L) {
            return "25-30分钟";
        } else if (time < 40 * 60 * 1000L) {
            return "30-40分钟";
        } else if (time < 50 * 60 * 1000L) {
            return "40-50分钟";
        } else if (time < 60 * 60 * 1000L) {
            return "50-60分钟";
        } else {
            return "1小时以上";
        }
    }
}
