/*
 * Fetches the search hot-word lists and joins each of the five lists into a single pipe-separated
 * string. The strings are cached in shared preferences under fixed keys together with an update
 * time, then handed to the listener as a five-element array.
 */
package com.pf.babytingrapidly.net.http.jce.story;

import KP.SComm;
import KP.SGetHotWordsResp;

import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

public class RequestGetHotWords extends AbsStoryServentRequest {
    public static final String FUNC_NAME = "getHotWords";

    public RequestGetHotWords() {
        super(FUNC_NAME);
        SComm comm = getSComm();
        // needMoney is set on the common header before it is added as the request parameter.
        comm.needMoney = true;
        addRequestParam("req", comm);
    }

    @Override
    public Object[] onRequestSuccess(UniPacket data) {
        SGetHotWordsResp resp = (SGetHotWordsResp) data.get("resp");
        // A missing response is reported through onRequestError with code -1 and produces an empty
        // array; no preference is written.
        if (null == resp) {
            onRequestError(-1, "返回的SGetHotWordsResp为空", data);
            return new Object[] {};
        }

        // The array's order fixes which index feeds which preference key below and what position
        // the listener sees for each list.
        String[] messages = new String[] { //
                keyWordsToString(resp.vecWords), keyWordsToString(resp.vecAlbumWords),
                keyWordsToString(resp.vecStoryWords), keyWordsToString(resp.vecHostWords),
                keyWordsToString(resp.vecSearchWords) };

        SharedPreferencesUtil.putString("key_search_keywords_all", messages[0]);
        SharedPreferencesUtil.putString("key_search_keywords_album", messages[1]);
        SharedPreferencesUtil.putString("key_search_keywords_story", messages[2]);
        SharedPreferencesUtil.putString("key_search_keywords_wmuser", messages[3]);
        SharedPreferencesUtil.putString("key_search_wmuser", messages[4]);
        // The update time is written after all five strings, so it records when the cached set was
        // last replaced.
        SharedPreferencesUtil.putLong("key_search_keywords_updatetime",
                System.currentTimeMillis());

        if (null != mListenerDispatcher) {
            mListenerDispatcher.onResponse(messages);
        }
        return messages;
    }

    private String keyWordsToString(ArrayList<String> words) {
        // A null or empty list becomes the empty string, so the matching preference is overwritten
        // rather than left with old words.
        if (null == words || words.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            builder.append(words.get(i));
            // The separator goes only between words: ["a", "b", "c"] becomes "a|b|c", and a single
            // word has no pipe.
            if (i < words.size() - 1) {
                builder.append("|");
            }
        }
        return builder.toString();
    }

}
