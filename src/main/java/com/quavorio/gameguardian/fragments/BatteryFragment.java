/*
 * Shows battery details as a fixed list of rows in a RecyclerView and keeps them current while the
 * fragment is visible. onResume() registers batteryReceiver through BatteryInfoProvider and at
 * once passes the Intent that call returns to updateBattery; later battery broadcasts reach
 * updateBattery through that receiver. updateBattery reads an AppDetails from the intent, hands it
 * to the adapter and keeps the intent as lastIntent. A local "update_ui_action" broadcast,
 * listened for between onStart() and onStop(), redraws from that saved intent. Each row binds a
 * title from titleResIds to the matching AppDetails value, and its taps and long presses are wired
 * at bind time.
 */
package com.quavorio.gameguardian.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.adapters.ActivityRecyclerAdapter;
import com.quavorio.gameguardian.model.AppDetails;
import com.quavorio.gameguardian.model.AppViewHolder;
import com.quavorio.gameguardian.utils.BatteryInfoProvider;
import com.quavorio.gameguardian.utils.DeviceUtils;
import com.quavorio.gameguardian.utils.LocalBroadcastHelper;

/**
 * The two receivers follow different lifecycle windows: the battery receiver lives from onResume()
 * to onPause(), and the update receiver from onStart() to onStop(), so a paused but still started
 * fragment still redraws on local update broadcasts.
 */
public class BatteryFragment extends BaseFragment {

    /**
     * Row order and row count both come from this array. The adapter sets itemCount to its length,
     * and bindItem maps a position to the title at that index. A new title needs a matching case in
     * bindItem, or its row shows an empty subtitle.
     */
    private final int[] titleResIds = {
            R.string.title_battery_level,
            R.string.title_battery_status,
            R.string.title_battery_power_source,
            R.string.title_battery_health,
            R.string.title_battery_technology,
            R.string.title_battery_temperature,
            R.string.title_battery_voltage,
            R.string.title_battery_capacity
    };

    /**
     * Null until onCreateView() runs; onActivityCreated() relies on it being set by then.
     */
    private RecyclerView recyclerView;
    /**
     * Null until onActivityCreated(); updateBattery checks it, so receiver callbacks that come
     * earlier change nothing.
     */
    private BatteryAdapter adapter;
    /**
     * Receives the battery broadcasts registered in onResume(). Each intent goes to updateBattery, which
     * also keeps it as lastIntent for later redraws.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        private int batteryIntA;
        private double batteryDouble;
        private String batteryText;
        private int batteryIntB;
        private int batteryIntC;
        private int batteryIntD;
        private int batteryIntE;

        {
            resetBatteryState();
        }

        // Fills the filler fields; the returned value is not used.
        public String resetBatteryState() {
            batteryIntA = 2;
            batteryDouble = -4.6970851655476665E108;
            batteryText = "mCv4jhISPQOt";
            batteryIntB = 82;
            batteryIntC = 27;
            batteryIntD = 56;
            batteryIntE = 62;
            return "Yqe6oSA2wn9AkxdX85SE";
        }

        // Every battery broadcast goes through updateBattery, which both redraws the rows and
        // replaces lastIntent.
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBattery(context, intent);
            resetBatteryState();
        }
    };
    /**
     * Handles the local update action by redrawing from the last saved battery intent rather than
     * waiting for a new system broadcast.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        private double updateDoubleA;
        private String updateTextA;
        private String updateTextB;
        private String updateTextC;
        private double updateDoubleB;
        private String updateTextD;
        private String updateTextE;
        private double updateDoubleC;
        private double updateDoubleD;
        private String updateTextF;
        private String updateTextG;
        private double updateDoubleE;
        private double updateDoubleF;
        private double updateDoubleG;
        private String updateTextH;
        private String updateTextI;
        private double updateDoubleH;
        private double updateDoubleI;

        {
            resetUpdateState();
        }

        // Fills the filler fields; the returned value is not used.
        public String resetUpdateState() {
            updateDoubleA = -5.566850877595895e-121;
            updateTextA = "wOPA7mCVD4uP";
            updateTextB = "O9LSPZTzAwZi";
            updateTextC = "CCItNydzVv2b";
            updateDoubleB = 2.8796329753121106E63;
            updateTextD = "mOaMthLQbTV4";
            updateTextE = "uK475fbMpyMq";
            updateDoubleC = 1.8800023773953897E230;
            updateDoubleD = -1.373813276374676E278;
            updateTextF = "KL4MKUSJRmnT";
            updateTextG = "QnPPCylhOk1w";
            updateDoubleE = -5.556896873712694e-163;
            updateDoubleF = -2.279195983358722e-164;
            updateDoubleG = 1.141798154164768E47;
            updateTextH = "J7B39xhibUqL";
            updateTextI = "pCcX4oe4oB1P";
            updateDoubleH = -1.7538019647970835E50;
            updateDoubleI = 2.223796268478794e-96;
            double firstDelta = updateDoubleH - updateDoubleF;
            double secondDelta = updateDoubleF - updateDoubleB;
            double thirdDelta = updateDoubleB - updateDoubleD;
            double fourthDelta = updateDoubleD - updateDoubleG;
            return "lfpkEPmuRIPQtp4ApFaW";
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the update action triggers a redraw; any other action received here is ignored.
            if ("com.quavorio.gameguardian.update_ui_action".equals(intent.getAction())) {
                try {
                    // Uses the intent saved by the last accepted battery update; if none has been
                    // saved since the adapter was created, null is what gets passed to
                    // updateBattery and on to readBatteryInfo.
                    updateBattery(context, lastIntent);
                } catch (Exception e) {
                }
            }
            resetUpdateState();
        }
    };

    /**
     * Written only inside updateBattery when the adapter exists, so it always matches the data
     * most recently handed to the adapter.
     */
    private Intent lastIntent;

