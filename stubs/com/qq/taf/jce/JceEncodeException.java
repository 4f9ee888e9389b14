// Stand-in for the JCE/TAF wire codec (com.qq.taf.jce), written from the app's callers:
// thrown when a value of a type the codec does not know is written.
package com.qq.taf.jce;

public class JceEncodeException extends RuntimeException {

    public JceEncodeException(String message) {
        super(message);
    }
}
