/*
 * Shows one row per device identifier in a vertical list: onCreateView inflates the layout and
 * sets up the RecyclerView, onActivityCreated attaches the adapter, and onStart registers a local
 * broadcast receiver that onStop unregisters again. When that receiver sees either of its two
 * actions, it asks the adapter to rebind every row, and bindItem then reads each value again from
 * DeviceUtils or from the Build constants. Tapping a row either requests the read-phone-state
 * permission or shows a description through DeviceUtils, and a long press copies the row's value
 * to the clipboard.
 */
package com.quavorio.gameguardian.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.adapters.ActivityRecyclerAdapter;
import com.quavorio.gameguardian.model.AppViewHolder;
import com.quavorio.gameguardian.utils.LocalBroadcastHelper;
import com.quavorio.gameguardian.utils.PermissionHelper;
import com.quavorio.gameguardian.utils.DeviceUtils;

/**
 * Lists device identifiers, one row per entry of deviceTitles. Rows are refreshed when update-UI
 * or connectivity-change broadcasts arrive, from onStart until onStop.
 */
public class DeviceInfoFragment extends BaseFragment {

    /**
     * Assigned in onActivityCreated and read by updateReceiver, which skips the refresh while this
     * is still null.
     */
    private DeviceInfoAdapter adapter;
    /**
     * Array order is row order, and each entry does two jobs: it is the string resource shown as
     * the row's title, and it is the key bindItem switches on to choose how that row's value is
     * read.
     */
    private final int[] deviceTitles = {
            R.string.title_device_phone_type,
            R.string.title_device_device_id,
            R.string.title_device_imei,
            R.string.title_device_serial_number,
            R.string.title_device_sim_serial,
            R.string.title_device_sim_subscriber,
            R.string.title_device_ip_address,
            R.string.title_device_wifi_mac,
            R.string.title_device_bluetooth_mac,
            R.string.title_device_fingerprint
    };
    private RecyclerView recyclerView;
    private String settingLabel;
    private double baseOffset;
    private String modelTag;
    private String cachedVersion;
    private double signalLevel;
    private double ratioValue;
    private double scaleFactor;
    private String serialTag;
    private String osTag;
    private String carrierTag;
    private String hardwareTag;
    private double sampleRate;
    private double batteryPercent;
    private double totalBytes;

    public String resetState() {
        settingLabel = "q6379sQsr6XY";
        baseOffset = -2.583395495854458E200;
        modelTag = "FGiFP64HHFO4";
        cachedVersion = "VdQYV5MnkrLb";
        signalLevel = 5.126368886210184E98;
        ratioValue = 1.7311834908348255e-127;
        scaleFactor = -9.631596499417188E206;
        serialTag = "cu7iSeP8upBK";
        osTag = "RaYg9nSnwFyQ";
        carrierTag = "VLLmAWxuj3xX";
        hardwareTag = "YmJsBijjVP29";
        sampleRate = 5.29079397550993E203;
        batteryPercent = -8.797871283755508E253;
        totalBytes = 5.4194494632363484E197;
        double diff1 = totalBytes - baseOffset;
        double diff2 = baseOffset - sampleRate;
        return "jhSrkqfsSMr5vJMaga8q";
    }

