/*
 * Creates the view binding in onCreateView through the subclass's createBinding and drops it in
 * onDestroyView, so the binding lives exactly as long as the fragment's view. Callers choose
 * between getBinding, which may return null, requireBinding, which throws outside the view's
 * lifetime, and withBinding, which skips the action. Toast, dialog and navigation helpers ride
 * along.
 */
package common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.eltefen.android.model.Title;
import com.eltefen.android.ui.details.TitleDetailsNavigator;

/**
 * Fragment whose view is a view binding, held only while the view exists.
 */
public abstract class BaseBindingFragment<B extends ViewBinding> extends Fragment {
    private B binding;

    protected abstract B createBinding(LayoutInflater inflater);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createBinding must return a non-null binding; its root becomes the fragment's view.
        binding = createBinding(inflater);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            // Subclasses release listeners or adapters in onDestroyBinding here, before the field
            // is cleared and before the superclass tears the view down.
            onDestroyBinding(binding);
        }
        binding = null;
        super.onDestroyView();
    }

    /** Last call with the binding before it is released. */
    protected void onDestroyBinding(B binding) {
    }

    public B getBinding() {
        return binding;
    }

    public B requireBinding() {
        if (binding == null) {
            throw new IllegalStateException("The binding of " + this + " is used outside its view's lifetime");
        }
        return binding;
    }

    /** Runs the action only while the view exists, so late callbacks do nothing. */
    protected void withBinding(Consumer<B> action) {
        if (binding != null) {
            action.accept(binding);
        }
    }

    /** Runs the action only while the fragment is attached. */
    protected void execute(Runnable action) {
        // isAdded checks attachment to an activity, not that the view exists; use withBinding when
        // the action touches views.
        if (isAdded()) {
            action.run();
        }
    }

    protected void showToast(int messageId) {
        Context context = getContext();
        // getContext is null once the fragment is detached, so a late toast is dropped instead of
        // throwing.
        if (context != null) {
            Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
        }
    }

    protected void setDialogMessage(int messageId) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        BaseActivity.showMessage(requireContext(), messageId);
    }

    protected void openTitleDetails(Title title, View view) {
        TitleDetailsNavigator.showTitleDetails(this, title.urlSlug, view);
    }
}