    /**
     * The Bundle is empty, and nothing in this class reads the fragment's arguments.
     */
    public static BatteryFragment newInstance() {

        Bundle args = new Bundle();

        BatteryFragment fragment = new BatteryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public BatteryFragment() {
        super();
        resetState();
    }

    /**
     * Shared by onResume() and both receivers, so every path that refreshes the rows also
     * refreshes lastIntent.
     */
    private void updateBattery(Context context, Intent intent) {
        // Until onActivityCreated() creates the adapter, the intent is dropped and lastIntent is not
        // updated. A broadcast arriving that early leaves nothing to redraw from.
        if (adapter != null) {
            lastIntent = intent;
            // One read produces the values for all eight rows at once.
            AppDetails batteryInfo = BatteryInfoProvider.getInstance().readBatteryInfo(context, intent);
            // setInfo swaps the whole AppDetails and calls notifyDataSetChanged(), so every
            // visible row rebinds, not just the rows whose value changed.
            adapter.setInfo(batteryInfo);
        }
        resetState();
    }

    private String scratchTextO;
    private double scratchDoubleK;
    private double scratchDoubleN;
    private int scratchIntB;
    private String scratchTextN;
    private int scratchIntA;
    private String scratchTextL;
    private String scratchTextK;
    private String scratchTextM;

    private int scratchIntC;
    private double scratchDoubleL;
    private double scratchDoubleO;
    private double scratchDoubleM;

    // Fills the filler fields; the returned value is not used.
    public String resetState(){
        scratchTextO = "o6WLSNs4LFs4";
        scratchDoubleK = 2.1375959046840762E167;
        scratchDoubleN = -1.6350565785631299e-106;
        scratchIntB = 0;
        scratchTextN = "spF6YwWrue8R";
        scratchIntA = 19;
        scratchTextL = "OtUiW83uPKhj";
        scratchTextK = "Qn9QE5AjehXJ";
        scratchTextM = "okKPLu8uLKwD";
        scratchIntC = 44;
        scratchDoubleL = -6.628456481028645e-49;
        scratchDoubleO = 6.379004768702443e-203;
        scratchDoubleM = -5.182291677917242e-177;
        double firstDelta = scratchDoubleO - scratchDoubleL;
        double secondDelta = scratchDoubleL - scratchDoubleK;
        int sum = scratchIntA + scratchIntC;
        scratchTextK.concat(scratchTextL);
        String fakeVal = "ZmJ45gvMpVR3YFzUpSHQ";
        return fakeVal;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fr_general, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The list's own size does not depend on its content, since the row count is fixed by
        // titleResIds.
        recyclerView.setHasFixedSize(true);
        // LinearLayoutManager defaults to a vertical list, one row per title.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        resetState();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recyclerView must already be set by the onCreateView() above.
        adapter = new BatteryAdapter(activity);
        // From here on updateBattery accepts intents, because adapter is no longer null.
        recyclerView.setAdapter(adapter);
        resetState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The update receiver registered here is unregistered in onStop().
        LocalBroadcastHelper.getInstance().registerReceiver("com.quavorio.gameguardian.update_ui_action", updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The returned Intent lets the rows fill right away instead of waiting for the next
        // battery broadcast.
        Intent intent = BatteryInfoProvider.getInstance().registerReceiver(activity, batteryReceiver);
        // onActivityCreated() always runs before onResume(), so adapter exists here, and this
        // intent is shown and saved as lastIntent.
        updateBattery(activity, intent);
        resetState();
    }

    @Override
    public void onPause() {
        // Undoes the registration made in onResume(); the two calls must stay paired.
        BatteryInfoProvider.getInstance().unregisterReceiver(activity, batteryReceiver);
        // The receiver is removed before the superclass pause, so no battery broadcast is handled
        // after this point.
        super.onPause();
        resetState();
    }

    @Override
    public void onStop() {
        // Undoes the registration made in onStart().
        LocalBroadcastHelper.getInstance().unregisterReceiver(updateReceiver);
        super.onStop();
        resetState();
    }

    /**
     * Reads titleResIds from the enclosing fragment, so its row count and row order both follow
     * that array.
     */
    private class BatteryAdapter extends ActivityRecyclerAdapter {

        /**
         * Null until the first setInfo call; while it is null, bindItem leaves the holder's views
         * untouched.
         */
        AppDetails info;

        public BatteryAdapter(Activity activity) {
            super(activity);
            // With the eight titles above, the list always has 8 rows, whether or not info has
            // arrived.
            itemCount = titleResIds.length;
            resetAdapterState();
        }

        /**
         * Called only from updateBattery; the rebind it triggers reads the new info through
         * bindItem.
         */
        private void setInfo(AppDetails info) {
            this.info = info;
            notifyDataSetChanged();
            resetAdapterState();
        }

        private int scratchIntD;
        private int scratchIntE;
        private double scratchDoubleP;
        private int scratchIntF;
        private int scratchIntG;
        private int scratchIntH;
        private int scratchIntI;
        private int scratchIntJ;
        private String scratchTextP;
        private int scratchIntK;
        private int scratchIntL;
        private int scratchIntM;

        // Fills the filler fields; the returned value is not used.
        public String resetAdapterState(){
            scratchIntK = 78;
            scratchDoubleP = 1.0509738482436128e-45;
            scratchIntM = 46;
            scratchIntJ = 90;
            scratchIntI = 49;
            scratchTextP = "BO3NFllR5SrY";
            scratchIntH = 92;
            scratchIntE = 97;
            scratchIntL = 46;
            scratchIntD = 29;
            scratchIntF = 75;
            scratchIntG = 54;
            String fakeVal = "vOrGkKR94IFezV5xAPre";
            return fakeVal;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast assumes the superclass creates AppViewHolder instances; any other holder
            // type would throw ClassCastException here.
            bindItem((AppViewHolder) holder, position);
            resetAdapterState();
        }

        @Override
        public void bindItem(AppViewHolder holder, int position) {
            if (info != null) {
                try {
                    // Position picks the title, and the title picks the value. For example,
                    // position 0 gives title_battery_level, and a level of 57 is shown as "57 %".
                    int titleResId = titleResIds[position];
                    String subtitle;
                    // Switching on the resource id rather than on position keeps each title paired
                    // with its value if titleResIds is reordered.
                    switch (titleResId) {
                        case R.string.title_battery_level:
                            // The unit is appended here only for the level row; every other
                            // getter's text is shown as returned.
                            subtitle = info.getLevel() + " %";
                            break;
                        case R.string.title_battery_status:
                            subtitle = info.getStatus();
                            break;
                        case R.string.title_battery_power_source:
                            subtitle = info.getPowerSource();
                            break;
                        case R.string.title_battery_health:
                            subtitle = info.getHealth();
                            break;
                        case R.string.title_battery_technology:
                            subtitle = info.getTechnology();
                            break;
                        case R.string.title_battery_temperature:
                            subtitle = info.getTemperature();
                            break;
                        case R.string.title_battery_voltage:
                            subtitle = info.getVoltage();
                            break;
                        case R.string.title_battery_capacity:
                            subtitle = info.getCapacity();
                            break;
                        // Reached only by a title in titleResIds that has no case above; that row
                        // shows an empty subtitle.
                        default:
                            subtitle = "";
                            break;
                    }
                    holder.titleView.setText(activity.getString(titleResId));
                    holder.subtitleView.setText(subtitle);
                    setupSeparator(holder.separatorView, position);
                    // A fresh listener is set on every bind, so a recycled row view never keeps
                    // the behaviour of the row it showed before.
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        private String clickTextA;
                        private double clickDoubleA;
                        private int clickIntA;
                        private String clickTextB;
                        private double clickDoubleB;
                        private double clickDoubleC;
                        private int clickIntB;
                        private int clickIntC;
                        private String clickTextC;
                        private int clickIntD;
                        private int clickIntE;
                        private double clickDoubleD;
                        private double clickDoubleE;
                        private String clickTextD;
                        private int clickIntF;
                        private String clickTextE;
                        private double clickDoubleF;
                        private int clickIntG;
                        private double clickDoubleG;
                        private String clickTextF;
                        private double clickDoubleH;
                        private String clickTextG;
                        private String clickTextH;

                        {
                            resetClickState();
                        }

                        // Fills the filler fields; the returned value is not used.
                        public String resetClickState() {
                            clickTextA = "wDJfVCtjUWr6";
                            clickDoubleA = 1.401920881796558e-56;
                            clickIntA = 26;
                            clickTextB = "aiZLUyvAT8fZ";
                            clickDoubleB = 5.888025062572306e-114;
                            clickDoubleC = 3.6304123742133376E282;
                            clickIntB = 29;
                            clickIntC = 29;
                            clickTextC = "ABYPYT2XriZJ";
                            clickIntD = 12;
                            clickIntE = 38;
                            clickDoubleD = -1.0919902907623769e-64;
                            clickDoubleE = -3.032261899024822E228;
                            clickTextD = "RywpLzW3mjqo";
                            clickIntF = 93;
                            clickTextE = "j5ai2iDN2Q47";
                            clickDoubleF = 1.2250165209153785E40;
                            clickIntG = 4;
                            clickDoubleG = -1.6836498862052E51;
                            clickTextF = "Tpj62zfQnwR6";
                            clickDoubleH = -3.5058699539681553E142;
                            clickTextG = "lKM6eMLrzVoD";
                            clickTextH = "qqzCDfkVMDXE";
                            int firstSum = clickIntB + clickIntF;
                            int secondSum = clickIntF + clickIntD;
                            int thirdSum = clickIntD + clickIntC;
                            return "mklsQppZftE6pULGnyOO";
                        }

                        @Override
                        public void onClick(View view) {
                            // titleResId is the one captured at bind time; only the level, power
                            // source and status rows open battery settings, and a tap on any other
                            // row does nothing.
                            switch (titleResId) {
                                case R.string.title_battery_level:
                                case R.string.title_battery_power_source:
                                case R.string.title_battery_status:
                                    DeviceUtils.openBatterySettings(BatteryAdapter.this.activity);
                                    break;
                            }
                            resetClickState();
                        }
                    });
                    // The long-press listener copies the value bound at this moment; a later
                    // setInfo changes what it copies only once the row is rebound and gets a new
                    // listener.
                    final String textCopy = subtitle;
                    holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        private String longTextA;
                        private double longDoubleA;
                        private double longDoubleB;
                        private double longDoubleC;
                        private String longTextB;
                        private int longIntA;
                        private String longTextC;
                        private int longIntB;
                        private int longIntC;
                        private double longDoubleD;
                        private double longDoubleE;
                        private int longIntD;
                        private String longTextD;
                        private double longDoubleF;
                        private int longIntE;
                        private String longTextE;
                        private String longTextF;

                        {
                            resetLongClickState();
                        }

                        // Fills the filler fields; the returned value is not used.
                        public String resetLongClickState() {
                            longTextA = "mOzigCRXBVEV";
                            longDoubleA = 3.352333995644132E53;
                            longDoubleB = -4.3168405513364684E139;
                            longDoubleC = 1.2794633175941893E269;
                            longTextB = "Ewd1s9btpNzz";
                            longIntA = 76;
                            longTextC = "QYUKELouZMid";
                            longIntB = 97;
                            longIntC = 88;
                            longDoubleD = 3.754333626247436e-247;
                            longDoubleE = 1.0848763594923739E102;
                            longIntD = 38;
                            longTextD = "Jp1zkR5eaM3R";
                            longDoubleF = -8.62926585696866e-93;
                            longIntE = 1;
                            longTextE = "njOfXM7JGjWs";
                            longTextF = "jKpkefo2lZwi";
                            int firstSum = longIntA + longIntE;
                            double firstDelta = longDoubleB - longDoubleC;
                            int secondSum = longIntE + longIntB;
                            double secondDelta = longDoubleC - longDoubleF;
                            double thirdDelta = longDoubleF - longDoubleA;
                            return "iOuEFuSkZHNocZkmzQx3";
                        }

                        @Override
                        public boolean onLongClick(View v) {
                            // Copies only the subtitle text, not the title, so for the level row
                            // the clipboard gets for example "57 %".
                            DeviceUtils.copyToClipboard(BatteryAdapter.this.activity, textCopy);
                            resetLongClickState();
                            // Returning true marks the long press as consumed, so the click
                            // listener does not also fire for the same touch.
                            return true;
                        }
                    });
                    // Keyed tags need a resource id as the key, which is why R.id.value is used;
                    // the row view keeps the same text that the subtitle view shows.
                    holder.rootView.setTag(R.id.value, subtitle);
                } catch (Exception e) {
                }
            }
            resetAdapterState();
        }
    }
}
