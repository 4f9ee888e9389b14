// Stand-in for the Tencent GDT ads SDK (com.qq.e), which can't be had here: no ad is ever served; every load
// ends in the listener's onNoAD, on the main thread, as the SDK answers when it has no ad. An express ad view; none is ever handed out, since no ad is served.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    private NativeExpressMediaListener mediaListener;

    public NativeExpressADView(Context context) {
        super(context);
    }

    public AdData getBoundData() {
        return null;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    /**
     * Does nothing in this stub; the SDK renders the ad and calls onRenderSuccess or onRenderFail.
     */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
