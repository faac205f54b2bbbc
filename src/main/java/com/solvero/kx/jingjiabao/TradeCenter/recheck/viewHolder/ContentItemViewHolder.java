/*
 * Shows one difference item of a recheck record as a form whose inputs are disabled: radio groups,
 * three check boxes, a text field, an item number and a view that gets a shared click listener.
 * The views are looked up once when the holder is built and reused on each bind. bindModel first
 * tags the views with the bound model, then disables the inputs, then fills them from the
 * ContentItemModel through TextParseUtil. Last, it passes the groups and check boxes to
 * ContentItemParseUtil along with the same model.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.viewHolder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.FixUtil;
import com.solvero.kx.jingjiabao.AppCommon.CommonListener;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.ContentItemModel;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.utils.ContentItemParseUtil;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.utils.EditTextUtil;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.utils.TextParseUtil;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.view.FlowRadioGroup;

public class ContentItemViewHolder extends ViewHolder
{

    /**
     * Field initializers run after the super(itemView) call returns, so these lookups happen once
     * the base holder has its item view.
     */
    private RadioGroup mCYZLView  = (RadioGroup) findViewById(R.id.recheck_diff_6);
    private RadioButton mCYZLView_01  = (RadioButton) findViewById(R.id.recheck_diff_6_1);
    private RadioButton mCYZLView_02  = (RadioButton) findViewById(R.id.recheck_diff_6_2);

    private CheckBox mCZBZView_01 = (CheckBox) findViewById(R.id.recheck_diff_7_1);

    private CheckBox  mCZBZView_02 = (CheckBox) findViewById(R.id.recheck_diff_7_2);

    private CheckBox  mCZBZView_03 = (CheckBox) findViewById(R.id.recheck_diff_7_3);


    /**
     * These nine fields are assigned in the constructor body instead of by initializers; either
     * way they are set before any bind.
     */
    private FlowRadioGroup mCYLXView;
    private RadioButton mCYLXView_01 ;
    private RadioButton mCYLXView_02 ;
    private RadioButton mCYLXView_03 ;
    private RadioButton mCYLXView_04 ;
    private RadioButton mCYLXView_05 ;
    private RadioButton mCYLXView_06 ;
    private RadioButton mCYLXView_07 ;
    private RadioButton mCYLXView_08 ;


    private TextView mItemNoView  = (TextView) findViewById(R.id.recheck_diff_item_No);

    private FlowRadioGroup mCYXView  = (FlowRadioGroup) findViewById(R.id.recheck_diff_8_1_0);
    private RadioButton mCYXView_01  = (RadioButton) findViewById(R.id.recheck_diff_8_1_1);
    private RadioButton mCYXView_02  = (RadioButton) findViewById(R.id.recheck_diff_8_1_2);
    private RadioButton mCYXView_03  = (RadioButton) findViewById(R.id.recheck_diff_8_1_3);
    private RadioButton mCYXView_04  = (RadioButton) findViewById(R.id.recheck_diff_8_1_4);
    private RadioButton mCYXView_05  = (RadioButton) findViewById(R.id.recheck_diff_8_1_5);
    private RadioButton mCYXView_06  = (RadioButton) findViewById(R.id.recheck_diff_8_1_6);

    private TextView mLookatView = (TextView) findViewById(R.id.recheck_diff_lookat_pic);

    private EditText mEditView = (EditText) findViewById(R.id.recheck_diff_8_1_edit);


    public ContentItemViewHolder(View itemView)
    {
        super(itemView);


        // Runs after every field initializer, so mEditView has already been looked up here.
        EditTextUtil.setEditTextMoreDataNoAutoChangeLine(mEditView);

        mCYLXView = (FlowRadioGroup) findViewById(R.id.recheck_diff_9_0);
        mCYLXView_01  = (RadioButton) findViewById(R.id.recheck_diff_9_1);
        mCYLXView_02  = (RadioButton) findViewById(R.id.recheck_diff_9_2);
        mCYLXView_03  = (RadioButton) findViewById(R.id.recheck_diff_9_3);
        mCYLXView_04  = (RadioButton) findViewById(R.id.recheck_diff_9_4);
        mCYLXView_05  = (RadioButton) findViewById(R.id.recheck_diff_9_5);
        mCYLXView_06  = (RadioButton) findViewById(R.id.recheck_diff_9_6);
        mCYLXView_07  = (RadioButton) findViewById(R.id.recheck_diff_9_7);
        mCYLXView_08  = (RadioButton) findViewById(R.id.recheck_diff_9_8);

    }

    @Override
    protected void bindModel(int position, Object model)
    {
        // Each of these views carries the current model under R.id.tag. Because holders are
        // reused, each bind overwrites the tag, so code that reads it back from a view gets the
        // row shown now.
        mLookatView.setTag(R.id.tag,model);

        mCYZLView.setTag(R.id.tag,model);
        mCYXView.setTag(R.id.tag,model);
        mCYLXView.setTag(R.id.tag,model);
        mCZBZView_01.setTag(R.id.tag,model);
        mCZBZView_02.setTag(R.id.tag,model);
        mCZBZView_03.setTag(R.id.tag,model);
        mEditView.setTag(R.id.tag,model);


        // Throws ClassCastException if a model of another type is bound to this holder.
        ContentItemModel contentItemModel = (ContentItemModel) model;

        // The radio groups go through TextParseUtil.disableRadioGroup, and the check boxes and
        // text field get setEnabled(false), so those three show values without taking user input.
        TextParseUtil.disableRadioGroup(mCYZLView);
        TextParseUtil.disableRadioGroup(mCYXView);
        TextParseUtil.disableRadioGroup(mCYLXView);
        mCZBZView_01.setEnabled(false);
        mCZBZView_02.setEnabled(false);
        mCZBZView_03.setEnabled(false);
        mEditView.setEnabled(false);


        // Each init call takes the views of one question plus the matching model field: item
        // number, difference type, the three function flags, judge type, judge content and final
        // punish type.
        TextParseUtil.initmItemNoViewWithModel(mItemNoView,contentItemModel.getDifference_item_no());
        TextParseUtil.initmCYZLViewWithModel(mCYZLView_01,mCYZLView_02,contentItemModel.getDifference_type());
        TextParseUtil.initmCZBZViewWithModel(mCZBZView_01,mCZBZView_02,mCZBZView_03
                ,contentItemModel.getDifference_fuc_1(),contentItemModel.getDifference_fuc_2(),contentItemModel.getDifference_fuc_3());
        TextParseUtil.initmCYXWithModel(mCYXView_01,mCYXView_02,mCYXView_03,mCYXView_04,mCYXView_05,mCYXView_06
                ,contentItemModel.getJudge_type());
        TextParseUtil.initmEditViewWithModel(mEditView,contentItemModel.getJudge_content());
        TextParseUtil.initmCYLXViewWithModel(mCYLXView_01,mCYLXView_02,mCYLXView_03,mCYLXView_04,mCYLXView_05,mCYLXView_06,mCYLXView_07,mCYLXView_08,contentItemModel.getFinal_punish_type());
        // Runs after the views are filled; each call gets the activity found from the view, the
        // group and the model that group was tagged with above.
        ContentItemParseUtil.getRadioGroupCheckedValue(FixUtil.getBaseActivity(mCYZLView), mCYZLView, contentItemModel);
        ContentItemParseUtil.getRadioGroupCheckedValue(FixUtil.getBaseActivity(mCYXView), mCYXView, contentItemModel);
        ContentItemParseUtil.getRadioGroupCheckedValue(FixUtil.getBaseActivity(mCYLXView), mCYLXView, contentItemModel);
        ContentItemParseUtil.setCheckBoxValue(mCZBZView_01,mCZBZView_02,mCZBZView_03, contentItemModel);


        // The shared listener from CommonListener is set on every bind; the per-row model reaches
        // it through the tag set at the top of this method.
        mLookatView.setOnClickListener(CommonListener.recheckLookatPicClickListener);

    }


}
