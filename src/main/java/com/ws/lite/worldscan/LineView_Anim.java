/*
 * Each setLinePoint call appends a point and invalidates the view. onDraw then rebuilds one Path
 * from all stored points in insertion order, strokes it, and draws a filled dot on the last point.
 * dip2px turns the 2 dp stroke width and the 3 dp dot radius into pixels for the current display
 * density.
 */
package com.ws.lite.worldscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the scan path: every point given through setLinePoint is joined to the one before it,
 * and the newest point is marked with a dot, so the line grows as the recogniser reports points.
 */
public class LineView_Anim extends View {
    private final Paint paint;
    private final Paint dotPaint;
    /**
     * Kept so onDraw can convert the dot radius with dip2px on every draw.
     */
    private final Context context;
    private final Path path = new Path();
    /**
     * Each entry is {x, y} in view pixels; list order is the order the line is drawn in.
     */
    private final List<int[]> mListPoint = new ArrayList<>();

    public LineView_Anim(Context context) {
        this(context, null);
    }

    public LineView_Anim(Context context, AttributeSet att) {
        super(context, att);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);// 防止边缘的锯齿
        paint.setColor(Color.rgb(0x22, 0xf4, 0xfc));// 与圆环同色
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dip2px(context, 2.0f));
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.rgb(0x22, 0xf4, 0xfc));
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no points yet the view draws nothing of its own.
        if (mListPoint.isEmpty()) {
            return;
        }
        //画路线
        if (mListPoint.size() > 1) {
            // The Path field is reused between draws, so without reset each frame would append the
            // old segments again.
            path.reset();
            path.moveTo(mListPoint.get(0)[0], mListPoint.get(0)[1]);
            for (int i = 1; i < mListPoint.size(); i++) {
                path.lineTo(mListPoint.get(i)[0], mListPoint.get(i)[1]);
            }
            canvas.drawPath(path, paint);
        }
        //当前点
        int[] last = mListPoint.get(mListPoint.size() - 1);
        // Drawn even when only one point exists, so the first point shows as a dot before any
        // line.
        canvas.drawCircle(last[0], last[1], dip2px(context, 3.0f), dotPaint);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 2 dp at density 2.75 is 5.5,
        // which becomes 6.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setLinePoint(int x, int y) {
        //添加一个路线点
        mListPoint.add(new int[] { x, y });
        // Schedules onDraw, which redraws the whole path including the new point.
        invalidate();
    }
}
