/*
 * Gathers the full story list of one collection page by page and queues stories for download.
 * sendRequestToGetTotalStoryList starts from the stories already held. While fewer than the
 * expected total are held, it asks the server for the next page after the last held story, and
 * each response chains the next request. Progress and completion go to one listener, which always
 * gets copies of the accumulated list. isRequesting blocks overlapping runs, and isCancel makes
 * late responses be ignored after cancelling.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.database.entity.Collection;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetCollectionStorys;
import com.pf.babytingrapidly.net.resdownloader.StoryDownloadController;

import java.util.ArrayList;

public class CollectionStoryController {

    private ArrayList<Story> mStories = new ArrayList<Story>();
    private Collection mCollection;
    private int mTotalSize;
    private OnGetTotalStoryListListener mOnGetTotalStoryListListener;
    private RequestGetCollectionStorys mRequest;
    /**
     * Set by cancelGetTotalStoryListRequest and cleared when a new run starts; callbacks check it
     * first.
     */
    private boolean isCancel = false;
    /**
     * True from the first request until completion, error or cancel; a second start while true is
     * ignored.
     */
    private boolean isRequesting = false;

    public CollectionStoryController(Collection collection) {
        mCollection = collection;
    }

    /**
     * Hands a copy of the list to a background thread that queues the stories for download.
     */
    public void addAllDownloadListAsync(ArrayList<Story> list,
            AsyncAddListener listener) {
        new AddAsyncThread(list, listener).start();
    }

    /**
     * Needs a positive expected count and at least one starting story, or it returns without
     * calling the listener.
     */
    public void sendRequestToGetTotalStoryList(ArrayList<Story> rawStories,
            int storyCount, OnGetTotalStoryListListener listener) {
        if (storyCount <= 0) {
            return;
        }
        if (rawStories == null || rawStories.size() == 0) {
            return;
        }
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        isCancel = false;

        mTotalSize = storyCount;
        mOnGetTotalStoryListListener = listener;

        ArrayList<Story> rawStoryCopy = new ArrayList<Story>(rawStories);
        mStories.clear();
        mStories.addAll(rawStoryCopy);

        int size = mStories.size();

        // Paging continues from the last held story. For example, with 45 expected and 20 held, it
        // requests the stories after story 20 and reports progress with those 20.
        if (size < storyCount) {
            Story story = mStories.get(size - 1);
            sendRequest(story.storyId, story.modeType);
            if (mOnGetTotalStoryListListener != null) {
                mOnGetTotalStoryListListener.onGetProgress(rawStoryCopy,
                        mTotalSize);
            }
        } else {
            isRequesting = false;
            if (mOnGetTotalStoryListListener != null) {
                mOnGetTotalStoryListListener.onGetComplete(rawStoryCopy);
            }
        }
    }

    /**
     * Builds a request for the stories after the given one in this collection; the response
     * handler may call this again to chain the next page.
     */
    private void sendRequest(long storyId, int modeType) {
        mRequest = new RequestGetCollectionStorys(mCollection.collectionId,
                storyId, modeType);
        mRequest.setOnResponseListener(new ResponseListener() {

            @Override
            public void onResponseError(int errorCode, String errorMessage,
                    Object aRespnoseData) {
                // After a cancel, the error is dropped without touching state or the listener.
                if (isCancel) {
                    return;
                }
                isRequesting = false;
                if (mOnGetTotalStoryListListener != null) {
                    // On an error the listener still gets completion with whatever was gathered so
                    // far.
                    mOnGetTotalStoryListListener.onGetComplete(new ArrayList<Story>(
                            mStories));
                }
            }

            @Override
            public void onResponse(Object... response) {
                if (isCancel) {
                    return;
                }

                // Expects response[0] to hold the page and response[1] the server's total; any
                // other shape falls through to completion.
                if (response != null && response.length > 1
                        && response[0] instanceof ArrayList) {

                    @SuppressWarnings("unchecked")
                    ArrayList<Story> stories = (ArrayList<Story>) response[0];
                    int count = (Integer) response[1];
                    // A positive server total replaces the expected size and is written back into
                    // the collection.
                    if (count > 0) {
                        mTotalSize = count;
                        mCollection.storyCount = mTotalSize;
                    }
                    // Continuing the example: 20 more makes 40 of 45, so another page is
                    // requested; 5 more makes 45 and falls through to completion. An empty page
                    // also ends the run.
                    if (stories != null && stories.size() > 0) {
                        mStories.addAll(stories);
                        int size = mStories.size();
                        if (size < mTotalSize) {
                            Story story = mStories.get(size - 1);
                            sendRequest(story.storyId, story.modeType);
                            if (mOnGetTotalStoryListListener != null) {
                                mOnGetTotalStoryListListener.onGetProgress(
                                        new ArrayList<Story>(mStories),
                                        mTotalSize);
                            }
                            return;
                        }
                    }
                }

                isRequesting = false;
                if (mOnGetTotalStoryListListener != null) {
                    mOnGetTotalStoryListListener.onGetComplete(new ArrayList<Story>(
                            mStories));
                }
            }
        });
        mRequest.excuteAsync();
    }

    /**
     * Marks the run cancelled, cancels the in-flight request and allows a new run to start.
     */
    public void cancelGetTotalStoryListRequest() {
        isCancel = true;
        if (mRequest != null) {
            mRequest.cancelRequest();
        }
        this.isRequesting = false;
    }

    public interface OnGetTotalStoryListListener {
        public void onGetProgress(ArrayList<Story> stories, int storyCount);

        public void onGetComplete(ArrayList<Story> stories);
    }

    public interface AsyncAddListener {
        public void onProgress(int count);

        public void onComplete(int downloadingCount);
    }

    /**
     * The listener's onComplete is called on this worker thread, not the UI thread.
     */
    private class AddAsyncThread extends Thread {

        private AsyncAddListener mListener;
        /**
         * The thread's own copy of the stories, separate from the controller's field of the same
         * name.
         */
        private ArrayList<Story> mStories = new ArrayList<Story>();

        public AddAsyncThread(ArrayList<Story> list, AsyncAddListener listener) {
            mListener = listener;
            mStories.addAll(list);
        }

        @Override
        public void run() {
            int iDownloadingCount = StoryDownloadController.getInstance()
                    .downloadStoryList(mStories, true);
            if (mListener != null) {
                mListener.onComplete(iDownloadingCount);
            }
        }
    }
}
