/*
 * Stand-in for the card-recognition engine's ResultRectInfo (com.yunmai.android.bcr.vo): the engine
 * is not served by any registry. Only the members the app reads.
 */
package com.yunmai.android.bcr.vo;

/**
 * One recognised text and its box on the picture, as {left, top, right, bottom}.
 */
public class ResultRectInfo {

    private final String result;
    private final int[] rect;

    public ResultRectInfo(String result, int[] rect) {
        this.result = result;
        this.rect = rect;
    }

    public String getResult() {
        return result;
    }

    public int[] getRect() {
        return rect;
    }
}
