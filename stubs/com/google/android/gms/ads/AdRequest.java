// Stand-in for the ad service's AdRequest: no network, nothing is requested.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
