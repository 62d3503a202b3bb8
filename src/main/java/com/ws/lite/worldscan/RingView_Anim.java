/*
 * Draws a ring at each point passed to setLinePoint. Each call stores the point in mListPoint and
 * invalidates, and onDraw redraws the whole list.
 */
package com.ws.lite.worldscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RingView_Anim extends View {
    private final Paint paint;
    private final Context context;

    public RingView_Anim(Context context) {
        this(context, null);
    }

    public RingView_Anim(Context context, AttributeSet att) {
        super(context, att);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);// 防止边缘的锯齿
    }

    private static final String X_KEY = "Xpos";
    private static final String Y_KEY = "Ypos";
    private List<Map<String, Integer>> mListPoint = new ArrayList<>();

    @Override
    protected void onDraw(Canvas canvas) {

        //画圆圈
        int Wi = dip2px(context, 5);
        // The ring radius is 5 dp plus 2 dp, each rounded to pixels on its own. At density 2.0
        // this gives 10 + 4 = 14 px.
        int Wj = dip2px(context, 2.0f);
        paint.setColor(Color.rgb(0x22, 0xf4, 0xfc));// 设置画笔的颜色
        // Index 0 is skipped, so a single point draws nothing and rings start from the second
        // point.
        for (int i = 0; i < mListPoint.size(); i++) {
            if (i > 0) {
                paint.setStyle(Paint.Style.STROKE);
                // This width is in raw pixels and is not converted from dp.
                paint.setStrokeWidth(2);
                canvas.drawCircle(mListPoint.get(i).get(X_KEY), mListPoint.get(i).get(Y_KEY), Wi + Wj, paint);// 画圆环
            }
        }
        super.onDraw(canvas);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example, 2
        // dp at density 1.5 gives 3.0 + 0.5, which becomes 3.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setLinePoint(int x, int y) {
        //添加一个路线点

        Map<String, Integer> mapPoint = new HashMap<>();
        mapPoint.put(X_KEY, x);
        mapPoint.put(Y_KEY, y);
        // Points are only added and never removed, so every ring is redrawn on each frame.
        mListPoint.add(mapPoint);

        invalidate();
    }
}
