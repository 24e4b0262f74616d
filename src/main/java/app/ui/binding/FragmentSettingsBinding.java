/*
 * Binds the settings screen layout, rooted at a ConstraintLayout, to twelve final fields, one per
 * required view. The inflate methods create the hierarchy and hand its root to bind, which
 * searches for each id in order and throws a NullPointerException naming the first absent one, so
 * a binding is only ever built complete. getRoot exposes the root for the caller to attach or
 * return as the screen's view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltefen.android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Private root of the hierarchy, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomFinePrint;

  @NonNull
  public final MaterialButton buttonBack;

  @NonNull
  public final SwitchMaterial switchNotification;

  @NonNull
  public final TextView textViewAppName;

  @NonNull
  public final TextView textViewAppVersion;

  @NonNull
  public final TextView textViewCountry;

  @NonNull
  public final TextView textViewPrivacyPolicy;

  @NonNull
  public final TextView textViewTitle;

  /**
   * The contact, country and notification rows are card views, while the rate-app row is a
   * LinearLayout; the declared types must match the layout, or bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialCardView wrapperContactUs;

  @NonNull
  public final MaterialCardView wrapperCountry;

  @NonNull
  public final MaterialCardView wrapperNotifications;

  @NonNull
  public final LinearLayout wrapperRateApp;

  /**
   * Private, so instances come only from bind once all twelve views are found; each argument is
   * stored unchanged.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomFinePrint, @NonNull MaterialButton buttonBack,
      @NonNull SwitchMaterial switchNotification, @NonNull TextView textViewAppName,
      @NonNull TextView textViewAppVersion, @NonNull TextView textViewCountry,
      @NonNull TextView textViewPrivacyPolicy, @NonNull TextView textViewTitle,
      @NonNull MaterialCardView wrapperContactUs, @NonNull MaterialCardView wrapperCountry,
      @NonNull MaterialCardView wrapperNotifications, @NonNull LinearLayout wrapperRateApp) {
    this.rootView = rootView;
    this.bottomFinePrint = bottomFinePrint;
    this.buttonBack = buttonBack;
    this.switchNotification = switchNotification;
    this.textViewAppName = textViewAppName;
    this.textViewAppVersion = textViewAppVersion;
    this.textViewCountry = textViewCountry;
    this.textViewPrivacyPolicy = textViewPrivacyPolicy;
    this.textViewTitle = textViewTitle;
    this.wrapperContactUs = wrapperContactUs;
    this.wrapperCountry = wrapperCountry;
    this.wrapperNotifications = wrapperNotifications;
    this.wrapperRateApp = wrapperRateApp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not resolved against a
   * container.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for correct layout parameters and attaches manually when asked; parent
   * must be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root, which bind needs; with true
    // it would return parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding with every required view, or throws NullPointerException naming the first id
   * that no view under rootView carries. Any failed check breaks the labeled block and skips the
   * constructor.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The first required view that cannot be found is reported by its resource name.
    int id;
    missingId: {
      // Each id is assigned before its search, so a break leaves id on the failing view. Example:
      // if both button_back and wrapper_country are absent, the message names button_back.
      id = R.id.bottom_fine_print;
      LinearLayout bottomFinePrint = ViewBindings.findChildViewById(rootView, id);
      if (bottomFinePrint == null) {
        break missingId;
      }

      id = R.id.button_back;
      MaterialButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.switch_notification;
      SwitchMaterial switchNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchNotification == null) {
        break missingId;
      }

      id = R.id.text_view_app_name;
      TextView textViewAppName = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppName == null) {
        break missingId;
      }

      id = R.id.text_view_app_version;
      TextView textViewAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppVersion == null) {
        break missingId;
      }

      id = R.id.text_view_country;
      TextView textViewCountry = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountry == null) {
        break missingId;
      }

      id = R.id.text_view_privacy_policy;
      TextView textViewPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.wrapper_contact_us;
      MaterialCardView wrapperContactUs = ViewBindings.findChildViewById(rootView, id);
      if (wrapperContactUs == null) {
        break missingId;
      }

      id = R.id.wrapper_country;
      MaterialCardView wrapperCountry = ViewBindings.findChildViewById(rootView, id);
      if (wrapperCountry == null) {
        break missingId;
      }

      id = R.id.wrapper_notifications;
      MaterialCardView wrapperNotifications = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNotifications == null) {
        break missingId;
      }

      id = R.id.wrapper_rate_app;
      LinearLayout wrapperRateApp = ViewBindings.findChildViewById(rootView, id);
      if (wrapperRateApp == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root is cast here, so a root that is
      // not a ConstraintLayout fails with ClassCastException at this point.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, bottomFinePrint, buttonBack,
          switchNotification, textViewAppName, textViewAppVersion, textViewCountry,
          textViewPrivacyPolicy, textViewTitle, wrapperContactUs, wrapperCountry,
          wrapperNotifications, wrapperRateApp);
    }
    // Converts the failing int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here at bind time instead of when a field is later used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
