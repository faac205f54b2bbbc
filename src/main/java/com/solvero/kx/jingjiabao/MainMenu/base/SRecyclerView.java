/*
 * RecyclerView that lets a horizontal drag pass to its children instead of taking it as a vertical
 * scroll. It sums the absolute x and y movement since the last ACTION_DOWN and stops intercepting
 * while the horizontal total is larger.
 */
package com.solvero.kx.jingjiabao.MainMenu.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SRecyclerView extends RecyclerView {

    public SRecyclerView(Context context) {
        super(context);
    }

    public SRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float xDistance, yDistance, xLast, yLast;

    // 横向滑动距离大于纵向时不拦截事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets both totals, so movement is measured per touch sequence.
                yDistance = xDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // For example, moves of (5, 2) then (3, 4) give x 8 and y 6, so the event is left
                // to the child; otherwise RecyclerView decides.
                if (xDistance > yDistance) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
