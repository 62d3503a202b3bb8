package com.lorvilio.foxcard.android.app.net;

/**
 * Contract for a controller that tracks which loading or retry view is showing, hears about
 * network changes and starts network tasks. The constants name the view states.
 */
public interface ILoadAndRetryController {
    public static final int LOAD_VIEW_TYPE_GONE = -1;

    public static final int LOAD_VIEW_TYPE_LOADING = 0;

    public static final int LOAD_VIEW_TYPE_RETRY = 1;

    public static final int LOAD_VIEW_TYPE_SETTING_NET = 2;

    void showLoadingView();

    void hideLoadAndRetryView();

    void dispatchNetworkChange(boolean connected);

    boolean tryStartNetTack(INetAsyncTask task);

}
