/*
 * Shows a full-screen dialog where the user checks stories in a list and then deletes, downloads
 * or adds the checked ones in bulk. The dialog copies the given stories into mList and shares that
 * list with the nested adapter. The adapter keeps the checked rows and reports every change, so
 * the select-all box follows the selection. Button clicks pass the selection to a
 * BatchOperateController, whose success callbacks update mList and refresh the adapter. While
 * attached to a window it listens to the playback, history and download controllers and posts
 * their updates to the main thread; on dismiss it hands mList back to the caller.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.resdownloader.OnDownloadListener;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadTask;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.adapter.AbsRefreshPlayingAdapter;
import com.pf.babytingrapidly.ui.common.LoadingAlertLayout;
import com.pf.babytingrapidly.ui.controller.BatchOperateController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.controller.StoryPlayHistoryController;
import com.pf.babytingrapidly.ui.controller.StorySortController;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Acts as the click listener for the five buttons and as the controller's result listener.
 * mBatchType decides which buttons show, which extra listeners register and which empty-list
 * message appears.
 */
public class BatchOperateDialog extends KPAbstractDialog implements View.OnClickListener, BatchOperateController.OnBatchOperateListener {

    private CheckBox mAllSelectBtn;
    private TextView mCompleteBtn;
    private ListView mListView;
    private RelativeLayout mDeleteBtn;
    private RelativeLayout mDownloadBtn;
    private RelativeLayout mAddBtn;
    private LinearLayout mLinearOper;
    private BatchOperateAdapter mAdapter;
    private Activity mActivity;
    /**
     * Working copy of the stories. The adapter is built on this same list object, so additions and
     * removals here appear after notifyDataSetChanged. It is handed to the result listener on
     * dismiss.
     */
    private ArrayList<Story> mList = null;
    private BatchOperateController mController;
    private StoryPlayController.RefreshListListener mRefreshListener;
    private OnBatchResultListener mDismissListener;
    private OnDownloadListener mDownloadListener;
    private LoadingAlertLayout mAlertLayout;
    private StoryPlayHistoryController.OnHistoryChangeListener mHistoryListener;
    private int mBatchType;
    /**
     * Extra constructor arguments, passed unchanged to deleteStories.
     */
    private Object[] mParams;

