/*
 * Keeps the current playlist of PlayItems with a current position, plus a separate charge list and
 * an album reference. The position is -1 when nothing is selected. setToNext and setToPre move it
 * circularly, and getNextItem and getPreItem look at the same neighbours without moving it.
 * nextIfPlaying uses StoryPlayController's AudioClient to skip ahead when the given item is the
 * one playing. Most methods lock on the instance; isCharge, getStoryList, setmIndex and the album
 * accessors do not.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.utils.BoutiqueAlbum;

import java.util.ArrayList;

/**
 * 维护播放列表数据
 *
 */
public class StoryListController {
    private ArrayList<PlayItem> mPlayItems;
    private ArrayList<PlayItem> mChargePlayItems;
    /**
     * -1 means no current item; all four navigation methods return null while it is negative.
     */
    private int mIndex;
    /**
     * True whenever the last setCargeDatas call received a non-null list.
     */
    private boolean isCharge;
    private BoutiqueAlbum mBoutiqueAlbum = null;

    public StoryListController() {
        isCharge = false;
        mPlayItems = new ArrayList<PlayItem>();
        mChargePlayItems = new ArrayList<PlayItem>();
        mIndex = -1;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public int getPlayIndex() {
        synchronized (this) {
            return mIndex;
        }
    }

    /**
     * Returns a new list. Each item is cast to Story, so a PlayItem of another type throws
     * ClassCastException.
     */
    public ArrayList<Story> getStoryList() {
        ArrayList<Story> iResultList = new ArrayList<Story>();
        for (PlayItem iItem : mPlayItems) {
            iResultList.add((Story) iItem);
        }
        return iResultList;
    }

    public boolean isEmpty() {
        synchronized (this) {
            return mPlayItems.isEmpty();
        }
    }

    public int replaceItem(Story aStory) {
        synchronized (this) {
            if (aStory == null) {
                return -1;
            }
            // indexOf matches by equals, so an equal Story is swapped in at the same slot. For
            // [A,B,C] and a new B2 equal to B, the add gives [A,B2,B,C] and removing index 2
            // leaves [A,B2,C]. When nothing matches, the list is unchanged and -1 is returned.
            int iIndex = mPlayItems.indexOf(aStory);
            if (iIndex >= 0) {
                mPlayItems.add(iIndex, aStory);
                mPlayItems.remove(iIndex + 1);
            }
            return iIndex;
        }
    }

    public boolean isLast() {
        synchronized (this) {
            if (mIndex >= 0) {
                // The current item is last when the position equals size minus one; with no
                // position this is always false.
                return mPlayItems.size() - 1 == mIndex;
            }
            return false;
        }
    }

    public PlayItem setToNext() {
        synchronized (this) {
            PlayItem iItem = null;
            if (mIndex >= 0) {
                // Wraps from the last slot to the first: with 3 items, index 2 becomes 0. getItem
                // is called with false because mIndex has already been set here.
                if (mIndex == mPlayItems.size() - 1) {
                    mIndex = 0;
                } else {
                    mIndex++;
                }
                iItem = getItem(mIndex, false);
            }
            return iItem;
        }
    }

    public PlayItem setToPre() {
        synchronized (this) {
            PlayItem iItem = null;
            if (mIndex >= 0) {
                // Wraps from the first slot to the last: with 3 items, index 0 becomes 2.
                if (mIndex == 0) {
                    mIndex = mPlayItems.size() - 1;
                } else {
                    mIndex--;
                }
                iItem = getItem(mIndex, false);
            }
            return iItem;
        }
    }

    /**
     * Uses the same wrap rule as setToPre but only computes the target index, leaving mIndex
     * unchanged.
     */
    public PlayItem getPreItem() {
        synchronized (this) {
            PlayItem iItem = null;
            if (mIndex >= 0) {
                int iTargetIndex;
                if (mIndex == 0) {
                    iTargetIndex = mPlayItems.size() - 1;
                } else {
                    iTargetIndex = mIndex - 1;
                }
                iItem = getItem(iTargetIndex, false);
            }
            return iItem;
        }
    }

    public PlayItem getNextItem() {
        synchronized (this) {
            PlayItem iItem = null;
            if (mIndex >= 0) {
                int iTargetIndex;
                if (mIndex == mPlayItems.size() - 1) {
                    iTargetIndex = 0;
                } else {
                    iTargetIndex = mIndex + 1;
                }
                iItem = getItem(iTargetIndex, false);
            }
            return iItem;
        }
    }

    public PlayItem getItem() {
        synchronized (this) {
            // Returns null instead of throwing when the list is empty or the position is out of
            // range.
            if (mPlayItems.isEmpty() || mIndex < 0 || mIndex >= mPlayItems.size()) {
                return null;
            }
            return mPlayItems.get(this.mIndex);
        }
    }

    public PlayItem getItem(int aIndex, boolean isSetPosition) {
        synchronized (this) {
            if (mPlayItems.isEmpty() || aIndex >= mPlayItems.size()) {
                return null;
            }
            // The requested index becomes the current position only when isSetPosition is true.
            if (isSetPosition) {
                mIndex = aIndex;
            }
            return mPlayItems.get(aIndex);
        }
    }

    public void setDatas(int aIndex, ArrayList<? extends PlayItem> aDatas) {
        synchronized (this) {
            // reset clears the old items and position first. The items are then copied into this
            // controller's own list, and aIndex becomes the position as given.
            reset();
            mPlayItems.addAll(aDatas);
            mIndex = aIndex;
        }
    }

    public void setCargeDatas(ArrayList<? extends PlayItem> aCargeDatas) {
        synchronized (this) {
            // Stores the caller's list reference itself, so later changes the caller makes to that
            // list show through getCargeStoryList.
            mChargePlayItems = (ArrayList<PlayItem>) aCargeDatas;
            if (aCargeDatas != null) {
                isCharge = true;
            } else {
                isCharge = false;
            }
        }
    }

    public void setBoutiqueAlbum(BoutiqueAlbum boutiqueAlbum) {
        mBoutiqueAlbum = boutiqueAlbum;
    }

    public BoutiqueAlbum getBoutiqueAlbum() {
        return mBoutiqueAlbum;
    }

    public ArrayList<Story> getCargeStoryList() {
        synchronized (this) {
            // Returns null when no charge list is set; otherwise returns a new list with each item
            // cast to Story.
            if (mChargePlayItems != null) {
                ArrayList<Story> iResultList = new ArrayList<Story>();
                for (PlayItem iItem : mChargePlayItems) {
                    iResultList.add((Story) iItem);
                }
                return iResultList;
            }
            return null;
        }
    }

    /**
     * Sets the position without the lock and without a range check against the list.
     */
    public void setmIndex(int index) {
        this.mIndex = index;
    }

    public void reset() {
        synchronized (this) {
            // Leaves the charge list, isCharge and the album untouched.
            mIndex = -1;
            mPlayItems.clear();
        }
    }

    public void nextIfPlaying(PlayItem aItem) {
        synchronized (this) {
            AudioClient iClient = StoryPlayController.getInstance().getClient();
            if (aItem == null || iClient == null) {
                return;
            }
            int po = mPlayItems.indexOf(aItem);
            int cpo = mIndex;
            // Acts only when aItem is in the list, is the current item and the client is playing.
            // The position then advances with wrap-around (the last item leads to index 0), and
            // the new current item is played.
            if (po > -1 && cpo == po) {
                // 正在播放该节目时，切换到下一个节目继续播放
                if (iClient.isPlaying()) {
                    if (po == mPlayItems.size() - 1) {
                        cpo = 0;
                    } else {
                        cpo += 1;
                    }
                    mIndex = cpo;
                    iClient.play(getItem(), true, iClient.isPlaying());
                    SmartBarController.getInstance().resumeSmartBar();
                }
            }

        }
    }
}
