/*
 * Loads every story of one album page by page through WMGetAlbumDetailsRequest, appending each
 * page to mStories and reporting to OnGetTotalStoryListListener. A page of 20 or more stories
 * triggers the next request and a progress callback. A shorter page, an empty page, a negative id
 * or an error ends loading with onGetComplete. Each callback receives a fresh copy of mStories, so
 * listeners cannot change the collected list. Separately, AddAsyncThread hands a copy of a story
 * list to StoryDownloadController on its own thread.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.wmedia.WMGetAlbumDetailsRequest;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;

import java.util.ArrayList;

/**
 * 微媒的专辑故事列表管理
 */
public class WMAlbumStoryController {


    /**
     * Its albumId is used for every page request.
     */
    private Album mAlbum;
    //＃内存＃专辑故事数据
    private ArrayList<Story> mStories = new ArrayList<Story>();

    /**是否取消*/
    private boolean isCancel = false;

    /**是否正在请求*/
    private boolean isRequesting = false;

    /**
     * Replaced by each sendRequest call, so it refers to the latest page request.
     */
    private WMGetAlbumDetailsRequest mRequest;
    /**
     * 通知调用者,故事列表获取进度和结果
     */
    private OnGetTotalStoryListListener mOnGetTotalStoryListListener;

    public WMAlbumStoryController(Album album) {
        mAlbum = album;
    }

    /**
     * 异步添加所有下载故事的回调
     */
    public interface AsyncAddListener {
        void onProgress(int count);
        void onComplete(int count);
    }

    /**
     * 开始异步 添加所有下载故事
     */
    public void addAllDownloadListAsync(ArrayList<Story> list, AsyncAddListener listener) {

        // Each call starts a new thread; calls are not serialized against each other.
        AddAsyncThread thread = new AddAsyncThread(list, listener);
        thread.start();
    }

    /**
     * 异步 添加所有下载故事的线程类
     *
     */
    public static class AddAsyncThread extends Thread {
        /**
         * The constructor fills this with its own copy, so later changes to the caller's list do
         * not affect the download.
         */
        private ArrayList<Story> mStories = new ArrayList<Story>();
        private AsyncAddListener mListener;

        public AddAsyncThread(ArrayList<Story> stories, AsyncAddListener listener) {
            mListener = listener;
            mStories.addAll(stories);
        }

        @Override
        public void run() {
            // run fires only onComplete, with the count returned by downloadStoryList, and it runs
            // on this background thread rather than the UI thread.
            int count = StoryDownloadController.getInstance().downloadStoryList(mStories, true);

            if (mListener != null) {
                mListener.onComplete(count);
            }
        }
    }

    public interface OnGetTotalStoryListListener {
        /**
         * 获取故事列表进度
         *
         * @param stories 当前进度故事列表
         */
        void onGetProgress(ArrayList<Story> stories);

        /**
         * 获取故事列表完成
         *
         * @param stories 当前进度故事列表
         */
        void onGetComplete(ArrayList<Story> stories);

    }

    /**
     * 发送请求,拿全部故事
     */
    private void sendRequest(long lastId) {
        mRequest = new WMGetAlbumDetailsRequest(mAlbum.albumId);
        mRequest.setOnResponseListener(new ResponseListener() {

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object responseData) {
                // Once cancelled, late errors and responses are dropped without any callback.
                if (isCancel) return;

                isRequesting = false;
                if (mOnGetTotalStoryListListener != null) {
                    // An error ends loading with whatever pages arrived before it.
                    mOnGetTotalStoryListListener.onGetComplete(new ArrayList<Story>(mStories));
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object... response) {
                if (isCancel) return;

                // A null response fires neither callback and leaves isRequesting unchanged.
                if (response != null) {
                    // response[0] is an id and response[1] the page list; a negative id ends
                    // loading without reading the list.
                    long lastId = (Long) response[0];
                    if (lastId >= 0) {
                        ArrayList<Story> stories = (ArrayList<Story>) response[1];
                        if (stories != null && stories.size() > 0) {
                            mStories.addAll(stories);
                            // A page of 20 counts as full: the id of the last stored story is
                            // taken and the next request is sent before onGetProgress fires. A
                            // page of 7 instead ends with onGetComplete carrying every story
                            // collected so far.
                            if (stories.size() >= 20) {
                                long nextLastId = mStories.get(mStories.size() - 1).storyId;
                                sendRequest(nextLastId);
                                if (mOnGetTotalStoryListListener != null) {
                                    mOnGetTotalStoryListListener.onGetProgress(new ArrayList<Story>(mStories));
                                }
                            } else {
                                isRequesting = false;
                                // 最后一个
                                if (mOnGetTotalStoryListListener != null) {
                                    mOnGetTotalStoryListListener.onGetComplete(new ArrayList<Story>(mStories));
                                }
                            }
                        } else {
                            isRequesting = false;
                            // 最后一个
                            if (mOnGetTotalStoryListListener != null) {
                                mOnGetTotalStoryListListener.onGetComplete(new ArrayList<Story>(mStories));
                            }
                        }
                    } else {
                        // 最后一个
                        isRequesting = false;
                        if (mOnGetTotalStoryListListener != null) {
                            mOnGetTotalStoryListListener.onGetComplete(new ArrayList<Story>(mStories));
                        }
                    }
                }
            }
        });
        mRequest.execute();
    }

}
