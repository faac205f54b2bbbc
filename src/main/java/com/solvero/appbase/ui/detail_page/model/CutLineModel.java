/*
 * Builds an EmptyModel preset as a divider line, taking its color and thickness from resources so
 * callers set neither.
 */
package com.solvero.appbase.ui.detail_page.model;

import com.solvero.appbase.R;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;

/**
 * 分割线的数据model
 */
public class CutLineModel extends EmptyModel {
    public CutLineModel() {
        setColor(ResourceUtils.getColor(R.color.cut_line_color));
        float height = DimenUtils.getDimension(R.dimen.cut_line_height);
        // Thickness under one pixel is raised to 1, e.g. 0.5 becomes 1, so the line never
        // vanishes.
        if (height < 1) {
            height = 1;
        }
        setHeight((int) height);
    }
}
