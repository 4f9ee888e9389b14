// Stand-in for the JCE/TAF wire codec (com.qq.taf.jce), written from the app's callers:
// thrown when bytes do not decode (a required tag is missing, a type does not match, data ends early).
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {

    public JceDecodeException(String message) {
        super(message);
    }
}
