/*
 * Records analytics events in the local KPReportDB tables and uploads them in batches. Each public
 * on* method puts a task on one worker thread, and that task, holding LOCK, stores the event and
 * makes sure a delayed message is waiting on the handler thread. Message 0 runs checkAndReport,
 * which waits for a network and a stored device id and then has reportActionDatas bundle six kinds
 * of pending rows into one JceHttpRequestSet. Message 1 uploads the WM actions on their own.
 * Failed uploads post their message again after two minutes.
 */
package com.pf.babytingrapidly.report.kp;

import KP.SCommReport;
import KP.SIndRecomm;
import KP.SIndividualRawData;
import KP.SMMItem;
import KP.SOSItem;
import KP.SReportActionLog;
import KP.STJReportInfo;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.JceHttpRequestSet;
import com.pf.babytingrapidly.net.http.jce.stat.RequestCommReport;
import com.pf.babytingrapidly.net.http.jce.stat.RequestMMReport;
import com.pf.babytingrapidly.net.http.jce.stat.RequestReportIndRecommRawData;
import com.pf.babytingrapidly.net.http.jce.stat.RequestReportOperationStat;
import com.pf.babytingrapidly.net.http.jce.stat.RequestReportTJ;
import com.pf.babytingrapidly.net.http.jce.stat.RequestReports;
import com.pf.babytingrapidly.net.http.wmedia.WMReportRequest;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 原数据上报类
 *
 */

public class KPReport {

	/**
	 * Day string of the last daily reset, loaded from shared preferences on first use; it is read
	 * and written only while LOCK is held.
	 */
	private static String mLastReportDay = null;

	/**
	 * One worker thread, so events are stored in call order and callers never wait on database
	 * writes.
	 */
	private static ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
	private static Handler mHandler = null;
	/**
	 * Held by every task and by the handler while they use KPReportDB, so storing events and
	 * building an upload never overlap.
	 */
	public static Object LOCK = new Object();

	/**
	 * Stores one plain action, after first clearing the table of plain actions when the day has
	 * changed.
	 */
	private static class ReportTask implements Runnable {
		long actionId = 0;

		public ReportTask(long actionId) {
			this.actionId = actionId;
		}

		@Override
		public void run() {
			synchronized (LOCK) {
				if (mLastReportDay == null) {
					// Loaded lazily because the field starts as null on each process start.
					mLastReportDay = SharedPreferencesUtil.getString("key_kp_report_last_day", null);
				}
				if (mLastReportDay != null) {
					String day = TimeUtil.getSystemDay();
					// On a new day, all plain actions are deleted before today's action is stored,
					// so the counts cover only the current day.
					if (!mLastReportDay.equals(day)) {
						KPReportDB.deleteAllAction();
						mLastReportDay = day;
						SharedPreferencesUtil.putString("key_kp_report_last_day", mLastReportDay);
					}
				} else {
					// First run ever: today's day is saved and nothing is cleared.
					mLastReportDay = TimeUtil.getSystemDay();
					SharedPreferencesUtil.putString("key_kp_report_last_day", mLastReportDay);
				}
				KPReportDB.insertNewFirstTime(actionId);
				// The touch time is stored in seconds, not milliseconds.
				KPReportDB.insertAction(actionId, System.currentTimeMillis() / 1000);
				int should = KPReportDB.selectAllActionIDCount();
				int has = KPReportDB.selectReportedActionIDCount();
				// If any action is still unreported, a pending 5 or 10 minute report is replaced
				// by one 30 seconds away. In that case the check below finds the message and does
				// nothing.
				if (should > has) {
					mHandler.removeMessages(0);
					mHandler.sendEmptyMessageDelayed(0, TIME_30_SECOND);
				}
				// Otherwise a report is queued only if none is waiting: 5 minutes on Wi-Fi, 10
				// minutes on any other network.
				if (!mHandler.hasMessages(0)) {
					if (NetUtils.getNetType() == NetUtils.NetType.NET_WIFI) {
						mHandler.sendEmptyMessageDelayed(0, TIME_5_MINUTE);
					} else {
						mHandler.sendEmptyMessageDelayed(0, TIME_10_MINUTE);
					}
				}
			}
		}
	}

	private static class ParamReportTask implements Runnable {
		long actionId = 0;
		long paramId = 0;

		public ParamReportTask(long actionId, long paramId) {
			this.actionId = actionId;
			this.paramId = paramId;
		}

