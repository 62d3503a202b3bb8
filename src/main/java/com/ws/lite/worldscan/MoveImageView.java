/*
 * An ImageView placed by its bottom-left corner. setLocation keeps the current size, and autoMouse
 * applies it on each move event.
 */
package com.ws.lite.worldscan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MoveImageView  extends ImageView {
    public MoveImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveImageView(Context context) {
        super(context);
    }

    public void setLocation(int x, int y) {
        // For a 40×30 view, setLocation(100, 200) sets the frame to left 100, top 170, right 140,
        // bottom 200.
        this.setFrame(x, y - getHeight(), x + getWidth(), y);
    }

    public boolean autoMouse(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                this.setLocation((int) motionEvent.getX(), (int) motionEvent.getY());
                return true;
        }
        // Down, up and every other action return false and leave the view where it is.
        return false;
    }

    public void setLinePoint(int x, int y) {
        this.setLocation(x, y);
    }
}