    /**
     * Copies the stories into a new list, so removals here do not change the caller's list object.
     * A null list gives an empty dialog.
     */
    public BatchOperateDialog(Activity iActivity, int iBatchType, ArrayList<Story> iBatchList, OnBatchResultListener iListener, Object... params) {
        super(iActivity, android.R.style.Theme_Light);
        mActivity = iActivity;
        mBatchType = iBatchType;
        mDismissListener = iListener;
        mList = new ArrayList<Story>();
        mParams = params;
        if (iBatchList != null) {
            mList.addAll(iBatchList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before content is set, so this call comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.dialogBootom2UpAnimation);
        setContentView(R.layout.dialog_batch_operate);
        // Reads the system status bar height by resource name. The title bar is made that much
        // taller than title_height so its content sits below the status bar.
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int topSize = mActivity.getResources().getDimensionPixelSize(resourceId);

        RelativeLayout iTitle = (RelativeLayout) findViewById(R.id.title_bar);
        if (iTitle != null) {
            ViewGroup.LayoutParams p = iTitle.getLayoutParams();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = (int) mActivity.getResources().getDimension(R.dimen.title_height) + topSize;
            iTitle.requestLayout();
        }
        mAllSelectBtn = (CheckBox) findViewById(R.id.btn_all_select);
        mCompleteBtn = (TextView) findViewById(R.id.btn_complete);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mDeleteBtn = (RelativeLayout) findViewById(R.id.rl_delete);
        mDownloadBtn = (RelativeLayout) findViewById(R.id.rl_download);
        mAddBtn = (RelativeLayout) findViewById(R.id.rl_add);
        mLinearOper = (LinearLayout) findViewById(R.id.operate_bar);

        mAdapter = new BatchOperateAdapter(mActivity, mList, mBatchType);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setAdapter(mAdapter);
        // Runs on every notifyDataSetChanged. An empty mList shows the type-specific message;
        // otherwise the message is hidden. It first fires after onCreate, once mAlertLayout has
        // been assigned.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (mList.size() > 0) {
                    hideAlert();
                } else {
                    showAlert();
                }
                super.onChanged();
            }
        });
        // Each checkbox toggle delivers the full current selection, which refreshOperateState
        // compares with the row count.
        mAdapter.setOnItemCheckChangeListener(new BatchOperateAdapter.OnItemCheckChangeListener() {
            public void onItemCheckChange(ArrayList<Story> iSelected) {
                refreshOperateState(iSelected);
            }
        });
        mAllSelectBtn.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mDownloadBtn.setOnClickListener(this);
        mAddBtn.setOnClickListener(this);

        // Detaches the adapter's check listener and drops the adapter and list view. Callbacks
        // that test mAdapter != null then skip their work. The caller receives mList including any
        // deletions or downloaded additions.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mAdapter.setOnItemCheckChangeListener(null);
                mAdapter = null;
                mListView = null;
                if (mDismissListener != null) {
                    mDismissListener.onResult(mList);
                }
            }
        });

        // The original padding is read before setPadding, so the extra inset below is added on top
        // of it.
        int left = mLinearOper.getPaddingLeft();
        int right = mLinearOper.getPaddingRight();

        final WindowManager wm = (WindowManager) mActivity
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);
        Point p = new Point();
        // getRealSize includes system decorations, so screenWidth is the full physical width in
        // pixels.
        display.getRealSize(p);
        int screenWidth = p.x;

        // Type 1 hides the download button and type 4 hides the add button. In both cases a tenth
        // of the screen width is added to each side. For example, a width of 1080 adds 108 px left
        // and right, pulling the two remaining buttons inward. Other types keep all three buttons
        // and the original padding.
        switch (mBatchType) {
            case 1:
                mDownloadBtn.setVisibility(View.GONE);
                mLinearOper.setPadding(left + screenWidth / 10, 0, right + screenWidth / 10, 0);
                break;
            case 4:
                mAddBtn.setVisibility(View.GONE);
                mLinearOper.setPadding(left + screenWidth / 10, 0, right + screenWidth / 10, 0);
            default:
                break;
        }

        // The controller reports back through onDeleteSuccess, onDownloadSuccess and onAddSuccess
        // on this dialog.
        mController = new BatchOperateController(mActivity, mBatchType, this);
        mAlertLayout = LoadingAlertLayout.getLoadingAlertLayout(this.findViewById(R.id.request_loading_layout));
        // A null selection always leaves the select-all box unchecked at start.
        refreshOperateState(null);
    }

    /**
     * Checks select-all only when the selection size equals the adapter count. For example, 5 of 5
     * checks it and 4 of 5 clears it. A non-null empty selection on an empty list also counts as
     * equal and checks the box.
     */
    private void refreshOperateState(ArrayList<Story> iSelected) {
        if (iSelected != null && iSelected.size() == mAdapter.getCount()) {
            mAllSelectBtn.setChecked(true);
        } else {
            mAllSelectBtn.setChecked(false);
        }
    }

    /**
     * Marks the current item of the focused story-type audio client as playing. If there is no
     * wrapper, no story client or no current item, it passes null, which clears any mark. The item
     * is cast to Story on the assumption that story-client items are stories.
     */
    protected void refreshPlayingTag() {
        AudioService.ClientWraper iWraper = StoryPlayController.getInstance().getClientWraper();
        if (iWraper != null) {
            AudioClient iClient = iWraper.getFocusClient();
            if (iClient != null && iClient.getType() == AudioClient.CLIENT_KEY_STORY) {
                PlayItem iItem = iClient.getCurItem();
                if (iItem != null) {
                    Story iStory = (Story) iItem;
                    mAdapter.refreshPlayingTag(iStory);
                    return;
                }
            }
        }
        mAdapter.refreshPlayingTag(null);
    }

    /**
     * Registers listeners with singleton controllers; removeListener undoes this on detach.
     * Callbacks may arrive off the UI thread, so each one posts to the main handler and carries
     * its values in the ThreadRunnable object array.
     */
    private void setListener() {
        mRefreshListener = new StoryPlayController.RefreshListListener() {

            @Override
            public void onRefreshPlaying(final Story iStory) {
                if (mAdapter != null) {
                    ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(iStory) {

                        @Override
                        public void run() {
                            Story iStory = (Story) this.getObj()[0];
                            mAdapter.refreshPlayingTag(iStory);
                        }
                    });
                }
            }

            @Override
            public void onPlayCount(final Story iStory, final long count) {
                if (mAdapter != null) {
                    ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(iStory, count) {

                        @Override
                        public void run() {
                            if (this.getObj() != null) {
                                Story aStory = (Story) this.getObj()[0];
                                // Finds the matching story by equals and stores the new count,
                                // which arrives boxed as a Long in slot 1. The list is refreshed
                                // even when no story matches.
                                for (Story iStory : mList) {
                                    if (iStory.equals(aStory)) {
                                        iStory.hitCount = (Long) this.getObj()[1];
                                        break;
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        };
        StoryPlayController.getInstance().addRefreshListListener(mRefreshListener);

        // The history listener is only registered for type 3, when the list holds more than one
        // story and the first is audio.
        if (mBatchType == 3 && mList.size() > 1 && mList.get(0).isAudio()) {
            mHistoryListener = new StoryPlayHistoryController.OnHistoryChangeListener() {

                @Override
                public void onChanged(final ArrayList<? extends Entity> iItems, int storyType) {
                    ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(iItems) {

                        @Override
                        public void run() {
                            if (this.getObj() != null) {
                                ArrayList<? extends Entity> items = (ArrayList<? extends Entity>) this.getObj()[0];
                                // Replaces the whole list with the new history, but only when it
                                // is non-empty and its first element is a Story. The double cast
                                // through ArrayList<?> satisfies generics; later elements are not
                                // checked.
                                if (mAdapter != null && items != null && items.size() > 0 && items.get(0) instanceof Story) {
                                    mList.clear();
                                    mList.addAll((ArrayList<Story>) (ArrayList<?>) items);
                                    mAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                    });
                }
            };
            StoryPlayHistoryController.getInstance().addHistoryChangeListener(mHistoryListener);
        }

        // Only type 1 listens for downloads, and only the finish event changes anything.
        if (mBatchType == 1) {
            mDownloadListener = new OnDownloadListener() {

                @Override
                public void onDownloadStop(Story story) {

                }

                @Override
                public void onDownloadStart(Story story) {

                }

                @Override
                public void onDownloadProcess(Story story, int aDownloadPercentage) {

                }

                @Override
                public void onUnZipStart(Story story) {

                }

                @Override
                public void onUnZipFail(Story story) {

                }

                @Override
                public void onUnZipFinish(Story story) {

                }

                @Override
                public void onDownloadPause(StoryDownloadTask aStoryDownloadTask) {

                }

                @Override
                public void onDownloadFinish(final Story story) {
                    if (null != story) {
                        ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(story) {
                            @Override
                            public void run() {
                                int size = mList.size();
                                Story iStory = (Story) this.getObj()[0];
                                // A finished story is added when the list is empty or its
                                // storyType matches the first entry's, and only if it is not
                                // already present by equals. The list is then re-sorted with the
                                // downloaded-video sort type before the refresh.
                                if ((size > 0 && iStory.storyType == mList.get(0).storyType) || (size == 0)) {
                                    if (!mList.contains(iStory)) {
                                        mList.add(iStory);
                                        StorySortController.getInstance().sortStory(mList, StorySortController.getInstance().getDownloadedVideoSortType());
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onDownloadFail(StoryDownloadTask.FailStatusCode aErrorCode, Story story) {

                }
            };
            StoryDownloadController.getInstance().addDownloadListener(mDownloadListener);
        }
    }

    /**
     * Unregisters each listener and nulls its field, so a second call does nothing and the next
     * attach registers fresh ones.
     */
    private void removeListener() {
        if (mRefreshListener != null) {
            StoryPlayController.getInstance().removeRefreshListListener(mRefreshListener);
            mRefreshListener = null;
        }
        if (mHistoryListener != null) {
            StoryPlayHistoryController.getInstance().removeHistoryChangeListener(mHistoryListener);
            mHistoryListener = null;
        }
        if (mDownloadListener != null) {
            StoryDownloadController.getInstance().removeDownloadListener(mDownloadListener);
            mDownloadListener = null;
        }
    }

    /**
     * Picks the empty-list message by batch type; any other type shows an empty string.
     */
    private void showAlert() {
        String msg = "";
        switch (mBatchType) {
            case 1:
                msg = "没有本地故事哦~\n快去下载好听的故事吧！";
                break;
            case 2:
                msg = "没有收藏的故事哦~\n快去设定喜欢的故事吧！";
                break;
            case 3:
                msg = "没有最近收听的故事哦~\n快去听个故事吧！";
                break;
            case 4:
                msg = "本列表中还没有故事哦~\n快去添加好听的故事吧！";
                break;
            default:
                break;
        }
        mAlertLayout.showAlertView(msg);
    }

    private void hideAlert() {
        mAlertLayout.dismissAlertView();
    }

    /**
     * Unregistering here stops the singleton controllers from calling into a dialog that is no
     * longer on screen.
     */
    @Override
    public void onDetachedFromWindow() {
        removeListener();
        super.onDetachedFromWindow();
    }

    /**
     * Listeners register first, then the playing mark is set from the current state; later changes
     * arrive through onRefreshPlaying.
     */
    @Override
    public void onAttachedToWindow() {
        setListener();
        refreshPlayingTag();
        super.onAttachedToWindow();
    }

    // Exceptions thrown while dismissing are ignored.
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * An exception from showing the window is logged, not rethrown.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            KPLog.w(e);
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                this.dismiss();
                break;
            case R.id.btn_all_select:
                // If every row is checked this clears the selection; otherwise it selects all.
                // notifyDataSetChanged then rebinds the rows, and each changed checkbox fires
                // onCheckedChanged, which updates the select-all box.
                mAdapter.setAllChecked(!mAdapter.isAllChecked());
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_delete:
                ArrayList<Story> selectStories = mAdapter.getSelected();
                if (selectStories != null && selectStories.size() != 0) {
                    // getSelected builds a new list on each call, so this is a second copy of the
                    // same selection.
                    mController.deleteStories(mAdapter.getSelected(), mParams);
                } else {
                    ToastUtil.showToast("请选择故事");
                }
                break;
            case R.id.rl_download:
                ArrayList<Story> selectStories_download = mAdapter.getSelected();
                if (selectStories_download != null && selectStories_download.size() != 0) {
                    ArrayList<Story> unDownloadStories = new ArrayList<Story>();
                    ArrayList<Story> boutiqueDownloadStories = new ArrayList<Story>();
                    // Only stories with localType 0 are considered; the others fall into neither
                    // list. A paid story that is not bought, or is an experience copy, goes to
                    // download only when its album is VIP and the logged-in user's isVip is 1;
                    // otherwise it goes to the blocked list. Free or bought stories go straight to
                    // download. For example, selecting one nonzero-localType story, one unbought
                    // story in a non-VIP album and one free story gives one to download and one
                    // blocked.
                    for (Story story : selectStories_download) {
                        if (story.localType == 0) {
                            if (story.isMoney() && (!story.isBuy() || story.isExperience())) {
                                Album iAlbum = AlbumSql.getInstance().findById(story.albumId, story.modeType);
                                if (iAlbum != null && iAlbum.isVip && BabyTingLoginManager.getInstance().isLogin()
                                        && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                                    unDownloadStories.add(story);
                                } else {
                                    boutiqueDownloadStories.add(story);
                                }
                            } else {
                                unDownloadStories.add(story);
                            }
                        }
                    }
                    // Called even when the list is empty.
                    mController.downloadStories(unDownloadStories);
                    // The purchase message takes precedence. The already-downloaded message only
                    // shows when nothing was queued and nothing was blocked.
                    if(boutiqueDownloadStories.size()>0){
                        Toast.makeText(mActivity, "精品故事需要购买后才能下载！", Toast.LENGTH_SHORT).show();
                    }else if (unDownloadStories.size() == 0) {
                        ToastUtil.showToast("已经下载过了");
                    }
                } else {
                    ToastUtil.showToast("请选择故事");
                }
                break;
            case R.id.rl_add:
                ArrayList<Story> selectStories_add = mAdapter.getSelected();
                if (selectStories_add != null && selectStories_add.size() != 0) {
                    mController.addStories(selectStories_add);
                } else {
                    ToastUtil.showToast("请选择故事");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the dialog's working list once the dialog is dismissed.
     */
    public interface OnBatchResultListener {
        void onResult(ArrayList<Story> iList);
    }

    /**
     * Removes deleted stories by equals and clears the whole selection. When the list becomes
     * empty the dialog closes, and its dismiss listener then reports the empty list.
     */
    @Override
    public void onDeleteSuccess(ArrayList<Story> iList) {
        if (iList != null && mAdapter != null) {
            mList.removeAll(iList);
            mAdapter.clearSelectedList();
            mAdapter.notifyDataSetChanged();
            if (mList.isEmpty()) {
                dismiss();
            }
        }
    }

    /**
     * Downloads do not change mList here; rows are redrawn and the select-all box is recomputed
     * from the current selection.
     */
    @Override
    public void onDownloadSuccess(ArrayList<Story> iList) {
        if (iList != null && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            refreshOperateState(mAdapter.getSelected());
        }
    }

    @Override
    public void onAddSuccess() {

    }

    /**
     * Keeps the checked stories in a SparseArray keyed by Story.hashCode, outside the row views,
     * so checks survive view recycling. The selection size is what the select-all logic compares
     * with the data size.
     */
    private static class BatchOperateAdapter extends AbsRefreshPlayingAdapter {

        private SparseArray<Story> mSelectedArray = null;
        private OnItemCheckChangeListener mItemCheckChangeListener = null;
        private int mBatchType;

        public BatchOperateAdapter(Activity activity, ArrayList<Story> aDataList, int batchType) {
            super(activity, aDataList);
            // The initial capacity is the list size, or 10 when no list is given.
            int initSize = aDataList == null ? 10 : aDataList.size();
            mSelectedArray = new SparseArray<Story>(initSize);
            mBatchType = batchType;
        }

        public void setOnItemCheckChangeListener(OnItemCheckChangeListener iListener) {
            mItemCheckChangeListener = iListener;
        }

        /**
         * Inflates a book layout or a story layout depending on the row's story. One ViewHolder
         * serves as both the checkbox's change listener and the row's click listener.
         */
        public View createNewsConvertView(int position, ViewGroup parent) {
            ViewHolder iHolder = new ViewHolder();
            Story iStory = (Story) getItem(position);
            View iConvertView = null;
            if(iStory.isBook()){
                iConvertView = LayoutInflater.from(mActivity).inflate(R.layout.item_my_book_checkbox, null);
            }else{
                iConvertView = LayoutInflater.from(mActivity).inflate(R.layout.item_my_story_checkbox, null);
            }
            iHolder.mChecked = (CheckBox) iConvertView.findViewById(R.id.item_checkbox);
            iHolder.mImage = (ImageView) iConvertView.findViewById(R.id.item_icon);
            iHolder.mPlayingTag = iConvertView.findViewById(R.id.playing_tag);
            iHolder.mName = (TextView) iConvertView.findViewById(R.id.item_name);
            iHolder.mDesc = (TextView) iConvertView.findViewById(R.id.item_desc);
            iHolder.mBoutique = (ImageView) iConvertView.findViewById(R.id.item_boutique);

            iConvertView.setTag(iHolder);
            iHolder.mChecked.setOnCheckedChangeListener(iHolder);
            iConvertView.setOnClickListener(iHolder);
            return iConvertView;
        }

        public void configValue(int position, View convertView) {
            ViewHolder iHolder = (ViewHolder) convertView.getTag();
            Story iStory = (Story) getItem(position);
            if (iStory != null) {
                // mData must be set before setChecked, because a state change fires
                // onCheckedChanged, which reads mData. Otherwise a recycled holder would update
                // the selection for its previous story.
                iHolder.mData = iStory;
                if (mSelectedArray.indexOfKey(iStory.hashCode()) >= 0) {
                    iHolder.mChecked.setChecked(true);
                } else {
                    iHolder.mChecked.setChecked(false);
                }
                // Loads the thumbnail from getStoryThumbPicUrl(2), or shows the local default icon
                // when that URL is null or empty.
                if (iStory.getStoryThumbPicUrl(2) != null && !iStory.getStoryThumbPicUrl(2).equals("")) {
                    ImageLoader.getInstance().displayImage(iStory.getStoryThumbPicUrl(2), iHolder.mImage, R.drawable.home_common_default_icon);
                } else {
                    iHolder.mImage.setImageResource(R.drawable.local_default_story_icon);

                }
                // An audio row shows the playing tag only for the story equal to mPlayingStory and
                // widens the icon to 61.875 dp. A video row uses 83 dp, which is 166 px at density
                // 2.0. A book row reloads the image from storyLogoUrl and leaves the tag and width
                // as they were.
                if (iStory.isAudio()) {
                    if (!iStory.equals(mPlayingStory)) {
                        iHolder.mPlayingTag.setVisibility(View.GONE);
                    } else {
                        iHolder.mPlayingTag.setVisibility(View.VISIBLE);
                    }
                    iHolder.mImage.setBackgroundResource(R.drawable.bg_ic_audio);
                    iHolder.mImage.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61.875f, mActivity.getResources().getDisplayMetrics());
                } else if(iStory.isBook()){
                    ImageLoader.getInstance().displayImage(iStory.storyLogoUrl, iHolder.mImage, R.drawable.local_default_story_icon);
                } else{
                    iHolder.mPlayingTag.setVisibility(View.GONE);
                    iHolder.mImage.setBackgroundResource(R.drawable.bg_ic_video_item);
                    iHolder.mImage.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 83f, mActivity.getResources().getDisplayMetrics());
                }
                iHolder.mName.setText(iStory.storyName);
                Spannable iSpannable = iStory.getItemDesc(mActivity, true);
                // With an empty description the text is cleared but visibility is left unchanged.
                if (iSpannable != null && iSpannable.length() > 0) {
                    iHolder.mDesc.setVisibility(View.VISIBLE);
                    iHolder.mDesc.setText(iSpannable);
                } else {
                    iHolder.mDesc.setText("");
                }
            }
            if(iStory.isMoney()) {
                iHolder.mBoutique.setVisibility(View.VISIBLE);
            }else{
                iHolder.mBoutique.setVisibility(View.GONE);
            }
        }

        /**
         * Always empties the selection first; only true refills it with every story. No
         * check-change listener is called here, so the caller must refresh the rows.
         */
        public void setAllChecked(boolean isChecked) {
            mSelectedArray.clear();
            if (isChecked && mDataList != null) {
                for (Story iStory : (ArrayList<Story>) mDataList) {
                    mSelectedArray.put(iStory.hashCode(), iStory);
                }
            }
        }

        public void clearSelectedList() {
            mSelectedArray.clear();
        }

        /**
         * Returns a new list each time, in ascending hash-code key order rather than list order.
         */
        public ArrayList<Story> getSelected() {
            ArrayList<Story> iList = new ArrayList<Story>();
            int size = mSelectedArray.size();
            for (int index = 0; index < size; index++) {
                iList.add(mSelectedArray.valueAt(index));
            }
            return iList;
        }

        /**
         * Compares counts only. An empty list with nothing selected counts as all checked, so the
         * next select-all click calls setAllChecked(false).
         */
        public boolean isAllChecked() {
            return mDataList != null && mSelectedArray.size() == mDataList.size();
        }

        /**
         * A non-static inner class of the adapter, so it writes directly into the adapter's
         * mSelectedArray and reads its listener.
         */
        private class ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
            public CheckBox mChecked;
            public ImageView mImage;
            public View mPlayingTag;
            public TextView mName;
            public TextView mDesc;
            public ImageView mBoutique;
            public Story mData;

            /**
             * Adds or removes this row's story, then sends a fresh copy of the selection to the
             * listener.
             */
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSelectedArray.put(mData.hashCode(), mData);
                } else {
                    mSelectedArray.remove(mData.hashCode());
                }
                if (mItemCheckChangeListener != null) {
                    mItemCheckChangeListener.onItemCheckChange(getSelected());
                }
            }

            /**
             * Clicking anywhere on the row toggles its checkbox. setChecked fires
             * onCheckedChanged, so the selection and the listener are updated there as well as
             * here, with the same end state.
             */
            public void onClick(View v) {
                if (mChecked.isChecked()) {
                    mChecked.setChecked(false);
                    mSelectedArray.remove(mData.hashCode());
                } else {
                    mChecked.setChecked(true);
                    mSelectedArray.put(mData.hashCode(), mData);
                }
                if (mItemCheckChangeListener != null) {
                    mItemCheckChangeListener.onItemCheckChange(getSelected());
                }
            }
        }

        /**
         * Gets a fresh list of every selected story after each toggle.
         */
        public interface OnItemCheckChangeListener {
            public void onItemCheckChange(ArrayList<Story> iSelected);
        }
    }
}
