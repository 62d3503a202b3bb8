/*
 * Caches bitmaps by path in a weak-keyed map; isCached also treats a key mapped to null as not
 * cached.
 */
package com.lorvilio.foxcard.android.localphoto.bean;

import android.graphics.Bitmap;

import java.util.WeakHashMap;

public class ImageCache extends WeakHashMap<String, Bitmap>
{
	public boolean isCached(String path)
    {
        return containsKey(path) && get(path) != null;
    }
}
