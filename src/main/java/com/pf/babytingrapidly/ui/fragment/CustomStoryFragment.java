/*
 * Shows the stories of one user-made folder as a sortable list and decides, on each tap, whether a
 * story may play. newInstance packs the folder into the arguments. onCreate reads it back and
 * builds the adapter over the shared mStoryList. doInAnimation queries and sorts the folder's
 * stories and may fill in the folder cover. onDoInAnimationFinished copies the result into
 * mStoryList and notifies the adapter, whose observer switches between the list and the
 * empty-state view. Tapping the title or arrow opens a dialog that changes the stored custom sort
 * type and re-sorts the list in place.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Folder;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.FolderSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.adapter.CustomStoryAdapter;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.StorySortController;
import com.pf.babytingrapidly.ui.controller.StorySortController.SortType;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.OrderTypeDialog;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

public class CustomStoryFragment extends AbsRefreshPlayingFragment implements UmengReport.UmengPage {

    /**
     * Title arrow view; its visibility also serves as the gate for opening the sort dialog, and it
     * is hidden while the list is empty.
     */
    private View mAnchorView;
    private Folder mFolder;
    /**
     * Created on the first showOrderTypeDialog call, then reused.
     */
    private OrderTypeDialog mOrderTypeDialog;
    private KPRefreshListView mListView;
    private final String PAGE_NAME = "自定义故事列表";

    /**
     * The folder goes into the arguments under "folder" and is read back in onCreate; visitPath is
     * stored under "visitPath".
     */
    public synchronized static CustomStoryFragment newInstance(Folder folder, String visitPath) {
        CustomStoryFragment fragment = new CustomStoryFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("folder", folder);
        bundle.putString("visitPath", visitPath);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_customstory_list);

        // With no folder argument, the branch below is skipped, so no list, adapter or observer is
        // set up.
        mFolder = (Folder) getSerializableExtra("folder", null);
        mAnchorView = findViewById(R.id.title_arrow);
        final View titleLayout = findViewById(R.id.navigation_title);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderTypeDialog(titleLayout);
            }
        });
        // This is the same R.id.title_arrow view as mAnchorView, so it gets its own click listener
        // that opens the dialog anchored on itself.
        final View titleArror = findViewById(R.id.title_arrow);
        titleArror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderTypeDialog(titleArror);
            }
        });
        if (mFolder != null) {
            setTitle(mFolder.folderName);
            mListView = (KPRefreshListView) findViewById(R.id.listview);

            mAdapter = new CustomStoryAdapter(getActivity(), mStoryList, mFolder);

            // The batch header gets the same list and adapter, so its operations act on exactly
            // the stories shown.
            addBatchOperateHeader(mListView, mStoryList, mAdapter, 4, mFolder);
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mListView.setAdapter(mAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position,
                        long id) {
                    // Gate for playing: a paid story with no login plays only when eTest is 0,
                    // otherwise a login toast shows. Otherwise a VIP album with a VIP user plays.
                    // An unbought paid album plays only when eTest is 0, otherwise a video or
                    // audio toast shows. Everything else plays.
                    Story story = (Story) adapterView.getItemAtPosition(position);
                    Album cacheAlbum = AlbumSql.getInstance().findById(story.albumId,
                            story.modeType);
                    if (story.isMoney() && !BabyTingLoginManager.getInstance().isLogin()) {
                        if (story.eTest == 0) {
                            playStory(story);
                        } else {
                            ToastUtil.showToast("此故事为付费故事，请登录后重试");
                        }
                    } else {
                        if (cacheAlbum != null
                                && cacheAlbum.isVip
                                && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                            playStory(story);
                        } else {
                            if (cacheAlbum != null && cacheAlbum.isMoney() && !cacheAlbum.isBuy()) {
                                if (story.eTest == 0) {
                                    playStory(story);
                                } else {
                                    if (cacheAlbum.isVideo()) {
                                        ToastUtil.showToast("购买或开通VIP后才能看哦");
                                    } else {
                                        ToastUtil.showToast("购买或开通VIP后才能听哦");
                                    }
                                }
                            } else {
                                playStory(story);
                            }
                        }
                    }
                }
            });

            // Runs on every notifyDataSetChanged, including after reloads and re-sorts, so the
            // empty-state view stays in step with the adapter count.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    showNoStoryLayout();
                }
            });
        }
    }

    @Override
    public Object[] doInAnimation(Bundle bundle) {
        if (mFolder != null) {
            // Stories are sorted with the stored custom sort type before display, so the list
            // opens in the last order the user chose.
            ArrayList<Story> storyArrayList = StorySql.getInstance().findStoryByFolderId(
                    mFolder.folderId);
            if (storyArrayList != null) {
                StorySortController
                        .getInstance()
                        .sortStory(storyArrayList,
                                StorySortController.getInstance().getCustomStorySortType());
                // The cover is taken from the first story in sorted order that has a logo URL, so
                // which story supplies it depends on the current sort type. The choice is saved
                // with FolderSql, so the lookup runs only while the cover is empty.
                if (TextUtils.isEmpty(mFolder.folderPicture)) {
                    // 使用第一个有封面的故事作为文件夹封面
                    for (Story story : storyArrayList) {
                        if (!TextUtils.isEmpty(story.storyLogoUrl)) {
                            mFolder.folderPicture = story.storyLogoUrl;
                            FolderSql.getInstance().update(mFolder);
                            break;
                        }
                    }
                }
            }
            // The list is wrapped even when it is null; onDoInAnimationFinished then just clears
            // mStoryList.
            return new Object[] {
                storyArrayList
            };
        } else {
            return null;
        }
    }

    @Override
    public void onDoInAnimationFinished(Object[] objects) {
        if (objects != null) {
            ArrayList<Story> storyArrayList = (ArrayList<Story>) objects[0];
            if (mAdapter != null) {
                // Clearing and refilling keeps the same list instance that the adapter and batch
                // header already hold.
                mStoryList.clear();
                if (storyArrayList != null) {
                    mStoryList.addAll(storyArrayList);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An empty adapter hides both the list and the arrow; the hidden arrow then blocks
     * showOrderTypeDialog.
     */
    public void showNoStoryLayout() {
        if (mAdapter.getCount() == 0) {
            showAlertView("本列表中还没有故事哦~\n快去添加好听的故事吧！", R.drawable.alert_empty);
            mListView.setVisibility(View.INVISIBLE);
            mAnchorView.setVisibility(View.INVISIBLE);
        } else {
            hideAlertView();
            mListView.setVisibility(View.VISIBLE);
            mAnchorView.setVisibility(View.VISIBLE);
        }
    }

    protected void showOrderTypeDialog(View anchorView) {
        if (mAnchorView.getVisibility() != View.VISIBLE) {// 非正常状态下 箭头不可点击
            return;
        }
        // Skipped when the fragment is detached or its activity is finishing, since the dialog
        // needs a live activity.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // The listener reads the stored sort type at click time, so one listener stays correct
            // across dialog reopenings.
            if (mOrderTypeDialog == null) {
                mOrderTypeDialog = new OrderTypeDialog(activity);
                mOrderTypeDialog.setItems("时间顺序", "专辑顺序", "故事名称");
                mOrderTypeDialog.setOnItemClickListener(new OrderTypeDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        SortType sortType = StorySortController.getInstance()
                                .getCustomStorySortType();
                        // Tapping the active criterion again flips it to the DESC variant and
                        // back. Tapping a different one starts at its non-DESC variant. For
                        // example, SORT_BY_NAME plus a tap on position 2 gives SORT_BY_NAME_DESC,
                        // while a tap on position 1 gives SORT_BY_ALBUM.
                        switch (position) {
                            case 0:
                                if (sortType == SortType.SORT_BY_ADD_PLAYLIST_TIME) {
                                    sortType = SortType.SORT_BY_ADD_PLAYLIST_TIME_DESC;
                                } else {
                                    sortType = SortType.SORT_BY_ADD_PLAYLIST_TIME;
                                }
                                break;
                            case 1:
                                if (sortType == SortType.SORT_BY_ALBUM) {
                                    sortType = SortType.SORT_BY_ALBUM_DESC;
                                } else {
                                    sortType = SortType.SORT_BY_ALBUM;
                                }
                                break;
                            case 2:
                                if (sortType == SortType.SORT_BY_NAME) {
                                    sortType = SortType.SORT_BY_NAME_DESC;
                                } else {
                                    sortType = SortType.SORT_BY_NAME;
                                }
                                break;
                            default:
                                break;
                        }

                        // 设置当前的排序方式
                        StorySortController.getInstance().setCustomStorySortType(sortType);
                        // 重新排序
                        StorySortController.getInstance().sortStory(mStoryList, sortType);
                        // 更新adapter,重新显示
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            // Labels are refreshed on each show so the selected row and arrows match the stored
            // type.
            setItemTextWithSortType(StorySortController.getInstance().getCustomStorySortType());
            mOrderTypeDialog.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
            mOrderTypeDialog.setFocusable(true);
        }
    }

    /**
     * Maps the sort type to the selected row and the arrow labels. Only a selected DESC criterion
     * shows ↑; for example, SORT_BY_ALBUM_DESC selects row 1 with "(↑)" on the album label. A type
     * outside these six leaves the dialog unchanged.
     */
    private void setItemTextWithSortType(SortType sortType) {
        if (sortType == SortType.SORT_BY_ALBUM) {
            mOrderTypeDialog.setSelectedItemPosition(1);
            mOrderTypeDialog.setItemsText("按添加顺序排列(↓)", "按专辑顺序排列(↓)", "按故事名称排列(↓)");
        } else if (sortType == SortType.SORT_BY_ALBUM_DESC) {
            mOrderTypeDialog.setSelectedItemPosition(1);
            mOrderTypeDialog.setItemsText("按添加顺序排列(↓)", "按专辑顺序排列(↑)", "按故事名称排列(↓)");
        } else if (sortType == SortType.SORT_BY_NAME) {
            mOrderTypeDialog.setSelectedItemPosition(2);
            mOrderTypeDialog.setItemsText("按添加顺序排列(↓)", "按专辑顺序排列(↓)", "按故事名称排列(↓)");
        } else if (sortType == SortType.SORT_BY_NAME_DESC) {
            mOrderTypeDialog.setSelectedItemPosition(2);
            mOrderTypeDialog.setItemsText("按添加顺序排列(↓)", "按专辑顺序排列(↓)", "按故事名称排列(↑)");
        } else if (sortType == SortType.SORT_BY_ADD_PLAYLIST_TIME) {
            mOrderTypeDialog.setSelectedItemPosition(0);
            mOrderTypeDialog.setItemsText("按添加顺序排列(↓)", "按专辑顺序排列(↓)", "按故事名称排列(↓)");
        } else if (sortType == SortType.SORT_BY_ADD_PLAYLIST_TIME_DESC) {
            mOrderTypeDialog.setSelectedItemPosition(0);
            mOrderTypeDialog.setItemsText("按添加顺序排列(↑)", "按专辑顺序排列(↓)", "按故事名称排列(↓)");
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * An expired story opens a purchase prompt and returns without playing. Otherwise the story
     * plays with mStoryList as the playlist.
     */
    private void playStory(final Story story) {
        if (story != null) {
            if (story.isOutOfDate()) {
                BTAlertDialog dialog = new BTAlertDialog(getActivity());
                dialog.setTitle("兑换使用已到期，只需要购买才能继续收听，是否去购买？");
                dialog.setPositiveButton("去购买", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This lookup passes modeType 0, unlike the click handler, which passes
                        // story.modeType. When no album is found, the manager page is opened by
                        // story id instead.
                        Album album = AlbumSql.getInstance().findById(story.albumId, 0);
                        AlbumStoryManagerFragment fragment;
                        if (album != null) {
                            fragment = AlbumStoryManagerFragment.newInstanceWithAlbum(album,
                                    mVisitPath + "-" + getPageName());
                        } else {
                            fragment = AlbumStoryManagerFragment.newInstanceWithStoryId(
                                    story.storyId, mVisitPath + "-" + getPageName());
                        }
                        // Tells the album page that it was opened because an exchange has expired.
                        fragment.setNotifyExchangeDead(true);
                        startFragment(fragment);
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.show();
                // Reported as soon as the prompt is shown, whatever the user then picks.
                UmengReport.onEvent("51008", String.valueOf(story.albumId));
                return;
            }

            // Book stories play at once with an empty playlist. Other stories are handed to the
            // controller on a new thread with mStoryList as the list.
            if (story.isBook()) {
                StoryPlayController.getInstance().playStoryList(getActivity(), story,
                        new ArrayList<Story>(), true);
            } else {
                new Thread() {
                    public void run() {
                        super.run();
                        ArrayList<Story> storyArrayList = new ArrayList<Story>();
                        StoryPlayController.getInstance().playStoryList(getActivity(), story,
                                mStoryList, true);
                    };
                }.start();
            }

            // Reported for every play attempt that gets past the expiry check.
            UmengReport.onEvent("44096");
        }
    }
}
