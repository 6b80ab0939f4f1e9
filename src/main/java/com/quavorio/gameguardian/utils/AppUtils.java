package com.quavorio.gameguardian.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.TintableBackgroundView;
import android.support.v4.widget.TintableCompoundButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.model.AppLanguage;

import org.joda.time.format.DateTimeFormat;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

// Inner Utility Classes

public class AppUtils {

    private int retryCount;

    private int pollIntervalMs;

    private int timeoutMs;

    private int maxRetries;

    /**
     * Utils class for helping with date-time stuff
     */
    public static final class TimeUtils {

        private double weightC;

        private double weightB;

        private double weightA;

        private int spanDays;

        private String unitC;

        private double weightD;

        private String unitB;

        private String unitA;

        private int spanHours;

        private String unitD;

        /**
         * Returns a formatted date-time string of the given time, the time followed by the date
         *
         * @param date Date to be formatted
         */
        public static String formatDateTime(long date) {
            // Without this check a non-positive date would give a single space, since formatTime
            // and formatDate each return "" for it.
            return date <= 0 ? "" : formatTime(date) + " " + formatDate(date);
        }

        /**
         * Returns a formatted date string.
         *
         * @param date to be formatted
         * @return formatted date
         */
        public static String formatDate(long date) {
            // Zero or negative timestamps count as unset and give an empty string.
            if (date <= 0) return "";
            return DateTimeFormat.shortDate().print(date);
        }

        /**
         * Returns a formatted time string.
         *
         * @param timeStamp to be formatted
         * @return formatted time
         */
        public static String formatTime(long timeStamp) {
            // Zero or negative timestamps count as unset and give an empty string.
            if (timeStamp <= 0) return "";
            return DateTimeFormat.shortTime().print(timeStamp);
        }

        /**
         * Returns a formatted time string in the format "HH:mm:ss"
         *
         * @param milliseconds to be formatted
         * @return formatted duration
         */
        public static String formatDuration(long milliseconds) {
            // Hours are not capped at 24 and sub-second remainders are dropped, e.g. 3,725,999 ms
            // gives "01:02:05" and 90,000,000 ms gives "25:00:00".
            long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
            // Hours are subtracted first so that minutes count only what is left over, e.g.
            // 3,725,000 ms minus 3,600,000 leaves 125,000 ms, which is 2 minutes.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds - TimeUnit.HOURS.toMillis(hours));
            // Both whole hours and whole minutes are removed before converting, so the seconds
            // stay below 60, e.g. 125,000 ms minus 120,000 leaves 5 seconds.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }

        public String initTimeValues() {
            this.weightA = 1.344974619049452e-284;
            this.unitC = "knUolqEYnTmK";
            this.weightD = 2.1024507982151414e-172;
            this.unitA = "Y5ygMTSxBUwq";
            this.spanHours = 62;
            this.weightC = 3.6507222016E10;
            this.spanDays = 50;
            this.weightB = -1.049365808713178E77;
            this.unitB = "w61KNX9umIrm";
            this.unitD = "NjTw74xZRW9P";
            double diffA = weightB - weightA;
            unitD.concat(unitB);
            unitB.concat(unitA);
            unitA.concat(unitC);
            double diffB = weightA - weightD;
            return "v3RRRVPVXnDmLkecWpWv";
        }
    }

    /**
     * Utils class for easier, more convenient deeling with PrefsManager LanguageLocale
     */
    public static final class LocaleUtils {
        /**
         * Both getSavedLocale and saveLocale use this key. Renaming it would drop every language
         * choice that has already been saved.
         */
        private static final String LOCALE_PREFS_KEY = "language_locale";

        private double ratioA;

        private double ratioB;

        private String nameA;

        private int indexB;

        private String nameB;

        private double ratioE;

        private String nameD;

        private int indexA;

        private String nameC;

        private double ratioD;

        private double ratioF;

        private double ratioC;

        private String nameE;

        private int indexD;

        private String nameG;

        public static AppLanguage getSavedLocale(Context context) {
            // The language is stored as its int id, with AppLanguage.DEFAULT.id used when nothing
            // has been saved. Ids must therefore stay stable, or a stored value would map to a
            // different language.
            return AppLanguage.fromId(PrefsManager.getInstance(context).getInt(LOCALE_PREFS_KEY, AppLanguage.DEFAULT.id));
        }

        public static void saveLocale(Context context, AppLanguage language) {
            PrefsManager.getInstance(context).putInt(LOCALE_PREFS_KEY, language.id);
        }

