/*
 * Binds the in-app browser layout. bind looks up each required child by id in a fixed order and
 * stops at the first one that is missing, reporting that view's resource name in the exception.
 * inflate creates the layout from R.layout.browser and hands its root to bind. Any caller
 * therefore gets either a binding with all five views non-null or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltefen.android.R;

/**
 * The in-app browser: the page title, the WebView, its progress and the report button.
 */
public final class BrowserBinding implements ViewBinding {
   public final View backButton;

   public final View progressView;

   public final View reportButton;

   public final TextView titleText;

   public final WebView webView;

   private final ConstraintLayout root;

   private BrowserBinding(ConstraintLayout root, View backButton, View progressView, View reportButton, TextView titleText, WebView webView) {
      this.root = root;
      this.backButton = backButton;
      this.progressView = progressView;
      this.reportButton = reportButton;
      this.titleText = titleText;
      this.webView = webView;
   }

   public static BrowserBinding bind(View rootView) {
      // id always holds the id looked up last, so when the chain falls through it names the first
      // view that was not found.
      int id;
      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton != null) {
         id = R.id.progress_view;
         View progressView = ViewBindings.findChildViewById(rootView, id);
         if (progressView != null) {
            id = R.id.report_button;
            View reportButton = ViewBindings.findChildViewById(rootView, id);
            if (reportButton != null) {
               id = R.id.title_text;
               // findChildViewById is generic, so the TextView and WebView lookups are cast on
               // assignment; a view of another type under that id fails here with
               // ClassCastException.
               TextView titleText = ViewBindings.findChildViewById(rootView, id);
               if (titleText != null) {
                  id = R.id.web_view;
                  WebView webView = ViewBindings.findChildViewById(rootView, id);
                  if (webView != null) {
                     // The root is cast to ConstraintLayout, so bind only accepts a browser layout
                     // with a root of that type.
                     return new BrowserBinding((ConstraintLayout) rootView, backButton, progressView, reportButton, titleText, webView);
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null; for example, a layout without web_view passes
      // the first four checks and reports the resource name of R.id.web_view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static BrowserBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static BrowserBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      View root = inflater.inflate(R.layout.browser, parent, false);
      // parent must be non-null here, because the view is added to it directly rather than through
      // the inflater.
      if (attachToParent) parent.addView(root);
      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return root;
   }
}
