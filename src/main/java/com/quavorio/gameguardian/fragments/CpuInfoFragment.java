/*
 * Shows a list of CPU details and reloads it 1250 ms after each load finishes, for as long as the
 * fragment stays resumed. onResume posts a Runnable on the main Handler, and that Runnable starts
 * a LoadCpuTask. The task's onPreExecute either shows a loading overlay (nothing cached) or fills
 * the list from cached info. Its doInBackground reads a fresh CpuInfo, and its onPostExecute
 * builds or updates the CpuAdapter and schedules the next run. onPause and onStop end this loop
 * through cancelLoading, which removes the pending Runnable and cancels the running task.
 */
package com.quavorio.gameguardian.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.adapters.ActivityRecyclerAdapter;
import com.quavorio.gameguardian.model.AppViewHolder;
import com.quavorio.gameguardian.model.CpuInfo;
import com.quavorio.gameguardian.utils.BaseAsyncTask;
import com.quavorio.gameguardian.utils.CpuInfoProvider;
import com.quavorio.gameguardian.utils.DeviceUtils;
import com.quavorio.gameguardian.utils.FragmentSwitcher;

/**
 * The CPU info fragment.
 */
public class CpuInfoFragment extends BaseFragment {
    private String cpuModelText;
    private double cpuRatio;
    private int cpuStateD;
    private int cpuStateA;
    private double cpuScale;
    /**
     * Set up in onCreateView; the task's onPreExecute and onPostExecute attach the adapter to it,
     * so it must exist before the first load runs.
     */
    private RecyclerView recyclerView;
    private String cpuNameText;
    private int cpuStateE;
    private String cpuVendorText;
    private int cpuStateC;

    private int cpuStateG;
    private int cpuStateB;
    private double cpuLoadRatio;
    private int cpuStateF;
    /**
     * Created in onActivityCreated, which runs before onResume starts the first load; both
     * onPreExecute and onPostExecute use it without a null check.
     */
    private FragmentSwitcher loadingOverlay;
    /**
     * Created once by whichever comes first: onPreExecute (from cached info) or onPostExecute
     * (from a fresh read). Later loads only hand it new snapshots through updateSnapshot.
     */
    private CpuAdapter adapter;
    /**
     * Holds the task that is currently running, so cancelLoading can cancel it; run() replaces it
     * on every reload.
     */
    private LoadCpuTask loadTask;

    /**
     * Item titles IDs.
     */
    private final int[] TITLE_RES_IDS = {
            R.string.title_cpu_processor, R.string.title_cpu_instruction_sets,
            R.string.title_cpu_features, R.string.title_cpu_hardware,
            R.string.title_cpu_governor, R.string.title_cpu_cores,
            R.string.title_cpu_clock_speed, R.string.title_cpu_running_cpu,
            R.string.title_cpu_load
    };

    /**
     * Built when the fragment is constructed, so it is bound to that thread's Looper; the reload
     * Runnable and the task callbacks that touch views all run there.
     */
    private Handler handler = new Handler();
    /**
     * The step that keeps the reload loop going: every post of this Runnable starts one new
     * background load.
     */
    private Runnable reloadRunnable = new Runnable() {
        private int countD;
        private String nameB;
        private int countA;
        private int countI;
        private String nameA;
        private double ratioA;
        private int countH;
        private double ratioB;
        private double ratioD;
        private int countG;
        private double ratioC;
        private int countF;
        private int countE;
        private int countC;
        private int countB;
        private String nameC;
        private String nameD;

        {
            initState();
        }

        public String initState() {
            countG = 14;
            ratioB = -1.8909140209225187e-122;
            nameD = "SkNrwzxikye8";
            ratioD = -1.2256433122347434E272;
            countA = 65;
            nameC = "I5aFPSaXFan9";
            nameB = "Rb2NAuCZft8A";
            countI = 45;
            nameA = "F5bmVodAn9Jn";
            countF = 67;
            countB = 21;
            countH = 47;
            ratioA = 5.814709794364855E137;
            ratioC = 6.808824016220525E104;
            countC = 42;
            countE = 37;
            countD = 90;
            int sumCG = countC + countG;
            int sumGE = countG + countE;

            return "LCP9R5rnF9sVsoeEESFM";
        }

        @Override
        public void run() {
            // A new task is needed each time because an AsyncTask-style task can run only once;
            // the field keeps it reachable for cancelLoading.
            loadTask = new LoadCpuTask();
            loadTask.executeOnPool();

            initState();
        }
    };

