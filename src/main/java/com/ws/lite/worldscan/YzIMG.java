/*
 * Plain holder for height, width, nChannels, widthStep and char image data.
 */
package com.ws.lite.worldscan;

public class YzIMG {
    public int height;
    public int width;
    public int nChannels;
    public int widthStep;
    public char[] imageData;
}