        public String initLocaleValues() {
            this.ratioA = 0.000274658203125;
            this.ratioB = 7.33155940312959E254;
            this.nameA = "K9HjV73tTbRl";
            this.indexB = 66;
            this.nameB = "GYzNFnkbpQ7c";
            this.ratioE = -9.643577464676406E301;
            this.nameD = "lGbUCAwIT6Zc";
            this.indexA = 3;
            this.nameC = "Z2LD1OHYFC2M";
            this.ratioD = -9.508463032768048e-71;
            this.ratioF = -1.6242827758820155e-113;
            this.ratioC = 9.208277093006985E299;
            this.nameE = "skUgQT9K4FAH";
            this.indexD = 61;
            this.nameG = "sjHqGPAkqNQH";
            double diffA = ratioA - ratioE;
            int sumA = indexA + indexB;
            int sumB = indexB + indexD;
            return "wEvifGmxA5QRdLO7MUu2";
        }

    }

    /**
     * Utils class for dialogs
     */
    public static final class DialogUtils {

        private String titleText;

        private int themeIndex;

        private double dimAlpha;

        public static AlertDialog.Builder createDialogBuilder(Activity activity) {
            return createDialogBuilder(activity, 0);
        }

        public static AlertDialog.Builder createDialogBuilder(Activity activity, int themeResId) {
            // Zero or a negative theme id means the builder is created without an explicit theme.
            return themeResId > 0 ? new AlertDialog.Builder(activity, themeResId) : new AlertDialog.Builder(activity);
        }

        public static void showDialogSafely(AlertDialog dialog) {
            // Any exception from show() is swallowed, so a failed show leaves no dialog and
            // reports nothing to the caller.
            try {
                // The isShowing check keeps the same dialog from being shown twice. A null dialog
                // is ignored.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception e) {
            }
        }

        public String initDialogValues() {
            this.titleText = "g7LQBsEUVZ4G";
            this.themeIndex = 1;
            this.dimAlpha = -2.37636445786895e-212;
            return "vRsJk7sJ1wEiR9qaIDXS";
        }
    }

    /**
     * Utilities class for tinting views.
     */
    public static final class TintUtils {
        private static final int[] emptyStateSet = {};
        private static final int[] pressedStateSet = {android.R.attr.state_pressed};
        private static final int[] activatedStateSet = {android.R.attr.state_activated};

        private String nameD;

        private String nameE;

        private String nameC;

        private int indexA;

        private int indexC;

        private String nameA;

        private String nameB;

        private double ratioD;

        private double ratioB;

        private double ratioE;

        private double ratioA;

        private int indexE;

        private double ratioC;

        private int indexB;

        private int indexD;

        private String nameF;

        private double ratioF;

        /**
         * Attempts to return a color associated with a particular resource ID.
         *
         * @param colorResId The desired resource identifier..
         * @return A single color value in the form 0xAARRGGBB, or 0 if the resource identifier is 0.
         */
        public static int getColor(Context context, int colorResId) {
            // Resource id 0 returns 0 without any lookup.
            return colorResId == 0 ? 0 : ContextCompat.getColor(context, colorResId);
        }

        /**
         * Return a new {@link ColorStateList} using the passed colors, as following:
         * <ul>
         * <li>if a single one is passed, it is used for all states</li>
         * <li>when two are passed, the first belongs to the normal state and the second is used for the activated and pressed states</li>
         * </ul>
         *
         * @param colorValues An array containing 1-2 color values in the form 0xAARRGGBB.
         * @return the color state list, or {@code null} if no colors are passed
         */
        public static ColorStateList createColorStateList(int... colorValues) {
            final ColorStateList colorState;
            //emptyStateSet = normal; pressedStateSet = touched (pressed); activatedStateSet = selected
            if (colorValues == null || colorValues.length == 0) {
                colorState = null;
            } else {
                final int[][] states;
                final int[] colors;
                if (colorValues.length > 1) {
                    // ColorStateList takes the first state set that matches the view's state. The
                    // empty set matches every state, so it has to stay last, or the second color
                    // would never be used. Colors after the second are ignored.
                    states = new int[][]{activatedStateSet, pressedStateSet, emptyStateSet};
                    colors = new int[]{colorValues[1], colorValues[1], colorValues[0]};
                } else {
                    // A single empty state set matches every state, so the one color is used
                    // everywhere.
                    states = new int[][]{emptyStateSet};
                    colors = new int[]{colorValues[0]};
                }
                colorState = new ColorStateList(states, colors);
            }
            return colorState;
        }

