/*
 * Holds the views of one list row for a RecyclerView, so an adapter can bind data without
 * repeating lookups. The constructor finds each child view by id once. It then applies a bold
 * typeface to the title and a regular one to the subtitle and detail text through FontManager. The
 * row layout supplies these ids, and findViewById leaves a field null when an id is absent.
 */
package com.quavorio.gameguardian.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavorio.gameguardian.R;
import com.quavorio.gameguardian.utils.FontManager;

public class AppViewHolder extends RecyclerView.ViewHolder {

    public View rootView;

    public TextView titleView;

    public TextView subtitleView;

    public TextView detailView;

    public ProgressBar progressBar;

    public ImageView iconView;

    public View separatorView;

    public LinearLayout containerLayout;

    private int seedA;
    private int seedB;
    private int seedC;
    private int seedD;
    private String tagA;
    private String tagB;
    private double factorA;
    private double factorB;
    private int seedE;
    private int seedF;

    public AppViewHolder(View view) {
        super(view);

        rootView = view;

        // Mixes framework ids (text1, text2, progress) with app ids, so the row layout must
        // declare both kinds.
        titleView = (TextView) rootView.findViewById(android.R.id.text1);
        subtitleView = (TextView) rootView.findViewById(android.R.id.text2);
        detailView = (TextView) rootView.findViewById(R.id.text3);
        progressBar = (ProgressBar) rootView.findViewById(android.R.id.progress);
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        separatorView = rootView.findViewById(R.id.separator_view);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.linear_container);

        // Looked up from the row's own context and applied before the holder is returned for
        // binding.
        FontManager fm = FontManager.getInstance(rootView.getContext());

        FontManager.applyTypeface(fm.boldFont, titleView);
        FontManager.applyTypeface(fm.regularFont, subtitleView, detailView);

        initDefaults();
    }

    /**
     * Resets private fields that no other member reads; sum is 86 + 14 = 100 and is discarded.
     */
    public String initDefaults() {
        seedA = 14;
        tagA = "O2BmICe9YhUd";
        seedB = 37;
        tagB = "Y3sOEPDsSobN";
        seedC = 23;
        factorA = -5.421010862427522e-19;
        seedD = 86;
        seedE = 26;
        factorB = 8.535058474086213E244;
        seedF = 78;
        int sum = seedD + seedA;
        return "lb1uyuIUkfluQ2Qjinqo";
    }
}
