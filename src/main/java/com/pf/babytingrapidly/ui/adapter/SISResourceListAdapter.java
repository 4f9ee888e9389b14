/*
 * Lists SResource entries and drives either their download or their multi-selection, depending on
 * a mode read from SISResourceListActivity. In mode 1 each row shows a download button or progress
 * bar, based on the task held by the SISResourceDownloadLimiter. In mode 2, while editing, rows
 * show checkboxes backed by a SparseArray of checked resources. Row clicks go to ItemHolder, which
 * toggles that selection and informs the activity, or starts, pauses or resumes a limiter task.
 * Download callbacks are posted to the main thread; on success the resource is marked downloaded,
 * appended in mode 2, a bundled zip is unpacked and a permission-guarded broadcast announces its
 * id.
 */
package com.pf.babytingrapidly.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.SResource;
import com.pf.babytingrapidly.hardware.common.utils.ZipUtils;
import com.pf.babytingrapidly.miaomiao.SISResourceDownloadLimiter;
import com.pf.babytingrapidly.miaomiao.SISResourceDownloadTask;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.SISResourceListActivity;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.IOException;
import java.util.ArrayList;

public class SISResourceListAdapter extends AbsListViewAdapter implements SISResourceDownloadTask.SISResourseDownloadListener{
    /**
     * Editing only matters outside mode 1; configValue reads it only in that branch.
     */
    private boolean mIsEditing = false;
    private SISResourceDownloadLimiter mLimiter;
    /**
     * Checked resources keyed by the id cast to int; checking the same resource twice keeps one
     * entry, so size counts distinct keys.
     */
    private SparseArray<SResource> sArryChecked = new SparseArray<>();
    /**
     * A single toast is reused so repeated failures replace the text instead of queuing new
     * toasts.
     */
    private Toast mToast = null;

    public SISResourceListAdapter(Activity aActivity, ArrayList<SResource> aDataLists, SISResourceDownloadLimiter iLimiter) {
        super(aActivity, aDataLists);
        mLimiter = iLimiter;
    }

    @Override
    public View createNewsConvertView(int position, ViewGroup parent) {
        ItemHolder iHolder = new ItemHolder();
        View convertView = mActivity.getLayoutInflater().inflate(R.layout.sisresource_list_item, null);
        iHolder.mItemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        iHolder.mTitle = (TextView) convertView.findViewById(R.id.item_name);
        iHolder.mDesc = (TextView) convertView.findViewById(R.id.item_desc);
        iHolder.mOperateView = convertView.findViewById(R.id.rl_operate);
        iHolder.mProcess = (ProgressBar) convertView.findViewById(R.id.c_MyStoryProcess);
        iHolder.mDownloadBtn = (ImageView) convertView.findViewById(R.id.btn_download);
        iHolder.mSelect = (CheckBox) convertView.findViewById(R.id.checkbox_selecte);
        iHolder.mNewTag = convertView.findViewById(R.id.item_new_tag);
        convertView.setTag(iHolder);
        return convertView;
    }