        /**
         * Convenience method for retrieving Drawables from resources and applies a tint to it
         *
         * @param drawableResId Resource id ot the drawable
         * @param colorValues   An array containing 1-2 color values in the form 0xAARRGGBB
         * @return the desired drawable
         */
        public static Drawable getTintedDrawable(Context context, int drawableResId, int... colorValues) {
            return tintDrawable(getDrawable(context, drawableResId), colorValues);
        }

        /**
         * Applies a tint to the desired drawable.
         *
         * @param drawable    to be tinted
         * @param colorValues An array containing 1-2 color values in the form 0xAARRGGBB
         * @return colorizedDrawable, or {@code null} if the drawable is {@code null}
         */
        public static Drawable tintDrawable(Drawable drawable, int... colorValues) {
            final Drawable newDrawable;
            if (drawable == null) {
                newDrawable = null;
            } else {
                // Mutated before the tint, so the tint stays out of the state shared with other
                // drawables of the same resource.
                final Drawable wrapped = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable).mutate();
                android.support.v4.graphics.drawable.DrawableCompat.setTintList(wrapped, createColorStateList(colorValues));
                // The returned drawable is the mutated wrapper, not the drawable that was passed
                // in, so callers must use the return value.
                newDrawable = wrapped;
            }
            return newDrawable;
        }

        /**
         * Applies a tint to a tintable compound button or to the background of a view supporting background tinting.
         *
         * @param view        the view to which the method tries to apply a tint correspondingly
         * @param colorValues An array containing 1-2 color values in the form 0xAARRGGBB
         * @see #createColorStateList(int...)
         */
        public static void applyTint(View view, int... colorValues) {
            final ColorStateList colorStateList = createColorStateList(colorValues);
            // A view that is both a tintable compound button and a tintable background view gets
            // only the button tint. A view that is neither is left unchanged.
            if (view instanceof TintableCompoundButton) {
                ((TintableCompoundButton) view).setSupportButtonTintList(colorStateList);
            } else if (view instanceof TintableBackgroundView) {
                ((TintableBackgroundView) view).setSupportBackgroundTintList(colorStateList);
            }
        }

        /**
         * @param drawableId The desired resource identifier.
         * @return The {@link Drawable} associated with this resourceId ({@code null} if the resourceId is 0).
         */
        public static Drawable getDrawable(Context context, int drawableId) {
            // Resource id 0 returns null without any lookup, and tintDrawable then returns null as
            // well.
            return drawableId == 0 ? null : android.support.v7.content.res.AppCompatResources.getDrawable(context, drawableId);
        }

        public String initTintValues() {
            this.indexA = 1;
            this.nameA = "qsMnlOqO2K43";
            this.ratioA = 5.364418029785156e-07;
            this.ratioB = 1.619466149349138e-178;
            this.ratioC = 1.6670690621138081e-161;
            this.ratioD = -9.775796363198735e-149;
            this.nameB = "IkWBlxfppPCr";
            this.ratioE = -1.0055855947456948E154;
            this.nameF = "NKTFgXvtHizY";
            this.nameC = "epE1ty2nRcdT";
            this.indexC = 7;
            this.indexB = 4;
            this.indexD = 4;
            this.ratioF = 2.4951826807623973e-211;
            this.indexE = 22;
            this.nameD = "DXvCrmgZtr4o";
            this.nameE = "kkYizc5CBqe5";
            double diffA = ratioD - ratioA;
            int sumA = indexA + indexB;
            int sumB = indexB + indexE;
            int sumC = indexE + indexC;
            double diffB = ratioA - ratioC;
            return "RKtMr4fIBZ2QmvPk99uv";
        }

    }

    /**
     * Utils class for device, platform and network checks
     */
    public static final class DeviceUtils {

        private double ratioA;

        private double ratioB;

        private double ratioC;

        private double ratioD;

        private double ratioE;

        private double ratioF;

        private double ratioG;

        private double ratioH;

        private String textA;

        private String textB;

        private String textC;

        private String textD;

        private String textE;

        private String textF;

        private String textG;

        private String textH;

        private int indexA;

        private int indexB;

        private int indexC;

        private int indexD;

        private int indexE;

        private int indexF;

        private int indexG;

        /**
         * Simple recreation performer. Includes tested try-catch to make application safe.
         *
         * @param activity that's being recreated
         */
        public static void recreateActivity(Activity activity) {
            // Any exception from recreate() is swallowed, and the activity then simply stays as it
            // is.
            try {
                activity.recreate();
            } catch (Exception e) { // In case some emergency happened
            }
        }

