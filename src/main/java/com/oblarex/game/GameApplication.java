/*
 * Sets the logging tag and passes the application context to the ChannelHelper singleton once,
 * when the application is created.
 */
package com.oblarex.game;

import android.app.Application;

import com.charles.library.utils.Logger;
import com.oblarex.channel.ChannelHelper;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setTag("OBLAREX_TAG");
        ChannelHelper.getInstance().onApplicationCreate(getApplicationContext());
    }

}
