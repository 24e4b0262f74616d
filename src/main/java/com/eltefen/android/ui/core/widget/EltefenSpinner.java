/*
 * Extends the spinner so a SpinnerListener hears when the dropdown opens and closes. A click marks
 * the spinner expanded and reports it opened. The next window focus gain while it is expanded
 * counts as the dropdown closing, which clears the flag and reports it closed.
 */
package com.eltefen.android.ui.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

/** Our custom spinner that supports listener to get notified when it gets opened/closed. */
public final class EltefenSpinner extends AppCompatSpinner {

  public interface SpinnerListener {

    void onSpinnerOpened(Spinner spinner);

    void onSpinnerClosed(Spinner spinner);
  }

  private SpinnerListener listener;
  private boolean expanded;

  public EltefenSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private boolean isExpanded() {
    return expanded;
  }

  private void onDropdownClosed() {
    expanded = false;
    if (listener != null) {
      listener.onSpinnerClosed(this);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Focus coming back while marked expanded is treated as the popup having been dismissed; a
    // focus gain without a prior click is ignored.
    if (isExpanded() && hasFocus) {
      onDropdownClosed();
    }
  }

  @Override
  public boolean performClick() {
    // The flag is set and the listener told before super.performClick(), so listeners hear of the
    // opening before the dropdown is shown.
    expanded = true;
    if (listener != null) {
      listener.onSpinnerOpened(this);
    }

    return super.performClick();
  }

  public void setListener(SpinnerListener listener) {
    this.listener = listener;
  }
}
