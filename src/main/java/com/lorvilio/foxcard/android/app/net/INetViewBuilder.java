package com.lorvilio.foxcard.android.app.net;

/**
 * Callbacks that show the loading view, or hide a view whose type constant is passed in.
 */
public interface INetViewBuilder {
    void onShowLoadingView();

    void onHideLoadAndRetryView(int viewType);
}
