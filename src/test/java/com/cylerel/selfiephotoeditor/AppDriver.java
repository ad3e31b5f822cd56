/*
 * Runs the app end to end for the Robolectric tests, in the way a user and the system would.
 * launch prepares permissions, the media provider and mounted storage, then starts the launcher
 * through start. start sets up Glide once with direct executors, takes the activity through its
 * whole lifecycle and idles the main looper. Activities that the app asks for are never started on
 * their own: tests read them with nextStarted and run them with follow, so each screen change is a
 * separate step. tap, idle and waitFor run the work queued on the paused main looper, so a touch's
 * effects show before the next check.
 */
package com.cylerel.selfiephotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.google.common.util.concurrent.MoreExecutors;

import host.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Test helper: drives the app as a user and its host would. */
final class AppDriver {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private AppDriver() {
    }

    /** Grants the runtime permissions (the user's part), mounts storage and registers the media provider (the host's) and starts the launcher. */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Media URIs on the content resolver reach the test provider from here on; picked inserts
        // its row there, so launch must come before pick or picked.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As on a device, the public folders (Pictures) lie in the external storage's root.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The launcher intent is resolved from the manifest, so the test starts whichever activity
        // the app declares as its entry.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the activity that the intent names, as the system would. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        // start runs for every activity, but Glide is set up only once per process; the check
        // keeps the second and later calls from installing it again.
        if (!Glide.isSetup()) {
            // Glide loads on the calling thread, so that no image work of one test runs on into the next.
            Glide.setup(new GlideBuilder(RuntimeEnvironment.getApplication())
                    .setResizeService(MoreExecutors.newDirectExecutorService())
                    .setDiskCacheService(MoreExecutors.newDirectExecutorService()));
        }
        // The intent must name its component explicitly, and the class must be an Activity,
        // otherwise asSubclass throws.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so its views are laid out
        // when this returns.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs what the activity posted during setup, so callers see a settled screen.
        idle();
        return activity;
    }

    /** The next activity that the app asked to start, or null. */
    static Intent nextStarted() {
        // Each call removes the intent it returns, so a second call gives the next one; tests rely
        // on this to consume intents in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the next activity the app asked for, checking its class. */
    static <T extends Activity> T follow(Class<T> expected) throws ClassNotFoundException {
        Intent intent = nextStarted();
        // Fails on no intent as well as on the wrong class, and puts the actual intent in the
        // message.
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return expected.cast(start(intent));
    }

    /** From the launcher: Gallery, and the user picks the photo in the system picker; Preview opens on it. */
    static PreviewActivity pick(File photo) throws ClassNotFoundException {
        Activity home = launch();
        // The id is used as the layout spells it.
        tap(home.findViewById(R.id.tv_gellary));
        // A request for a result is also recorded among the started activities; this drops that
        // copy, so follow in picked finds Preview's intent first.
        nextStarted();
        return picked(home, shadowOf(home).getNextStartedActivityForResult(), photo);
    }

    /** The system picker answers Home's pick request with the photo, as the media provider lists it; Preview opens on it. */
    static PreviewActivity picked(Activity home, ShadowActivity.IntentForResult pick, File photo) throws ClassNotFoundException {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo.getPath());
        // The row goes into the collection that the pick request names, and the provider answers
        // with the new row's URI, which is then handed back as the picker's choice.
        Uri picked = home.getContentResolver().insert(pick.intent.getData(), row);
        // Delivers RESULT_OK to Home's onActivityResult for that same request intent.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return follow(PreviewActivity.class);
    }

    /** A finger down and up on the view. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events are at (1, 1), inside any view of at least 2 x 2, and share one down time,
        // so the view sees them as one gesture.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // The finger lifts 50 ms later, well short of a long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // The view posts its click instead of running it during the touch, so idling is what makes
        // the click's effects visible.
        idle();
    }

    static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (Glide hands its results to the main looper). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s of real time; the condition is checked before each round, so one
        // that already holds returns at once, and the 20 ms sleeps give work off the main thread
        // time to post its result.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
        }
    }

    /** Writes a real JPEG of one colour, w x h, into the folder (made if missing). */
    static File jpeg(File folder, String name, int w, int h, int color) throws IOException {
        // The result of mkdirs is ignored, so an existing folder is fine.
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 95, so decoded pixels come back close to the colour,
            // not equal to it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static Bitmap decode(File file) {
        // BitmapFactory gives null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(file.getPath());
    }
}
