/*
 * Base class for requests to the "machine" servant. Subclasses hold the stamp the client already
 * has in currentStamp, and after a response they call updateStamp to save the server's stamp in
 * the JceTimeStamp table. That table is keyed by servant, function and an optional parameter. On
 * error, the request tells the listener dispatcher and returns no result.
 */
package com.pf.babytingrapidly.hardware.jce;

import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.net.http.jce.JceHttpRequest;

public abstract class MachineServantRequest extends JceHttpRequest {
    public static final String SERVANT_NAME = "machine";

    /**
     * The stamp the caller already holds, which subclasses compare with the response stamp. It is
     * 0 when the two-argument constructor is used.
     */
    protected long currentStamp = 0;

    public MachineServantRequest(int requestId, String func, long stamp) {
        super(requestId, SERVANT_NAME, func);
        currentStamp = stamp;
    }

    public MachineServantRequest(int requestId, String func) {
        this(requestId, func, 0);
    }

    @Override
    public Object[] onRequestError(int errorCode, String message, Object response) {
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(errorCode, message, response);
        }
        // Null result on error, so no models are produced.
        return null;
    }

    /**
     * 更新时间戳，如果存储原来不存在，则添加，反之更新 并且返回是添加还是修改
     * 
     * @param stamp
     * @return true—— 添加; false ——— 修改
     */
    protected boolean updateStamp(long stamp) {
        return updateStamp(stamp, null);
    }

    /**
     * 更新时间戳，如果存储原来不存在，则添加，反之更新 并且返回是添加还是修改
     * 
     * @param stamp
     * @param param1
     * @return true—— 添加; false ——— 修改
     */
    protected boolean updateStamp(long stamp, String param1) {
        boolean isAdd = true;
        JceTimeStamp timestamp;
        // Without param1 the lookup uses only servant and function name, giving one stamp row per
        // function; with param1, each parameter value gets its own row.
        if (param1 == null) {
            timestamp = JceTimeStampSql.getInstance().find(getServantName(), getFuncName());
        } else {
            timestamp = JceTimeStampSql.getInstance().find(getServantName(), getFuncName(), param1);
        }
        if (timestamp == null) {
            timestamp = new JceTimeStamp();
            timestamp.servantName = getServantName();
            timestamp.funcName = getFuncName();
            // A null param1 is stored as an empty string, so the inserted row never has a null
            // param1.
            timestamp.param1 = param1 == null ? "" : param1;
            timestamp.param2 = "";
            // requestTime records when the stamp was last written, on both insert and update.
            timestamp.requestTime = System.currentTimeMillis();
            timestamp.timestamp = stamp;
            JceTimeStampSql.getInstance().insert(timestamp);
        } else {
            timestamp.requestTime = System.currentTimeMillis();
            timestamp.timestamp = stamp;
            JceTimeStampSql.getInstance().update(timestamp);
            isAdd = false;
        }
        return isAdd;
    }
}
