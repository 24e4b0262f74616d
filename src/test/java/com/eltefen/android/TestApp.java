/*
 * Shared setup that each Robolectric test calls at its start. The Firebase provider runs only
 * while no FirebaseApp exists, while Picasso and WorkManager are rebuilt on every call. The
 * catalogue server is created once and reused until stopServer drops it. await and idleUntil drive
 * the main looper so that asynchronous callbacks arrive on the test's thread. finishTransition
 * uses the same loop to move a MotionLayout forward.
 */
package com.eltefen.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.eltefen.android.model.Country;
import com.google.android.ump.ConsentForm;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import callback.ErrorCallback;
import callback.ResponseCallback;

import catalogue.CatalogueServer;
import messaging.ShadowFirebaseMessaging;

/**
 * What Android does when the app's process starts, which Robolectric does not: the manifest's
 * content providers, a fresh Picasso and WorkManager's initialisation. Also runs the stand-in
 * catalogue server and makes the push registration and consent form stand-ins behave normally
 * again.
 */
public final class TestApp {
    /**
     * Kept across tests in the same JVM, so start does not bind the port again. A null value means
     * no server is running.
     */
    private static CatalogueServer server;

    private TestApp() {}

    public static CatalogueServer start() {
        Application app = RuntimeEnvironment.getApplication();
        // The default FirebaseApp can be created only once per process, so the init provider runs
        // only while none exists.
        if (FirebaseApp.getApps(app).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.eltefen.android.firebaseinitprovider");
        }
        // The Picasso provider is set up on every call. startPicasso then clears the old singleton
        // so that Picasso builds a new one.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.eltefen.android.com.squareup.picasso");
        startPicasso();
        startWorkManager(app);
        if (server == null) {
            try {
                server = new CatalogueServer(CatalogueServer.DEFAULT_PORT);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
        }
        // lowestVersion is reset to 1 on every start, so a test that changes it does not affect
        // the next test.
        server.lowestVersion = 1;
        // Push availability and the consent form's dismiss error go back to normal here.
        // AdsManagerTest sets a dismiss error, for example.
        ShadowFirebaseMessaging.setAvailable(true);
        ConsentForm.setDismissError(null);
        return server;
    }

    /** A country as the server lists it, for the user to choose. */
    public static Country country(String locale, String name) {
        Country country = new Country();
        country.locale = locale;
        country.name = name;
        return country;
    }

    /** Stops the stand-in server, so requests fail to connect; the next start() brings it back. */
    public static void stopServer() {
        // With server set to null, the next start creates and starts a new one on the default
        // port.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Makes the call with callbacks that keep what arrives, runs the main looper until something
     * does, and returns it: the response, or the AppException.
     */
    public static Object await(BiConsumer<ResponseCallback<Object>, ErrorCallback> call) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        // A null response is stored as the text "no content", because a null outcome means nothing
        // has arrived yet and the wait would time out. Errors are stored as they come.
        call.accept(response -> outcome.set(response == null ? "no content" : response), outcome::set);
        idleUntil(() -> outcome.get() != null);
        return outcome.get();
    }

    /**
     * Draws the MotionLayout frame by frame, as the screen would (Robolectric draws nothing), until
     * its transition reaches the given progress.
     */
    public static void finishTransition(MotionLayout layout, float progress) {
        // A small canvas backed by a bitmap is enough for draw to run and move the transition on
        // each pass.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        idleUntil(() -> {
            layout.draw(canvas);
            // The check uses exact float equality, so the progress passed in must be a value the
            // transition actually lands on. Otherwise idleUntil fails after 10 s.
            return layout.getProgress() == progress;
        });
    }

    /**
     * A new process builds its own Picasso; one kept from an earlier test no longer delivers the
     * images it loads.
     */
    private static void startPicasso() {
        try {
            // Picasso keeps its shared instance in the private static field named singleton, and
            // clearing that field makes the next lookup build a new instance.
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** WorkManager as work-testing sets it up: synchronous executors and the in-memory database. */
    private static void startWorkManager(Application app) {
        // Every WorkManager task runs on the calling thread, so work is done before the call that
        // enqueued it returns.
        Executor direct = Runnable::run;
        SerialExecutor serial = new SerialExecutor(direct);
        TaskExecutor sync = new TaskExecutor() {
            // Posts to the main thread run at once instead of going through the looper.
            @Override public void postToMainThread(Runnable r) { r.run(); }
            @Override public Executor getMainThreadExecutor() { return direct; }
            @Override public void executeOnBackgroundThread(Runnable r) { serial.execute(r); }
            @Override public SerialExecutor getBackgroundExecutor() { return serial; }
        };
        // Robolectric's process name differs from the application's, which WorkManager reads as a
        // secondary process that runs no work.
        ShadowApplication.setProcessName(app.getPackageName());
        // The process name in ApplicationInfo is set too, so it also equals the package name.
        app.getApplicationInfo().processName = app.getPackageName();
        Configuration config = new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build();
        // The true argument asks WorkManagerImpl for an in-memory database, and setDelegate makes
        // this object the instance WorkManager hands out.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, sync, true));
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds; callbacks from OkHttp
     * arrive through it.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is ten seconds of real time away. Each pass sleeps at least 10 ms, so the
        // loop makes at most about a thousand passes.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            // Moves the main looper's clock on by 16 ms, about one 60 Hz frame, and runs whatever
            // falls due, including posted OkHttp callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                // The real sleep gives background threads, such as network calls, time to finish
                // before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Once the condition holds, one last idle runs whatever is already queued, so follow-on
        // posts are delivered before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
