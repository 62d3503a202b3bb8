/*
 * Stand-in for the update SDK's UmengUpdateListener (com.umeng.update): not served by any registry.
 * Only the member the app implements.
 */
package com.umeng.update;

/**
 * Told the outcome of UmengUpdateAgent.update: a status code (0 an update exists, 1 no update)
 * and the update's details, null when there is no update.
 */
public interface UmengUpdateListener {

    void onUpdateReturned(int status, UpdateResponse response);
}
