/*
 * Inset divider holder: a white LinearLayout with 15dp side padding holds a single line in the
 * cut-line color, so the line stops short of both edges. bindModel is not overridden, so
 * InnerCutLineModel supplies no data.
 */
package com.solvero.appbase.ui.detail_page.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvero.appbase.R;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.ui.detail_page.model.Model;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;

/**
 * 四周留白，具有横线式的分割线显示的view
 */
public class InnerCutLineViewHolder extends CommonViewHolder {

    public InnerCutLineViewHolder () {
    }

    public InnerCutLineViewHolder (Context context) {
        super(new LinearLayout(context));
        View cutLine = new View(context);
        int lineHeight = DimenUtils.getDimension(R.dimen.cut_line_height);
        // Under one pixel is raised to 1 so the line stays visible, the same rule CutLineModel
        // uses.
        if (lineHeight < 1) {
            lineHeight = 1;
        }
        // MATCH_PARENT fills the width inside the padding, e.g. a 1080 px row with 45 px padding
        // on each side gives a 990 px line.
        cutLine.setLayoutParams(
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight));
        cutLine.setBackgroundColor(ResourceUtils.getColor(R.color.cut_line_color));
        ((LinearLayout)itemView).addView(cutLine);
        itemView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        int padding = DimenUtils.dp2px(15);
        // Only left and right padding is set, so the line is inset horizontally but not
        // vertically.
        itemView.setPadding(padding, 0, padding, 0);
    }

    @Override
    public Class<? extends Model> getModelClazz() {
        return InnerCutLineModel.class;
    }
}
