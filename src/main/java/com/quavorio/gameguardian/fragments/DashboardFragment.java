/*
 * Shows five dashboard cards in a RecyclerView (device memory, data storage, internal storage, CPU
 * and battery), each with a summary line, a percentage and a progress bar, and keeps them updated
 * while the fragment is resumed. onResume starts a loop: a Handler posts a Runnable, which starts
 * a background task that refreshes memory statistics and reads CPU info. When the task finishes on
 * the UI thread, it creates or updates the adapter and posts the Runnable again 1250 ms later.
 * Battery data comes from a receiver registered in startUpdates; its latest Intent is stored and
 * turned into the adapter's battery model, and a local broadcast reapplies that stored Intent.
 * onPause and onStop cancel the task and the pending post, and unregister the receivers.
 */
package com.quavorio.gameguardian.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.adapters.ActivityRecyclerAdapter;
import com.quavorio.gameguardian.model.AppDetails;
import com.quavorio.gameguardian.model.AppViewHolder;
import com.quavorio.gameguardian.model.CpuInfo;
import com.quavorio.gameguardian.model.TimedEntry;
import com.quavorio.gameguardian.utils.AppUtils;
import com.quavorio.gameguardian.utils.BatteryInfoProvider;
import com.quavorio.gameguardian.utils.BaseAsyncTask;
import com.quavorio.gameguardian.utils.CpuInfoProvider;
import com.quavorio.gameguardian.utils.DeviceUtils;
import com.quavorio.gameguardian.utils.FontManager;
import com.quavorio.gameguardian.utils.FragmentSwitcher;
import com.quavorio.gameguardian.utils.LocalBroadcastHelper;
import com.quavorio.gameguardian.utils.MemoryUtils;

import me.zhanghai.android.materialprogressbar.HorizontalProgressDrawable;

@SuppressWarnings("WeakerAccess")
public class DashboardFragment extends BaseFragment {

	/**
	 * Localized labels for the memory and battery summary lines, read in loadLabels from
	 * onActivityCreated, which runs before onResume starts the first load and so before any card
	 * is bound.
	 */
	private String memoryTotalTitle;
	private String memoryAvailableTitle;
	private String batteryVoltageTitle;
	private String batteryTemperatureTitle;
	/**
	 * Created in onActivityCreated; LoadTask shows and hides the loading state through it, so it
	 * must exist before onResume starts the first task.
	 */
	private FragmentSwitcher fragmentsSwitcher;
	/**
	 * Null until the first LoadTask creates it, and nothing in this class sets it back to null;
	 * battery broadcasts can arrive before that, which is why refreshFromIntent checks for null.
	 */
	private ItemsAdapter adapter;
	/**
	 * The task most recently started by refreshRunnable; stopUpdates cancels it and clears the
	 * reference.
	 */
	private LoadTask loadTask;

	private RecyclerView recyclerView;

	/**
	 * Parallel to drawableOfCards: index i gives card i's title and icon, and this order is both
	 * the display order and the key of the switch in bindItem. The battery card must stay last,
	 * because setBatteryModel refreshes position itemCount - 1.
	 */
	private final int[] titlesOfCards = new int[]{
			R.string.title_memory_ram_title,
			R.string.title_memory_rom_title,
			R.string.title_memory_internal_storage_title,
			R.string.title_cpu_title,
			R.string.title_battery_info
	};

	private final int[] drawableOfCards = new int[]{
			R.drawable.ic_ram,
			R.drawable.ic_rom,
			R.drawable.ic_storage,
			R.drawable.ic_cpu,
			R.drawable.ic_battery
	};

	/**
	 * The no-argument Handler uses the looper of the thread that constructs the fragment, so
	 * refreshRunnable runs there; the same instance both posts and removes it.
	 */
	private Handler handler = new Handler();

