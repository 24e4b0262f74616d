/*
 * Walks the app screen by screen, starting from the splash activity, with one loop round per
 * screen. Each round lets queued work run, records the screen, answers the two onboarding screens,
 * then builds whichever activity was started next from its intent. The run ends once no activity
 * is started within five seconds. show and collectTexts only read the view tree and write files;
 * they never steer the flow.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltefen.android.R;
import com.eltefen.android.TestApp;
import com.eltefen.android.ui.SplashScreenActivity;
import com.eltefen.android.ui.onboarding.OnboardingAdsInfoActivity;
import com.eltefen.android.ui.onboarding.OnboardingCountryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its users would, on Robolectric: the stand-in catalogue server and what
 * Android does at process start (TestApp), then SplashScreenActivity. Each screen it reaches is
 * printed with its visible texts and saved as a screenshot under target/screens/; on the country
 * picker and the ads info it answers as a user would, until the main screen. Not part of the test
 * suite; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This has to come first, so the splash activity is built only after TestApp.start has set
        // up the process.
        TestApp.start();
        // setup() takes the activity through create, start and resume, so it is on screen before
        // it is first recorded.
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int step = 1; screen != null; step++) {
            TestApp.idleUntil(() -> true);
            show(step, screen);
            if (screen instanceof OnboardingCountryActivity) {
                // Clicks the first country in the list, at position 0, which fires the list's item
                // click listener as a tap would.
                shadowOf((ListView) screen.findViewById(R.id.onboarding_country_list)).performItemClick(0);
            } else if (screen instanceof OnboardingAdsInfoActivity) {
                screen.findViewById(R.id.onboarding_ads_confirm).performClick();
            }
            Intent next = nextScreen();
            // The next activity is built from the class named in the intent, and the intent itself
            // is passed in so its extras reach that screen. A class that is not an Activity fails
            // in asSubclass.
            screen = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** The next screen started, passing over the system's permission request; null when none comes. */
    private static Intent nextScreen() {
        // The five-second wait is measured in wall-clock time, not in the emulated clock.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getNextStartedActivity removes the intent from the queue. An intent with no
            // component, such as the permission request, is dropped and the queue is read again at
            // once; an empty queue lets queued work run before the next read.
            if (next != null && next.getComponent() != null) return next;
            if (next == null) TestApp.idleUntil(() -> true);
        }
        return null;
    }

    private static void show(int step, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + step + ": " + screen.getClass().getSimpleName() + " " + texts);
        // A decor view of width 0 was never laid out, so only its texts are printed and no
        // screenshot is written.
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; for example, step 3 on a class named Foo
        // gives target/screens/3-Foo.png.
        File file = new File("target/screens/" + step + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE drops its whole subtree. Texts come out in depth-first child
        // order, and an empty TextView adds nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
