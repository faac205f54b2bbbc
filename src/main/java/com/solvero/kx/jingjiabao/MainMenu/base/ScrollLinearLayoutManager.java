/*
 * A LinearLayoutManager subclass that adds no behaviour; its one constructor hands the context to
 * the superclass, which gives a vertical layout.
 */
package com.solvero.kx.jingjiabao.MainMenu.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * FilterDetailScrollActivity 列表用的纵向 LinearLayoutManager
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }
}
