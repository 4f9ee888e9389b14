/*
 * Process-wide gatekeeper for ads: it keeps the active slot configuration, decides whether a
 * position id may be shown, and starts loading native, splash and banner ads only when it may. The
 * first instance() call runs init on the calling thread, which in the main process loads the last
 * saved config into adConfigPref along with today's show counts. While adConfig is still null and
 * no request is pending, instance() starts a network fetch whose result becomes both adConfig and
 * adConfigPref, is saved, and is announced through EventBus. canShowAD prefers the fetched config
 * and falls back to the saved one, and onADShowed persists each display so daily caps survive
 * restarts.
 */
package com.pf.babytingrapidly.ad;

import android.Manifest;
import android.content.Context;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.pf.babytingrapidly.ADShowRecords;
import com.pf.babytingrapidly.net.http.base.BaseHttpResponse;
import com.pf.babytingrapidly.net.http.volley.VolleyHttpTask;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.NetCallback;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.RestfulError;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.evevt.GdtAdUpdateEvent;
import com.pf.babytingrapidly.utils.KPLog;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.splash.SplashAD;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ADManager {
    public static String TAG = ADManager.class.getSimpleName();

    // ------------------------------------- 单例 -------------------------------------------
    private static final ADManager sInstance = new ADManager();
    // ------------------------------------ 成员区 -------------------------------------------
    public  static synchronized ADManager instance(){
        // The synchronized method guarantees init runs at most once, even with concurrent callers.
        if(!sInstance.inited){
            sInstance.inited = true;
            sInstance.init(Utils.getApp()); // 会在当前线程做初始化操作
        }
        // Tried again on every call after a failed fetch, because the error path clears
        // configLoading without setting adConfig.
        if(sInstance.adConfig == null && !sInstance.configLoading){
            sInstance.fetchAdConfig(); // 异步任务获取AD配置
        }
        return sInstance;
    }

    private static final String KEY_AD_CONFIG = "key_ad_config";
    private static final String KEY_AD_RECORDS = "key_ad_records";

    private volatile ADConfig adConfig ;  // 最终使用
    private volatile ADConfig adConfigPref ;  // 最新配置先存储在此 ，然后替换到adConfig

    /**
     * Position ids closed during this session; kept only in memory and emptied by init.
     */
    private final Set<String> sClosedADPosSet = new HashSet<>();
    private final Set<String> sOpenADPosSet = new HashSet<>();

    private SPUtils adSPUtils;

    private ADShowRecords adShowRecords;

    private ADManager() {
        adSPUtils = SPUtils.getInstance("ad");
    }


    private volatile boolean inited = false;
    private void init(Context context) {

        // In other processes adConfigPref and popupAD stay null, and the records are loaded
        // only when first needed.
        if (!ProcessUtils.isMainProcess()) {// 只在main进程初始化
            return;
        }

        // Loads today's counts before canShowAD can need them for a daily cap.
        checkAdShowRecords();

        sClosedADPosSet.clear();

        // The "{}" default makes Gson build an ADConfig with a null adList, so every lookup
        // returns null until a fetch succeeds.
        String adJsonPref = adSPUtils.getString(KEY_AD_CONFIG, "{}");
        adConfigPref =  GsonUtils.fromJson(adJsonPref, ADConfig.class);
        KPLog.d(TAG, adJsonPref);

        // Reads adConfig, not adConfigPref; on the first instance() call adConfig is still null,
        // so no ids are added then.
        initOpenAD();

        popupAD = new PopupAD();

    }

    private PopupAD popupAD;

    private boolean configLoading = false;

    /**
     * configLoading is set before the request so instance() does not start a second one while this
     * one is pending.
     */
    private void fetchAdConfig() {
        configLoading = true;
        VolleyHttpTask.getInstance().getGdtAdConfig(new NetCallback<BaseHttpResponse<List<ADConfig.ADConfigItem>>>() {
            @Override
            public void OnSuccess(BaseHttpResponse<List<ADConfig.ADConfigItem>> result) {
                KPLog.d(TAG, GsonUtils.toJson(result));

                ADConfig config = new ADConfig();
                // The response list becomes the whole config; appId keeps its default value.
                config.adList = result.getData();

                adConfig = adConfigPref = config; // 服务配置优先

                adSPUtils.put(KEY_AD_CONFIG, GsonUtils.toJson(adConfig)); // 保存配置到本地
                sInstance.configLoading = false;

                // Posted after adConfig is set and saved, so subscribers read the new config.
                EventBus.getDefault().post(new GdtAdUpdateEvent());
            }

            @Override
            public void OnError(RestfulError error) {
                // One specific error code is handled as a successful reply with an empty list:
                // adConfig becomes non-null with no entries, so canShowAD returns false for every
                // id and instance() stops refetching.
                if(error != null && StringUtils.equals("10403", error.getCode())){
                    BaseHttpResponse<List<ADConfig.ADConfigItem>> result = new BaseHttpResponse<>();
                    result.setCode(Integer.parseInt(error.getCode()));
                    result.setCodeStatus(error.getCodeStatus());
                    result.setData(Collections.<ADConfig.ADConfigItem>emptyList());
                    OnSuccess(result);
                }else {
                    sInstance.configLoading = false;
                    KPLog.d(TAG, String.format("获取广告配置失败：%s", error.toString()));
                }
            }
        });
    }

    /**
     * Loads the saved records lazily, then clears them when their date differs from today's
     * yyyy-MM-dd string, so counts reset at the first check after the date changes; the cleared
     * state is written back only by the next onADShowed.
     */
    private void checkAdShowRecords(){
        // 新一天重新计算展示记录
        if(adShowRecords == null){
            adShowRecords = GsonUtils.fromJson(adSPUtils.getString(KEY_AD_RECORDS, "{}"), ADShowRecords.class);
        }

        // Locale.US keeps the formatted date in ASCII digits whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String todayStr = TimeUtils.getNowString(sdf);
        if(!StringUtils.equals(adShowRecords.getDate(), todayStr)){
           adShowRecords.setDate(todayStr);
           adShowRecords.clear();
        }
    }

    private void initOpenAD() {
        if(adConfig != null){
            sOpenADPosSet.add(adConfig.getSplashPosId());
            sOpenADPosSet.add(adConfig.getDiscoverListPosId());
            sOpenADPosSet.add(adConfig.getHomePageBannerPosId());
        }
    }

    // ------------------------------------- 公共方法 -------------------------------------

    public List<String> getRequiredPermissions() {
        String[] permsReq = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        return Arrays.asList(permsReq);
    }

    public boolean isPermissionMustGranted() {
        return false;
    }



    public void destroy() {
        if(popupAD != null){
            popupAD.destroy();
            popupAD = null;
        }
    }

    public ADConfig getAdConfig() {
        // Never returns null; callers get an empty config whose getters yield empty ids.
        return adConfig != null ? adConfig : new ADConfig();
    }

    public ADConfig getAdConfigPref() {
        return adConfigPref != null ? adConfigPref : new ADConfig();
    }

    public String getAppId() {
        // Always returns the constant, not the appId field of the loaded config.
        return ADConfig.APP_ID;
    }


    private boolean popupShowed = false;

    /**
     * popupShowed lives only in memory, so "once" means once per process; a prior showPopupAD call
     * also counts.
     */
    public void showPopupADOnlyOnce(){
        if(adConfig == null || popupAD == null){
            return;
        }

        if(!popupShowed  && canShowAD(adConfig.getPopupPosId())){
            popupShowed = true;
            popupAD.showAD();
        }
    }

    /**
     * Shows the popup whenever canShowAD allows, but still sets popupShowed, which blocks later
     * showPopupADOnlyOnce calls.
     */
    public void showPopupAD(){
        if(adConfig == null || popupAD == null){
            return;
        }

        if(canShowAD(adConfig.getPopupPosId())){
            popupShowed = true;
            popupAD.showAD();
        }
    }

    public void closeAD(String posId){
        sClosedADPosSet.add(posId);
    }

    private boolean isADClosed(String posId){
        return sClosedADPosSet.contains(posId);
    }

    /**
     * Checks run in order: blank id, closed this session, no config, unknown id, slot off, VIP
     * exemption, then daily cap. Example: with maxNum 3 and 3 shows recorded today it returns
     * false; maxNum 0 skips counting entirely.
     */
    public boolean canShowAD(String posId) {
        if(StringUtils.isTrimEmpty(posId)){
            return false;
        }

        if(isADClosed(posId)){
            return false;
        }

        ADConfig config;
        if(adConfig != null){
            config = adConfig;
        } else{
            config = adConfigPref;
        }
        if(config == null){
            return false;
        }

        ADConfig.ADConfigItem configItem = config.getAdByPosId(posId);
        if(configItem == null){
            return false;
        }
        if(!configItem.isOpen()){
            return false;
        }
        if(configItem.isVipFree() && BabyTingLoginManager.getInstance().isValidVipNew()){
            return false;
        }
        if(configItem.maxNum != 0){
            // Covers processes where init returned early and left the records unloaded.
            if(adShowRecords == null){
                checkAdShowRecords();
            }
            int showCount = adShowRecords.getShowCount(posId);
            if(showCount >= configItem.maxNum){
                KPLog.d(TAG, String.format("%s 已达到最大单日次数", posId));
                return false;
            }
        }

        return true;
    }

    public boolean shouldAlwaysCheckPermission() {
        return false;
    }

    /**
     * Each call adds one display and saves the whole record set as JSON, so the count persists if
     * the process dies.
     */
    public void onADShowed(String posId) {
        if(adShowRecords == null){
            checkAdShowRecords();
        }
        adShowRecords.addRecord(posId);
        adSPUtils.put(KEY_AD_RECORDS, GsonUtils.toJson(adShowRecords));

        KPLog.i(TAG, adSPUtils.getString("key_ad_records"));
    }

    /**
     * The return value says whether loading was started, not whether an ad arrived; results come
     * later through the listener given to the ad object.
     */
    public boolean loadAD(String posId, NativeExpressAD nativeExpressAD, int adCount) {
        KPLog.i(TAG, String.format("load ad : %s", posId));
        if(nativeExpressAD == null){
            return false;
        }

        if(canShowAD(posId)){
            nativeExpressAD.loadAD(adCount);
            return true;
        }

        return false;
    }

    /**
     * Fetching and showing the splash happen in one call, into the given container.
     */
    public boolean loadAD(String posId, SplashAD splashAD, ViewGroup container) {
        if(splashAD == null){
            return false;
        }

        if(canShowAD(posId)){
            splashAD.fetchAndShowIn(container);
            return true;
        }

        return false;
    }

    public boolean loadAD(String posId, UnifiedBannerView bannerView) {
        if(bannerView == null){
            return false;
        }
        if(canShowAD(posId)){
            bannerView.loadAD();
            return true;
        }

        return false;
    }

}
