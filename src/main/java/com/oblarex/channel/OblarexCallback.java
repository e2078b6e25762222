package com.oblarex.channel;

/**
 * Results that the channel sends to the game: 1 load the game, 2 login, 3 reload, 7 end, 8 exit.
 */
public interface OblarexCallback {

    void onResult(int code, String msg);

}
