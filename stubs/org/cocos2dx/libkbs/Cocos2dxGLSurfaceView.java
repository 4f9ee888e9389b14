// Stand-in for the cocos2d-x engine (org.cocos2dx.libkbs), which can't be had here (its native engine can't run):
// the activity shows the GL view it is given, but no scene is rendered. The engine's GL view (no renderer is attached).
package org.cocos2dx.libkbs;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
