/*
 * Declares native methods backed by the kpsound library, which is loaded once when the class
 * initializes. The setters take sample rate, channels, tempo, pitch semitones and rate, and 16-bit
 * audio passes through putSamples and receiveSamples.
 */
package com.pf.babytingrapidly.hardware.common.utils;

public class KPSound {


    static {
        try {
            System.loadLibrary("kpsound");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public native void setSampleRate(int sampleRate);

    public native void setChannels(int channels);

    public native void setTempoChange(float tempo);

    public native void setPitchSemiTones(int pitchSemiTones);

    public native void setRateChange(float rate);

    public native short[] receiveSamples();

    public native void putSamples(short[] samples, int length);

}
