// Stand-in for the AdMob SDK: an ad request (carries nothing; no ad ever fills).
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder() {}

        public AdRequest build() { return new AdRequest(); }
    }
}
