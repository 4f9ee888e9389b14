/*
 * Routes the user from one of several entry points (an album, an album id, a story id, a cargo id
 * or an owned boutique album) to an AlbumDetailFragment placed in this page's own container. Each
 * static factory packs its data into the arguments under a type tag. After the enter animation,
 * handleType reads that tag and calls the matching handler. Handlers fill in missing album or
 * cargo data through asynchronous requests, whose callbacks continue in doUnKnowAlbum or
 * skipAlbumStoryManager and end in skipToAlbum or skipToBoutique. The callbacks share and
 * overwrite mAlbum, mCargo, mCargoId, mCargoPoint and mHasPurchased. Failures show an alert whose
 * tap repeats the failed step, keyed by the Request* constants.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.UpdateHistory;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.CargoSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.money.RequestGetCargo2;
import com.pf.babytingrapidly.net.http.jce.story.RequestCompatibility;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAlbum;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetAlbums1;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.common.CargoPoint;
import com.pf.babytingrapidly.ui.common.Present;
import com.pf.babytingrapidly.ui.controller.BaseCategory;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;
import com.pf.babytingrapidly.utils.MyBoutiqueAlbum;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.ArrayList;

/**
 * @Describe 专辑、故事ID、购买专辑进入此页面中转，根据情况直接显示专辑内容或跳转精品屋页面
 * @Function 根据购买情况、免费情况决定显示专辑内容还是跳转精品屋
 *           此页面只做中转，不做具体内容的处理
 */
