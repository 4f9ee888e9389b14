/*
 * Tracks in static state whether the user counts as an old user and derives one tag per tag type
 * from counted user actions. All of it is persisted through SharedPreferencesUtil. init must run
 * first to load the day count, the play flag and the threshold, and to count today as a use day.
 * onUserAction queues the count and save and judge steps on a sub-thread handler. getUserTags
 * reads the concurrent result map from any thread.
 */
package com.pf.babytingrapidly.ui.controller;

import android.text.TextUtils;

import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 用户分析，数据保存在 SharedPreferences 中
 */
public class UserAnalysis {

	private static final String KEY_USER_ANALYSIS_IS_OLD_USER = "key_u_a_is_old_user";
	private static final String KEY_USER_ANALYSIS_USE_DAYS = "key_u_a_use_days";
	private static final String KEY_USER_ANALYSIS_LAST_USE_DAY = "key_u_a_last_use_day";
	private static final String KEY_USER_ANALYSIS_USER_TAGS = "key_u_a_last_user_tags";
	private static final String KEY_USER_ANALYSIS_OLD_USER_DAYS = "key_u_a_old_user_days";
	private static final String KEY_USER_ANALYSIS_IS_PLAY = "key_u_a_last_is_play";

	private static final int DEFAULT_OLD_USER_DAYS = 3;

	/**
	 * 老用户登录天数阈值
	 */
	private static int OLD_USER_DAYS = DEFAULT_OLD_USER_DAYS;
	
	/**
	 * 是否老用户
	 */
	private static boolean mIsOldUser = false;

	/**
	 * 登录使用的天数
	 */
	private static int mUseDays = 0;

	/**
	 * 是否有过收听
	 */
	private static boolean mIsPlay = false;

	/**
	 * 用户标签判断因子
	 */
	private static int USER_TAG_JUDGE_FACTOR = 4;

	/**
	 * 一种标签类型下有效统计值最小值
	 */
	private static int USER_TAG_JUDGE_VALID_MIN_COUNT = 10;

	/**
	 * 用户行为（词条）统计：K=标签类型,V=(K=标签,V=标签使用次数)，如：(类型=播放时段,(标签=凌晨,值=20)(标签=傍晚,值=10))
	 */
	private static HashMap<String, HashMap<String, Integer>> mUserTagActions = new HashMap<String, HashMap<String, Integer>>();

	/**
	 * 用户标签：K=标签类型,V=标签，如：(类型=播放时段,标签=凌晨)
	 */
	private static ConcurrentHashMap<String, String> mUserTags = new ConcurrentHashMap<String, String>();

	/**
	 * 初始化
	 * 
	 * @param isAppUpgrade
	 */
	public static void init(boolean isAppUpgrade) {
		// An upgrade marks the user old at once and persists that flag. Otherwise the flag is only
		// read back here, and the day-and-play rule below sets it in memory each run without
		// saving it.
		if (isAppUpgrade) {
			mIsOldUser = true;
			SharedPreferencesUtil.putBoolean(KEY_USER_ANALYSIS_IS_OLD_USER, true);
		} else {
			// 是否老用户
			mIsOldUser = SharedPreferencesUtil.getBoolean(KEY_USER_ANALYSIS_IS_OLD_USER, false);
			if (mIsOldUser) {
				mIsOldUser = true;
			} else {

				// 老用户登录天数阈值
				OLD_USER_DAYS = SharedPreferencesUtil.getInt(KEY_USER_ANALYSIS_OLD_USER_DAYS, OLD_USER_DAYS);
				// 登录使用的天数
				mUseDays = SharedPreferencesUtil.getInt(KEY_USER_ANALYSIS_USE_DAYS, 0);
				// 是否有过收听
				mIsPlay = SharedPreferencesUtil.getBoolean(KEY_USER_ANALYSIS_IS_PLAY, false);

				// 统计用户登录天数
				String lastUseDay = SharedPreferencesUtil.getString(KEY_USER_ANALYSIS_LAST_USE_DAY, "");
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date(System.currentTimeMillis());
				String today = format.format(date);
				// Days are counted once per calendar date: the first launch on a new date adds
				// one, and later launches that day compare equal to the saved string and add
				// nothing.
				if (!lastUseDay.equals(today)) {
					mUseDays++;
					SharedPreferencesUtil.putInt(KEY_USER_ANALYSIS_USE_DAYS, mUseDays);
					SharedPreferencesUtil.putString(KEY_USER_ANALYSIS_LAST_USE_DAY, today);
				}

				/*
				 * 是否老用户：登录天数大于阈值 且 收听过节目
				 */
				if (mIsPlay && mUseDays > OLD_USER_DAYS) {
					mIsOldUser = true;
				}
			}
		}
	}
	
