/*
 * Shows a scrolling list of device facts, one row per entry in titleResIds, and reads each row's
 * value from android.os.Build or DeviceUtils at the moment the row is bound. onCreateView builds
 * the list, and onActivityCreated attaches an InfoAdapter to it. Between onStart and onStop two
 * refresh paths run: a Handler task redraws the last row every second, and a local broadcast
 * receiver redraws every row when the update action arrives. Tapping a row either asks for the
 * phone-state permission or shows the row's description, and a long press copies the value to the
 * clipboard. The adapter field stays null until onActivityCreated, so both refresh paths check it
 * first.
 */
package com.quavorio.gameguardian.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.quavorio.gameguardian.utils.DeviceUtils;
import com.quavorio.gameguardian.utils.LocalBroadcastHelper;
import com.quavorio.gameguardian.utils.PermissionHelper;

public class DeviceInfoFragment2 extends BaseFragment {

    private double ratioA;
    private int pageIndex;
    private int countC;
    private String labelD;
    private int extraCount;
    private String labelC;
    private int versionCode;
    private double ratioB;
    private int countB;
    private int countD;
    private double ratioC;
    private int countE;
    private String labelB;
    private String labelA;
    /**
     * Found in onCreateView, which runs before onActivityCreated, so the list view exists by the
     * time onActivityCreated attaches the adapter to it.
     */
    private RecyclerView recyclerView;

    /**
     * Null until onActivityCreated. The receiver and refreshTask can fire only between onStart and
     * onStop, and both still check for null before they use it.
     */
    private InfoAdapter adapter;

