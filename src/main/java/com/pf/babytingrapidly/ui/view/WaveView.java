/*
 * Draws an eight-bar voice level meter: it inflates wave_view_pattern once, takes the ClipDrawable
 * of each of eight mask images and starts them all fully clipped. Callers then push a
 * PCMAudioRecorder.WaveData per update, and each of its eight wave values sets how much of the
 * matching bar shows. The eight drawable fields are filled by initWaveView, which every
 * constructor calls, and read by setWaveData.
 */
package com.pf.babytingrapidly.ui.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.recorder.PCMAudioRecorder;

public class WaveView extends FrameLayout {

    /**
     * Bounds of the ClipDrawable level scale, where Android shows nothing at 0 and the whole image
     * at 10000; Level_Lenth is their span.
     */
    private static int Level_Mini = 0;
    private static int Level_Max = 10000;
    private static int Level_Lenth = Level_Max - Level_Mini;
    /**
     * Guards against a second inflation, since the two-argument constructor delegates to the
     * three-argument one and then calls initWaveView again.
     */
    private boolean initFlg = false;
    private ClipDrawable voiceMaskDrawable0 = null;
    private ClipDrawable voiceMaskDrawable1 = null;
    private ClipDrawable voiceMaskDrawable2 = null;
    private ClipDrawable voiceMaskDrawable3 = null;
    private ClipDrawable voiceMaskDrawable4 = null;
    private ClipDrawable voiceMaskDrawable5 = null;
    private ClipDrawable voiceMaskDrawable6 = null;
    private ClipDrawable voiceMaskDrawable7 = null;

    public WaveView(Context context) {
        super(context);
        initWaveView();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWaveView();
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initWaveView();
    }

    private void initWaveView(){
        if(!initFlg){
            initFlg = true;
            // Inflated with a null parent and then added with explicit params, filling the width,
            // centered, with content height.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.wave_view_pattern, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addView(v,layoutParams);
            ImageView voiceIndicatorMask0 = (ImageView)findViewById(R.id.voiceIndicatorMask0);
            // Each mask image in the layout must hold a ClipDrawable or this cast throws; setting
            // level Level_Mini hides every bar at start.
            voiceMaskDrawable0 = (ClipDrawable)voiceIndicatorMask0.getDrawable();
            voiceMaskDrawable0.setLevel(Level_Mini);
            ImageView voiceIndicatorMask1 = (ImageView)findViewById(R.id.voiceIndicatorMask1);
            voiceMaskDrawable1 = (ClipDrawable)voiceIndicatorMask1.getDrawable();
            voiceMaskDrawable1.setLevel(Level_Mini);
            ImageView voiceIndicatorMask2 = (ImageView)findViewById(R.id.voiceIndicatorMask2);
            voiceMaskDrawable2 = (ClipDrawable)voiceIndicatorMask2.getDrawable();
            voiceMaskDrawable2.setLevel(Level_Mini);
            ImageView voiceIndicatorMask3 = (ImageView)findViewById(R.id.voiceIndicatorMask3);
            voiceMaskDrawable3 = (ClipDrawable)voiceIndicatorMask3.getDrawable();
            voiceMaskDrawable3.setLevel(Level_Mini);
            ImageView voiceIndicatorMask4 = (ImageView)findViewById(R.id.voiceIndicatorMask4);
            voiceMaskDrawable4 = (ClipDrawable)voiceIndicatorMask4.getDrawable();
            voiceMaskDrawable4.setLevel(Level_Mini);
            ImageView voiceIndicatorMask5 = (ImageView)findViewById(R.id.voiceIndicatorMask5);
            voiceMaskDrawable5 = (ClipDrawable)voiceIndicatorMask5.getDrawable();
            voiceMaskDrawable5.setLevel(Level_Mini);
            ImageView voiceIndicatorMask6 = (ImageView)findViewById(R.id.voiceIndicatorMask6);
            voiceMaskDrawable6 = (ClipDrawable)voiceIndicatorMask6.getDrawable();
            voiceMaskDrawable6.setLevel(Level_Mini);
            ImageView voiceIndicatorMask7 = (ImageView)findViewById(R.id.voiceIndicatorMask7);
            voiceMaskDrawable7 = (ClipDrawable)voiceIndicatorMask7.getDrawable();
            voiceMaskDrawable7.setLevel(Level_Mini);
        }
    }

    /**
     * Maps each wave value to a level as Level_Lenth times its absolute value plus Level_Mini, so
     * the sign is ignored; for example wave0 of -0.25 gives 10000 × 0.25 + 0 = 2500, showing a
     * quarter of bar 0. waveData must not be null.
     */
    public void setWaveData(PCMAudioRecorder.WaveData waveData){
        voiceMaskDrawable0.setLevel((int)(Level_Lenth*Math.abs(waveData.wave0)+Level_Mini));
        voiceMaskDrawable1.setLevel((int)(Level_Lenth*Math.abs(waveData.wave1)+Level_Mini));
        voiceMaskDrawable2.setLevel((int)(Level_Lenth*Math.abs(waveData.wave2)+Level_Mini));
        voiceMaskDrawable3.setLevel((int)(Level_Lenth*Math.abs(waveData.wave3)+Level_Mini));
        voiceMaskDrawable4.setLevel((int)(Level_Lenth*Math.abs(waveData.wave4)+Level_Mini));
        voiceMaskDrawable5.setLevel((int)(Level_Lenth*Math.abs(waveData.wave5)+Level_Mini));
        voiceMaskDrawable6.setLevel((int)(Level_Lenth*Math.abs(waveData.wave6)+Level_Mini));
        voiceMaskDrawable7.setLevel((int)(Level_Lenth*Math.abs(waveData.wave7)+Level_Mini));
    }

}
