/*
 * Header row for the same list, offering select-all and batch-pay actions. bindModel attaches two
 * static listeners whose callbacks all go to one static CheckBoxSelectListener shared by every
 * header instance. Toggling the all-checkbox calls selectAllCheckBox or cancelALLCheckBox, and
 * clicking the batch pay text calls bachPay. HeaderModel carries an ids string plus checked and
 * visible flags.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing.item_ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HeaderViewHolder extends ViewHolder {

    private TextView bachPayTv;
    private CheckBox checkboxAll;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        bachPayTv = (TextView) findViewById(R.id.bachPayTv);
        checkboxAll = (CheckBox) findViewById(R.id.checkboxAll);
    }


    /**
     * Static receiver for all header callbacks; while it is null, toggles and clicks do nothing.
     */
    private static CheckBoxSelectListener mCheckBoxSelectListener;
    public static CheckBoxSelectListener getmCheckBoxSelectListener() {
        return mCheckBoxSelectListener;
    }
    public static void setmCheckBoxSelectListener(CheckBoxSelectListener mCheckBoxSelectListener) {
        HeaderViewHolder.mCheckBoxSelectListener = mCheckBoxSelectListener;
    }

    public interface CheckBoxSelectListener{
        void selectAllCheckBox();
        void cancelALLCheckBox();
        void bachPay();
    }

    @Override
    protected void bindModel(int position, Object model) {
        // Listeners are attached only for a HeaderModel; other model types leave the views as they
        // were.
        if (model instanceof HeaderModel){
            final HeaderModel headerModel = (HeaderModel)model;
            bachPayTv.setOnClickListener(payClickListener);
            checkboxAll.setOnCheckedChangeListener(checkedListener);
        }
    }

    /**
     * Fires on every checked change, including one made from code with setChecked, so the receiver
     * sees the same calls for a tap and a programmatic change.
     */
    public static final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                if(mCheckBoxSelectListener!=null){
                    mCheckBoxSelectListener.selectAllCheckBox();
                }
            }else{
                if(mCheckBoxSelectListener!=null){
                    mCheckBoxSelectListener.cancelALLCheckBox();
                }

            }
        }
    };

    public static final View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mCheckBoxSelectListener!=null){
                mCheckBoxSelectListener.bachPay();
            }
        }
    };
    /**
     * ids is the only Gson-annotated field; checked and visible carry no annotations.
     */
    public static class HeaderModel{
        private int visible;

        @SerializedName("ids")
        @Expose
        private String ids;

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        private boolean isChecked;
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public int getVisible() {
            return visible;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }
    }
}
