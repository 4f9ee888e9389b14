/*
 * Generic wrapper whose type parameter T fixes the class of the response payload, with cid, ret,
 * stamp and domain carried beside it. It has only plain getters and setters with no checks, so any
 * field left unset keeps its Java default of 0 or null.
 */
package com.pf.babytingrapidly.model;

/**
 * json数据格式统一的字段
 * response :数据  stamp :时间戳  domain :数据所属的域
 */
public class BaseWeiYunModel<T> {

    private int cid;
    private int ret;
    private T response;
    private long stamp;
    private String domain;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }


}
