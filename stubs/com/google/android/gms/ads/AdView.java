// Stand-in for the AdMob SDK: a banner view that records ad requests and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public int requestCount;

    public AdView(Context context) { super(context); }

    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /**
     * Only counts requests, while the SDK fetches and shows a banner.
     */
    public void loadAd(AdRequest request) { requestCount++; }
}
