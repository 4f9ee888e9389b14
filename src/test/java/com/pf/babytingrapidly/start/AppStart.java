package com.pf.babytingrapidly.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.BabyTingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * The app's start under Robolectric (not a test: README's start command runs it by name). Android's part is
 * played by Robolectric: it creates the application from the manifest; this launches the LAUNCHER activity and
 * prints what its screen shows, with a PNG of the window in target/start.png; then taps the agreement's
 * agree button as a first-time user does and prints the main screen (target/main.png). The server replacement
 * (stubs/backend) is started first on 127.0.0.1 and the app's server setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    @BeforeClass
    public static void server() {
        // The server is started once before the test, so the app's first requests already find it.
        backend.StubServer.start();
    }

    @Test
    public void start() throws Exception {
        // the graphics runtime sets up its JNI class references once, on the first call needing them, with the JNIEnv
        // of whichever thread entered last: two of the app's image threads at once abort the JVM ("JniConstants: Class
        // not found") or hang it. Copying pixels to a buffer sets them up here, on the main thread, first.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(16));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity resolving the launcher intent is the one started.
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
        // Every permission the manifest requests is granted up front, so permission prompts do not
        // replace the screens being shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                        RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // setup() takes the activity through create, start and resume, as a real launch does.
        Activity activity = show(Robolectric.buildActivity(cls, launch).setup().get(), "start");
        View agree = activity.findViewById(R.id.btnOk);
        // The agreement is only visible on a first start. On other runs this step is skipped.
        if (agree != null && agree.isShown()) {
            System.out.println("== tap: " + ((TextView) agree).getText());
            agree.performClick();
        }
        // Robolectric only records the activity started by the tap. It is built here from the same
        // intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            show(Robolectric.buildActivity(nextCls, next).setup().get(), "main");
        }
    }

    /** Lets the screen load (the app's threads and the server answer), prints its texts and saves its picture. */
    private static Activity show(Activity activity, String name) throws Exception {
        // the main screen first shows its splash until its setup (and the server's answers) are done
        for (int i = 0; i < 150 && (i < 20 || activity instanceof BabyTingActivity && ((BabyTingActivity) activity).isSplashShowing()); i++) {
            // Each round advances the main looper's clock by 100 ms and sleeps 20 ms of real time,
            // so the app's background threads and the server can post their results. The loop runs
            // at least 20 rounds and at most 150 (15 s of looper time) while the splash shows.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // About 2 more seconds of looper time after the splash, for the screen's own content to
        // arrive.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " shows:");
        print(root);
        // createBitmap throws on a zero width or height, which a window that was never laid out
        // would have.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory, and the target folder must already exist.
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window picture: " + png.getPath());
        return activity;
    }

    private static void print(View v) {
        // A hidden view's whole subtree is skipped.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
            // a list shows its rows as the user scrolls: print every row, not only those above the fold
            Adapter adapter = ((AbsListView) v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Rows are built fresh from the adapter and measured at the list's width, as they
                // would be inside the list.
                View row = adapter.getView(i, null, (ViewGroup) v);
                row.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                printTexts(row);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void printTexts(View v) {
        // Visibility is checked instead of isShown, because rows built from the adapter are not
        // attached to a window and isShown would be false for all of them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
