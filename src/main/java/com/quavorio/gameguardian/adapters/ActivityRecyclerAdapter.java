/*
 * Base adapter that screen lists extend. A subclass sets itemCount and implements bindItem.
 * RecyclerView creates rows through onCreateViewHolder, which delegates to createItemHolder;
 * subclasses may override createItemHolder, for example to ask for sub-rows. Binding goes through
 * onBindViewHolder, which casts to AppViewHolder and forwards to bindItem, so createItemHolder
 * must always return an AppViewHolder.
 */
package com.quavorio.gameguardian.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.model.AppViewHolder;

/**
 * Base of the screens' list adapters: a fixed row count, one row layout inflated into an
 * AppViewHolder, and a separator under every row but the last.
 */
public abstract class ActivityRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Activity activity;
    private final int layoutResId;
    /**
     * Starts at 0, so the list is empty until a subclass sets it. setupSeparator reads it to find
     * the last row.
     */
    protected int itemCount;

    public ActivityRecyclerAdapter(Activity activity) {
        this(activity, R.layout.list_item_default);
    }

    public ActivityRecyclerAdapter(Activity activity, int layoutResId) {
        this.activity = activity;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public AppViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Zero sub-rows by default. Subclasses that need title/value pairs call inflateItemHolder
        // with their own count.
        return inflateItemHolder(parent, viewType, 0);
    }

    /**
     * Inflates the row and puts count sub-rows (title and value) into its linear_container.
     */
    public AppViewHolder inflateItemHolder(ViewGroup parent, int viewType, int count) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false because RecyclerView adds the row view itself.
        AppViewHolder holder = new AppViewHolder(inflater.inflate(layoutResId, parent, false));
        // A row layout without a linear_container ends the loop at once, so count is ignored for
        // it.
        for (int i = 0; i < count && holder.containerLayout != null; i++) {
            inflater.inflate(android.R.layout.simple_list_item_2, holder.containerLayout, true);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AppViewHolder) holder, position);
    }

    public abstract void bindItem(AppViewHolder holder, int position);

    public void setupSeparator(View separatorView, int position) {
        if (separatorView != null) {
            // With itemCount 5, rows 0 to 3 show the separator and row 4 hides it. VISIBLE is set
            // explicitly because recycled views may arrive hidden.
            separatorView.setVisibility(position == itemCount - 1 ? View.GONE : View.VISIBLE);
        }
    }
}