	// 记录有过收听
	public static void onMediaPlay() {
		// The play flag is written once and no longer tracked after the user is judged old.
		if (!mIsOldUser && !mIsPlay) {
			mIsPlay = true;
			SharedPreferencesUtil.putBoolean(KEY_USER_ANALYSIS_IS_PLAY, true);
		}
	}

	/**
	 * 设置识别为老用户登录天数阈值
	 * 
	 * @param days
	 */
	public static void setOldUserDays(int days) {
		// Negative values are ignored. The saved value is reloaded by init, so it persists across
		// launches until resetOldUserDays removes it.
		if (!mIsOldUser && days >= 0) {
			OLD_USER_DAYS = days;
			SharedPreferencesUtil.putInt(KEY_USER_ANALYSIS_OLD_USER_DAYS, days);
		}
	}

	/**
	 * 复位识别为老用户登录天数阈值
	 */
	public static void resetOldUserDays() {
		if (!mIsOldUser) {
			OLD_USER_DAYS = DEFAULT_OLD_USER_DAYS;
			SharedPreferencesUtil.remove(KEY_USER_ANALYSIS_OLD_USER_DAYS);
		}
	}

	/**
	 * 是否新用户
	 * 
	 * @return
	 */
	public static boolean isNewUser() {
		// Returns a constant false without reading any state.
		return false;
	}

	/**
	 * 是否老用户
	 * 
	 * @return
	 */
	public static boolean isOldUser() {
		if (mIsOldUser) {
			return true;
		}

		// Re-applies the init rule, so a play or a threshold change after init can promote the
		// user during the session; that promotion is kept in memory only.
		if (mIsPlay && mUseDays > OLD_USER_DAYS) {
			mIsOldUser = true;
			return true;
		}

		return false;
	}

	/**
	 * 设置用户标签判断因子
	 * 
	 * @param factor
	 */
	public static void setUserTagJudgeFactor(int factor) {
		// Not persisted and not range-checked. A factor of 1 or below means any leading tag wins,
		// because the integer ratio of max to second max is always at least 1.
		USER_TAG_JUDGE_FACTOR = factor;
	}

	/**
	 * 用户行为
	 * 
	 * @param actionKey
	 * @param actionValue
	 */
	public static void onUserAction(final String actionKey, final String actionValue) {
		// All reads and writes of the plain HashMap mUserTagActions in this class happen inside
		// these posted runnables. judgeUserTags runs even when the key or value is empty and
		// nothing is counted.
		ThreadManager.getSubThreadHandler().post(new Runnable() {
			@Override
			public void run() {
				// 初始化行为词条统计
				initUserTagActions();

				// 词条的有效统计
				if (!TextUtils.isEmpty(actionKey) && !TextUtils.isEmpty(actionValue)) {
					// 统计次数增加
					HashMap<String, Integer> tags = mUserTagActions.get(actionKey);
					int count;
					if (tags != null && tags.containsKey(actionValue)) {
						// An existing count grows by one; a tag seen twice before becomes 3.
						count = tags.get(actionValue) + 1;
					} else {
						if (tags == null) {
							tags = new HashMap<>();
							mUserTagActions.put(actionKey, tags);
						}
						count = 1;
					}
					tags.put(actionValue, count);

					// 保存行为词条统计结果
					saveUserTagActions();
				}

				// 分析用户动作
				judgeUserTags();
			}
		});
	}

