/*
 * Lists the user's favourite folders, with a header button for creating new ones, and opens a
 * folder's story page when its row is tapped. The folder list is filled when the tab host calls
 * doInBackground and then onPostExecute; onPostExecute redraws through the adapter, so onCreate
 * must have built that adapter first. Creating, renaming and deleting go through FavorController,
 * and on success mFolderList is edited in place and the adapter is redrawn. MyStoryAdapter picks
 * one of two row layouts for each folder kind, and each row's holder keeps its folder so that the
 * row's operate icon opens the rename/delete dialog for that folder.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Folder;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractFragment;
import com.pf.babytingrapidly.ui.app.VerticalImageSpan;
import com.pf.babytingrapidly.ui.controller.FavorController;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.ui.view.KPOperateDialog;
import com.pf.babytingrapidly.ui.view.KPViewPagerTab;

import java.util.ArrayList;

public class CustomPlayListFragment extends KPAbstractFragment implements UmengReport.UmengPage,KPViewPagerTab.IViewPagerFragment {

    private final String PAGE_NAME = "我的收藏列表";

    private ListView mMyStoryFolderListView;

    private MyStoryAdapter mMyStoryFolderAdapter;
    /**
     * The adapter is handed this list, so every change made here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Folder> mFolderList = new ArrayList<Folder>();

    public CustomPlayListFragment() {

    }

    public static CustomPlayListFragment newInstance(String visitPath) {
        CustomPlayListFragment fragment = new CustomPlayListFragment();
        // The visitPath extra is stored with putExtra instead of a Bundle, unlike
        // CourseStoryFragment.
        fragment.putExtra("visitPath",visitPath);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_list_layout_no_navi);

        mMyStoryFolderListView = (ListView) findViewById(R.id.listview);

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_custom_playlist_footer,null);
        Button addBtn = (Button) footerView.findViewById(R.id.c_AddBtn);
        // The text ends in two spaces, and the span below replaces the last one with the add icon.
        // With the 10 characters here, the span covers index 9 to 10.
        String addTxt = "新建我的收藏列表  ";
        SpannableString ss = new SpannableString(addTxt);
        VerticalImageSpan imageSpan = new VerticalImageSpan(getActivity(), R.drawable.icon_add_playlist);
        ss.setSpan(imageSpan, ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        addBtn.setText(ss);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateFolderDialog();
                UmengReport.onEvent("my_ilike_list_operation");
            }
        });


        // The button view is added as a list header, so it sits above the first folder and scrolls
        // with the list.
        mMyStoryFolderListView.addHeaderView(footerView);
        mMyStoryFolderAdapter = new MyStoryAdapter(getActivity(), mFolderList);

        mMyStoryFolderListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mMyStoryFolderListView.setAdapter(mMyStoryFolderAdapter);
        mMyStoryFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Tapping the header also calls this listener, but no Folder is returned for it,
                // so the null check below turns that tap into a no-op.
                Folder folder = (Folder) parent.getItemAtPosition(pos);

                if (folder != null) {
                    Activity activity = getActivity();
                    if (activity != null && activity instanceof KPAbstractActivity) {
                        // Builds the child's visit path by adding this page name, giving something
                        // like "<visitPath>-我的收藏列表".
                        CustomStoryFragment fragment = CustomStoryFragment.newInstance(folder,mVisitPath+"-"+getPageName());
                        ((KPAbstractActivity)activity).startFragment(R.id.fragment_container, fragment);
                    }
                }
            }
        });

    }


    /**
     * 新建收藏文件夹
     */
    private void showCreateFolderDialog() {
        FavorController.getInstance().createFavorListFolder(getActivity(), "", new FavorController.OnCreateFavorListFolderListener() {
            @Override
            public void onSuccess(Folder folder) {
                // Inserts at index 0, so a newly created folder shows right under the header
                // button.
                mFolderList.add(0, folder);
                mMyStoryFolderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String error) {

            }

        });
    }

    private void showRenameDialog(Folder folder) {
        // Passes the current name as the dialog's starting text.
        FavorController.getInstance().renameFavorListFolder(getActivity(), folder, folder.folderName, new FavorController.OnRenameFavorListFolderListener() {
            @Override
            public void onSuccess() {
                // Only redraws the rows; the list still holds the same Folder object, so the new
                // name shows only if the rename changed that object.
                mMyStoryFolderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    private void showOperateDialog(final Folder folder) {
        // The icon array and the label array share the same order: index 0 is rename and index 1
        // is delete. The switch below depends on this order.
        KPOperateDialog operateDialog = new KPOperateDialog(getActivity(), new int[]{R.drawable.btn_operate_rename, R.drawable.btn_operate_delete}, new String[]{"重命名", "删除"});
        operateDialog.setOnItemClickListener(new KPOperateDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                switch (pos) {
                    case 0:
                        UmengReport.onEvent("my_ilike_list_more_rename");
                        showRenameDialog(folder);
                        break;

                    case 1:
                        UmengReport.onEvent("my_ilike_list_more_delete");
                        // The folder is removed from the list only when the controller reports
                        // that the delete succeeded, so a failed delete leaves the row in place.
                        if (FavorController.getInstance().deleteFavorListFolder(folder)) {
                            mFolderList.remove(folder);
                            mMyStoryFolderAdapter.notifyDataSetChanged();
                        }
                        break;
                }

            }
        });
        operateDialog.setTitle(folder.folderName);
        operateDialog.show();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void onTabFragmentResume() {

    }

    /**
     * adapter
     */
    public class MyStoryAdapter extends AbsListViewAdapter {

        private Context mContext = null;

        /**
         * The type values 0, 1 and 2 must stay below TYPE_COUNT, because ListView uses them as
         * indexes into its recycled-view pools.
         */
        private static final int TYPE_BOOK = 2;
        private static final int TYPE_AUDIO = 0;

        private static final int TYPE_VIDEO = 1;
        private static final int TYPE_COUNT = 3;

        public MyStoryAdapter(Activity context, ArrayList dataList) {
            super(context, dataList);

            mContext = context;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {

            // The position here is the adapter's own position, so the header row does not shift
            // it.
            final Folder folder = (Folder) mDataList.get(position);

            // The book check comes first, so a folder that is a book gets TYPE_BOOK even if it is
            // also audio.
            if (folder.isBook()) {
                return TYPE_BOOK;
            }else if (folder.isAudio()) {
                return TYPE_AUDIO;
            }else {
                return TYPE_VIDEO;
            }

        }

        @Override
        public View createNewsConvertView(int pos, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();

            View view;
            // Because ListView only reuses a view for a row of the same type, configValue always
            // gets a view built from the matching layout.
            if (getItemViewType(pos) == TYPE_BOOK) {
                view = mActivity.getLayoutInflater().inflate(R.layout.item_custom_book_playlist, null);
            } else {
                view = mActivity.getLayoutInflater().inflate(R.layout.item_custom_playlist, null);
            }

            holder.ItemIcon = (ImageView) view.findViewById(R.id.item_icon);
            holder.ItemText = (TextView) view.findViewById(R.id.item_name);
            holder.ItemDes = (TextView) view.findViewById(R.id.item_desc);
            holder.ItemOperate = (ImageView) view.findViewById(R.id.item_operate);
            holder.item_icon_right = (ImageView) view.findViewById(R.id.item_icon_right);

            view.setTag(holder);
            return view;
        }

        @Override
        public void configValue(int pos, View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            final Folder temp = (Folder) getItem(pos);
            if (temp != null) {
                holder.ItemText.setText(temp.folderName);
                holder.ItemDes.setText("共" + temp.contentCount + "个");
                // The holder itself is the click listener, and Data is set again on every bind, so
                // a recycled row's operate icon always acts on the folder it now shows.
                holder.ItemOperate.setOnClickListener(holder);
                holder.Data = temp;

                String imgUrl = temp.folderPicture;
                // A null or empty picture URL falls back to the default icon instead of loading.
                if (imgUrl != null && !imgUrl.equals("")) {
                    ImageLoader.getInstance().displayBackground(imgUrl, holder.ItemIcon, R.drawable.home_common_default_icon);
                }else {
                    holder.ItemIcon.setImageResource(R.drawable.home_common_default_icon);
                }
            }

            // Audio folders get the yinpin badge and video folders get the shipin badge; all other
            // kinds have the badge hidden.
            if (temp.isAudio()) {
                holder.item_icon_right.setImageDrawable(getResources().getDrawable(R.drawable.yinpin));
            }else if (temp.isVideo()) {
                holder.item_icon_right.setImageDrawable(getResources().getDrawable(R.drawable.shipin));
            }else {
                holder.item_icon_right.setVisibility(View.GONE);
            }
        }


        /**
         * Caches the row's child views so that findViewById runs only when the row is created. It
         * also keeps the folder the row currently shows.
         */
        private class ViewHolder implements View.OnClickListener {
            public ImageView ItemIcon;
            public ImageView item_icon_right;
            public TextView ItemText;
            public TextView ItemDes;
            public ImageView ItemOperate;

            public Folder Data;

            @Override
            public void onClick(View v) {
                UmengReport.onEvent("my_ilike_list_more");
                showOperateDialog(Data);
            }
        }
    }



    //for viewpagertab
    @Override
    public Object[] doInBackground() {
        // When the video switch is off, folders are loaded without the video ones.
        if (VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
            return new Object[]{FavorController.getInstance().getAllFavorListFolders()};
        }else {
            return new Object[]{FavorController.getInstance().getUnVideoFavorListFolders()};
        }

    }

    @Override
    public void onPostExecute(Object[] results) {
        // When results is null, the current list is left as it is. When the folder list inside
        // results is null, the list is cleared and the screen shows only the header.
        if (results != null) {
            ArrayList<Folder> temp = (ArrayList<Folder>) results[0];
            mFolderList.clear();
            if (temp != null) {
                mFolderList.addAll(temp);
            }

            mMyStoryFolderAdapter.notifyDataSetChanged();
        }
    }

}