    @Override
    public void configValue(int position, View convertView) {
        ItemHolder iHolder = (ItemHolder) convertView.getTag();
        final SResource iSISResource = (SResource) getItem(position);
        iHolder.mData = iSISResource;
        iHolder.mTitle.setText(iSISResource.mTitle);
        iHolder.mDesc.setText(iSISResource.mDesc);
        // Mode 1 is the download view; any other mode shows the selection view.
        if(getSMode() == 1){
            iHolder.mSelect.setVisibility(View.GONE);
            iHolder.mOperateView.setVisibility(View.VISIBLE);
            // A live task from the limiter decides the row first; only when there is none do
            // mDownloadType and mIsUpdate decide.
            SISResourceDownloadTask iTask = mLimiter.getTask(iSISResource.mID);
            if(iTask != null){
                switch (iTask.getDownloadState()){
                    // A finished task shows the done icon and drops the click listener, so tapping
                    // does nothing.
                    case State_Success:
                        iHolder.mProcess.setVisibility(View.GONE);
                        iHolder.mDownloadBtn.setVisibility(View.VISIBLE);
                        iHolder.mDownloadBtn.setImageResource(R.drawable.sresource_download_success);
                        iHolder.mDownloadBtn.setOnClickListener(null);
                        break;
                    // Waiting and downloading both show the bar at the task's percent, with the
                    // button hidden and not clickable.
                    case State_Wait:
                    case State_Downloading:
                        iHolder.mDownloadBtn.setVisibility(View.GONE);
                        iHolder.mProcess.setVisibility(View.VISIBLE);
                        int progress = iTask.getPercent();
                        iHolder.mProcess.setProgress(progress);
                        iHolder.mDownloadBtn.setOnClickListener(null);
                        break;
                    // A paused or failed task makes the button clickable again, with the refresh
                    // icon when mIsUpdate is nonzero.
                    case State_Pause:
                    case State_Fail:
                        iHolder.mProcess.setVisibility(View.GONE);
                        iHolder.mDownloadBtn.setVisibility(View.VISIBLE);
                        if(iSISResource.mIsUpdate == 0){
                            iHolder.mDownloadBtn.setImageResource(R.drawable.sresource_download);
                        }else {
                            iHolder.mDownloadBtn.setImageResource(R.drawable.sresource_refresh);
                        }
                        iHolder.mDownloadBtn.setOnClickListener(iHolder);
                        break;
                }
            }else{
                iHolder.mProcess.setVisibility(View.GONE);
                iHolder.mDownloadBtn.setVisibility(View.VISIBLE);
                // Type 2 is the value onDownloadSuccess writes. With mIsUpdate 1 a refresh is
                // offered; otherwise the row shows done and ignores clicks.
                if(iSISResource.mDownloadType == 2){
                    if(iSISResource.mIsUpdate == 1){
                        iHolder.mDownloadBtn.setImageResource(R.drawable.sresource_refresh);
                        iHolder.mDownloadBtn.setOnClickListener(iHolder);
                    }  else{
                        iHolder.mDownloadBtn.setImageResource(R.drawable.sresource_download_success);
                        iHolder.mDownloadBtn.setOnClickListener(null);
                    }
                }else{
                    iHolder.mDownloadBtn.setOnClickListener(iHolder);
                    iHolder.mDownloadBtn.setImageResource(R.drawable.sresource_download);
                }
            }
            // The new tag is shown only in mode 1; the other branch always hides it.
            if(iSISResource.mIsNew == 1){
                iHolder.mNewTag.setVisibility(View.VISIBLE);
            }else{
                iHolder.mNewTag.setVisibility(View.GONE);
            }
        }else{
            // Outside mode 1 the download controls and new tag are hidden, and the listener is
            // cleared so recycled rows cannot start downloads.
            iHolder.mOperateView.setVisibility(View.GONE);
            iHolder.mDownloadBtn.setOnClickListener(null);
            iHolder.mNewTag.setVisibility(View.GONE);
            if(mIsEditing){
                iHolder.mSelect.setVisibility(View.VISIBLE);
                // The checkbox state comes from the sparse array, not the view, because recycled
                // checkboxes keep whatever state they last showed.
                if(sArryChecked.indexOfKey((int)iSISResource.mID) >= 0){
                    iHolder.mSelect.setChecked(true);
                }else{
                    iHolder.mSelect.setChecked(false);
                }
                iHolder.mSelect.setOnClickListener(iHolder);
            }else{
                iHolder.mSelect.setVisibility(View.GONE);
            }
        }
        // The icon is loaded in every mode, after mData has been set above.
        iHolder.loadBitmap();
    }

    /**
     * Serves as the click listener for both the checkbox and the download button and tells them
     * apart by view id.
     */
    public class ItemHolder implements View.OnClickListener{
        public SResource mData;
        public ImageView mItemIcon;
        public TextView mTitle;
        public TextView mDesc;
        public View mOperateView;
        public ProgressBar mProcess;
        public ImageView mDownloadBtn;
        public CheckBox mSelect;
        public View mNewTag;

        public void loadBitmap(){
            KPLog.i("iconUrl = " + mData.mIconUrl);
            // A null or empty icon URL uses the local default; otherwise home_common_default_icon
            // is the placeholder.
            if(mData.mIconUrl != null && !mData.mIconUrl.equals("")){
                ImageLoader.getInstance().displayImage(mData.getIconUrl(),mItemIcon,R.drawable.home_common_default_icon);
            }else{
                mItemIcon.setImageResource(R.drawable.local_default_story_icon);
            }
        }

        @Override
        public void onClick(View v) {
            // A CheckBox has already toggled when onClick runs, so isChecked gives the new state.
            if(v.getId() == R.id.checkbox_selecte){
                if(mSelect.isChecked()){
                    sArryChecked.put((int) mData.mID,mData);
                    // All-selected is reported only when the checked count equals the list size;
                    // for example, with 5 rows and 5 distinct ids checked, onAllItemSelected
                    // fires.
                    if((sArryChecked.size() == mDataList.size()) && (mActivity instanceof SISResourceListActivity)){
                        ((SISResourceListActivity)mActivity).onAllItemSelected();
                    }
                }else{
                    // Any uncheck tells the activity that not everything is selected.
                    sArryChecked.remove((int)mData.mID);
                    if(mActivity instanceof SISResourceListActivity){
                        ((SISResourceListActivity)mActivity).onItemNotSelected();
                    }
                }
            }else{
                // With an existing task, wait pauses, pause resumes and fail retries; success and
                // downloading have no case, so the click is ignored.
                SISResourceDownloadTask iTask = mLimiter.getTask(mData.mID);
                if(iTask != null){
                    switch (iTask.getDownloadState()){
                        case State_Wait:
                            mLimiter.pauseTask(mData.mID);
                            break;
                        case State_Pause:
                            mLimiter.startPauseTask(mData.mID);
                            break;
                        case State_Fail:
                            mLimiter.startFailTask(mData.mID);
                    }
                }else{
                    // An already downloaded resource without an update flag ignores the click;
                    // every other case submits a new task to the limiter.
                    if (mData.mDownloadType == 2) {
                        if(mData.mIsUpdate!=1){
                            return;
                        }
                    }
                    mLimiter.submit(new SISResourceDownloadTask(mData));
                }
                // The list is rebound so the row shows the new task state right away.
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDownloadStart(SISResourceDownloadTask iTask) {

    }

    @Override
    public void onDownloading(long curSize, long totalSize, SISResourceDownloadTask iTask) {
        // Each progress report rebinds the whole list, but only in mode 1, where progress is
        // visible.
        ThreadManager.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if(getSMode() == 1){
                    notifyDataSetChanged();
                }
            }
        });
    }



