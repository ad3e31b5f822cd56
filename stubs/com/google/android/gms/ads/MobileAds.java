// Stand-in for the ad service: it never fills, and nothing leaves the machine.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
