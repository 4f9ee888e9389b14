package com.pf.babytingrapidly.res;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pf.babytingrapidly.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every layout of the app (src/main/res/layout) inflates in the app's theme, with the view classes
 * the code casts its views to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        List<String> failed = new ArrayList<>();
        int count = 0;
        // R.layout can also list layouts that have no XML file in this app's own layout folder.
        // Only layouts with such a file are checked. The path is relative, so the test must run
        // from the module directory.
        for (Field field : R.layout.class.getFields()) {
            if (!new File("src/main/res/layout/" + field.getName() + ".xml").exists()) {
                continue;
            }
            count++;
            try {
                // With attachToRoot false, parent only supplies layout params, so nothing
                // accumulates in it.
                inflater.inflate(field.getInt(null), parent, false);
            } catch (Throwable e) {
                // Inflation wraps the real error, such as a missing class or a bad attribute, in
                // outer exceptions. The innermost cause is the useful one.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(field.getName() + ": " + cause);
            }
        }
        // If the working directory is wrong, no files are found. Without this check the test would
        // then pass with nothing inflated.
        assertTrue("no layouts found", count > 300);
        assertTrue(failed.size() + " layouts fail:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
