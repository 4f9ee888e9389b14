package com.pf.babytingrapidly.net.http.volley.api.RestfulRequest;

/**
 * Why a restful request failed. code is the server's code (e.g. "10403") when the server answered
 * with an error envelope, the http status (e.g. "500") for an http error, or "-1" when no answer
 * could be read.
 */
public class RestfulError {

    public static final String CODE_NO_RESPONSE = "-1";
    public static final String CODE_PARSE_ERROR = "-2";

    /**
     * A string so server codes like "10403" and http statuses like "500" share one field; compare
     * with equals, not ==.
     */
    private final String code;
    private final String codeStatus;

    public RestfulError(String code, String codeStatus) {
        this.code = code;
        this.codeStatus = codeStatus;
    }

    public String getCode() {
        return code;
    }

    public String getCodeStatus() {
        return codeStatus;
    }

    @Override
    public String toString() {
        return "RestfulError{code=" + code + ", codeStatus=" + codeStatus + "}";
    }
}
