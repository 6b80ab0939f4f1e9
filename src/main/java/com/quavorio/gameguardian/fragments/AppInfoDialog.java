/*
 * Shows one installed app's details in a dialog, using an AppInfo passed in through the fragment
 * arguments. onCreate restores that AppInfo and gets the PackageManager. onCreateDialog inflates
 * and binds the rows through createView and adds buttons for app settings, the store page and
 * sending the APK. onActivityCreated then fills the rows it can take straight from AppInfo and
 * starts background work for the installer, the size, and the permission, service and activity
 * lists. Every row is written through setLabeledText, which puts the row's hint in bold as its
 * label, so each row view is expected to carry a hint in the layout.
 */
package com.quavorio.gameguardian.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.model.AppInfo;
import com.quavorio.gameguardian.model.AppSize;
import com.quavorio.gameguardian.utils.AppSizeCalculator;
import com.quavorio.gameguardian.utils.AppUtils;
import com.quavorio.gameguardian.utils.BaseAsyncTask;
import com.quavorio.gameguardian.utils.ImageLoader;
import com.quavorio.gameguardian.utils.IntentUtils;

public class AppInfoDialog extends BaseFragment {

    /**
     * Set in onCreate from the arguments. loadAppSize later stores the computed size on this
     * object, so the next pass through loadAppSize formats the size instead of calculating it
     * again.
     */
    private AppInfo appInfo;
    /**
     * Taken from the activity in onCreate and used by every lookup in this class, including the
     * ones run inside background tasks.
     */
    private PackageManager packageManager;

    private ImageView iconView;
    private TextView titleView;
    private TextView packageNameView;
    private TextView versionView;
    private TextView sizeView;
    private TextView installerView;
    private TextView firstInstallView;
    private TextView lastUpdateView;
    private TextView targetSdkView;
    private TextView minSdkView;
    private TextView permissionsView;
    private TextView servicesView;
    private TextView activitiesView;

    private String unusedString1;
    private String unusedString2;
    private String unusedString3;
    private String unusedString4;

    private double unusedDouble1;
    private double unusedDouble2;
    private double unusedDouble3;
    private double unusedDouble4;

    private int unusedInt1;
    private int unusedInt2;
    private int unusedInt3;
    private int unusedInt4;

    public AppInfoDialog() {
        initDefaults();
    }