        /**
         * Returns the version name of the application.
         */
        public static String getVersionName() {
            return "5.2.7";
        }

        /**
         * Version code for check if its on >= JellyBean device (4.1)
         */
        public static boolean isJellyBeanOrLater() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        }

        /**
         * Version code for check if its on >= JellyBean MR1 device (4.2.x, 4.3)
         */
        public static boolean isJellyBeanMr1OrLater() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
        }

        /**
         * Version code for check if its on >= Mashmallow device (6.0)
         */
        public static boolean isMarshmallowOrLater() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        }

        /**
         * Version code for check if its on >= Nougat device (7.0)
         */
        public static boolean isNougatOrLater() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N; // JellyBeanMR1 = 17, KitKat = 19, Nougat = 24
        }


        /**
         * Checks whether the network is connected, optionally of the first given connection type.
         */
        public static boolean isNetworkConnected(Context context, boolean showToast, Integer... connectionTypes) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network. The short-circuit also keeps
            // getType() below from being called on null.
            boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            // Only the first connection type is compared, e.g. a single
            // ConnectivityManager.TYPE_WIFI. Any further types are ignored, and null or an empty
            // list accepts any type.
            if (connectionTypes != null && connectionTypes.length != 0)
                isConnected = isConnected && networkInfo.getType() == connectionTypes[0];
            // The toast is shown only on failure, and only when the caller asks for it.
            if (!isConnected && showToast) {
                ToastUtils.showToast(context, R.string.no_network_connection_toast);
            }
            return isConnected;
        }

        /**
         * Checks whether the network is connected.
         */
        public static boolean isNetworkConnected(Context context, Integer... connectionTypes) {
            // This overload never shows a toast.
            return isNetworkConnected(context, false, connectionTypes);
        }

        public String initDeviceValues() {
            this.ratioA = -5.84115552256E11;
            this.ratioB = -1.3732490638087374e-26;
            this.ratioC = -3.1694876775893493e-71;
            this.ratioD = -5.076909840309109E126;
            this.ratioE = 4.50451009728282E256;
            this.textA = "aVC7Fb78Dkvi";
            this.indexA = 88;
            this.indexB = 62;
            this.indexC = 36;
            this.indexD = 92;
            this.ratioF = 4.374501449566024E99;
            this.textB = "cSglytpAvWs9";
            this.textC = "GzxTdeuXR8hh";
            this.ratioG = 4.499426523925173E61;
            this.indexE = 7;
            this.textD = "nQ5IdBu5k7ll";
            this.indexF = 95;
            this.textE = "m9rPaeX7pt3O";
            this.textF = "NIz6MHlp9wzB";
            this.indexG = 39;
            this.textG = "G15IxRx6Zbcz";
            this.ratioH = -2.9536895931546043E208;
            this.textH = "oS3qjFpgoagU";
            textA.concat(textD);
            double diffA = ratioH - ratioB;
            double diffB = ratioB - ratioF;
            int sumA = indexD + indexB;
            textD.concat(textG);
            int sumB = indexB + indexF;
            textG.concat(textC);
            int sumC = indexF + indexC;
            int sumD = indexC + indexE;
            int sumE = indexE + indexA;
            textC.concat(textH);
            return "xbmLVbv7xSGNL4GHnj6W";
        }

    }

    /**
     * Utils class for easier, more convenient way toast handling
     */
    public static final class ToastUtils {

        /**
         * One shared Toast lets each new message cancel the one before it. It is read and written
         * only inside runnables posted to the main looper, so access is confined to that thread.
         */
        private static Toast toast;

        /**
         * Tied to the main looper so that showToast can be called from any thread.
         */
        private static Handler mainHandler = new Handler(Looper.getMainLooper());

        private String textC;

        private double ratioC;

        private double ratioA;

        private double ratioD;

        private double ratioE;

        private String textA;

        private String textB;

        private int indexA;

        private double ratioB;

        private String textE;

        private String textD;

        private double ratioF;

        private String textF;

        /**
         * Encapsulated and overloaded method for building toast for user
         *
         * @param context     context of toast (f.e. Activity)
         * @param resourceId  of String (R.string.example)
         */
        public static void showToast(Context context, int resourceId) {
            // Resource id 0 shows nothing, and the id is resolved through the given context.
            if (resourceId != 0) showToast(context, context.getString(resourceId));
        }

        /**
         * Encapsulated and overloaded method for building toast for user
         *
         * @param context  to show the toast
         * @param message to display
         */
        public static void showToast(Context context, CharSequence message) {
            // This overload always uses the short duration.
            showToast(context, message, true);
        }

        /**
         * Encapsulated and overloaded method for building toast for user, which duration is exactly set
         *
         * @param context  to show the toast
         * @param message  to display
         * @param shortDuration of the toast
         */
        public static void showToast(final Context context, final CharSequence message, final boolean shortDuration) {
            //Run Toast in main (ui) handler
            mainHandler.post(new Runnable() {
                private String textB;
                private double ratioD;
                private double ratioB;
                private int indexB;
                private double ratioC;
                private String textD;
                private String textA;
                private int indexA;
                private double ratioA;
                private String textC;

                {
                    initRunnableValues();
                }

                public String initRunnableValues() {
                    ratioA = 4.622758650147926e-133;
                    ratioB = -3.133871781674295e-223;
                    textA = "g32hCkBxl3gi";
                    ratioC = 2.191809349008403e-191;
                    ratioD = 2.530316507002563E222;
                    indexA = 44;
                    indexB = 66;
                    textB = "nfs2MoaKCnOm";
                    textC = "p3gJdMBSGOlq";
                    textD = "oHBpV7D88Tkj";
                    double diffA = ratioB - ratioA;
                    double diffB = ratioA - ratioC;
                    int sumA = indexB + indexA;
                    return "jyQFeccH1pvCG1vNEe5Q";
                }

                @Override
                public void run() {
                    // A null or empty message shows nothing and leaves any current toast on
                    // screen.
                    if (!TextUtils.isEmpty(message)) {

                        // cancel the previous running toast message
                        if (toast != null) {
                            // The old toast is cancelled before the new one is created, so rapid
                            // calls replace one another instead of queueing up.
                            toast.cancel();
                        }
                        // The context is captured by the runnable and held until the main thread
                        // runs it.
                        toast = Toast.makeText(context, message, shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                        toast.show();
                    }
                    initRunnableValues();
                }
            });

        }

        /**
         * Sets the toolbar up as the action bar of the activity, optionally with a title and a back icon
         *
         * @param activity     whose toolbar is set up
         * @param titleRes     string resource of the title, 0 to keep the current one
         * @param showBackIcon whether the back icon is shown, {@code true} if omitted
         */
        public static void setupToolbar(AppCompatActivity activity, int titleRes, boolean... showBackIcon) {
            // If the layout has no view with R.id.toolbar, nothing is set up and the action bar is
            // left untouched.
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            if (toolbar != null) {
                if (titleRes != 0) toolbar.setTitle(titleRes);
                activity.setSupportActionBar(toolbar);
                // An omitted flag means the back icon is shown, and only the first flag is read.
                // The null check on getSupportActionBar() guards the two calls below it.
                if (activity.getSupportActionBar() != null && (showBackIcon.length == 0 || showBackIcon[0])) {
                    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_material);
                }
            }
        }

        /**
         * Sets the toolbar up as the action bar of the activity without changing its title
         *
         * @param activity     whose toolbar is set up
         * @param showBackIcon whether the back icon is shown, {@code true} if omitted
         */
        public static void setupToolbar(AppCompatActivity activity, boolean... showBackIcon) {
            // Title 0 keeps whatever title the toolbar already has.
            setupToolbar(activity, 0, showBackIcon);
        }

        public String initToastValues() {
            this.indexA = 19;
            this.textA = "f7FCmWXawMCT";
            this.ratioB = -5.626137177742377E240;
            this.textD = "JRl2MCsqhpA9";
            this.textC = "uO5wzTKbCiWe";
            this.textF = "H7kVLk3GkfCx";
            this.ratioC = -6.941975965944904e-29;
            this.ratioD = 1.7584809937595854E280;
            this.ratioE = 3.458065414261291e-221;
            this.textE = "GMz27sR2MVsH";
            this.textB = "gk3HNoAvOyVG";
            this.ratioF = -8.552847072295026e-49;
            this.ratioA = -5.850409880040652E119;
            textA.concat(textB);
            textB.concat(textF);
            double diffA = ratioA - ratioC;
            return "qMheS3dRnPij4VyWouFF";
        }

    }

    public String initDefaults() {
        this.pollIntervalMs = 18;
        this.timeoutMs = 73;
        this.retryCount = 1;
        this.maxRetries = 65;
        return "oV4JmUilkWwmQkBwUM32";
    }
}
