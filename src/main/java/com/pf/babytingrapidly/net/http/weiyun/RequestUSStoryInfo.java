/*
 * Fetches the current counters of one user story by story id and game id, and merges them into the
 * local USStory row inside one database transaction. Praise, share count and gpraise are
 * overwritten with the server values. count and gcount are only raised, never lowered. The
 * listener dispatcher then gets the updated entity, or null when no local row matches. It gets an
 * error when the database step throws, and a plain Object when the reply has no response object.
 */
package com.pf.babytingrapidly.net.http.weiyun;

import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.sql.USStorySql;
import com.pf.babytingrapidly.database.util.EntityManager;

import org.json.JSONObject;

public class RequestUSStoryInfo extends WeiyunHttpRequest
{
    public static final int COMMANDID = 0x1ff;
    
    public RequestUSStoryInfo(long aStoryID, int aGameID)
    {
        super(COMMANDID);
        addRequestParam("id", aStoryID);
        addRequestParam("game", aGameID);
    }
    
    @Override
    public void onSuccess(JSONObject aJSONData)
    {
        JSONObject iResponse = mJsonParser.getJSONObjectFromJSON(aJSONData, "response", null);
        
        if (iResponse != null)
        {
            // Every field defaults to 0 when absent. A partial reply therefore resets praise,
            // share count and gpraise to 0, but it cannot lower count or gcount.
            int iID = mJsonParser.getIntFromJSON(iResponse, "id", 0);
            int iPraise = mJsonParser.getIntFromJSON(iResponse, "praise", 0);
            int iCount = mJsonParser.getIntFromJSON(iResponse, "count", 0);
            int iGPraise = mJsonParser.getIntFromJSON(iResponse, "gpraise", 0);
            int iGCount = mJsonParser.getIntFromJSON(iResponse, "gcount", 0);
            int iShareCount = mJsonParser.getIntFromJSON(iResponse, "sharecount", 0);
            
            EntityManager.getInstance().getWriter().beginTransaction();
            try
            {
                USStory iUSStory = USStorySql.getInstance().findById(iID);
                if (iUSStory != null)
                {
                    iUSStory.setPraise(iPraise);
                    iUSStory.setSharecount(iShareCount);
                    // Keeps the larger value. With a local count of 12, a server count of 9 leaves
                    // 12, while 15 replaces it.
                    if (iUSStory.count < iCount)
                    {
                        iUSStory.count = iCount;
                    }
                    iUSStory.gpraise = iGPraise;
                    if (iUSStory.gcount < iGCount)
                    {
                        iUSStory.gcount = iGCount;
                    }
                    USStorySql.getInstance().update(iUSStory);
                }
                // The transaction is marked successful even when no row matched. An exception
                // thrown earlier skips this line, and the finally block ends the transaction on
                // every path.
                EntityManager.getInstance().getWriter().setTransactionSuccessful();
                // This call is inside the try, so an exception thrown by the listener is also
                // reported as the parse error below.
                if (mListenerDispatcher != null)
                {
                    mListenerDispatcher.onResponse(iUSStory);
                }
            }
            catch (Exception aEx)
            {
                if (mListenerDispatcher != null)
                {
                    mListenerDispatcher.onResponseError(0, "数据解析错误", null);
                }
            }
            finally
            {
                EntityManager.getInstance().getWriter().endTransaction();
            }
        }
        else
        {
            if (mListenerDispatcher != null)
            {
                // Without a response object the listener still gets onResponse, but with a fresh
                // Object instead of a USStory, so listeners must check the type.
                mListenerDispatcher.onResponse(new Object());
            }
        }
    }
    
    @Override
    public void onError(int aErrorCode, String aErrorDesc, Object aResponseData)
    {
        if (mListenerDispatcher != null)
        {
            // Only the error code passes through; the server's description is replaced by a fixed
            // message.
            mListenerDispatcher.onResponseError(aErrorCode, "拉取数据失败", null);
        }
    }
}
