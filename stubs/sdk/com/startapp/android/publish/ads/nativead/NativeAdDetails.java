// Stand-in for the StartApp SDK (ad services are not rebuilt here): a native ad.
package com.startapp.android.publish.ads.nativead;

public interface NativeAdDetails {
}
