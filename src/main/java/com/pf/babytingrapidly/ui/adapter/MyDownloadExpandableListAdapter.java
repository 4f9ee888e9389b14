/*
 * Groups downloaded stories by album and shows each album as an expandable group, with its stories
 * as the children. classifyStory turns a flat story list into GroupBean entries: it looks each
 * album up in AlbumSql, or builds a bare Album named from the first story. getGroupView and
 * getChildView bind rows through holders cached in each view's tag. A child's operate button opens
 * a BTStoryOperateDialog. Choosing delete there removes the story from the shared mList, refreshes
 * the list, then deletes the file and clears its local type on a background handler.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载的ExpandableListView adapter
 */
public class MyDownloadExpandableListAdapter extends BaseExpandableListAdapter {
    private List<GroupBean> mList;
    private Activity mActivity;


    public MyDownloadExpandableListAdapter(Activity activity, List<GroupBean> list) {
        this.mList = list;
        // The activity argument is ignored. mActivity is the top activity at construction time,
        // and it inflates every row and hosts the operate dialog.
        this.mActivity = ActivityUtils.getTopActivity();
    }

    @Override
    public int getGroupCount() {
        // One group per GroupBean. Groups emptied by removeStory are dropped from mList, so they
        // leave this count.
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The first call for a row inflates it and caches the view lookups in a holder stored as
        // the tag. Recycled rows reuse that holder instead of calling findViewById again.
        GroupHolder holder;
        if (null == convertView) {
            // With a null parent, the inflated root gets no layout params from the
            // ExpandableListView.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_download_album, null);

            holder = new GroupHolder();
            holder.icon = convertView.findViewById(R.id.item_icon);
            holder.arrow = convertView.findViewById(R.id.item_arrow);
            holder.title = convertView.findViewById(R.id.item_name);
            holder.desc = convertView.findViewById(R.id.item_desc);
            holder.divider = convertView.findViewById(R.id.divider_bottom);
            holder.iv_isVIp_icon = convertView.findViewById(R.id.iv_isVIp_icon);
            holder.vip_iv_none = convertView.findViewById(R.id.vip_iv_none);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }


        Album album = mList.get(groupPosition).album;
        // The VIP badge shows for a VIP album not yet bought, or for an experience album that is
        // also time-free. Any other album hides it.
        if (album.isVip&&!album.isBuy()){
            holder.iv_isVIp_icon.setVisibility(View.VISIBLE);
        }else if (album.isExperience()&&album.isTimeFree()){
            holder.iv_isVIp_icon.setVisibility(View.VISIBLE);
        }else {
            holder.iv_isVIp_icon.setVisibility(View.GONE);
        }

        //读取本地VIP信息。
        if (album.isVip&&
                (BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip != 1L)
                &&!album.isBuy()&&!album.isExperience()&&!album.isTimeFree()){
            // The no-VIP marker needs all five conditions: a VIP album, a user VIP flag other than
            // 1, not bought, not experience and not time-free. For example, an unbought VIP album
            // whose user flag is 0 shows it.
            holder.vip_iv_none.setVisibility(View.VISIBLE);
        }else {
            holder.vip_iv_none.setVisibility(View.GONE);
        }
        // Buying overrides the badge chosen above. A bought album hides it unless it is time-free,
        // in which case the earlier visibility stays.
        if (album.isBuy()){
            if (album.isTimeFree()){

            }else {
                holder.iv_isVIp_icon.setVisibility(View.GONE);
            }
        }

        holder.title.setText(album.albumName);
        // 加载专辑Logo
        if (album.getAlbumLogoUrl() != null && !album.getAlbumLogoUrl().equals("")) {
            // A non-empty logo URL loads through ImageLoader with the home default icon as
            // placeholder. A null or empty URL shows the local default story icon instead.
            ImageLoader.getInstance().displayImage(album.getAlbumLogoUrl(),
                    holder.icon, R.drawable.home_common_default_icon);
        } else {
            holder.icon.setImageResource(R.drawable.local_default_story_icon);
        }
        // 显示专辑的故事数
        holder.desc.setText("共" + mList.get(groupPosition).children.size() + "个");

        // The arrow turns -90 when expanded and 90 when collapsed. The divider shows under an
        // expanded header and under the last collapsed group, so the list ends with a line. Other
        // collapsed headers hide it so consecutive headers sit flush.
        if (isExpanded) {
            holder.arrow.setRotation(-90);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setRotation(90);
            if (groupPosition == mList.size() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (null == convertView) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_download_story, null);

            holder = new ChildHolder();
            holder.icon = convertView.findViewById(R.id.item_icon);
            holder.title = convertView.findViewById(R.id.item_name);
            holder.size = convertView.findViewById(R.id.item_size);
            holder.operate = convertView.findViewById(R.id.item_operate);
            holder.dividerBottom = convertView.findViewById(R.id.divider_bottom);


            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        Story story = mList.get(groupPosition).children.get(childPosition);
        // Data is reassigned on every bind, so a recycled row's click opens the dialog for the
        // story it shows now, not the one it first held.
        holder.Data = story;
        ImageLoader.getInstance().displayImage(story.getItemIconUrl(), holder.icon,
                R.drawable.home_common_default_icon);
        holder.title.setText(story.storyName);
        // The 1000L factor forces long arithmetic. A seconds value of 1,600,000,000 becomes
        // 1,600,000,000,000 ms without int overflow.
        holder.size.setText(TimeUtil.getPublishTimeString(story.timestamp * 1000L));
        // The holder itself is the click listener; it reads Data when clicked.
        holder.operate.setOnClickListener(holder);

        // Children inside a group always show a bottom divider. The last child hides it before the
        // next group's header but keeps it in the last group, matching the header rule above.
        if (isLastChild) {
            if (groupPosition == mList.size() - 1) {
                holder.dividerBottom.setVisibility(View.VISIBLE);
            } else {
                holder.dividerBottom.setVisibility(View.GONE);
            }
        } else {
            holder.dividerBottom.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    /******************************* 内部使用的数据结构  *************************************/

    public static class GroupBean {
        /**
         * May be null until classifyStory fills it.
         */
        public Album album;
        /**
         * classifyStory always gives at least one story here, and removeStory drops the bean once
         * this becomes empty.
         */
        public List<Story> children;
    }

    public class GroupHolder {
        public ImageView icon;
        public ImageView arrow;
        public TextView title;
        public TextView desc;
        public LinearLayout divider;
        public TextView iv_isVIp_icon;
        public ImageView vip_iv_none;
    }

    public class ChildHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView title;
        public TextView size;
        public ImageView operate;
        public Story Data;
        public LinearLayout dividerBottom;

        @Override
        public void onClick(View v) {
            BTStoryOperateDialog dialog;
            // The first matching branch wins. A radio story with no album (albumId <= 0) gets
            // delete, support and share. A net story gets only download. Audio adds an album
            // entry. Books and every other story get delete, support and album.
            if (Data.isRadioStory() && Data.albumId <= 0) {
                dialog = new BTStoryOperateDialog(mActivity, Data, getStoryList(),
                        BTStoryOperateDialog.StoryOperateType.DELETE,
                        BTStoryOperateDialog.StoryOperateType.SUPPORT,
                        BTStoryOperateDialog.StoryOperateType.SHARE);
            } else if (Data.isNetStory()) {
                dialog = new BTStoryOperateDialog(mActivity, Data, getStoryList(),
                        BTStoryOperateDialog.StoryOperateType.DOWNLOAD);
            } else if (Data.isAudio()){
                dialog = new BTStoryOperateDialog(mActivity, Data, getStoryList(),
                        BTStoryOperateDialog.StoryOperateType.DELETE,
                        BTStoryOperateDialog.StoryOperateType.SUPPORT,
                        BTStoryOperateDialog.StoryOperateType.SHARE,
                        BTStoryOperateDialog.StoryOperateType.ALBUM);
            }else if (Data.isBook()){
                dialog = new BTStoryOperateDialog(mActivity, Data, getStoryList(),
                        BTStoryOperateDialog.StoryOperateType.DELETE,
                        BTStoryOperateDialog.StoryOperateType.SUPPORT,
                        BTStoryOperateDialog.StoryOperateType.ALBUM);
            } else {
                dialog = new BTStoryOperateDialog(mActivity, Data, getStoryList(),
                        BTStoryOperateDialog.StoryOperateType.DELETE,
                        BTStoryOperateDialog.StoryOperateType.SUPPORT,
                        BTStoryOperateDialog.StoryOperateType.ALBUM);
            }

            // This listener acts only on DELETE; every other operation is ignored here.
            dialog.setOnStoryOperateItemClickListener(new BTStoryOperateDialog.OnStoryOperateItemClickListener() {
                @Override
                public void onStoryOperateItemClick(final Story story, BTStoryOperateDialog.StoryOperateType operate) {
                    if (operate == BTStoryOperateDialog.StoryOperateType.DELETE) {
                        // The in-memory removal and refresh run first, on the caller's thread, so
                        // the row disappears before the file work is posted.
                        removeStory(story);
                        notifyDataSetChanged();
                        // 删除文件
                        ThreadManager.getSubThreadHandler().post(new ThreadManager.ThreadRunnable(story) {
                            @Override
                            public void run() {
                                if (getObj() == null) return;
                                final Story story = (Story) getObj()[0];
                                if (story == null) return;

                                FileUtils.deleteDownloadStoryFile(story);
                                // Clears the local type both on the object and in the database, so
                                // other holders of this Story see 0 too.
                                story.localType = 0;
                                StorySql.getInstance().setStoryLocalType(story, 0);
                            }
                        });
                    }
                }
            });
            dialog.show();
        }
    }

    /******************************* 数据操作  **********************************************/

    /**
     * 将下载的故事分类到各个专辑
     */
    public static ArrayList<GroupBean> classifyStory(ArrayList<Story> storyList) {
        // Buckets stories by albumId. Each bucket keeps input order, but the order of the groups
        // follows HashMap key iteration, not the input. An empty input gives an empty result.
        HashMap<Long, ArrayList> map = new HashMap<>();
        for (Story story : storyList) {
            if (map.containsKey(story.albumId)) {
                ArrayList list = map.get(story.albumId);
                list.add(story);
            } else {
                ArrayList<Story> list = new ArrayList<>();
                list.add(story);
                map.put(story.albumId, list);
            }
        }

        ArrayList<GroupBean> beanList = new ArrayList<>();
        for (long albumId : map.keySet()) {
            ArrayList<Story> children = map.get(albumId);
            // The album lookup uses the first story's modeType for the whole group.
            Album album = AlbumSql.getInstance().findById(albumId, children.get(0).modeType);
            if (album == null) {
                // No stored album exists, so a placeholder carries only the first story's album
                // name; its other fields keep Album defaults.
                album = new Album();
                album.albumName = children.get(0).storyAlbum;
            }

            GroupBean bean = new GroupBean();
            bean.album = album;
            bean.children = children;
            beanList.add(bean);
        }

        return beanList;
    }


    /**
     * 获取下载的所有故事
     */
    private ArrayList<Story> getStoryList() {
        // Flattens all groups in their current order into a new list, giving the dialog the
        // downloads as they are at click time.
        ArrayList<Story> list = new ArrayList<>();
        if(mList != null) {
            for (GroupBean bean : mList) {
                list.addAll(bean.children);
            }
        }
        return list;
    }

    /**
     * 从列表移除故事
     *
     * @param story 故事
     */
    private void removeStory(Story story) {
        if(mList != null) {
            // Removes only the first group whose children contain the story (by equals), and only
            // one occurrence of it. The group goes too if it becomes empty. The break stops the
            // loop right after mList.remove(i), so the shifted indices are never visited. A null
            // mList does nothing.
            for (int i = 0; i < mList.size(); i++) {
                GroupBean bean = mList.get(i);
                if (bean.children.contains(story)) {
                    mList.get(i).children.remove(story);

                    if (bean.children.size() == 0) {
                        mList.remove(i);
                    }
                    break;
                }
            }
        }
    }
}
