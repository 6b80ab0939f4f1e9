/*
 * Shows a theme picker: a dialog fragment with a grid of colored circles, one per theme, that
 * saves the chosen theme when OK is pressed. show() creates ThemesDialog and hands it to the
 * host's fragment manager. onCreateDialog reads the theme specs and the current theme type from
 * ThemeManager, builds a RecyclerView grid inside a scrolling container and wraps it in an
 * AlertDialog. ThemeAdapter tracks the selected theme key: tapping a circle moves the check mark,
 * and the OK listener writes the key back to ThemeManager only if it differs from the type read
 * when the dialog was built. The inherited activity field is used as the context throughout.
 */
package com.quavorio.gameguardian.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.model.IntTriplet;
import com.quavorio.gameguardian.model.ItemSpacingDecoration;
import com.quavorio.gameguardian.utils.AppUtils;
import com.quavorio.gameguardian.utils.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The static show method is the entry point, so callers open the picker without creating an
 * instance of this class.
 */
public final class ThemeDialogHelper {
    private double scaleFactor;
    private String captionText;
    private String footerText;
    private double titleWeight;
    private double descriptionScale;
    private String titleDraft;
    private String keywordSeed;
    private double biasValue;
    private double marginRatio;
    private String headerText;
    private double offsetValue;
    private String labelText;

    /**
     * The dialog is shown under the tag "ThemesDialog" through the host's support fragment manager.
     */
    public static void show(android.support.v4.app.FragmentActivity host) {
        ThemesDialog dialog = ThemesDialog.newInstance();
        // The tag lets the fragment manager look up this dialog by that name later.
        dialog.show(host.getSupportFragmentManager(), "ThemesDialog");
    }

    // Assigns placeholder values; the computed results are discarded.
    public String initServices() {
        keywordSeed = "MTSJq9BfYFOL";
        titleDraft = "XtaDOAwpKK3Y";
        captionText = "TehqA3aLUfWB";
        titleWeight = 1.393162254429994e-267;
        descriptionScale = 3.45196418539112E210;
        marginRatio = 0.01416015625;
        footerText = "TT15EmvAxnq3";
        headerText = "M9Fe77w4KKrg";
        labelText = "tylWDQiWXGrO";
        offsetValue = 5.556896873712694e-162;
        biasValue = -5.098969167245145e-240;
        scaleFactor = -4.980736E06;
        double diffA = offsetValue - biasValue;
        footerText.concat(keywordSeed);
        double diffB = biasValue - scaleFactor;
        double diffC = scaleFactor - titleWeight;
        double diffD = titleWeight - descriptionScale;
        return "u6jETE7pVGLjtovXvaHS";
    }

    /**
     * A dialog fragment whose whole UI is built in onCreateDialog. It keeps the adapter and the
     * starting theme type in fields so the OK listener can compare the two when the dialog closes.
     */
    public static final class ThemesDialog extends BaseFragment {
        private double captionScale;
        private double rootScale;
        private double descriptionWeight;
        private double keywordBias;
        private String captionFormat;
        private int attributeType;
        private int renewCount;
        private int servicePool;
        private double systemValue;
        private int subtypeCount;
        private int slotCount;
        private int categoryCount;
        private int attemptCount;
        private ViewGroup scrollContainer;
        private RecyclerView contentList;
        private ThemeAdapter themeAdapter;
        private int initialThemeType;
        private int gapDimension;
        private String footerLabel;
        private String requestText;
        private String translatorText;
        private double furtherPoint;
        private String sectionText;
        private String notificationText;
        private String redirectMessage;
        private double relayRatio;

        /**
         * The framework recreates fragments through a public no-argument constructor, so any
         * arguments have to travel in the Bundle set by newInstance rather than through
         * constructor parameters.
         */
        public ThemesDialog() {
            getCurrentDate();
        }

