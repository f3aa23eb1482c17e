/*
 * Launches the app under Robolectric from its launcher intent and follows the startup path. It
 * checks that the splash screen sets the shared rooted flag, that it starts StartActivity and
 * finishes itself once two seconds of main-looper time pass, and that StartActivity's static
 * pInfos list includes this app's own package. Each step depends on the intent or state that the
 * step before it produced.
 */
package com.melbelia.system.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melbelia.system.info.Activity.SplashScreenActivity;
import com.melbelia.system.info.Activity.StartActivity;
import com.melbelia.system.info.Model.PInfo;
import com.melbelia.system.info.Model.ShareAppDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashStoresRootFlagThenOpensStartWithInstalledApps() {
        // These tags include test-keys, which is what the isRooted assertion below expects the
        // splash screen's check to pick up.
        ShadowBuild.setTags("release-keys,test-keys");
        // Started the way a launcher starts it: from the manifest's MAIN / LAUNCHER entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melbelia.system.info");
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        assertTrue(ShareAppDate.getInstance().isRooted());

        // Advances the paused main looper by two seconds so that work the splash posted with a
        // delay of up to that long runs before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Setting up StartActivity fills its static pInfos list, which the loop below then scans.
        Robolectric.buildActivity(StartActivity.class, next).setup();
        boolean ownPackageListed = false;
        // The OR keeps the flag true once any entry matches, so duplicates are harmless, while an
        // empty list fails the assertion.
        for (PInfo pInfo : StartActivity.pInfos) {
            ownPackageListed |= pInfo.pname.equals("com.melbelia.system.info");
        }
        assertTrue(ownPackageListed);
    }
}
