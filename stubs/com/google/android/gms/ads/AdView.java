/*
 * Stand-in for Google's ad banner (AdView), which no registry here serves.
 * It is a plain grey strip in the layout and fetches no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /**
     * Ad attributes in the layout, such as the ad size and unit id, are not read here, unlike in
     * Google's AdView.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * These do nothing here, while Google's AdView uses them to resume, pause and release its ad
     * loading.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