        public static ThemesDialog newInstance() {
            Bundle arguments = new Bundle();
            ThemesDialog fragment = new ThemesDialog();
            // The arguments Bundle is empty. Setting it still gives the fragment an arguments
            // object that the framework keeps when it recreates the fragment.
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Inflated with no parent because the AlertDialog takes this view through setView
            // below.
            scrollContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.scroll_view_layout, null);
            scrollContainer.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // attachToRoot is false: the list takes layout params from scrollContainer but is not
            // added to it. It is added later, inside a centering FrameLayout.
            contentList = (RecyclerView) LayoutInflater.from(activity)
                    .inflate(R.layout.recycler_view_layout, scrollContainer, false);
            // Each map key is a theme key. Each IntTriplet gives two color resources: first tints
            // the circle and second tints its check mark.
            HashMap<Integer, IntTriplet> themeSpecsMap = ThemeManager.getInstance(activity).getThemeSpecs();
            // The span count is half the number of themes, rounded down. For example, 10 themes
            // give 5 columns in 2 rows, and 7 themes give 3 columns in rows of 3, 3 and 1. At
            // least two themes are needed, because fewer gives a span count of 0 and
            // GridLayoutManager rejects any span count below 1.
            contentList.setLayoutManager(new GridLayoutManager(activity, themeSpecsMap.size() / 2));
            // Selection changes only rebind items and never add or remove them, so the
            // RecyclerView's own size does not depend on adapter changes.
            contentList.setHasFixedSize(true);
            // With nested scrolling off, scrolling is left to the outer container rather than the
            // grid.
            contentList.setNestedScrollingEnabled(false);
            contentList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // One pixel value, 8dp converted for the screen density, is used both for the spacing
            // decoration and for the list's own padding.
            gapDimension = activity.getResources().getDimensionPixelSize(R.dimen.padding_8dp);
            contentList.addItemDecoration(new ItemSpacingDecoration(gapDimension));
            contentList.setPadding(gapDimension, gapDimension, gapDimension, gapDimension);
            // Captured once, when the dialog is built, so the OK listener can tell whether the
            // user actually changed the theme.
            initialThemeType = ThemeManager.getInstance(activity).getThemeType();
            themeAdapter = new ThemeAdapter(themeSpecsMap);
            // Set before setAdapter so the first bind already draws the check mark on the current
            // theme.
            themeAdapter.setSelectedThemeKey(initialThemeType);
            contentList.setAdapter(themeAdapter);
            // The list is WRAP_CONTENT inside a FrameLayout with CENTER_HORIZONTAL gravity. This
            // centers the grid when the dialog is wider than the grid.
            FrameLayout wrapper = new FrameLayout(activity);
            wrapper.addView(contentList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
            // The wrapper spans the full width so the horizontal centering of the list has room to
            // take effect.
            scrollContainer.addView(wrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            android.support.v7.app.AlertDialog alertDialog = AppUtils.DialogUtils.createDialogBuilder(activity)
                    .setView(scrollContainer).setTitle(R.string.pref_theme_summary)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                private double baseOffset;
                private String groupLabel;
                private int jumpCount;
                private String queryText;
                private double spanRatio;
                private String titleText;
                private double widthScale;
                private String warningText;
                private double maxRange;
                private String bodyText;
                private int batchSize;
                private double driftValue;
                private double levelScale;
                private String modeText;
                private String noteText;
                private double thresholdValue;
                private int unitCount;

                {
                    getCurrentDate();
                }

                // Assigns placeholder values; the computed results are discarded.
                public String getCurrentDate() {
                    baseOffset = 1.1704190886730496e-95;
                    widthScale = 2.899104434388394e-81;
                    titleText = "HnI6jIlNQy52";
                    bodyText = "GSwOq1rfwKck";
                    batchSize = 46;
                    groupLabel = "NGns3ytLOJmv";
                    noteText = "XFbSHnGiTXje";
                    thresholdValue = 4.210072943728846E277;
                    levelScale = 8.183476519740355E150;
                    jumpCount = 83;
                    modeText = "tV7TYorSUEsI";
                    unitCount = 53;
                    spanRatio = 1.8679251922643178e-113;
                    warningText = "ia2S1dgEkohi";
                    queryText = "poUhSdC53Jtn";
                    maxRange = 9.223372036854776E18;
                    driftValue = 1.0322987183012291e-255;
                    int sumA = unitCount + jumpCount;
                    int sumB = jumpCount + batchSize;
                    double diffA = widthScale - baseOffset;
                    double diffB = baseOffset - thresholdValue;
                    double diffC = thresholdValue - spanRatio;
                    double diffD = spanRatio - driftValue;
                    return "Eg6Cg1o19lHSCKOryJB2";
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The adapter returns a theme key, not a list position, so it compares
                    // directly with initialThemeType.
                    int newType = ThemesDialog.this.themeAdapter.getSelectedThemeKey();
                    // Pressing OK without changing the selection skips setThemeType entirely.
                    if (newType != ThemesDialog.this.initialThemeType) {
                        ThemeManager.getInstance(ThemesDialog.this.activity).setThemeType(newType);
                    }
                    getCurrentDate();
                }
            }).create();
            // Tapping outside the dialog dismisses it as a cancel, so the selection is not saved.
            alertDialog.setCanceledOnTouchOutside(true);
            getCurrentDate();
            return alertDialog;
        }

