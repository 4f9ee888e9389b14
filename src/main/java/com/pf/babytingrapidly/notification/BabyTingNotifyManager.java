/*
 * Builds and posts Android status-bar notifications from NotifyParam values, and tracks which
 * notification id each string key uses. notify asks getNotification for a NotificationWithState
 * and getNotifyId for the key's id, then hands both to the system NotificationManager. The cancel
 * methods look the id up again by key. getNotification builds a custom RemoteViews layout for each
 * param type, styles it through setContentView, wraps it with addToSysRemoteViews and wires clicks
 * with setPendingIntent. Once a build has thrown, it falls back to a plain builder notification.
 * The single instance holds the manager, the key-to-id map, the style discoverer and the last
 * built notification, and all callers share them.
 */
package com.pf.babytingrapidly.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.pf.babytingrapidly.BabyTingApplication;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.imageload.UIImageLoadListener;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BabyTingNotifyManager {

	/**
	 * Shared instance, created on the first getInstance call.
	 */
	protected static BabyTingNotifyManager mInstance = null;

	/**
	 * Fetched from the application in the constructor when it exists, otherwise lazily by each
	 * notify or cancel call; it stays null until one of them succeeds.
	 */
	public NotificationManager notifManager = null;

	/**
	 * Cached source of title and text colors and sizes; setContentView rebuilds it while it has no
	 * text color.
	 */
	protected NotifyStyleDiscover mNotifyDiscover = null;
	/**
	 * Maps each caller key to the notification id it was posted under, so a later notify with the
	 * same key replaces the shown notification and cancel can find it.
	 */
	protected final ConcurrentHashMap<String, Integer> notificationIds = new ConcurrentHashMap<String, Integer>();
	protected CharSequence CHANNEL_NAME = "123";

	protected BabyTingNotifyManager() {
		if(BabyTingApplication.APPLICATION != null)
			notifManager = (NotificationManager) BabyTingApplication.APPLICATION.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Synchronized so that two threads calling at once cannot both create an instance.
	 */
	public synchronized static BabyTingNotifyManager getInstance() {
		if (mInstance == null) {
			mInstance = new BabyTingNotifyManager();
		}
		return mInstance;
	}

	/**
	 * Last id handed out; getNotifyId increments before use, so the first id assigned is 2.
	 */
	protected AtomicInteger identity = new AtomicInteger(1);

	/**
	 * Posts the notification for iParam under its key's id. Any failure, including a null param or
	 * context, is swallowed and nothing is shown.
	 */
	public void notify(Context iContext, NotifyParam iParam) {
		try {
			if (notifManager == null) {
				// Unlike the other methods, this one takes the manager from the caller's context
				// rather than from the application.
				notifManager = (NotificationManager) iContext.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			notifManager.notify(getNotifyId(iParam.mKey), getNotification(iContext, iParam).mNotification);
		} catch (Exception e) {

		}
	}

	/**
	 * Removes the notification shown for iKey and forgets the key, so the next notify with that
	 * key gets a fresh id. Unknown keys are ignored.
	 */
	public void cancel(String iKey) {
		try {
			if(notifManager == null && BabyTingApplication.APPLICATION != null)
			{
				notifManager = (NotificationManager) BabyTingApplication.APPLICATION.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			if (notifManager != null && notificationIds.containsKey(iKey)) {
				notifManager.cancel(notificationIds.get(iKey));
				notificationIds.remove(iKey);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Posts a notification the caller built under a caller-chosen id. This id is not recorded in
	 * notificationIds, so cancel and cancelAll do not reach it.
	 */
	public void notify(int id, Notification iNotification) {
		try {
			if (notifManager == null && BabyTingApplication.APPLICATION != null)
				notifManager = (NotificationManager) BabyTingApplication.APPLICATION.getSystemService(Context.NOTIFICATION_SERVICE);

			if (notifManager != null)
				notifManager.notify(id, iNotification);
		} catch (Exception e) {

		}
	}

	/**
	 * Like cancel, but keeps the key's id, so a later notify with the same key reuses it. For
	 * example, a key mapped to 3 is hidden and later reposted as 3.
	 */
	public void cancelNotRemoveID(String iKey) {
		try {
			if(notifManager == null && BabyTingApplication.APPLICATION != null)
			{
				notifManager = (NotificationManager) BabyTingApplication.APPLICATION.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			if (notifManager != null && notificationIds.containsKey(iKey)) {
				notifManager.cancel(notificationIds.get(iKey));
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Cancels every notification posted through a key, then empties the map; ids posted through
	 * notify(int, Notification) stay visible. If no manager can be obtained, the map is left
	 * untouched.
	 */
	public void cancelAll() {
		try {
			if (notifManager == null && BabyTingApplication.APPLICATION != null)
				notifManager = (NotificationManager) BabyTingApplication.APPLICATION.getSystemService(Context.NOTIFICATION_SERVICE);

			if (notifManager != null) {
				Iterator<Map.Entry<String, Integer>> iterator = notificationIds.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, Integer> entry = iterator.next();
					notifManager.cancel(entry.getValue());
				}

				notificationIds.clear();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the key's id, assigning the next counter value on first use. Example: with a fresh
	 * counter, the keys "a", "b", "a" get 2, 3, 2.
	 */
	public int getNotifyId(String iKey) {
		Integer i = notificationIds.get(iKey);

		if (i == null) {
			i = identity.incrementAndGet();
			notificationIds.put(iKey, i);
		}

		return i;
	}

	/**
	 * Shared by the custom branches of getNotification: each call overwrites it, and the returned
	 * wrapper holds this same object.
	 */
	protected Notification iNotification;

	/**
	 * Builds the notification for iParam. While the preference key_notification_crash is above
	 * zero, it uses the plain builder branch. Otherwise it builds a custom layout chosen by mType:
	 * play, download, or anything else as normal. Any exception in either branch sets that
	 * preference to 1 and returns getSystemNotification, so every later call takes the plain
	 * branch directly.
	 */
	public NotificationWithState getNotification(final Context iContext, final NotifyParam iParam) {
		try {
			int notifi_count = SharedPreferencesUtil.getInt("key_notification_crash", 0);
			if (notifi_count > 0) {
				// The same channel id string is used here and in the custom branch, so both paths
				// post to one channel.
				NotificationCompat.Builder iBuilder = new NotificationCompat.Builder(iContext, String.valueOf(667667));
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && notifManager != null) {
					// The param title becomes the channel's user-visible name, at low importance;
					// re-creating an existing channel is allowed.
					notifManager.createNotificationChannel(new NotificationChannel(String.valueOf(667667),
							iParam.mTitle, NotificationManager.IMPORTANCE_LOW));
				}
				iBuilder.setSmallIcon(R.drawable.newicon)
						.setContentTitle(iParam.mTitle)
						.setTicker(iParam.mTitle);
				iBuilder.setContentText(iParam.mContent).setContentIntent(iParam.mPendingIntent);
				iBuilder.setDefaults(iParam.mDefaults).setWhen(iParam.mTime);
				Notification iNotification = iBuilder.build();
				// The OR adds the caller's flags to those the builder set rather than replacing
				// them.
				iNotification.flags |= iParam.mFlags;
				return new NotificationWithState(iNotification, NotificationWithState.STATE_SYSTERM);
			}else {
//8.0 通知栏适配
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					// From Android 8.0 a notification must carry a channel, so the builder is
					// given one and the channel is registered below.
					android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(iContext, String.valueOf(667667));
					builder.setContentTitle(iParam.mTitle);
					builder.setContentText(iParam.mContent);
					// Enables the sound, vibration and lights defaults; mDefaults is OR-ed in
					// later, so it can only add to them.
					builder.setDefaults(Notification.DEFAULT_ALL);
					builder.setAutoCancel(true);
					builder.setShowWhen(true);
					builder.setSmallIcon(R.drawable.newicon);
					builder.setChannelId(String.valueOf(667667));
					iNotification = builder.build();
					// Set directly on the built object so that this branch matches the bare
					// Notification used below Android 8.0.
					iNotification.icon = R.drawable.newicon;
					iNotification.tickerText = iParam.mTitle;
					iNotification.when = iParam.mTime;

					NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(667667),
							iParam.mTitle, NotificationManager.IMPORTANCE_LOW);
					if (notifManager != null) {
						notifManager.createNotificationChannel(notificationChannel);
					}

				} else {
					// Below Android 8.0 a bare Notification is filled field by field; the type
					// branches supply its contentView.
					iNotification = new Notification();
					iNotification.icon = R.drawable.newicon;
					iNotification.tickerText = iParam.mTitle;
					iNotification.when = iParam.mTime;
				}
				// Play layout: the play/pause and next buttons send broadcasts, while a click on
				// the body uses mPendingIntent.
				if (iParam.mType == NotifyParam.TYPE_PLAY) {
					final RemoteViews iContentViews = new RemoteViews(iContext.getPackageName(), R.layout.notification_play_layout);

					// A descLines value of 1 lets setContentView apply the discovered text sizes.
					setContentView(iContext, iContentViews, false, false, 1);

					Intent playBtnClickIntent = new Intent("on_notification_play_btn_click");
					// Both buttons use request code 0 and differ only by action, which keeps their
					// pending intents distinct.
					PendingIntent playBtnClickPendingIntent = PendingIntent.getBroadcast(iContext, 0, playBtnClickIntent, 0);

					iContentViews.setOnClickPendingIntent(R.id.notifi_play_pause_btn, playBtnClickPendingIntent);

					Intent nextBtnClickIntent = new Intent("on_notification_next_btn_click");
					PendingIntent nextBtnClickPendingIntent = PendingIntent.getBroadcast(iContext, 0, nextBtnClickIntent, 0);

					iContentViews.setOnClickPendingIntent(R.id.notifi_next_btn, nextBtnClickPendingIntent);

					// Called with isCustom false, so the click goes to contentIntent; contentView
					// is not set yet at this point.
					setPendingIntent(iNotification, iParam.mPendingIntent, false);

					// Set first so the view has an image before the remote load finishes, or if it
					// never does.
					iContentViews.setImageViewResource(R.id.notifi_icon, R.drawable.newicon);

					// The listener writes into this same RemoteViews object; the notification is
					// not rebuilt or reposted from here.
					ImageLoader.getInstance().loadImage(iParam.mIconUrl, new UIImageLoadListener() {

						@Override
						public void onImageLoadFailed() {
							iContentViews.setImageViewResource(R.id.notifi_icon, R.drawable.newicon);
						}

						@Override
						public void onImageLoadComplete(Bitmap bitmap) {
							iContentViews.setImageViewBitmap(R.id.notifi_icon, bitmap);
						}
					});

					iContentViews.setTextViewText(R.id.notifi_title, iParam.mTitle);

					iContentViews.setTextViewText(R.id.notifi_text, iParam.mContent);

					iNotification.flags |= iParam.mFlags;
					iNotification.defaults |= iParam.mDefaults;

					// The custom layout is wrapped in the platform's notification layout when one
					// can be obtained.
					iNotification.contentView = addToSysRemoteViews(iContext, iContentViews);

					return new NotificationWithState(iNotification, NotificationWithState.STATE_CUSTOM);
				} else if (iParam.mType == NotifyParam.TYPE_DOWNLOAD) {
					final RemoteViews iContentViews = new RemoteViews(iContext.getPackageName(), R.layout.notification_download_layout);

					// The progress view is styled too; sizes apply because descLines is 1.
					setContentView(iContext, iContentViews, true, false, 1);

					Bitmap bitmap = null;

					// Only an already saved file is read, synchronously; nothing is fetched from
					// the network. A null or empty URL skips the read.
					if (!TextUtils.isEmpty(iParam.mIconUrl))
						bitmap = ImageLoader.getInstance().loadBitmapFromFile(ImageLoader.getInstance().getSaveFile(iParam.mIconUrl).getAbsolutePath());

					// A missing or recycled bitmap falls back to the app icon.
					if (bitmap != null && !bitmap.isRecycled())
						iContentViews.setImageViewBitmap(R.id.notifi_icon, bitmap);
					else
						iContentViews.setImageViewResource(R.id.notifi_icon, R.drawable.newicon);

					iContentViews.setTextViewText(R.id.notifi_title, iParam.mTitle);

					iContentViews.setTextViewText(R.id.notifi_text, iParam.mContent);

					iNotification.flags |= iParam.mFlags;
					iNotification.defaults |= iParam.mDefaults;
					iNotification.contentView = addToSysRemoteViews(iContext, iContentViews);

					// Custom mode attaches the click to notification_root of contentView, so it is
					// set once contentView is assigned.
					setPendingIntent(iNotification, iParam.mPendingIntent, true);

					return new NotificationWithState(iNotification, NotificationWithState.STATE_CUSTOM);
				} else {
					// Any type other than play or download, including unknown values, uses the
					// normal layout.
					final RemoteViews iContentViews = new RemoteViews(iContext.getPackageName(), R.layout.notification_normal_layout);

					// A descLines value of 2 skips the size changes in setContentView, so only
					// colors are applied, and the time view takes the title color.
					setContentView(iContext, iContentViews, false, true, 2);

					setPendingIntent(iNotification, iParam.mPendingIntent, false);

					iContentViews.setImageViewResource(R.id.notifi_icon, R.drawable.newicon);

					iContentViews.setTextViewText(R.id.notifi_title, iParam.mTitle);

					iContentViews.setTextViewText(R.id.notifi_text, iParam.mContent);

					// Formats mTime as a two-digit month, a dash and a two-digit day in the
					// default time zone; for example, month 3 and day 5 give "03-05".
					SimpleDateFormat iFormat = new SimpleDateFormat("MM-dd");

					Date iDate = new Date(iParam.mTime);

					String dateText = iFormat.format(iDate);

					iContentViews.setTextViewText(R.id.notifi_time, dateText);

					iNotification.flags |= iParam.mFlags;

					iNotification.defaults |= iParam.mDefaults;

					iNotification.contentView = addToSysRemoteViews(iContext, iContentViews);

					return new NotificationWithState(iNotification, NotificationWithState.STATE_CUSTOM);
				}
			}
		} catch (Exception e) {
			// Set here so that later calls skip the custom layout path.
			SharedPreferencesUtil.putInt("key_notification_crash", 1);
			return getSystemNotification(iContext, iParam);
		}
	}

	/**
	 * Plain builder notification with no custom view and no channel id; the param's flags are
	 * OR-ed onto those the builder set.
	 */
	public NotificationWithState getSystemNotification(Context iContext, NotifyParam iParam) {

		NotificationCompat.Builder iBuilder = new NotificationCompat.Builder(iContext);
		iBuilder.setSmallIcon(R.drawable.newicon)
				.setContentTitle(iParam.mTitle)
				.setTicker(iParam.mTitle);
		;
		iBuilder.setContentText(iParam.mContent).setContentIntent(iParam.mPendingIntent);
		iBuilder.setDefaults(iParam.mDefaults).setWhen(iParam.mTime);

		Notification iNotification = iBuilder.build();

		iNotification.flags |= iParam.mFlags;

		return new NotificationWithState(iNotification, NotificationWithState.STATE_SYSTERM);
	}

	/**
	 * Applies the discovered title and text colors and sizes to the layout's views. Sizes are
	 * applied only when descLines is below 2 and each size is positive. The progress and time
	 * views follow the title color when there is one.
	 */
	private void setContentView(Context iContext, RemoteViews contentView, boolean hasProgress, boolean hasTime, int descLines) {
		// Rebuilt while it has no text color, so a discovery that found none is retried on the
		// next call.
		if (mNotifyDiscover == null || mNotifyDiscover.getTextColor() == null) {
			mNotifyDiscover = new NotifyStyleDiscover(iContext);
		}

		if (mNotifyDiscover.getTitleColor() != null) {
			contentView.setTextColor(R.id.notifi_title, mNotifyDiscover.getTitleColor());
		}

		if (mNotifyDiscover.getTextColor() != null) {
			contentView.setTextColor(R.id.notifi_text, mNotifyDiscover.getTextColor());
		}

		float titleSize = mNotifyDiscover.getTitleSize();

		float descSize = mNotifyDiscover.getTextSize();

		if (descLines < 2) {
			if (descSize > 0) {
				contentView.setFloat(R.id.notifi_text, "setTextSize", descSize);

				if (hasProgress) {
					contentView.setFloat(R.id.notifi_progress, "setTextSize", descSize);
				}

				if (hasTime) {
					contentView.setFloat(R.id.notifi_time, "setTextSize", descSize);
				}
			}

			if (titleSize > 0) {
				contentView.setFloat(R.id.notifi_title, "setTextSize", titleSize);
			}
		}

		if (hasProgress && mNotifyDiscover.getTitleColor() != null) {
			contentView.setTextColor(R.id.notifi_progress, mNotifyDiscover.getTitleColor());
		}

		if (hasTime && mNotifyDiscover.getTitleColor() != null) {
			contentView.setTextColor(R.id.notifi_time, mNotifyDiscover.getTitleColor());
		}
	}

	/**
	 * At API levels above GINGERBREAD_MR1 with a custom layout, the click is bound to
	 * notification_root inside contentView, which must already be set. Otherwise the intent
	 * becomes the notification's contentIntent. A null contentView throws here, and the exception
	 * is swallowed.
	 */
	public void setPendingIntent(Notification iNotify, PendingIntent iPendingIntent, boolean isCustom) {
		try {
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1 && isCustom) {
				iNotify.contentView.setOnClickPendingIntent(R.id.notification_root, iPendingIntent);
			} else {
				iNotify.contentIntent = iPendingIntent;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Inflates a blank Notification's default contentView to find its root id, clears that root
	 * and puts iViews inside it, then returns the platform view set. If the root has no positive
	 * id, or anything throws (for instance when the blank notification has no contentView), iViews
	 * is returned unchanged.
	 */
	public RemoteViews addToSysRemoteViews(Context iContext, RemoteViews iViews) {
		try {
			Notification sysNotification = new Notification();
			// Applying with a null parent only inflates the view to read its id; the inflated view
			// is then discarded.
			ViewGroup parentView = (ViewGroup) sysNotification.contentView.apply(iContext, null);
			int iParentRemoteViewsId = parentView.getId();
			if (iParentRemoteViewsId > 0) {
				RemoteViews iParentRemoteViews = sysNotification.contentView;
				iParentRemoteViews.removeAllViews(iParentRemoteViewsId);
				iParentRemoteViews.addView(iParentRemoteViewsId, iViews);
				return iParentRemoteViews;
			}
		} catch (Exception e) {

		}
		return iViews;
	}

	/**
	 * 提高通知栏的优先级
	 *
	 * @param iNotification
	 */
	protected void setNotificationPriority(Notification iNotification) {
		if (iNotification == null)
			return;

		try {
			// 通过反射设置优先级
			Class clz = Class.forName("android.app.Notification");
			// getField finds only public fields; where priority is absent, the exception is caught
			// and the notification is left as it is.
			Field field = clz.getField("priority");

			if (field != null) {
				field.setInt(iNotification, 1); // 1:PRIORITY_HIGH
			}
		} catch (SecurityException e) {

		} catch (NoSuchFieldException e) {

		} catch (ClassNotFoundException e) {

		} catch (Exception e) {

		}
	}

	/**
	 * Posts a sample normal notification that opens BabyTingActivity as a launcher entry.
	 */
	public void test(Context iContext) {
		final NotifyParam iParam = new NotifyParam();

		iParam.mTitle = "宝贝听听";

		iParam.mContent = "\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c\u5b9d\u8d1d\u542c\u542c";

		iParam.mType = NotifyParam.TYPE_NORMAL;

		iParam.mFlags = Notification.FLAG_AUTO_CANCEL;

		iParam.mDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

		Intent notificationIntent = new Intent(iContext, BabyTingActivity.class);

		notificationIntent.setAction(Intent.ACTION_MAIN);

		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// The request code is the current time masked to its low 28 bits, so it fits a
		// non-negative int and usually differs on each call.
		PendingIntent contentIntent = PendingIntent.getActivity(iContext, (int) (System.currentTimeMillis() & 0xfffffffL), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		iParam.mPendingIntent = contentIntent;

		iParam.mTime = System.currentTimeMillis();

		// The key is the timestamp, so each call gets a new id and a new notification rather than
		// replacing the previous one.
		iParam.mKey = String.valueOf(iParam.mTime);

		notify(iContext, iParam);
	}
}
