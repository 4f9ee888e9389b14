package com.pf.babytingrapidly.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pf.babytingrapidly.AppSetting;
import com.pf.babytingrapidly.BabyTingApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BabyTingApplicationTest {

    @Test
    public void startsFromManifestAndTracksTheForegroundActivity() {
        // The manifest's application class is created by Robolectric and must have set the static
        // APPLICATION to that same instance.
        assertSame(RuntimeEnvironment.getApplication(), BabyTingApplication.APPLICATION);
        // The JCE server address must point at a port on the loopback host.
        assertTrue(AppSetting.JCE_SERVER.startsWith("http://127.0.0.1:"));

        // setup() drives the activity to resumed, where the application records it as current.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), BabyTingApplication.APPLICATION.mCurrentActivity);
        // After a pause the current activity is cleared rather than kept.
        controller.pause();
        assertNull(BabyTingApplication.APPLICATION.mCurrentActivity);
    }
}
