/*
 * Test helpers shared by the three test classes: seeding shared storage and flags, starting
 * screens, closing full-screen ads and waiting. start and settle block until AsyncTask's pool is
 * idle and then drain the main looper, so assertions see a finished folder load.
 */
package com.elvilor.vidsplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.video.player.core.util.AppConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Robolectric leaves to its caller: letting the main looper run what
 * AsyncTask's real threads post to it. Robolectric's Filter filters at once.
 */
final class Host {
    /** The launcher's intents for the manifest's launcher entries, as the launcher starts them. */
    static List<Intent> launcherIntents() {
        Context context = RuntimeEnvironment.getApplication();
        // Limiting the query to this package keeps other apps' launcher entries out. Each result
        // is rebuilt as an explicit intent that names its activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<Intent> intents = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            intents.add(new Intent(launcher).setClassName(context, info.activityInfo.name));
        }
        return intents;
    }

    /** Starts the screen and lets its folder load finish. */
    static <T extends Activity> T start(Class<T> screen) throws InterruptedException {
        // setup drives the activity through create, start and resume before the load is awaited.
        T activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        return activity;
    }

    /** Writes an empty file at the path under shared storage. */
    static void file(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Parent directories are made first. The file stays empty, since the scan only looks at
        // names.
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    /** Stores one of AppConfig's flags. */
    static void flag(String key, boolean value) {
        // commit writes synchronously, so a screen started next reads the value.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFERENCES, 0).edit().putBoolean(key, value).commit();
    }

    /** Closes the full-screen ad shown last, as its user does. */
    static void closeAd() {
        // The latest dialog is taken to be the ad. Idling afterwards runs what its dismissal
        // posted, such as starting the next screen.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds with 10 ms sleeps, about five seconds, each idling the main looper
        // before checking, so posted work can satisfy the condition.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until no AsyncTask is left, at two checks in a row, then runs what they posted. */
    static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        // The pool must show no active and no queued task on two checks in a row. A task submitted
        // right after one quiet check resets the count, so quiet, busy, quiet, quiet ends on the
        // last check.
        until(() -> (quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet[0] + 1 : 0) == 2);
        // A final idle runs what the finished tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
