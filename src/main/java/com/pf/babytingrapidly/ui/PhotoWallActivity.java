/*
 * Shows a grid of album pictures. It is either the signed-in user's own wall, which can be edited,
 * or another user's wall, which is read-only and is chosen by a nonzero user id extra. onStart
 * fills aDataList from local SQL and fills aSetList in parallel with one delete flag per photo. If
 * the personal cache is empty, RequestUserPhotoList is fetched and its result replaces both lists.
 * Outside edit mode, the personal wall appends a placeholder with PicID -1 as an add tile; tapping
 * it opens a take-or-pick sheet whose output the controller subclass uploads. Every upload, delete
 * or cover change ends by refetching the list from the server.
 */
package com.pf.babytingrapidly.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.UserPictureAlbum;
import com.pf.babytingrapidly.database.sql.UserInfoSql;
import com.pf.babytingrapidly.database.sql.UserPictureAlbumSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestUserPhotoDelete;
import com.pf.babytingrapidly.net.http.weiyun.RequestUserPhotoList;
import com.pf.babytingrapidly.net.http.weiyun.RequestUserPhotoSetToCorver;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.net.upload.AbsUploadBaseTask;
import com.pf.babytingrapidly.net.upload.UploadUserPhoto;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.PhotoWallPreviewActivity.Mode;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.PictureUtilController;
import com.pf.babytingrapidly.ui.view.AskInfoDialog;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.PictureUtil;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoWallActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage {
    /**
     * Intent extra holding a long user id; any nonzero value switches the page to Mode.Others.
     */
    public static final String KEY_OTHER_USERID = "key_other_userid";
    private final String PAGE_NAME = "照片墙";
    /**
     * Cap on entries: addPhotoVisible skips the add tile once aDataList holds this many, so 8 real
     * photos means no add tile.
     */
    private final int MAX_SIZE = 8;
    /**
     * Sentinel PicID marking the add-tile placeholder; adapter binding and click handling both
     * branch on it.
     */
    private final int FAKE_PHOTO_ID = -1;
    /**
     * Posted by the upload listener so the loading dialog and the refresh run through mHandler
     * rather than inside the upload callback.
     */
    private final static int MSG_UPLOAD_SUCCESS = 0;
    private final static int MSG_UPLOAD_FAILED = 1;
    /**
     * Backing list shared with the adapter; in personal non-edit mode its last element may be the
     * placeholder, which has no matching aSetList entry.
     */
    ArrayList<UserPictureAlbum> aDataList = new ArrayList<UserPictureAlbum>();
    /**
     * Delete flags index-aligned with the real photos in aDataList; each load adds one false per
     * loaded photo.
     */
    ArrayList<Boolean> aSetList = new ArrayList<Boolean>();
    /**
     * PicIDs captured when the delete dialog opens; the reused OK listener reads this list at
     * click time.
     */
    private ArrayList<Integer> mArrIDs = new ArrayList<Integer>();
    private GridView mPhotosGridView = null;
    private PhotosGridAdapter mPhotoAdapter = null;
    private Dialog mPicTakeDialog = null;
    private PictureUtilControllerImpl mPicUtilController = null;
    private RelativeLayout mLayoutDelete = null;
    private TextView mDeleteBtn = null;
    private UploadUserPhoto iUploadReuqust = null;
    private RequestUserPhotoList iReqUserPhotos = null;
    private long userid = 0;
    private Mode curMode = Mode.Personal;
    private TextView mEditTextView;
    private TextView mEditHint;
    private boolean isEditSet = false;
    private RequestUserPhotoSetToCorver mRequestSetCover = null;
    private RequestUserPhotoDelete mRequestDelete = null;
    /**
     * Outstanding delete requests: every response or error decrements it, and whichever callback
     * brings it to zero closes the loading dialog and refreshes.
     */
    private int mDeleteLen = 0;
    private AskInfoDialog mDeleteAlertDialog = null;
    /**
     * Handler built without an explicit Looper, so it uses the thread that constructs the
     * activity; upload callbacks only post messages here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Success and failure both close the dialog and refetch; failure also shows a
                // toast.
                case MSG_UPLOAD_SUCCESS:
                    dismissLoadingDialog();
                    requestNewestPhotoList();
                    break;
                case MSG_UPLOAD_FAILED:
                    showToast("上传失败");
                    dismissLoadingDialog();
                    requestNewestPhotoList();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // A missing extra yields 0, which keeps the default personal mode.
            userid = getIntent().getLongExtra(KEY_OTHER_USERID, 0);
            if (userid != 0) {
                curMode = Mode.Others;
            }
        }
        setContentView(R.layout.activity_photo_wall);
        mPhotosGridView = (GridView) findViewById(R.id.photos_grid);
        mPhotoAdapter = new PhotosGridAdapter(this, aDataList);
        mPhotosGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPhotosGridView.setAdapter(mPhotoAdapter);
        mPicUtilController = new PictureUtilControllerImpl();
        mLayoutDelete = (RelativeLayout) findViewById(R.id.layout_delete);
        mDeleteBtn = (TextView) findViewById(R.id.delete);
        mLayoutDelete.setVisibility(View.GONE);
        mEditHint = (TextView) findViewById(R.id.text_edit_hint);

        // In Others mode the hint is hidden and its top margin is copied onto the grid, so the
        // grid starts at the hint's former offset.
        if (curMode == Mode.Others) {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mEditHint.getLayoutParams();
            int nTop = layout.topMargin;
            mEditHint.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layout_l = (RelativeLayout.LayoutParams) mPhotosGridView.getLayoutParams();
            layout_l.setMargins(0, nTop, 0, 0);
            mPhotosGridView.setLayoutParams(layout_l);
        }


        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
        mEditTextView = (TextView) findViewById(R.id.btn_edit_set);
        // Toggles edit mode: the first branch runs while isEditSet is still true, so it leaves
        // edit mode, and the flag flips only at the end.
        mEditTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isEditSet) {
                    mEditHint.setText("最多可添加8张图片，长按可设为封面");
                    mEditTextView.setText("编辑");
                    mLayoutDelete.setVisibility(View.GONE);
                    // Leaving edit mode restores the add tile; entering it removes the tile, so
                    // checkboxes only cover real photos.
                    addPhotoVisible();
                } else {
                    mEditHint.setText("最多可添加8张图片");
                    mEditTextView.setText("完成");
                    mLayoutDelete.setVisibility(View.VISIBLE);
                    removePhotoVisible();
                }

                if (mPhotoAdapter != null) {
                    mPhotoAdapter.notifyDataSetChanged();
                }
                // notifyDataSetChanged only schedules a rebind for the next layout pass, which
                // runs after this flip, so configValue sees the new mode.
                isEditSet = !isEditSet;
            }
        });
        if (curMode == Mode.Others) {
            mEditTextView.setVisibility(View.GONE);
        }

        setTitle("照片墙");
    }

    /**
     * Connects the capture/crop controller to this activity: onBeginHandle shows the loading
     * dialog, and onResult receives either a file path or a message containing "err:".
     */
    private class PictureUtilControllerImpl extends PictureUtilController {

        public PictureUtilControllerImpl() {
            // Hands the controller the two temporary crop file paths defined in PictureUtil.
            super(PictureUtil.TempPhotoCropedFile, PictureUtil.TempPhotoCropedFileSave);
        }

        @Override
        public Context getContext() {
            return PhotoWallActivity.this;
        }

        @Override
        public void onResult(String result) {
            // The substring drops the first four characters, which are the prefix when it leads
            // the string; for example "err:abc" shows "abc".
            if (result.contains("err:")) {
                dismissLoadingDialog();
                showToast(result.substring("err:".length(), result.length()));
                return;
            }
            final File iFileSource = new File(result);
            // A missing file reports length 0, so it fails here too. Accepted sizes are 1 byte up
            // to one byte under 5 << 20 = 5,242,880; anything else just closes the dialog.
            float iLength = iFileSource.length();
            if (!iFileSource.exists() || iLength <= 0 || iLength >= (5 << 20)) {
                dismissLoadingDialog();
                return;
            }
            // Detaches and cancels any earlier upload first, so only the newest upload can post a
            // result.
            cacelUploadRequest();
            iUploadReuqust = new UploadUserPhoto(iFileSource);
            if (iUploadReuqust != null) {
                iUploadReuqust.setOnResultListener(new AbsUploadBaseTask.OnResultListener() {

                    @Override
                    public void onProcess(long aCurPosition, long aTotal) {

                    }

                    @Override
                    public void onSucess(JSONObject aRespJson) {
                        try {
                            // Moves the uploaded file into the external image cache dir under the
                            // name ImageLoader.getFileName gives the returned url. The finally
                            // block posts success even when the url key is missing.
                            iFileSource.renameTo(new File(FileUtils.getDeviceStorage().getExternanCacheImageDir(), ImageLoader
                                    .getFileName(aRespJson.getString("url"))));
                        } catch (JSONException e) {
                            KPLog.w(e);
                        } finally {
                            mHandler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
                        }
                    }

                    @Override
                    public void onError(String aErrorMsg, Throwable aEX) {
                        KPLog.w(aEX);
                        // Removes the temporary cropped file before reporting the failure.
                        new File(PictureUtil.TempPhotoCropedFile).delete();
                        mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                    }
                });
                iUploadReuqust.sendRequest();
            } else {
                dismissLoadingDialog();
            }
        }

        @Override
        public void onBeginHandle() {
            showLoadingDialog();
        }
    }

    /**
     * Detaches the listener before cancelling so a late response cannot call back into the
     * activity, then drops the reference.
     */
    private void cacelRequestDelete() {
        if (mRequestDelete != null) {
            mRequestDelete.setOnResponseListener(null);
            mRequestDelete.cancelRequest();
            mRequestDelete = null;
        }
    }

    /**
     * Same detach-cancel-clear sequence as the delete helper, applied to the cover request.
     */
    private void cacelRequestSetCover() {
        if (mRequestSetCover != null) {
            mRequestSetCover.setOnResponseListener(null);
            mRequestSetCover.cancelRequest();
            mRequestSetCover = null;
        }
    }

    private void showDeleteConfirm() {
        // The reference comparison with Boolean.TRUE works because autoboxing true, both in
        // add(false) and in set(position, checked), yields the cached Boolean instances.
        mArrIDs.clear();
        int num = 0;
        for (int i = 0; i < aSetList.size(); ++i) {
            if (aSetList.get(i) == Boolean.TRUE) {
                mArrIDs.add(aDataList.get(i).PicID);
                ++num;
            }
        }
        // For example, three checked photos give mDeleteLen 3 and three requests, and the third
        // callback to return triggers the refresh.
        mDeleteLen = num;
        if (num > 0) {
            // The dialog and its listener are built once and reused; the listener reads mArrIDs,
            // which is rebuilt before each show.
            if (mDeleteAlertDialog == null) {
                mDeleteAlertDialog = new AskInfoDialog(this).setInfo("确认删除这些图片吗？").setOKListener(new AskInfoDialog.AskInfoDialogListener() {
                    @Override
                    public void onOkClick(Object ex) {
                        showLoadingDialog();
                        // Any held delete request is cancelled before the batch starts; after
                        // that, every loop iteration overwrites mRequestDelete with the newest
                        // request.
                        cacelRequestDelete();
                        for (int i = 0; i < mArrIDs.size(); ++i) {
                            // One request per selected PicID, all running independently and
                            // sharing the mDeleteLen countdown.
                            mRequestDelete = new RequestUserPhotoDelete(mArrIDs.get(i));
                            if (mRequestDelete != null) {
                                mRequestDelete.setOnResponseListener(new ResponseHandler() {

                                    @Override
                                    public void onResponse(Object... response) {
                                        --mDeleteLen;
                                        if (mDeleteLen == 0) {
                                            dismissLoadingDialog();
                                            requestNewestPhotoList();
                                        }
                                    }

                                    @Override
                                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                                        --mDeleteLen;
                                        if (mDeleteLen == 0) {
                                            dismissLoadingDialog();
                                            // Only the final callback reports. Codes 11 and 12
                                            // open the login manager's invalid dialog with a retry
                                            // that reopens this confirmation. Other positive codes
                                            // show the server message, and zero or negative codes
                                            // show a generic toast. The refresh always follows.
                                            if (errorCode > 0) {
                                                if (errorCode == 11 || errorCode == 12) {
                                                    showToast("删除照片失败,登录已过期，请重新登录");
                                                    BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(PhotoWallActivity.this,
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    showDeleteConfirm();
                                                                }
                                                            });
                                                } else {
                                                    showToast(errorMessage);
                                                }
                                            } else {
                                                showToast("删除照片失败");
                                            }
                                            requestNewestPhotoList();
                                        }
                                    }
                                });
                                mRequestDelete.execute();
                            }
                        }
                    }
                });
            }
            mDeleteAlertDialog.show();
        } else {
            showToast("请选择照片");
        }
    }

    @Override
    protected void onStart() {
        // Reloads from local storage each time the page becomes visible, including on return from
        // the camera or gallery.
        localRequest();
        super.onStart();
    }

    /**
     * Clears both lists, then reads the personal album table or the other user's stored pictures
     * depending on the mode.
     */
    private void localRequest() {
        aDataList.clear();
        aSetList.clear();

        ArrayList<UserPictureAlbum> iList;
        if (curMode == Mode.Personal) {
            iList = UserPictureAlbumSql.getInstance().findAll();
        } else {
            iList = UserInfoSql.getInstance().getUserPictureAlbums(userid);
        }


        // Another user with no stored pictures gets a toast and the page closes; no server fetch
        // is made for them.
        if (curMode == Mode.Others && (iList == null || iList.size() == 0)) {
            showToast("没有可以显示的照片！");
            finish();
        } else {
            if (iList != null && iList.size() > 0) {
                aDataList.addAll(iList);
                for (int i = 0; i < iList.size(); ++i) {
                    aSetList.add(false);
                }
            } else {
                // An empty personal cache triggers a server fetch, and the grid shows only the add
                // tile until it returns.
                if (curMode == Mode.Personal) {
                    requestNewestPhotoList();
                }
            }

            // The placeholder is only added outside edit mode, keeping checkbox positions aligned
            // with real photos.
            if (!isEditSet) {
                addPhotoVisible();
            }
            if (mPhotoAdapter != null) {
                mPhotoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only the personal wall gets the tile: 7 photos become 8 entries including the tile, while 8
     * photos stay at 8 with no tile.
     */
    private void addPhotoVisible() {
        if (curMode == Mode.Personal) {
            if (aDataList.size() >= MAX_SIZE) {
                return;
            }
            UserPictureAlbum addAlbum = new UserPictureAlbum();
            addAlbum.PicID = FAKE_PHOTO_ID;
            aDataList.add(addAlbum);
        }
    }

    /**
     * Removes the last entry only when it is the placeholder; with 8 photos there is none, and the
     * list is unchanged.
     */
    private void removePhotoVisible() {
        if (curMode == Mode.Personal) {
            UserPictureAlbum delAlbum = aDataList.get(aDataList.size() - 1);
            if (delAlbum.PicID == FAKE_PHOTO_ID) {
                aDataList.remove(aDataList.size() - 1);
            }
        }
    }

    @Override
    protected void onStop() {
        // Stopping cancels the refresh and the upload and detaches their listeners before the
        // activity leaves the screen.
        cacelRefreshRequest();
        cacelUploadRequest();
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates a controller if none exists, then routes every activity result to it to drive
     * capture, crop and upload.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPicUtilController == null) {
            mPicUtilController = new PictureUtilControllerImpl();
        }
        mPicUtilController.handleOnResult(this, requestCode, resultCode, data);
    }

    private void cacelUploadRequest() {
        if (iUploadReuqust != null) {
            iUploadReuqust.setOnResultListener(null);
            iUploadReuqust.cancelRequest();
            iUploadReuqust = null;
        }
    }

    private void cacelRefreshRequest() {
        if (iReqUserPhotos != null) {
            iReqUserPhotos.setOnResponseListener(null);
            iReqUserPhotos.cancelRequest();
            iReqUserPhotos = null;
        }
    }

    /**
     * The picker sheet is created once, closes on outside touch, and is reused on later taps.
     */
    private void takePic() {
        if (mPicTakeDialog == null) {
            mPicTakeDialog = new TakePicDialog(this, R.style.dialog);
            mPicTakeDialog.setCanceledOnTouchOutside(true);
        }
        mPicTakeDialog.show();
    }

    /**
     * Returns true when every other photo is already checked. For 3 photos with 0 and 1 checked,
     * tapping 2 gives num 2 == 3 - 1, so the tap is refused; for a single photo, 0 == 0 always
     * blocks it.
     */
    private boolean checkIsLastCheck(int position) {

        int num = 0;
        for (int i = 0; i < aSetList.size(); ++i) {
            if (aSetList.get(i) == Boolean.TRUE && i != position) {
                ++num;
            }
        }
        return (num == aSetList.size() - 1);
    }

    /**
     * Bottom sheet offering cancel, take a photo, or pick from the album.
     */
    class TakePicDialog extends Dialog {

        public TakePicDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            if (window != null) {
                // Anchors the window to the bottom and applies the slide-up animation style before
                // the content is set.
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setWindowAnimations(R.style.dialogBootom2UpAnimation);
            }

            this.setCanceledOnTouchOutside(true);
            this.setContentView(R.layout.dialog_select_picture);

            TextView c_Cancel = (TextView) this.findViewById(R.id.c_Cancel);
            c_Cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            TextView c_TakePic = (TextView) this.findViewById(R.id.c_TakePic);
            c_TakePic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without the permission, EasyPermissions is asked to prompt and the sheet
                    // stays open; it is dismissed only after capture starts.
                    if (requireSomePermission()) {
                        mPicUtilController.takePictureFromCarmera(PhotoWallActivity.this);
                    } else {
                        ToastUtil.showToast("请打开相关权限，保证程序正常运行");
                        return;
                    }
                    TakePicDialog.this.dismiss();
                }
            });

            TextView c_ScanPic = (TextView) this.findViewById(R.id.c_ScanPic);
            c_ScanPic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Album picking needs both external storage permissions; a refusal also leaves
                    // the sheet open.
                    if (requireSomePermissionPic()) {
                        mPicUtilController.takePictureFromAlbum(PhotoWallActivity.this);
                    } else {
                        ToastUtil.showToast("请打开相关权限，保证程序正常运行");
                        return;
                    }
                    TakePicDialog.this.dismiss();
                }
            });

            // Stretches the sheet to the full screen width and lets its height wrap the content.
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ScreenUtil.getWidthPixels();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }

        @Override
        public void dismiss() {
            if (getWindow() != null) {// 窗口不存在时跳过关闭
                super.dismiss();
            }
        }
    }

    /**
     * Cancels any earlier refresh, registers the handler, executes, then shows the loading dialog.
     * Success replaces both lists with the server result and re-adds the tile outside edit mode;
     * an error keeps the current list and shows a toast.
     */
    private void requestNewestPhotoList() {
        cacelRefreshRequest();
        iReqUserPhotos = new RequestUserPhotoList();
        if (iReqUserPhotos != null) {
            iReqUserPhotos.setOnResponseListener(new ResponseHandler() {

                @Override
                public void onResponse(Object... response) {
                    if (response != null && response.length > 0 && response[0] != null) {
                        try {
                            aDataList.clear();
                            aSetList.clear();
                            // The first response element is cast to a picture list; any exception
                            // during the swap is logged, and the dialog is still dismissed below.
                            ArrayList<UserPictureAlbum> iList = (ArrayList<UserPictureAlbum>) response[0];
                            aDataList.addAll(iList);
                            for (int i = 0; i < iList.size(); ++i) {
                                aSetList.add(false);
                            }
                            if (!isEditSet) {
                                addPhotoVisible();
                            }
                            mPhotoAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            KPLog.w(e);
                        }
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    dismissLoadingDialog();
                    showToast("刷新照片墙失败");
                }
            });
            iReqUserPhotos.execute();
            showLoadingDialog();
        }
    }

    /**
     * Adapter over aDataList: createNewsConvertView inflates a cell and attaches a ViewHolder, and
     * configValue binds one entry to it on every display.
     */
    private class PhotosGridAdapter extends AbsListViewAdapter {

        public PhotosGridAdapter(Activity aActivity,
                                 ArrayList<UserPictureAlbum> aDataList) {
            super(aActivity, aDataList);
        }

        @Override
        public View createNewsConvertView(int position, ViewGroup parent) {
            View v = mActivity.getLayoutInflater().inflate(R.layout.photo_wall_grid_item, null);
            ViewHolder iHolder = new ViewHolder();
            iHolder.iPhoto = (ImageView) v.findViewById(R.id.photo);
            iHolder.iViolation = (ImageView) v.findViewById(R.id.violation_tip);
            iHolder.iCover = (ImageView) v.findViewById(R.id.cover_tip);
            // The checkbox shares the holder's click handler, so tapping it or the photo toggles
            // the same flag.
            iHolder.iCheckDelete = new KPCheckBox(v.findViewById(R.id.check_delete));
            iHolder.iCheckDelete.setDrawable(R.drawable.edit_uncheck, R.drawable.edit_check);
            iHolder.iCheckDelete.setOnClickListener(iHolder);
            v.setTag(iHolder);
            return v;
        }

        @Override
        public void configValue(int position, View convertView) {
            ViewHolder iHolder = (ViewHolder) convertView.getTag();
            // The position is stored on the holder because cells are recycled and click handlers
            // read it later.
            iHolder.position = position;
            UserPictureAlbum iPictureAlbum = (UserPictureAlbum) getItem(position);
            if (iPictureAlbum != null) {
                if (iPictureAlbum.PicID != FAKE_PHOTO_ID) {
                    ImageLoader.getInstance().displayImage(iPictureAlbum.get210X210ZoomUrl(), iHolder.iPhoto,
                            com.pf.babytingrapidly.R.drawable.ic_babyvoice480x480);

                    // state 1 shows the violation tip and isCorver 1 shows the cover badge;
                    // visibility is only written when it actually changes.
                    if (iPictureAlbum.state == 1) {
                        if (iHolder.iViolation.getVisibility() != View.VISIBLE) {
                            iHolder.iViolation.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (iHolder.iViolation.getVisibility() != View.GONE) {
                            iHolder.iViolation.setVisibility(View.GONE);
                        }
                    }

                    if (iPictureAlbum.isCorver == 1) {
                        if (iHolder.iCover.getVisibility() != View.VISIBLE) {
                            iHolder.iCover.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (iHolder.iCover.getVisibility() != View.GONE) {
                            iHolder.iCover.setVisibility(View.GONE);
                        }
                    }

                    if (iHolder.iCheckDelete.getVisibility() != View.VISIBLE) {
                        iHolder.iCheckDelete.setVisibility(View.VISIBLE);
                    }
                    // Every bind resets the check and its aSetList flag to false, so any rebind,
                    // such as toggling edit mode or scrolling, clears the selection.
                    iHolder.iCheckDelete.setChecked(false);
                    aSetList.set(position, false);
                    iHolder.checked = false;
                } else {
                    // The placeholder shows the add drawable with every overlay hidden.
                    iHolder.iPhoto.setImageResource(R.drawable.photowall_add_normal);
                    if (iHolder.iViolation.getVisibility() != View.GONE) {
                        iHolder.iViolation.setVisibility(View.GONE);
                    }
                    if (iHolder.iCover.getVisibility() != View.GONE) {
                        iHolder.iCover.setVisibility(View.GONE);
                    }
                    if (iHolder.iCheckDelete.getVisibility() != View.GONE) {
                        iHolder.iCheckDelete.setVisibility(View.GONE);
                    }
                }

                // Outside edit mode the checkbox is hidden whatever the entry is.
                if (!isEditSet) {
                    if (iHolder.iCheckDelete.getVisibility() != View.GONE) {
                        iHolder.iCheckDelete.setVisibility(View.GONE);
                    }
                }

                iHolder.iPhoto.setOnClickListener(iHolder);
                // Long press, which sets the cover, is only wired on the user's own wall.
                if (curMode != Mode.Others) {
                    iHolder.iPhoto.setOnLongClickListener(iHolder);
                }
            }
        }

        /**
         * The holder keeps the cell's views and also acts as its click and long-click listener.
         */
        class ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            ImageView iPhoto;
            ImageView iViolation;
            ImageView iCover;
            KPCheckBox iCheckDelete;
            boolean checked;
            int position;

            @Override
            public void onClick(View v) {
                // Tapping the placeholder opens the picker and reports event "44060". Tapping a
                // real photo toggles its delete flag unless it is the last unchecked one; the flag
                // is only read by the delete button, which is visible in edit mode.
                UserPictureAlbum iAlbum = (UserPictureAlbum) getItem(position);
                if (iAlbum != null) {
                    if (iAlbum.PicID == FAKE_PHOTO_ID) {
                        takePic();
                        UmengReport.onEvent("44060");
                    } else {
                        if (!checkIsLastCheck(position)) {
                            iCheckDelete.setChecked(!checked);
                            checked = !checked;
                            aSetList.set(position, checked);
                        } else {
                            showToast("相册中至少剩余一张图片");
                        }
                    }
                }
            }

            @Override
            public boolean onLongClick(View v) {
                final UserPictureAlbum iAlbum = (UserPictureAlbum) getItem(position);
                // Returning false for the placeholder leaves the long press unconsumed.
                if (iAlbum.PicID == FAKE_PHOTO_ID) {
                    return false;
                }

                // Only a non-cover photo outside edit mode sends a request; in every other case
                // the long press is still consumed.
                if (iAlbum.isCorver != 1) {
                    if (!isEditSet) {
                        cacelRequestSetCover();
                        mRequestSetCover = new RequestUserPhotoSetToCorver(iAlbum.PicID);
                        if (mRequestSetCover != null) {
                            mRequestSetCover.setOnResponseListener(new ResponseHandler() {

                                @Override
                                public void onResponse(Object... response) {
                                    // Both outcomes refetch the list, so the cover badge reflects
                                    // the server's state.
                                    requestNewestPhotoList();
                                    dismissLoadingDialog();
                                    showToast("设置成功");
                                }

                                @Override
                                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                                    requestNewestPhotoList();
                                    dismissLoadingDialog();
                                    // Codes 11 and 12 open the login manager's invalid dialog
                                    // without a retry action.
                                    if (errorCode == 11 || errorCode == 12) {
                                        showToast("设置失败,登录已过期，请重新登录");
                                        BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(PhotoWallActivity.this, null);
                                    } else {
                                        showToast("设置失败");
                                    }
                                }
                            });
                            mRequestSetCover.execute();
                        }
                        showLoadingDialog();
                    }
                }
                return true;
            }
        }

    }

    /**
     * Both permission checks use request code 0 and return false after asking, so the user must
     * tap again once access is granted.
     */
    private boolean requireSomePermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "请打开拍照权限\n点击确认打开拍照权限，秀宝贝精彩瞬间", 0,
                    perms);
            return false;
        }
    }

    private boolean requireSomePermissionPic() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, "请打开相册权限\n点击确认打开相册权限，秀宝贝精彩瞬间", 0,
                    perms);
            return false;
        }
    }

    @Override
    public String getPageName() {
        // Name this page reports through UmengReport.UmengPage.
        return PAGE_NAME;
    }
}