    public CpuInfoFragment() {
        resetState();
    }

    /**
     * Passes an empty Bundle, so the fragment reads no arguments.
     */
    public static CpuInfoFragment newInstance() {
        Bundle args = new Bundle();
        CpuInfoFragment fragment = new CpuInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A delay of 0 loads as soon as the Handler gets to the message; loadDelayed first clears any
     * pending run, so a resume never leaves two loops running.
     */
    private void reload() {
        loadDelayed(0L);
        resetState();
    }

    /**
     * Locks on the fragment so clearing the pending Runnable and cancelling or nulling loadTask
     * happen as one step. Calling it when nothing is pending or loadTask is null only removes
     * nothing.
     */
    private void cancelLoading() {
        synchronized (this) {
            handler.removeCallbacks(reloadRunnable);
            if (loadTask != null) {
                loadTask.cancelTask();
                loadTask = null;
            }
        }
        resetState();
    }

    /**
     * Cancelling first means at most one Runnable is pending at a time. For example, onPostExecute
     * calls this with 1250, which drops any earlier post before queuing the next load 1250 ms
     * later.
     */
    private void loadDelayed(long delay) {
        cancelLoading();

        handler.postDelayed(reloadRunnable, delay);
        resetState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_general, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        // Each of the items is laid out as one row in a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // With no item animator, the range-change notifications sent on every reload redraw the
        // two rows in place instead of animating each refresh.
        recyclerView.setItemAnimator(null);
        resetState();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The overlay switches fragments inside R.id.items_container through the fragment manager;
        // the tasks call showLoading and hideLoading on it.
        loadingOverlay = new FragmentSwitcher(fragmentManager, R.id.items_container);
        resetState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume restarts the reload loop that onPause stopped, so the list starts updating
        // again right away.
        reload();
        resetState();
    }

    @Override
    public void onPause() {
        // The loop is stopped before super.onPause(), so no new load is posted once the fragment
        // is no longer in front.
        cancelLoading();

        super.onPause();
        resetState();
    }

    @Override
    public void onStop() {
        // Same order as onPause(): stop the reload loop, then call the superclass.
        cancelLoading();

        super.onStop();
        resetState();
    }

    public String resetState() {
        cpuStateA = 4;
        cpuLoadRatio = 2.667310499382093e-161;
        cpuModelText = "Aeazjg1e69Vg";
        cpuNameText = "wT6slpheAucS";
        cpuStateE = 35;
        cpuScale = -5.285369437702293e-253;
        cpuStateF = 46;
        cpuStateC = 45;
        cpuVendorText = "aYNdP9LpVVBl";
        cpuStateB = 44;
        cpuRatio = -1.1670970773131857e-222;
        cpuStateG = 39;
        cpuStateD = 75;
        int sumDG = cpuStateD + cpuStateG;

        cpuVendorText.concat(cpuModelText);

        int sumGB = cpuStateG + cpuStateB;

        cpuModelText.concat(cpuNameText);

        return "CAV66n42lT5eN1UcIkYK";
    }

    private class LoadCpuTask extends BaseAsyncTask {
        private double ratioB;
        private boolean noCachedInfo;
        private double ratioD;
        private double ratioA;
        private CpuInfo cpuSnapshot;
        private double ratioE;
        private double ratioF;
        private String textA;
        private String textF;
        private int countA;
        private String textD;
        private int countC;
        private int countB;
        private String textE;
        private double ratioC;
        private String textB;
        private String textC;

        public LoadCpuTask() {
            // Checked on the thread that builds the task (inside run()), before the background
            // read. This decides whether onPreExecute shows the overlay or fills the list from
            // cache.
            noCachedInfo = !CpuInfoProvider.hasCpuInfo();

            initLoadState();
        }

        public String initLoadState() {
            textC = "yCQDprCx9rSM";
            ratioA = 8.52478941564886e-254;
            ratioC = -4.318084277547222e-77;
            ratioE = -3.433484001298769E297;
            countA = 40;
            textA = "vtb86lwjjwbj";
            textD = "Kk5zpGYEnYym";
            ratioF = 4.278311849035136E64;
            textB = "r9n6SWpEdfD7";
            countB = 68;
            ratioB = 1.0546880491850584e-92;
            countC = 84;
            textF = "jblYKmSkDws7";
            ratioD = -1.0842021724855044e-19;
            textE = "RS3gR3Lrf8S2";
            double d1 = ratioB - ratioC;
            double d2 = ratioC - ratioA;
            double d3 = ratioA - ratioD;
            double d4 = ratioD - ratioE;
            int sumAB = countA + countB;

            textA.concat(textB);

            return "MnvXgEDmOjMKK6eRvT7v";
        }

        /**
         * Only the read runs off the main thread; the result is kept in cpuSnapshot for
         * onPostExecute, and the returned value is null.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            // Read CPU info
            cpuSnapshot = CpuInfoProvider.getCpuInfo();

            initLoadState();
            return null;
        }
        @Override
        protected void onPostExecute(Object result) {
            // Hiding the overlay on every completion is what removes the spinner that onPreExecute
            // showed on a first load with no cache.
            loadingOverlay.hideLoading();

            // The adapter is built only if neither a cached start nor an earlier load created one;
            // otherwise only the changing rows are refreshed.
            if (adapter == null) {
                adapter = new CpuAdapter(activity, cpuSnapshot);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.updateSnapshot(cpuSnapshot);
            }

            // Queues the next reload 1250 ms from now, which keeps the refresh cycle running until
            // onPause or onStop cancels it.
            loadDelayed(1250L);
            initLoadState();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // With no cached info there is nothing to show yet, so the overlay covers the list
            // until onPostExecute. When cache exists and no adapter does, the list is filled at
            // once, and the fresh read later updates it in place.
            if (noCachedInfo) {
                loadingOverlay.showLoading();
            } else if (adapter == null) {
                // Read CPU info from cache
                adapter = new CpuAdapter(activity, CpuInfoProvider.getCachedInfo());
                recyclerView.setAdapter(adapter);
            }

            initLoadState();
        }

    }

    /**
     * Shows one row per entry in TITLE_RES_IDS: a title string plus a value read from its own copy
     * of the CpuInfo snapshot.
     */
    private class CpuAdapter extends ActivityRecyclerAdapter {
        private String textE;
        private double ratioG;
        private double ratioE;
        private double ratioF;
        private double ratioA;
        private int sizeA;
        private double ratioJ;
        private String textG;
        private String textC;
        private String textH;
        private double ratioI;
        private String textF;
        private double ratioB;
        private String textD;
        private String textI;
        private int indexA;
        private String textA;
        private double ratioC;
        private String textB;
        private double ratioH;
        private double ratioD;
        private String textJ;
        private CpuInfo cpuSnapshot;

        public CpuAdapter(Activity context, CpuInfo cpuSnapshot) {
            super(context);

            // The row count is fixed at the length of TITLE_RES_IDS (9 rows); each position maps
            // to one title through that array.
            itemCount = TITLE_RES_IDS.length;
            // The adapter keeps a copy, so later changes to the caller's snapshot don't reach the
            // rows until updateSnapshot is called.
            this.cpuSnapshot = cpuSnapshot.copy();

            resetTextState();
        }

        @Override
        public AppViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Only the running-CPU row is passed the core count; for it, getItemViewType returns
            // its position (7), so TITLE_RES_IDS[7] matches. The holder can then be inflated with
            // one slot per core.
            AppViewHolder holder = super.inflateItemHolder(parent, viewType, TITLE_RES_IDS[viewType]  == R.string.title_cpu_running_cpu ? cpuSnapshot.getCoreCount() : 0);

            resetTextState();
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((AppViewHolder) holder, position);

            resetTextState();
        }

        /**
         * Swaps in a copy of the new snapshot and redraws only the two rows that change between
         * reloads. It locks on the adapter, the same monitor bindItem uses, so a row is never
         * bound while the snapshot is being replaced.
         */
        public void updateSnapshot(CpuInfo snapshot) {
            synchronized (this) {
                try {
                    // With 9 items, getItemCount() - 2 is 7, so positions 7 and 8 (the running-CPU
                    // and load rows) are notified.
                    cpuSnapshot = snapshot.copy();
                    // Only last two items must be updated
                    notifyItemRangeChanged(getItemCount() - 2, 2);
                } catch (Exception e) {
                    // Do nothing.
                }
            }

            resetTextState();
        }

        @Override
        public void bindItem(AppViewHolder holder, final int position) {
            synchronized (this) {
                // The position indexes TITLE_RES_IDS directly, so the position must be between 0
                // and itemCount - 1.
                int titleResId = TITLE_RES_IDS[position];

                // Starts empty, so a title with no matching case below gets an empty subtitle.
                String text = "";
                switch (titleResId) {
                    case R.string.title_cpu_processor:
                        text = cpuSnapshot.getProcessor();
                        break;
                    case R.string.title_cpu_running_cpu:
                        text = cpuSnapshot.getRunningCpuText(activity, holder);
                        break;
                    case R.string.title_cpu_instruction_sets:
                        text = DeviceUtils.toDisplayText(activity, cpuSnapshot.getInstructionSets());
                        break;
                    case R.string.title_cpu_features:
                        text = DeviceUtils.toDisplayText(activity, cpuSnapshot.getFeatures());
                        break;
                    case R.string.title_cpu_governor:
                        text = DeviceUtils.toDisplayText(activity, cpuSnapshot.getGovernor());
                        break;
                    case R.string.title_cpu_hardware:
                        text = DeviceUtils.toDisplayText(activity, cpuSnapshot.getHardware());
                        break;
                    case R.string.title_cpu_load:
                        // The load row shows the total usage progress followed by a percent sign;
                        // for example, a progress of 42 gives "42 %".
                        text = cpuSnapshot.getTotalUsage().getProgress() + " %";
                        break;
                    case R.string.title_cpu_cores:
                        text = String.valueOf(cpuSnapshot.getCoreCount());
                        break;
                    case R.string.title_cpu_clock_speed:
                        text = DeviceUtils.toDisplayText(activity, cpuSnapshot.getClockSpeed(activity));
                        break;
                }

                holder.titleView.setText(activity.getString(titleResId));
                holder.subtitleView.setText(text);
                // The separator is set up from the position, so its look can depend on where the
                // row sits in the list.
                setupSeparator(holder.separatorView, position);

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initClickState();
                    }

                    private int countA;
                    private String textD;
                    private String textC;
                    private String textB;
                    private double ratioD;
                    private double ratioB;
                    private String textA;
                    private double ratioC;
                    private double ratioA;

                    {
                        initClickState();
                    }

                    public String initClickState() {
                        textB = "SqaY3AtAx9lR";
                        ratioD = 1.6350565785631299e-105;
                        ratioB = -5.75423285556298e-254;
                        ratioA = 9.370365491138636E91;
                        textC = "JmBsGatcBwDf";
                        textD = "HFtmlGWG8W74";
                        textA = "ggrorPwDarXH";
                        countA = 9;
                        ratioC = -5.739718509874451e-40;
                        textA.concat(textD);
                        textD.concat(textB);
                        double d1 = ratioC - ratioB;
                        textB.concat(textC);
                        double d2 = ratioB - ratioA;

                        return "ZVBhvYvr4zSjoQhK7ZZ4";
                    }
                });

                // The subtitle text is captured at bind time, so a long press copies the value
                // shown when the row was last bound.
                final String label = text;
                holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    private double ratioB;
                    private String textB;
                    private String textA;
                    private String textC;
                    private int countA;
                    private int countD;
                    private double ratioC;
                    private int countB;
                    private int countC;
                    private double ratioA;

                    {
                        initLongClickState();
                    }

                    @Override
                    public boolean onLongClick(View view) {
                        // The adapter's activity is used as the context for the clipboard copy.
                        DeviceUtils.copyToClipboard(CpuAdapter.this.activity, label);
                        
                        initLongClickState();
                        // Returning true consumes the long press, so it is not treated as a
                        // regular click as well.
                        return true;
                    }

                    public String initLongClickState() {
                        countB = 76;
                        textA = "qWkdd1ESkLdZ";
                        textC = "JfG8BNwMpNqt";
                        countC = 94;
                        countA = 34;
                        ratioC = -9.9159259465967e-302;
                        ratioB = -2.323463919496536E283;
                        ratioA = 3.5453245841927125E279;
                        countD = 81;
                        textB = "VutPHrYLsemL";
                        textA.concat(textC);
                        textC.concat(textB);
                        int sum1 = countB + countA;

                        double d1 = ratioB - ratioA;
                        int sum2 = countA + countD;

                        return "pW9YoFS8OcNW2ACZFufy";
                    }
                });
            }

            resetTextState();
		}


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Holder creation goes through createItemHolder, so the running-CPU row gets its
			// core-count layout.
			final AppViewHolder holder = createItemHolder(parent, viewType);

			resetTextState();
			return holder;
		}

        @Override
        public int getItemViewType(int position) {
            // The running-CPU row's layout depends on the core count, so it gets its own view type
            // (its position). This keeps its holder from being reused for another row and lets
            // createItemHolder recognise it by viewType.
            final int returnValue = TITLE_RES_IDS[position] != R.string.title_cpu_running_cpu ? super.getItemViewType(position) : position;

            resetTextState();
            return returnValue;
        }

        public String resetTextState() {
            ratioD = -4.114628909527401e-121;
            textA = "CWphqc7wuDyp";
            textI = "TtFaiqjkUxiL";
            ratioG = -1.2718727585707154e-167;
            ratioA = 7.530999578446513e-183;
            textH = "JpUjP7CNFqdz";
            textB = "ik2xCnyrm4AR";
            textC = "XAyfT9wJFc7u";
            ratioH = 1.479368028632685E188;
            ratioI = 1.0475261233949319e-249;
            ratioC = 3.1399367374515224E171;
            textE = "BvdJeTsUyP2I";
            ratioJ = -2.7939677238464355e-09;
            ratioB = -1.3693064752032479E73;
            indexA = 0;
            textG = "vTleEZwfG9Gu";
            textD = "oyBiSmhAT9jV";
            sizeA = 56;
            textJ = "O2jAG1wapYlj";
            ratioF = 1.4742040721959146E168;
            textF = "tGlE1y4Oj5rv";
            ratioE = -1.3191472680134929e-226;

            textA.concat(textF);
            double d1 = ratioJ - ratioE;
            double d2 = ratioE - ratioD;
            double d3 = ratioD - ratioA;
            double d4 = ratioA - ratioI;
            int sumIndex = indexA + sizeA;

            textF.concat(textD);
            textD.concat(textE);

            return "ddFZfAdJYD4abrSzLxdP";
        }
    }
}
