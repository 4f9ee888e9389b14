package com.pf.babytingrapidly.net.upload;

import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.database.sql.UserStorySql;
import com.pf.babytingrapidly.net.http.base.util.TingTingResponseCode;
import com.pf.babytingrapidly.net.http.base.util.TingTingResponseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传录音故事（gameid为0时只上传，否则同时参加该比赛）。表单上传：msg部分为请求头JSON，
 * audio部分为录音文件。成功后记下服务器的故事id并把分享状态改为已上传(0)或参赛(1)
 */
public class UploadAndInGameTask extends AbsUploadInFormTask {

    /**
     * 上传录音的命令号
     */
    private static final int CMD_UPLOAD_AUDIO = 2001;

    private final UserStory mStory;
    private File mAudioFile;
    private long mTotalSize = 0;

    public UploadAndInGameTask(UserStory story) {
        super(UploadType.AUDIO);
        mStory = story;
    }

    @Override
    public void beforeExecute() {
        // 已转换过的上传文件优先，其次是本地录音
        File uploaded = mStory.getUploadedFile();
        mAudioFile = uploaded.exists() ? uploaded : mStory.getLocalAudioFile();
        mTotalSize = mAudioFile.length();
    }

    @Override
    protected int getCommandID() {
        return CMD_UPLOAD_AUDIO;
    }

    @Override
    protected String getName() {
        return mAudioFile != null ? mAudioFile.getName() : "";
    }

    @Override
    protected byte[] getMsg() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("name", mStory.name);
        params.put("seconds", mStory.seconds);
        params.put("gameid", mStory.gameid);
        params.put("bgid", mStory.bgID);
        params.put("size", mTotalSize);
        params.put("ctime", mStory.getCtime());
        return makeRequestHeaderPkg(params, System.currentTimeMillis() / 1000);
    }

    @Override
    public InputStream getRequestStream() {
        try {
            return new FileInputStream(mAudioFile);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public long getKey() {
        return mStory.localId;
    }

    @Override
    public void onProcess(long progress) {
        if (ResultListener != null) {
            ResultListener.onProcess(progress, mTotalSize);
        }
    }

    @Override
    public Object onResponse(String in) {
        try {
            JSONObject json = new JSONObject(in);
            int ret = JsonParserBean.getIntFromJSON(json, "ret", -1);
            if (ret != TingTingResponseCode.OK) {
                onError(JsonParserBean.getStringFromJSON(json, "msg", "上传失败"),
                        new TingTingResponseException(ret));
                return null;
            }
            long id = json.has("id") ? json.getLong("id") : -1;
            if (id != -1) {
                mStory.id = id;
            }
            mStory.shareType = mStory.gameid == 0 ? 0 : 1;
            UserStorySql.getInstance().save(mStory);
            if (ResultListener != null) {
                ResultListener.onSucess(json);
            }
            return json;
        } catch (JSONException e) {
            onError("数据返回错误", e);
            return null;
        }
    }

    @Override
    public void onError(String errMsg, Throwable e) {
        // 上传失败，恢复为未上传
        mStory.shareType = -1;
        UserStorySql.getInstance().save(mStory);
        if (ResultListener != null) {
            ResultListener.onError(errMsg, e);
        }
    }
}