    /**
     * Inflates the layout and binds every row view. The view fields stay null until this runs, and
     * onActivityCreated() reads them.
     */
    private View createView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.fr_app_info, null);

        iconView = (ImageView) contentView.findViewById(R.id.icon_image);
        titleView = (TextView) contentView.findViewById(R.id.title);
        packageNameView = (TextView) contentView.findViewById(R.id.package_name);
        versionView = (TextView) contentView.findViewById(R.id.version);
        sizeView = (TextView) contentView.findViewById(R.id.size);
        installerView = (TextView) contentView.findViewById(R.id.installerText);
        firstInstallView = (TextView) contentView.findViewById(R.id.firstInstallDataText);
        lastUpdateView = (TextView) contentView.findViewById(R.id.lastUpdateDateText);
        targetSdkView = (TextView) contentView.findViewById(R.id.targetSdkText);
        minSdkView = (TextView) contentView.findViewById(R.id.minSdkText);
        permissionsView = (TextView) contentView.findViewById(R.id.permissionsText);
        servicesView = (TextView) contentView.findViewById(R.id.servicesText);
        activitiesView = (TextView) contentView.findViewById(R.id.activitiesText);
        initDefaults();
        return contentView;
    }

    /**
     * Resolves the installer label in a task. doInBackground stores the result of
     * getInstallerName() in the task's own field, and onTaskFinished writes that field to
     * installerView. The write sits inside a try, so an exception while setting the row does not
     * leave the callback.
     */
    private void loadInstallerName() {
        new BaseAsyncTask() {
            private double unusedDouble1;
            private int unusedInt1;
            private int unusedInt2;
            // Carries the result from doInBackground to onTaskFinished. If the value is empty, the
            // row shows the not-found text.
            String installerName;
            private String unusedString1;
            private int unusedInt3;

            {
                initDefaults();
            }

            @Override
            protected void onTaskFinished() {
                super.onTaskFinished();

                try {
                    setLabeledText(installerView, installerName);
                } catch (Exception e) {
                }
                initDefaults();
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                // getInstallerName catches its own lookup failures. It returns one of four things:
                // the side-load text, an app label, a raw package name, or the localized unknown
                // text.
                installerName = getInstallerName();
                initDefaults();
                return null;
            }

            public String initDefaults() {
                unusedDouble1 = 1.809632932003464e-108;
                unusedInt3 = 65;
                unusedString1 = "KqE7MdQCXcdD";
                unusedInt2 = 74;
                unusedInt1 = 80;


                return "O6Vv7pmpGZ8d1nXS3GEZ";
            }
        }.start();
        initDefaults();
    }

    /**
     * The AppInfo must go under "item_extra", the key onCreate() reads it back from.
     */
    public static AppInfoDialog newInstance(AppInfo appInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("item_extra", appInfo);
        AppInfoDialog fragment = new AppInfoDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the row text as the view's hint in bold, followed by one or more values. Example: the
     * hint "Version:" with the single value "2.1 (42)" gives "Version: 2.1 (42)" with the label in
     * bold. The same hint with the values "a" and "b" gives the label followed by "\n- a\n- b".
     */
    private void setLabeledText(TextView textView, String... text) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        SpannableString hintValue = new SpannableString(textView.getHint());
        hintValue.setSpan(new StyleSpan(Typeface.BOLD), 0, hintValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.append(hintValue);
        // The not-found text is used when there is no array, when the array is empty, or when its
        // first value is empty. Later values are not checked in that case, so {"", "x"} still
        // reads as not found.
        if (text == null || text.length == 0 || TextUtils.isEmpty(text[0])) {
            style.append(" ").append(activity.getString(R.string.not_found));
        } else if (text.length == 1) {
            style
                    .append(" ")
                    .append(text[0]);
        } else {
            // Several values become a dash list with one value per line. Empty entries are
            // dropped, so {"a", null, "c"} lists only a and c under the label.
            for (String value : text) {
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                style.append("\n- ").append(value);
            }
        }
        textView.setText(style);
        initDefaults();
    }

    /**
     * Fetches the package again with the permission, service and activity flags, because
     * PackageInfo only fills those arrays when they are requested. The three lists are shown when
     * the task ends. The arrays live in the task's fields so that both task methods can see them.
     */
    private void loadPackageInfo() {
        new BaseAsyncTask() {
            PackageInfo packageInfo;
            String[] permissions, services, activities;

            {
                initDefaults();
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    // If this lookup throws, for example because the package is no longer
                    // installed, all three arrays stay null and each of the three rows shows the
                    // not-found text.
                    packageInfo = packageManager.getPackageInfo(appInfo.packageName,
                            PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES | PackageManager.GET_ACTIVITIES);
                    // These helpers run only when getPackageInfo returned. Each helper handles a
                    // null argument or a null array itself.
                    permissions = getRequestedPermissions(packageInfo);
                    services = getServiceNames(packageInfo);
                    activities = getActivityNames(packageInfo);
                } catch (Exception e) {
                }
                initDefaults();
                return null;
            }

            @Override
            protected void onTaskFinished() {
                super.onTaskFinished();
                try {
                    // The three rows are written in this order inside one try, so an exception on
                    // one row skips the rows after it.
                    setLabeledText(permissionsView, permissions);
                    setLabeledText(servicesView, services);
                    setLabeledText(activitiesView, activities);
                } catch (Exception e) {
                }
                initDefaults();
            }

            public String initDefaults() {
                unusedString9 = "oqa9xb7fDPzA";
                unusedInt1 = 13;
                unusedString5 = "iGS7hjZbx3di";
                unusedDouble3 = 6.906038044252346E190;
                unusedString11 = "nbrEefA9IWpf";
                unusedString6 = "WMo73K9GYFW9";
                unusedString8 = "tAlQhlI8M4VW";
                unusedDouble5 = 3.385423730368188e-36;
                unusedString1 = "GeK9ztboGin8";
                unusedDouble6 = 3.552713678800501e-14;
                unusedInt2 = 96;
                unusedString10 = "y11ZKAmrkLWW";
                unusedDouble4 = -1.763544116774422E181;
                unusedDouble9 = -1.3583518618240069e-70;
                unusedDouble8 = -1.316984921763987E178;
                unusedDouble10 = 1.210184973390412e-122;
                unusedString7 = "aLWxrR8lT1P8";
                unusedString4 = "eRAtIufsFQuM";
                unusedDouble7 = -8.23808064273723e-245;
                unusedInt3 = 46;
                unusedDouble2 = -9.095983544939287e-113;
                unusedDouble1 = -1.634255248509438e-130;
                unusedString2 = "MPDFGjDWahDc";

                double tempD = unusedDouble6 - unusedDouble7;
                double tempD2 = unusedDouble7 - unusedDouble5;


                return "mAquZxJm1mTrVC7BO2Ge";
            }

            private double unusedDouble1;
            private double unusedDouble2;
            private double unusedDouble3;
            private double unusedDouble4;
            private double unusedDouble5;
            private double unusedDouble6;
            private double unusedDouble7;
            private double unusedDouble8;
            private double unusedDouble9;
            private double unusedDouble10;

            private String unusedString1;
            private String unusedString2;
            private String unusedString4;
            private String unusedString5;
            private String unusedString6;
            private String unusedString7;
            private String unusedString8;
            private String unusedString9;
            private String unusedString10;
            private String unusedString11;

            private int unusedInt1;
            private int unusedInt2;
            private int unusedInt3;
        }.start();
        initDefaults();
    }

    /**
     * Works in two passes. If no size is stored yet, it asks AppSizeCalculator for one and returns
     * at once. The callback stores the result on appInfo and calls this method again, and that
     * call takes the formatting branch. If appInfo is null, nothing happens.
     */
    private void loadAppSize() {
        if (appInfo != null) {
            if (appInfo.getSize() == null) {
                AppSizeCalculator.calculateAppSize(activity, appInfo.packageName, new AppSizeCalculator.SizeCallback() {

                    {
                        initDefaults();
                    }

                    @Override
                    public void onSizeCalculated(final String packageName, final AppSize appSize) {
                        try {
                            appInfo.setSize(appSize);
                            // Calling the method again lets the second pass format the size just
                            // stored. Any exception from either step is printed and not rethrown.
                            loadAppSize();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        initDefaults();
                    }

                    public String initDefaults() {
                        unusedDouble4 = -1.6467369753123103E251;
                        unusedDouble6 = -1.4678967480534469e-294;
                        unusedString9 = "IjcjlvGRP7gY";
                        unusedDouble2 = -4.5569512622227484e-305;
                        unusedString3 = "vlCLOyMFWvBM";
                        unusedDouble1 = -1.3407807929942597E154;
                        unusedDouble9 = 1.1085631379473267e-179;
                        unusedString7 = "fATiDE4izY9p";
                        unusedInt4 = 66;
                        unusedInt2 = 51;
                        unusedString8 = "NjKUFXVqOs3P";
                        unusedInt5 = 59;
                        unusedString6 = "W1klluZRBfEf";
                        unusedInt1 = 90;
                        unusedDouble5 = 1.4307569652211576E213;
                        unusedDouble3 = -2.9536895931546043E208;
                        unusedString5 = "Xd6LCvmoYwrK";
                        unusedDouble7 = 4.147627113458436e-129;
                        unusedString4 = "TB72QUqSyEwk";
                        unusedInt3 = 28;
                        unusedString2 = "kryZ1IToLEsQ";
                        unusedString1 = "m9WFW7W2Ofhy";
                        unusedInt6 = 39;
                        unusedDouble8 = 1.8689886564307963E96;

                        double tempD2 = unusedDouble5 - unusedDouble9;
                        unusedString2.concat(unusedString5);
                        int tempI2 = unusedInt4 + unusedInt5;
                        double tempD3 = unusedDouble9 - unusedDouble4;


                        return "OtO5bhViPXdRFkhWFmEN";
                    }

                    private double unusedDouble1;
                    private double unusedDouble2;
                    private double unusedDouble3;
                    private double unusedDouble4;
                    private double unusedDouble5;
                    private double unusedDouble6;
                    private double unusedDouble7;
                    private double unusedDouble8;
                    private double unusedDouble9;

                    private String unusedString1;
                    private String unusedString2;
                    private String unusedString3;
                    private String unusedString4;
                    private String unusedString5;
                    private String unusedString6;
                    private String unusedString7;
                    private String unusedString8;
                    private String unusedString9;

                    private int unusedInt1;
                    private int unusedInt2;
                    private int unusedInt3;
                    private int unusedInt4;
                    private int unusedInt5;
                    private int unusedInt6;
                });
            } else {
                // Each line is a localized label, then " = ", then the byte count turned into a
                // readable size by Formatter.formatFileSize, following the device's locale.
                String appValue = activity.getString(R.string.application) + " = "
                        + Formatter.formatFileSize(activity, appInfo.getSize().appBytes);
                String dataValue = activity.getString(R.string.data) + " = "
                        + Formatter.formatFileSize(activity, appInfo.getSize().dataBytes);
                String cacheValue = activity.getString(R.string.cache) + " = "
                        + Formatter.formatFileSize(activity, appInfo.getSize().cacheBytes);
                String sizeValue = activity.getString(R.string.total) + " = "
                        + Formatter.formatFileSize(activity, appInfo.getSize().totalBytes);

                // The list order is application, data, total, cache, so the total comes before
                // cache. When data and cache are both zero, only the application line is shown, as
                // a single value on the label's line, and the total is left out.
                if (appInfo.getSize().dataBytes > 0 || appInfo.getSize().cacheBytes > 0) {
                    setLabeledText(sizeView, appValue, dataValue, sizeValue, cacheValue);
                } else {
                    setLabeledText(sizeView, appValue);
                }
            }
        }
        initDefaults();
    }

    /**
     * Copies the class name of each declared service. Returns null when there is no PackageInfo or
     * no services array, and an empty array when there are zero services. setLabeledText shows
     * both cases as not found.
     */
    private String[] getServiceNames(PackageInfo packageInfo) {
        String[] serviceNames = null;

        if (packageInfo != null && packageInfo.services != null) {
            ServiceInfo[] services = packageInfo.services;
            serviceNames = new String[services.length];
            for (int i = 0; i < services.length; i++) {
                serviceNames[i] = services[i].name;
            }
        }
        initDefaults();
        return serviceNames;
    }

    /**
     * Returns the requested-permission array from PackageInfo as it is, or null when there is no
     * PackageInfo. A null array becomes the not-found text in the row.
     */
    private String[] getRequestedPermissions(PackageInfo packageInfo) {
        String[] permissions = null;
        if (packageInfo != null) {
            permissions = packageInfo.requestedPermissions;
        }
        initDefaults();
        return permissions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one newInstance writes. If the fragment was created without
        // arguments, getArguments() returns null and this line throws.
        appInfo = getArguments().getParcelable("item_extra");
        packageManager = activity.getPackageManager();
        initDefaults();
    }

    /**
     * Follows the same pattern as getServiceNames, but over the declared activities: null when
     * there is nothing to read, and one class name per entry otherwise.
     */
    public String[] getActivityNames(PackageInfo packageInfo) {
        String[] activityNames = null;

        if (packageInfo != null && packageInfo.activities != null) {
            ActivityInfo[] activities = packageInfo.activities;
            activityNames = new String[activities.length];

            for (int i = 0; i < activities.length; i++) {
                activityNames[i] = activities[i].name;
            }
        }
        initDefaults();
        return activityNames;
    }

    /**
     * Works out who installed the app. A null or empty installer package gives "Side load".
     * Otherwise the installer's package name is turned into that app's label, and if that second
     * lookup throws, the raw package name is kept. If asking for the installer itself throws, the
     * localized unknown text is used.
     */
    private String getInstallerName() {
        String installerName;
        try {
            installerName = packageManager.getInstallerPackageName(appInfo.packageName);
            if (TextUtils.isEmpty(installerName)) {
                installerName = "Side load";
            } else {
                try {
                    installerName = packageManager.getApplicationInfo(installerName, 0).loadLabel(packageManager).toString();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            installerName = activity.getString(R.string.unknown_word);
        }
        initDefaults();
        return installerName;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No title is set on the builder; the icon and title are rows inside the inflated layout.
        // Calling createView here binds the row fields as part of building the dialog. Each of the
        // three buttons acts on appInfo.packageName.
        android.support.v7.app.AlertDialog dialog = AppUtils.DialogUtils.createDialogBuilder(activity)
                .setView(createView())
                .setNeutralButton(R.string.settings_title, new DialogInterface.OnClickListener() {

                    {
                        initDefaults();
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the package name to IntentUtils.openAppSettings. An AlertDialog
                        // button closes the dialog after its listener runs.
                        IntentUtils.openAppSettings(activity, appInfo.packageName);
                        initDefaults();
                    }

                    public String initDefaults() {
                        unusedString6 = "nPR7RBafyk7H";
                        unusedString4 = "alv3xfrv3EHb";
                        unusedDouble5 = 4.419068100235502E185;
                        unusedDouble4 = 2.077841252462644E23;
                        unusedDouble7 = -1.0403239799147442e-41;
                        unusedString5 = "l8WmsENZVfbX";
                        unusedDouble8 = 3.7330544740128755e-300;
                        unusedString2 = "lc4EsSFzNUMQ";
                        unusedDouble3 = 1.2792650512565644E214;
                        unusedDouble9 = -1.3906711615670009e-307;
                        unusedString7 = "Wu6dwqqxX7hX";
                        unusedString1 = "DfCMWKrMSPSe";
                        unusedString9 = "cHAno494kfEd";
                        unusedDouble1 = -2.725752236928249e-268;
                        unusedString8 = "TONZv1hY31BW";
                        unusedDouble6 = 3.3409558876152446e-51;
                        unusedDouble2 = 1.713043478566406E287;
                        unusedString3 = "EbEFPmP5Btlt";

                        double tempD = unusedDouble4 - unusedDouble7;
                        unusedString7.concat(unusedString2);
                        double tempD2 = unusedDouble7 - unusedDouble6;
                        unusedString2.concat(unusedString8);


                        return "ZX4AtouNu2LT63Vo8NbN";
                    }

                    private double unusedDouble1;
                    private double unusedDouble2;
                    private double unusedDouble3;
                    private double unusedDouble4;
                    private double unusedDouble5;
                    private double unusedDouble6;
                    private double unusedDouble7;
                    private double unusedDouble8;
                    private double unusedDouble9;

                    private String unusedString1;
                    private String unusedString2;
                    private String unusedString3;
                    private String unusedString4;
                    private String unusedString5;
                    private String unusedString6;
                    private String unusedString7;
                    private String unusedString8;
                    private String unusedString9;
                })
                .setNegativeButton(R.string.market, new DialogInterface.OnClickListener() {

                    {
                        initDefaults();
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the package name to IntentUtils.openInMarket.
                        IntentUtils.openInMarket(activity, appInfo.packageName);
                        initDefaults();
                    }

                    public String initDefaults() {
                        unusedString4 = "reDHnXl2g9HC";
                        unusedString1 = "BlZAs2uZnMhl";
                        unusedString5 = "qgJA7rtcYNk5";
                        unusedInt3 = 96;
                        unusedDouble4 = 1.0590052345155816E220;
                        unusedDouble2 = 8.838159243424447E60;
                        unusedInt4 = 72;
                        unusedString3 = "MWYfPIOZCEUZ";
                        unusedDouble5 = 3.256553024340014E54;
                        unusedInt1 = 58;
                        unusedInt2 = 76;
                        unusedDouble3 = -1.4776332484674154e-287;
                        unusedString2 = "eByQJ58lsSfr";
                        unusedDouble1 = 4.078315292499078e-56;
                        unusedInt5 = 14;

                        double tempD = unusedDouble2 - unusedDouble1;
                        unusedString2.concat(unusedString4);
                        int tempI = unusedInt1 + unusedInt4;
                        unusedString4.concat(unusedString1);
                        double tempD2 = unusedDouble1 - unusedDouble3;
                        int tempI2 = unusedInt4 + unusedInt3;


                        return "Caiw3BB8Ti6CYB7fLTm7";
                    }

                    private double unusedDouble1;
                    private double unusedDouble2;
                    private double unusedDouble3;
                    private double unusedDouble4;
                    private double unusedDouble5;

                    private String unusedString1;
                    private String unusedString2;
                    private String unusedString3;
                    private String unusedString4;
                    private String unusedString5;

                    private int unusedInt1;
                    private int unusedInt2;
                    private int unusedInt3;
                    private int unusedInt4;
                    private int unusedInt5;
                })
                .setPositiveButton(R.string.send_apk, new DialogInterface.OnClickListener() {

                    {
                        initDefaults();
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the package name to IntentUtils.sendApk.
                        IntentUtils.sendApk(activity, appInfo.packageName);
                        initDefaults();
                    }

                    public String initDefaults() {
                        unusedString1 = "RjPktg8TMGVY";
                        unusedDouble1 = -3.651656185530606E259;
                        unusedDouble2 = -2.7951400112437286e-129;
                        unusedString2 = "X4EThAkDvrNT";

                        double tempD = unusedDouble2 - unusedDouble1;
                        unusedString2.concat(unusedString1);


                        return "pn8yXAKABeRQa4yNaBh7";
                    }

                    private double unusedDouble1;
                    private double unusedDouble2;

                    private String unusedString1;
                    private String unusedString2;
                })
                .create();
        // Lets a tap outside the dialog close it as well as the buttons.
        dialog.setCanceledOnTouchOutside(true);
        initDefaults();
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Fills the rows in two stages. First come the rows read directly from appInfo and its
        // packageInfo, then the background lookups, which write their rows when they finish.
        // appInfo.packageInfo and its applicationInfo must be non-null when this runs.
        super.onActivityCreated(savedInstanceState);

        // Set icon and title of the dialog
        ImageLoader.with(packageManager).load(iconView, appInfo.packageName);

        // The title is plain text, not a labeled row.
        titleView.setText(appInfo.label);

        setLabeledText(packageNameView, appInfo.packageName);
        // A versionName of 2.1 with a versionCode of 42 is shown as "2.1 (42)".
        setLabeledText(versionView, appInfo.versionName + " (" + appInfo.versionCode + ")");
        // Concatenating with an empty string turns the int SDK level into text, so 28 becomes
        // "28".
        setLabeledText(targetSdkView, "" + appInfo.packageInfo.applicationInfo.targetSdkVersion);
        // ApplicationInfo.minSdkVersion exists only from API 24, so on older devices the row is
        // hidden instead of being filled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setLabeledText(minSdkView, "" + appInfo.packageInfo.applicationInfo.minSdkVersion);
        } else {
            minSdkView.setVisibility(View.GONE);
        }
        // These calls return right away. Until each lookup finishes, its row keeps whatever the
        // layout gives it.
        loadInstallerName();
        loadAppSize();
        // Install and update times are millisecond timestamps from PackageInfo, turned into text
        // by AppUtils.TimeUtils.
        setLabeledText(firstInstallView, AppUtils.TimeUtils.formatDateTime(appInfo.packageInfo.firstInstallTime));
        setLabeledText(lastUpdateView, AppUtils.TimeUtils.formatDateTime(appInfo.packageInfo.lastUpdateTime));
        loadPackageInfo();
        initDefaults();
    }

    public String initDefaults() {
        unusedDouble4 = 2.7578261315509936E218;
        unusedInt4 = 59;
        unusedInt3 = 83;
        unusedDouble3 = 5.8598126955498994E299;
        unusedInt1 = 57;
        unusedInt2 = 28;
        unusedString1 = "POm7CCYBlyRt";
        unusedDouble1 = -1.7996361766747571e-239;
        unusedDouble2 = -8.949657474523425E250;
        unusedString3 = "PLjzj4lMslQf";
        unusedString2 = "DZMJCbkFrUOY";
        unusedString4 = "gelYaxmByJkx";

        unusedString4.concat(unusedString3);
        int tempI1 = unusedInt4 + unusedInt1;
        double tempD2 = unusedDouble3 - unusedDouble4;
        unusedString3.concat(unusedString2);
        double tempD3 = unusedDouble4 - unusedDouble2;


        return "ievDKWG3V22UH7Toc9nh";
    }
}
