/*
 * Records user-behaviour statistics locally and uploads them in batches. The on* methods only
 * write through WSDReportDB (click actions, album visit paths and module clicks). The report*
 * methods read those stores, build JSON payloads made of a "time" and a semicolon-joined "data"
 * string, and send them with kunpeng request objects. Stored data is cleared only in each
 * request's success callback, so an upload that fails keeps its data for a later call. Played
 * story ids come instead from a list saved in SharedPreferences under "upload_play_story", and
 * reportAll starts the four uploads one after another.
 */
package com.pf.babytingrapidly.report.wsd;

import android.util.Log;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandlerEx;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.kunpeng.RequestAlbumClickReport;
import com.pf.babytingrapidly.net.http.kunpeng.RequestAudioReport;
import com.pf.babytingrapidly.net.http.kunpeng.RequestClickReport;
import com.pf.babytingrapidly.net.http.kunpeng.RequestModuleClickReport;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSDReport {

    /**
     * Click types passed to onEventAlbumVisitPath. WSDReportDB.insertVisitPath raises the "click"
     * counter for 1 and the "pay" counter for 2. Any other value raises neither counter, and a new
     * path then starts with both at 0.
     */
    public static final int VISIT_PATH_TYPE_CLICK = 1;
    public static final int VISIT_PATH_TYPE_PAY = 2;


    /**
     * 同步所有数据
     */
    public static void reportAll() {

        // Runs play data, album visit paths, click actions and module clicks in that order, and
        // each one builds and sends its own request.
        reportAudioPlayData();

        reportAlbumVisitPathData();

        reportActionData();

        reportModuleClickReport();
    }

    /**
     * Deduplicates in place through a HashSet, then returns the same list, or null for null input.
     * The list keeps one copy of each id, but its order is no longer kept; for example [5, 3, 5]
     * becomes [5, 3] or [3, 5].
     */
    private static ArrayList<Long> removeDuplicate(ArrayList<Long> arlList) {
        if(arlList == null) {
            return null;
        }
        HashSet h = new HashSet(arlList);
        arlList.clear();
        arlList.addAll(h);
        return arlList;
    }

    /**
     * 上报播放数据
     */
    public static void reportAudioPlayData() {
        try {
            // Nothing is sent when the saved list is missing or empty.
            ArrayList<Long> lists = (ArrayList<Long>) SharedPreferencesUtil.getObj("upload_play_story");
            if(lists == null || lists.size() == 0) return;
            // Ensures each story appears at most once in the data string, even if it was saved
            // several times.
            lists = removeDuplicate(lists);
            JSONArray jsonArray = new JSONArray();
            StringBuffer reportData = new StringBuffer();
            for (int i = 0; i < lists.size(); i++) {
                Story s = StorySql.getInstance().findStoryById(lists.get(i));
                // Builds "storyId:playMaxTime;" for each story, e.g. ids 7 and 9 give
                // "7:120;9:45;". A story id with no row here is skipped.
                if (s == null) {
                    continue;
                }
                reportData.append(s.storyId).append(":").append(s.playMaxTime).append(";");
            }
            // One entry dated today (yyyy-MM-dd) carries every story. If all ids were skipped,
            // "data" is an empty string but the request is still sent.
            JSONObject jsonObject = new JSONObject();
            Date date = new Date();
            jsonObject.put("time", new SimpleDateFormat("yyyy-MM-dd").format(date));
            jsonObject.put("data", reportData.toString());
            jsonArray.put(jsonObject);
            RequestAudioReport audioReport = new RequestAudioReport(jsonArray);
            audioReport.setOnResponseListener(new ResponseListener() {
                @Override
                public void onResponse(Object... objs) {
                    try {
                        // On success the saved list is replaced with null, so the next call
                        // returns early until new plays are saved.
                        SharedPreferencesUtil.saveObj("upload_play_story", null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    // On error the saved list stays, so the same ids are sent again on the next
                    // call.
                    KPLog.i("errorCode = " + errorCode + " errorMessage = " + errorMessage);
                }
            });
            audioReport.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报事件路径
     */
    public static void reportAlbumVisitPathData() {
        try {
            // The result is keyed by "albumId-albumName", and each value maps visit paths to
            // {click, pay} counts. An empty object means no album has been recorded, so no request
            // is made.
            JSONObject jsonObject = WSDReportDB.queryALbumVisitPath();
            if (jsonObject.keys().hasNext()) {
                KPLog.i("reportAlbumVisitPathData", jsonObject.toString());
                RequestAlbumClickReport requestAlbumClickReport = new RequestAlbumClickReport(jsonObject);
                requestAlbumClickReport.setOnResponseListener(new ResponseListener() {
                    @Override
                    public void onResponse(Object... response) {
                        Log.e("sjl", "路径上报成功");
                        // Success empties the table but keeps it, so counts restart from zero for
                        // later events.
                        WSDReportDB.deleteTable(WSDReportDB.VISIT_PATH_REPORT);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                        Log.e("sjl", "路径上报失败");
                        // Failure leaves the rows, so the same counts are sent again, plus any
                        // added meanwhile.
                        KPLog.i("errorCode = " + errorCode + " errorMessage = " + errorMessage);
                    }
                });
                requestAlbumClickReport.execute();
            }
        } catch (Exception e) {
            KPLog.e("reportAlbumVisitPathData error");
            e.printStackTrace();
        }
    }

    /**
     * 事件上报
     */
    public static void onEvent(String actionId) {
        // Only raises this action's count in today's click table; nothing is sent until
        // reportActionData runs.
        WSDReportDB.insertClickAction(actionId);
    }

    /**
     * 上报专辑访问路径
     */
    public static void onEventAlbumVisitPath(long albumId, String albumName, String eventId, int clickType) {
        // Counts eventId as one visit path under this album, and clickType chooses which counter
        // rises. Database errors are logged and swallowed, so callers never see them.
        try {
            WSDReportDB.insertVisitPath(albumId, albumName, eventId, clickType);
        } catch (Exception e) {
            KPLog.e("onEventAlbumVisitPath error");
            e.printStackTrace();
        }
    }

    /**
     * 上报模块数据
     */
    public static void onModuleClick(ReportModule module, long first, long second) {
        // Locale.US keeps %d digits in ASCII whatever the device locale is. For example, first 12
        // and second 3 give the label "12_3".
        String label = String.format(Locale.US, "%d_%d", first, second);
        onModuleClick(module, label);
    }

    public static void onModuleClick(ReportModule module, String first, long second, long third) {
        // For example, ("tab", 4, 9) gives the label "tab_4_9".
        String label = String.format(Locale.US, "%s_%d_%d", first, second, third);
        onModuleClick(module, label);
    }


    public static void onModuleClick(ReportModule module, long first, long second, long third) {
        // For example, (1, 2, 3) gives the label "1_2_3".
        String label = String.format(Locale.US, "%d_%d_%d", first, second, third);
        onModuleClick(module, label);
    }

    public static void onModuleClick(ReportModule module, long first, long second, String third) {
        // For example, (7, 8, "x") gives the label "7_8_x".
        String label = String.format(Locale.US, "%d_%d_%s", first, second, third);
        onModuleClick(module, label);
    }


    public static void onModuleClick(ReportModule module, String label) {
        // An equal module and label pair shares one row whose count rises. The write runs on a
        // background thread, so the row may not be updated yet when this returns.
        WSDReportDB.insertModuleClick(module, label);
    }


    /**
     * 模块点击数据上报
     */
    public static void reportModuleClickReport() {

        try {
            // Rows come back grouped by module type, and one request is sent per type with the
            // type passed to the request.
            Map<String, List<ModuleClickReport>> map = WSDReportDB.queryModuleClickReport();
            for (Map.Entry<String, List<ModuleClickReport>> entry : map.entrySet()) {
                String type = entry.getKey();
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonArray.put(jsonObject);
                Date date = new Date();
                // Every group carries today's date, whatever day its clicks were recorded.
                jsonObject.put("time", new SimpleDateFormat("yyyy-MM-dd").format(date));
                StringBuilder sb = new StringBuilder();
                for (ModuleClickReport report : entry.getValue()) {
                    // Each stored report is turned into text by its own toString and ended with
                    // ";".
                    sb.append(report.toString());
                    sb.append(";");
                }
                jsonObject.put("data", sb.toString());
                RequestModuleClickReport requestModuleClickReport = new RequestModuleClickReport(type, jsonArray);

                // Captured so the success callback deletes exactly the rows this request carried,
                // by their _id values. Rows first inserted after the query are not in the list and
                // survive for the next run.
                final Map.Entry<String, List<ModuleClickReport>> finalEntry = entry;
                requestModuleClickReport.setOnResponseListener(new ResponseHandlerEx<Object>() {
                    @Override
                    public void onResult() {

                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {

                    }

                    @Override
                    public void onSuccess(Object aResult) {
                        WSDReportDB.clearModuleClickReport(finalEntry.getValue());
                    }
                });
                requestModuleClickReport.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 行为数据上报
     */
    public static void reportActionData() {
        // Each table named "ClickReport" plus a yyyy_MM_dd date holds one day's counts. Each
        // non-empty table becomes one JSON entry, and all days go out in a single request.
        ArrayList<String> tableNames = WSDReportDB.queryAllClickActionTable();
        JSONArray jsonArray = new JSONArray();
        try {
            for (final String tableName : tableNames) {
                // Re-checks the prefix, since the list comes from every name in sqlite_master that
                // starts with it.
                if (tableName.startsWith(WSDReportDB.CLICK_REPORT)) {
                    ArrayList<ClickReport> clickReportDatas = WSDReportDB.queryClickAction(tableName);
                    if (clickReportDatas == null || clickReportDatas.size() == 0) {
                        continue;
                    }
                    StringBuffer reportData = new StringBuffer();
                    for (ClickReport clickReport : clickReportDatas) {
                        reportData.append(clickReport.actionId).append(":").append(clickReport.count).append(";");
                    }
                    JSONObject jsonObject = new JSONObject();
                    // The date is rebuilt from the table name: the suffix after "ClickReport" in
                    // yyyy_MM_dd form becomes yyyy-MM-dd.
                    jsonObject.put("time", tableName.substring(WSDReportDB.CLICK_REPORT.length()).replaceAll("_", "-"));
                    jsonObject.put("data", reportData.toString());
                    jsonArray.put(jsonObject);
                }
            }
            // No request is made when every day table is empty.
            if (jsonArray.length() == 0) {
                return;
            }
            RequestClickReport clickReport = new RequestClickReport(jsonArray, 0);
            clickReport.setOnResponseListener(new ResponseListener() {
                @Override
                public void onResponse(Object... objs) {
                    // today's table is emptied, older tables are dropped
                    for (String tableName : tableNames) {
                        // Today's table is found by its yyyy_MM_dd date in the name. tableNames is
                        // the full list from the start, so day tables that were skipped for being
                        // empty are cleared as well.
                        if (tableName.indexOf(WSDReportDB.getDate()) > -1) {
                            WSDReportDB.deleteTable(tableName);
                        } else {
                            WSDReportDB.dropTable(tableName);
                        }
                    }
                }

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    // On error no table is touched, so every day is sent again next time.
                    KPLog.i("errorCode = " + errorCode + " errorMessage = " + errorMessage);
                }
            });
            clickReport.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
