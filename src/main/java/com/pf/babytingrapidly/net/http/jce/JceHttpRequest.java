/*
 * Builds JCE requests as UniPacket messages and sends them over HTTP POST, then turns the encoded
 * response into subclass results or error results. The constructor fills the packet header, and
 * subclasses supply arguments through addParams, which getPacket runs each time a task asks for
 * the request body. The getS… helpers build common header structs from login state, app settings
 * and user tags, and wrapStory maps a server SStory onto a local Story row, optionally storing it.
 * excuteAsync hands a task to HttpManager with this object as its listener, while excuteSync runs
 * the task on the calling thread. mHttpTask only ever tracks the latest task, and both
 * cancellation and isCanceled act on that task alone.
 */
package com.pf.babytingrapidly.net.http.jce;

import KP.SComm;
import KP.SComm1;
import KP.SCommGoods;
import KP.SCommProperty;
import KP.SCommPropertyGoods;
import KP.SCommWealth;
import KP.SOurComm;
import KP.SRComm;
import KP.SRFile;
import KP.SStory;
import KP.SUCommon;

import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.IRequest;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.base.util.ResponseDispatcher;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager.KPAuthInfo;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager.KPUserInfo;
import com.pf.babytingrapidly.ui.common.CargoPoint;
import com.pf.babytingrapidly.ui.controller.UserAnalysis;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Jce请求
 */
@Deprecated
public abstract class JceHttpRequest implements HttpJceTask.HttpJceTaskListener, IRequest {

    /**
     * Chosen once, during class initialization, from the build environment; because the field is
     * public and not final, reassigning it changes the host used by later default excuteAsync and
     * excuteSync calls.
     */
    public static String SERVER_HOST;

    /**
     * Sent as the page count uCount in the header built by getSComm.
     */
    public static final int PAGE_SIZE = 500;

    static {
        // equals is called on the returned value, so a null environment would make class
        // initialization throw.
        if (AppSetting.getEnvironment().equals("prerelease")) {
            SERVER_HOST = "http://kids-prerelease.example/";
        } else {
            SERVER_HOST = AppSetting.JCE_SERVER;
        }
    }

    /**
     * Replaced on every send, so cancelRequest and isCanceled only ever see the most recent task.
     */
    protected HttpJceTask mHttpTask;

    private int mRequestId;
    private String mServantName;
    private String mFuncName;

    /**
     * One packet per request object; parameters added with put stay on it between sends, and
     * createResponse on it builds the packet used to decode replies.
     */
    private UniPacket mRequestUniPacket;

    /**
     * http请求响应监听器
     */
    protected ResponseDispatcher mListenerDispatcher = null;

    public JceHttpRequest(int requestId, String servantName, String funcName) {
        mRequestId = requestId;
        mServantName = servantName;
        mFuncName = funcName;

        mRequestUniPacket = new UniPacket();
        mRequestUniPacket.setEncodeName("UTF-8");
        mRequestUniPacket.setRequestId(requestId);
        mRequestUniPacket.setServantName(servantName);
        mRequestUniPacket.setFuncName(funcName);
    }

    public final int getRequestId() {
        return mRequestId;
    }

    public final String getServantName() {
        return mServantName;
    }

    public final String getFuncName() {
        return mFuncName;
    }

    public UniPacket getRequestUniPacket() {
        return mRequestUniPacket;
    }


    /**
     * 构建公共参数类
     */
    protected SOurComm getSOurComm() {
        // lUser and strTicket are set only when both user info and auth info exist; otherwise they
        // keep the struct defaults.
        SOurComm sComm = new SOurComm();
        sComm.uLC = AppSetting.getLC();

        sComm.uDevice = HttpManager.getInstance().getRegistDeviceID();

        KPUserInfo userInfo = BabyTingLoginManager.getInstance().getUserInfo();
        KPAuthInfo authInfo = BabyTingLoginManager.getInstance().getAuthInfo();

        if (userInfo != null && authInfo != null) {
            sComm.lUser = userInfo.userId;
            sComm.strTicket = userInfo.strToken;
        }

        return sComm;
    }

