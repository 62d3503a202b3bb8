/*
 * Declares the image-processing and recognition functions implemented in the native library
 * "foxcard", which loads when the class is first initialised. Native code reports progress through
 * myCallbackFunc, which forwards to a Handler shared by all instances.
 */
package com.ralleria;

import android.content.Context;
import android.os.Handler;

import com.lorvilio.foxcard.android.quards;

import java.util.ArrayList;

public class CardApi {

    /**
     * Static, so each constructor call that takes a handler replaces it for every instance; the
     * no-argument constructor leaves it unchanged.
     */
    private static Handler mHandler;

    /**
     * The returned long is the value RecognizeImage and FreeEngine take as engine.
     */
    public native static long NewEngine(int number, Context context);

    public native static int BrightAndFilter(byte[] yuv, String filename,String destfilename, Integer dscale, Context bpt);
    public native static int Bw(byte[] yuv, String filename, String Bwfilename, Integer iscale, Context bpt);
    public native static int IsColorImg(byte[] yuv, String filename, Integer iscale, Context bpt);
    public native static int GetQuardFromeImage(byte[] yuv, String filename, quards qua, Integer dscale, Context bpt);
    public native static ArrayList<CardResult> RecognizeImage(long engine,  byte[] yuv, String filename,String infoname,String colorname, Integer dscale, Context bpt);
    public native static int ManualClip(byte[] yuv, String filename, quards qua, String uuid, Integer dscale, Context bpt);
    public native static int FreeEngine(long engine,  Context bpt);


    public CardApi(Handler handler){
        mHandler = handler;
    }

    public CardApi(){

    }

    // Called from native code to report progress
    public void myCallbackFunc(int i) {
        if (mHandler != null) {
            // Sends message code 101 with the progress value boxed as the message object, e.g. 40
            // arrives as Integer 40.
            mHandler.sendMessage(mHandler.obtainMessage(101, i));
        }
    }


    static {
        // Runs before any native method can be called; if the library is missing, class
        // initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("foxcard");
    }
}
