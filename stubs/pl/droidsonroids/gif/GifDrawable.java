// Stand-in for android-gif-drawable's GifDrawable (the served AAR's native decoder can't load under Robolectric,
// see AnimationListener): shows the GIF's first frame (decoded by Android's BitmapFactory) and keeps the
// animation's timing: the frame delays and loop count are read from the GIF blocks, and the listeners are told at
// the end of each loop, as the library does.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable implements Animatable {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Bitmap mFirstFrame;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final List<AnimationListener> mListeners = new CopyOnWriteArrayList<>();
    private final int mGifDuration;
    private int mDuration;
    private final int mLoopCount;
    private int mLoopNumber;
    private boolean mRunning;

    private final Runnable mLoopEnd = new Runnable() {
        @Override
        public void run() {
            int loop = mLoopNumber++;
            for (AnimationListener listener : mListeners) {
                listener.onAnimationCompleted(loop);
            }
            if (mLoopCount == 0 || mLoopNumber < mLoopCount) {
                HANDLER.postDelayed(this, mDuration);
            } else {
                mRunning = false;
            }
        }
    };

    public GifDrawable(String filePath) throws IOException {
        this(readAll(new FileInputStream(filePath)));
    }

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(readAll(res.openRawResource(id)));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length < 13 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            throw new IOException("not a GIF file");
        }
        int[] timing = readTiming(bytes);
        mGifDuration = Math.max(timing[0], 10);
        mDuration = mGifDuration;
        mLoopCount = timing[1];
        // When BitmapFactory gives no frame, a blank frame of the GIF's screen size is shown; the
        // library decodes the frame itself.
        Bitmap frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (frame == null) {
            int w = (bytes[6] & 0xff) | (bytes[7] & 0xff) << 8;
            int h = (bytes[8] & 0xff) | (bytes[9] & 0xff) << 8;
            frame = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        }
        mFirstFrame = frame;
        start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Sum of the frame delays in ms, and the loop count (0: forever; no NETSCAPE block: once). */
    private static int[] readTiming(byte[] b) {
        int duration = 0;
        int loops = 1;
        int p = 13;
        if ((b[10] & 0x80) != 0) {
            p += 3 * (1 << ((b[10] & 7) + 1));
        }
        try {
            while (p < b.length) {
                int block = b[p] & 0xff;
                if (block == 0x3B) {
                    break;
                } else if (block == 0x21) {
                    int label = b[p + 1] & 0xff;
                    if (label == 0xF9) {
                        duration += ((b[p + 4] & 0xff) | (b[p + 5] & 0xff) << 8) * 10;
                    } else if (label == 0xFF && new String(b, p + 3, 11, "ISO-8859-1").equals("NETSCAPE2.0")) {
                        loops = (b[p + 16] & 0xff) | (b[p + 17] & 0xff) << 8;
                    }
                    p += 2;
                    p = skipSubBlocks(b, p);
                } else if (block == 0x2C) {
                    int flags = b[p + 9] & 0xff;
                    p += 10;
                    if ((flags & 0x80) != 0) {
                        p += 3 * (1 << ((flags & 7) + 1));
                    }
                    p += 1;
                    p = skipSubBlocks(b, p);
                } else {
                    break;
                }
            }
        } catch (IndexOutOfBoundsException | IOException e) {
            // a cut file: keep what was read
        }
        return new int[]{duration, loops};
    }

    private static int skipSubBlocks(byte[] b, int p) {
        while (p < b.length && (b[p] & 0xff) != 0) {
            p += (b[p] & 0xff) + 1;
        }
        return p + 1;
    }

    public void addAnimationListener(AnimationListener listener) {
        mListeners.add(listener);
    }

    public boolean removeAnimationListener(AnimationListener listener) {
        return mListeners.remove(listener);
    }

    /** Plays the animation this many times faster (a loop then ends sooner). */
    public void setSpeed(float factor) {
        if (factor <= 0) {
            throw new IllegalArgumentException("Speed factor is not positive");
        }
        mDuration = Math.max(1, (int) (mGifDuration / factor));
        // A running loop's timer starts over here, so the loop ends a full scaled duration from
        // now; the library keeps its place in the loop.
        if (mRunning) {
            HANDLER.removeCallbacks(mLoopEnd);
            HANDLER.postDelayed(mLoopEnd, mDuration);
        }
    }

    public int getDuration() {
        return mDuration;
    }

    public int getLoopCount() {
        return mLoopCount;
    }

    @Override
    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        HANDLER.postDelayed(mLoopEnd, mDuration);
    }

    @Override
    public void stop() {
        mRunning = false;
        HANDLER.removeCallbacks(mLoopEnd);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    public void recycle() {
        stop();
        mFirstFrame.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mFirstFrame.isRecycled()) {
            canvas.drawBitmap(mFirstFrame, null, getBounds(), mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mFirstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFirstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