	private Runnable refreshRunnable = new Runnable() {
		private String groupTag;
		private double limitValue;
		private String keyTag;
		private String kindTag;
		private double biasValue;
		private double rateValue;
		private double stepValue;
		private double baseValue;
		private String noteTag;
		private String lineTag;
		private double rangeValue;
		private double scaleValue;
		private double peakValue;
		private String typeTag;
		private double gainValue;
		private String modeTag;
		private String markTag;
		private String nameTag;

		{
			initRunnableState();
		}

		@Override
		public void run() {
			// Each tick starts a new task; scheduleRefresh already cancelled and cleared the
			// previous one before this post was queued.
			loadTask = new LoadTask();
			loadTask.executeOnPool();
			initRunnableState();
		}

		// Fills the filler fields with fixed values; nothing reads them.
		public String initRunnableState() {
			nameTag = "GuRiJB7cuMZI";
			keyTag = "WHbfOEnfPQaM";
			modeTag = "MlpHdb7WUWy3";
			baseValue = -2.068387624129134e-208;
			typeTag = "P5AgRht67KIJ";
			kindTag = "YmqL1ahAZvPB";
			groupTag = "dSiYgwyXTBcn";
			scaleValue = 1.7789921910373654e-47;
			rangeValue = -1.409286144E09;
			limitValue = 1.2025010160053837e-291;
			stepValue = 2.0050575113269264e-212;
			lineTag = "w6TqIcHcjlYf";
			markTag = "BraQYtaJFznE";
			rateValue = 7.092639592643594e-286;
			gainValue = -1.2290966781152684e-157;
			noteTag = "gvfkAfndeeCd";
			peakValue = 7.551448000950648E234;
			biasValue = 2.74602688091241e-245;
			lineTag.concat(noteTag);
			double rateGap = rateValue - stepValue;
			double stepGap = stepValue - scaleValue;
			double scaleGap = scaleValue - biasValue;
			double biasGap = biasValue - baseValue;
			return "N5lA4ZIfwyJTWs9Sz9Vd";
		}
	};

	/**
	 * Latest battery Intent, kept so a newly created adapter and the UI-update broadcast can
	 * rebuild the battery card without waiting for another battery broadcast.
	 */
	private Intent batteryIntent;

	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		private int dropCount;
		private int readCount;
		private int passCount;
		private int skipCount;
		private int sendCount;
		private int hitCount;
		private int waitCount;
		private int missCount;
		private double signalLevel;
		private String sourceTag;
		private int syncCount;

		{
			initReceiverState();
		}

