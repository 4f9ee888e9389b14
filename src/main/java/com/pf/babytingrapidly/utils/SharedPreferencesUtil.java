/*
 * Wraps one private preferences file in static helpers so callers can read and write typed values
 * by key without holding a Context. A single static store is opened when the class loads, and init
 * can replace it; every helper goes through that one field, and the typed, map, remove and
 * contains helpers fall back to the caller's default, or do nothing, when no store is held. Maps
 * are saved as one JSON string, and objects as Java-serialized bytes turned into Base64 text. The
 * string constants are the key names callers pass in, many marked with the runtime annotation
 * declared here.
 */
package com.pf.babytingrapidly.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pf.babytingrapidly.BabyTingApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 偏好设置工具类
 */
public class SharedPreferencesUtil {
	/**
	 * Keys marked with SharedPreferencesField can be found by reflection at runtime; the mark does
	 * not change how the put and get helpers treat the key.
	 */
	@SharedPreferencesField
	public static final String KEY_AGE_SET_INDEX = "key_age_set_index";
	@SharedPreferencesField
	public static final String KEY_MIAOMIAO_STORE_URL = "key_miaomiao_store_url";
	@SharedPreferencesField
	public static final String KEY_MEME_DEVICE_ID = "key_meme_device_id";
	@SharedPreferencesField
	public static final String KEY_MEME_AUTH_TOKEN = "key_meme_auth_token";
	/**
	 * The type stored under a key is set by whichever put helper writes it; reading it through a
	 * getter of another type throws instead of converting.
	 */
	@SharedPreferencesField
	public static final String KEY_MEME_AUTH_TOKEN_VALID_TIME = "key_meme_auth_token_valid_time";

	/**
	 * KEY_HELP_CODE has no SharedPreferencesField mark, unlike the keys around it, so a reflective
	 * scan for marked fields does not find it.
	 */
	public static final String KEY_HELP_CODE = "key_help_code";

	/**
	 * Opened when the class first loads, from the application object, so the helpers work before
	 * init runs. SHARED_NAME is a compile-time constant, so its value is available here even
	 * though it is declared further down.
	 */
	private static SharedPreferences mPreference = BabyTingApplication.APPLICATION
			.getSharedPreferences(SharedPreferencesUtil.SHARED_NAME, Context.MODE_PRIVATE);

