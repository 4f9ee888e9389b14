/*
 * Looks up the embedded advertisements for one story on a single background thread, where each new
 * request cancels the one before it and is scheduled two seconds later. The runnable collects
 * cached ads from the advertisement tables, each keyed by a numeric type plus a story, album,
 * category, user or global id, and reports them to the shared listener. For every key whose stored
 * timestamp is missing or at least an hour old it queues a RequestGetEmbAdvertising. It then waits
 * on a latch until every request has ended, re-reads the tables through findAdvertisement and
 * reports again. The listener and the current runnable are static, so only one lookup is live at a
 * time.
 */
package com.pf.babytingrapidly.ui.controller;

import KP.EmbAdvType;

import com.pf.babytingrapidly.database.entity.Advertisement;
import com.pf.babytingrapidly.database.entity.AdvertisementTimeStamp;
import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.CategoryAlbumRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AdvertisementSql;
import com.pf.babytingrapidly.database.sql.AdvertisementTimeStampSql;
import com.pf.babytingrapidly.database.sql.AlbumStoryRelationSql;
import com.pf.babytingrapidly.database.sql.CategoryAlbumRelationSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetEmbAdvertising;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdvertisementController {
    /**
     * Single worker thread that runs the scheduled lookups one after another; while one lookup
     * waits on its request latch, the next scheduled lookup cannot start.
     */
    private static ScheduledExecutorService mImageDownloadTaskThreadPool = Executors
            .newSingleThreadScheduledExecutor();
    /**
     * Most recently scheduled lookup, kept only so the next call can cancel it; it is read and
     * written only inside the synchronized static method below.
     */
    private static AdvertisementRunnable mAdvertisementRunnable;
    /**
     * Volatile because it is written under the class lock but read on the worker thread without
     * it; as a result onGetAdvertisements is called on that worker thread, not on the caller's
     * thread.
     */
    private static volatile AdvertisementListener mAdvertisementListener;
    /**
     * Cache lifetime in milliseconds: 60 * 1000 * 60 = 3,600,000, one hour.
     */
    private final static long AD_CACHE_TIME = 60 * 1000 * 60;

    /**
     * Cancels any pending lookup and schedules a new advertisement lookup for the story.
     *
     * @param story
     */
    public static synchronized void getAdvertisementsByStory(Story story) {
        // Cancelling only sets a flag. A runnable still in the queue returns at once when it
        // starts, and a running one stops at its next check. Example: calls at 0 ms and 500 ms
        // leave only the second lookup live, and it starts at 2500 ms.
        if (mAdvertisementRunnable != null) {
            mAdvertisementRunnable.cancel();
        }
        // A null story cancels the previous lookup without scheduling a new one.
        if (story != null) {
            mAdvertisementRunnable = new AdvertisementRunnable(story);
            // The 2000 ms delay lets quick successive calls replace each other before any database
            // work begins.
            mImageDownloadTaskThreadPool.schedule(mAdvertisementRunnable, 2000,
                    TimeUnit.MILLISECONDS);
        }
    }


    public interface AdvertisementListener {
        void onGetAdvertisements(Story story, ArrayList<Advertisement> advertisements);
    }

    /**
     * @param listener
     */
    public static synchronized void setAdvertisementListener(AdvertisementListener listener) {
        // Because run reads this field each time it reports, replacing the listener also redirects
        // a lookup that is already in flight.
        mAdvertisementListener = listener;
    }

    /**
     * Reports cached advertisements, then refreshes the expired ones from the server.
     */
    private static class AdvertisementRunnable implements Runnable {
        private Story mADStory;
        /**
         * Volatile so that cancel, called from another thread under the class lock, is seen by the
         * worker's repeated checks between database reads.
         */
        private volatile boolean isCancel = false;

        public AdvertisementRunnable(Story story) {
            this.mADStory = story;
        }

        public void cancel() {
            isCancel = true;
        }

        @Override
        public void run() {
            // A runnable cancelled while still queued does no work at all.
            if (isCancel) {
                return;
            }
            if (this.mADStory != null) {
                ArrayList<RequestGetEmbAdvertising> requests = new ArrayList<>();
                ArrayList<Advertisement> advertisements = new ArrayList<>();
                // Captured once so that every staleness check in this run compares against the
                // same instant.
                final long CURRENT_TIME = System.currentTimeMillis();
                // Only modeType 1 and 0 read story, album, user or category rows; any other mode
                // reads and refreshes only the global row below.
                if (mADStory.modeType == 1) {
                    ArrayList<Advertisement> storyAdvertisements = AdvertisementSql.getInstance().find(3, mADStory.storyId);
                    if (storyAdvertisements != null && storyAdvertisements.size() > 0) {
                        advertisements.addAll(storyAdvertisements);
                    }

                    if (isCancel) {
                        return;
                    }
                    AdvertisementTimeStamp storyAdvertisementTimeStamp = AdvertisementTimeStampSql.getInstance().find(3, mADStory.storyId);
                    // A cache entry counts as stale when it has no timestamp, when its timestamp
                    // lies after CURRENT_TIME, or when it is at least AD_CACHE_TIME old. Example:
                    // a timestamp 3,599,999 ms ago is fresh, while one 3,600,000 ms ago queues a
                    // request.
                    if (storyAdvertisementTimeStamp == null
                            || CURRENT_TIME < storyAdvertisementTimeStamp.timestamp
                            || CURRENT_TIME - storyAdvertisementTimeStamp.timestamp >= AD_CACHE_TIME) {

                        requests.add(new RequestGetEmbAdvertising(EmbAdvType.E_WM_Story, mADStory.storyId));
                    }

                    if (isCancel) {
                        return;
                    }
                    // Each album holding the story contributes its cached ads, and stale album ids
                    // are gathered into one batched request rather than one request per album.
                    ArrayList<AlbumStoryRelation> albumStoryRelations = AlbumStoryRelationSql.getInstance().findByStoryId(mADStory.storyId
                            , mADStory.modeType);
                    if (albumStoryRelations != null) {
                        ArrayList<Long> albumIds = new ArrayList<Long>();
                        for (AlbumStoryRelation albumStoryRelation : albumStoryRelations) {
                            if (isCancel) {
                                return;
                            }
                            ArrayList<Advertisement> albumAdvertisements = AdvertisementSql.getInstance().find(2, albumStoryRelation.albumId);
                            if (albumAdvertisements != null && albumAdvertisements.size() > 0) {
                                advertisements.addAll(albumAdvertisements);
                            }
                            AdvertisementTimeStamp albumAdvertiseiemntTimeStamp = AdvertisementTimeStampSql.getInstance().find(2, albumStoryRelation.albumId);
                            if (albumAdvertiseiemntTimeStamp == null
                                    || CURRENT_TIME < albumAdvertiseiemntTimeStamp.timestamp
                                    || CURRENT_TIME - albumAdvertiseiemntTimeStamp.timestamp >= AD_CACHE_TIME) {
                                albumIds.add(albumStoryRelation.albumId);
                            }
                        }
                        if (albumIds.size() > 0) {
                            requests.add(new RequestGetEmbAdvertising(EmbAdvType.E_WM_Album, albumIds));
                        }
                    }

                    if (isCancel) {
                        return;
                    }
                    // The user row is keyed by the story's uid, not by its storyId.
                    ArrayList<Advertisement> userAdvertisements = AdvertisementSql.getInstance().find(1, mADStory.uid);
                    if (userAdvertisements != null && userAdvertisements.size() > 0) {
                        advertisements.addAll(userAdvertisements);
                    }
                    if (isCancel) {
                        return;
                    }
                    AdvertisementTimeStamp userAdvertisementTimeStamp = AdvertisementTimeStampSql.getInstance().find(1, mADStory.uid);
                    if (userAdvertisementTimeStamp == null
                            || CURRENT_TIME < userAdvertisementTimeStamp.timestamp
                            || CURRENT_TIME - userAdvertisementTimeStamp.timestamp >= AD_CACHE_TIME) {
                        requests.add(new RequestGetEmbAdvertising(EmbAdvType.E_WM_Host, mADStory.uid));
                    }
                    if (isCancel) {
                        return;
                    }
                    ArrayList<Advertisement> storeAdvertisements = AdvertisementSql.getInstance().find(4, mADStory.storyId);
                    if (storeAdvertisements != null && storeAdvertisements.size() > 0) {
                        advertisements.addAll(storeAdvertisements);
                    }
                    // No cancel check sits between this read and the one above, so both store
                    // reads happen together.
                    AdvertisementTimeStamp storeAdvertisementTimeStamp = AdvertisementTimeStampSql.getInstance().find(4, mADStory.storyId);
                    if (storeAdvertisementTimeStamp == null
                            || CURRENT_TIME < storeAdvertisementTimeStamp.timestamp
                            || CURRENT_TIME - storeAdvertisementTimeStamp.timestamp >= AD_CACHE_TIME) {
                        requests.add(new RequestGetEmbAdvertising(EmbAdvType.E_WM_Store, mADStory.storyId));
                    }
                } else if (mADStory.modeType == 0) {
                    // Mode 0 reads a different set of type codes from mode 1. It has no user row
                    // but adds the categories of each album.
                    ArrayList<Advertisement> storyAdvertisements = AdvertisementSql.getInstance().find(12, mADStory.storyId);
                    if (storyAdvertisements != null && storyAdvertisements.size() > 0) {
                        advertisements.addAll(storyAdvertisements);
                    }
                    if (isCancel) {
                        return;
                    }

                    AdvertisementTimeStamp storyAdvertisementTimeStamp = AdvertisementTimeStampSql.getInstance().find(12, mADStory.storyId);
                    if (storyAdvertisementTimeStamp == null
                            || CURRENT_TIME < storyAdvertisementTimeStamp.timestamp
                            || CURRENT_TIME - storyAdvertisementTimeStamp.timestamp >= AD_CACHE_TIME) {
                        requests.add(new RequestGetEmbAdvertising(EmbAdvType.E_Trd_Story, mADStory.storyId));
                    }
                    if (isCancel) {
                        return;
                    }

                    ArrayList<Advertisement> storeAdvertisements = AdvertisementSql.getInstance().find(13, mADStory.storyId);
                    if (storeAdvertisements != null && storeAdvertisements.size() > 0) {
                        advertisements.addAll(storeAdvertisements);
                    }

                    AdvertisementTimeStamp storeAdvertisementTimeStamp = AdvertisementTimeStampSql.getInstance().find(13, mADStory.storyId);
                    if (storeAdvertisementTimeStamp == null
                            || CURRENT_TIME < storeAdvertisementTimeStamp.timestamp
                            || CURRENT_TIME - storeAdvertisementTimeStamp.timestamp >= AD_CACHE_TIME) {
                        requests.add(new RequestGetEmbAdvertising(EmbAdvType.E_Trd_Store, mADStory.storyId));
                    }

                    if (isCancel) {
                        return;
                    }

                    ArrayList<AlbumStoryRelation> albumStoryRelations = AlbumStoryRelationSql.getInstance().findByStoryId(mADStory.storyId, mADStory.modeType);
                    if (albumStoryRelations != null) {
                        ArrayList<Long> albumIds = new ArrayList<Long>();
                        // Category ids from every album go into a single batched request. Nothing
                        // is de-duplicated, so a category reached through two albums adds its ads
                        // and its id twice.
                        ArrayList<Long> categoryIds = new ArrayList<Long>();
                        for (AlbumStoryRelation albumStoryRelation : albumStoryRelations) {
                            if (isCancel) {
                                return;
                            }

                            ArrayList<Advertisement> albumAdvertisements = AdvertisementSql.getInstance().find(11, albumStoryRelation.albumId);
                            if (albumAdvertisements != null && albumAdvertisements.size() > 0) {
                                advertisements.addAll(albumAdvertisements);
                            }

                            if (isCancel) {
                                return;
                            }

                            AdvertisementTimeStamp albumAdvertiseiemntTimeStamp = AdvertisementTimeStampSql.getInstance().find(11, albumStoryRelation.albumId);
                            if (albumAdvertiseiemntTimeStamp == null
                                    || CURRENT_TIME < albumAdvertiseiemntTimeStamp.timestamp
                                    || CURRENT_TIME - albumAdvertiseiemntTimeStamp.timestamp >= AD_CACHE_TIME) {
                                albumIds.add(albumStoryRelation.albumId);
                            }

                            if (isCancel) {
                                return;
                            }

                            // categories that contain this album
                            ArrayList<CategoryAlbumRelation> categoryAlbumRelations = CategoryAlbumRelationSql.getInstance().findByAlbumId(albumStoryRelation.albumId                                    , 0);
                            // Categories are looked up for each album in turn, so their ads appear
                            // after that album's ads in the list.
                            if (categoryAlbumRelations != null) {
                                for (CategoryAlbumRelation categoryAlbumRelation : categoryAlbumRelations) {
                                    if (isCancel) {
                                        return;
                                    }

                                    ArrayList<Advertisement> categoryAdvertisements = AdvertisementSql.getInstance().find(10, categoryAlbumRelation.categoryId);
                                    if (categoryAdvertisements != null && categoryAdvertisements.size() > 0) {
                                        advertisements.addAll(categoryAdvertisements);
                                    }

                                    AdvertisementTimeStamp categoryTimeStamp = AdvertisementTimeStampSql.getInstance().find(10, categoryAlbumRelation.categoryId);
                                    if (categoryTimeStamp == null
                                            || CURRENT_TIME < categoryTimeStamp.timestamp
                                            || CURRENT_TIME - categoryTimeStamp.timestamp >= AD_CACHE_TIME) {
                                        categoryIds.add(categoryAlbumRelation.categoryId);
                                    }
                                }
                            }
                        }

                        if (albumIds.size() > 0) {
                            requests.add(new RequestGetEmbAdvertising(EmbAdvType.E_Trd_Album, albumIds));
                        }

                        if (categoryIds.size() > 0) {
                            requests.add(new RequestGetEmbAdvertising(EmbAdvType.E_Trd_Category, categoryIds));
                        }
                    }
                }

                // The global row, type 0 with id 0, is read and checked for every story whatever
                // its mode.
                if (isCancel) {
                    return;
                }
                // global advertisements
                ArrayList<Advertisement> allAdvertisements = AdvertisementSql.getInstance().find(0, 0L);
                if (allAdvertisements != null && allAdvertisements.size() > 0) {
                    advertisements.addAll(allAdvertisements);
                }

                if (isCancel) {
                    return;
                }

                AdvertisementTimeStamp allAdvertisementTimeStamp = AdvertisementTimeStampSql.getInstance().find(0, 0L);
                if (allAdvertisementTimeStamp == null
                        || CURRENT_TIME < allAdvertisementTimeStamp.timestamp
                        || CURRENT_TIME - allAdvertisementTimeStamp.timestamp >= AD_CACHE_TIME) {
                    // A stale global row queues an E_All request with id 0.
                    requests.add(new RequestGetEmbAdvertising(EmbAdvType.E_All, 0));
                }

                if (isCancel) {
                    return;
                }
                // report the cached advertisements first
                if (mAdvertisementListener != null && advertisements.size() > 0) {
                    // This first report carries only cached rows, possibly stale, so the listener
                    // gets results before any network answer. It is skipped when the cache held
                    // nothing.
                    mAdvertisementListener.onGetAdvertisements(mADStory, advertisements);
                }
                if (isCancel) {
                    return;
                }
                // refresh expired caches, then report again once all requests have finished
                if (requests.size() > 0) {
                    // The latch starts at the number of queued requests, and each request counts
                    // down once, on a response or on an error, so await returns only after every
                    // request has ended either way. Example: three stale keys give a count of 3.
                    final CountDownLatch latch = new CountDownLatch(requests.size());
                    for (RequestGetEmbAdvertising request : requests) {
                        request.setOnResponseListener(new ResponseListener() {
                            @Override
                            public void onResponseError(int aErrType, String aErrorMsg, Object aRespnoseData) {
                                if (latch != null) {
                                    latch.countDown();
                                }
                            }

                            @Override
                            public void onResponse(Object... aRespnoseData) {
                                if (latch != null) {
                                    latch.countDown();
                                }
                            }
                        });
                        // Requests run asynchronously, and this thread only waits on the latch.
                        request.excuteAsync();
                    }

                    try {
                        // Blocks the single scheduler thread until every response or error has
                        // arrived.
                        latch.await();
                        // Re-reads the tables without timestamp checks. The result is the full
                        // current set, not just new rows, and is null if the lookup was cancelled
                        // meanwhile.
                        ArrayList<Advertisement> addAdvertisements = findAdvertisement(mADStory);
                        if (isCancel) {
                            return;
                        }
                        // The second report is sent only when at least one request was made and
                        // the re-read found rows.
                        if (mAdvertisementListener != null && addAdvertisements != null && addAdvertisements.size() > 0) {
                            mAdvertisementListener.onGetAdvertisements(mADStory, addAdvertisements);
                        }
                    } catch (InterruptedException e) {
                        // An interrupt while waiting skips the second report.
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Reads the story's advertisements from the local cache; returns null when cancelled.
         */
        private ArrayList<Advertisement> findAdvertisement(Story story) {
            // Mirrors the cache reads of run in the same order, so both reports list ads in the
            // same sequence, but it reads no timestamps and builds no requests.
            ArrayList<Advertisement> advertisements = new ArrayList<>();
            if (story.modeType == 1) {
                if (isCancel) {
                    return null;
                }
                ArrayList<Advertisement> storyAdvertisements = AdvertisementSql.getInstance().find(3, story.storyId);
                if (storyAdvertisements != null && storyAdvertisements.size() > 0) {
                    advertisements.addAll(storyAdvertisements);
                }
                if (isCancel) {
                    return null;
                }
                ArrayList<AlbumStoryRelation> albumStoryRelations = AlbumStoryRelationSql.getInstance().findByStoryId(story.storyId
                        , story.modeType);
                if (albumStoryRelations != null) {
                    for (AlbumStoryRelation albumStoryRelation : albumStoryRelations) {
                        if (isCancel) {
                            return null;
                        }
                        ArrayList<Advertisement> albumAdvertisements = AdvertisementSql.getInstance().find(2, albumStoryRelation.albumId);
                        if (albumAdvertisements != null && albumAdvertisements.size() > 0) {
                            advertisements.addAll(albumAdvertisements);
                        }
                    }
                }
                if (isCancel) {
                    return null;
                }
                ArrayList<Advertisement> userAdvertisements = AdvertisementSql.getInstance().find(1, story.uid);
                if (userAdvertisements != null && userAdvertisements.size() > 0) {
                    advertisements.addAll(userAdvertisements);
                }
                if (isCancel) {
                    return null;
                }
                ArrayList<Advertisement> storeAdvertisements = AdvertisementSql.getInstance().find(4, story.storyId);
                if (storeAdvertisements != null && storeAdvertisements.size() > 0) {
                    advertisements.addAll(storeAdvertisements);
                }
            } else if (story.modeType == 0) {
                if (isCancel) {
                    return null;
                }
                ArrayList<Advertisement> storyAdvertisements = AdvertisementSql.getInstance().find(12, story.storyId);
                if (storyAdvertisements != null && storyAdvertisements.size() > 0) {
                    advertisements.addAll(storyAdvertisements);
                }
                if (isCancel) {
                    return null;
                }
                ArrayList<Advertisement> storeAdvertisements = AdvertisementSql.getInstance().find(13, story.storyId);
                if (storeAdvertisements != null && storeAdvertisements.size() > 0) {
                    advertisements.addAll(storeAdvertisements);
                }
                if (isCancel) {
                    return null;
                }
                ArrayList<AlbumStoryRelation> albumStoryRelations = AlbumStoryRelationSql.getInstance().findByStoryId(story.storyId, story.modeType);
                if (albumStoryRelations != null) {
                    for (AlbumStoryRelation albumStoryRelation : albumStoryRelations) {
                        if (isCancel) {
                            return null;
                        }

                        ArrayList<Advertisement> albumAdvertisements = AdvertisementSql.getInstance().find(11, albumStoryRelation.albumId);
                        if (albumAdvertisements != null && albumAdvertisements.size() > 0) {
                            advertisements.addAll(albumAdvertisements);
                        }

                        if (isCancel) {
                            return null;
                        }

                        ArrayList<CategoryAlbumRelation> categoryAlbumRelations = CategoryAlbumRelationSql.getInstance().findByAlbumId(albumStoryRelation.albumId                                , 0);
                        if (categoryAlbumRelations != null) {
                            for (CategoryAlbumRelation categoryAlbumRelation : categoryAlbumRelations) {
                                if (isCancel) {
                                    return null;
                                }

                                ArrayList<Advertisement> categoryAdvertisements = AdvertisementSql.getInstance().find(10, categoryAlbumRelation.categoryId);
                                if (categoryAdvertisements != null && categoryAdvertisements.size() > 0) {
                                    advertisements.addAll(categoryAdvertisements);
                                }
                            }
                        }
                    }
                }
            }

            if (isCancel) {
                return null;
            }

            // Global rows come last here too, matching their position in run.
            ArrayList<Advertisement> allAdvertisements = AdvertisementSql.getInstance().find(0, 0L);
            if (allAdvertisements != null && allAdvertisements.size() > 0) {
                advertisements.addAll(allAdvertisements);
            }
            return advertisements;
        }
    }
}
