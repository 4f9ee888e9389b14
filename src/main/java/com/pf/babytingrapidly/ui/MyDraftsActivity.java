/*
 * Shows the recorded stories kept on the device as a list, opens one for playback when tapped, and
 * offers a selection mode for deleting chosen recordings from the database and from disk. onCreate
 * runs initView, then initData (which loads and filters the stories and attaches the adapter),
 * then initListener. The activity and its inner adapter share userStoryList, and the adapter's row
 * positions index straight into it. The adapter's delStoryList holds the current selection, and it
 * is emptied whenever edit mode is switched on or off. The choose, cancel and delete controls
 * change their visibility in step with the adapter's edit flag.
 */
package com.pf.babytingrapidly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.UserPictureAlbum;
import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.database.sql.UserPictureAlbumSql;
import com.pf.babytingrapidly.database.sql.UserStorySql;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.InfoDialog;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的草稿，该页面是管理本地的录音，可播放，也可以删除
 */
public class MyDraftsActivity extends KPAbstractCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView img_back;
    /**
     * Rows come from this list, already filtered; it stays null if the query returned null, and
     * then the adapter reports zero items.
     */
    private List<UserStory> userStoryList;
    private MyAdapter myAdapter;
    private TextView tv_cancel, tv_choose, tv_del;
    private RelativeLayout rl_del, rltitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydrafts);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        userStoryList = new ArrayList<>();
        userStoryList = UserStorySql.getInstance().findAllByCtime();
        //复制封面，画本
        UserPictureAlbum albumCover = UserPictureAlbumSql.getInstance().findCover();

        if (userStoryList != null) {
            // Walks backwards so remove(i) never shifts a story not yet visited: with size 3,
            // removing index 2 and then 1 leaves index 0 in place.
            for (int i = userStoryList.size() -1 ; i>=0 ; i--) {
                UserStory userStory = userStoryList.get(i);
                //复制封面
                if (ObjectUtils.isEmpty(userStory.getCover())) {
                    // The cover is saved before the local check below, so stories that are then
                    // dropped from the list still get the cover written to the database.
                    userStory.setCover(albumCover);
                    UserStorySql.getInstance().update(userStory);
                }
                //移除非本地的故事
                if (userStory.isShareTypeNotLocal()) {
                    userStoryList.remove(i);
                }
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter();
        recyclerView.setAdapter(myAdapter);
    }

    private void initListener() {
        img_back.setOnClickListener(this);
        tv_choose.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        rl_del.setOnClickListener(this);
    }

    /**
     * Must run before initData and initListener, because both use the views found here.
     */
    private void initView() {
        rltitle = (RelativeLayout) findViewById(R.id.rl_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_drafts);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        tv_del = (TextView) findViewById(R.id.tv_del);
        rl_del = (RelativeLayout) findViewById(R.id.rl_del);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_del:
                // An empty selection only shows a toast; no confirmation dialog opens.
                if (myAdapter.getDelStoryList() == null || myAdapter.getDelStoryList().size() == 0) {
                    showToast("您没选择任何录音");
                    return;
                }
                BTAlertDialog dialog = new BTAlertDialog(MyDraftsActivity.this);
                dialog.setTitle("您确认要删除录音吗？");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("sjl", "需要删除的集合长度：" + myAdapter.getDelStoryList().size());
                        // For each selected story, the row position is found with indexOf before
                        // the story leaves the list; doing it the other way round would give -1
                        // and the wrong row would animate out.
                        for (int i = 0; i < myAdapter.getDelStoryList().size(); i++) {
                            UserStory userStory = myAdapter.getDelStoryList().get(i);
                            deleteLocal(userStory);
                            myAdapter.notifyItemRemoved(userStoryList.indexOf(userStory));
                            userStoryList.remove(userStory);
                        }

                        //等remove动画结束后，再延时更新UI
                        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
                        // This overload calls the listener once the running animations finish, or
                        // at once if none are running. The reset is then delayed by the remove
                        // duration plus 500 ms, so with a 120 ms duration it runs after 620 ms.
                        itemAnimator.isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                            @Override
                            public void onAnimationsFinished() {
                                KPLog.d("rp", "rv animation finished");
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Leaving edit mode also clears the selection, which has
                                        // stayed filled until now.
                                        myAdapter.isEditing(false);
                                        myAdapter.notifyDataSetChanged();
                                    }
                                }, recyclerView.getItemAnimator().getRemoveDuration() + 500);
                            }
                        });

                        // The title controls go back to normal mode at once, while the rows keep
                        // their checkboxes until the delayed reset.
                        rl_del.setVisibility(View.GONE);
                        tv_choose.setVisibility(View.VISIBLE);
                        tv_cancel.setVisibility(View.GONE);
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.show();
                break;
            case R.id.tv_cancel:
                rl_del.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                tv_choose.setVisibility(View.VISIBLE);

                // Clears the selection and rebinds every row, so the checkboxes hide and nothing
                // stays marked.
                myAdapter.isEditing(false);

                break;
            case R.id.tv_choose:
                // Edit mode only opens when there is at least one recording to select.
                if (userStoryList != null && userStoryList.size() > 0) {
                    rl_del.setVisibility(View.VISIBLE);
                    tv_cancel.setVisibility(View.VISIBLE);
                    tv_choose.setVisibility(View.GONE);

                    myAdapter.isEditing(true);

                }
                break;
        }
    }

    /**
     * The file is deleted only when the database row was removed. Each call shows its own toast,
     * so deleting three stories shows three toasts.
     */
    private void deleteLocal(UserStory userStory) {
        boolean isDelSuc = UserStorySql.getInstance().deleteByLocalId(userStory);
        if (isDelSuc) {
            userStory.deleteFile();
            showToast(R.string.delete_success);
        } else {
            showToast(R.string.delete_fail);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_pic;
        private TextView tv_name;
        private TextView tv_time;
        private CheckBox checkBox;
        private RelativeLayout rl_item;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            tv_name = (TextView) itemView.findViewById(R.id.audio_name);
            tv_time = (TextView) itemView.findViewById(R.id.audio_time);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        private boolean isEditing;
        /**
         * Holds the same UserStory objects as userStoryList; contains and remove go through
         * UserStory.equals.
         */
        private final List<UserStory> delStoryList = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MyDraftsActivity.this).inflate(R.layout.item_mydrafts, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            Log.e("sjl", "userStoryList:" + userStoryList);
            final UserStory userStory = userStoryList.get(position);
            // Checkbox visibility follows the edit flag, and the row click below relies on this.
            viewHolder.checkBox.setVisibility(isEditing ? View.VISIBLE : View.GONE);
            viewHolder.tv_name.setText(ObjectUtils.isEmpty(userStory.name) ? "未命名" : userStory.name);
            viewHolder.tv_time.setText(TimeUtil.getTimeStringWithMmin(userStory.getCTimeMillis()));
            //复用的ViewHolder仍带有旧的监听，先移除再设置选中状态
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            // Checked state comes from the selection, so a recycled row never shows another
            // story's tick.
            viewHolder.checkBox.setChecked(delStoryList.contains(userStory));
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        delStoryList.add(userStory);
                    } else {
                        delStoryList.remove(userStory);
                    }
                    Log.e("sjl", "选中的：" + delStoryList);
                }
            });

            Glide.with(MyDraftsActivity.this).load(userStory.getPicFid())
                    .placeholder(R.drawable.ic_babyvoice480x480).into(viewHolder.img_pic);
            viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In edit mode a row tap flips the checkbox; its listener then adds the story
                    // to the selection or removes it.
                    if (isEditing) {
                        viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    } else if (viewHolder.checkBox.getVisibility() == View.GONE) {
                        // The audio path is audioFname with ".mp3" appended. If that file is
                        // missing, an info dialog is shown and the player does not start.
                        File file = new File(userStory.audioFname + ".mp3");
                        if (!file.exists()) {
                            InfoDialog dialog = new InfoDialog(MyDraftsActivity.this);
                            dialog.setInfo(getResources().getString(R.string.local_reocord_notexsit));
                            dialog.show();
                            return;
                        }
                        Intent intent = new Intent(MyDraftsActivity.this, LocalRecordPlayActivity.class);
                        // The position sent is the index within the filtered userStoryList,
                        // captured when the row was bound.
                        intent.putExtra("key_pos", position);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (userStoryList != null) {
                return userStoryList.size();
            }
            return 0;
        }

        /**
         * Sets the mode, empties the selection and redraws every row so checkbox visibility
         * updates.
         */
        public void isEditing(boolean isShow) {
            this.isEditing = isShow;
            delStoryList.clear();
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, not a copy; the delete handler reads it while deleting.
         */
        public List<UserStory> getDelStoryList() {
            return delStoryList;
        }
    }
}
