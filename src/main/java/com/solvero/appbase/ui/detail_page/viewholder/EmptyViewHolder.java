/*
 * Holder for a blank strip whose plain View is colored and sized from an EmptyModel on each bind,
 * without inflating a layout.
 */
package com.solvero.appbase.ui.detail_page.viewholder;

import android.content.Context;
import android.view.View;

import com.solvero.appbase.ui.detail_page.model.EmptyModel;
import com.solvero.appbase.ui.detail_page.model.Model;
import com.solvero.appbase.util.common.DimenUtils;

/**
 * 空白
 */
public class EmptyViewHolder extends CommonViewHolder {

    public EmptyViewHolder() {
    }

    public EmptyViewHolder(Context context) {
        super(new View(context));
    }

    @Override
    public Class<? extends Model> getModelClazz() {
        return EmptyModel.class;
    }

    @Override
    protected void bindModel(int index, Object model) {
        super.bindModel(index, model);
        EmptyModel emptyModel = (EmptyModel) model;
        // A model whose color was never set gives 0, so the strip is transparent.
        itemView.setBackgroundColor(emptyModel.getColor());
        int height = emptyModel.getHeight();
        // -1 maps to zero height, so a model with no height set takes no space; any other value is
        // used directly as pixels.
        if (height == -1) {
            // Layout params must exist at bind time; a newly constructed View has none until a
            // parent assigns them.
            itemView.getLayoutParams().height = 0;
        } else {
            itemView.getLayoutParams().height = height;
        }
        int width = emptyModel.getWidth();
        // -1 maps to screen width, e.g. CutLineModel never sets a width and so spans the screen.
        if (width == -1) {
            itemView.getLayoutParams().width = DimenUtils.getScreenWidth();
        } else {
            itemView.getLayoutParams().width = width;
        }
    }
}
