/*
 * Checked exception carrying a numeric code and a message for offline import failures; the
 * constants give a generic code and codes for missing external storage and for too little storage
 * space.
 */
package com.pf.babytingrapidly.offline;

// 所有导入时的异常都为 ImportError 定义的错误
public class ImportError extends Exception{
    public static final int ERROR_NORMAL = 300;
    public static final int ERROR_NO_SDCARD = 301;
    public static final int ERROR_NO_SDCARD_SPACE = 302;
    private int mErrorCode;
    private String mErrorMsg;

    public ImportError(int errorCode, String errorMsg){
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode(){
        return mErrorCode;
    }

    public String getErrorMessage(){
        return mErrorMsg;
    }
}
