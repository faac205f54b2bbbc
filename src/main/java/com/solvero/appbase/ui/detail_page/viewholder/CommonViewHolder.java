/*
 * Base for detail-page holders that pairs each holder class with the model class it binds and an
 * optional layout resource id.
 */
package com.solvero.appbase.ui.detail_page.viewholder;

import android.view.View;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.model.Model;

import org.xutils.x;

/**
 * 数据关联viewholder父类
 */
public abstract class CommonViewHolder extends ViewHolder {

    /**
     * Wraps a bare View made from the xUtils application context, so a subclass can be
     * instantiated without a real item view.
     */
    CommonViewHolder() {
        this(new View(x.app()));
    }

    CommonViewHolder(View itemView) {
        super(itemView);
    }

    public Class<? extends ViewHolder> getViewHolderClazz() {
        return (Class<? extends ViewHolder>) getClass();
    }

    public abstract Class<? extends Model> getModelClazz();

    /**
     * 0 means no layout resource; holders that inflate a layout override this.
     */
    public int getResIdRes() {
        return 0;
    }
}
