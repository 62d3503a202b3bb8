package com.lorvilio.foxcard.android.app.net;

/**
 * A network task the controller can check for stopped or restart state and then start.
 */
public abstract interface INetAsyncTask {

    abstract boolean isStop();

    abstract boolean isNeedReStart();

    abstract void start();
}
