/*
 * Process-wide singleton keeping an ordered list of story IDs and a cursor into it; next and
 * previous move the cursor with wrap-around, and each read loads the story at the cursor through
 * USStorySql, reusing the last loaded record when its ID matches. It also keeps an int game state
 * that reset returns to -1.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.database.sql.USStorySql;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

import java.util.ArrayList;

/**
 * @description: 展示列表通用控制器，存储了播放列表
 */
public class BabyShowListController implements BabyShowListInterface{
    private static BabyShowListController Instance=null;
    private ArrayList<Long> mRecordList=new ArrayList<Long>();
    private int mCurPosition=0;
    private USStoryAndUserInfo mCurData=null;
    private int mGameState=-1;
    
    public static final synchronized BabyShowListController getInstance(){
        if (Instance==null) {
            Instance=new BabyShowListController();
        }
        return Instance;
    }
    
    public int getCurPosition(){
        return mCurPosition;
    }
    
    /**
     * A null or empty list is ignored and the old list is kept; aStartPosition is not
     * range-checked, and an out-of-range value makes reads return null.
     */
    public void setPlayList(ArrayList<Long> aList,int aStartPosition){
        if (aList!=null && aList.size()>0) {
            reset();
            mCurPosition=aStartPosition;
            mRecordList.addAll(aList);
        }
    }
    
    public void setPlayList(long aID){
        reset();
        mCurPosition=0;
        mRecordList.add(aID);
    }
    
    @Override
    public void reset(){
        mGameState=-1;
        mRecordList.clear();
        mCurPosition=0;
        mCurData=null;
    }

    @Override
    public USStoryAndUserInfo getNextData() {
        // Wraps past the end: with 3 IDs, position 2 becomes 0. On an empty list the position
        // becomes 0 and null is returned.
        mCurPosition++;
        if (mCurPosition>mRecordList.size()-1) {
            mCurPosition=0;
        }
        return readCurData();
    }

    @Override
    public USStoryAndUserInfo getPreData() {
        // Wraps before the start to the last ID; on an empty list the position ends at -1 and null
        // is returned.
        mCurPosition--;
        if (mCurPosition<0) {
            mCurPosition=mRecordList.size()-1;
        }
        return readCurData();
    }

    @Override
    public USStoryAndUserInfo getCurData() {
        return readCurData();
    }
    
    private USStoryAndUserInfo readCurData(){
        if (mCurPosition>=0 && mCurPosition<mRecordList.size()) {
            long iID=mRecordList.get(mCurPosition);
            // Skips the database query while the cursor still points at the story already loaded.
            if (mCurData!=null && mCurData.usStory._id==iID) {
                return mCurData;
            }
            mCurData=USStorySql.getInstance().findUSStoryAndUserInfoByUSStoryID(iID);
            return mCurData;
        }
        return null;
    }
    
    
    public int getGameState() {
        return mGameState;
    }
    
    public void keepGameState(int aGameState) {
        mGameState=aGameState;
    }

    public ArrayList<Long> getRecordList(){
       // A copy, so callers cannot change the playlist through it.
       return new ArrayList<Long>(mRecordList);

    }
}
