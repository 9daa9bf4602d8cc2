// Stand-in for the StartApp SDK (ad services are not rebuilt here): an interstitial that shows a dialog marked as an ad.
package com.startapp.android.publish.adsCommon;

import android.app.AlertDialog;
import android.content.Context;

public class StartAppAd {

    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd() {
    }

    public boolean showAd() {
        new AlertDialog.Builder(context).setMessage("Ad").show();
        return true;
    }
}