	/**
	 * 应用启动时调用：让静态方法读写当前应用的配置文件
	 */
	public static void init(Context context) {
		// Replaces the shared store for every later helper call; the file name and mode are the
		// same as at class load, only the Context differs.
		mPreference = context.getSharedPreferences(SharedPreferencesUtil.SHARED_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		// Returns the store for the given context and leaves the shared field untouched, for
		// callers that want the SharedPreferences object itself.
		return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 字符型的数据
	 */
	public static void putString(String key, String value) {
		if (mPreference != null) {
			// commit writes to disk before returning, but its success flag is discarded, so a
			// failed write goes unnoticed by the caller.
			mPreference.edit().putString(key, value).commit();
		}
	}

	public static String getString(String key, String defValue) {
		if (mPreference != null) {
			// Only a missing store falls back to defValue; a non-string value already saved under
			// this key makes getString throw ClassCastException.
			return mPreference.getString(key, defValue);
		}
		return defValue;
	}

	/**
	 * int型的数据
	 */
	public static void putInt(String key, int value) {
		if (mPreference != null) {
			// Saved with commit, like the other typed setters, so the write has finished when the
			// call returns.
			mPreference.edit().putInt(key, value).commit();
		}
	}

	public static int getInt(String key, int defValue) {
		if (mPreference != null) {
			return mPreference.getInt(key, defValue);
		}
		return defValue;
	}

	/**
	 * long型的数据
	 */
	public static void putLong(String key, long value) {
		if (mPreference != null) {
			mPreference.edit().putLong(key, value).commit();
		}
	}

	public static long getLong(String key, long defValue) {
		if (mPreference != null) {
			// getLong reads only values written as long; an int saved by putInt under the same key
			// throws rather than widening.
			return mPreference.getLong(key, defValue);
		}
		return defValue;
	}

	/**
	 * boolean型的数据
	 */
	public static void putBoolean(String key, boolean value) {
		if (mPreference != null) {
			// A missing store makes this a silent no-op, so a later getBoolean returns its
			// default.
			mPreference.edit().putBoolean(key, value).commit();
		}
	}

	public static boolean getBoolean(String key, boolean defValue) {
		if (mPreference != null) {
			return mPreference.getBoolean(key, defValue);
		}
		return defValue;
	}

	/**
	 * Save a hash map of longs as a JSON string.
	 */
	public static void putLongHashMap(String key, HashMap<String, Long> value) {
		// A null or empty map returns without writing, so it never clears an earlier value under
		// the key; use remove for that.
		if (mPreference == null || value == null || value.size() <= 0) {
			return;
		}
		// Each entry becomes one member of a JSON object, e.g. a map {a=3, b=7} is saved as the
		// text {"a":3,"b":7}, in the map's iteration order.
		JSONObject jo = new JSONObject();
		for (Map.Entry<String, Long> entry : value.entrySet()) {
			try {
				// An entry that JSONObject rejects is dropped while the remaining entries are
				// still saved.
				jo.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
			}
		}
		try {
			mPreference.edit().putString(key, jo.toString()).commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Retrieve a hash map of longs.
	 */
	public static HashMap<String, Long> getLongHashMap(String key, HashMap<String, Long> defValue) {
		if (mPreference == null) {
			return defValue;
		}
		try {
			// A missing key reads as the empty string, which JSONObject cannot parse, so the
			// JSONException path returns defValue; the same happens for saved text that is not a
			// JSON object.
			JSONObject jo = new JSONObject(mPreference.getString(key, ""));
			Iterator<String> it = jo.keys();
			HashMap<String, Long> value = new HashMap<String, Long>();
			while (it.hasNext()) {
				String k = it.next();
				// getLong also converts numeric text and fractions, e.g. "7" gives 7L and 3.9
				// gives 3L; one member that cannot be read as a number sends the whole call to
				// defValue.
				Long v = jo.getLong(k);
				value.put(k, v);
			}
			// A new map is built on each call, so changes made to it are not saved until
			// putLongHashMap is called again.
			return value;
		} catch (JSONException e) {
		}
		return defValue;
	}

	/**
	 * Same layout and empty-map rule as putLongHashMap, but values go in through
	 * JSONObject.put(String, Object), so they must be types JSON can hold: numbers, strings,
	 * booleans, JSONObject or JSONArray.
	 */
	public static <T> void putHashMap(String key, HashMap<String, T> value) {
		if (mPreference == null || value == null || value.size() <= 0) {
			return;
		}
		JSONObject jo = new JSONObject();
		for (Map.Entry<String, T> entry : value.entrySet()) {
			try {
				jo.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
			}
		}
		try {
			mPreference.edit().putString(key, jo.toString()).commit();
		} catch (Exception e) {
		}
	}

	public static <T> HashMap<String, T> getHashMap(String key, HashMap<String, T> defValue) {
		if (mPreference == null) {
			return defValue;
		}
		try {
			JSONObject jo = new JSONObject(mPreference.getString(key, ""));
			Iterator<String> it = jo.keys();
			HashMap<String, T> value = new HashMap<String, T>();
			while (it.hasNext()) {
				String k = it.next();
				@SuppressWarnings("unchecked")
				T v = (T) jo.get(k);
				value.put(k, v);
			}
			return value;
		} catch (JSONException e) {
			// Parse failures are logged and then fall through to defValue, which includes the
			// ordinary case of a missing key whose empty string cannot be parsed.
			KPLog.e(e.getMessage());
		}
		return defValue;
	}

	/**
	 * 移出一条数据
	 * 
	 * @param key
	 *            要移出的值的键
	 */
	public static void remove(String key) {
		if (mPreference != null) {
			// apply returns at once and writes to disk later, unlike the commit used by the put
			// helpers; reads through the same store see the removal straight away.
			mPreference.edit().remove(key).apply();
		}
	}

	/**
	 * 是否已经存在指定键名称的值
	 */
	public static boolean contains(String key) {
		if (mPreference != null) {
			// Reports only whether the key is present, whatever type is stored; with no store
			// held, every key counts as absent.
			return mPreference.contains(key);
		}
		return false;
	}
	
	/**
	 * 保存对象,所有类需要实现Serializable接口
	 */
	public static void saveObj(String key,Object obj) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// obj and everything it references must be Serializable; otherwise writeObject throws
		// NotSerializableException, an IOException passed to the caller.
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		//将对象序列化为Base64字符串
		String objString = new String(Base64.encode(baos.toByteArray(),0));
		// Saved with apply, so the call returns before the data reaches disk, while the typed put
		// helpers use commit.
		mPreference.edit().putString(key, objString).apply();
		oos.close();
	}
	
	/**
	 * 提取对象
	 */
	public static Object getObj(String key) throws Exception{

		String objectString = mPreference.getString(key, "");
		// An absent key reads as the empty string, which fails the length check and returns null.
		if(objectString.length()>0){
			byte[] mobileBytes = Base64.decode(objectString.toString().getBytes(), 0);
			ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			// The saved class must still be loadable and match the serialized form; otherwise
			// readObject throws, and the exception reaches the caller instead of becoming null.
			Object obj = ois.readObject();
			ois.close();
			return obj;
		}
		
		return null;
	}

	/**
	 * 标记偏好设置键的注解
	 */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface SharedPreferencesField {
	}

	/** 网络请求间隔 */
	@SharedPreferencesField
	public static final String KEY_REQUEST_INTERVAL = "key_request_interval";

	/**
	 * SHOW_TIME_COUNT has no annotation and no key_ prefix; the name is stored exactly as written,
	 * so renaming the string orphans values already saved under it.
	 */
	public static final String SHOW_TIME_COUNT = "show_time_count";
	/** 新用户推消息间隔 */
	@SharedPreferencesField
	public static final String KEY_NEW_USER_PUSH_INTERVAL = "key_newuser_push_interval";
	@SharedPreferencesField
	public static final String KEY_OLD_USER_PUSH_INTERVAL = "key_olduser_push_interval";

	/** 播放设备信息 */
	@SharedPreferencesField
	public static final String KEY_CURRENT_DEVICE_NAME = "key_current_device_name";

	/** 系统参数字段 */
	/**
	 * 域名
	 */
	@SharedPreferencesField
	public static final String KEY_DOMAIN = "key_domain";
	/**
	 * 系统程序版本
	 */
	@SharedPreferencesField
	public static final String KEY_OLD_VERSION_CODE = "key_old_version_code";
	/**
	 * 系统程序最后一次启动时间
	 */
	@SharedPreferencesField
	public static final String KEY_SYSTEM_LAST_START_TIME = "key_system_last_start_time";
	/**
	 * 总启动天数
	 */
	@SharedPreferencesField
	public static final String KEY_SYSTEM_TOTALSTART_DAYS = "key_system_totalstart_days";
	/**
	 * CPU型号
	 */
	@SharedPreferencesField
	public static final String KEY_CPU_TYPE = "key_cpu_type";
	/**
	 * Keys are plain strings in one shared file, so two constants with the same text would read
	 * and write the same value.
	 */
	@SharedPreferencesField
	public static final String KEY_NEW_POINT = "key_new_point";

	/** 分享内容字段 */
	@SharedPreferencesField
	public static final String KEY_SHARE_MSG_APP = "key_share_app";

	/** 分享内容字段 */
	@SharedPreferencesField
	public static final String KEY_SHARE_MSG_BUY = "key_share_buy";
	/** 分享内容字段 */
	@SharedPreferencesField
	public static final String KEY_SHARE_MSG_STORY = "key_share_story";
	/** 分享内容字段 */
	@SharedPreferencesField
	public static final String KEY_SHARE_MSG_TICKET = "key_share_ticket";

	/**
	 * 故事机地址
	 */
	@SharedPreferencesField
	public static final String KEY_MIAO_MAC_ADDRESS = "key_miao_mac_address";

	/**
	 * 喵喵连接方式
	 */
	@SharedPreferencesField
	public static final String KEY_CONNECT_MM = "key_connect_mm";

	/**
	 * 检测方式
	 */
	@SharedPreferencesField
	public static final String KEY_CHECK_MODE_TYPE = "key_check_mode_type";

	/**
	 * 推送token
	 */
	@SharedPreferencesField
	public static final String KEY_XG_TOKEN_KEY = "key_xg_token_key";

	/**
	 * KEY_AUDIO_LAST_DATA has no SharedPreferencesField mark, so reflective scans for marked keys
	 * skip it.
	 */
	public static final String KEY_AUDIO_LAST_DATA = "key_audio_last_data";
	/** CMS配置 */
	/***
	 * 启动页广告开关
	 **/
	@SharedPreferencesField
	public static final String KEY_ADV_SWITCH = "key_adv_switch";
	/** 推送开关 */
	@SharedPreferencesField
	public static final String KEY_PUSH = "key_push";
	/** 本地推送开关 */
	@SharedPreferencesField
	public static final String KEY_LOCAL_PUSH_SWITCH = "key_local_push_switch";
	/** 移动网络开关 */
	@SharedPreferencesField
	public static final String KEY_ONLYWIFI_SWITCH = "key_3g";
	/** 屏幕旋转开关 */
	@SharedPreferencesField
	public static final String KEY_SCREEN_SWITCH = "key_screen_switch";
	/** 首页历史条目开关 */
	@SharedPreferencesField
	public static final String KEY_HOME_HISTORY_ITEM_SWITCH = "key_home_history_item_switch";
	/** 喵喵开关 */
	@SharedPreferencesField
	public static final String KEY_MIAOMIAO_SWITCH = "key_miaomiao_switch";
	/** 渠道活动开关 */
	@SharedPreferencesField
	public static final String KEY_CHANNEL_ACTIVITY_SWITCH = "key_channel_activity_switch";

	/**
	 * KEY_LC_DATA, like KEY_AUDIO_LAST_DATA, is an unmarked key.
	 */
	public static final String KEY_LC_DATA = "key_lc_data";

	/**
	 * Marked like the surrounding keys; its value type depends on which put helper writes it.
	 */
	@SharedPreferencesField
	public static final String KEY_IS_SPLASH_SUPPORT_VIDEO = "key_is_splash_support_video";

	@SharedPreferencesField
	public static final String KEY_SHARE_URL = "key_share_url";

	@SharedPreferencesField
	public static final String KEY_SHARE_MSG_LOCALSOUND = "key_share_localsound";
	@SharedPreferencesField
	public static final String KEY_SHARE_MSG_SPECIALIST = "key_share_specialist";

	@SharedPreferencesField
	public static final String KEY_SHARE_MSG_GOODVOICE = "key_share_goodvoice";
	
	/** 点赞送礼*/
	@SharedPreferencesField
	public static final String KEY_SHARE_MSG_PRESENT = "key_share_present";

	// ************************************************|
	// app使用的属性|
	// ************************************************|
	public final static String SHARED_NAME = "babyting_shared";
	/**
	 * These two names break the key_ prefix pattern; they are matched by exact text, so the stored
	 * string must stay as written.
	 */
	public final static String UPLOAD_PLAY_TIME = "key_upload_play_time";
	public final static String LOGIN_PREF_KEY_LOGIN_TYPE = "login_type";
	/**
	 * 保存用户的UUID
	 */
	public static final String KEY_UUID = "key_uuid";
	/** 是否需要清理 */
	public static final String KEY_FIRST_CLEAN = "key_clean";

	@SharedPreferencesField
	public static final String KEY_KP_REPORT_LAST_DAY = "key_kp_report_last_day";
	/**
	 * This run of keys, through KEY_XINGQUBULUO, has no SharedPreferencesField mark.
	 */
	public static final String KEY_COUNT_TIME = "key_count_time";
	public static final String KEY_LISTEN_COURSE_ID = "key_listen_course_id";
	public static final String KEY_XINGQUBULUO = "key_xingqubuluo";
	/** 上次闪屏Id */
	public static final String KEY_LAST_SPLASH_ID = "key_last_SPLASH_ID";

	/**
	 * The stored name is spelled "recevie"; reads and writes match on this exact text, not on the
	 * constant's name.
	 */
	public static final String KEY_LAST_RECEIVE_DAY = "key_last_recevie_day";
	/** 是否提醒更新 */
	@SharedPreferencesField
	public static final String KEY_NOT_SHOW_UPGRADE_VERSION = "key_not_show_upgrade_version";
	@SharedPreferencesField
	public static final String KEY_NOT_SHOW_UPGRADE_DAY = "key_not_show_upgrade_day";
	/**
	 * These three keys are unmarked, so a reflective scan for marked fields misses them.
	 */
	public static final String KEY_OPEN_INSTALL_DATA = "key_open_install_data";
	public static final String KEY_OPEN_INSTALL_DOWNLOADER_CHECKED = "key_open_install_downloader_check";
	public static final String KEY_LOGIN_INCENTIVE_CANCEL = "key_login_incentive_cancel";

	/** 已保存的用户 **/
	@SharedPreferencesField
	public static final String KEY_SAVED_USER = "key_saved_user";

	/**
	 * The stored name uses "tecent", which differs from the constant's name; only this exact text
	 * locates the saved value.
	 */
	@SharedPreferencesField
	public static final String KEY_TENCENT_LOGIN_JSON = "key_tecent_login_json";

	/** 性别 **/
	@SharedPreferencesField
	public static final String KEY_USER_GENDER = "key_user_gender";
	/** 生日 **/
	@SharedPreferencesField
	public static final String KEY_USER_BIRTHDAY = "key_user_birthday";

	/** 总开始次数 **/
	@SharedPreferencesField
	public static final String KEY_BEGIN_TIMES = "key_begin_times";
	/** 总结束次数 **/
	@SharedPreferencesField
	public static final String KEY_END_TIMES = "key_end_times";
	/** 总时长 **/
	@SharedPreferencesField
	public static final String KEY_DURATIONS = "key_durations";
	/** 首装时间 ***/
	@SharedPreferencesField
	public static final String KEY_FIRST_BOOT_TIME = "key_first_boot_time";
	/** 是否首次启动 **/
	@SharedPreferencesField
	public static final String KEY_IS_FIRST_BOOT = "key_is_first_boot";
	/**
	 * The date format kept under this key depends on the code that writes it; the getters perform
	 * no conversion.
	 */
	@SharedPreferencesField
	public static final String KEY_LATEST_USE_APP_DATE = "key_latest_use_app_date";

	/** 控制首页自定义对话框 **/
	public static final String KEY_HOME_DIALOG = "key_home_dialog";
	/** 推送是否已展示 **/
	@SharedPreferencesField
	public static final String KEY_IS_PUSH_SHOWED = "key_is_push_showed";
	/** 是否是从喵喵绑定页返回 **/
	@SharedPreferencesField
	public static final String KEY_IS_EXIT_FROM_MIAOMIAO = "key_is_exit_from_miaomiao";
	@SharedPreferencesField
	public static final String KEY_NOTIFICATION_CRASH = "key_notification_crash";
	/** 是否仅在WiFi下下载图片 **/
	@SharedPreferencesField
	public static final String KEY_ONLY_DOWNLOAD_PICTURE_IN_WIFI = "key_only_download_picture_in_wifi";
	/** 资源质量设置 **/
	@SharedPreferencesField
	public static final String KEY_DOWNLOAD_RES_QUALITY = "key_download_res_quality";
	/**
	 * Kept apart from KEY_DOWNLOAD_RES_QUALITY, so the two settings are read and written
	 * independently.
	 */
	@SharedPreferencesField
	public static final String KEY_PLAY_RES_QUALITY = "key_play_res_quality";
	/** 播放循环模式 **/
	@SharedPreferencesField
	public static final String KEY_PLAY_REPEAT_MODE = "key_play_repeat_mode";
	/** 自定义故事排序 **/
	public static final String KEY_CUSTOM_STORY_SORT_TYPE = "key_custom_story_sort_type";
	/** 下载故事排序 **/
	@SharedPreferencesField
	public static final String KEY_DOWNLOADED_STORY_SORT_TYPE = "key_downloade_story_sort_type";
	/** 下载视频排序 **/
	@SharedPreferencesField
	public static final String KEY_DOWNLOADED_VIDEO_SORT_TYPE = "key_downloade_video_sort_type";
	/** 喜欢的故事排序 **/
	public static final String KEY_FAVOUR_STORY_SORT_TYPE = "key_favour_story_sort_type";
	/** 当前下载数 **/
	@SharedPreferencesField
	public static final String KEY_CURRENT_DOWNLOADED_COUNT = "key_current_downloaded_count";
	/** 播放历史记录 **/
	@SharedPreferencesField
	public static final String KEY_PLAY_HISTORY_RECORD = "key_play_history_record";
	/** 已领取的优惠券 **/
	public static final String KEY_COUPON_IDS = "key_coupon_ids";
	/**
	 * KEY_NEW_IDS and the LAST_ keys after it have no annotation, so reflective scans skip them.
	 */
	public static final String KEY_NEW_IDS = "key_new_ids";
	/**
	 * 上次支付的类型
	 */
	public static final String LAST_PAY_TYPE = "last_pay_type";
	/**
	 * 上次检查通知权限的时间
	 */
	public static final String LAST_CHECK_NOTIFI_TIME = "last_check_notifi_time";

	public static final String LAST_CHECK_CANDRAWOVERLAYS_TIME = "last_check_candrawoverlays_time";

	// 应用推广
	/** JCE数据 */
	@SharedPreferencesField
	public static final String KEY_JCE_DEVICE_ID = "key_jce_device_id";
	/** 是否新用户 */
	@SharedPreferencesField
	public static final String KEY_JCE_DEVICE_NEW = "key_jce_device_new";
	/**
	 * Marked key; whether it holds an int or a long is fixed by whichever setter writes it, and
	 * getLong cannot read an int.
	 */
	@SharedPreferencesField
	public static final String KEY_JCE_DEVICE_COUNT = "key_jce_device_count";
	@SharedPreferencesField
	public static final String KEY_JCE_NEW_DAY = "key_jce_new_day";
	/** 应用推广列表 */
	@SharedPreferencesField
	public static final String KEY_APP_PROMOTE_LIST = "key_app_promote_list";
	/** 应用推广开始时间 */
	@SharedPreferencesField
	public static final String KEY_APP_PROMOTE_START_TIME = "key_app_promote_start_time";

	/**
	 * 收藏的专辑列表
	 */
	public static final String FAVOR_ALBUM_LIST = "favor_album_list";

	/***
	 * 上传播放历史
	 */
	public static final String UPLOAD_PLAY_STORY = "upload_play_story";

	/**
	 * IS_SYNCHRONIZED is unmarked and has no key_ prefix; its exact text is the stored name.
	 */
	public static final String IS_SYNCHRONIZED = "is_synchronized";
	/** 宝宝信息JSON **/
	@SharedPreferencesField
	public static final String KEY_BABY_INFO_JSON = "key_baby_info_json";
	/** 防沉迷每日次数 **/
	@SharedPreferencesField
	public static final String KEY_VIDEO_TODAY_PLAY_COUNT = "key_video_today_play_count";
	/** 防沉迷每日播放记录 **/
	@SharedPreferencesField
	public static final String KEY_VIDEO_PLAY_DAY = "key_video_play_day";
	/** 防沉迷累计播放次数 **/
	@SharedPreferencesField
	public static final String KEY_VIDEO_ANTI_ADDICTION_COUNT = "key_video_anti_addiction_count";
	/** 最新积分 **/
	@SharedPreferencesField
	public static final String KEY_NEW_SCORE = "key_new_score";
	/** 应用使用次数 **/
	@SharedPreferencesField
	public static final String KEY_APPLICATION_USE_TIMES = "key_application_use_times";
	/** 课程使用次数 **/
	@SharedPreferencesField
	public static final String KEY_COURSE_USE_TIMES = "key_course_use_times";
	/** 评论限制开始时间 **/
	@SharedPreferencesField
	public static final String KEY_COMMENT_RESTRICT_START_TIME = "key_comment_restrict_start_time";

	/**
	 * The first and second use times are separate keys, so each can be set and read independently.
	 */
	@SharedPreferencesField
	public static final String KEY_COURSE_FIRST_USE_TIME = "key_course_first_use_time";
	@SharedPreferencesField
	public static final String KEY_COURSE_SECOND_USE_TIME = "key_course_second_use_time";
	/** 音频分类优化统计次数 **/
	@SharedPreferencesField
	public static final String KEY_CATEGORY_OPTIMIZER_STATS_COUNT = "key_category_optimizer_stats_count";
	/** 视频播放循环模式 **/
	@SharedPreferencesField
	public static final String KEY_VIDEO_PLAY_REPEAT_MODE = "key_video_repeat_mode";
	@SharedPreferencesField
	public static final String KEY_VIDEO_SWITCH = "key_video_switch";
	/** 当前百度播放器版本 **/
	@SharedPreferencesField
	public static final String KEY_BAIDU_PLAYER_LIB_VERSION = "key_baidu_player_lib_version";
	/** 搜索关键词 **/
	@SharedPreferencesField
	public static final String KEY_SEARCH_KEYWORDS = "key_search_keywords";
	/**
	 * Each search-keyword scope has its own key, so writing one leaves the others unchanged.
	 */
	@SharedPreferencesField
	public static final String KEY_SEARCH_KEYWORDS_WMUSER = "key_search_keywords_wmuser";
	@SharedPreferencesField
	public static final String KEY_SEARCH_KEYWORDS_STORY = "key_search_keywords_story";
	@SharedPreferencesField
	public static final String KEY_SEARCH_KEYWORDS_ALBUM = "key_search_keywords_album";
	@SharedPreferencesField
	public static final String KEY_SEARCH_KEYWORDS_ALL = "key_search_keywords_all";
	@SharedPreferencesField
	public static final String KEY_SEARCH_KEYWORDS_UPDATETIME = "key_search_keywords_updatetime";
	
	/**
	 * Marked key; its text omits the usual spaces around the equals sign, which does not affect
	 * the stored name.
	 */
	@SharedPreferencesField
	public static final String KEY_SAVED_BACKDROP_ID="key_saved_backdrop_id";
	
	@SharedPreferencesField
	public static final String KEY_MIAOMIAO_SALE_URL = "key_miaomiao_sale_url";
	
	@SharedPreferencesField
	public static final String KEY_SEARCH_WMUSER = "key_search_wmuser";
	
	
	/**
	 * DEFAULT_MIAOMIAO_URL is a value, not a key name, and carries no annotation; passed as
	 * defValue to getString, it becomes the result whenever the key is unset.
	 */
	public static final String DEFAULT_MIAOMIAO_URL = "http://miaomiao.qq.com/m_index.html";
	
	/**
	 * Each of these two day keys is kept separately, so one can be updated without touching the
	 * other.
	 */
	@SharedPreferencesField
	public static final String KEY_LATEST_PLAY_LOCAL_RECORD_DAY="key_latest_play_local_record_day";
	
	@SharedPreferencesField
	public static final String KEY_LATEST_PLAY_BABYVOICE_RECORD_DAY="key_latest_play_babyvoice_record_day";
	
}