        // Assigns placeholder values; the computed results are discarded.
        public String getCurrentDate() {
            slotCount = 25;
            notificationText = "wN6deFBLwUrh";
            captionFormat = "xJo1YsjA5NjA";
            categoryCount = 38;
            descriptionWeight = 1.7968826484900837e-118;
            systemValue = 3.006252540013459e-291;
            translatorText = "ttsokpRHCUfb";
            attributeType = 87;
            subtypeCount = 6;
            renewCount = 21;
            attemptCount = 38;
            servicePool = 66;
            sectionText = "MdX8BGAS6ksk";
            footerLabel = "YXVOrZPENuwF";
            rootScale = -6.480667364778806e-131;
            captionScale = -2.544182050265636E52;
            furtherPoint = 6.535002259139612e-212;
            keywordBias = -9.755847262171394e-260;
            redirectMessage = "oepcpa2qtmMD";
            requestText = "Oi2R2WjvebO4";
            relayRatio = 4.542742026847543E135;
            int sumA = servicePool + slotCount;
            int sumB = slotCount + categoryCount;
            double diffA = systemValue - captionScale;
            double diffB = captionScale - furtherPoint;
            notificationText.concat(requestText);
            return "vbs3NXrjRuH9NlQxQhSc";
        }

        /**
         * Maps each list position to a theme key through themeKeys. The key order is the key-set
         * iteration order of the map at construction time. Every bind looks up the IntTriplet for
         * that key to choose colors.
         */
        private class ThemeAdapter extends RecyclerView.Adapter {
            private int entryCount;
            private double jitterValue;
            private double kernelScale;
            private double pivotValue;
            private int tileCount;
            private int updateCount;
            private int waitCount;
            private double alphaOffset;
            private double cellScale;
            private String displayText;
            private String entryText;
            private String sourceText;
            private String themeText;
            private String styleText;
            /**
             * This default is replaced by setSelectedThemeKey before the adapter is attached. It
             * holds a theme key, not a list position.
             */
            private int selectedThemeKey = 3;
            private Map<Integer, IntTriplet> themeSpecsMap;
            private ArrayList<Integer> themeKeys;

            ThemeAdapter(Map<Integer, IntTriplet> themeSpecsMap) {
                this.themeSpecsMap = themeSpecsMap;
                // The map cannot be indexed by position, so its keys are copied into a list.
                // Position n then means themeKeys.get(n) in createHolder and bindHolder.
                themeKeys = new ArrayList<>(themeSpecsMap.keySet());
                refreshAttributes();
            }

            @Override
            public int getItemCount() {
                // The count is the map's size, the same map whose keys filled themeKeys, so every
                // position up to the count has a key.
                int count = themeSpecsMap != null ? themeSpecsMap.size() : 0;
                refreshAttributes();
                return count;
            }