    /**
     * Paging starts from the beginning, with stamp 0 and last id 0, and asks for PAGE_SIZE (500)
     * items.
     */
    protected SComm getSComm(){
        SComm sComm=new SComm();
        sComm.uLC = AppSetting.getLC();

        sComm.uDevice = HttpManager.getInstance().getRegistDeviceID();
        sComm.uStamp=0;
        sComm.uLastID=0;
        sComm.uCount=PAGE_SIZE;

        KPUserInfo userInfo = BabyTingLoginManager.getInstance().getUserInfo();
        KPAuthInfo authInfo = BabyTingLoginManager.getInstance().getAuthInfo();

        if (userInfo != null && authInfo != null) {
            sComm.lUser = userInfo.userId;
            sComm.strTicket = userInfo.strToken;
            sComm.uDistrict = userInfo.district;
            sComm.uBirthday = userInfo.birthday;
            sComm.uGender = userInfo.gender;
        }

        sComm.needMoney=false;
        sComm.isNewUser= UserAnalysis.isNewUser();
        // Tag keys must parse as integers, and a key that does not parse is dropped without
        // notice; for example, key "12" becomes property 12, while key "abc" is skipped.
        // vPropertys is assigned only when the map has entries.
        HashMap<String,String> propertys=UserAnalysis.getUserTags();
        if (propertys!=null&&propertys.size()>0){
            sComm.vPropertys=new ArrayList<>();
            for (Map.Entry<String,String> entry:propertys.entrySet()){
                try {
                    SCommProperty sCommProperty=new SCommProperty(Integer.parseInt(entry.getKey()),entry.getValue());
                    sComm.vPropertys.add(sCommProperty);
                }catch (Exception e){
                }
            }
        }
        return sComm;
    }


    /**
     * Unlike getSComm, uCount here carries the registration day count rather than a page size, and
     * the channel is included.
     */
    protected SComm1 getSComm1(){
        SComm1 sComm=new SComm1();
        sComm.uLC = AppSetting.getLC();
        Random random=new Random();
        random.setSeed(100);
        sComm.uDevice =HttpManager.getInstance().getRegistDeviceID()+random.nextInt( random.nextInt(1000))*2;

        KPUserInfo userInfo = BabyTingLoginManager.getInstance().getUserInfo();
        KPAuthInfo authInfo = BabyTingLoginManager.getInstance().getAuthInfo();

        // The ticket is never left null: a logged-in user with no token sends an empty string, and
        // a user who is not logged in sends a single space.
        if (userInfo != null && authInfo != null) {
            sComm.lUser = userInfo.userId;
            if (userInfo.strToken!=null){
                sComm.strTicket=userInfo.strToken;
            }
            else{
                sComm.strTicket="";
            }

            sComm.uDistrict = userInfo.district;
            sComm.uBirthday = userInfo.birthday;
            sComm.uGender = userInfo.gender;
        }
        else{
            sComm.strTicket=" ";
        }

        sComm.uChannel= AppSetting.getChannel();
        sComm.isNewUser=HttpManager.getInstance().isNewUser();
        sComm.uCount=HttpManager.getInstance().getRegistDays();

        HashMap<String,String> propertys=UserAnalysis.getUserTags();
        if (propertys!=null&&propertys.size()>0){
            sComm.vPropertys=new ArrayList<>();
            for (Map.Entry<String,String> entry:propertys.entrySet()){
                try {
                    SCommProperty sCommProperty=new SCommProperty(Integer.parseInt(entry.getKey()),entry.getValue());
                    sComm.vPropertys.add(sCommProperty);
                }catch (Exception e){
                }
            }
        }

        return sComm;
    }

    /**
     * Carries only identity, ticket and channel, with no profile fields and no user tags.
     */
    protected SCommWealth getSCommWealth(){
        SCommWealth sComm=new SCommWealth();
        sComm.uLC = AppSetting.getLC();
        Random random=new Random();
        random.setSeed(100);
        sComm.uDevice =HttpManager.getInstance().getRegistDeviceID()+random.nextInt( random.nextInt(1000))*2;

        KPUserInfo userInfo = BabyTingLoginManager.getInstance().getUserInfo();
        KPAuthInfo authInfo = BabyTingLoginManager.getInstance().getAuthInfo();

        if (userInfo != null && authInfo != null) {
            sComm.lUser = userInfo.userId;
            sComm.strTicket = userInfo.strToken;
        }

        sComm.uChannel= AppSetting.getChannel();

        return sComm;
    }

