/*
 * Displays one of three agreement texts, chosen by the int extra "protocal", rendering its string
 * resource as HTML. The indices of mProtocolNames and mProtocolResIds line up with the three
 * public constants.
 */
package com.pf.babytingrapidly.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;

public class ProtocolActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage {

    public static final int BABYTING_SOFTWARE_SERVICE_PROTOCOL = 0;
    public static final int BABYSHOW_DISCLAIMER = 1;
    public static final int BABYSHOW_GAME_SERVICE_PROTOCOL = 2;

    private String[] mProtocolNames = new String[]{"宝贝听听软件许可及服务协议", "企鹅秀免责声明", "企鹅秀参赛服务条款"};
    private int[] mProtocolResIds = new int[]{R.string.clause_info, R.string.babyvoice_clause, R.string.lawinfo_html_text};
    /**
     * Stays -1 when no extra is given, which selects the generic title in onCreate and
     * getPageName.
     */
    public int mProtocol = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocal);
        TextView textview = (TextView) findViewById(R.id.c_LawInfo);

        mProtocol = getIntent().getIntExtra("protocal", -1);
        // Any value of 0 or more is used directly as an array index, so only 0, 1 and 2 are valid.
        if (mProtocol >= 0) {
            setTitle(mProtocolNames[mProtocol]);
            textview.setText(Html.fromHtml(getResources().getText(mProtocolResIds[mProtocol]).toString()));
        } else {
            setTitle("协议");
        }
    }

    @Override
    public String getPageName() {
        return mProtocol >= 0 ? mProtocolNames[mProtocol] : "协议";
    }

}
