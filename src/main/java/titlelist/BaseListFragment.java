/*
 * Drives a paged title list. onResume calls onRefresh, which resets to page 1 and calls loadPage;
 * loadPage cancels any running request, marks loading, and asks the subclass for a request whose
 * success goes through onTitlesReceived. That step posts to the view, hands the page to the
 * adapter and, once it is set, clears loading, scrolls to the top for page 1 and updates the empty
 * view. loadNextPage advances only while nothing loads and the end is not reached; errors clear
 * loading and end the list.
 */
package titlelist;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.android.R;
import com.eltefen.android.model.Title;
import com.eltefen.android.ui.details.TitleDetailsNavigator;

import java.util.Collections;
import java.util.List;

import adapters.TitleAdapter;
import app.error.AppException;
import app.util.Logger;
import callback.ErrorCallback;
import callback.ResponseCallback;
import request.DataRequest;
import screens.SearchScreen;

/**
 * A paged list of titles: page 1 loads when the list is shown, the next page when the user
 * scrolls down, and an empty page ends the list. Subclasses set the adapter and layout manager in
 * onViewCreated and build each page's request.
 */
public abstract class BaseListFragment extends Fragment implements SearchScreen.ItemClickListener {

    public interface LoadCallback {
        void onComplete();
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Must be set before onResume, because onRefresh uses it without a null check.
     */
    protected TitleAdapter<?> adapter;
    /** Shown instead of the list when it holds no rows. */
    protected View emptyView;
    /**
     * Number of the page last requested, starting at 1; loadNextPage raises it before loading.
     */
    protected int page = 1;
    /**
     * True from loadPage until the adapter has shown the page, or until cancellation or an error;
     * while true, loadNextPage does nothing.
     */
    protected boolean loading;
    protected final ErrorCallback errorCallback = this::onLoadError;
    /**
     * At most one request runs at a time; each loadPage cancels the previous one.
     */
    private DataRequest<List<Title>> request;

    protected BaseListFragment(int layoutId) {
        super(layoutId);
    }

    protected abstract DataRequest<List<Title>> createRequest(int page, ResponseCallback<List<Title>> success, ErrorCallback error);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps a late response from reaching a fragment that has no view.
        cancelRequests();
        super.onDestroyView();
    }

    /**
     * Called on each return to the list: requests it again from page 1 with the stored settings,
     * such as the country. The rows shown stay until page 1 replaces them.
     */
    protected void onRefresh() {
        page = 1;
        // Clearing endReached lets paging resume after an earlier empty page or error.
        adapter.endReached = false;
        loadPage();
    }

    /** Requests the current page; a request still running is cancelled first. */
    protected void loadPage() {
        cancelRequests();
        loading = true;
        adapter.loadingEnabled = true;
        // The lambda needs an effectively final value; the copy fixes which page this response
        // belongs to, so only a page 1 response replaces the list.
        final int requestedPage = page;
        request = createRequest(requestedPage,
                titles -> onTitlesReceived(titles, requestedPage == 1, requestedPage, this::onVisible),
                errorCallback);
    }

    protected void loadNextPage() {
        // Example: after page 2 has finished, loading is false and endReached is false, so page
        // becomes 3; while page 3 loads, further calls return here.
        if (loading || adapter.endReached) {
            return;
        }
        page++;
        loadPage();
    }

    /** Shows a received page: page 1 replaces the list from its top, later pages are appended. */
    protected void onTitlesReceived(List<Title> titles, boolean firstPage, int page, LoadCallback callback) {
        // If the view is already gone, nothing runs, including the completion callback.
        runWhenReady(() -> {
            // An empty page sets endReached, which stops loadNextPage, but it is still passed to
            // setItems.
            if (titles.isEmpty()) {
                adapter.endReached = true;
            }
            adapter.setItems(titles, firstPage, () -> {
                loading = false;
                // Only page 1 scrolls to the top, since it replaced the rows; appended pages keep
                // the scroll position.
                if (firstPage) recyclerView.scrollToPosition(0);
                callback.onComplete();
            }, errorCallback);
        });
    }

    /** Called when a load has been shown: the empty view stands in for a list without rows. */
    protected void onVisible() {
        if (emptyView != null) {
            // Runs after setItems has completed, so the count includes the page just shown.
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Empties the list and starts again from page 1. */
    protected void clearTitles() {
        page = 1;
        adapter.endReached = false;
        // The completion argument is null, so unlike a received page this neither clears loading
        // nor runs onVisible.
        adapter.setItems(Collections.emptyList(), true, null, errorCallback);
    }

    protected void cancelRequests() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        // Cleared even when no request existed, so a following loadPage or loadNextPage is not
        // blocked.
        loading = false;
    }

    protected boolean isViewDestroyed() {
        // getView is null before onCreateView and after onDestroyView.
        return getView() == null;
    }

    /** Runs the action after the pending layout work, while the view still exists. */
    protected void runWhenReady(Runnable action) {
        View view = getView();
        if (view != null) {
            view.post(() -> {
                // Checked again inside the posted action, because the view can be destroyed
                // between posting and running.
                if (!isViewDestroyed()) action.run();
            });
        }
    }

    @Override
    public void onTitleClicked(Title title, View view) {
        TitleDetailsNavigator.showTitleDetails(this, title.urlSlug, view);
    }

    /** A failed page ends the list for now; the next return tries again from page 1. */
    private void onLoadError(AppException error) {
        loading = false;
        Logger.logException(error);
        // Errors can arrive after the view is gone; then only loading and the log are updated.
        if (adapter != null && !isViewDestroyed()) {
            adapter.endReached = true;
            // Appends an empty page with firstPage false, so rows already shown stay and the empty
            // view appears only if there were none.
            adapter.setItems(Collections.emptyList(), false, this::onVisible, null);
        }
    }
}
