/*
 * Checks whether the first clipboard item's HTML or text holds a marker string and reports the
 * outcome as a ClipInfo. One process-wide instance wraps the system ClipboardManager and a
 * Handler. readClipInfo and the delayed check task both pass through readPrimaryClip and
 * parseClipInfo. scheduleCheck runs that task two seconds later, and when a marker is found the
 * task replaces the clipboard with an empty clip.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipData.Item;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import app.internal.util.TextDecoder;
import com.fm.openinstall.c.a_2;

public class ClipboardReader {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ClipboardReader instance;

    private com.fm.openinstall.c.c logger = com.fm.openinstall.c.c.a(ClipboardReader.class);

    // Clears the clipboard if it holds a recognized payload
    private Runnable checkTask = new Runnable() {

        @Override
        public void run() {
            // Runs on the Looper of the thread that built the instance and reads the same first
            // item as readClipInfo, so both paths agree on what counts as a match.
            ClipData clipData = readPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                Item item = clipData.getItemAt(0);
                if (item != null) {
                    String htmlText = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        htmlText = item.getHtmlText();
                    }

                    String text = item.getText() == null ? null : item.getText().toString();

                    ClipInfo clipInfo = parseClipInfo(htmlText, text);
                    if (clipInfo.getType() != 0) {
                        // 设置为空
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // The empty clip follows the API level used for reading: HTML on Jelly
                            // Bean and later, plain text before.
                            setClip(ClipData.newHtmlText(null, null, null));
                        } else {
                            setClip(ClipData.newPlainText(null, null));
                        }
                    }
                }
            }
        }
    };

    private ClipboardManager clipboardManager;

    private Handler handler;

    private ClipboardReader(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // new Handler() binds to the calling thread's Looper, so getInstance must first run on a
        // thread that has one, such as the main thread.
        handler = new Handler();
    }

    public static ClipboardReader getInstance(Context context) {
        if (instance == null) {
            synchronized (ClipboardReader.class) {
                if (instance == null) {
                    instance = new ClipboardReader(context);
                }
            }
        }
        return instance;
    }

    private void setClip(ClipData clipData) {
        try {
            clipboardManager.setPrimaryClip(clipData);
        } catch (Exception e) {
        }
    }

    final ClipData readPrimaryClip() {
        try {
            // Any exception becomes null, which both callers treat the same as an empty clipboard.
            return clipboardManager.getPrimaryClip();
        } catch (Exception e) {
            return null;
        }
    }

    public ClipInfo readClipInfo() {
        ClipInfo clipInfo = new ClipInfo();

        ClipData clipData = readPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            Item item = clipData.getItemAt(0);
            if (item != null) {
                String htmlText = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    htmlText = item.getHtmlText();
                }

                String text = item.getText() == null ? null : item.getText().toString();

                clipInfo = parseClipInfo(htmlText, text);
            }
        }

        return clipInfo;
    }

    public ClipInfo parseClipInfo(String htmlText, String text) {

        ClipInfo clipInfo = new ClipInfo();
        // HTML is checked before text, so when both hold the marker the type is set to 2 and then
        // overwritten with 1, and both fields are filled.
        if (null != htmlText && htmlText.contains(a_2.d)) {
            clipInfo.setHtmlText(htmlText);
            clipInfo.setType(2);
        }
        // Only the decoded copy is searched, but the raw text is what gets stored.
        if (null != text && TextDecoder.decode(text, 8).contains(a_2.d)) {
            clipInfo.setText(text);
            clipInfo.setType(1);
        }
        return clipInfo;
    }

    public void scheduleCheck() {
        // Each call posts another run of the same task; earlier pending posts stay queued.
        handler.postDelayed(checkTask, 2000);
    }

}
