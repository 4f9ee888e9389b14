/*
 * Represents a comment on a story, with an optional reply target, that can be passed between
 * Android components as a Parcelable. Identity rests on commentId alone, and getIconUrl appends a
 * size segment to avatar addresses under two known image-host prefixes.
 */
package com.pf.babytingrapidly.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.utils.ScreenUtil;

public class StoryComment extends Entity implements Parcelable
{
	@Unique(isAutoIncreament = false)
	public long commentId;
	public long userId;
	public String userName = "";
	public String userIcon = "";
	public boolean isWMUser;
	public long replyId = 0;
	public long replyUserId;
	public String replyUserName;
	public long createTime;
	public String message = "";
	public long quality = 0;

	public StoryComment()
	{
	}

	public String getIconUrl()
	{
		if (this.userIcon != null && this.userIcon.length() > 0)
		{
			// Avatars under the bbmedia_head prefix get the size from ScreenUtil.getWMAnchorAlbum,
			// and those under babystory get a fixed 131. A slash is added only when missing, so
			// .../abc becomes .../abc/131. Anything else, including null or empty, is returned
			// unchanged.
			if (this.userIcon
					.startsWith("http://shp.qlogo.cn/bbmedia_head"))
			{
				if (this.userIcon.endsWith("/"))
				{
					return this.userIcon + ScreenUtil.getWMAnchorAlbum();
				}
				else
				{
					return this.userIcon + "/" + ScreenUtil.getWMAnchorAlbum();
				}
			}
			else if (this.userIcon
					.startsWith("http://shp.qlogo.cn/babystory"))
			{
				if (this.userIcon.endsWith("/"))
				{
					return this.userIcon + "131";
				}
				else
				{
					return this.userIcon + "/131";
				}
			}
		}
		return this.userIcon;
	}

	@Override
	public int hashCode()
	{
		// Matches equals, which compares only commentId.
		return (int) this.commentId;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof StoryComment))
			return false;
		StoryComment other = (StoryComment) obj;
		if (other.commentId != this.commentId)
			return false;
		return true;
	}

	public StoryComment(Parcel in)
	{
		// Values come back from a Parcel by position, so the field order must match writeToParcel
		// exactly.
		readFromParcel(in);
	}

	/**
	 * Required by Parcelable so the platform can rebuild single instances and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<StoryComment> CREATOR = new Parcelable.Creator<StoryComment>()
	{

		@Override
		public StoryComment[] newArray(int size)
		{
			return new StoryComment[size];
		}

		@Override
		public StoryComment createFromParcel(Parcel source)
		{
			return new StoryComment(source);
		}
	};

	private void readFromParcel(Parcel in)
	{
		this.commentId = in.readLong();
		this.userId = in.readLong();
		this.userName = in.readString();
		this.userIcon = in.readString();
		// The boolean travels as a byte: 1 for true and 0 for false.
		this.isWMUser = in.readByte() != 0;
		this.replyId = in.readLong();
		this.replyUserId = in.readLong();
		this.replyUserName = in.readString();
		this.createTime = in.readLong();
		this.message = in.readString();
		this.quality = in.readLong();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Adding a field means writing it here and reading it at the same position in
		// readFromParcel.
		dest.writeLong(commentId);
		dest.writeLong(userId);
		dest.writeString(userName);
		dest.writeString(userIcon);
		dest.writeByte((byte) (this.isWMUser ? 1 : 0));
		dest.writeLong(replyId);
		dest.writeLong(replyUserId);
		dest.writeString(replyUserName);
		dest.writeLong(createTime);
		dest.writeString(message);
		dest.writeLong(quality);
	}

}
