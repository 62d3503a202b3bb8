/*
 * Stand-in for the update SDK's UpdateResponse (com.umeng.update): not served by any registry. Only
 * the member the app reads and writes: the change log.
 */
package com.umeng.update;

/**
 * Details of an available update.
 */
public class UpdateResponse {

    public String updateLog;
}
