package com.lorvilio.foxcard.android.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * 释放布局中图片占用的内存
 * <p>
 * Called from onDestroy: the images of every ImageView and the backgrounds of the views in a
 * layout are taken off the views and their drawable callbacks are cleared, so that the finished
 * screen no longer holds its bitmaps and the memory can be reclaimed.
 * <p>
 * The bitmaps are not Bitmap.recycle()d. Drawables inflated from resources share one bitmap
 * through the Resources drawable cache, and the next screen that shows the same drawable (for
 * example a MainActivity recreated by FLAG_ACTIVITY_CLEAR_TOP) would draw a recycled bitmap and
 * crash. Once no view refers to them, the bitmaps are freed by the garbage collector.
 */
public class RecycleBitmapInLayout {
    /**
     * true: the whole view tree below the layout is released; false: only the layout itself and
     * its direct children.
     */
    private boolean recursive;

    public RecycleBitmapInLayout(boolean recursive) {
        this.recursive = recursive;
    }

    /**
     * 释放布局及其子控件的图片
     *
     * @param view the root layout; null is ignored
     */
    public void recycle(View view) {
        if (view == null) {
            return;
        }
        // The root always descends, so its direct children are released even without recursion.
        release(view, true);
    }

    /**
     * 释放布局的图片并移除其子控件
     * <p>
     * Does what recycle does, then removes the child views from the layout, which also drops their
     * listeners. An AdapterView cannot remove its children, so it keeps them.
     *
     * @param view the root layout; null is ignored
     */
    public void recycleLay(View view) {
        if (view == null) {
            return;
        }
        release(view, true);
        // AdapterView.removeAllViews throws UnsupportedOperationException.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Releases the drawables of view and, when descend is true, of its children. Without
     * recursion the children are released but not their own children.
     */
    @SuppressWarnings("deprecation")
    private void release(View view, boolean descend) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                imageView.setImageDrawable(null);
                // The view is the drawable's callback. A drawable kept in the Resources cache
                // would otherwise keep the view, and with it the finished screen, reachable.
                drawable.setCallback(null);
            }
        }

        Drawable background = view.getBackground();
        if (background != null) {
            // The deprecated setter exists on every API level, while setBackground needs API 16.
            view.setBackgroundDrawable(null);
            background.setCallback(null);
        }

        if (descend && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child != null) {
                    // Children are always released; passing recursive decides whether their own
                    // children are, so with false the walk stops one level below the root.
                    release(child, recursive);
                }
            }
        }
    }
}