    @Override
    public void onDownloadSuccess(SResource iSisResource, SISResourceDownloadTask iTask) {
        // The resource travels with the runnable and is read back from getObj()[0]; the run
        // returns early if it is missing or not an SResource.
        ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable(iSisResource) {
            @Override
            public void run() {
                if(getObj() == null) return;
                Object param = getObj()[0];
                if(param == null || !(param instanceof SResource)) return;
                SResource iSResource = (SResource) param;
                // These fields change on the shared object, so configValue now shows the done icon
                // for it even when no task exists.
                iSResource.mDownloadType = 2; //最新的修改为已下载
                iSResource.mIsNew = 0;
                iSResource.mIsUpdate = 0;
                // In mode 2 the list grows by this resource, so the activity is told that not
                // everything is selected.
                if(getSMode() == 2){
                    mDataList.add(param);
                    if (mActivity instanceof SISResourceListActivity) {
                        ((SISResourceListActivity)mActivity).onItemNotSelected();
                    }
                }
                notifyDataSetChanged();
                    Log.d("appdev","SISResource onDownloadSuccess");
                // The bundled sisres.zip is copied into the action directory and extracted there
                // on the main thread, after every successful download.
                unzipRes();
                Intent iItent = new Intent("action_sresource_added");
                iItent.putExtra("params_data",iSResource.mID);
                // Only receivers holding the named permission get the broadcast, which carries the
                // resource id as params_data.
                mActivity.sendBroadcast(iItent, "com.pf.babytingrapidly.permission.MIAOMIAO");
            }
        });
    }

    @Override
    public void onDownloadFail(String err, SISResourceDownloadTask iTask) {
        // The toast appears only if getObj() has a non-null first element; the list is rebound
        // either way so failed rows show their button again.
        ThreadManager.getMainThreadHandler().post(new ThreadManager.ThreadRunnable() {
            @Override
            public void run() {
                if(getObj() != null && getObj()[0] != null){
                    if(mToast == null){
                        mToast = Toast.makeText(mActivity, getObj()[0].toString(), Toast.LENGTH_SHORT);
                    }else{
                        mToast.setText( getObj()[0].toString());
                    }
                    mToast.show();
                }
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Clears the selection first, then, when checked is true, adds every row; false leaves nothing
     * checked. The activity callbacks are not called here.
     */
    public void setAllItemChecked(boolean checked){
        sArryChecked.clear();
        if(checked){
            for(int i = 0; i< mDataList.size(); i++){
                SResource iSResource = (SResource) mDataList.get(i);
                sArryChecked.put((int)iSResource. mID,iSResource);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Throws ClassCastException if the host activity is not a SISResourceListActivity.
     */
    private int getSMode() {
        return ((SISResourceListActivity) mActivity).getCurSMode();
    }

    /**
     * Also true for an empty list with nothing checked, since 0 equals 0.
     */
    public boolean isAllSelect(){
        return sArryChecked.size() == mDataList.size();
    }

    /**
     * The result follows ascending int key order from the sparse array, not list order.
     */
    public ArrayList<SResource> getSelectedSResources(){
        ArrayList<SResource> iList = new ArrayList<>();
        for(int i = 0; i< sArryChecked.size(); i++){
            int key = sArryChecked.keyAt(i);
            SResource iSResource = sArryChecked.get(key);
            if(iSResource!=null){
                iList.add(iSResource);
            }
        }
        return iList;
    }

    /**
     * Entering or leaving edit mode always clears the selection.
     */
    public void setEditMode(boolean isEditting) {
        mIsEditing = isEditting;
        sArryChecked.clear();
        notifyDataSetChanged();
    }

    /**
     * Any exception is only printed, so a failed copy or unzip gives the caller no signal.
     */
    private void unzipRes() {
        try {
            String skinPath = FileUtils.getDeviceStorage().getActionDir();
            FileUtils.copyZipDataToSD(mActivity,skinPath + "/sisres.zip");
            ZipUtils.UnZipFolder(skinPath + "/sisres.zip", FileUtils.getDeviceStorage().getActionDir());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
