package com.pf.babytingrapidly.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A button reaches its own callback and then closes the dialog; a button without a callback
 * only closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BTAlertDialogTest {

    @Test
    public void buttonsReachTheirCallbacksAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicks = new int[2];
        BTAlertDialog dialog = new BTAlertDialog(activity);
        dialog.setTitle("title");
        dialog.setPositiveButton("ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        dialog.setNeutralButton("other", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[1]++;
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getNegativeButton().getVisibility());

        dialog.getPositiveButton().performClick();
        assertEquals(1, clicks[0]);
        assertEquals(0, clicks[1]);
        assertFalse(dialog.isShowing());

        BTAlertDialog cancelOnly = new BTAlertDialog(activity);
        cancelOnly.setNegativeButton("cancel", null);
        cancelOnly.show();
        cancelOnly.getNegativeButton().performClick();
        assertFalse(cancelOnly.isShowing());
    }
}