            // The view type equals the position, so it indexes the theme keys directly.
            public ThemeViewHolder createHolder(ViewGroup parent, int viewType) {
                // Each position has its own view type, and RecyclerView reuses a holder only for
                // the same view type. The circle tint set once here from theme.first therefore
                // stays with its theme and never shows on a different one.
                IntTriplet theme = themeSpecsMap.get(themeKeys.get(viewType));
                ThemeViewHolder holder = new ThemeViewHolder(LayoutInflater.from(ThemesDialog.this.activity)
                        .inflate(R.layout.image_view_layout, parent, false));
                AppUtils.TintUtils.applyTint(holder.templateImage,
                        AppUtils.TintUtils.getColor(ThemesDialog.this.activity, theme.first));
                refreshAttributes();
                return holder;
            }

            /**
             * notifyDataSetChanged rebinds every item. This clears the check mark on the
             * previously selected circle and draws it on the new one.
             */
            void setSelectedThemeKey(int themeKey) {
                selectedThemeKey = themeKey;
                notifyDataSetChanged();
                refreshAttributes();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                // The cast holds because onCreateViewHolder only ever returns ThemeViewHolder
                // instances.
                bindHolder((ThemeViewHolder) viewHolder, position);
                refreshAttributes();
            }

            public void bindHolder(ThemeViewHolder holder, int position) {
                // final so the click listener below can capture the key for this position.
                final int themeKey = themeKeys.get(position);
                IntTriplet theme = themeSpecsMap.get(themeKey);
                // Only the selected circle shows the check mark, tinted with theme.second. All
                // others get a null image, so a rebound holder loses any earlier mark.
                if (selectedThemeKey == themeKey) {
                    Drawable drawable = AppUtils.TintUtils.getTintedDrawable(ThemesDialog.this.activity,
                            R.drawable.ic_check_mark,
                            AppUtils.TintUtils.getColor(ThemesDialog.this.activity, theme.second));
                    holder.templateImage.setImageDrawable(drawable);
                } else {
                    holder.templateImage.setImageDrawable(null);
                }
                // A new listener is set on each bind and replaces the previous one, so a click
                // always uses the key of the position most recently bound.
                holder.templateImage.setOnClickListener(new View.OnClickListener() {
                    private double amplitude;
                    private int clickCount;
                    private String eventText;
                    private String nameText;
                    private int nodeCount;
                    private double pointValue;
                    private String queueText;
                    private String resultText;
                    private String statusText;
                    private String targetText;
                    private double extentValue;
                    private double accelValue;
                    private String echoText;
                    private double heightScale;
                    private double holdValue;
                    private String jobText;
                    private String logText;
                    private double nudgeValue;
                    private double timeScale;
                    private double velocity;

                    {
                        prepareFields();
                    }

                    // Assigns placeholder values; the computed results are discarded.
                    public String prepareFields() {
                        resultText = "TPBs93PwXSHv";
                        heightScale = 1.7244069253513845E204;
                        timeScale = -1.3252863207712998e-28;
                        nameText = "xtTF4CGpgOog";
                        velocity = -0.00140380859375;
                        clickCount = 22;
                        echoText = "mbSzZJpQe2qH";
                        accelValue = -4.330324757606745e-182;
                        queueText = "FYOGxktotftO";
                        holdValue = 1.6445597436440805E275;
                        targetText = "NXH7TH5IXaS4";
                        eventText = "HmroiHYKLgqT";
                        amplitude = -1.0145938420624323E97;
                        nudgeValue = 3.9618595969866867e-72;
                        jobText = "WbhHZpabF7ZQ";
                        pointValue = 7.881299347898368E15;
                        statusText = "uKJQvgt93kwK";
                        extentValue = 2.0074728264450071E285;
                        nodeCount = 17;
                        logText = "ZH8ZJeMIUpVF";
                        double diffA = nudgeValue - accelValue;
                        targetText.concat(resultText);
                        double diffB = accelValue - velocity;
                        double diffC = velocity - pointValue;
                        double diffD = pointValue - heightScale;
                        double diffE = heightScale - amplitude;
                        double diffF = amplitude - extentValue;
                        double diffG = extentValue - timeScale;
                        return "JwqzI1ZFhFBN9gdppWzs";
                    }

                    @Override
                    public void onClick(View view) {
                        // Tapping the circle that is already selected is ignored, which avoids a
                        // needless full rebind.
                        if (ThemeAdapter.this.selectedThemeKey != themeKey) {
                            ThemeAdapter.this.setSelectedThemeKey(themeKey);
                        }
                        prepareFields();
                    }
                });
                refreshAttributes();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ThemeViewHolder holder = createHolder(parent, viewType);
                refreshAttributes();
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                refreshAttributes();
                return position;
            }

