/*
 * Requests the theme category list with an empty request struct and forwards the raw response to
 * the listener dispatcher. When the response is missing or cannot be built, the error path runs
 * with code 0 instead. The response, or null, is also returned as the only array element. Two
 * private helpers store a request timestamp and upsert a Category from a server category.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SGetNewCategorysReq;
import KP.SGetNewCategorysResp;
import KP.SThemeCategory;

import com.pf.babytingrapidly.database.entity.Category;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.sql.CategorySql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.qq.jce.wup.ObjectCreateException;
import com.qq.jce.wup.UniPacket;

public class RequestGetThemeCategorys extends AbsStoryServentRequest {

    public static final String FUNC_NAME = "getNewCategorys";

    public RequestGetThemeCategorys() {
        super(FUNC_NAME);
        SGetNewCategorysReq request = new SGetNewCategorysReq();
        addRequestParam("req", request);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket pResponse) {
        SGetNewCategorysResp resp = null;
        try {
            resp = (SGetNewCategorysResp) pResponse.get("resp");
            // The null check sits inside the dispatcher check, so with no dispatcher a null resp
            // triggers no error call.
            if (mListenerDispatcher != null) {
                if (resp != null) {
                    mListenerDispatcher.onResponse(resp);
                } else {
                    onRequestError(0, "", null);
                }
            }
        } catch (ObjectCreateException e) {
            e.printStackTrace();
            // A failed read is logged and reported with code 0 and the exception message. resp
            // then stays null in the returned array.
            onRequestError(0, e.getMessage(), null);
        }

        return new Object[]{resp};
    }

    /**
     * Upserts the stamp keyed only by servant and function name. It stores the server stamp and
     * the local request time in milliseconds.
     */
    private void updateJceTimeStamp(long iTtimeStamp) {
        JceTimeStamp timestamp = JceTimeStampSql.getInstance().find(getServantName(), getFuncName());
        if (timestamp == null) {
            timestamp = new JceTimeStamp();
            timestamp.servantName = getServantName();
            timestamp.funcName = getFuncName();
            timestamp.requestTime = System.currentTimeMillis();
            timestamp.timestamp = iTtimeStamp;

            JceTimeStampSql.getInstance().insert(timestamp);
        } else {
            timestamp.requestTime = System.currentTimeMillis();
            timestamp.timestamp = iTtimeStamp;
            JceTimeStampSql.getInstance().update(timestamp);
        }
    }

    /**
     * Looks up the category by id to choose between insert and update. It copies the name, type,
     * logo URL and logo version, sets the given order, and returns null for a null input.
     */
    private Category wrapThemeCategory(SThemeCategory scategory, int order) {
        if (scategory == null) {
            return null;
        }

        boolean isInsert = false;

        // 先根据ID查询下 区分是插入还是更新
        Category category = CategorySql.getInstance().findById(scategory.uID);

        if (category == null) {
            category = new Category();
            isInsert = true;
        }
        category.categoryId = scategory.uID;
        category.categoryName = scategory.strName;
        category.storyType = scategory.eType;
        // sLogo must be non-null here.
        category.categoryLogoUrl = scategory.sLogo.strUrl;
        category.CategoryLogoVersion = scategory.sLogo.uVer;
        category.categoryOrder = order;
        try {
            // sColor must be a decimal integer string such as "-16777216". Any other text is
            // ignored, leaving the stored colour, or the new entity's default, in place.
            category.categoryBackgroudColor = Integer.parseInt(scategory.sColor);
        } catch (NumberFormatException e) {

        }

        if (isInsert) {
            CategorySql.getInstance().insert(category);
        } else {
            CategorySql.getInstance().update(category);
        }

        return category;
    }

    /**
     * Forwards the error to the dispatcher and returns null instead of a result array.
     */
    @Override
    public Object[] onRequestError(int pErrorNo, String pErrorMessage, Object aRespnoseData) {
        if (mListenerDispatcher != null) {
            mListenerDispatcher.onResponseError(pErrorNo, pErrorMessage, aRespnoseData);
        }
        return null;
    }
}
