/*
 * Holds a user profile keyed by userid, with follow status, avatar and photo URL helpers, age and
 * region text, and a Parcelable form. Text helpers turn stored numbers into labels: birthday into
 * an age, gender into a title, and a district code of at least five digits into province and city
 * names looked up in string-array resources. getPhotosUrl parses photo JSON taken from the object
 * or, when that is empty, from UserInfoSql. copy and updateMemory each move only a subset of the
 * fields between instances.
 */
package com.pf.babytingrapidly.database.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.database.sql.UserInfoSql;
import com.pf.babytingrapidly.net.http.base.util.JSONParser;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends Entity implements Parcelable {
    @Unique(isAutoIncreament = false)
    public long     userid;
    public String   author    = "";        //作者名
    public int      gender;                //性别 1-男,2-女,0-未知
    public long     birthday;              //生日
    public int      district;
    public String   figure     = "";       //头像
    /**
     * Written only by setPhotos, updateMemory, copy and the Parcel constructor; setPhotos ignores
     * null, so the earlier value is kept.
     */
    private String  photos     = "";       //照片
    public int      viper      = 0;
    public long     attcount;              //关注数量
    public long     fancount;              //粉丝数量
    /**
     * Changed by setAttStatus, setAttentioned and the Parcel constructor; setAttStatus casts an
     * int to a byte, so values outside -128..127 wrap.
     */
    private byte    attstatus;             //0. 未关注 1. 粉丝+关注 2. 关注 3. 粉丝
    public int      ispraised;
    /**
     * Parcelled with writeStringArray, so a null array comes back as null.
     */
    @Notfield
    public String[] cover      = null;     //封面信息

    public void setPhotos(String photos) {
        if (photos != null) {
            this.photos = photos;
        }
    }

    public UserInfo() {
        super();
    }

    /**
     * Copies identity and profile fields only; counters, follow status, ispraised, cover and
     * coinsNum keep this instance's values. A null argument changes nothing.
     */
    public void updateMemory(UserInfo aParamInfo) {
        if (aParamInfo != null) {
            this.userid = aParamInfo.userid;
            this.author=aParamInfo.author;
            this.gender=aParamInfo.gender;
            this.birthday=aParamInfo.birthday;
            this.district=aParamInfo.district;
            this.figure=aParamInfo.figure;
            this.photos=aParamInfo.photos;
            this.viper=aParamInfo.viper;
        }
    }
    /**
     * Starts at -1 until something sets it.
     */
    @Notfield
    public long coinsNum = -1;

    /**
     * Unlike updateMemory this also copies cover and coinsNum, but the counters, attstatus and
     * ispraised stay at their defaults in the copy. cover is the same array object, not a new one.
     */
    public UserInfo copy() {
        UserInfo iResult = new UserInfo();
        iResult.userid = this.userid;
        iResult.author = this.author;
        iResult.gender = this.gender;
        iResult.birthday = this.birthday;
        iResult.district = this.district;
        iResult.figure = this.figure;
        iResult.photos = this.photos;
        iResult.cover = this.cover;
        iResult.coinsNum = this.coinsNum;
        iResult.viper = this.viper;
        return iResult;
    }

    @Override
    public long getUnique() {
        return userid;
    }

    public boolean hasAge() {
        return birthday > 0;
    }

    public boolean hasGender() {
        return gender == 1 || gender == 2;
    }

    /**
     * Any code of five or more characters passes, e.g. 11203 passes and 1203 fails; a negative
     * code's minus sign counts as a character.
     */
    public boolean hasDistrict() {
        String sDistrict = String.valueOf(district);
        return sDistrict.length() >= 5;
    }

    public byte getAttStatus() {
        return attstatus;
    }

    public void setAttStatus(int iStatus) {
        attstatus = (byte) iStatus;
    }

    public boolean isAttentioned() {
        return isAttentioned(attstatus);
    }

    /**
     * Following turns 3 into 1 and anything else into 2; unfollowing turns 1 into 3 and anything
     * else into 0, so the follower part of the status is kept while the following part flips.
     */
    public void setAttentioned(boolean isAttentioned) {
        if (isAttentioned) {
            attstatus = (byte) (attstatus == 3 ? 1 : 2);
        } else {
            attstatus = (byte) (attstatus == 1 ? 3 : 0);
        }
    }

    /**
     * Only statuses 1 and 2 count as followed.
     */
    public static boolean isAttentioned(int iAttStatus) {
        return iAttStatus == 1 || iAttStatus == 2;
    }

    /**
     * 判断用户是不是自己
     */
    public boolean isMe() {
        return BabyTingLoginManager.getInstance()
                                   .isMe(userid);
    }

    /**
     * Avatar helpers append the size to figure and return an empty string when figure is null or
     * empty; e.g. "f/" gives "f/87".
     */
    public String get87Figure() {

        if (figure != null && !figure.equals("")) {
            return figure + "87";
        } else
            return "";
    }

    public String get131Figure() {

        if (figure != null && !figure.equals("")) {
            return figure + "131";
        } else
            return "";
    }

    public String get174Figure() {

        if (figure != null && !figure.equals("")) {
            return figure + "174";
        } else
            return "";
    }

    public String getOriginalFigure() {

        if (figure != null && !figure.equals("")) {
            return "" + figure;
        } else
            return "";
    }

    public int getAgeInt() {
        // birthday is scaled by 1000 for TimeUtil.getAge and the result is clamped to 0..98, so a
        // birthday of 0 still yields a number here, unlike getAgeString.
        int iAges = TimeUtil.getAge(birthday * 1000);
        if (iAges < 0) {
            iAges = 0;
        }
        if (iAges > 98) {
            iAges = 98;
        }
        return iAges;
    }

    public String getAgeString() {
        return getAgeString("年龄未知");
    }

    public String getAgeString(String aDefAgeDesc) {
        // Ages above 12 show as "12岁+" and negative ages as "0岁"; a birthday of 0 or less gives
        // the caller's default text.
        if (birthday > 0) {
            int iAges = TimeUtil.getAge(birthday * 1000);
            if (iAges > 12) {
                return "12岁+";
            } else if (iAges < 0) {
                return "0岁";
            } else {
                return iAges + "岁";
            }
        } else {
            return aDefAgeDesc;
        }
    }

    public long getBirthday() {
        return birthday;
    }
    
    /**
     * 获取性别描述 “王子” “公主”
     */
    public String getGenderString() {
        // Only 1 and 2 have labels; any other value gives an empty string.
        String iGender = "";
        if (gender == 1) {
            iGender = "王子";
        } else if (gender == 2) {
            iGender = "公主";
        }
        return iGender;
    }

    public int getGenderInt() {
        return gender;
    }

    public String getDistrict(Context mContext) {
        return getRealDistrict(mContext, district);
    }

    /**
     * Decodes the decimal code by position: a first digit of 1 selects province and city lookup,
     * any other first digit gives "海外". Example 11203: province 12 comes from index 11 of
     * R.array.province, then city 3 from index 2 of the array resource named "city12". With a null
     * Context a first digit of 1 gives an empty string. Codes shorter than five characters, and
     * any parse or lookup failure such as province 00, a missing city array or a leading minus
     * sign, give "地点未知".
     */
    public static synchronized String getRealDistrict(Context mContext, int iDistrict) {
        StringBuilder iResultBuilder = new StringBuilder();
        String iDistrictString = String.valueOf(iDistrict);
        try {
            if (iDistrictString.length() >= 5) {
                int iCountry = Integer.parseInt(iDistrictString.substring(0, 1));
                if (iCountry == 1) {
                    int iProvince = Integer.parseInt(iDistrictString.substring(1, 3));
                    int iCity = Integer.parseInt(iDistrictString.substring(3, 5));
                    if (mContext != null) {
                        String iProvinceName = mContext.getResources()
                                                       .getStringArray(R.array.province)[iProvince - 1];
                        iResultBuilder.append(iProvinceName);

                        int iCityArrayIndicator = mContext.getResources()
                                                          .getIdentifier("city" + iProvince,
                                                                         "array",
                                                                         mContext.getPackageName());
                        String[] city = mContext.getResources()
                                                .getStringArray(iCityArrayIndicator);
                        // A city number past the end of the array leaves just the province name.
                        if (city != null && city.length > iCity - 1) {
                            String iCityName = city[iCity - 1];
                            iResultBuilder.append(iCityName);
                        }
                    }
                } else {
                    iResultBuilder.append("海外");
                }
                return iResultBuilder.toString();
            } else {
                return "地点未知";
            }
        } catch (Exception e) {
            return "地点未知";
        }
    }

    
    /**
     * Reads in the order writeToParcel writes, so the two must change together.
     */
    protected UserInfo(Parcel in) {
        this.userid = in.readLong();
        this.author = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readLong();
        this.district = in.readInt();
        this.figure = in.readString();
        this.photos = in.readString();
        this.viper = in.readInt();
        this.attcount = in.readLong();
        this.fancount = in.readLong();
        this.attstatus = in.readByte();
        this.ispraised = in.readInt();
        this.cover = in.createStringArray();
        this.coinsNum = in.readLong();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userid);
        dest.writeString(this.author);
        dest.writeInt(this.gender);
        dest.writeLong(this.birthday);
        dest.writeInt(this.district);
        dest.writeString(this.figure);
        dest.writeString(this.photos);
        dest.writeInt(this.viper);
        dest.writeLong(this.attcount);
        dest.writeLong(this.fancount);
        dest.writeByte(this.attstatus);
        dest.writeInt(this.ispraised);
        dest.writeStringArray(this.cover);
        dest.writeLong(this.coinsNum);
    }

    /**
     * 返回对应的photo地址
     */
    public String getPhotosUrl() {
        StringBuilder iResultUrl = new StringBuilder();
        String tempPhotos;
        // Falls back to the stored database copy when this object has no photo JSON.
        if (photos != null && !photos.equals("")) {
            tempPhotos = photos;
        } else {
            tempPhotos = UserInfoSql.getInstance()
                                    .findPhotos(userid);
        }
        if (tempPhotos != null && !tempPhotos.equals("")) {
            try {
                JSONArray iArray = new JSONArray(tempPhotos);
                int iPhotoNum = iArray.length();
                JSONParser iParser = new JSONParser();
                for (int i = 0; i < iPhotoNum; i++) {
                    JSONObject object = iParser.getJSONObjectFromJSONArray(iArray, i, null);
                    if (object != null) {
                        String url = iParser.getStringFromJSON(object, "url", "");
                        int state = iParser.getIntFromJSON(object, "state", 0);
                        // Only entries with state 0 and a non-empty url are kept, each with "0"
                        // appended and a space after it, so photos "a" and "b" give "a0 b0 " with
                        // a trailing space. A JSONException stops parsing and returns whatever was
                        // collected so far.
                        if (state == 0 && url != null && !url.equals("")) {
                            url = url + "0";
                            iResultUrl.append(url);
                            iResultUrl.append(" ");
                        }
                    }
                }
            } catch (JSONException e) {}
        }
        return iResultUrl.toString();
    }

    @Override
    public String toString() {
        // Leaves out attcount, fancount, attstatus and ispraised.
        return "UserInfo{" +
                "userid=" + userid +
                ", author='" + author + '\'' +
                ", gender=" + gender +
                ", birthday=" + birthday +
                ", district=" + district +
                ", figure='" + figure + '\'' +
                ", photos='" + photos + '\'' +
                ", viper=" + viper +
                ", cover=" + Arrays.toString(cover) +
                ", coinsNum=" + coinsNum +
                '}';
    }
}
