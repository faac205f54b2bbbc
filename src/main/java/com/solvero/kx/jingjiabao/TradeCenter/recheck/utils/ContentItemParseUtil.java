/*
 * Binds recheck form widgets (radio groups, a text box and three check boxes) to one
 * ContentItemModel per item, writing each user change into the model as a string code. Every
 * listener reports the updated model through a single static ContentItemCallback. The callback is
 * read when the event fires, so it may be set before or after the listeners are attached. Because
 * the field is static, every item and screen shares it, and whichever callback was set last
 * receives every update. Radio choices become codes by matching the checked button's text against
 * string resources.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.function.ContentItemCallback;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.ContentItemModel;

/**内容条目对象属性解析 填充及回调
 */

public class ContentItemParseUtil {

    /**
     * Null means no one is notified; the model is still updated in that case.
     */
    private static ContentItemCallback mContentItemCallback;

    /**
     * 获取检测条目基础类
     */
    public static ContentItemCallback getmContentItemCallback() {
        return mContentItemCallback;
    }

    /**
     * 设置检测条检测基础类
     */
    public static void setmContentItemCallback(ContentItemCallback mContentItemCallback) {
        ContentItemParseUtil.mContentItemCallback = mContentItemCallback;
    }

    /**
     * 设置RadioGroup监听并回调检测条目所有信息
     */
    public static void getRadioGroupCheckedValue(final Activity context, RadioGroup _radioGroup, final ContentItemModel mModel){
        // Replaces any listener already on the group. A clearCheck() also fires this with no
        // checked id, and getSelectRadioBtnValue then ignores it.
        _radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                getSelectRadioBtnValue(context,group,mModel);
            }
        });
    }

    /**
     * 获取RadioButton对象的Text为相应状态码
     */
    public static void getSelectRadioBtnValue(Activity activity,RadioGroup group, ContentItemModel mModel) {
        // Looks the button up through the activity, so the group must be in that activity's view
        // hierarchy. When nothing is checked the id is -1, the lookup gives null, and neither the
        // model nor the callback is touched.
        RadioButton checkRadioButton = (RadioButton) activity.findViewById(group.getCheckedRadioButtonId());
        if (checkRadioButton != null) {
            // Matching is by displayed text, so the button labels must equal the string resources
            // exactly. The recheck_diff_6 texts set difference_type, the recheck_diff_8 texts set
            // judge_type and the recheck_diff_9 texts set final_punish_type, and the other two
            // fields are left as they were. For example, a button labelled with recheck_diff_9_3
            // sets final_punish_type to "B1".
            String radioButtonText = checkRadioButton.getText().toString();
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_6_1))){
                mModel.setDifference_type("0");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_6_2))){
                mModel.setDifference_type("1");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_8_1))){
                mModel.setJudge_type("1");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_8_2))){
                mModel.setJudge_type("2");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_8_3))){
                mModel.setJudge_type("3");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_8_4))){
                mModel.setJudge_type("4");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_8_5))){
                mModel.setJudge_type("5");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_8_6))){
                mModel.setJudge_type("6");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_9_1))){
                mModel.setFinal_punish_type("A1");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_9_2))){
                mModel.setFinal_punish_type("A2");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_9_3))){
                mModel.setFinal_punish_type("B1");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_9_4))){
                mModel.setFinal_punish_type("B2");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_9_5))){
                mModel.setFinal_punish_type("B3");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_9_6))){
                mModel.setFinal_punish_type("B4");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_9_7))){
                mModel.setFinal_punish_type("C1");
            }
            if (radioButtonText.equals(ResourceUtils.getString(R.string.recheck_diff_9_8))){
                mModel.setFinal_punish_type("C2");
            }
            // Fires on every change, including a button whose text matched no resource and so
            // changed nothing in the model.
            if (mContentItemCallback != null){
                mContentItemCallback.onContentItemModel(mModel);
            }
        }
    }

    /**
     * 为EditText 输入框设置监听并将入框的值回调
     * @param mEditView          要设置监听对象
     * @param mContentCountView  计数View对象
     * @param maxNum             限制最大值
     * @param mModel             new 出来对象
     */
    public static void setmEditViewToModel(final EditText mEditView, final TextView mContentCountView, final int maxNum, final ContentItemModel mModel){
        // Adds a watcher rather than replacing one, so calling this twice on the same field makes
        // each edit be stored and reported twice.
        mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than maxNum is cut and written back with setText, which runs this
                // watcher again. With maxNum 10 and 12 characters entered, the inner call stores
                // and reports the 10-character text, then the outer call stores and reports the
                // same text again, so the model never holds more than maxNum characters.
                String content = TextParseUtil.setEditTextInputTextMaxCount(s,mEditView,mContentCountView,maxNum);
                mModel.setJudge_content(content);
                if (mContentItemCallback != null){
                    mContentItemCallback.onContentItemModel(mModel);
                }
            }
        });
    }

    /**
     * 为CheckBox设置监听并将结果回调返回
     */
    public static void setCheckBoxValue(CheckBox _checkBox_1,CheckBox _checkBox_2,CheckBox _checkBox_3, final ContentItemModel mModel){
        // Each box writes its own field: box 1 writes difference_fuc_1, box 2 writes
        // difference_fuc_2 and box 3 writes difference_fuc_3. A checked box stores "1" and an
        // unchecked box stores null. The callback fires in both cases, so after each toggle the
        // model mirrors the boxes.
        _checkBox_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mModel.setDifference_fuc_1("1");
                    if (mContentItemCallback != null){
                        mContentItemCallback.onContentItemModel(mModel);
                    }
                }else {
                    // The value is null rather than "0", so TextUtil's JSON builder leaves this
                    // key out for an unchecked box.
                    mModel.setDifference_fuc_1(null);
                    if (mContentItemCallback != null){
                        mContentItemCallback.onContentItemModel(mModel);
                    }
                }

            }
        });
        _checkBox_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mModel.setDifference_fuc_2("1");
                    if (mContentItemCallback != null){
                        mContentItemCallback.onContentItemModel(mModel);
                    }
                }else {
                    mModel.setDifference_fuc_2(null);
                    if (mContentItemCallback != null){
                        mContentItemCallback.onContentItemModel(mModel);
                    }
                }
            }
        });
        _checkBox_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mModel.setDifference_fuc_3("1");
                    if (mContentItemCallback != null){
                        mContentItemCallback.onContentItemModel(mModel);
                    }
                }else {
                    mModel.setDifference_fuc_3(null);
                    if (mContentItemCallback != null){
                        mContentItemCallback.onContentItemModel(mModel);
                    }
                }
            }
        });
    }

}