		// Fills the filler fields with fixed values; nothing reads them.
		public String initReceiverState() {
			hitCount = 86;
			syncCount = 41;
			missCount = 61;
			signalLevel = -1.3900880766102185e-42;
			dropCount = 9;
			skipCount = 67;
			passCount = 85;
			sourceTag = "yXSjWlcinIOC";
			sendCount = 0;
			readCount = 64;
			waitCount = 27;
			return "m14rOTllRZPkD7mNUZaR";
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each battery broadcast replaces the stored Intent and, once the adapter exists,
			// updates the battery card.
			refreshFromIntent(context, intent);
			initReceiverState();
		}
	};

	private BroadcastReceiver uiUpdateReceiver = new BroadcastReceiver() {
		private String prefixTag;
		private double highValue;
		private double lowValue;
		private String suffixTag;

		{
			initUiReceiverState();
		}

		// Fills the filler fields with fixed values; nothing reads them.
		public String initUiReceiverState() {
			lowValue = -7.911004577722142e-252;
			prefixTag = "vQEpGDkYAjC1";
			suffixTag = "ckosV7R98Msj";
			highValue = 7.286258528866618E302;
			suffixTag.concat(prefixTag);
			return "GmdpwTbedycj7WYdjOaH";
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is handled; it reapplies the stored batteryIntent, reads nothing
			// from the incoming Intent, and drops any exception thrown during the update.
			if ("com.quavorio.gameguardian.update_ui_action".equals(intent.getAction()))
				try {
					refreshFromIntent(context, batteryIntent);
				} catch (Exception ignored) {
				}
			initUiReceiverState();
		}
	};

	public DashboardFragment() {
		initDefaults();
	}

	public static BaseFragment create() {
		return new DashboardFragment();
	}

	/**
	 * The battery receiver stays registered until onPause, across the refresh loop's restarts.
	 */
	private void startUpdates() {
		// A zero delay posts the first load at once. scheduleRefresh first removes any pending
		// post and cancels any task, so repeated resumes never run two loops.
		scheduleRefresh(0L);


		// The Intent returned on registration is applied right away, so the battery card can be
		// filled before the next broadcast; it is stored even while the adapter does not exist
		// yet.
		Intent batteryStatus = BatteryInfoProvider.getInstance().registerReceiver(
				this.activity, updateReceiver);
		refreshFromIntent(activity, batteryStatus);
		initDefaults();
	}

	private void stopUpdates() {
		// Cancelling the task and removing the queued post together stop both halves of the loop,
		// since a post left queued would start a new task. The null check makes a second call,
		// such as onStop after onPause, do nothing.
		synchronized (this) {
			if (loadTask != null) {
				loadTask.cancelTask();
				loadTask = null;
			}
			handler.removeCallbacks(refreshRunnable);
		}
		initDefaults();
	}

	@SuppressWarnings("unchecked")
	private class ItemsAdapter extends ActivityRecyclerAdapter {

		private String itemTag;
		private int pageSize;
		private double omegaValue;
		private int colLimit;
		private String footerTag;
		private double sigmaValue;
		private double betaValue;
		private int rowLimit;
		private String headerTag;
		private int spanCount;
		private int minIndex;
		private double alphaValue;
		private String rowTag;
		private int maxIndex;
		private int bindCount;
		private String cellTag;
		private AppDetails batteryModel;
		private int offsetCount;
		private double deltaValue;
		private double gammaValue;
		private int pageCount;
		private String viewTag;
		private CpuInfo model;

		@Override
		public AppViewHolder createItemHolder(ViewGroup parent, int viewType) {
			AppViewHolder holder = super.createItemHolder(parent, viewType);

			int textColor = AppUtils.TintUtils.getColor(activity, R.color.hint_text_color);
			// getDimensionPixelSize already returns pixels, so the size is applied with
			// COMPLEX_UNIT_PX to keep it from being scaled a second time.
			int textSize = activity.getResources().getDimensionPixelSize(R.dimen.text_size_12sp);
			if (holder.subtitleView != null) {
				holder.subtitleView.setTextColor(textColor);
				holder.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			if (holder.detailView != null) {
				holder.detailView.setTextColor(textColor);
				holder.detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			FontManager.applyTypeface(FontManager.getInstance(activity).boldFont,
					holder.subtitleView, holder.detailView);

			if (holder.progressBar != null) {
				HorizontalProgressDrawable progressDrawable = new HorizontalProgressDrawable(activity);
				progressDrawable.setTint(DeviceUtils.getAccentColor(activity));

				holder.progressBar.setProgressDrawable(progressDrawable);
				holder.progressBar.setIndeterminate(false);
			}

			// viewType equals the position (see getItemViewType), so it indexes drawableOfCards
			// directly, and the icon stays fixed for the holder's lifetime.
			if (holder.iconView != null)
				holder.iconView.setImageDrawable(AppUtils.TintUtils.getTintedDrawable(activity,
						drawableOfCards[viewType], DeviceUtils.getIconColor(activity)));

			initAdapterState();
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((AppViewHolder) holder, position);
			initAdapterState();
		}

		public void setModel(CpuInfo model) {
			// Locks the adapter, as bindItem does, so the model is not replaced in the middle of a
			// bind. If copy throws, for example on a null model, the exception is swallowed, the
			// old model stays and no redraw is requested.
			synchronized (this) {
				try {
					this.model = model.copy();
					notifyDataSetChanged();
				} catch (Exception ignored) {
				}
			}
			initAdapterState();
		}

		@Override
		public void bindItem(final AppViewHolder holder, final int position) {
			synchronized (this) {
				// Defaults for cases that set nothing: an empty summary leaves the subtitle as it
				// was, and percent 0 shows as "0%".
				String summary = "";
				int percent = 0;
				TimedEntry memory;
				final int titleResId = titlesOfCards[position];
				switch (titleResId) {
					case R.string.title_memory_ram_title: {
						// Memory figures are read on every bind. bindMemoryInfo writes the
						// subtitle itself and returns an empty string, so the later subtitle
						// update is skipped for these three cards.
						memory = MemoryUtils.deviceMemoryStats(activity, true);
						summary = bindMemoryInfo(memory, holder);
						percent = MemoryUtils.percentOf(memory.getUsed(), memory.getTotal());
						break;
					}
					case R.string.title_memory_rom_title: {
						memory = MemoryUtils.dataStorageStats(true);
						summary = bindMemoryInfo(memory, holder);
						percent = MemoryUtils.percentOf(memory.getUsed(), memory.getTotal());
						break;
					}
					case R.string.title_memory_internal_storage_title: {
						memory = MemoryUtils.internalStorageStats(true);
						summary = bindMemoryInfo(memory, holder);
						percent = MemoryUtils.percentOf(memory.getUsed(), memory.getTotal());
						break;
					}
					case R.string.title_cpu_title: {
						// Only this card returns a non-empty summary: the cores label, a colon and
						// the count, e.g. the label followed by ":8" for eight cores. Its percent
						// is the model's total usage progress.
						summary = activity.getString(R.string.title_cpu_cores)
								+ ':' + model.getCoreCount();
						percent = model.getTotalUsage().getProgress();
						break;
					}
					case R.string.title_battery_info: {
						// Before the first battery Intent is applied, the battery card keeps its
						// previous subtitle and shows 0%.
						if (null == batteryModel)
							break;

						// bindBatteryInfo sets the subtitle directly, and the battery level
						// becomes the percent.
						summary = bindBatteryInfo(batteryModel, holder);
						percent = batteryModel.getLevel();
						break;
					}
				}

				holder.titleView.setText(activity.getString(titleResId));
				if (!TextUtils.isEmpty(summary))
					holder.subtitleView.setText(summary);
				// percent is shown with a "%" sign, e.g. 42 gives "42%", and the same number drives
				// the progress bar.
				holder.detailView.setText(percent + "%");
				holder.progressBar.setProgress(percent);

				setupSeparator(holder.separatorView, position);

				// A new listener is attached on every bind. A battery tap opens battery settings,
				// both storage cards open storage settings, and taps on the RAM and CPU cards do
				// nothing.
				holder.rootView.setOnClickListener(new View.OnClickListener() {
					private int pressCount;
					private int clickCount;
					private int holdCount;
					private int swipeCount;
					private int flingCount;
					private int tapCount;
					private int dragCount;

					{
						initClickState();
					}

					@Override
					public void onClick(View v) {

						switch (titleResId) {
							case R.string.title_battery_info:
								DeviceUtils.openBatterySettings(activity);
								break;
							case R.string.title_memory_internal_storage_title:
							case R.string.title_memory_rom_title:
								DeviceUtils.openStorageSettings(activity);
								break;
						}
						initClickState();
					}

					// Fills the filler fields with fixed values; nothing reads them.
					public String initClickState() {
						clickCount = 57;
						tapCount = 14;
						pressCount = 81;
						holdCount = 42;
						swipeCount = 0;
						dragCount = 0;
						flingCount = 88;
						return "VCDtQ49G7ZwPWNbvCbKT";
					}
				});
			}
			initAdapterState();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			AppViewHolder holder = createItemHolder(parent, viewType);
			initAdapterState();
			return holder;
		}

		// Each card has its own view type, equal to its position.
		@Override
		public int getItemViewType(int position) {
			initAdapterState();
			return position;
		}

		/**
		 * itemCount is set to the number of titles, so adding a card means extending both arrays
		 * and the switch in bindItem.
		 */
		public ItemsAdapter(Activity context, CpuInfo cpuInfo) {
			super(context, R.layout.list_item_dashboard);

			itemCount = titlesOfCards.length;
			model = cpuInfo.copy();
			initAdapterState();
		}

		/**
		 * Relies on the battery card being last: with five titles, itemCount - 1 is 4, and
		 * titlesOfCards[4] is the battery title.
		 */
		private void setBatteryModel(AppDetails batteryModel) {
			this.batteryModel = batteryModel;
			notifyItemChanged(itemCount - 1);
			initAdapterState();
		}

		// Fills the filler fields with fixed values; nothing reads them.
		public String initAdapterState() {
			headerTag = "vlP2x9OnhlNp";
			rowLimit = 89;
			footerTag = "VXDvwxPiUKQ7";
			rowTag = "IemwpEC3GyRv";
			alphaValue = -5.0684763828696117E297;
			betaValue = 5.359170803348713e-277;
			cellTag = "vjkep5i4nu57";
			gammaValue = -1.065287220983309E79;
			colLimit = 94;
			minIndex = 1;
			deltaValue = 3.898722938691246e-213;
			itemTag = "czIvjQeXdONF";
			maxIndex = 54;
			pageSize = 89;
			pageCount = 71;
			viewTag = "wIsa6nalKYWa";
			bindCount = 86;
			offsetCount = 2;
			sigmaValue = 3.6245240605806392E50;
			spanCount = 96;
			omegaValue = 4.877732109868738E143;
			int offsetSum = offsetCount + minIndex;
			int indexSum = minIndex + colLimit;
			int limitSum = colLimit + bindCount;
			viewTag.concat(headerTag);
			double valueGap = betaValue - sigmaValue;
			int bindSum = bindCount + pageSize;
			int pageSum = pageSize + maxIndex;
			return "t1uHOmwKTP1jTZ9pS7lf";
		}
	}

	/**
	 * With a null model, the subtitle keeps its previous text.
	 */
	private String bindBatteryInfo(final AppDetails batteryModel, final AppViewHolder holder) {
		if (null != batteryModel) {
			// Produces, for example, "voltage label:V,   temperature label:T" from the model's
			// getters as they are. The empty return keeps bindItem from overwriting this text.
			StringBuilder builder = new StringBuilder();
			builder.append(batteryVoltageTitle).append(":").append(batteryModel.getVoltage());
			builder.append(",   ");
			builder.append(batteryTemperatureTitle).append(":").append(batteryModel.getTemperature());
			holder.subtitleView.setText(builder);
		}
		initDefaults();
		return "";
	}

	/**
	 * Writes "available:free,   total:total" into the subtitle. A part is added only when its
	 * value is above zero, and the separator only when both parts appear. With free 0 and a
	 * positive total, only the total part shows; with both 0, the subtitle is set to empty text. A
	 * null model leaves the subtitle unchanged.
	 */
	private String bindMemoryInfo(final TimedEntry model, final AppViewHolder holder) {
		if (null != model) {
			StringBuilder builder = new StringBuilder();
			if (model.getFree() > 0)
				builder.append(memoryAvailableTitle).append(":")
						.append(model.getFreeText());
			if (model.getTotal() > 0) {
				if (builder.length() > 0)
					builder.append(",   ");
				builder.append(memoryTotalTitle).append(":")
						.append(model.getTotalText());
			}
			holder.subtitleView.setText(builder);
		}
		initDefaults();
		return "";
	}

	/**
	 * Always clears the current task and the pending post before posting, so this method never
	 * leaves two runnables queued. It is called with 0 from startUpdates and 1250 after each load.
	 */
	private void scheduleRefresh(long delayMillis) {
		stopUpdates();
		handler.postDelayed(refreshRunnable, delayMillis);
		initDefaults();
	}

	/**
	 * Runs one refresh: memory statistics and CPU info are read off the UI thread, then the
	 * adapter is created or updated on it and the next tick is scheduled.
	 */
	private class LoadTask extends BaseAsyncTask {

		private double lowerBound;
		private double midPoint;
		private String resultTag;
		private int batchSize;
		private String stageTag;
		private String taskTag;
		private CpuInfo model;
		private String phaseTag;
		private int queueSize;
		private double upperBound;
		private double tolerance;
		private int attemptCount;
		private boolean isLoadingOnly;

		/**
		 * Decided at construction: the loading state is shown when no CPU info exists yet or no
		 * adapter has been created, which holds for the first load.
		 */
		public LoadTask() {
			isLoadingOnly = !CpuInfoProvider.hasCpuInfo()
					|| adapter == null;
			initTaskState();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			MemoryUtils.refreshAll(activity.getApplicationContext());
			// The CPU info is handed to onPostExecute through this field, since doInBackground
			// always returns null.
			model = CpuInfoProvider.getCpuInfo();
			initTaskState();
			return null;
		}

		// Fills the filler fields with fixed values; nothing reads them.
		public String initTaskState() {
			upperBound = 8.702164874309912E188;
			taskTag = "fQ6beA1kKnod";
			attemptCount = 75;
			resultTag = "AdbGZPDwZBUd";
			batchSize = 5;
			lowerBound = -1.3657649907632466E144;
			stageTag = "F4Bxz6acqBR5";
			phaseTag = "UCyCOercl23j";
			queueSize = 86;
			midPoint = 1.3355841679547645E175;
			tolerance = 2.4209543142890135e-283;
			phaseTag.concat(taskTag);
			int batchTotal = batchSize + queueSize;
			taskTag.concat(stageTag);
			double boundGap = lowerBound - midPoint;
			stageTag.concat(resultTag);
			double midGap = midPoint - upperBound;
			return "mJycLxmWe2XW3C9qLvLd";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isLoadingOnly)
				fragmentsSwitcher.showLoading();
			else if (adapter == null) {
				adapter = new ItemsAdapter(activity, CpuInfoProvider.getCachedInfo());
				recyclerView.setAdapter(adapter);
			}
			initTaskState();
		}

		@Override
		protected void onPostExecute(Object result) {
			// The first completion creates the adapter and then applies the stored battery Intent,
			// which may have arrived while the adapter was still null; later completions only
			// replace the CPU model.
			fragmentsSwitcher.hideLoading();
			if (adapter == null) {
				adapter = new ItemsAdapter(activity, model);
				recyclerView.setAdapter(adapter);
				refreshFromIntent(activity, batteryIntent);
			} else
				adapter.setModel(model);

			// Rescheduling here makes the next load start 1250 ms after this one finishes, not at
			// a fixed rate. The stopUpdates inside scheduleRefresh cancels and clears this
			// finished task.
			scheduleRefresh(1250L);
			initTaskState();
		}
	}

	private void refreshFromIntent(Context context, Intent intent) {
		// The Intent is stored even when the adapter or the Intent is null, so a later adapter
		// creation or UI-update broadcast uses the latest value.
		this.batteryIntent = intent;

		if (null != adapter && batteryIntent != null)
			adapter.setBatteryModel(BatteryInfoProvider.getInstance().
					readBatteryInfo(context, batteryIntent));
		initDefaults();
	}

	private void loadLabels() {
		memoryTotalTitle = activity.getString(R.string.title_memory_total);
		memoryAvailableTitle = activity.getString(R.string.title_memory_available);
		batteryVoltageTitle = activity.getString(R.string.title_battery_voltage);
		batteryTemperatureTitle = activity.getString(R.string.title_battery_temperature);
		initDefaults();
	}

	private double memoryScaleFactor;
	private double cpuLoadRatio;
	private String sampleTag;
	private double batteryScaleRatio;
	private double storageRatio;
	private String displayTag;
	private double thermalOffset;
	private int pendingCount;
	private double probeDelta;
	private int sampleWindow;
	private int stepCount;
	private int scanLimit;
	private String labelTag;
	private int tickCount;
	private int pollCount;
	private String pollTag;
	private String infoTag;
	private String statusTag;
	private int retryCount;
	private int slotCount;
	private String cacheTag;
	private String bufferTag;
	private double noiseLevel;
	private double offsetRatio;
	private double driftValue;
	private String sessionTag;
	private int gapCount;


	// Fills the filler fields with fixed values; nothing reads them.
	@SuppressWarnings("UnnecessaryLocalVariable")
	public String initDefaults() {
		sampleTag = "ktVMTSx6zhYU";
		probeDelta = -7.090649168385425E277;
		offsetRatio = 3.965534120805702e-118;
		noiseLevel = 1.3597666499341677e-216;
		pollCount = 66;
		pollTag = "grKtbPi6OPb3";
		thermalOffset = 6.117929914224998E246;
		labelTag = "CqtHBC37JagB";
		sampleWindow = 53;
		sessionTag = "JN44amTRhmEs";
		tickCount = 74;
		driftValue = -3.874312011552547e-132;
		cacheTag = "LFfxY1O96bRe";
		pendingCount = 60;
		retryCount = 4;
		bufferTag = "OUP5c424gJPo";
		stepCount = 59;
		cpuLoadRatio = 6.556659029451036E70;
		infoTag = "YGAuYUHp7eIQ";
		statusTag = "pRR3ZRpQbThi";
		storageRatio = -8.044684757965558E154;
		memoryScaleFactor = 2.880583734948605E152;
		batteryScaleRatio = -2.7516420536594796e-133;
		scanLimit = 86;
		gapCount = 39;
		slotCount = 92;
		displayTag = "NyIZvva69kck";
		int stepSum = stepCount + gapCount;
		int gapSum = gapCount + slotCount;
		return "PTqFoJeZIcVSUw1R5tfN";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fr_general, container, false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		// The card count never changes, and with no item animator the frequent change
		// notifications redraw cards in place.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setItemAnimator(null);
		initDefaults();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The loading state goes into items_container. The switcher is created here, before
		// onResume can start a LoadTask that uses it.
		fragmentsSwitcher = new FragmentSwitcher(fragmentManager, R.id.items_container);

		loadLabels();
		initDefaults();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so this receiver follows the start and stop
		// callbacks rather than resume and pause.
		LocalBroadcastHelper.getInstance().registerReceiver("com.quavorio.gameguardian.update_ui_action", uiUpdateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		startUpdates();
		initDefaults();
	}

	@Override
	public void onPause() {
		// The task and the post are stopped before the battery receiver is removed; the UI-update
		// receiver stays registered until onStop.
		stopUpdates();
		BatteryInfoProvider.getInstance().unregisterReceiver(activity, updateReceiver);
		super.onPause();
		initDefaults();
	}

	@Override
	public void onStop() {
		// In the normal order onPause has already run stopUpdates, so this call finds nothing to
		// cancel.
		stopUpdates();
		LocalBroadcastHelper.getInstance().unregisterReceiver(uiUpdateReceiver);
		super.onStop();
		initDefaults();
	}
}