    /**
     * Same steps as getSComm1's profile and tag handling, but it builds SCommPropertyGoods entries
     * and sets no paging fields.
     */
    protected SCommGoods getSCommGoods(){
        SCommGoods sCommGoods=new SCommGoods();
        sCommGoods.uLC=AppSetting.getLC();
        Random random=new Random();
        random.setSeed(100);
        sCommGoods.uDevice=HttpManager.getInstance().getRegistDeviceID()+random.nextInt( random.nextInt(1000))*2;


        KPUserInfo userInfo = BabyTingLoginManager.getInstance().getUserInfo();
        KPAuthInfo authInfo = BabyTingLoginManager.getInstance().getAuthInfo();

        if (userInfo != null && authInfo != null) {
            sCommGoods.lUser = userInfo.userId;
            sCommGoods.strTicket = userInfo.strToken;
            sCommGoods.uDistrict=userInfo.district;
            sCommGoods.uBirthday=userInfo.birthday;
            sCommGoods.uGender=userInfo.gender;
        }

        sCommGoods.uChannel= AppSetting.getChannel();

        sCommGoods.isNewUser=UserAnalysis.isNewUser();
        HashMap<String,String> propertys=UserAnalysis.getUserTags();
        if (propertys!=null&&propertys.size()>0){
            sCommGoods.vPropertys=new ArrayList<>();
            for (Map.Entry<String,String> entry:propertys.entrySet()){
                try {
                    SCommPropertyGoods sCommProperty=new SCommPropertyGoods(Integer.parseInt(entry.getKey()),entry.getValue());
                    sCommGoods.vPropertys.add(sCommProperty);
                }catch (Exception e){
                }
            }
        }

        return sCommGoods;
    }


    /**
     * The user id always comes from getUserID, whatever the login state; the ticket is set only
     * when isLogin is true and the stored token is not null.
     */
    protected SUCommon getSUCommon() {
        SUCommon common = new SUCommon();
        long userId = BabyTingLoginManager.getInstance().getUserID();

        common.lUser = userId;
        common.uDevice = HttpManager.getInstance().getRegistDeviceID();
        common.uLC = AppSetting.getLC();

        if (BabyTingLoginManager.getInstance().isLogin() && BabyTingLoginManager.getInstance().getUserInfo().strToken != null) {
            common.strTicket = BabyTingLoginManager.getInstance().getUserInfo().strToken;
        }

        return common;
    }

    /**
     * Identity only: user id, device and LC, with no ticket.
     */
    protected SRComm getSRComm() {
        long userId = BabyTingLoginManager.getInstance().getUserID();

        SRComm comm = new SRComm();
        comm.lUser = userId;
        comm.uDevice = HttpManager.getInstance().getRegistDeviceID();
        comm.uLC = AppSetting.getLC();

        return comm;
    }

