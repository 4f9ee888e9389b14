// Stand-in for the TAF request packet (com.qq.jce.wup), written from the app's callers:
// thrown by UniPacket.get when a named value cannot be rebuilt (unknown type or bad bytes).
package com.qq.jce.wup;

public class ObjectCreateException extends RuntimeException {

    public ObjectCreateException(String message, Throwable cause) {
        super(message, cause);
    }
}
