/*
 * Shows the installed apps as a list that can be filtered to user apps, system apps or all, and
 * sorted by a chosen order; both choices are saved through PrefsManager. Each change calls
 * reloadApps, which cancels any running LoadAppsTask and starts a new one. The task scans
 * installed packages only when the fragment's two cached lists are empty, then filters a copy of
 * the cache, waits for sizes when sorting by size, sorts the copy and passes it to showApps when
 * it finishes. The cached lists are guarded by locking userApps and are copied into the arguments
 * on save, so a recreated fragment reuses them without a rescan. AppsAdapter binds the rows and
 * asks for any missing size when a row is bound, then redraws that row when the size arrives.
 */
package com.quavorio.gameguardian.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.model.AppFilter;
import com.quavorio.gameguardian.model.AppInfo;
import com.quavorio.gameguardian.model.AppSize;
import com.quavorio.gameguardian.model.SortOrder;
import com.quavorio.gameguardian.utils.AdManager;
import com.quavorio.gameguardian.utils.AppSizeCalculator;
import com.quavorio.gameguardian.utils.AppUtils;
import com.quavorio.gameguardian.utils.BaseAsyncTask;
import com.quavorio.gameguardian.utils.FragmentSwitcher;
import com.quavorio.gameguardian.utils.ImageLoader;
import com.quavorio.gameguardian.utils.PrefsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppsFragment extends BaseFragment {
    private Spinner modeSpinner;
    private TextView countText;
    private RecyclerView recyclerView;
    private AppsAdapter adapter;
    private LoadAppsTask loadTask;

    /**
     * The current sort and filter are read from preferences in onCreate. Each LoadAppsTask copies
     * them when it is built, so a later change only takes effect through a new task.
     */
    private SortOrder sortType;
    private AppFilter appMode;

    /**
     * Cache of scanned packages, split by the system flag. Every multi-step read or write locks on
     * userApps, and that same lock also guards systemApps.
     */
    private final List<AppInfo> userApps = new ArrayList<>();
    private final List<AppInfo> systemApps = new ArrayList<>();

    /**
     * Built in onActivityCreated before the first reloadApps, because the task calls showLoading
     * and hideLoading on it.
     */
    private FragmentSwitcher progressHelper;

    public AppsFragment() {
    }

    /**
     * The empty Bundle ensures getArguments() is non-null, since onCreate reads the cached lists
     * from it and onSaveInstanceState writes them into it.
     */
    public static AppsFragment newInstance() {
        Bundle args = new Bundle();

        AppsFragment fragment = new AppsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_apps_list, container, false);

        modeSpinner = (Spinner) rootView.findViewById(R.id.modeSpinner);
        countText = (TextView) rootView.findViewById(R.id.countText);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // With no item animator, the per-row notifyItemChanged calls that fire as sizes arrive
        // redraw the row without a change animation.
        recyclerView.setItemAnimator(null);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These lists are only present after onSaveInstanceState has stored them. When either list
        // is non-empty, the next LoadAppsTask skips the package scan and works from the cache.
        ArrayList<AppInfo> list = getArguments().getParcelableArrayList("LIST_1");
        if (list != null) {
            userApps.clear();
            userApps.addAll(list);
        }

        list = getArguments().getParcelableArrayList("LIST_2");
        if (list != null) {
            systemApps.clear();
            systemApps.addAll(list);
        }

        // A missing preference falls back to 0 for both the filter and the sort.
        appMode = AppFilter.fromId(PrefsManager.getInstance().getInt("apps_mode", 0));
        sortType = SortOrder.fromCode(PrefsManager.getInstance().getInt("apps_sort_type", 0));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_apps, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return (id == R.id.action_sort) ? showSortDialog() : super.onOptionsItemSelected(item);
    }

    private boolean showSortDialog() {
        // The rows are SortOrder.values() in declaration order, so the clicked position maps
        // straight back through values()[position], and the checked row is the current ordinal.
        ArrayAdapter<SortOrder> adapter = new ArrayAdapter<>(activity, R.layout.list_item_single_choice, SortOrder.values());

        DialogInterface.OnClickListener action = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                SortOrder sort = SortOrder.values()[position];
                // Picking the sort that is already active just closes the dialog without a reload.
                if (sortType != sort) {
                    sortType = sort;
                    PrefsManager.getInstance().putInt("apps_sort_type", sortType.code);

                    reloadApps();
                }
                dialog.dismiss();
            }
        };

        AlertDialog dialog = AppUtils.DialogUtils.createDialogBuilder(activity)
                .setTitle(R.string.sort).setSingleChoiceItems(adapter, sortType.ordinal(), action).create();
        dialog.setCanceledOnTouchOutside(true);
        AppUtils.DialogUtils.showDialogSafely(dialog);

        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and the sort action never appears.
        setHasOptionsMenu(true);

        progressHelper = new FragmentSwitcher(fragmentManager, R.id.items_container);

        // The spinner's selection is set to appMode before its listener is attached. When the
        // listener's first callback fires, it sees the same mode and does not start a second
        // reload on top of the next line.
        setupModeSpinner();
        reloadApps();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Copies are stored so the saved bundle holds a snapshot rather than the live lists that a
        // running task may still refill; the lock keeps a refill from landing midway.
        synchronized (userApps) {
            getArguments().putParcelableArrayList("LIST_1", new ArrayList<>(userApps));
            getArguments().putParcelableArrayList("LIST_2", new ArrayList<>(systemApps));
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling makes the task's scan and size-wait loops stop at their next isCancelled
        // check instead of running on after the views are gone.
        cancelLoading();

        ImageLoader.clear();

        super.onDestroyView();
    }

    private void setupModeSpinner() {
        ArrayAdapter<AppFilter> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, AppFilter.values());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(adapter);
        modeSpinner.setSelection(appMode.ordinal());
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reselecting the current filter does nothing. A different filter is saved by its
                // id and triggers a reload.
                AppFilter selectedMode = adapter.getItem(position);
                if (appMode != selectedMode) {
                    appMode = selectedMode;
                    PrefsManager.getInstance().putInt("apps_mode", appMode.id);
                    reloadApps();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showApps(List<AppInfo> list) {
        // A new adapter is made when none exists yet, or when the RecyclerView does not hold the
        // stored one. That happens after the view is recreated: the adapter field survives while
        // the new RecyclerView starts empty.
        if (adapter == null || recyclerView.getAdapter() != adapter) {
            adapter = new AppsAdapter(list);

            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(list);
        }

        // The hint serves as the label, so a hint of "Apps:" with 42 rows shows "Apps: 42".
        countText.setText(countText.getHint() + " " + adapter.getItemCount());
    }

    private void reloadApps() {
        // At most one task is tracked at a time. The old task is cancelled before the new one
        // captures the current appMode and sortType.
        cancelLoading();

        loadTask = new LoadAppsTask(activity, appMode, sortType);
        loadTask.start();
    }

    private void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancelTask();

            loadTask = null;
        }
    }

    /**
     * Loads, filters and sorts the app list in the background, then hands the result to showApps
     * when it finishes. It reads and refills the fragment's cached lists under the userApps lock.
     */
    private class LoadAppsTask extends BaseAsyncTask {
        private final PackageManager packageManager;

        private final AppFilter appMode;
        private final SortOrder sortType;

        private final boolean isFirstLoad;
        private final boolean hasCachedApps;

        private List<AppInfo> loadedApps;

        public LoadAppsTask(Activity activity, AppFilter appMode, SortOrder sortType) {
            this.packageManager = activity.getPackageManager();

            this.appMode = appMode;
            this.sortType = sortType;

            // Checked once, on the thread that builds the task. If either cached list has entries,
            // loadApps skips the scan for the whole run of this task.
            this.hasCachedApps = !userApps.isEmpty() || !systemApps.isEmpty();
            this.isFirstLoad = !this.hasCachedApps;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The loading view appears only for the slow cases, a full package scan or waiting on
            // sizes. A plain re-filter and re-sort of the cache runs without it.
            if (isFirstLoad || sortType == SortOrder.SORT_BY_SIZE) {
                progressHelper.showLoading();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Sorting works on the filtered copy, so the cached lists keep their scan order.
            loadedApps = loadApps();

            if (loadedApps != null) {
                sortApps(loadedApps);
            }

            return null;
        }

        private void sortApps(List<AppInfo> apps) {
            Collections.sort(apps, sortType.comparator);
        }

        private List<AppInfo> loadApps() {
            // The scan fills local lists and swaps them into the cache under one lock, so readers
            // never see a half-filled cache. A cancel part-way returns null and leaves the old
            // cache as it was.
            if (!hasCachedApps) {
                List<AppInfo> userApps = new ArrayList<>();
                List<AppInfo> systemApps = new ArrayList<>();

                List<PackageInfo> appPackages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
                for (PackageInfo pi : appPackages) {
                    if (isCancelled()) {
                        return null;
                    }

                    AppInfo appInfo = buildAppInfo(pi, packageManager);
                    if (appInfo.system) {
                        systemApps.add(appInfo);
                    } else {
                        userApps.add(appInfo);
                    }
                }

                synchronized (AppsFragment.this.userApps) {
                    AppsFragment.this.userApps.clear();
                    AppsFragment.this.systemApps.clear();

                    AppsFragment.this.userApps.addAll(userApps);
                    AppsFragment.this.systemApps.addAll(systemApps);
                }
            }

            // This catches a cancel that lands after the scan, or while the cache was being
            // reused, before any filtering or size work starts.
            if (isCancelled()) {
                return null;
            }

            List<AppInfo> filteredApps = filterApps();

            // Sorting by size needs every size first, so this loop requests each missing size and
            // then waits on it, one app at a time.
            if (sortType == SortOrder.SORT_BY_SIZE) {
                for (AppInfo ai : filteredApps) {
                    if (isCancelled()) {
                        return null;
                    }

                    // Apps whose size has already arrived, from buildAppInfo's request or an
                    // earlier load, skip a second request.
                    if (ai.getSize() == null) {
                        AppSizeCalculator.calculateAppSize(activity, ai.packageName, new AppSizeCalculator.SizeCallback() {
                            @Override
                            public void onSizeCalculated(String packageName, AppSize size) {
                                ai.setSize(size);
                            }
                        });
                    }

                    // Block until the size callback has delivered a result, so sorting by size sees every value.
                    while (ai.getSize() == null && !isCancelled()) {
                        SystemClock.sleep(10);
                    }
                }
            }

            return filteredApps;
        }

        private AppInfo buildAppInfo(PackageInfo pi, PackageManager pm) {
            AppInfo ai = new AppInfo(pi, pm);
            // The size request starts during the scan, so many results may already be in when the
            // wait loop in loadApps reaches each app.
            if (sortType == SortOrder.SORT_BY_SIZE) {
                AppSizeCalculator.calculateAppSize(activity, ai.packageName, new AppSizeCalculator.SizeCallback() {
                    @Override
                    public void onSizeCalculated(String packageName, AppSize size) {
                        ai.setSize(size);
                    }
                });
            }

            return ai;
        }

        /**
         * Returns a new list, so sorting never reorders the cache. For All, user apps come before
         * system apps. Any other filter value gives an empty list.
         */
        private List<AppInfo> filterApps() {
            List<AppInfo> applications = new ArrayList<>();
            synchronized (userApps) {
                if (appMode == AppFilter.All) {
                    applications.addAll(userApps);
                    applications.addAll(systemApps);
                } else if (appMode == AppFilter.USER_APPS) {
                    applications.addAll(userApps);
                } else if (appMode == AppFilter.SYSTEM_APPS) {
                    applications.addAll(systemApps);
                }
            }

            return applications;
        }

        @Override
        protected void onTaskFinished() {
            super.onTaskFinished();

            // hideLoading runs after every task, even one that never showed the loading view.
            progressHelper.hideLoading();
            showApps(loadedApps);
        }
    }

    /**
     * The adapter keeps its own copy of the items, so changing the caller's list later does not
     * change the rows it shows.
     */
    private class AppsAdapter extends RecyclerView.Adapter<AppViewHolder> {
        final List<AppInfo> items = new ArrayList<>();
        final PackageManager packageManager;

        public AppsAdapter(List<AppInfo> items) {
            this.items.addAll(items);
            this.packageManager = activity.getPackageManager();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.list_item_app_info, parent, false);
            return new AppViewHolder(view);
        }

        public AppInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            bindAppInfo(holder, position);
        }

        public void bindAppInfo(AppViewHolder holder, final int pos) {
            AppInfo ai = getItem(pos);

            // Icons load through ImageLoader, keyed by package name, using this adapter's
            // PackageManager.
            ImageLoader.with(packageManager).load(holder.iconImage, ai.packageName);
            holder.titleText.setText(ai.label);
            holder.packageNameText.setText(ai.packageName);
            holder.versionText.setText(holder.versionText.getHint() + " " + ai.versionName);

            // While the size is unknown, 0 is passed with formatSize false, so the row shows the
            // loading string rather than a formatted zero.
            setSizeText(holder.sizeText, ai.getSize() != null ? ai.getSize().totalBytes : 0, ai.getSize() != null);
            if (ai.getSize() == null) {
                // A size is requested whenever a row is bound with no size. Rebinding the same row
                // before the answer arrives sends another request.
                AppSizeCalculator.calculateAppSize(activity, ai.packageName, new AppSizeCalculator.SizeCallback() {
                    @Override
                    public void onSizeCalculated(String packageName, AppSize size) {
                        try {
                            ai.setSize(size);

                            // A package-name-only AppInfo is the search key, so which row is
                            // refreshed depends on how AppInfo equality compares. Exceptions are
                            // caught and ignored, so a late callback cannot propagate an error out
                            // of the callback.
                            notifyItemChanged(items.indexOf(new AppInfo(packageName)));
                        } catch (Exception e) {
                        }
                    }
                });
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler captures the AppInfo for this position. It opens the
                    // details dialog first and then requests an interstitial.
                    AppInfoDialog.newInstance(ai).show(fragmentManager, "AppDetailsFragment");
                    AdManager.showInterstitial();
                }
            });
        }

        private void setSizeText(TextView sizeText, long size, boolean formatSize) {
            // With a hint of "Size:", an unknown size shows "Size: " plus the loading string. A
            // known size shows "Size: " plus Formatter's size text for the byte count.
            String sizeOut = !formatSize ? activity.getString(R.string.loading) : Formatter.formatFileSize(activity, size);

            sizeText.setText(sizeText.getHint() + " " + sizeOut);
        }

        /**
         * Replaces every item and redraws the whole list, since no finer change notices are sent.
         */
        public void setItems(List<AppInfo> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's views once at creation, so each bind only sets their values.
     */
    private class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView titleText;
        TextView packageNameText;

        TextView versionText;
        TextView sizeText;

        public AppViewHolder(View itemView) {
            super(itemView);

            iconImage = (ImageView) itemView.findViewById(R.id.icon_image);
            titleText = (TextView) itemView.findViewById(R.id.title);
            packageNameText = (TextView) itemView.findViewById(R.id.package_name);

            versionText = (TextView) itemView.findViewById(R.id.version);

            sizeText = (TextView) itemView.findViewById(R.id.size);
        }
    }
}