    /**
     * Returns null for a null story, a non-positive uID or an empty name. Otherwise it returns a
     * filled Story and, when updateDb is true, inserts or updates the matching row.
     */
    protected Story wrapStory(SStory sStory, boolean updateDb) {
        if (sStory == null
                || sStory.uID <= 0L
                || sStory.strName == null
                || sStory.strName.length() == 0) {
            return null;//数据不合法
        }

        long uid = 0L;
        int modeType = 0;

        // Radio mode applies only when both radio ids are positive. For example, uRadioHostId=7,
        // uRadioStoryId=42 and uID=5 give storyId 42, modeType 1 and uid 7; otherwise storyId is
        // uID and uid stays 0.
        if(sStory!=null && sStory.uRadioHostId>0 && sStory.uRadioStoryId>0){
            modeType = 1;
            uid = sStory.uRadioHostId;
        }

        long storyId = 0;
        if(modeType==1){
            storyId = sStory.uRadioStoryId;
        }else{
            storyId = sStory.uID;
        }

        // Decides below whether the row is inserted or updated, and which isNew rule applies.
        int insert = 0;// 是否需要插入新数据   1：需要 0：不需要

        Story story = null;
        // Loading the stored row keeps its old timestamp and hitCount available for the
        // comparisons made further down.
        if (updateDb) {
            story = StorySql.getInstance().findStoryById(storyId, modeType);
            if (story == null) {
                story = new Story();
                insert = 1;
            }
        } else {
            story = new Story();
        }

        story.storyId = storyId;
        story.modeType = modeType;
        story.storyType = sStory.eType;
        story.storyName = sStory.strName;
        story.storySlen = (int) sStory.uSeconds;// TODO: 有损
        story.storyAnc = sStory.strAnnouncer;
        story.storyDesc = sStory.sDesc;
        story.isEncode = 0;// 默认0
        story.ageBegin = sStory.iAgeBegin;
        story.ageEnd = sStory.iAgeEnd;
        long servertime = sStory.uStamp;
        // sLogo, sPic, sLrc and vecRes are used without null checks, so the server struct must
        // provide them.
        story.storyLogoUrl = getCompatibilityImageUrl(sStory.sLogo.strUrl);
        story.storyLogoVersion = sStory.sLogo.uVer;
        story.storyPicUrl = getCompatibilityImageUrl(sStory.sPic.strUrl);
        story.storyPicVersion = sStory.sPic.uVer;

        ArrayList<SRFile> vecRes = sStory.vecRes;
        // Index 0 is taken as the low-quality resource and index 1 as the high-quality one; any
        // further entries are ignored.
        if (vecRes.size() > 0) {
            SRFile sRFile = vecRes.get(0);
            story.storyLowRes = sRFile.strUrl;
            story.storyLowResVersion = sRFile.uVer;
            story.storyLowResSize = sRFile.uSize;
        }
        if (vecRes.size() > 1) {
            SRFile sRFile = vecRes.get(1);
            story.storyHighRes = sRFile.strUrl;
            story.storyHighResVersion = sRFile.uVer;
            story.storyHighResSize = sRFile.uSize;
        }

        story.lrcurl=sStory.sLrc.strUrl;
        story.lrcver=sStory.sLrc.uVer;

        // Must run before the timestamp is overwritten below. An existing row becomes new whenever
        // the server stamp differs; for example, stored 100 and server 120 give isNew 1, while 120
        // and 120 give 0.
        if (updateDb) {
            // isNew
            if (insert == 1) {//由于sStory不支持服务器传递isNew, 所以如果服务器传过来的时间戳大于app冷启动时间，表明服务器的新内容是本地没有的，设定成new
                // A freshly inserted story is new only if its server stamp is later than the
                // first-boot time saved in preferences, with 0 used when none is saved.
                if (servertime > SharedPreferencesUtil.getLong("key_first_boot_time", 0)) {
                    story.isNew = 1;// true
                } else {
                    story.isNew = 0;// false
                }
            } else {
                if (servertime != story.timestamp) {
                    story.isNew = 1;// true
                } else {
                    story.isNew = 0;// false
                }
            }
        } else {//不更新数据库的内容本身就不涉及内容更新，所以一律设定为isNew=0, 不会更新
            story.isNew = 0;// false
        }

        //sStory支持服务器传递
        story.timestamp = servertime;

        // Local wall-clock milliseconds at the moment of mapping, not a server value.
        story.UrlTimeStamp = System.currentTimeMillis();
        story.eTest = sStory.eTest;
        // Takes the larger of the two counts; for example, a local 50 and a server 30 keep 50. For
        // a fresh Story the comparison is against that object's initial value.
        story.hitCount = sStory.uHitCount > story.hitCount ? sStory.uHitCount : story.hitCount; //热度不能小于本地，防止热度回环
        story.hitCountDaily = sStory.uHitCountDaily;
        story.supportCount = sStory.uFavoriteCount;
        story.videoLogo = sStory.videoLogo;


        // A positive radio album id takes precedence over the plain album id. If neither is
        // positive, albumId and albumModeType keep their loaded or default values.
        if (sStory.uRadioAlbumId > 0) {
            story.albumId = sStory.uRadioAlbumId;
            story.albumModeType = 1;
        } else if (sStory.uAlbumID > 0) {
            story.albumId = sStory.uAlbumID;
            story.albumModeType = 0;
        }

        // Both branches give the same result as the uid computed above: the radio host id in mode
        // 1, and 0 otherwise.
        if (modeType == 1) {
            story.uid = sStory.uRadioHostId;
        } else {
            story.uid = uid;
        }

        if (updateDb) {
            if (insert == 1) {
                StorySql.getInstance().insert(story);
            } else {
                StorySql.getInstance().update(story);
            }
        }
        // Reported for every story returned, whether or not it was stored.
        KPReport.onTJAction(1,1,story.storyId,story.modeType,false);
        return story;
    }

