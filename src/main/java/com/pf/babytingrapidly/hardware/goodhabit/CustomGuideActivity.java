/*
 * Shows the stories of one custom guide, which the caller passes as a serialized
 * GHCustomGuideEntity in the intent. The guide fills the title, and initTopView fills the top
 * banner with its image, background colour and description. The list is filled from stored
 * CGStoryEntity rows for that guide. If none are stored, the stored timestamp for the request key
 * is dropped and the server is asked. The inherited dataList, adapter and request fields are set
 * here and read by the inherited request flow. A single TipSoundPool is shared with
 * StoryListAdapte, and finish and onDestroy stop its long audio.
 */
package com.pf.babytingrapidly.hardware.goodhabit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.hardware.common.utils.TipSoundPool;
import com.pf.babytingrapidly.hardware.database.CGStoryEntity;
import com.pf.babytingrapidly.hardware.database.GHCustomGuideEntity;
import com.pf.babytingrapidly.hardware.jce.RequestGetCGStoryList;
import com.pf.babytingrapidly.hardware.ui.HardwareActivity;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 好习惯故事guide页面
 */
public class CustomGuideActivity extends HardwareActivity {

    /**
     * Key under which GoodHabitActivity stores the guide it wants shown.
     */
    public final static String EXTRA_GUIDE = "extra_guide";

    private ListView listView = null;
    private GHCustomGuideEntity guideEntity = null;
    private TipSoundPool mSoundPool = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hardware_guide_activity);

        // Nothing is checked here, so the intent must carry extras with a GHCustomGuideEntity
        // under EXTRA_GUIDE. Every later step reads guideEntity.
        guideEntity = (GHCustomGuideEntity) getIntent().getExtras().getSerializable(EXTRA_GUIDE);

        // Created before initList because the adapter is constructed with this pool and plays
        // story audio through it.
        mSoundPool = new TipSoundPool();

        String title = guideEntity.customGuideName;

        setTitle(title);
        setTitleColor(0xFF757575);

        initList();
        initTopView();
    }

    private void initList(){
        // Created in onCreate because onResume and onResponseError read its size, and both can run
        // only after onCreate.
        dataList = new ArrayList<Entity>();
        listView = (ListView) findViewById(R.id.soundList);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // The adapter keeps this same list object, so entries added to dataList appear after
        // notifyDataSetChanged.
        adapter = new StoryListAdapte(this, dataList, mSoundPool);
        ((StoryListAdapte)adapter).setHabbitName(guideEntity.customGuideName);
        listView.setAdapter(adapter);

        // Stories stored for this guide, matched on cgGuideId; the id becomes a string for the
        // selection argument.
        List<Entity> list = (List<Entity>) EntityManager.getInstance().findByCondition(CGStoryEntity.class, "cgGuideId = ?", new String[]{guideEntity.customGuideId + ""});
        if (list != null && list.size() > 0) {
            // 数据库中使用已有数据
            dataList.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // 从服务器加载
            JceTimeStampSql.getInstance().delete("machine", "getCGStoryList", guideEntity.getUnique() + "");
            if (NetUtils.isNetConnected()) {
                requesFromServer("machine", "getCGStoryList", guideEntity.getUnique() + "");
            } else {
                // 网络错误
                ToastUtil.showToast(R.string.hardware_tip_no_net);
            }
        }
    }

    private void initTopView(){
        ImageView image = (ImageView) findViewById(R.id.imageLeft);
        ImageLoader.getInstance().displayImage(guideEntity.customGuidePicUrl, image);
        View bar = findViewById(R.id.imageBar);
        // ORing in 0xFF000000 sets the alpha byte to full, so a backColor of 0x336699 is drawn as
        // the opaque colour 0xFF336699.
        bar.setBackgroundColor(0xFF000000 | guideEntity.backColor);
        TextView des = (TextView) findViewById(R.id.descriptionRight);
        des.setText(guideEntity.customGuideDepict);
    }

    @Override
    public void finish() {
        super.finish();
        // Playback stops as soon as the screen starts closing rather than waiting for onDestroy.
        mSoundPool.stopLongAudio();
    }

    @Override
    public void onDestroy() {
        ((StoryListAdapte) adapter).destroy();

        if(mSoundPool != null){
            mSoundPool.stopLongAudio();
            mSoundPool.releaseLongAudio();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown only when nothing is listed and there is no network. Tapping retries with the same
        // request key initList uses.
        if (dataList.size() == 0 && !NetUtils.isNetConnected()) {
            showAlertView("当前无网络,请点击屏幕刷新.或者去听听本地故事吧！", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requesFromServer("machine", "getCGStoryList", guideEntity.getUnique() + "");
                }
            });
        }
    }

    @Override
    protected void initRequest(long timestamp) {
        super.initRequest(timestamp);
        // The request asks for this guide's stories by customGuideId, starting from the given
        // timestamp.
        request = new RequestGetCGStoryList(timestamp, guideEntity.customGuideId);
    }

    @Override
    protected void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
        super.onResponseError(errorCode, errorMessage, aRespnoseData);
        // When stored stories are already shown, an error leaves them in place and shows no alert.
        if (dataList.size() == 0) {
            showAlertView("网络错误,请点击屏幕刷新.或者去听听本地故事吧！", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requesFromServer("machine", "getCGStoryList", guideEntity.getUnique() + "");
                }
            });
        }
    }

    @Override
    protected void onResponse(ArrayList<Entity> entitys) {
        super.onResponse(entitys);
        dismissLoadingDialog();
    }
}