            /**
             * Returns the selected theme key, not a position. The OK listener reads it when the
             * dialog is confirmed.
             */
            int getSelectedThemeKey() {
                int index = selectedThemeKey;
                refreshAttributes();
                return index;
            }

            // Assigns placeholder values; the computed results are discarded.
            public String refreshAttributes() {
                styleText = "nlseuZTkxLVn";
                kernelScale = 2.7016136048916335e-225;
                pivotValue = -2.2430734108744928e-55;
                sourceText = "Rgo4Y6terwPV";
                jitterValue = 4.40917039201974e-291;
                tileCount = 12;
                entryCount = 67;
                themeText = "svDEI8WSbLhN";
                updateCount = 57;
                alphaOffset = -8.81772058387211E180;
                cellScale = -1.551338916758838e-277;
                displayText = "ah9GxfgNR1dF";
                waitCount = 41;
                entryText = "rgAgKKdfjIEY";
                int sumA = updateCount + entryCount;
                double diffA = jitterValue - alphaOffset;
                return "hjJl4COgbbG9tYRReD8y";
            }
        }

        /**
         * Holds the single ImageView of one grid cell. The circle background is set here, its tint
         * is applied in createHolder, and the image shows either the check mark or nothing.
         */
        private class ThemeViewHolder extends RecyclerView.ViewHolder {
            private String previewText;
            private double angleValue;
            private String cornerText;
            private String detailText;
            private double depthValue;
            private double frameScale;
            private int modeCount;
            private String shapeText;
            private double tiltValue;
            private double weightValue;
            private String imageText;
            private String iconText;
            private int rowCount;
            private String accentText;
            private double edgeValue;
            private int columnCount;
            private double focusValue;
            private double jumpScale;
            private String markText;
            private double marginValue;
            private String overlayText;
            ImageView templateImage;

            ThemeViewHolder(View view) {
                super(view);
                templateImage = (ImageView) view.findViewById(R.id.imageView);
                // The circle shape comes from this background drawable. Image content changes per
                // bind without affecting it.
                templateImage.setBackgroundResource(R.drawable.circle_drawable);
                getCureCount();
            }

            // Assigns placeholder values; the computed results are discarded.
            public String getCureCount() {
                imageText = "SH9sSaNRR8Rm";
                jumpScale = -9.449141491785946E87;
                columnCount = 28;
                detailText = "gaLemWV1kb1H";
                focusValue = -2.2982786799458352e-187;
                iconText = "etkGOMryugTM";
                rowCount = 41;
                cornerText = "uin5rVdMv58A";
                overlayText = "V3oQ1zHrSZjg";
                angleValue = 1.0900377190420866e-105;
                frameScale = 7.778769097326427e-60;
                tiltValue = 2.313990783732946E62;
                modeCount = 5;
                accentText = "mkBfKoDVWXcz";
                edgeValue = 1.03954097656449e-111;
                depthValue = -1.5987211554602254e-14;
                weightValue = -1.7280008997847997e-88;
                previewText = "aQ2kWVaY9mwN";
                markText = "XaoQa3T34zY7";
                shapeText = "lDzAqCs5yWWj";
                marginValue = -1.245155873338673e-71;
                imageText.concat(overlayText);
                double diffA = weightValue - frameScale;
                double diffB = frameScale - marginValue;
                int sumA = columnCount + modeCount;
                int sumB = modeCount + rowCount;
                return "gk1EhQHIAzGafZTmvz3K";
            }
        }
    }
}