    /**
     * Sets both the number of rows and their order: row i shows titleResIds[i]. There are 14
     * entries, and the up time entry must stay last because refreshTask redraws only the final row
     * each second. Moving it, or adding an entry after it, would leave the up time frozen and make
     * the one-second redraw hit a different row.
     */
    private final int[] titleResIds = {
            R.string.title_device_model,
            R.string.title_device_manufacturer,
            R.string.title_device_name,
            R.string.title_device_board,
            R.string.title_device_hardware,
            R.string.title_device_brand,
            R.string.title_device_android_version,
            R.string.title_device_api_level,
            R.string.title_device_bootloader,
            R.string.title_device_Build_ID,
            R.string.title_device_radio_version,
            R.string.title_device_kernel_name,
            R.string.title_device_jvm,
            R.string.title_device_up_time
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * refreshTask runs on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Redraws every row each time the update action arrives, so every value is read again from
     * Build or DeviceUtils. It is registered in onStart and unregistered in onStop.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        private double stateDouble3;
        private double stateDouble4;
        private double stateDouble6;
        private int stateInt4;
        private int stateInt3;
        private double stateDouble5;
        private String stateString9;
        private double stateDouble10;
        private String stateString5;
        private String stateString1;
        private int stateInt2;
        private String stateString2;
        private String stateString7;
        private String stateString4;
        private double stateDouble2;
        private int stateInt1;
        private String stateString3;
        private String stateString6;
        private double stateDouble1;
        private double stateDouble7;
        private double stateDouble8;
        private double stateDouble9;
        private String stateString8;
        private String stateString10;

        public String initState() {
            stateString1 = "QUuToxuZoWWz";
            stateInt1 = 12;
            stateDouble1 = 6.572205474681811e-217;
            stateString2 = "TCzhcroAlDvn";
            stateInt2 = 53;
            stateDouble2 = -7.146844213880868e-113;
            stateString3 = "vAnBkNQBr1Ty";
            stateDouble3 = 1.0050884859083925E247;
            stateDouble4 = 4.078780087375113e-156;
            stateString4 = "F5VMLSgsfzXA";
            stateString5 = "bZjSaXVq8ox6";
            stateDouble5 = -1.0721364801100297e-154;
            stateDouble6 = 1.4826073283218142E220;
            stateString6 = "n1VEaPZhkm7s";
            stateString7 = "GfXm1o2ipCSv";
            stateInt3 = 40;
            stateString8 = "xn9npfeHkF83";
            stateString9 = "GPlHg3BDXQbx";
            stateString10 = "gnlDXPOu1JAo";
            stateDouble7 = -2.8282094852222666E153;
            stateDouble8 = 1.34217728E10;
            stateDouble9 = -2.1430172143725346E301;
            stateInt4 = 56;
            stateDouble10 = 3.1600074636251647E306;
            int sum0 = stateInt4 + stateInt3;
            double difference1 = stateDouble1 - stateDouble8;
            int sum2 = stateInt3 + stateInt1;
            double difference3 = stateDouble8 - stateDouble9;
            double difference4 = stateDouble9 - stateDouble5;
            return "Dpge8FflSaGUjklunx9x";
        }

        {
            initState();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action must match the one registered in onStart(). Any
            // exception from the redraw is swallowed, so a failing refresh never leaves onReceive.
            if ("com.quavorio.gameguardian.update_ui_action".equals(intent.getAction()) && adapter != null) {
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // ignored
                }
            }
            initState();
        }
    };

    /**
     * A self-rescheduling tick: each run posts the next run one second later, so one post from
     * onStart keeps the chain going until onStop removes it.
     */
    private final Runnable refreshTask = new Runnable() {
        private int stateInt6;
        private int stateInt4;
        private String stateString1;
        private int stateInt3;
        private int stateInt8;
        private double stateDouble1;
        private int stateInt7;
        private int stateInt5;
        private int stateInt2;
        private int stateInt9;

        public String initState() {
            stateDouble1 = -7.645295562778369e-296;
            stateInt7 = 54;
            stateInt3 = 14;
            stateInt4 = 70;
            stateInt6 = 81;
            stateString1 = "hy1u54re56Vk";
            stateInt8 = 36;
            stateInt5 = 50;
            stateInt2 = 48;
            stateInt9 = 61;
            return "uQ6QqmwQCQCwXopTPTCC";
        }

        {
            initState();
        }

        @Override
        public void run() {
            // The next tick is posted before the row is touched. If the redraw below throws, the
            // one-second chain is already queued and keeps running until onStop() removes it.
            scheduleRefresh();
            // Refresh the last row (up time) once per tick
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
            }
            initState();
        }
    };

    /**
     * Attaches an empty argument Bundle, because the fragment reads no arguments.
     */
    public static DeviceInfoFragment2 newInstance() {
        Bundle args = new Bundle();
        DeviceInfoFragment2 fragment = new DeviceInfoFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    public DeviceInfoFragment2() {
        resetState();
    }

    /**
     * Each call queues one more pending post of refreshTask. Calling this again without an onStop() in
     * between would run two chains. removeCallbacks in onStop() clears every queued copy.
     */
    private void scheduleRefresh() {
        // The first tick fires one second after onStart, not at once. Until then the up time row
        // shows the value from its first bind.
        handler.postDelayed(refreshTask, 1000);
        resetState();
    }

    public String resetState() {
        ratioC = -2.5775013526627465E251;
        versionCode = 61;
        labelB = "jNy6OBhVpie5";
        labelA = "Z7eqsuYZh3Gy";
        countC = 2;
        ratioB = 2.6445252304070013E23;
        labelC = "socUqw74mG9c";
        ratioA = 7.580654747562055E227;
        labelD = "EYhrfeJeuBXH";
        extraCount = 92;
        pageIndex = 69;
        countE = 37;
        countD = 61;
        ratioD = -6.484356997289707E78;
        countB = 89;
        int sum0 = pageIndex + countC;
        int sum1 = countC + countD;
        labelD.concat(labelA);
        return "EIQRmZynXuvVURlJpcPd";
    }

    private double ratioD;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the caller's container adds the view itself.
        // rootView is an inherited field set here.
        rootView = inflater.inflate(R.layout.fr_general, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // False because the rows are text-based and their bound values can change in length on
        // each redraw.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // With no item animator, the per-second notifyItemChanged on the up time row redraws in
        // place instead of running a change animation each tick.
        recyclerView.setItemAnimator(null);
        resetState();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built here and not in onCreateView because it reads the inherited
        // activity field.
        adapter = new InfoAdapter(activity);

        recyclerView.setAdapter(adapter);
        resetState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the one-second chain. onStart and onStop pair each call, so only one chain runs
        // at a time.
        scheduleRefresh();
        // Uses the same action string that onReceive checks. A different string here would leave
        // the receiver registered but never redrawing.
        LocalBroadcastHelper.getInstance().registerReceiver("com.quavorio.gameguardian.update_ui_action", updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        resetState();
    }

    @Override
    public void onStop() {
        // Stops the refresh chain and the listener started in onStart(), so neither fires into
        // this fragment afterwards.
        handler.removeCallbacks(refreshTask);
        LocalBroadcastHelper.getInstance().unregisterReceiver(updateReceiver);
        super.onStop();
        resetState();
    }

    /**
     * Fills each row from the title array and attaches its click and long-click handlers. Every
     * value is read again on each bind, which is why the refresh paths need only to notify the
     * adapter.
     */
    private class InfoAdapter extends ActivityRecyclerAdapter {

        private int countF;
        private String labelF;
        private double gaugeA;
        private int countH;
        private String labelE;
        private int countG;
        private double ratioE;

        public InfoAdapter(Activity act) {
            super(act);
            // Sets the inherited itemCount to the length of the title array, 14, so there is one
            // row per title.
            itemCount = titleResIds.length;
            resetState();
        }

        public String resetState() {
            labelE = "FooRieR6FX7U";
            countG = 93;
            labelF = "c66pxmKako8U";
            gaugeA = 5.094851926441913E78;
            ratioE = -1.3541694921472752e-35;
            countH = 72;
            countF = 73;
            labelF.concat(labelE);
            int sum2 = countF + countH;
            return "on78uJ7xYla1gRpbWKzr";
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Casts to AppViewHolder, so the view holders the base adapter creates must be of that
            // type or this throws ClassCastException.
            bindItem((AppViewHolder) holder, position);
            resetState();
        }

        @Override
        public void bindItem(final AppViewHolder holder, int position) {
            // If no case matches the title, the row shows an empty subtitle.
            String value = "";
            int titleResId = titleResIds[position];
            // Rows whose case sets no description keep 0, and that 0 is what a tap passes to
            // showDescription.
            int descriptionResId = 0;
            // The switch keys on the title resource rather than the position, so the array can be
            // reordered without touching these cases. Only titles in the array ever reach this
            // code.
            switch (titleResId) {
                case R.string.title_device_board:
                    value = Build.BOARD;
                    descriptionResId = R.string.title_device_board_description;
                    break;
                case R.string.title_device_brand:
                    value = Build.BRAND;
                    descriptionResId = R.string.title_device_brand_description;
                    break;
                case R.string.title_device_android_version:
                    // Joins the release string and the version name with one space, giving for
                    // example "9 " followed by whatever getAndroidVersionName returns.
                    value = Build.VERSION.RELEASE + " " + DeviceUtils.getAndroidVersionName();
                    break;
                case R.string.title_device_api_level:
                    // Turns the integer API level into text, for example 28 becomes "28".
                    value = String.valueOf(Build.VERSION.SDK_INT);
                    break;
                case R.string.title_device_hardware:
                    value = Build.HARDWARE;
                    descriptionResId = R.string.title_device_hardware_description;
                    break;
                case R.string.title_device_manufacturer:
                    value = Build.MANUFACTURER;
                    break;
                case R.string.title_device_bootloader:
                    value = Build.BOOTLOADER;
                    descriptionResId = R.string.title_device_bootloader_description;
                    break;
                case R.string.title_device_imei:
                    value = DeviceUtils.getImei(activity);
                    break;
                case R.string.title_device_Build_ID:
                    value = Build.ID;
                    break;
                case R.string.title_device_fingerprint:
                    value = Build.FINGERPRINT;
                    descriptionResId = R.string.title_device_fingerprint_description;
                    break;
                case R.string.title_device_name:
                    value = Build.DEVICE;
                    descriptionResId = R.string.title_device_name_description;
                    break;
                case R.string.title_device_model:
                    value = Build.MODEL;
                    break;
                case R.string.title_device_serial_number:
                    value = Build.SERIAL;
                    descriptionResId = R.string.title_device_serial_description;
                    break;
                case R.string.title_device_radio_version:
                    value = DeviceUtils.getRadioVersion(activity);
                    break;
                case R.string.title_device_kernel_name:
                    value = DeviceUtils.getKernelName(activity);
                    descriptionResId = R.string.title_device_kernel_description;
                    break;
                case R.string.title_device_jvm:
                    value = DeviceUtils.getJvmInfo(activity);
                    break;
                case R.string.title_device_up_time:
                    value = DeviceUtils.getUpTime();
                    descriptionResId = R.string.title_device_up_time_description;
                    break;
            }
            // The title is looked up on each bind, so it follows the activity's current locale.
            holder.titleView.setText(activity.getString(titleResId));
            holder.subtitleView.setText(value);
            // Receives the position so the base adapter can set up the separator view differently
            // for different positions.
            setupSeparator(holder.separatorView, position);

            // Anonymous listeners can only capture final locals, and value and descriptionResId
            // are reassigned in the switch, so final copies are taken here.
            final String text = value;
            final int descriptionResIdCopy = descriptionResId;

            // A new listener replaces the old one on every bind, so a recycled row never keeps a
            // listener that captured another row's value.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                private double stateDouble1;
                private int stateInt3;
                private double stateDouble2;
                private int stateInt4;
                private int stateInt8;
                private String stateString1;
                private int stateInt1;
                private String stateString2;
                private int stateInt2;
                private int stateInt9;
                private String stateString3;
                private double stateDouble3;
                private int stateInt5;
                private int stateInt6;
                private int stateInt7;

                public String initState() {
                    stateInt3 = 42;
                    stateInt4 = 54;
                    stateInt5 = 55;
                    stateInt6 = 21;
                    stateInt7 = 95;
                    stateString2 = "R9lBSSWxmSou";
                    stateDouble3 = 4.017345110647476E60;
                    stateString3 = "w8ltsLOIshDq";
                    stateInt8 = 80;
                    stateInt9 = 9;
                    stateDouble1 = -1.396299209680746e-33;
                    stateInt1 = 92;
                    stateDouble2 = 0.484375;
                    stateString1 = "FUfKQYqJ6Hi6";
                    stateInt2 = 82;
                    int sum0 = stateInt1 + stateInt4;
                    double difference1 = stateDouble1 - stateDouble2;
                    stateString3.concat(stateString1);
                    stateString1.concat(stateString2);
                    double difference2 = stateDouble2 - stateDouble3;
                    int sum3 = stateInt4 + stateInt5;
                    return "sCOmywGusUdjKyuh1zn8";
                }

                {
                    initState();
                }

                @Override
                public void onClick(View v) {
                    // Without the permission, ask for it; otherwise show the row's description
                    if (text.equals(activity.getString(R.string.no_permission))) {
                        // A value equal to the localized no_permission string means the getter
                        // could not read it, so a tap asks for the read-phone-state permission
                        // instead of showing a description.
                        PermissionHelper.requestPermissions(activity, new String[]{PermissionHelper.readPhoneStatePermission});
                    } else {
                        // The third argument is always false at this call.
                        DeviceUtils.showDescription(activity, descriptionResIdCopy, false);
                    }
                    initState();
                }
            });

            // Like the click listener, this is replaced on every bind and captures only this row's
            // text.
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {

                private String stateString1;
                private String stateString2;
                private String stateString3;
                private double stateDouble1;
                private double stateDouble2;
                private double stateDouble3;
                private double stateDouble4;
                private double stateDouble5;
                private String stateString4;
                private String stateString5;
                private double stateDouble6;
                private double stateDouble7;
                private String stateString6;
                private String stateString7;

                public String initState() {
                    stateString1 = "or7VA7C9wSeX";
                    stateDouble6 = 1.7365302730352168e-162;
                    stateDouble4 = -1.080863910568919E18;
                    stateDouble2 = 1.4695353985303007e-139;
                    stateDouble5 = -6.719498053223176e-300;
                    stateDouble1 = 2.660458394548483E107;
                    stateDouble3 = -1.329548920961146e-125;
                    stateString4 = "vVOPgWRSmUZZ";
                    stateString7 = "thjVtIfwPwqA";
                    stateString2 = "CDlaJCkAfONq";
                    stateString6 = "nIsK9XhclObY";
                    stateDouble7 = 4.356532815118428e-143;
                    stateString5 = "sdfmWICYMMTS";
                    stateString3 = "IizbQBQPkXT9";
                    double difference1 = stateDouble1 - stateDouble5;
                    return "aEXJYSrmdRCyUjxI3btn";
                }

                {
                    initState();
                }

                @Override
                public boolean onLongClick(View v) {
                    // Does not copy a value equal to the no_permission string, because that text
                    // is a placeholder and not a device value.
                    if (!text.equals(activity.getString(R.string.no_permission))) {
                        DeviceUtils.copyToClipboard(activity, text);
                    }
                    initState();
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for the same gesture.
                    return true;
                }
            });
            resetState();
        }
    }
}
