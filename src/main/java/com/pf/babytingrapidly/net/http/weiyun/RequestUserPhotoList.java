/*
 * Downloads the user's photo wall and replaces the local UserPictureAlbum table with it inside one
 * database transaction. It also records the time of this fetch in TimeStampSql under the command
 * id. Photos are parsed in reply order and stored with that index as _order, then sorted by PicID
 * before the list goes to the listener dispatcher. A missing or empty photos array skips the
 * database step and delivers null, so the local table and timestamp keep their old values.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import android.util.Log;

import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.entity.UserPictureAlbum;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.sql.UserPictureAlbumSql;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.utils.KPLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestUserPhotoList extends WeiyunHttpRequest
{
    public static final int COMMANDID = 0x20c;
    
    public RequestUserPhotoList()
    {
        super(COMMANDID);
    }
    
    @Override
    public void onSuccess(JSONObject response)
    {
        JSONObject iResponseBody = mJsonParser.getJSONObjectFromJSON(response, "response", null);
        if (iResponseBody == null)
        {
            // A reply without a response object goes through onError with code -1, so the listener
            // gets an error and the failure is logged.
            onError(-1, "Json格式错误", null);
        }
        else
        {
            ArrayList<UserPictureAlbum> iPhotoList = null;
            JSONArray iPhotos = mJsonParser.getJSONArrayFromJSON(iResponseBody, "photos", null);
            if (iPhotos != null && iPhotos.length() > 0)
            {
                iPhotoList = new ArrayList<UserPictureAlbum>();
                int iLength = iPhotos.length();
                UserPictureAlbum iPhoto;
                JSONObject iObject;
                for (int i = 0; i < iLength; i++)
                {
                    iObject = mJsonParser.getJSONObjectFromJSONArray(iPhotos, i, null);
                    // Entries that are not objects are skipped, but i still advances. _order
                    // therefore keeps each photo's position in the reply and can have gaps, e.g.
                    // 0, 2, 3 when element 1 is bad.
                    if (iObject != null)
                    {
                        iPhoto = new UserPictureAlbum();
                        // Missing fields default to -1 for the id, empty strings for both URLs,
                        // and 0 for the cover flag and state.
                        iPhoto.PicID = mJsonParser.getIntFromJSON(iObject, "id", -1);
                        iPhoto.PicUrl = mJsonParser.getStringFromJSON(iObject, "url", "");
                        iPhoto.PicZoomUrl = mJsonParser.getStringFromJSON(iObject, "zoomurl", "");
                        iPhoto.isCorver = mJsonParser.getIntFromJSON(iObject, "default", 0);
                        iPhoto.state = mJsonParser.getIntFromJSON(iObject, "state", 0);
                        iPhoto._order = i;
                        
                        iPhotoList.add(iPhoto);
                    }
                }
                EntityManager.getInstance().getWriter().beginTransaction();
                try
                {
                    // The table is cleared before inserting, so photos gone from the server also
                    // disappear locally. If an insert throws, the catch only logs it and
                    // setTransactionSuccessful is skipped.
                    UserPictureAlbumSql.getInstance().deleteAll();
                    // The list can still be empty here when no entry was an object, which leaves
                    // the table cleared.
                    if (iPhotoList.size() > 0)
                    {
                        for (UserPictureAlbum iEntry : iPhotoList)
                        {
                            UserPictureAlbumSql.getInstance().doInsertOrUpdate(iEntry);
                        }
                    }
                    
                    EntityManager.getInstance().getWriter().setTransactionSuccessful();
                }
                catch (Exception e)
                {
                    KPLog.w(e);
                }
                finally
                {
                    // The timestamp is written in finally before endTransaction, so it joins the
                    // same transaction. The old entry for this command id is deleted before the
                    // new one is inserted.
                    try
                    {
                        TimeStamp iTimeStamp = new TimeStamp();
                        iTimeStamp.commandId = COMMANDID;
                        iTimeStamp.requestTime = System.currentTimeMillis();
                        TimeStampSql.getInstance().deleteByCMDId(COMMANDID);
                        TimeStampSql.getInstance().insert(iTimeStamp);
                        EntityManager.getInstance().getWriter().endTransaction();
                    }
                    catch (Exception e)
                    {
                        KPLog.w(e);
                    }
                }
                
                // Sorting happens after storage, so the stored _order keeps the reply order while
                // the listener receives the list in ascending PicID order.
                Collections.sort(iPhotoList, new ComparatorImpl());
            }
            if (mListenerDispatcher != null)
            {
                mListenerDispatcher.onResponse(iPhotoList);
            }
        }
    }
    
    private class ComparatorImpl implements Comparator<UserPictureAlbum>
    {
        /**
         * aLhs大于aRhs 正值  
         * aLhs小于aRhs 负值  
         * aLhs等于aRhs 0  
         */
        @Override
        public int compare(UserPictureAlbum aLhs, UserPictureAlbum aRhs)
        {
            // The difference gives the sign the comparator contract needs. For example, ids 3 and
            // 7 give -4, so 3 sorts first.
            return aLhs.PicID - aRhs.PicID;
        }
        
    }
    
    @Override
    public void onError(int aErrorCode, String aErrorDesc, Object aRespnoseData)
    {
        if (mListenerDispatcher != null)
        {
            mListenerDispatcher.onResponseError(aErrorCode, aErrorDesc, aRespnoseData);
        }
    	Log.e("sjl", "照片墙："+aErrorDesc+"---"+aErrorCode);
    }
}