public class AlbumStoryManagerFragment extends KPAbstractFragment  implements UmengReport.UmengPage{
    /**
     * Bundle key for the entry type. handleType reads it with getInt, so a missing key gives 0,
     * which matches no TYPE_ constant and ends in the parameter-error toast and finish.
     */
    public static final String TYPE_TAG = "iType";
    public static final int TYPE_ALBUM_INFO = 1; // 必须要有albuminfo 的参数
    public static final int TYPE_ALBUM_ID = 2;   // 通过albumID 进入，需要请求albuminfo
    public static final int TYPE_PURCHASE_ALBUM = 3; // 已购买专辑，带cargo信息
    /**
     * Entry by story id alone; requestStoryInfo has to find the story's album before any routing.
     */
    public static final int TYPE_STORY_ID = 4;
    /**
     * Entry by cargo id; the cargo is fetched first, and its album is then fetched from the
     * cargo's sub id because no album is known yet.
     */
    public static final int TYPE_CARGO_ID = 5;
    /**
     * Entry with a Cargo object under the "cargo" key. handleCargoInfo refetches it when a user is
     * logged in and goes straight to skipToBoutique otherwise.
     */
    public static final int TYPE_CARGO_INFO = 6;
    private boolean isBigShot = false;  //是否从大神中过来
    /**
     * Read from the "showPay" argument with an empty default. Only skipToBoutique forwards a
     * non-empty value to the detail fragment.
     */
    private String showPay;             //是否需要付款
    private long mStoryId = 0;      //故事id
    private long mCargoId = 0;      //商品id
    /**
     * Album being routed. It starts as the argument copy, often holding little more than albumId,
     * and is replaced by the server or database copy as requests complete.
     */
    private Album mAlbum;
    private boolean isFromNewStory = false; // 是否来自更新记录
    private boolean isNotifyExhangeDead = false;   // 是否通知兑换已失效
    /**
     * Cargo of a paid album, taken from the arguments, the local cargo table or the cargo
     * response. When it is set, skipToAlbum wraps it with the album for the detail page.
     */
    private Cargo mCargo;
    /**
     * Chosen by Present.choosePresent from two candidates, either from the MyBoutiqueAlbum cargo
     * or from elements 1 and 2 of the cargo response.
     */
    private Present mPresent;
    /**
     * Stays 0 until handleType copies the tag from the arguments, which is how onEnterAnimationEnd
     * knows routing has already started.
     */
    private int mType = 0;      // 类型 需要判断是否有album信息的
    private boolean mInvalidateCheck = false;  // 是否验证了有效期
    /**
     * Set from element 3 of the cargo response. When it is true, skipAlbumStoryManager opens the
     * album for a logged-in user regardless of the cargo point.
     */
    private boolean mHasPurchased = false;             // 是否已购买
    /**
     * Redemption state for the cargo. A point that is used and not invalidated lets a paid album
     * that was not purchased open directly.
     */
    private CargoPoint mCargoPoint = null;
    /**
     * At most one request of each kind is outstanding: each field is cancelled, detached and
     * nulled before a replacement is made, and again in onDestroyView.
     */
    private RequestCompatibility mRequestGetStory = null;
    private RequestGetAlbum mRequestGetAlbum = null;
    private RequestGetCargo2 mRequestGetCargo1 = null;
    private RequestGetAlbums1 mRequestGetAlbums1 = null;
    /**
     * Retry tags passed to handleNetError and handleRequestError so that a tap on the alert
     * reissues the same step. The two InvalidToken tags also send the retry through the login
     * check.
     */
    private final int RequestStory = 1;
    private final int RequestAlbum = 2;
    private final int RequestSkip = 3;
    private final int RequestCargo = 4;
    private final int RequestAlbums1 = 5;
    private final int RequestCargoInvalidToken = 7;
    private final int RequestAlbums1InvalidToken = 8;
    /**
     * These public fields are filled from the arguments in onCreate. An absent key leaves the
     * empty-string or -1 default.
     */
    public String mTabType ="" ;//记录当前tab的type
    public String mUmeng="";//记录上一个tab
    public int mIndex=-1;
    public long mChannelID=-1;
    /**
     * Among the factories, only the six-argument newInstanceWithAlbum stores a category, so for
     * the other factories this stays null.
     */
    public BaseCategory mCategory=null;
    /**
     * Builds a stub Album carrying only the id and tags it TYPE_ALBUM_ID, so the full album is
     * requested from the server before routing.
     */
    public static synchronized AlbumStoryManagerFragment newInstanceWithAlbumID(long iAlbumID,String visitPath) {
        AlbumStoryManagerFragment fragment = new AlbumStoryManagerFragment();
        Bundle bundle = new Bundle();
        Album album = new Album();
        album.albumId = iAlbumID;
        bundle.putSerializable("album", album);
        bundle.putSerializable("visitPath", visitPath);
        bundle.putInt(TYPE_TAG, TYPE_ALBUM_ID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the two-argument form, but showPay is stored only when it is not the empty string.
     * Otherwise onCreate falls back to "" and skipToBoutique uses the detail factory without it.
     */
    public static synchronized AlbumStoryManagerFragment newInstanceWithAlbumID(long iAlbumID,String visitPath, String showPay) {
        AlbumStoryManagerFragment fragment = new AlbumStoryManagerFragment();
        Bundle bundle = new Bundle();
        Album album = new Album();
        album.albumId = iAlbumID;
        bundle.putSerializable("album", album);
        bundle.putSerializable("visitPath", visitPath);
        if (!"".equals(showPay)) {
            bundle.putString("showPay", showPay);
        }
        bundle.putInt(TYPE_TAG, TYPE_ALBUM_ID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 通过专辑ID及模式类型进入
     */
    public static synchronized AlbumStoryManagerFragment newInstanceWithAlbumID(long iAlbumID, int iModeType, String visitPath) {
        AlbumStoryManagerFragment fragment = new AlbumStoryManagerFragment();
        Bundle bundle = new Bundle();
        Album album = new Album();
        album.albumId = iAlbumID;
        // modeType travels in the stub, but the whole stub is replaced once the album response
        // arrives in getAlbumInfoRequest.
        album.modeType = iModeType;
        bundle.putSerializable("album", album);
        bundle.putSerializable("visitPath", visitPath);
        bundle.putInt(TYPE_TAG, TYPE_ALBUM_ID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also records a channel id and the umeng tag. Unlike the album-based channel factory, this
     * one stores the umeng value even when it is empty.
     */
    public static synchronized AlbumStoryManagerFragment newInstanceWithAlbumID(long iAlbumID, int iModeType,long channelID,String iUmeng,String visitPath) {
        AlbumStoryManagerFragment fragment = new AlbumStoryManagerFragment();
        Bundle bundle = new Bundle();
        Album album = new Album();
        album.albumId = iAlbumID;
        album.modeType = iModeType;
        bundle.putSerializable("album", album);
        bundle.putSerializable("visitPath", visitPath);
        bundle.putSerializable("channelid",channelID);
        bundle.putSerializable("umeng",iUmeng);
        bundle.putInt(TYPE_TAG, TYPE_ALBUM_ID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Picks the tag from albumPicUrl: a non-empty picture URL gives TYPE_ALBUM_INFO, and null or
     * empty gives TYPE_ALBUM_ID. handleType requests album info in both cases.
     */
    public static synchronized AlbumStoryManagerFragment newInstanceWithAlbum(Album iAlbum,String visitPath) {
        AlbumStoryManagerFragment fragment = new AlbumStoryManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("album", iAlbum);
        bundle.putSerializable("visitPath", visitPath);
        if (iAlbum.albumPicUrl != null && !iAlbum.albumPicUrl.equals("")) {
            bundle.putInt(TYPE_TAG, TYPE_ALBUM_INFO);
        } else {
            bundle.putInt(TYPE_TAG, TYPE_ALBUM_ID);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * type and iUmeng are stored only when they are non-empty, so onCreate's empty defaults apply
     * otherwise. Both must be non-null because equals is called on them.
     */
    public static synchronized AlbumStoryManagerFragment newInstanceWithAlbum(Album iAlbum, String type,String iUmeng,int index,String visitPath) {
        AlbumStoryManagerFragment fragment = new AlbumStoryManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("album", iAlbum);
        bundle.putSerializable("visitPath", visitPath);
        if (iAlbum.albumPicUrl != null && !iAlbum.albumPicUrl.equals("")) {
            bundle.putInt(TYPE_TAG, TYPE_ALBUM_INFO);
        } else {
            bundle.putInt(TYPE_TAG, TYPE_ALBUM_ID);
        }
        if(!type.equals("")) {
            bundle.putString("type",type);
        }
        if(!iUmeng.equals("")){
            bundle.putString("umeng",iUmeng);
        }
        bundle.putInt("index",index);
        fragment.setArguments(bundle);
        return fragment;
    }
    // 带基础分类的实体
    public static synchronized AlbumStoryManagerFragment newInstanceWithAlbum(Album iAlbum, String type,String iUmeng,
                                                                              int index,BaseCategory category,String visitPath) {
        AlbumStoryManagerFragment fragment = new AlbumStoryManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("album", iAlbum);
        // putSerializable compiles here, so BaseCategory is Serializable; onCreate casts it back
        // into mCategory.
        bundle.putSerializable("category",category);
        bundle.putSerializable("visitPath", visitPath);
        if (iAlbum.albumPicUrl != null && !iAlbum.albumPicUrl.equals("")) {
            bundle.putInt(TYPE_TAG, TYPE_ALBUM_INFO);
        } else {
            bundle.putInt(TYPE_TAG, TYPE_ALBUM_ID);
        }
        if(!type.equals("")) {
            bundle.putString("type",type);
        }
        if(!iUmeng.equals("")){
            bundle.putString("umeng",iUmeng);
        }
        bundle.putInt("index",index);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * 带频道ID进入
     */
    public static synchronized AlbumStoryManagerFragment newInstanceWithAlbum(Album iAlbum,long channelID,String iUmeng,String visitPath){
        AlbumStoryManagerFragment fragment = new AlbumStoryManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("album", iAlbum);
        bundle.putSerializable("visitPath", visitPath);
        if (iAlbum.albumPicUrl != null && !iAlbum.albumPicUrl.equals("")) {
            bundle.putInt(TYPE_TAG, TYPE_ALBUM_INFO);
        } else {
            bundle.putInt(TYPE_TAG, TYPE_ALBUM_ID);
        }
        if(!iUmeng.equals("")){
            bundle.putString("umeng",iUmeng);
        }
        // Stored with putLong; onCreate reads it into mChannelID with -1 as the default.
        bundle.putLong("channelid",channelID);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Packs an owned boutique album: the album, its cargo, the present chosen from present and
     * ticket, and the cargo point. The TYPE_PURCHASE_ALBUM tag means routing starts from the
     * bundled point without a cargo request.
     */
    public static synchronized AlbumStoryManagerFragment newInstanceWithMyCargo(MyBoutiqueAlbum iMyBoutique, String visitPath) {
        AlbumStoryManagerFragment fragment = new AlbumStoryManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("album", iMyBoutique.mAlbum);
        bundle.putSerializable("cargo", iMyBoutique.mCargo.mCargo);
        bundle.putSerializable("present", Present.choosePresent(iMyBoutique.mCargo.mPresent, iMyBoutique.mCargo.mTicket));
        bundle.putSerializable("point", iMyBoutique.mCargo.mPoint);
        bundle.putSerializable("visitPath", visitPath);
        bundle.putInt(TYPE_TAG, TYPE_PURCHASE_ALBUM);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the story id is stored, so requestStoryInfo must resolve the album first.
     */
    public static synchronized AlbumStoryManagerFragment newInstanceWithStoryId(long iStoryID,String visitPath) {
        AlbumStoryManagerFragment fragment = new AlbumStoryManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("storyId", iStoryID);
        bundle.putSerializable("visitPath", visitPath);
        bundle.putInt(TYPE_TAG, TYPE_STORY_ID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies the album fields kept in the update history into a fresh Album and marks
     * isFromNewStory. As in the album factories, a non-empty picture URL chooses TYPE_ALBUM_INFO.
     */
    public static synchronized AlbumStoryManagerFragment newInstanceFromHistory(UpdateHistory iUpdateHistory,String visitPath) {
        AlbumStoryManagerFragment fragment = new AlbumStoryManagerFragment();
        Bundle bundle = new Bundle();
        Album album = new Album();
        album.albumId = iUpdateHistory.albumId;
        album.albumName = iUpdateHistory.albumName;
        album.modeType = iUpdateHistory.albumModeType;
        album.albumLogoUrl = iUpdateHistory.albumLogoUrl;
        album.AlbumLogoVersion = iUpdateHistory.albumLogoVersion;
        album.albumPicUrl = iUpdateHistory.albumPicUrl;
        album.AlbumPicVersion = iUpdateHistory.albumPicVersion;
        album.timestamp = iUpdateHistory.timestamp;
        album.storyCount = iUpdateHistory.storyCount;
        album.storyType = iUpdateHistory.storyType;
        album.cargoId = iUpdateHistory.cargoId;
        album.albumPrice = iUpdateHistory.albumPrice;
        bundle.putSerializable("album", album);
        bundle.putSerializable("visitPath", visitPath);
        bundle.putBoolean("isFromNewStory", true);       // 标记来自更新记录
        if (album.albumPicUrl != null && !album.albumPicUrl.equals("")) {
            bundle.putInt(TYPE_TAG, TYPE_ALBUM_INFO);
        } else {
            bundle.putInt(TYPE_TAG, TYPE_ALBUM_ID);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Cargo-only entry. handleCargoID rejects an id of 0 or less with a data-error toast and
     * finish.
     */
    public static synchronized AlbumStoryManagerFragment newInstanceFromBoutique(long iCargoId,String visitPath) {
        AlbumStoryManagerFragment fragment = new AlbumStoryManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("cargoId", iCargoId);
        bundle.putSerializable("visitPath", visitPath);
        bundle.putInt(TYPE_TAG, TYPE_CARGO_ID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the two-argument form plus the isBigShot flag, which onCreate reads with a false
     * default.
     */
    public static synchronized AlbumStoryManagerFragment newInstanceFromBoutique(long iCargoId,boolean isBigshot,String visitPath) {
        AlbumStoryManagerFragment fragment = new AlbumStoryManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("cargoId", iCargoId);
        bundle.putBoolean("isBigShot",isBigshot);
        bundle.putSerializable("visitPath", visitPath);
        bundle.putInt(TYPE_TAG, TYPE_CARGO_ID);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only reads arguments here; the routing waits for onEnterAnimationEnd, so the detail
        // fragment is added after the enter animation has finished.
        setContentView(R.layout.fragment_albumstory_manager);
        if (mAlbum != null) {
            setTitle(mAlbum.albumName);
        }
        mUmeng = getStringExtra("umeng","");
        mTabType = getStringExtra("type","");
        mIndex = getIntExtra("index",-1);
        mChannelID = getLongExtra("channelid",-1);
        isBigShot = getBooleanExtra("isBigShot",false);
        mCategory = (BaseCategory) getSerializableExtra("category", null);
        mVisitPath = getStringExtra("visitPath","");
        showPay = getStringExtra("showPay","");
    }


    @Override
    public void onEnterAnimationEnd() {
        // handleType sets mType from the arguments, so this guard stops routing from running again
        // if the callback fires a second time.
        if (mType == 0) {
            handleType();
        }
    }

    public void setNotifyExchangeDead(boolean iNotify) {
        isNotifyExhangeDead = iNotify;
    }

    /**
     * Restores the entry data for the tag and hands off to one handler per type. An unknown tag,
     * including a missing one read as 0, shows a parameter-error toast and closes the page.
     */
    private void handleType() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(TYPE_TAG);
            switch (mType) {
                case TYPE_CARGO_ID:
                    mCargoId = bundle.getLong("cargoId", 0);
                    handleCargoID();
                    break;
                case TYPE_STORY_ID:
                    mStoryId = bundle.getLong("storyId", 0);
                    handleStoryID();
                    break;
                case TYPE_ALBUM_ID:
                    mAlbum = (Album) bundle.getSerializable("album");
                    mCargoId = mAlbum.cargoId;
                    isFromNewStory = bundle.getBoolean("isFromNewStory", false);
                    // true forces a server fetch, because the album from the arguments may be a
                    // stub that holds only the id.
                    handleUnKnowAlbum(true);
                    break;
                case TYPE_ALBUM_INFO: //保证了album有效
                    mAlbum = (Album) bundle.getSerializable("album");
                    mCargoId = mAlbum.cargoId;
                    isFromNewStory = bundle.getBoolean("isFromNewStory", false);
                    handleUnKnowAlbum(true);
                    break;
                case TYPE_PURCHASE_ALBUM:
                    mCargo = (Cargo) bundle.getSerializable("cargo");
                    // For an owned album the cargo id is taken from the bundled cargo, not from
                    // the album.
                    mCargoId = mCargo.mCargoID;
                    mAlbum = (Album) bundle.getSerializable("album");
                    mPresent = (Present) bundle.getSerializable("present");
                    mCargoPoint = (CargoPoint) bundle.getSerializable("point");
                    handlePurchasedAlbum();
                    break;
                case TYPE_CARGO_INFO:
                    mCargo = (Cargo) bundle.getSerializable("cargo");
                    mCargoId = mCargo.mCargoID;
                    mAlbum = (Album) bundle.getSerializable("album");
                    handleCargoInfo();
                    break;
                default:
                    showToast("参数错误");
                    finish();
                    break;
            }
        }
    }

    /**
     * true always fetches the album from the server. false treats mAlbum as complete, as when
     * requestStoryInfo found it in the local album table.
     */
    private void handleUnKnowAlbum(boolean iNeedRequestAlbum) {
        if (iNeedRequestAlbum) {
            requestAlbumInfo();
        } else {
            doUnKnowAlbum();
        }
    }

    /**
     * Decides the route once mAlbum is complete. Paid albums need a cargo: a local CargoSql copy
     * is preferred, and otherwise the cargo id is fetched. Example: a paid album with cargoId 5
     * and no local row sets mCargoId to 5 and calls requestGetCargo(5); a paid album with cargoId
     * 0 is rejected. Free albums open directly unless the video check below blocks them.
     */
    private void doUnKnowAlbum() {
        if (mAlbum != null) {
            // isMoney separates paid from free albums; only paid ones go through the cargo and
            // login checks.
            if (mAlbum.isMoney()) {
                if (mAlbum.cargoId > 0) {
                    Cargo iCargo = CargoSql.getInstance().findById(mAlbum.cargoId);
                    if (iCargo == null) {
                        mCargoId = mAlbum.cargoId;
                        handleCargoID();
                    } else {
                        mCargo = iCargo;
                        mCargoId = mCargo.mCargoID;
                        // A local cargo whose id is not positive would be rejected by
                        // handleCargoID, so handleCargoInfo decides instead: boutique route when
                        // logged out, a fetch when logged in.
                        if (mCargoId > 0) {
                            handleCargoID();
                        } else {
                            handleCargoInfo();
                        }
                    }
                } else {
                    showToast("参数错误");
                    finish();
                    return;
                }
            } else {
                // 是否能跳页面
                if (VideoAntiAddictionController.getInstance().isVideoSwitchOn() || mAlbum.isAudio() ||mAlbum.isBook()) {
                    // Reached for audio and book albums, and for any album while the video switch
                    // is on.
                    skipToAlbum();
                } else {
                    // The spinner from the album request is dismissed before the blocking alert
                    // replaces the content.
                    dismissLoadingDialog();
                    showAlertView("无法显示视频专辑\n您已经关闭了视频功能\n可在设置中打开视频开关", R.drawable.video_lock_icon);
                }
            }
        }
    }

    private void handleStoryID() {
        requestStoryInfo();
    }

    /**
     * Precondition: mCargoId is already set. A value of zero or below ends the page with a
     * data-error toast.
     */
    private void handleCargoID() {
        if (mCargoId > 0) {
            requestGetCargo(mCargoId);
        } else {
            showToast("数据错误");
            finish();
        }
    }

    /**
     * Without a login there is no purchase state to fetch, so the boutique route is taken
     * directly. With a login the cargo is fetched again to learn the purchase and redemption
     * state.
     */
    private void handleCargoInfo() {
        if (BabyTingLoginManager.getInstance().isLogin()) {
            if (mCargo != null) {
                requestGetCargo(mCargo.mCargoID);
            } else {
                showToast("数据错误");
                finish();
            }
        } else {
            skipToBoutique();
        }
    }

    /**
     * Routes from the bundled cargo point without any network request. A used but invalidated
     * point goes to skipToBoutique. A valid used point, or any other case with an album present,
     * opens the album, subject to the same video switch check as free albums.
     */
    private void handlePurchasedAlbum() {
        if (mCargoPoint != null && mCargoPoint.isUsed()) {
            if (mCargoPoint.isInvalidate()) {
                mInvalidateCheck = true;
                skipToBoutique();
            } else {
                // 是否能显示
                if (VideoAntiAddictionController.getInstance().isVideoSwitchOn() || mAlbum.isAudio() ||mAlbum.isBook()) {
                    skipToAlbum();
                } else {
                    dismissLoadingDialog();
                    showAlertView("无法显示视频专辑\n您已经关闭了视频功能\n可在设置中打开视频开关");
                }

            }
        } else {
            if (mAlbum != null) {
                // 是否能显示
                if (VideoAntiAddictionController.getInstance().isVideoSwitchOn() || mAlbum.isAudio() ||mAlbum.isBook()) {
                    skipToAlbum();
                } else {
                    dismissLoadingDialog();
                    showAlertView("无法显示视频专辑\n您已经关闭了视频功能\n可在设置中打开视频开关");
                }
            }
        }
    }

    /**
     * Cancels the request, clears its listener and nulls the field, so the next request of this
     * kind starts fresh.
     */
    private void cancelAlbums1Request() {
        if (mRequestGetAlbums1 != null) {
            mRequestGetAlbums1.cancelRequest();
            mRequestGetAlbums1.setOnResponseListener(null);
            mRequestGetAlbums1 = null;
        }
    }

    /**
     * Fetches the album for a cargo's sub id using a one-element id list. The response counts only
     * if its first album's id equals mCargo.mCargoSubID; an empty list or a mismatch is treated as
     * a failure with a retry. Error codes 6 and 17 are treated as an expired login.
     */
    private void requestGetAlbums1(long iAlbumId) {
        if (mCargo != null && mCargo.mCargoClassify!=1) {
            showToast("该商品可能已下架");
            finish();
        }
        // With no network, a retry alert is shown and this call stops; a tap on the alert calls
        // this method again with the cargo's sub id.
        if (handleNetError(RequestAlbums1)) {
            return;
        }
        cancelAlbums1Request();
        showLoadingDialog();
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(iAlbumId);
        mRequestGetAlbums1 = new RequestGetAlbums1(ids);
        mRequestGetAlbums1.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                if (errorCode == 6 || errorCode == 17) {
                    showToast("登录已过期，请重新登录");
                    handleRequestError(RequestAlbums1InvalidToken);
                } else {
                    handleRequestError(RequestAlbums1);
                }
            }

            @Override
            public void onResponse(Object... response) {
                if (response != null && response[0] != null) {
                    ArrayList<Album> iAlbums = (ArrayList<Album>) response[0];
                    if (iAlbums.size() > 0 && iAlbums.get(0).albumId == mCargo.mCargoSubID) {
                        mAlbum = iAlbums.get(0);
                        // The spinner stays up; skipToAlbum and skipToBoutique call
                        // showLoadingDialog again before adding the detail page.
                        skipAlbumStoryManager();
                    } else {
                        dismissLoadingDialog();
                        handleRequestError(RequestAlbums1);
                    }
                } else {
                    dismissLoadingDialog();
                    handleRequestError(RequestAlbums1);
                }
            }
        });
        mRequestGetAlbums1.excuteAsync();
    }

    private void cancelCargoRequest() {
        if (mRequestGetCargo1 != null) {
            mRequestGetCargo1.cancelRequest();
            mRequestGetCargo1.setOnResponseListener(null);
            mRequestGetCargo1 = null;
        }
    }

    /**
     * Fetches cargo details and this user's ownership state for iCargoID. The response is
     * positional: the cargo, two present candidates merged by Present.choosePresent, a Boolean
     * purchased flag and the CargoPoint. Error codes 4, 11 and 12 close the page as an item that
     * may be off the shelf, and 6 and 17 mean an expired login.
     */
    private void requestGetCargo(final long iCargoID) {
        if (handleNetError(RequestCargo)) {
            return;
        }
        showLoadingDialog();
        // Any earlier cargo request is cancelled before the new one, so only the newest request of
        // this kind is outstanding.
        cancelCargoRequest();
        mRequestGetCargo1 = new RequestGetCargo2(iCargoID);
        mRequestGetCargo1.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                if (errorCode == 12 || errorCode == 11 || errorCode == 4) {
                    showToast("该商品可能已下架");
                    finish();
                } else {
                    if (errorCode == 6 || errorCode == 17) {
                        showToast("登录已过期，请重新登录");
                        handleRequestError(RequestCargoInvalidToken);
                    } else {
                        handleRequestError(RequestCargo);
                    }
                }
            }

            @Override
            public void onResponse(Object... response) {
                if (response != null && response[0] != null) {
                    mCargo = (Cargo) response[0];
                    mPresent = Present.choosePresent((Present) response[1], (Present) response[2]);
                    // Unboxed directly, so element 3 must be a non-null Boolean.
                    mHasPurchased = (Boolean) response[3];
                    mCargoPoint = (CargoPoint) response[4];
                    // Cargo-id entries reach this point without an album, so the album is fetched
                    // by the cargo's sub id before routing. When an album is already known,
                    // routing continues at once.
                    if (mAlbum == null) {
                        requestGetAlbums1(mCargo.mCargoSubID);
                    } else {
                        skipAlbumStoryManager();
                    }
                } else {
                    dismissLoadingDialog();
                    handleRequestError(RequestCargo);
                }
            }


        });
        mRequestGetCargo1.excuteAsync();
    }

    private void cancelStoryInfoRequest() {
        if (mRequestGetStory != null) {
            mRequestGetStory.cancelRequest();
            mRequestGetStory.setOnResponseListener(null);
            mRequestGetStory = null;
        }
    }

    /**
     * Looks up the album of mStoryId. Element 0 of the response lists found stories and element 1
     * lists ids not found; only the first entry of each is compared with mStoryId. Example: story
     * 42 found with albumId 7 builds a stub album 7 and checks the local album table; on a hit it
     * routes with no further request, and on a miss it fetches album 7 from the server.
     */
    private void requestStoryInfo() {
        if (handleNetError(RequestStory)) {
            return;
        }
        showLoadingDialog();
        cancelStoryInfoRequest();
        mRequestGetStory = new RequestCompatibility(mStoryId);
        mRequestGetStory.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                if (response != null && response.length > 1) {
                    Object found = response[0];
                    Object notFound = response[1];
                    if (found != null && found instanceof ArrayList) {
                        ArrayList<Story> updateStorys = (ArrayList<Story>) found;
                        if (updateStorys.size() > 0) {
                            Story story = updateStorys.get(0);
                            if (story != null && story.storyId == mStoryId) {
                                Album album = new Album();
                                album.albumId = story.albumId;
                                album.albumName = story.storyAlbum;
                                album.storyType = story.storyType;
                                album.modeType = 0;
                                Album dbAlbum = AlbumSql.getInstance().findById(album.albumId, 0);
                                if (dbAlbum != null) { //查找在专辑表中是否具有album信息
                                    mAlbum = dbAlbum;
                                    handleUnKnowAlbum(false);
                                } else {
                                    mAlbum = album;
                                    handleUnKnowAlbum(true);
                                }
                                // Returning here skips the generic "no information" alert at the
                                // end.
                                return;
                            }
                        }
                    }
                    if (notFound != null && notFound instanceof ArrayList) {
                        ArrayList<Long> notFoundStoryIds = (ArrayList<Long>) notFound;
                        // Only the first not-found id is compared; a match means the story is off
                        // the shelf, and no retry is offered.
                        if (notFoundStoryIds.size() > 0 && mStoryId == notFoundStoryIds.get(0)) {
                            showAlertView("该故事已下架\n无法查询到故事专辑");
                            return;
                        }
                    }
                }
                // Reached when the response is too short, neither list matches mStoryId at its
                // first entry, or the first found story is null or has another id.
                showAlertView("抱歉\n没有相关信息");
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                // Error 4 is shown as an off-shelf story without a retry; other errors offer one.
                if (errorCode == 4) {
                    showAlertView("该故事已下架\n无法查询到故事专辑");
                } else {
                    handleRequestError(RequestStory);
                }
            }
        });
        mRequestGetStory.excuteAsync();
    }

    /**
     * Final routing once the album and, for paid albums, the cargo state are known. storyType 0
     * opens the album directly. Otherwise a logged-in user opens it if it was purchased, or if the
     * cargo point is used and not invalidated; everyone else goes to skipToBoutique. Example:
     * logged in, mHasPurchased false, point used and valid, so skipToAlbum runs.
     */
    private void skipAlbumStoryManager() {
        if (mAlbum != null) {
            if (mAlbum.storyType == 0) {
                skipToAlbum();
            } else {
                if (BabyTingLoginManager.getInstance().isLogin()) {
                    mInvalidateCheck = true;
                    if (mHasPurchased) {
                        // A purchased album needs no redemption data, so the point is cleared
                        // before opening.
                        mCargoPoint = null;
                        skipToAlbum();
                    } else {
                        if (mCargoPoint != null && mCargoPoint.isUsed() && !mCargoPoint.isInvalidate()) {
                            skipToAlbum();
                        } else {
                            skipToBoutique();
                        }
                    }
                } else {
                    mInvalidateCheck = false;
                    skipToBoutique();
                }
            }
        }
    }

    //出现错误handle:

    private boolean handleNetError(final int type){
        // Returns true after showing a no-network alert, and callers must return at once. A tap on
        // the alert reissues the step named by type; the InvalidToken tags have no case here, so a
        // tap does nothing more for them.
        if (!NetUtils.isNetConnected()){
            showAlertView("当前无网络\n请连接网络后重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type){
                        case RequestStory:
                            requestStoryInfo();
                            break;
                        case RequestAlbum:
                            requestAlbumInfo();
                            break;
                        case RequestSkip:
                            skipAlbumStoryManager();
                            break;
                        case RequestCargo:
                            // Prefers the id of a loaded cargo over mCargoId, which may still hold
                            // the value from the entry arguments.
                            if (mCargo != null) {
                                requestGetCargo(mCargo.mCargoID);
                            } else {
                                requestGetCargo(mCargoId);
                            }
                            break;
                        case RequestAlbums1:
                            // Without a cargo there is no sub id to fetch, so the tap only closes
                            // the alert.
                            if (mCargo != null) {
                                requestGetAlbums1(mCargo.mCargoSubID);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Shows a retry alert for a failed request, with login-expired text for the two InvalidToken
     * tags and retry text for the rest. For InvalidToken, the retry runs as the Runnable given to
     * checkLoginStateExcuteRunnable, and it is skipped when the fragment is no longer attached to
     * an activity.
     */
    private void handleRequestError(final int type) {
        String alertText = "";
        if (type == RequestCargoInvalidToken || type == RequestAlbums1InvalidToken) {
            alertText = "登录已过期\n请重新登录";
        } else {
            alertText = "数据拉取失败\n请点击屏幕重试";
        }
        showAlertView(alertText, new View.OnClickListener() { //弹框消失并执行任务
            @Override
            public void onClick(View v) {
                switch (type) {
                    case RequestStory:
                        requestStoryInfo();
                        break;
                    case RequestAlbum:
                        requestAlbumInfo();
                        break;
                    case RequestCargo:
                        if (mCargo != null) {
                            requestGetCargo(mCargo.mCargoID);
                        } else {
                            requestGetCargo(mCargoId);
                        }
                        break;
                    case RequestCargoInvalidToken:
                        // getActivity returns null once the fragment is detached, and the login
                        // check needs an activity.
                        if (getActivity() != null) {
                            BabyTingLoginManager.getInstance().checkLoginStateExcuteRunnable(getActivity(), new Runnable() {

                                @Override
                                public void run() {
                                    if (mCargo != null) {
                                        requestGetCargo(mCargo.mCargoID);
                                    } else {
                                        requestGetCargo(mCargoId);
                                    }
                                }
                            });
                        }
                        break;
                    case RequestAlbums1:
                        if (mCargo != null) {
                            requestGetAlbums1(mCargo.mCargoSubID);
                        }
                        break;
                    case RequestAlbums1InvalidToken:
                        if (getActivity() != null) {
                            BabyTingLoginManager.getInstance().checkLoginStateExcuteRunnable(getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    if (mCargo != null) {
                                        requestGetAlbums1(mCargo.mCargoSubID);
                                    }
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Adds an AlbumDetailFragment into R.id.manager_content and hides this page's title and back
     * button. With a cargo, the album is wrapped in a BoutiqueAlbum, and nothing is added if the
     * album is missing. Without a cargo, the plain album is passed.
     */
    private void skipToAlbum() {
        showLoadingDialog();
        setTitleVisibility(View.GONE);
        setBackButtonVisibility(View.GONE);
        try {
            if (mCargo != null) {
                BoutiqueAlbum iBoutiqueAlbum = new BoutiqueAlbum();
                iBoutiqueAlbum.mCargo = mCargo;
                iBoutiqueAlbum.mAlbum = mAlbum;
                if (iBoutiqueAlbum.mCargo != null && iBoutiqueAlbum.mAlbum != null) {
                    AlbumDetailFragment fragment = AlbumDetailFragment.newInstanceWithBoutiqueAlbum(iBoutiqueAlbum,mVisitPath);
                    startFragment(R.id.manager_content, fragment, null, false);
                }
            } else {
                AlbumDetailFragment fragment = AlbumDetailFragment.newInstanceWithAlbum(mAlbum,mVisitPath);
                startFragment(R.id.manager_content, fragment, null, false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Like skipToAlbum, but always uses the BoutiqueAlbum form, needs both cargo and album, and
     * forwards a non-empty showPay. Video albums are blocked first while the video switch is off,
     * and that check dereferences mAlbum.
     */
    private void skipToBoutique() {
        if (VideoAntiAddictionController.getInstance().isVideoSwitchOn() || mAlbum.isAudio() ||mAlbum.isBook()) {

        } else {
            dismissLoadingDialog();
            showAlertView("无法显示视频专辑\n您已经关闭了视频功能\n可在设置中打开视频开关", R.drawable.video_lock_icon);
            return;
        }
        showLoadingDialog();
        try {
            BoutiqueAlbum iBoutiqueAlbum = new BoutiqueAlbum();
            iBoutiqueAlbum.mCargo = mCargo;
            iBoutiqueAlbum.mAlbum = mAlbum;
            if (iBoutiqueAlbum.mCargo != null && iBoutiqueAlbum.mAlbum != null) {
                // Both null and empty select the factory without showPay; putting the literal
                // first in equals keeps a null showPay from throwing.
                if("".equals(showPay) || showPay==null ) {
                    AlbumDetailFragment fragment = AlbumDetailFragment.newInstanceWithBoutiqueAlbum(iBoutiqueAlbum, mVisitPath);
                    startFragment(R.id.manager_content, fragment, null, false);
                } else {
                    AlbumDetailFragment fragment = AlbumDetailFragment.newInstanceWithBoutiqueAlbum(iBoutiqueAlbum, mVisitPath,
                                                                                                    showPay);
                    startFragment(R.id.manager_content, fragment, null, false);
                }
            }
        } catch (Exception e) {
        }
        // The title and back button are hidden even when neither cargo nor album allowed a
        // fragment to be added.
        setTitleVisibility(View.GONE);
        setBackButtonVisibility(View.GONE);
    }

    private void cancelAlbumRequest() {
        if (mRequestGetAlbum != null) {
            mRequestGetAlbum.cancelRequest();
            mRequestGetAlbum.setOnResponseListener(null);
            mRequestGetAlbum = null;
        }
    }

    private void requestAlbumInfo() {
        if (handleNetError(RequestAlbum)) {
            return;
        }
        // Any earlier album request is cancelled first, so only one is outstanding when the
        // spinner appears.
        cancelAlbumRequest();
        showLoadingDialog();
        mRequestGetAlbum = getAlbumInfoRequest();
        mRequestGetAlbum.excuteAsync();
    }

    /**
     * Reads mAlbum.albumId when the request is built, so mAlbum must be non-null. A null album in
     * the response is ignored. Error 4 means no such album and gets no retry; other errors get
     * one.
     */
    private RequestGetAlbum getAlbumInfoRequest() {
        RequestGetAlbum iRequest = new RequestGetAlbum(mAlbum.albumId);
        iRequest.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                Album album = (Album) response[0];
                if (album != null) {
                    mAlbum = album;
                    // The fetched album replaces the stub entirely, then doUnKnowAlbum decides the
                    // route.
                    doUnKnowAlbum();
                }
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                if (errorCode == 4) {
                    showAlertView("抱歉\n没有相关信息");
                } else {
                    handleRequestError(RequestAlbum);
                }
            }

        });
        return iRequest;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void onDestroyView() {
        // Cancels all four request kinds and clears their listeners before the view is torn down,
        // since their callbacks show dialogs and add fragments.
        cancelAlbumRequest();
        cancelStoryInfoRequest();
        cancelCargoRequest();
        cancelAlbums1Request();
        super.onDestroyView();
    }

    @Override
    public boolean isSingleTask()
    {
        return true;
    }
}
