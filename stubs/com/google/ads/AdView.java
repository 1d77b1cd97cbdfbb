// Stand-in for the ad service's banner view, which is not served here: a plain view that layouts
// hold, with only the member the app calls. It loads and shows no ads.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The real view fetches an ad for the request; the stand-in shows none. */
    public void loadAd(AdRequest request) {
    }
}