    /**
     * Unlike the other overload, this one does not validate the story first and needs a non-null
     * sStory. The database is also read and written when eTest is 0, even if updateDb is false,
     * and the pay fields come from cargoPoint.
     */
    protected Story wrapStory(SStory sStory, boolean updateDb, CargoPoint cargoPoint, boolean needCargoId, boolean needPoint) {
        long uid = 0L;
        int modeType = 0;

        if(sStory!=null && sStory.uRadioHostId>0 && sStory.uRadioStoryId>0){
            modeType = 1;
            uid = sStory.uRadioHostId;
        }

        long storyId = 0;
        if(modeType==1){
            storyId = sStory.uRadioStoryId;
        }else{
            storyId = sStory.uID;
        }

        int insert = 0;// 是否需要插入新数据   1：需要 0：不需要

        Story story = null;
        // Uses the same condition as the store step at the end, so a row that was loaded is always
        // written back.
        if (updateDb || sStory.eTest == 0) {
            story = StorySql.getInstance().findStoryById(storyId, modeType);
            if (story == null) {
                story = new Story();
                insert = 1;
            }
        } else {
            story = new Story();
        }

        story.storyId = storyId;
        story.modeType = modeType;
        story.storyType = sStory.eType;
        story.storyName = sStory.strName;
        story.storySlen = (int) sStory.uSeconds;// TODO: 有损
        story.storyAnc = sStory.strAnnouncer;
        story.storyDesc = sStory.sDesc;
        story.isEncode = 0;// 默认0
        story.ageBegin = sStory.iAgeBegin;
        story.ageEnd = sStory.iAgeEnd;
        long servertime = sStory.uStamp;
        story.storyLogoUrl = getCompatibilityImageUrl(sStory.sLogo.strUrl);
        story.storyLogoVersion = sStory.sLogo.uVer;
        story.storyPicUrl = getCompatibilityImageUrl(sStory.sPic.strUrl);
        story.storyPicVersion = sStory.sPic.uVer;

        ArrayList<SRFile> vecRes = sStory.vecRes;
        if (vecRes.size() > 0) {
            SRFile sRFile = vecRes.get(0);
            story.storyLowRes = sRFile.strUrl;
            story.storyLowResVersion = sRFile.uVer;
            story.storyLowResSize = sRFile.uSize;
        }
        if (vecRes.size() > 1) {
            SRFile sRFile = vecRes.get(1);
            story.storyHighRes = sRFile.strUrl;
            story.storyHighResVersion = sRFile.uVer;
            story.storyHighResSize = sRFile.uSize;
        }

        story.lrcurl=sStory.sLrc.strUrl;
        story.lrcver=sStory.sLrc.uVer;

        // isNew still depends only on updateDb, so a story with eTest 0 and updateDb false is
        // stored with isNew 0.
        if (updateDb) {
            // isNew
            if (insert == 1) {//由于sStory不支持服务器传递isNew, 所以如果服务器传过来的时间戳大于app冷启动时间，表明服务器的新内容是本地没有的，设定成new
                if (servertime > SharedPreferencesUtil.getLong("key_first_boot_time", 0)) {
                    story.isNew = 1;// true
                } else {
                    story.isNew = 0;// false
                }
            } else {
                if (servertime != story.timestamp) {
                    story.isNew = 1;// true
                } else {
                    story.isNew = 0;// false
                }
            }
        } else {//不更新数据库的内容本身就不涉及内容更新，所以一律设定为isNew=0, 不会更新
            story.isNew = 0;// false
        }

        //sStory支持服务器传递
        story.timestamp = servertime;

        story.UrlTimeStamp = System.currentTimeMillis();
        story.eTest = sStory.eTest;
        story.hitCount = sStory.uHitCount > story.hitCount ? sStory.uHitCount : story.hitCount; //热度不能小于本地，防止热度回环
        story.hitCountDaily = sStory.uHitCountDaily;
        story.supportCount = sStory.uFavoriteCount;
        story.videoLogo = sStory.videoLogo;

        if (sStory.uRadioAlbumId > 0) {
            story.albumId = sStory.uRadioAlbumId;
            story.albumModeType = 1;
        } else if (sStory.uAlbumID > 0) {
            story.albumId = sStory.uAlbumID;
            story.albumModeType = 0;
        }

        if (modeType == 1) {
            story.uid = sStory.uRadioHostId;
        } else {
            story.uid = uid;
        }

        // Pay state is touched only when cargo ids are wanted, the database is being updated, and
        // either points are wanted or the story already reports isMoney.
        if (needCargoId && updateDb && (needPoint || story.isMoney())) {
            if (cargoPoint != null && cargoPoint.isUsed()) {
                // Exchange details are written only for a new row or one already at payStatus 2,
                // so any other existing payStatus is left as it is.
                if (insert == 1 || story.payStatus == 2) {
                    story.payStatus = 2;
                    story.exchangeStartTime = cargoPoint.getStartTime();
                    story.exchangeEndTime = cargoPoint.getEndTime();
                    // The point value is narrowed to int by the cast.
                    story.costScores = (int) cargoPoint.getPoint();// TODO: 有损
                    story.isOutOfDate = cargoPoint.isInvalidate() ? 1 : 0;
                }
            } else {
                // Without a used cargoPoint, including when it is null, the story is marked with
                // payStatus 1.
                story.payStatus = 1;
            }
        }

        if (updateDb || sStory.eTest == 0) {
            if (insert == 1) {
                StorySql.getInstance().insert(story);
            } else {
                StorySql.getInstance().update(story);
            }
        }
        KPReport.onTJAction(1,1,story.storyId,story.modeType,false);
        return story;
    }

