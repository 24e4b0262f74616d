/*
 * Hosts a TitleDetailsFragment for the title named by the "url_slug" extra. When the "transition"
 * extra is true, it sets up a Material container transform for entering and returning before the
 * window is created. When that enter transition ends, it tells the fragment through
 * TransitionFinishListener. On a TV device it does not show anything: it returns RESULT_OK with a
 * "reopen" flag and the same slug, then finishes.
 */
package com.eltefen.android.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.eltefen.android.R;

import app.analytics2.AnalyticsTracker;
import common.BaseActivity;
import common.DeviceUtils;
import app.ui.binding.TitleDetailsBinding;
import com.google.android.material.transition.platform.MaterialContainerTransform;
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback;

/** Activity that contains and shows a single {@link TitleDetailsFragment}. */
public class TitleDetailsActivity extends BaseActivity {

  /** Listener for {@link TitleDetailsFragment} scene transition */
  public interface TransitionFinishListener {

    void finishTransition();
  }

  /**
   * Runs after super.onCreate, so the content is laid out edge to edge under the transparent
   * status bar.
   */
  private void configureWindow() {
    Window window = getWindow();

    int sdkVersion = Build.VERSION.SDK_INT;

    // Draw the content behind a transparent status bar
    window.setStatusBarColor(Color.TRANSPARENT);

    // From API 30, setDecorFitsSystemWindows replaces the system UI layout flags used on older
    // versions.
    if (sdkVersion >= Build.VERSION_CODES.R) {
      window.setDecorFitsSystemWindows(false);
    } else {
      window.getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
  }

  private void setupSharedElementTransition() {
    // The same extra is later passed to the fragment as its transition flag, so both must stay in
    // sync.
    boolean setupTransition = getIntent().getBooleanExtra("transition", false);
    if (!setupTransition) {
      // Scene was not opened with a shared element transition
      return;
    }
    // Requesting the feature is why this method must run before super.onCreate and before any
    // content is set.
    getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
    // create transition
    View rootView = findViewById(android.R.id.content);
    // The root gets the shared element name, so the caller's view with that name expands into the
    // whole screen.
    String transitionName = getString(R.string.title_container_shared_element_name);
    rootView.setTransitionName(transitionName);
    setEnterSharedElementCallback(new MaterialContainerTransformSharedElementCallback());

    MaterialContainerTransform transform = new MaterialContainerTransform();
    transform.addTarget(android.R.id.content);
    transform.setDuration(300L);
    transform.setContainerColor(ContextCompat.getColor(this, R.color.grey_background));
    transform.setFadeMode(MaterialContainerTransform.FADE_MODE_IN);
    // Only the end of the transition is acted on. Start, cancel, pause and resume are ignored, so
    // a cancelled transition never calls finishTransition.
    transform.addListener(new Transition.TransitionListener() {
      @Override
      public void onTransitionStart(Transition transition) {

      }

      @Override
      public void onTransitionEnd(Transition transition) {
        // Looks the fragment up at that moment, because on the first launch onCreate adds it only
        // after this listener is built.
        Fragment fragment = getSupportFragmentManager()
            .findFragmentById(R.id.fragment_container);
        if (fragment instanceof TransitionFinishListener) {
          TransitionFinishListener listener = (TransitionFinishListener) fragment;
          listener.finishTransition();
        }
      }

      @Override
      public void onTransitionCancel(Transition transition) {}

      @Override
      public void onTransitionPause(Transition transition) {}

      @Override
      public void onTransitionResume(Transition transition) {}
    });
    getWindow().setSharedElementEnterTransition(transform);

    // create transition for the back action
    MaterialContainerTransform returnTransform = new MaterialContainerTransform();
    returnTransform.addTarget(android.R.id.content);
    returnTransform.setDuration(250L);
    returnTransform.setContainerColor(ContextCompat.getColor(this, R.color.grey_background));
    returnTransform.setFadeMode(MaterialContainerTransform.FADE_MODE_IN);
    getWindow().setSharedElementReturnTransition(returnTransform);
  }

  /**
   * Sets only the slug, so an activity opened this way reads "transition" as false and uses no
   * shared element animation.
   */
  static Intent createIntent(Context context, String urlSlug) {
    return new Intent(context, TitleDetailsActivity.class)
        .putExtra("url_slug", urlSlug);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features have to be requested before super.onCreate()
    setupSharedElementTransition();
    super.onCreate(savedInstanceState);
    configureWindow();

    TitleDetailsBinding binding = TitleDetailsBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    Intent intent = getIntent();
    String urlSlug = intent.getStringExtra("url_slug");
    // A missing slug fails at creation with an IllegalArgumentException, before any fragment is
    // built.
    if (urlSlug == null) {
      throw new IllegalArgumentException(
          "url_slug cannot be null, please set it to the intent extras");
    }

    // The TV check comes before any fragment is added, so on TV the content view is set but stays
    // empty until finish.
    if (DeviceUtils.isTv(this)) {
      Intent reopenIntent = new Intent();
      reopenIntent.putExtra("reopen", true);
      reopenIntent.putExtra("url_slug", urlSlug);
      // finish the Activity with a result asking the caller to reopen the title
      setResult(Activity.RESULT_OK, reopenIntent);
      finish();
    } else if (savedInstanceState == null) {
      // Activity is being created for the first time
      boolean transition = intent.getBooleanExtra("transition", false);
      // The transition flag is the same extra that decided whether the window transition was set
      // up.
      Fragment fragment = TitleDetailsFragment.newInstance(urlSlug, transition);

      // This is done only when there is no saved state, because after a recreation the fragment
      // manager restores the fragment itself, and replacing it again would lose that state.
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.fragment_container, fragment)
          .commit();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Logs a screen view on each resume, so returning to this screen counts again.
    AnalyticsTracker.getInstance(this).logScreenView(
        TitleDetailsActivity.class.getSimpleName(), "TitleDetails");
  }
}
