// A plain stand-in for the ad service, which is not rebuilt: no network, no ads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
