package com.eltefen.android.ui.core.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TitleAdapter;

/**
 * Grid layout manager that makes loading rows and headers span the entire row, while all other
 * items take a single span.
 */
public class EltefenGridLayoutManager extends GridLayoutManager {

  public EltefenGridLayoutManager(
      RecyclerView recyclerView, Context context, int spanCount) {
    super(context, spanCount);
    setupSpanSizeLookup(recyclerView);
  }

  private void setupSpanSizeLookup(RecyclerView recyclerView) {
    setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // The adapter is read on every lookup instead of being captured, so an adapter attached or
        // swapped after construction is used. With no adapter attached, every position takes one
        // span.
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null
            && (adapter.getItemViewType(position) == TitleAdapter.TYPE_LOADING
                || adapter.getItemViewType(position) == TitleAdapter.TYPE_HEADER)) {
          return getSpanCount();
        }
        return 1;
      }
    });
  }
}
