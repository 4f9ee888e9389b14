package com.pf.babytingrapidly.net.http.base.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    public JSONParser() {
    }

    /**
     * 创建一个JSONObject
     *
     * @param aBodyJsonStr
     * @return 返回创建的JSONObject，若创建失败返回null
     */
    public JSONObject createJOSNObject(String aBodyJsonStr) {
        try {
            // Null and empty input return null without attempting a parse; malformed JSON also
            // returns null because the exception is swallowed.
            return (aBodyJsonStr != null && !"".equals(aBodyJsonStr)) ? new JSONObject(aBodyJsonStr) : null;
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * 从一个jsonobject获取一个JSONObject 若异常或缺失则返回默认值
     *
     * @param o
     * @param key
     * @param aDefault
     * @return 返回JSONObject；若解析异常或字段缺失，则返回默认值
     */
    public JSONObject getJSONObjectFromJSON(JSONObject o, String key,
            JSONObject aDefault) {
        try {
            // has() guards only absence; a key present with the wrong type still throws inside and
            // falls back to the default.
            if (null != o && o.has(key)) {
                return o.getJSONObject(key);
            }
        } catch (JSONException e) {
        }
        return aDefault;
    }

    /**
     * 从一个jsonArray中得到JSONObject
     *
     * @param jsonArray
     * @param index
     * @param aDefault
     * @return 返回JSONObject；若解析异常，则返回默认值
     */
    public JSONObject getJSONObjectFromJSONArray(JSONArray jsonArray,
            int index, JSONObject aDefault) {
        try {
            // Only the upper bound is checked; a negative index makes getJSONObject throw, which
            // also yields the default.
            if (null != jsonArray && index < jsonArray.length()) {
                return jsonArray.getJSONObject(index);
            }
        } catch (JSONException e) {
        }
        return aDefault;
    }

    /**
     * 从一个jsonobject中得到JSONArray
     *
     * @param o
     * @param key
     * @param aDefault
     * @return 返回JSONArray；若解析异常或字段缺失，则返回默认值
     */
    public JSONArray getJSONArrayFromJSON(JSONObject o, String key,
            JSONArray aDefault) {
        try {
            if (null != o && o.has(key)) {
                return o.getJSONArray(key);
            }
        } catch (JSONException e) {
        }
        return aDefault;
    }

    /**
     * 从一个JSONObject获取一个String 若异常或缺失则返回默认值
     *
     * @param o
     * @param key
     * @param aDefault
     * @return 返回字符串；若解析异常或字段缺失，则返回默认值
     */
    public String getStringFromJSON(JSONObject o, String key, String aDefault) {
        try {
            if (null != o && o.has(key)) {
                String iTemp = o.getString(key);
                // The literal text "null" in any case, even with surrounding spaces, counts as
                // missing, and a real value comes back trimmed, so " abc " gives "abc".
                return iTemp != null && !iTemp.trim().equalsIgnoreCase("null") ? iTemp
                        .trim() : aDefault;
            }
        } catch (JSONException e) {
        }
        return aDefault;
    }

    /**
     * 从一个jsonarray中得到一个String
     *
     * @param jsonArray
     * @param index
     * @param aDefault
     * @return 返回字符串；若解析异常，则返回默认值
     */
    public String getStringFromJSONArray(JSONArray jsonArray, int index,
            String aDefault) {
        try {
            if (null != jsonArray && index < jsonArray.length()) {
                String temp = jsonArray.getString(index);
                // Same rule as the object version: "NULL" or " null " return the default, other
                // strings are trimmed.
                return temp != null && !temp.trim().equalsIgnoreCase("null") ? temp
                        .trim() : aDefault;
            }
        } catch (JSONException e) {
        }
        return aDefault;
    }

    /**
     * 从一个jsonobject中得到一个int
     *
     * @param o
     * @param key
     * @param aDefault
     * @return 返回int；若解析异常或字段缺失，则返回默认值
     */
    public int getIntFromJSON(JSONObject o, String key, int aDefault) {
        try {
            if (null != o && o.has(key)) {
                // getInt also accepts numeric strings such as "12" and truncates doubles, so 3.9
                // gives 3.
                return o.getInt(key);
            }
        } catch (JSONException e) {
        }
        return aDefault;
    }

    /**
     * 从一个jsonobject中得到一个long
     *
     * @param o
     * @param key
     * @param aDefault
     * @return 返回long；若解析异常或字段缺失，则返回默认值
     */
    public long getLongFromJSON(JSONObject o, String key, long aDefault) {
        try {
            if (null != o && o.has(key)) {
                return o.getLong(key);
            }
        } catch (JSONException e) {
        }
        return aDefault;
    }

    /**
     * 从一个jsonobject中得到一个double
     *
     * @param o
     * @param key
     * @param aDefault
     * @return 返回double；若解析异常或字段缺失，则返回默认值
     */
    public double getDoubleFromJSON(JSONObject o, String key, Double aDefault) {
        try {
            if (null != o && o.has(key)) {
                return o.getDouble(key);
            }
        } catch (JSONException e) {
        }
        // The Double is unboxed too, so a null default fails the same way.
        return aDefault;
    }

    /**
     * 从jsonobject中得到一个boolean
     *
     * @param o
     * @param key
     * @param aDefault
     * @return 返回boolean；若解析异常或字段缺失，则返回默认值
     */
    public boolean getBooleanFromJSON(JSONObject o, String key, boolean aDefault) {
        try {
            if (null != o && o.has(key)) {
                return o.getBoolean(key);
            }
        } catch (JSONException e) {
        }
        return aDefault;
    }
}