    /**
     * 若url中含有'?'，截取到'?'之前最后一个'/'为止的部分
     *
     * @param fakeUrl 原始url
     * @return 为空时返回空串，不含'?'时原样返回
     */
    private static String getCompatibilityImageUrl(String fakeUrl) {
        // For "a/b/c.jpg?x=1", the '?' is at index 9 and the last '/' before it is at index 3, so
        // the result is "a/b". A '?' at index 0 fails the check and the input comes back
        // unchanged.
        if (TextUtils.isEmpty(fakeUrl)) {
            return "";
        }
        String realUrl;
        int queryPosition = fakeUrl.indexOf("?");
        if (queryPosition > 0) {
            realUrl = fakeUrl.substring(0, fakeUrl.lastIndexOf("/", queryPosition));
            return realUrl;
        } else {
            return fakeUrl;
        }
    }

    /**
     * 发送异步请求
     */
    public final void excuteAsync() {
        // Uses immediate priority and the default SERVER_HOST.
        excuteAsync(HttpTask.PRIORITY_IMMEDIATELY);
    }

    /**
     * 发送异步请求
     *
     * @param priority 优先级
     */
    public final void excuteAsync(int priority) {
        excuteAsync(priority, SERVER_HOST);
    }

    /**
     * 发送异步请求
     *
     * @param priority 优先级
     * @param url      服务器地址
     */
    public final void excuteAsync(int priority, String url) {
        // Cancelling first means this object never has two async tasks in flight.
        cancelRequest();

        // The body is encoded only when the task asks for it, so addParams runs at send time
        // rather than here.
        mHttpTask = new HttpJceTask(url, HttpTask.RequestType.POST, this) {
            @Override
            public byte[] getRequestData() {
                return getPacket().encode();
            }
        };
        mHttpTask.setPriority(priority);
        // The task is named after the concrete subclass, not this base class.
        mHttpTask.setTaskName(JceHttpRequest.this.getClass().getSimpleName());

        HttpManager.getInstance().sendHttpTask(mHttpTask);
    }

    /**
     * 添加参数并返回请求包，子类可重载
     */
    protected UniPacket getPacket() {
        // Runs addParams each time before encoding the shared packet; subclasses may override this
        // to return a different packet.
        addParams();
        return mRequestUniPacket;
    }

