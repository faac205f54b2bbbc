/*
 * Binds a section header row of the car selection list, showing the group name from a
 * SellCarGroupModel; the model also carries an integer id that this holder does not display.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;

public class SellCarGroupViewHolder extends ViewHolder {
    private final TextView mGroupItem;

    public SellCarGroupViewHolder(View itemView) {
        super(itemView);
        mGroupItem = (TextView) itemView.findViewById(R.id.tv_group);
    }

    @Override
    protected void bindModel(int position, Object model) {
        super.bindModel(position, model);
        // Casts without a check, so the model for this holder must be a SellCarGroupModel or
        // binding throws ClassCastException.
        mGroupItem.setText(((SellCarGroupModel)model).getGroupName());
    }

    public static class SellCarGroupModel{
        private String groupName ;
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        /**
         * With this constructor, id stays 0.
         */
        public SellCarGroupModel(String groupName ){
            this.groupName = groupName;
        }
        public SellCarGroupModel(String groupName ,int id){
            this.groupName = groupName;
            this.id = id;
        }
    }
}
