package com.lorvilio.foxcard.android;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Loading lorvilioImage happens on class load, before getPoint can be called.
 */
public class lorvilioInterface extends Activity {

    static {
        System.loadLibrary("lorvilioImage");
    }

    /**
     * Returns points from native code for the input image, writing output to outfile.
     */
    public static native ArrayList<cPoint> getPoint(String inputfile, String outfile);

}
