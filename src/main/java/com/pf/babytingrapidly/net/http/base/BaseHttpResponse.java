package com.pf.babytingrapidly.net.http.base;

/**
 * Envelope of the restful (json) services: code 0 means success, codeStatus is the server's
 * message for the code, data is the payload.
 */
public class BaseHttpResponse<T> {

    public static final int CODE_SUCCESS = 0;

    private int code;
    private String codeStatus;
    private T data;

    /**
     * A response whose JSON has no code keeps the int default 0, so it counts as success even
     * without a payload.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCodeStatus() {
        return codeStatus;
    }

    public void setCodeStatus(String codeStatus) {
        this.codeStatus = codeStatus;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseHttpResponse{code=" + code + ", codeStatus=" + codeStatus + ", data=" + data + "}";
    }
}