	/**
	 * 返回用户标签
	 * 
	 * @return
	 */
	public static HashMap<String, String> getUserTags() {
		// Returns a snapshot copy, so callers can change it without touching mUserTags.
		HashMap<String, String> userTags = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : mUserTags.entrySet()) {
			userTags.put(entry.getKey(), entry.getValue());
		}
		return userTags;
	}

	/*
	 * 初始化用户行为词条统计
	 */
	private static void initUserTagActions() {
		// 初始化
		if (mUserTagActions.size() == 0) {
			String tagString = SharedPreferencesUtil.getString(KEY_USER_ANALYSIS_USER_TAGS, null);
			if (!TextUtils.isEmpty(tagString)) {
				try {
					JSONObject json = new JSONObject(tagString);
					Iterator<String> tagTypeIterator = json.keys();
					while (tagTypeIterator.hasNext()) {
						HashMap<String, Integer> tags = new HashMap<>();
						String tagType = tagTypeIterator.next();
						JSONObject jsonTags = json.getJSONObject(tagType);
						if (jsonTags != null) {
							Iterator<String> tagIterator = jsonTags.keys();
							while (tagIterator.hasNext()) {
								String tagValue = tagIterator.next();
								int count = jsonTags.getInt(tagValue);
								tags.put(tagValue, count);
							}
						}
						mUserTagActions.put(tagType, tags);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/*
	 * 保存用户行为词条统计结果
	 */
	private static void saveUserTagActions() {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, HashMap<String, Integer>> entry : mUserTagActions.entrySet()) {
			try {
				HashMap<String, Integer> tags = entry.getValue();
				JSONObject tag = new JSONObject();
				for (Map.Entry<String, Integer> tagsEntry : tags.entrySet()) {
					tag.put(tagsEntry.getKey(), tagsEntry.getValue());
				}
				json.put(entry.getKey(), tag);
			} catch (Exception e) {
			}
		}
		// The whole map is rewritten as one JSON string on every counted action.
		SharedPreferencesUtil.putString(KEY_USER_ANALYSIS_USER_TAGS, json.toString());
	}

	/**
	 * 分析用户动作
	 * 
	 * 用户标签分析算法：按标签类型分别分析<br>
	 * a) 只有一个标签时，次数达到有效统计最小值则作为该类型标签；<br>
	 * b) 总次数小于有效统计最小值，标签不变；否则<br>
	 * c) 最大次数/次大次数不小于判断因子时，以最大次数的标签作为该类型标签；否则标签不变。<br>
	 */
	private static void judgeUserTags() {
		// Tags are only ever set or overwritten here, never removed, so a tag type keeps its last
		// tag when later counts no longer qualify.
		for (Map.Entry<String, HashMap<String, Integer>> entry : mUserTagActions.entrySet()) {
			String tagType = entry.getKey();
			HashMap<String, Integer> tags = entry.getValue();

			if (tagType == null || tags == null || tags.size() <= 0) {
				continue;
			}

			int size = tags.size();
			if (size == 1) {
				for (Map.Entry<String, Integer> e : tags.entrySet()) {
					String tagValue = e.getKey();
					int count = e.getValue();
					// A lone tag must reach 10 uses on its own; at 9 the tag type stays unset.
					if (count >= USER_TAG_JUDGE_VALID_MIN_COUNT) {
						mUserTags.put(tagType, tagValue);
					}
				}
			} else {
				// 统计各标签次数及总次数
				int curTypeTotalCount = 0;
				int i = 0;
				int[] counts = new int[size];
				for (Map.Entry<String, Integer> e : tags.entrySet()) {
					curTypeTotalCount = curTypeTotalCount + e.getValue();
					counts[i] = e.getValue();
					i++;
				}

				if (curTypeTotalCount >= USER_TAG_JUDGE_VALID_MIN_COUNT) {
					Arrays.sort(counts);
					int maxCount = counts[counts.length - 1];
					int secondMaxCount = counts[counts.length - 2];
					// With the defaults, counts {a:12, b:3} give 12/3 = 4, which is not below 4,
					// so a becomes the tag. Counts {a:11, b:3} give 3 by integer division, so the
					// tag is left unchanged.
					if (secondMaxCount > 0 && maxCount / secondMaxCount < USER_TAG_JUDGE_FACTOR) {
						continue;
					}

					for (Map.Entry<String, Integer> e : tags.entrySet()) {
						// Tags tied for the top count pass only when the factor is 1 or less, and
						// then the first in HashMap iteration order wins.
						if (maxCount == e.getValue()) {
							mUserTags.put(tagType, e.getKey());
							break;
						}
					}
				}
			}
		}
	}
}
