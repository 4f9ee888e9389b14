/*
 * Ranks home-screen category items by how often the user's recent story plays fell into each
 * category. init samples the last mStatsCount played stories from the database and tallies them
 * per category id into mCountMap. sortCategoryList then reorders only the category entries of a
 * home list by those tallies and leaves every other entry in place. The first sort in a process
 * also sends the resulting order as an operation-stat report. init must run before
 * sortCategoryList, because an empty tally map makes sorting a no-op.
 */
package com.pf.babytingrapidly.ui.controller;

import KP.SOSItem;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.stat.RequestReportOperationStat;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryOptimizer {

    private static final String TAG = "CategoryOptimizer";

    private static final boolean DEBUG = AppSetting.IS_DEBUG;

    private static CategoryOptimizer instance;

    /**
     * Sample size used when nothing is saved and by resetStatsCount: 10 in debug builds, 70
     * otherwise.
     */
    private static final int DEFAULT_STATS_COUNT = DEBUG ? 10 : 70;
    /**
     * Loaded by init from preferences; it sets both how many history entries are sampled and how
     * many StoryPlayHistoryController keeps.
     */
    private int mStatsCount;

    /**
     * Category id to play count, filled by init and read by the comparator in sortCategoryList; an
     * empty map means no reordering.
     */
    private SparseIntArray mCountMap = new SparseIntArray();
    /**
     * Event id put on the single report of the optimized order.
     */
    private static final int REPORT_OPTIMIZED_LIST = 4;

    /**
     * Becomes true once a report request is queued; the error callback sets it back to false so a
     * later sort retries.
     */
    private boolean isReported = false;

    private CategoryOptimizer() {

    }

    public static CategoryOptimizer getInstance() {
        if (instance == null) {
            synchronized (CategoryOptimizer.class) {
                if (instance == null) {
                    instance = new CategoryOptimizer();
                }
            }
        }
        return instance;
    }

    public void init() {
        log("init");
        // New users return before anything is counted, so the map stays empty and sortCategoryList
        // leaves lists untouched.
        if (UserAnalysis.isNewUser()) {
            log("init end. is new user");
            return;
        }
        mStatsCount = SharedPreferencesUtil.getInt(
                "key_category_optimizer_stats_count",
                DEFAULT_STATS_COUNT);
        // Keeps the play history at least as long as the sample that init and later calls need.
        StoryPlayHistoryController.getInstance().setMaxKeepCount(mStatsCount);
        log("mStatsCount:" + mStatsCount);
        // A saved count of zero or less switches the feature off.
        if (mStatsCount < 1) {
            log("init end. stats count <1");
            return;
        }
        ArrayList<Integer> categoryIdList = null;
        // A failing query is swallowed and leaves the list null, which takes the early return
        // below.
        try {
            categoryIdList = StorySql.getInstance().findHistoryStoryCategory(
                    mStatsCount);
        } catch (Exception e) {
        }
        if (DEBUG) {
            log("history story categoryId list:" + categoryIdList);
        }
        // The history must hold a full sample: with a count of 70, 69 played stories give no
        // ranking at all.
        if (categoryIdList == null
                || categoryIdList.size() < mStatsCount) {
            log("init end. categoryId less than stats count. "
                    + (categoryIdList == null ? 0 : categoryIdList.size()));
            return;
        }
        int validCount = 0;
        Integer count;
        // Only positive ids are tallied; for example [3, 0, 3, 5] gives {3:2, 5:1} and a
        // validCount of 3.
        for (Integer id : categoryIdList) {
            if (id > 0) {
                count = mCountMap.get(id);
                mCountMap.put(id, count == null ? 1 : count + 1);
                validCount++;
            }
        }
        UmengReport.onEvent("00016",
                validCount);
        if (DEBUG) {
            log("valid count:" + validCount + "/" + mStatsCount);
            log("countmap:size:" + mCountMap.size() + " map: "
                    + printSparseIntArray(mCountMap));
        }
        log("init end.");
    }

    /**
     * Saves the new size and applies it to the history cap at once, but mCountMap is not rebuilt;
     * the new size is sampled on the next init.
     */
    public void updateStatsCount(int count) {
        log("upateStatsCount" + count);
        mStatsCount = count;
        StoryPlayHistoryController.getInstance().setMaxKeepCount(count);
        SharedPreferencesUtil.putInt(
                "key_category_optimizer_stats_count", count);
    }

    public void resetStatsCount() {
        updateStatsCount(DEFAULT_STATS_COUNT);
    }

    public void sortCategoryList(ArrayList<HomeItem> homeItems) {
        log("sortCategoryList");
        if (mCountMap.size() == 0 || homeItems == null || homeItems.isEmpty()) {
            return;
        }

        ArrayList<Pair<Integer, HomeItem>> list = new ArrayList<Pair<Integer, HomeItem>>();
        int count = homeItems.size();
        HomeItem item;
        // Collects the category entries in their current order, paired with their ids for the
        // comparator.
        for (int i = 0; i < count; i++) {
            item = homeItems.get(i);
            if (item.categoryId > 0) {
                list.add(new Pair<Integer, HomeItem>(item.categoryId, item));
            }
        }
        if (DEBUG) {
            log("categorylist before sort: " + printCategoryList(list));
        }
        if (list.isEmpty()) {
            return;
        }
        // Sorts by descending tally. Ids missing from the map read as 0 and sink to the end, and
        // because Collections.sort is stable, equal tallies keep their original relative order.
        Collections.sort(list, new Comparator<Pair<Integer, HomeItem>>() {

            @Override
            public int compare(Pair<Integer, HomeItem> lhs,
                    Pair<Integer, HomeItem> rhs) {
                return mCountMap.get(rhs.first) - mCountMap.get(lhs.first);
            }

        });
        if (DEBUG) {
            log("categorylist after sort: " + printCategoryList(list));
        }
        // Writes the sorted items back only into slots that held category entries. For example,
        // [A(cat 3), Banner(0), B(cat 5)] with tallies {5:4, 3:1} becomes [B, Banner, A].
        int j = 0;
        count = homeItems.size();
        for (int i = 0; i < count; i++) {
            item = homeItems.get(i);
            if (item.categoryId > 0) {
                homeItems.set(i, list.get(j).second);
                j++;
            }
        }
        if (!isReported) {
            isReported = reportOptimizedCategoryList(list);
        }
    }

    /**
     * Serializes the ids as {"list":[...]} and sends them asynchronously as one stat item; it
     * returns true once the request is queued, not when it succeeds.
     */
    private boolean reportOptimizedCategoryList(
            ArrayList<Pair<Integer, HomeItem>> list) {
        log("reportOptimizedCategoryList");
        if (list == null) {
            return false;
        }
        String valueStr = null;
        try {
            JSONObject result = new JSONObject();
            JSONArray array = new JSONArray();
            for (Pair<Integer, HomeItem> item : list) {
                array.put(item.second.categoryId);
            }
            result.put("list", array);
            valueStr = result.toString();
        } catch (JSONException e) {
        }
        log(valueStr);
        if (TextUtils.isEmpty(valueStr)) {
            return false;
        }
        ArrayList<SOSItem> sosList = new ArrayList<SOSItem>();
        SOSItem item = new SOSItem();
        item.uEventID = REPORT_OPTIMIZED_LIST;
        // The stamp is in whole seconds.
        item.uStamp = System.currentTimeMillis() / 1000;
        item.sValue = valueStr;
        sosList.add(item);
        RequestReportOperationStat request = new RequestReportOperationStat(
                sosList);
        request.setOnResponseListener(new ResponseListener() {

            @Override
            public void onResponseError(int errorCode, String errorMessage,
                    Object aRespnoseData) {
                isReported = false;
                log("report failed");
            }

            @Override
            public void onResponse(Object... response) {
                log("report success");
            }
        });
        request.excuteAsync();
        return true;
    }

    /**
     * Debug-log helpers that render "id:title, " pairs and "key:count, " pairs.
     */
    private static String printCategoryList(
            ArrayList<Pair<Integer, HomeItem>> list) {
        StringBuffer logStr = new StringBuffer();
        for (Pair<Integer, HomeItem> item : list) {
            logStr.append(item.first);
            logStr.append(":");
            logStr.append(item.second.title);
            logStr.append(", ");
        }
        return logStr.toString();
    }

    private static String printSparseIntArray(SparseIntArray array) {
        StringBuffer logStr = new StringBuffer();
        int count = array.size();
        int key = 0;
        for (int i = 0; i < count; i++) {
            key = array.keyAt(i);
            logStr.append(key);
            logStr.append(":");
            logStr.append(array.get(key));
            logStr.append(", ");
        }
        return logStr.toString();
    }

    private static void log(Object msg) {
        if (DEBUG) {
            Log.d(TAG, msg + "");
        }
    }
}
