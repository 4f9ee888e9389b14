/*
 * Carries everything getNotification needs to build one notification, and can be passed between
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package com.pf.babytingrapidly.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public class NotifyParam implements Parcelable {
	public static final int TYPE_NORMAL = 0;

	public static final int TYPE_DOWNLOAD = 1;
	
	public static final int TYPE_PLAY = 2;
	
	/**
	 * Key given to getNotifyId; params that share the default key replace each other's
	 * notification.
	 */
	public String mKey = "BabyTing";

	public String mTitle = "宝贝听听";

	public String mContent = "每天听故事，健康成长";
	
	public String mIconUrl;
	
	/**
	 * Any value other than TYPE_DOWNLOAD or TYPE_PLAY is built with the normal layout.
	 */
	public int mType = TYPE_NORMAL;

	public int mFlags = Notification.FLAG_AUTO_CANCEL;

	/**
	 * OR-ed into the notification defaults; zero adds nothing.
	 */
	public int mDefaults;

	public PendingIntent mPendingIntent;

	/**
	 * Notification time in epoch milliseconds; it is zero unless set.
	 */
	public long mTime;

	public NotifyParam() {
	}
	
	public NotifyParam(Parcel parcel) {
		mKey = parcel.readString();
		mTitle = parcel.readString();
		mContent = parcel.readString();
		mIconUrl = parcel.readString();
		mType = parcel.readInt();
		mFlags = parcel.readInt();
		mDefaults = parcel.readInt();
		mTime = parcel.readLong();
		// A null class loader makes the parcel use its default loader to recreate the
		// PendingIntent.
		mPendingIntent = parcel.readParcelable(null);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mKey);
		dest.writeString(mTitle);
		dest.writeString(mContent);
		dest.writeString(mIconUrl);
		dest.writeInt(mType);
		dest.writeInt(mFlags);
		dest.writeInt(mDefaults);
		dest.writeLong(mTime);
		dest.writeParcelable(mPendingIntent, flags);
	}

	public static final Parcelable.Creator<NotifyParam> CREATOR = new Parcelable.Creator<NotifyParam>() {
		public NotifyParam createFromParcel(Parcel source) {
			return new NotifyParam(source);
		}

		public NotifyParam[] newArray(int size) {
			return new NotifyParam[size];
		}
	};
}
