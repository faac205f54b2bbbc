/*
 * EmptyViewHolder paired with CutLineModel, so the inherited bindModel draws the full-width
 * divider from the model's color and height.
 */
package com.solvero.appbase.ui.detail_page.viewholder;

import android.content.Context;

import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.Model;

/**
 * 宽铺满，横线式的分割线的viewholder
 */
public class CutLineViewHolder extends EmptyViewHolder {

    public CutLineViewHolder() {
    }

    public CutLineViewHolder(Context context) {
        super(context);
    }

    @Override
    public Class<? extends Model> getModelClazz() {
        return CutLineModel.class;
    }
}
