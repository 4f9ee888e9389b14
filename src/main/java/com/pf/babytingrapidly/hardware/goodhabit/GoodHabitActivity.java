/*
 * Main good-habit screen: a list where each category header is followed by its guides. It is built
 * first from the stored categories and guides and then refreshed from the server when online. Rows
 * are drawn by GuideListAdapter, which shares dataList. Tapping a guide row sends a report and
 * opens CustomGuideActivity with that guide as a serialized extra. Action 11 is reported as
 * started in onCreate and stopped in onDestroy.
 */
package com.pf.babytingrapidly.hardware.goodhabit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.hardware.database.GHCategoryEntity;
import com.pf.babytingrapidly.hardware.database.GHCustomGuideEntity;
import com.pf.babytingrapidly.hardware.jce.RequestGetCustomGuideList;
import com.pf.babytingrapidly.hardware.ui.HardwareActivity;
import com.pf.babytingrapidly.report.MMReport;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好习惯主页面
 */
public class GoodHabitActivity extends HardwareActivity implements AdapterView.OnItemClickListener{

    private ListView listView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hardware_good_habit_activity);

        setTitle(R.string.hardware_goodhabit_name_text);

        initList();

        // 统计
        MMReport.onActionCreate(11);
        // Action id 11 is opened here and closed by onActionStop(11) in onDestroy, so the two ids
        // must match.
        MMReport.onActionStart(11);
        UmengReport.onEvent("58008");
    }


    private void initList(){
        // Any exception during setup is caught and dropped. The list then stays empty or half
        // filled, and no message is shown.
        try {
            dataList = new ArrayList<Entity>();
            listView = (ListView) findViewById(R.id.upperList);
            // The adapter receives the same dataList object, so adding to dataList and calling
            // notifyDataSetChanged updates the rows.
            adapter = new GuideListAdapter(this, dataList);
            listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            List<GHCategoryEntity> s = (List<GHCategoryEntity>) EntityManager.getInstance().findAll(GHCategoryEntity.class);
            List<GHCustomGuideEntity> l = (List<GHCustomGuideEntity>) EntityManager.getInstance().findAll(GHCustomGuideEntity.class);

            // Only null is tested here. Empty lists still take this branch, so with no stored rows
            // the list stays empty and the server is asked only when online, with no toast.
            if (s != null && l != null) {
                // 数据库中使用已有数据
                HashMap<Long, ArrayList<Entity>> maps = new HashMap<Long, ArrayList<Entity>>();
                for (GHCustomGuideEntity g : l){
                    if(!maps.containsKey(g.categoryID)){
                        maps.put(g.categoryID, new ArrayList<Entity>());
                    }
                    maps.get(g.categoryID).add(g);
                }
                // For categories A (id 1) and B (id 2), with guide g1 in category 2 and g2 in
                // category 1, the rows become A, g2, B, g1. A guide whose categoryID matches no
                // category is never added.
                for(GHCategoryEntity _s : s){
                    dataList.add(_s);
                    ArrayList<Entity> guides = maps.get(Long.valueOf(_s.categoryId));
                    if (guides != null) {
                        dataList.addAll(guides);
                    }
                }

                adapter.notifyDataSetChanged();

                if (NetUtils.isNetConnected()) {
                    // Stored data is already shown; this asks the server for newer data while
                    // online.
                    requesFromServer("getCustomGuideList");
                }
            } else {
                // 从服务器加载
                JceTimeStampSql.getInstance().delete("machine", "getCustomGuideList");
                if (NetUtils.isNetConnected()) {
                    requesFromServer("getCustomGuideList");
                } else {
                    // 网络错误
                    ToastUtil.showToast(R.string.hardware_tip_no_net);
                }
            }
        } catch (Exception e){}
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 统计
        MMReport.onActionStop(11);
    }

    @Override
    protected void initRequest(long timestamp) {
        // Builds the guide list request for the given timestamp.
        request = new RequestGetCustomGuideList(timestamp);
    }

    @Override
    protected void onResponse(ArrayList<Entity> entitys) {
        super.onResponse(entitys);
        dismissLoadingDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only GHCustomGuideEntity rows open a detail screen. Category header rows fall through
        // and do nothing.
        Object obj = parent.getItemAtPosition(position);

        if(obj instanceof GHCustomGuideEntity){
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("COI", String.valueOf(((GHCustomGuideEntity)obj).customGuideId));
            map.put("CON", ((GHCustomGuideEntity)obj).customGuideName);
            UmengReport.onEvent("discovery_miao_xiguan_column", map);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(this, CustomGuideActivity.class);
            // CustomGuideActivity reads this value back with the same key. The entity must be
            // Serializable, or this cast throws.
            bundle.putSerializable(CustomGuideActivity.EXTRA_GUIDE, (Serializable) obj);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
