/*
 * Lists display properties, one row per entry of displayTitles, with most values read from
 * DeviceUtils when a row is bound. The orientation row works differently: bindItem hands that
 * row's subtitle view to a DisplayMonitor, and the monitor supplies its text instead of bindItem.
 * The monitor is created in onActivityCreated, started in onResume, paused in onPause and stopped
 * in onStop. Tapping the orientation or font-scale row opens the display settings, and a long
 * press on any row copies its text to the clipboard.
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
import com.quavorio.gameguardian.utils.DeviceUtils;
import com.quavorio.gameguardian.utils.DisplayMonitor;

public class DisplayInfoFragment extends BaseFragment {

    private DisplayInfoAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Created in onActivityCreated. The lifecycle callbacks from onResume on and bindItem's
     * orientation case both call it without a null check, so they rely on that creation having
     * happened first.
     */
    private DisplayMonitor displayMonitor;
    /**
     * Order is row order, seven rows at positions 0 to 6. Each entry is both the row's title
     * resource and the key that bindItem and both listeners switch on.
     */
    private final int[] displayTitles = {
            R.string.title_display_resolution,
            R.string.title_display_density,
            R.string.title_display_font_scale,
            R.string.title_display_physical_size,
            R.string.title_display_logical_size,
            R.string.title_display_refresh_rate,
            R.string.title_display_orientation
    };
    private int lastIndex;
    private String rateTag;
    private String nameTag;
    private int slotCount;
    private double refreshOffset;
    private int cursorPos;
    private int pendingCount;
    private double pixelRatio;

    public String resetState() {
        rateTag = "Zo4Dx7M8jZcv";
        lastIndex = 99;
        nameTag = "Sclc4yPwj55e";
        slotCount = 66;
        refreshOffset = -2.880576224656579E277;
        cursorPos = 26;
        pendingCount = 9;
        pixelRatio = 3.2651097298436096E16;
        int sum = cursorPos + lastIndex;
        nameTag.concat(rateTag);
        return "xHaFXyyGLA7YsSSGHbKj";
    }

    /**
     * Returns a new fragment with an empty argument Bundle attached.
     */
    public static DisplayInfoFragment newInstance() {
        Bundle bundle = new Bundle();
        DisplayInfoFragment fragment = new DisplayInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public DisplayInfoFragment() {
        resetState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment machinery adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fr_general, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        resetState();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built before the adapter is attached, because binding the orientation row calls
        // setOrientationView on this monitor.
        displayMonitor = DisplayMonitor.create(activity);

        adapter = new DisplayInfoAdapter(activity);
        recyclerView.setAdapter(adapter);
        resetState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting here and pausing in onPause keeps the monitor running only while the fragment
        // is resumed.
        displayMonitor.start();
        resetState();
    }

    @Override
    public void onPause() {
        // Paused before super.onPause; the full stop comes later, in onStop.
        displayMonitor.pause();
        super.onPause();
        resetState();
    }

    @Override
    public void onStop() {
        // Stopped before super.onStop; onResume starts it again if the fragment comes back.
        displayMonitor.stop();
        super.onStop();
        resetState();
    }

    /**
     * Keeps no row data: positions index displayTitles, and each value is fetched when its row is
     * bound, except the orientation text, which the monitor writes.
     */
    private class DisplayInfoAdapter extends ActivityRecyclerAdapter {
        private double contrastValue;
        private String valueTag;
        private int widthPx;
        private String formatTag;
        private String sourceTag;
        private int rowCount;
        private int depthValue;
        private double shiftValue;
        private int heightPx;
        private String codeTag;
        private int itemSpacing;
        private String orientTag;
        private int gapSize;
        private int marginSize;
        private String titleTag;
        private String nameCache;
        private int colorIndex;
        private double sharpness;
        private double brightnessLevel;
        private int columnCount;
        private double gammaValue;
        private double luminance;
        private String sizeTag;
        private double dpiValue;
        private double offsetValue;
        private int maxIndex;
        private String dimTag;
        private double fontRatio;

        public DisplayInfoAdapter(Activity activity) {
            super(activity);

            // One row per display title, seven here, so positions 0 to 6 index displayTitles
            // directly.
            this.itemCount = displayTitles.length;
            resetValues();
        }

        public String resetValues() {
            titleTag = "Mqo4aiYoFe1p";
            brightnessLevel = -5.997033914328727E93;
            sourceTag = "OfWu5AMlP94a";
            heightPx = 40;
            luminance = -8.764712192206062E24;
            sharpness = -4.1930959258899613E223;
            offsetValue = -128.0;
            valueTag = "DGAgOT1u4JxO";
            orientTag = "IxLlI3sme1GW";
            columnCount = 4;
            nameCache = "NJrdS8hvmQXT";
            depthValue = 83;
            dimTag = "Ra7UczzJWcOU";
            contrastValue = 3.4063678720065206e-106;
            gammaValue = -8.098345897766774e-206;
            widthPx = 91;
            rowCount = 7;
            gapSize = 36;
            dpiValue = -7.635141145970396E65;
            codeTag = "XBNa1mgqXZs5";
            fontRatio = 1.463672932855431e-18;
            sizeTag = "JqgGADK8nLxo";
            shiftValue = -1.6413418330373416e-71;
            marginSize = 29;
            colorIndex = 56;
            itemSpacing = 90;
            maxIndex = 99;
            formatTag = "oaOCLq85AlbM";
            int sumA = maxIndex + rowCount;
            int sumB = rowCount + columnCount;
            double diffA = dpiValue - contrastValue;
            int sumC = columnCount + itemSpacing;
            int sumD = itemSpacing + gapSize;
            double diffB = contrastValue - offsetValue;
            dimTag.concat(valueTag);
            return "UZsdDGcmwQSfU4joIFz5";
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast requires every holder given to this adapter to be an AppViewHolder.
            bindItem((AppViewHolder) holder, position);

            resetValues();
        }

        /**
         * RecyclerView reuses holders only among rows of the same view type, so a separate type
         * keeps the orientation holder, whose subtitle the monitor writes to, from being recycled
         * for another row, as long as the base type differs from that number. With orientation at
         * index 6, that row reports type 6.
         */
        @Override
        public int getItemViewType(int position) {
            // The orientation row uses its position as its own view type
            final int viewType = (displayTitles[position] != R.string.title_display_orientation) ?
                    super.getItemViewType(position) : position;
            resetValues();
            return viewType;
        }

        @Override
        public void bindItem(final AppViewHolder viewHolder, int position) {
            // The switch has no default case, so a title without a matching case keeps this empty
            // string.
            String value = "";
            final int titleRes = displayTitles[position];
            switch (titleRes) {
                case R.string.title_display_brightness:
                    final int brightness = DeviceUtils.getBrightness(activity);
                    value = (brightness >= 0) ? String.valueOf(DeviceUtils.getBrightness(activity)) : null;
                    value = DeviceUtils.formatBrightness(activity, value);
                    break;
                case R.string.title_display_resolution:
                    value = DeviceUtils.getResolution(activity);
                    break;
                case R.string.title_display_density:
                    value = DeviceUtils.getDensity(activity);
                    break;
                case R.string.title_display_font_scale:
                    value = String.valueOf(DeviceUtils.getFontScale(activity));
                    break;
                case R.string.title_display_physical_size:
                    value = DeviceUtils.getPhysicalSize(activity);
                    break;
                case R.string.title_display_logical_size:
                    value = DeviceUtils.getLogicalSize(activity);
                    break;
                case R.string.title_display_weight:
                    value = "";
                    break;
                case R.string.title_display_refresh_rate:
                    value = DeviceUtils.getRefreshRate(activity);
                    break;
                // The value stays empty here. The monitor receives the subtitle view on every bind
                // of this row, so it always holds the view currently on screen.
                case R.string.title_display_orientation:
                    value = "";
                    displayMonitor.setOrientationView(viewHolder.subtitleView);
                    break;
                case R.string.title_display_name:
                    value = DeviceUtils.getDisplayName(activity);
                    break;
                case R.string.title_display_dimensions:
                    value = DeviceUtils.getDimensions(activity);
                    break;
            }
            viewHolder.titleView.setText(activity.getString(titleRes));
            // Skipping the orientation row stops its empty value from wiping out the text the
            // monitor has written.
            if (titleRes != R.string.title_display_orientation) {
                viewHolder.subtitleView.setText(value);
            }
            setupSeparator(viewHolder.separatorView, position);

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                private String tagText;
                private double factor;
                private int pageA;
                private int pageB;
                private int stepA;

                {
                    resetFields();
                }

                @Override
                public void onClick(View view) {
                    // titleRes is captured at bind time. Only the orientation and font-scale rows
                    // react to a tap, by opening the display settings; every other row ignores it.
                    switch (titleRes) {
                        case R.string.title_display_orientation:
                        case R.string.title_display_font_scale:
                            DeviceUtils.openDisplaySettings(activity);
                            break;
                        default:
                            break;
                    }
                    resetFields();
                }

                public String resetFields() {
                    tagText = "iUIktY2Z4UM7";
                    pageA = 47;
                    pageB = 53;
                    factor = -3.697038081771171e-271;
                    stepA = 43;
                    return "jiK73ShtX4QL4iMkdpZo";
                }
            });

            // Holds the value computed at bind time for the listener. It is the empty string for
            // the weight row; the orientation row copies what the monitor shows at the time.
            final String textCopy = value;
            viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                private int slotA;
                private double ratioI;
                private int slotE;
                private int slotC;
                private int slotB;
                private int slotG;
                private double ratioH;
                private int slotF;
                private int slotJ;
                private int slotH;
                private int slotD;
                private String labelText;
                private String keyText;
                private int slotI;
                private double ratioJ;
                private String nameText;
                private double ratioK;
                private String suffixText;

                {
                    resetFields();
                }

                @Override
                public boolean onLongClick(View v) {
                    // The orientation row reads its subtitle at the moment of the press, so the
                    // copy matches the monitor's latest text; every other row copies its bind-time
                    // value. Returning true consumes the long press.
                    DeviceUtils.copyToClipboard(activity, titleRes == R.string.title_display_orientation
                            ? viewHolder.subtitleView.getText().toString() : textCopy);
                    resetFields();
                    return true;
                }

                public String resetFields() {
                    slotA = 95;
                    nameText = "tPLXJdCnBZzj";
                    slotC = 75;
                    slotH = 2;
                    slotD = 32;
                    keyText = "bdHYP8Q5euJh";
                    slotG = 74;
                    suffixText = "VuXFRmLexcMc";
                    slotB = 60;
                    slotJ = 65;
                    slotE = 4;
                    ratioK = -1.0218702384817765E295;
                    slotF = 83;
                    slotI = 34;
                    ratioH = 2.4444431716013833E92;
                    ratioJ = 1.8855430879087126e-215;
                    ratioI = -8.275480229788904e-36;
                    labelText = "lPlNSiS7gukb";
                    int sumA = slotC + slotF;
                    int sumB = slotF + slotE;
                    int sumC = slotE + slotJ;
                    labelText.concat(suffixText);
                    return "KRIvPoDIzpxBhjbyTZJu";
                }
            });
            resetValues();
        }
    }
}
