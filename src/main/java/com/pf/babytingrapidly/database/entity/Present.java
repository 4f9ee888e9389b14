/*
 * Represents a present, either an activity or a team gift, and carries it between Android
 * components as a Parcelable. isReceived compares the stored receiver with the current login, and
 * getWebUrl builds the activity link from the id, device id and that state, then appends an MD5
 * signature. Equality and hashing use only id.
 */
package com.pf.babytingrapidly.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;

import java.net.URLEncoder;
import java.security.MessageDigest;

public class Present extends Entity implements Parcelable {
    @Unique(isAutoIncreament = false)
    public long id;
    public int type;//0活动1团队

    public String title;

    public String desc;

    public String iconUrl;

    public String webUrl;

    public String closeDay;

    public String receivedDay;

    public int isClosed = 0;

    public long receivedUserId;//领取人id

    public Present() {

    }

    public Present(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Any non-zero isClosed counts as closed.
     */
    public boolean isClosed() {
        return isClosed != 0;
    }

    /**
     * True only when both ids are positive and equal, so a current user id of 0 never matches.
     */
    public boolean isReceived() {
        long userId = BabyTingLoginManager.getInstance().getUserID();
        return (receivedUserId > 0 && userId > 0 && receivedUserId == userId);

    }

    /**
     * 拼接活动参数并附加MD5签名
     */
    public String getWebUrl() {
        String rst = webUrl;
        if (rst != null) {

            // A '?' is always appended, then the query; for id 7 and a present not yet received it
            // reads activityid=7&deviceid=<encoded device id>&done=false.
            rst = rst + "?";
            String json = "activityid=" + id + "&deviceid=" + URLEncoder.encode(HttpManager.getInstance().getDeviceID());

            if (isReceived()) {
                json += "&done=true";
            } else {
                json += "&done=false";
            }
            rst += json;
            // The signature is the MD5 of the query plus a key suffix, not of the full URL; each
            // byte becomes two lowercase hex digits, for example 0x3C gives 3c, and the
            // 32-character result is then upper-cased.
            String sign = null;
            try {
                char[] hexdigits = "0123456789abcdef".toCharArray();
                final MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update((json + "&key=SIGN_KEY_PLACEHOLDER").getBytes());
                byte[] result = md5.digest();
                final StringBuilder result_str_builder = new StringBuilder(result.length * 3);

                for (final byte b : result) {
                    result_str_builder.append(hexdigits[(b & 0xf0) >> 4]).append(hexdigits[b & 0xf]);
                }
                sign = result_str_builder.toString().toUpperCase();
            } catch (Exception e) {
            }

            // If the digest fails, sign stays null and the URL is returned without a sign
            // parameter.
            if (sign != null) {
                rst += "&sign=" + sign;
            }
        } else {
            // A null webUrl yields an empty string rather than null.
            rst = "";
        }

        return rst;
    }


    @Override
    public long getUnique() {
        return id;
    }

    /**
     * Hashes on id alone, cast to int, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return (int) id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Present other = (Present) obj;
        if (id != other.id)
            return false;
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, title, iconUrl, webUrl, desc, type,
     * isClosed, receivedUserId; closeDay and receivedDay are not carried.
     */
    private void readFromParcel(Parcel in) {
        id = in.readLong();
        title = in.readString();
        iconUrl = in.readString();
        webUrl = in.readString();
        desc = in.readString();
        type = in.readInt();
        isClosed = in.readInt();
        receivedUserId = in.readLong();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(webUrl);
        dest.writeString(desc);
        dest.writeInt(type);
        dest.writeInt(isClosed);
        dest.writeLong(receivedUserId);

    }

    /**
     * Rebuilds a Present from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<Present> CREATOR = new Creator<Present>() {
        @Override
        public Present createFromParcel(Parcel source) {
            return new Present(source);
        }

        @Override
        public Present[] newArray(int size) {
            return new Present[size];
        }
    };


}
