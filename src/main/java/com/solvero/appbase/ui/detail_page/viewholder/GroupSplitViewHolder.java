/*
 * Holder for the band between groups: a plain View painted gray_bg and 10dp tall. It does not
 * override bindModel, so GroupSplitModel carries no data to show.
 */
package com.solvero.appbase.ui.detail_page.viewholder;

import android.content.Context;
import android.view.View;

import com.solvero.appbase.R;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.Model;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;

/**
 * 不同Group（分组）的间隔带viewHolder
 */
public class GroupSplitViewHolder extends CommonViewHolder {

    /**
     * This form keeps the inherited bare view with no color or height applied.
     */
    public GroupSplitViewHolder() {
    }

    public GroupSplitViewHolder(Context context) {
        super(new View(context));
        itemView.setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
        // 10dp becomes 30 px at density 3.
        itemView.getLayoutParams().height = DimenUtils.dp2px(10);
    }

    @Override
    public Class<? extends Model> getModelClazz() {
        return GroupSplitModel.class;
    }
}
