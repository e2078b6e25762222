/*
 * Declares every hook a channel receives from the host app: application and activity creation,
 * login, logout, role and payment events, exit, and the Android activity lifecycle and result
 * callbacks.
 */
package com.oblarex.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ChannelInterface {

    void onApplicationCreate(Context application);

    /**
     * The callback passed here is where a channel reports results back to the game.
     */
    void onActivityCreate(Activity activity, OblarexCallback callback);

    void onLogin();

    void onLogout();

    void onVerifiedInfo();

    /**
     * Each role and payment event comes as a JSON string overload and a typed overload;
     * BaseChannel turns the first into a call to the second.
     */
    void onCreateRole(String roleInfo);

    void onCreateRole(RoleParam roleParam);

    void onEnterGame(String roleInfo);

    void onEnterGame(RoleParam roleParam);

    void onUploadRole(String upgradeInfo);

    void onUploadRole(RoleParam upgradeParam);

    void onPay(String payInfo);

    void onPay(ChannelPayParam payParam);

    void onExit();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onKeyDown();

    void onStop();

    void onNewIntent(Intent intent);

    void onDestroy();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

}
