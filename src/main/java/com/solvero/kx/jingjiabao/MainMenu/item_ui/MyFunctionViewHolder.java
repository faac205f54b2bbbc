/*
 * Holder for one menu row: bindModel shows the icon and name and stores the target Activity class
 * in the row tag, and one shared click listener opens whatever class is in the tag.
 */
package com.solvero.kx.jingjiabao.MainMenu.item_ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.R;

public class MyFunctionViewHolder extends ViewHolder {

    private ImageView mIconView;
    private TextView mNameView;

    public MyFunctionViewHolder(View itemView) {
        super(itemView);
        mIconView = (ImageView) findViewById(R.id.iv_icon);
        mNameView = (TextView) findViewById(R.id.tv_name);
        itemView.getLayoutParams().height = DimenUtils.dp2px(45);
        // A single static listener serves every row, since the target travels in the view tag and
        // not in the listener.
        itemView.setOnClickListener(sItemClickedListener);
    }

    // 打开条目标签中保存的 Activity
    private static View.OnClickListener sItemClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows whose model has a null activityClass keep a null tag and do nothing when
            // tapped.
            Object tag = v.getTag(R.id.tag);
            if (tag != null) {
                Class openClass = (Class) tag;
                EasyOpenUtil.open(v.getContext(), openClass);
            }
        }
    };

    @Override
    protected void bindModel(int position, Object model) {
        MyFunctionModel functionModel = (MyFunctionModel) model;
        // An icon id of 0 falls back to ic_launcher.
        if (functionModel.iconRes != 0) {
            mIconView.setImageResource(functionModel.iconRes);
        } else {
            mIconView.setImageResource(R.drawable.ic_launcher);
        }
        mNameView.setText(functionModel.name);
        // The tag is rewritten on every bind, so a recycled row opens the class of the model it
        // now shows.
        itemView.setTag(R.id.tag, functionModel.activityClass);
    }

    public static class MyFunctionModel {
        public String name;
        private int iconRes;
        private Class<? extends Activity> activityClass;

        public MyFunctionModel(String name, int iconRes, Class<? extends Activity> activityClass) {
            this.name = name;
            this.iconRes = iconRes;
            this.activityClass = activityClass;
        }
    }
}
