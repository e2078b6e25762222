package com.oblarex.channel;

/**
 * The channel that the game shell talks to.
 */
public class ChannelHelper extends ChannelBusiness {

    private static ChannelHelper mInstance;

    private ChannelHelper() {

    }

    public static ChannelHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ChannelHelper();
        }
        return mInstance;
    }

}