    /**
     * 同步请求，若直接在ui线程调用，会卡住。
     */
    public final Object[] excuteSync() {
        // Passes no listener, does not cancel an earlier task, and always posts to SERVER_HOST.
        mHttpTask = new HttpJceTask(SERVER_HOST, HttpTask.RequestType.POST, null) {
            @Override
            public byte[] getRequestData() {
                return getPacket().encode();
            }
        };

        // 同步请求，若直接在ui线程调用，会卡住。
        byte[] arrayData = (byte[]) mHttpTask.running();
        Object[] objResult = null;
        if (arrayData != null) {
            // 解包内容
            try {
                UniPacket responseUniPacket = mRequestUniPacket.createResponse();
                responseUniPacket.decode(arrayData);

                // 检测是否请求成功
                Object obj = responseUniPacket.get("");

                if (obj != null) {
                    // Code 0 goes to the subclass. Any other code is passed on as an error, a
                    // missing code becomes -199, and any exception during decoding, casting or
                    // subclass handling becomes -200. Unlike the async path, code 10003 gets no
                    // special handling here.
                    int result = (Integer) obj;
                    if (result == 0) {
                        objResult = onRequestSuccess(responseUniPacket);
                    } else {
                        objResult = onRequestError(result, "网络请求失败！", null);
                    }
                } else {
                    objResult = onRequestError(-199, "网络请求失败！", null);
                }
            } catch (Exception e) {
                objResult = onRequestError(-200, "数据解析失败", null);
            }
        }
        return objResult;
    }

    /**
     * 添加request参数
     *
     * @param name  参数名
     * @param value 参数值
     */
    public final void addRequestParam(String name, Object value) {
        // A null or empty name, or a null value, is ignored without notice.
        if (name == null || name.equals("") || value == null) {
            return;
        }

        mRequestUniPacket.put(name, value);
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        if (mHttpTask != null) {
            mHttpTask.cancel();
        }
    }

    /**
     * jce响应返回主包体数据时触发
     *
     * @param uniPacket
     * @return 该请求的响应
     */
    public abstract Object[] onRequestSuccess(UniPacket uniPacket);


    /**
     * Drops the listener dispatcher as well as cancelling the task.
     */
    public void destroy() {
        if (mListenerDispatcher != null) {
            mListenerDispatcher = null;
        }

        cancelRequest();
    }

    /**
     * cancel and dispose from IRequest forward to cancelRequest and destroy.
     */
    @Override
    public void cancel() {
        cancelRequest();
    }

    @Override
    public void dispose() {
        destroy();
    }

    /**
     * 添加参数
     */
    protected void addParams() {

    }

    /**
     * 请求是否被取消
     *
     * @return true:已经取消, false:未取消
     */
    public boolean isCanceled() {
        // Before any send there is no task, and this counts as cancelled.
        if (mHttpTask != null) {
            return mHttpTask.isCancel();
        }

        return true;
    }

    /**
     * 设置请求响应监听器
     *
     * @param listener
     */
    public void setOnResponseListener(ResponseListener listener) {
        // Replaces any earlier dispatcher, so only the last listener set is kept.
        mListenerDispatcher = new ResponseDispatcher(listener);
    }


    // 实现HttpJceTaskListener接口

    @Override
    public final Object[] onRequestSuccess(byte[] arrayData) {
        // Async callback for the raw reply body, with the same result-code rules as excuteSync
        // plus one extra case.
        Object[] objResult = null;

        // 解包内容
        UniPacket responseUniPacket = mRequestUniPacket.createResponse();
        // createResponse sits outside the try, so a failure there is not turned into -200.
        try {
            responseUniPacket.decode(arrayData);

            // 检测是否请求成功
            Object obj = responseUniPacket.get("");

            if (obj != null) {
                Integer nResult = (Integer) obj;
                if (nResult.intValue() == 0) {
                    objResult = onRequestSuccess(responseUniPacket);
                } else if (nResult.intValue() == 10003) {
                    BabyTingLoginManager.getInstance().showTokenInvalid(ActivityUtils.getTopActivity());
                    objResult = onRequestError(nResult, "登录已过期，请重新登录", null);
                } else {
                    objResult = onRequestError(nResult, "网络请求失败！", null);
                }
            } else {
                objResult = onRequestError(-199, "网络请求失败！", null);
            }
        } catch (Exception e) {
            objResult = onRequestError(-200, "数据解析失败", null);
        }

        return objResult;
    }
}