		@Override
		public void run() {
			synchronized (LOCK) {
				// Unlike ReportTask, this never cancels a pending report, so an earlier scheduled
				// time stays as it is.
				KPReportDB.insertParamAction(actionId, paramId);
				if (!mHandler.hasMessages(0)) {
					if (NetUtils.getNetType() == NetUtils.NetType.NET_WIFI) {
						mHandler.sendEmptyMessageDelayed(0, TIME_5_MINUTE);
					} else {
						mHandler.sendEmptyMessageDelayed(0, TIME_10_MINUTE);
					}
				}
			}
		}
	}

	private static class MediaReportTask implements Runnable {
		long storyId = 0;
		int type = 0;
		int resourceType = 0;
		int value = 0;

		public MediaReportTask(long storyId, int type, int resourceType, int value) {
			this.storyId = storyId;
			this.type = type;
			this.resourceType = resourceType;
			this.value = value;
		}

		@Override
		public void run() {
			synchronized (LOCK) {
				// Any exception is printed and the event is lost, so one bad row cannot stop the
				// worker thread.
				try {
					KPReportDB.insertMediaAction(storyId, type, resourceType, value);
					if (!mHandler.hasMessages(0)) {
						if (NetUtils.getNetType() == NetUtils.NetType.NET_WIFI) {
							mHandler.sendEmptyMessageDelayed(0, TIME_5_MINUTE);
						} else {
							mHandler.sendEmptyMessageDelayed(0, TIME_10_MINUTE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static class MMActionReportTask implements Runnable {
		int actionId = 0;
		int timeStamp = 0;
		String extra;

		public MMActionReportTask(int actionId, int timeStamp, String extra) {
			this.actionId = actionId;
			this.timeStamp = timeStamp;
			this.extra = extra;
		}

		@Override
		public void run() {
			synchronized (LOCK) {
				try {
					KPReportDB.insertMMAction(actionId, timeStamp, extra);
					if (!mHandler.hasMessages(0)) {
						if (NetUtils.getNetType() == NetUtils.NetType.NET_WIFI) {
							mHandler.sendEmptyMessageDelayed(0, TIME_5_MINUTE);
						} else {
							mHandler.sendEmptyMessageDelayed(0, TIME_10_MINUTE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static class WMReportTask implements Runnable {
		long actionId;
		long paramId;
		int count;

		public WMReportTask(long actionId, long paramId, int count) {
			this.actionId = actionId;
			this.paramId = paramId;
			this.count = count;
		}

		@Override
		public void run() {
			synchronized (LOCK) {
				// WM actions use message 1 with a fixed 30 second delay, apart from the main batch
				// on message 0.
				KPReportDB.insertWMAction(actionId, paramId, count);
				if (!mHandler.hasMessages(1)) {
					mHandler.sendEmptyMessageDelayed(1, TIME_30_SECOND);
				}
			}
		}
	}

	private static class TJReportTask implements Runnable {
		long resId = 0;
		int scenes = 0;
		int action = 0;
		int resType = 0;
		boolean isRecommend = false;

		public TJReportTask(int scenes, int action, long resId, int resType, boolean isRecommend) {
			this.resId = resId;
			this.scenes = scenes;
			this.action = action;
			this.resType = resType;
			this.isRecommend = isRecommend;
		}

		@Override
		public void run() {
			synchronized (LOCK) {
				try {
					KPReportDB.insertTJAction(scenes, action, resId, resType, isRecommend);
					if (!mHandler.hasMessages(0)) {
						if (NetUtils.getNetType() == NetUtils.NetType.NET_WIFI) {
							mHandler.sendEmptyMessageDelayed(0, TIME_5_MINUTE);
						} else {
							mHandler.sendEmptyMessageDelayed(0, TIME_10_MINUTE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs any Runnable on the same worker thread, so it is ordered with the stored events.
	 */
	public static void execute(Runnable r) {
		mExecutorService.execute(r);
	}

	public static Handler getHandler() {
		return mHandler;
	}
	static {
		if (mHandler == null) {
			HandlerThread ht = new HandlerThread("reportthread");
			ht.start();
			mHandler = new Handler(ht.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					synchronized (LOCK) {
						if (msg != null) {
							// What 0 uploads the main batch; what 1 uploads only the WM actions.
							if (msg.what == 0) {
								checkAndReport();
							} else if (msg.what == 1) {
								ArrayList<KPReportDB.KPWMAction> list = KPReportDB.selectAllWMActions();
								if (list != null && list.size() > 0) {
									WMReportRequest request = new WMReportRequest(list);
									request.setOnResponseListener(new ResponseListener() {
										@Override
										public void onResponseError(int errorCode, String errorMsg, Object aRespnoseData) {
											// On a failed WM upload, any pending message 1 is
											// replaced by a retry two minutes later.
											mHandler.removeMessages(1);
											mHandler.sendEmptyMessageDelayed(1, TIME_2_MINUTE);
										}

										@Override
										public void onResponse(Object... response) {
										}
									});
									request.execute(1);
								}
							}
						}
					}
				}
			};
		}
	}

	/**
	 * Drops any delayed report and posts one for now, so only a single report run stays queued.
	 */
	public static void reportNow() {
		Handler h = getHandler();
		if (h != null) {
			h.removeMessages(0);
			h.sendEmptyMessage(0);
		}
	}

	public static void onAction(long actionId) {
		mExecutorService.execute(new ReportTask(actionId));
	}

	public static void onAction(long actionId, long paramId) {
		mExecutorService.execute(new ParamReportTask(actionId, paramId));
	}

	public static void onMediaAction(long storyId, int type, int modeType) {
		onMediaAction(storyId, type, modeType, 0);
	}

	/**
	 * Maps modeType to a resource type: 0, 1 and 2 become 1, 2 and 3, and any other value becomes
	 * 100. For example, modeType 2 gives 3.
	 */
	public static void onMediaAction(long storyId, int type, int modeType, int value) {
		int resourceType = 100;
		switch (modeType) {
		case 0:
			resourceType = 1;
			break;
		case 1:
			resourceType = 2;
			break;
		case 2:
			resourceType = 3;
			break;
		default:
			resourceType = 100;
			break;
		}
		// only operation type 9 carries a value, capped at 100
		if (type != 9) {
			value = 0;
		} else if (value > 100) {
			// A type-9 value above 100 drops the whole event; it is not stored with a smaller
			// value.
			return;
		}
		mExecutorService.execute(new MediaReportTask(storyId, type, resourceType, value));
	}

	public static void onMMAction(int actionId, long timeStamp, long duration) {
		// Duration goes from milliseconds to whole seconds as text; for example 65500 gives "65".
		onMMAction(actionId, timeStamp, String.valueOf((int) (duration / 1000)));
	}

	public static void onMMAction(int actionId, long timeStamp, String extra) {
		// The timestamp is turned into whole seconds and narrowed to int; for example 12345 ms
		// gives 12.
		mExecutorService.execute(new MMActionReportTask(actionId, (int) (timeStamp / 1000), extra));
		KPLog.d("KPMMAction", "onMediaAction: actionId:" + actionId + ", timeStamp:" + timeStamp + ", extra:" + extra);
	}

	public static void onWMAction(long actionId, long paramId, int count) {
		// Counts of zero or less are ignored.
		if (count > 0) {
			mExecutorService.execute(new WMReportTask(actionId, paramId, count));
		}
	}

	public static void onWMAction(long actionId, long paramId) {
		// Records a single occurrence.
		mExecutorService.execute(new WMReportTask(actionId, paramId, 1));
	}

	public static void onTJAction(int scenes, int action, long resId, int resType, boolean isRecommend) {
		// Events whose resource id is zero or less are ignored.
		if (resId > 0) {
			mExecutorService.execute(new TJReportTask(scenes, action, resId, resType, isRecommend));
		}
	}

	/**
	 * Runs on the handler thread with LOCK held, since it is called only from handleMessage.
	 */
	private static void checkAndReport() {
		// With no connection, any pending report is replaced by a retry two minutes later.
		if (!NetUtils.isNetConnected()) {
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, TIME_2_MINUTE);
			return;
		}
		long deviceID = SharedPreferencesUtil.getLong("key_jce_device_id", 0);
		// A stored id of 0 means the device has no id yet. Registration is started and the report
		// is retried in 30 seconds.
		if (deviceID == 0) {
			HttpManager.getInstance().getRegistDeviceID();
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, TIME_30_SECOND);
		} else {
			reportActionDatas();
		}
	}

	/**
	 * Reads six pending tables and adds one request to the set for each table that is not empty.
	 * Each request's success callback clears or tags only its own rows.
	 */
	private static void reportActionDatas() {
		try {
			HashMap<Long, ArrayList<KPReportDB.KPAction>> hashMap = KPReportDB.selectAllActions();
			ArrayList<KPReportDB.KPAction2> list = KPReportDB.selectAllParamActions();
			ArrayList<KPReportDB.KPMediaAction> listMedia = KPReportDB.selectAllMediaActions();
			ArrayList<KPReportDB.KPMMAction> listMM = KPReportDB.selectAllMMActions();
			ArrayList<KPReportDB.StatsAction> listStats = KPReportDB.selectAllStatsActions();
			ArrayList<STJReportInfo> listTj = KPReportDB.selectAllTJActions();
			JceHttpRequestSet set = new JceHttpRequestSet();
			if (hashMap != null && hashMap.size() > 0) {
				ArrayList<SReportActionLog> values = new ArrayList<SReportActionLog>();
				for (Map.Entry<Long, ArrayList<KPReportDB.KPAction>> entry : hashMap.entrySet()) {
					long actionId = entry.getKey();
					ArrayList<KPReportDB.KPAction> action = entry.getValue();
					if (action != null && action.size() > 0) {
						SReportActionLog actionLog = new SReportActionLog();
						actionLog.uKey = actionId;
						actionLog.vecLogs = new ArrayList<Long>();
						// vecLogs collects every touch time, while uFirstTime is overwritten each
						// pass, so it ends with the firstTime of the last row in the list.
						for (KPReportDB.KPAction kpAction : action) {
							actionLog.uFirstTime = kpAction.firstTime;
							actionLog.vecLogs.add(kpAction.touchTime);
						}
						values.add(actionLog);
					}
				}

				RequestReports requestReports = new RequestReports(values);
				requestReports.setOnResponseListener(new ResponseListener() {
					@Override
					public void onResponseError(int errorCode, String errorMsg, Object aRespnoseData) {
					}

					@Override
					public void onResponse(Object... aObjects) {
						// On success the first response value is stored as the new first time, and
						// all plain actions are tagged as reported, not deleted. This lets
						// ReportTask's reported count catch up with its total.
						if (aObjects != null && aObjects.length > 0) {
							long firstTime = (Long) aObjects[0];
							KPReportDB.updateFirstTime(firstTime);
							KPReportDB.updateAllActionsTag();
						}
					}
				});
				set.addHttpRequest(requestReports);
			}

			if (list != null && list.size() > 0) {
				ArrayList<SCommReport> values = new ArrayList<SCommReport>();
				for (KPReportDB.KPAction2 action : list) {
					SCommReport temp = new SCommReport();
					temp.eKey = action.actionId;
					temp.uID = action.paramId;
					temp.uCount = action.count;
					values.add(temp);
				}
				RequestCommReport requestCommReport = new RequestCommReport(values);
				requestCommReport.setOnResponseListener(new ResponseListener() {
					@Override
					public void onResponseError(int errorCode, String errorMsg, Object aRespnoseData) {
					}

					@Override
					public void onResponse(Object... aObjects) {
						// Parameter actions are deleted only when this request succeeds. On a
						// per-request error they stay for the next run.
						KPReportDB.deleteAllParamAction();
					}
				});
				set.addHttpRequest(requestCommReport);
			}

			if (listMedia != null && listMedia.size() > 0) {
				ArrayList<SIndRecomm> values = new ArrayList<SIndRecomm>();
				for (KPReportDB.KPMediaAction action : listMedia) {
					SIndRecomm indRecomm = new SIndRecomm();
					// Each media row becomes one item carrying story id, operation type, resource
					// type and raw value.
					indRecomm.lID = action.storyId;
					indRecomm.sType = action.operateType;
					indRecomm.sResType = action.resourceType;
					indRecomm.sData = new SIndividualRawData(action.operateValue);
					values.add(indRecomm);
				}
				RequestReportIndRecommRawData requestReportIndRecommRawData = new RequestReportIndRecommRawData(values);
				requestReportIndRecommRawData.setOnResponseListener(new ResponseListener() {
					@Override
					public void onResponseError(int errorCode, String errorMsg, Object aRespnoseData) {
					}

					@Override
					public void onResponse(Object... aObjects) {
						KPReportDB.deleteAllMediaAction();
					}
				});
				set.addHttpRequest(requestReportIndRecommRawData);
			}

			if (listMM != null && listMM.size() > 0) {
				ArrayList<SMMItem> values = new ArrayList<SMMItem>();
				for (KPReportDB.KPMMAction action : listMM) {
					SMMItem item = new SMMItem();
					item.eAction = action.actionId;
					item.uStamp = action.timeStamp;
					item.strValue = action.extra;
					values.add(item);
				}
				KPLog.d("KPMMAction", "start report:" + listMM);
				RequestMMReport requestMMReport = new RequestMMReport(values);
				requestMMReport.setOnResponseListener(new ResponseListener() {
					@Override
					public void onResponseError(int errorCode, String errorMsg, Object aRespnoseData) {
					}

					@Override
					public void onResponse(Object... aObjects) {
						// MM actions are cleared only when the server accepts them.
						KPReportDB.deleteAllMMAction();
						KPLog.d("KPMMAction", "report success");
					}
				});
				set.addHttpRequest(requestMMReport);
			}

			if (listStats != null && listStats.size() > 0) {
				ArrayList<SOSItem> values = new ArrayList<SOSItem>();
				for (KPReportDB.StatsAction action : listStats) {
					SOSItem item = new SOSItem();
					// Stats rows map to items with event id, timestamp and parameter text.
					item.uEventID = action.actionId;
					item.uStamp = action.timestamp;
					item.sValue = action.param;
					values.add(item);
				}
				KPLog.d("StatsAction", "start report:" + listStats);
				RequestReportOperationStat requestMMReport = new RequestReportOperationStat(values);
				requestMMReport.setOnResponseListener(new ResponseListener() {
					@Override
					public void onResponseError(int errorCode, String errorMsg, Object aRespnoseData) {
					}

					@Override
					public void onResponse(Object... aObjects) {
						KPReportDB.deleteAllStatsActionAction();
						KPLog.d("StatsAction", "report success");
					}
				});
				set.addHttpRequest(requestMMReport);
			}

			if (listTj != null && listTj.size() > 0) {
				// TJ rows are read from the database already in the request type and are sent
				// unchanged.
				RequestReportTJ requestMMReport = new RequestReportTJ(listTj);
				requestMMReport.setOnResponseListener(new ResponseListener() {
					@Override
					public void onResponseError(int errorCode, String errorMsg, Object aRespnoseData) {
					}

					@Override
					public void onResponse(Object... aObjects) {
						KPReportDB.deleteAllTJAction();
						KPLog.d("TJAction", "report success");
					}
				});
				set.addHttpRequest(requestMMReport);
			}

			// The set is sent only when at least one table had rows. An empty run schedules
			// nothing new, and the next stored event schedules the next report.
			if (set.getRequestSize() > 0) {
				set.setOnResponseListener(new ResponseListener() {
					@Override
					public void onResponseError(int errorCode, String errorMsg, Object aRespnoseData) {
						// If the whole set fails, a report is queued again in two minutes without
						// deleting any rows.
						mHandler.removeMessages(0);
						mHandler.sendEmptyMessageDelayed(0, TIME_2_MINUTE);
					}

					@Override
					public void onResponse(Object... aObjects) {
					}
				});
				// excuteSync is called while LOCK is held, so new events wait on the worker thread
				// until it returns.
				set.excuteSync(HttpTask.PRIORITY_WAIT);
			}
		} catch (Exception e) {
			// Any exception while building or sending deletes the pending param, media, MM, TJ and
			// stats rows; plain actions are kept.
			KPReportDB.deleteAllParamAction();
			KPReportDB.deleteAllMediaAction();
			KPReportDB.deleteAllMMAction();
			KPReportDB.deleteAllTJAction();
			KPReportDB.deleteAllStatsActionAction();
		} catch (Error e) {
			// Errors such as running out of memory get the same cleanup, so rows that can't be
			// sent are not retried forever.
			KPReportDB.deleteAllParamAction();
			KPReportDB.deleteAllMediaAction();
			KPReportDB.deleteAllMMAction();
			KPReportDB.deleteAllTJAction();
			KPReportDB.deleteAllStatsActionAction();
		}
	}

	/**
	 * Delays for the handler in milliseconds: 10 minutes is 600000.
	 */
	public final static long TIME_10_MINUTE = 10 * 60 * 1000;
	public final static long TIME_5_MINUTE = 5 * 60 * 1000;
	public final static long TIME_2_MINUTE = 2 * 60 * 1000;
	public final static long TIME_30_SECOND = 30 * 1000;
}