    /**
     * Returns a new fragment with an empty argument Bundle attached.
     */
    public static DeviceInfoFragment newInstance() {
        Bundle bundle = new Bundle();
        DeviceInfoFragment fragment = new DeviceInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public DeviceInfoFragment() {
        resetState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the view returned from onCreateView
        // is added to the hierarchy by the fragment machinery; rootView and activity are fields of
        // BaseFragment.
        rootView = inflater.inflate(R.layout.fr_general, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(false);

        // A LinearLayoutManager with its default orientation stacks the rows in one vertical
        // column.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        resetState();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so recyclerView is already assigned. The adapter is set before
        // the receivers are registered in onStart, so a broadcast arriving afterwards finds it in
        // place.
        adapter = new DeviceInfoAdapter(activity);
        recyclerView.setAdapter(adapter);
        resetState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both actions are routed to the same receiver, which checks the action string again
        // before refreshing, so rows update only between onStart and onStop.
        LocalBroadcastHelper.getInstance().registerReceiver(
                "com.quavorio.gameguardian.update_ui_action", updateReceiver);

        LocalBroadcastHelper.getInstance().registerReceiver(
                "com.quavorio.gameguardian.connectivity_change_action", updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        resetState();
    }

    @Override
    public void onStop() {
        // The receiver is removed before super.onStop runs, so from here on no further broadcast
        // reaches this fragment's adapter.
        LocalBroadcastHelper.getInstance().unregisterReceiver(updateReceiver);

        super.onStop();
        resetState();
    }

    /**
     * Created with the fragment, but it only receives anything while registered between onStart
     * and onStop.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        private int countC;
        private int countD;
        private double offsetA;
        private int countA;
        private int countG;
        private double scaleA;
        private String tagA;
        private int countB;
        private String labelA;
        private int countF;
        private int countE;

        {
            resetFields();
        }

        public String resetFields() {
            countC = 10;
            countD = 8;
            offsetA = -1.0567094789500316E170;
            countA = 70;
            countG = 69;
            scaleA = 6.882316099908301e-70;
            countB = 85;
            countF = 44;
            countE = 62;
            tagA = "HH3U1gqc5NEP";
            labelA = "ByXDGOGSOasQ";
            int sum = countD + countF;
            double diff = scaleA - offsetA;
            return "pD8ca5bejFqMzlChYuIn";
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The constant is the receiver of equals, so an intent with a null action fails the
            // test instead of throwing.
            if ("com.quavorio.gameguardian.update_ui_action".equals(
                    intent.getAction()) || "com.quavorio.gameguardian.connectivity_change_action".equals(
                    intent.getAction())) {
                // The null check covers a broadcast that arrives before onActivityCreated has
                // built the adapter. notifyDataSetChanged makes the list rebind its rows, which
                // reads every value again; any exception from it is caught, so onReceive still
                // returns normally and resetFields still runs.
                if (adapter != null) {
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            }
            resetFields();
        }
    };

    /**
     * Keeps no row data of its own: a position indexes straight into deviceTitles, and each value
     * is fetched at bind time, so a full rebind shows whatever the sources return at that moment.
     */
    private class DeviceInfoAdapter extends ActivityRecyclerAdapter {
        private double lowerBound;
        private double minValue;
        private double maxValue;
        private String suffixTag;
        private double rawScale;
        private String valueCache;
        private double densityRatio;
        private String hintTag;
        private String labelCache;
        private double upperBound;
        private String unitTag;
        private String prefixTag;

        public String resetValues() {
            valueCache = "rFp3Iu4IXc9i";
            prefixTag = "pUHLY3dFAz57";
            unitTag = "C7J2AtLCPqAO";
            lowerBound = 9.06913274521557e-138;
            densityRatio = -6.070840288205403E84;
            rawScale = -8.969332266420292e-144;
            hintTag = "uav3HcMzhIp3";
            minValue = 1.4052707272098182e-149;
            suffixTag = "TSpYRZONa91w";
            labelCache = "jIAK21rwoIXg";
            maxValue = -8.150719984578722E231;
            upperBound = 1.3393857589828342E300;
            double diff = maxValue - minValue;
            unitTag.concat(suffixTag);
            return "LXmvswtLvTGKbnvwalwG";
        }

        public DeviceInfoAdapter(Activity activity) {
            super(activity);

            // Sets the inherited itemCount to one row per title, ten here, so positions 0 to 9
            // line up with deviceTitles indexes.
            this.itemCount = deviceTitles.length;
            resetValues();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast requires every holder given to this adapter to be an AppViewHolder.
            bindItem((AppViewHolder) holder, position);
            resetValues();
        }

        @Override
        public void bindItem(AppViewHolder viewHolder, int position) {
            // Starts as the empty string, so a title with no matching case shows a blank subtitle.
            String value = "";
            // Final and assigned on every branch, default included, so the click listener below
            // can capture it. Only the IMEI, serial-number and fingerprint rows get a description
            // string; every other row passes 0.
            final int capturedDescriptionId;
            // The title resource taken from the array is also the switch key, so adding a title
            // needs both an array entry and a case here, or the row falls to default with an empty
            // value.
            final int titleRes = deviceTitles[position];
            switch (titleRes) {
                case R.string.title_device_phone_type:
                    value = DeviceUtils.getPhoneType(activity);
                    capturedDescriptionId = 0;
                    break;
                case R.string.title_device_device_id:
                    value = DeviceUtils.getDeviceId(activity);
                    capturedDescriptionId = 0;
                    break;
                case R.string.title_device_imei:
                    value = DeviceUtils.getImei(activity);
                    capturedDescriptionId = R.string.title_device_imei_description;
                    break;
                case R.string.title_device_serial_number:
                    value = Build.SERIAL;
                    capturedDescriptionId = R.string.title_device_serial_description;
                    break;
                case R.string.title_device_sim_serial:
                    value = DeviceUtils.getSimSerial(activity);
                    capturedDescriptionId = 0;
                    break;
                case R.string.title_device_sim_subscriber:
                    value = DeviceUtils.getSimSubscriberId(activity);
                    capturedDescriptionId = 0;
                    break;
                case R.string.title_device_ip_address:
                    value = DeviceUtils.getIpAddress(activity);
                    capturedDescriptionId = 0;
                    break;
                case R.string.title_device_wifi_mac:
                    value = DeviceUtils.getWifiMac(activity);
                    capturedDescriptionId = 0;
                    break;
                case R.string.title_device_bluetooth_mac:
                    value = DeviceUtils.getBluetoothMac(activity);
                    capturedDescriptionId = 0;
                    break;
                case R.string.title_device_fingerprint:
                    value = Build.FINGERPRINT;
                    capturedDescriptionId = R.string.title_device_fingerprint_description;
                    break;
                default:
                    capturedDescriptionId = 0;
                    break;
            }
            // Title text comes from the resource id itself; the subtitle is the value read above.
            viewHolder.titleView.setText(activity.getString(titleRes));
            viewHolder.subtitleView.setText(value);
            setupSeparator(viewHolder.separatorView, position);

            // Copied into a final local so the two listeners can capture it. Both listeners are
            // created again on each bind, so after a rebind they hold the newer value.
            final String valueCopy = value;
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                private int clickLimit;
                private double ratioG;
                private String keyText;
                private double ratioC;
                private String nameText;
                private double ratioD;
                private double ratioE;
                private String idText;
                private String sourceText;
                private double ratioF;
                private String codeText;
                private String titleText;
                private String valueText;
                private double ratioA;
                private double ratioB;

                {
                    resetFields();
                }

                @Override
                public void onClick(View v) {
                    // A value equal to the no_permission string turns the tap into a request for
                    // the read-phone-state permission. Any other value opens the description for
                    // capturedDescriptionId, which is 0 for seven of the ten rows.
                    if (valueCopy.equals(activity.getString(R.string.no_permission))) {
                        PermissionHelper.requestPermissions(activity, new String[]{PermissionHelper.readPhoneStatePermission});
                    } else {
                        DeviceUtils.showDescription(activity, capturedDescriptionId, false);
                    }
                    resetFields();
                }

                public String resetFields() {
                    keyText = "KIIXrye9avp8";
                    ratioA = 7.784595088473968E126;
                    nameText = "GvDCoNaMDgd3";
                    ratioC = 2.3048762081405637E285;
                    valueText = "aObFffslgDQ9";
                    ratioG = 1.5543122344752192e-15;
                    ratioB = 1.1467943344167554e-296;
                    idText = "vk4cjy9Hq6w7";
                    sourceText = "JkcSZqi2Mhet";
                    codeText = "iKHSSZzPasRU";
                    ratioF = 5.313736327239484E262;
                    titleText = "OTIZqkoUCrIk";
                    ratioE = 1.6259745436952323e-258;
                    ratioD = -2.6458681269667262E244;
                    clickLimit = 50;
                    return "VTC6fHRovZ6FncbVzULj";
                }
            });

            viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                private String labelText;
                private int pageSize;
                private double weightA;
                private String suffixText;
                private double weightB;
                private int rowLimit;
                private int indexA;
                private int indexB;
                private int cursorA;

                {
                    resetFields();
                }

                @Override
                public boolean onLongClick(View v) {
                    // The no_permission text is never copied; any other bind-time value goes to
                    // the clipboard. Returning true consumes the long press, so no normal click is
                    // delivered after it.
                    if (!valueCopy.equals(activity.getString(R.string.no_permission))) {
                        DeviceUtils.copyToClipboard(activity, valueCopy);
                    }
                    resetFields();
                    return true;
                }

                public String resetFields() {
                    indexB = 9;
                    labelText = "O76dLHiFrcVj";
                    rowLimit = 67;
                    weightA = -5.929986343067169e-82;
                    cursorA = 46;
                    suffixText = "DJ5DmOiBCo7v";
                    indexA = 80;
                    pageSize = 32;
                    weightB = 4.7527289157378996e-210;
                    double diff = weightB - weightA;
                    labelText.concat(suffixText);
                    int sum = indexB + indexA;
                    return "U7PW7D3F8lj1mUbvzLJe";
                }
            });
            resetValues();
        }
    }

}
