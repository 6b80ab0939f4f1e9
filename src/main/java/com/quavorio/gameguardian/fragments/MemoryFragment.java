/*
 * Shows memory and storage figures in a list. onCreateView builds the RecyclerView, and
 * onActivityCreated attaches a MemoryAdapter. The adapter reads all five stats through MemoryUtils
 * in its constructor, so the figures are those of the moment it is made and are not refreshed
 * while shown. bindItem turns each TimedEntry into a subtitle. It falls back to a not-available
 * text for a null entry, and to the total alone when no free count was measured.
 */
package com.quavorio.gameguardian.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.adapters.ActivityRecyclerAdapter;
import com.quavorio.gameguardian.model.AppViewHolder;
import com.quavorio.gameguardian.model.TimedEntry;
import com.quavorio.gameguardian.utils.MemoryUtils;

/**
 * One row each for RAM, data, internal storage, external storage and heap: available and total
 * space and the percent used, read once when the screen is created.
 */
public class MemoryFragment extends BaseFragment {

    /**
     * Must have the same length and order as the adapter's entries. itemCount comes from this
     * array, so a mismatch gives a wrong row title or an index error in bindItem.
     */
    private final int[] titleResIds = {
            R.string.title_memory_ram_title,
            R.string.title_memory_rom_title,
            R.string.title_memory_internal_storage_title,
            R.string.title_memory_external_storage_title,
            R.string.title_memory_heap_title
    };

    private RecyclerView recyclerView;

    public static MemoryFragment newInstance() {
        // The bundle is empty; it only gives the fragment an arguments object.
        Bundle args = new Bundle();
        MemoryFragment fragment = new MemoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_general, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Row changes do not resize the RecyclerView itself, which lets it skip a layout pass.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each new adapter reads every stat again, because the reading happens in its constructor.
        recyclerView.setAdapter(new MemoryAdapter(activity));
    }

    private class MemoryAdapter extends ActivityRecyclerAdapter {

        /**
         * In the order of titleResIds; cachedOnly false reads each value anew
         */
        private final TimedEntry[] entries;

        MemoryAdapter(Activity activity) {
            super(activity);
            // Five rows, one for each title.
            itemCount = titleResIds.length;
            entries = new TimedEntry[]{
                    MemoryUtils.deviceMemoryStats(activity, false),
                    MemoryUtils.dataStorageStats(false),
                    MemoryUtils.internalStorageStats(false),
                    MemoryUtils.externalStorageStats(activity, false),
                    MemoryUtils.heapStats(false)
            };
        }

        @Override
        public void bindItem(AppViewHolder holder, int position) {
            // position runs from 0 to itemCount - 1, which is also the entries index.
            TimedEntry memory = entries[position];
            String text;
            if (memory == null) {
                // e.g. no external storage
                text = activity.getString(R.string.title_memory_not_available);
            } else {
                // Built first so it can be kept alone when no free count exists.
                text = activity.getString(R.string.title_memory_total) + ": " + memory.getTotalText();
                // A free count of 0 is not measured (the heap has only its limit)
                if (memory.getFree() > 0) {
                    // The result reads available, then total, then percent used. For example, a
                    // row with a free count gets "Available: x,   Total: y,   Used: n%", where n
                    // comes from MemoryUtils.percentOf of the used and total counts.
                    text = activity.getString(R.string.title_memory_available) + ": " + memory.getFreeText()
                            + ",   " + text + ",   " + activity.getString(R.string.title_memory_used) + ": "
                            + MemoryUtils.percentOf(memory.getUsed(), memory.getTotal()) + "%";
                }
            }
            holder.titleView.setText(titleResIds[position]);
            holder.subtitleView.setText(text);
            // Hides the line under the fifth row only.
            setupSeparator(holder.separatorView, position);
        }
    }
}
