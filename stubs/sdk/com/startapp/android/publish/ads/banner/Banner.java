// Stand-in for the StartApp SDK (ad services are not rebuilt here): a banner that shows a placeholder marked as an ad.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.TextView;

public class Banner extends TextView {

    public Banner(Context context) {
        super(context);
        setText("Ad");
    }
}
