package com.pf.babytingrapidly.net.http.volley.api.RestfulRequest;

/**
 * Result of one restful request, delivered on the main thread: the parsed response, or the error
 * (a server code other than success, an http status, or no connection).
 */
public interface NetCallback<T> {

    /**
     * Called once per request on the main thread; T is the parsed data type.
     */
    void OnSuccess(T result);

    /**
     * error carries the server code, the http status, or CODE_NO_RESPONSE.
     */
    void OnError(RestfulError error);
}
