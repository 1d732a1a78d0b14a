// Stand-in for the Google Mobile Ads SDK, which is not served here and is not rebuilt: only the
// members the app calls. A request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
