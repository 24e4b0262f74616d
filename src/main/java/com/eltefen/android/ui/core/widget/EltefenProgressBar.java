/*
 * Shows a progress image inside a frame, inflated from its own layout, that can be switched
 * between a static start image and a spinning end image. Calling showStartImage or startSpinning
 * always stops any running rotation first. So only one RotateAnimation is held in spinAnimation at
 * a time, and stopAnimation clears it.
 */
package com.eltefen.android.ui.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltefen.android.R;

import app.util.Logger;

import java.util.Random;

public class EltefenProgressBar extends FrameLayout {

  private ImageView progressImage;
  private RotateAnimation spinAnimation;

  public EltefenProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EltefenProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public EltefenProgressBar(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    init(context, attrs, defStyleAttr);
  }

  /**
   * Runs once from the constructor chain, so the view always begins on the static start image.
   */
  private void init(Context context, AttributeSet attrs, int defStyleAttr) {
    inflate(context, R.layout.progress_bar, this);
    progressImage = findViewById(R.id.image_view_progress_bar);
    setElevation(getResources().getDimensionPixelOffset(R.dimen.progress_bar_elevation));
    showStartImage();
  }

  /**
   * Cancels the running rotation and drops it, so the next startSpinning builds a new one; with
   * nothing running it does nothing.
   */
  public void stopAnimation() {
    if (spinAnimation != null) {
      spinAnimation.cancel();
      spinAnimation = null;
    }
  }

  public void showStartImage() {
    stopAnimation();
    try {
      progressImage.setImageResource(R.drawable.ic_progress_start);
    } catch (Resources.NotFoundException e) {
      Logger.logException(e);
      // drawable could not be loaded, resort to spinning
      progressImage.setImageResource(R.drawable.ic_spinning);
    }
  }

  /**
   * Shows the end image and rotates it one full turn per cycle, repeating until stopAnimation or
   * showStartImage is called.
   */
  public void startSpinning() {
    stopAnimation();
    try {
      progressImage.setImageResource(R.drawable.ic_progress_end);
    } catch (Resources.NotFoundException e) {
      Logger.logException(e);
      // drawable could not be loaded, resort to spinning
      progressImage.setImageResource(R.drawable.ic_spinning);
    }

    // The random start angle is in 0..359, and the target is that angle minus 360, so each cycle
    // is one full counterclockwise turn; for example, 90 rotates to -270.
    int initialDegree = new Random().nextInt(360);
    // Both pivots are 0.5 of the image's own size, so it turns around its centre.
    spinAnimation = new RotateAnimation(initialDegree, initialDegree - 360,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
        RotateAnimation.RELATIVE_TO_SELF, 0.5f);

    // With a linear interpolator, 1200 ms per turn gives a constant speed of 0.3 degrees per
    // millisecond.
    spinAnimation.setDuration(1200);
    spinAnimation.setRepeatCount(Animation.INFINITE);
    spinAnimation.setInterpolator(new LinearInterpolator());
    progressImage.startAnimation(spinAnimation);
  }
}
