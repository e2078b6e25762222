/*
 * Lifecycle calls that ProxyActivity forwards to the screen object it hosts.
 */
package com.oblarex.sdk.base;

import android.app.Activity;

public interface ActivityLife {

    void onCreate();

    void onResume();

    void onBackPressed();

    void setProxy(Activity proxy);

}
