/*
 * Plain mutable holder for the x and y of four corner points.
 */
package com.ws.lite.worldscan;

public class SHQuard {
    public int leftTop_X;
    public int leftTop_Y;
    public int rightTop_X;
    public int rightTop_Y;
    public int leftBouttom_X;
    public int leftBouttom_Y;
    public int rightBottom_X;
    public int rightBouttom_Y;
}
