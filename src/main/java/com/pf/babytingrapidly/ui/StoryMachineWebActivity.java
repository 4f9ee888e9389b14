/*
 * Opens a web page for the story machine, whose address comes from shared preferences with a
 * built-in fallback. It replaces the navigation bar's right button with one that leaves the page
 * and opens the story machine screen through an app link.
 */
package com.pf.babytingrapidly.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pf.babytingrapidly.report.MMReport;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

public class StoryMachineWebActivity extends WebviewActivity implements UmengReport.UmengPage{

	private static final String PAGE_NAME = "小苗苗故事机主页";

	public static void start(Context context) {
		// The stored value replaces the fallback address whenever the key is set.
		String url = SharedPreferencesUtil.getString("key_miaomiao_store_url", "http://storymachine.example/m_index.html");
		Intent intent = new Intent(context, StoryMachineWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "小苗苗");
		context.startActivity(intent);
	}

	@Override
	protected void initNavRightBtn(TextView rightBtn) {
		rightBtn.setText("先去体验");
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This page is finished first; the link is then handled and the two report events
				// are sent.
				finish();
				Uri uri = Uri.parse("babytingrapidly://storymachine?direct=true");
				BabytingAction.onAction(uri, StoryMachineWebActivity.this, getPageName());
				UmengReport.onEvent("58004");
				MMReport.onAction(3);
			}
		});
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}
}
