/*
 * Records baby show page events and uploads the counts that have built up. onEvent passes a time
 * string to WSDBabyShowDB, which bumps a counter in the current day's table.
 * reportBabyShowPageData reads every babyshow_page table, turns each non-empty one into a JSON
 * object, sends the array in a single RequestBabyShowPageReport, and clears the tables only after
 * a successful response. The database must already be open, through WSDBabyShowDB.init or an
 * earlier onEvent, before reporting.
 */
package com.pf.babytingrapidly.report.wsdbabyshow;

import android.util.Log;

import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.kunpeng.RequestBabyShowPageReport;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyShowReport {

	public static final int BABY_SHOW_PAGE_TIME = 1;

	public static void onEvent(String time) {
		WSDBabyShowDB.insertClickAction(time);
	}

	public static void reportBabyShowPageData() {
		// Final so the response callback cleans up exactly the tables that were read here, not
		// tables created later.
		final ArrayList<String> tableNames;
		tableNames = WSDBabyShowDB.queryAllClickActionTable();

		JSONArray jsonArray = new JSONArray();
		try {
			for (String tableName : tableNames) {
				if (tableName.startsWith(WSDBabyShowDB.BABYSHOW_PAGE)) {

					ArrayList<BabyShowePageReport> clickReportDatas = WSDBabyShowDB
							.queryClickAction(tableName);
					// Empty tables add no JSON entry, but they stay in tableNames, so they are
					// still cleared on success.
					if (clickReportDatas == null
							|| clickReportDatas.size() == 0)
						continue;

					// Builds time:times pairs ending in ';'. For example, rows ("10", 3) and
					// ("25", 1) give "10:3;25:1;", with a trailing separator.
					StringBuffer reportData = new StringBuffer();

					for (BabyShowePageReport clickReport : clickReportDatas) {
						reportData.append(clickReport.time);
						reportData.append(":");
						reportData.append(clickReport.times);
						reportData.append(";");
					}

					JSONObject jsonObject = new JSONObject();
					// Strips the prefix, leaving the yyyy_MM_dd suffix, and turns its underscores
					// into dashes, giving yyyy-MM-dd.
					jsonObject.put("time", tableName.substring(
							WSDBabyShowDB.BABYSHOW_PAGE.length()).replaceAll(
							"_", "-"));
					jsonObject.put("data", reportData.toString());
					jsonArray.put(jsonObject);
				}
			}

			// The request is sent even when jsonArray is empty, for example when every table had
			// no rows.
			RequestBabyShowPageReport clickReport = new RequestBabyShowPageReport(
					jsonArray);
			clickReport.setOnResponseListener(new ResponseListener() {

						@Override
						public void onResponse(Object... respnoseData) {
							// today's table is only emptied, older tables are dropped
							for (String tableName : tableNames) {
								// "Today" is getDate() at the moment the response arrives, so
								// after midnight the table read earlier counts as old and is
								// dropped; createTable recreates it on the next insert.
								if (tableName.indexOf(WSDBabyShowDB.getDate()) > -1) {
									WSDBabyShowDB.deleteTable(tableName);
								} else {
									WSDBabyShowDB.dropTable(tableName);
								}
							}
						}

						@Override
						public void onResponseError(int errorCode,
								String errorMessage, Object aRespnoseData) {
							// Nothing is deleted on error, so the same rows are read and sent
							// again on the next call.
							Log.e("sjl", "页面上报失败errorCode = " + errorCode
									+ " errorMessage = " + errorMessage);
							KPLog.i("errorCode = " + errorCode
									+ " errorMessage = " + errorMessage);
						}

					});
			clickReport.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
