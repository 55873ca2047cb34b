// Stand-in for the Facebook SDK's entry point: there is no Facebook server to set up, so it does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
    }
}
