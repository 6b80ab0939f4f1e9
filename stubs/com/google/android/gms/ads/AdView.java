// Stand-in for the real Google Mobile Ads SDK banner view, written from its callers in this
// project; it calls no network. Like the real view it is empty until an ad has loaded; a loaded
// ad is a plain grey box with the word "Ad"; tapping it opens then closes the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Answers later on the main thread, never inside this call: the banner has loaded. */
    public void loadAd(AdRequest request) {
        // The request is ignored and every load succeeds, so onAdFailedToLoad is never called
        // here, unlike the SDK, where a load can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getChildCount() == 0) {
                    TextView ad = new TextView(getContext());
                    ad.setText("Ad");
                    ad.setGravity(Gravity.CENTER);
                    ad.setBackgroundColor(Color.LTGRAY);
                    ad.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adListener != null)
                                adListener.onAdOpened();
                            if (adListener != null)
                                adListener.onAdClosed();
                        }
                    });
                    addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT,
                            (int) (50 * getResources().getDisplayMetrics().density)));
                }
                if (adListener != null)
                    adListener.onAdLoaded();
            }
        });
    }
}
