// Stand-in for Vungle ads SDK (an ad service) VungleBanner: the banner view; shows a "Test ad" label and reports
// start and viewed. Only made by Banners.getBanner, which needs a test to have turned fill on.
package com.vungle.warren;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VungleBanner extends RelativeLayout {
    VungleBanner(Context context, String placementId, PlayAdCallback callback) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Test ad");
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Vungle.post(() -> callback.onAdStart(placementId));
        Vungle.post(() -> callback.onAdViewed(placementId));
    }
}
