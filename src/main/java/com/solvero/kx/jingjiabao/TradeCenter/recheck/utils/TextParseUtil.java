/*
 * Reads and restores the state of recheck form widgets. The isChecked overloads report whether any
 * radio button or check box is selected. The init methods take stored string codes and check the
 * matching buttons or fill text fields; on empty input they do nothing, so the widget keeps its
 * earlier state. Other methods enable, disable or clear whole radio groups, and
 * setEditTextInputTextMaxCount enforces a length cap with a live counter for
 * ContentItemParseUtil's text watcher.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.utils;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.R;

/**检测信息解析类
 */

public class TextParseUtil {

    /**
     * RadioGroup 是否被选中
     */
    public static boolean isChecked(Activity activity, RadioGroup group){
        boolean isChecked = false;
        int count = group.getChildCount();
        for (int i = 0 ; i < count; i ++) {
            // Every child of the group is cast to RadioButton, so a child of any other view type
            // throws ClassCastException.
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.isChecked()) {
                // A toast naming the tag is shown for the first checked button found. That button
                // needs a tag, because a null tag makes toString() throw.
                Toast.makeText(activity, "选中 " + radioButton.getTag().toString(), Toast.LENGTH_SHORT).show();
                isChecked = true;
                break;
            }
        }
        return isChecked;
    }

    /**
     * RadioGroup 是否被选中
     */
    public static boolean isChecked(RadioGroup group){
        boolean isChecked = false;
        int count = group.getChildCount();
        for (int i = 0 ; i < count; i ++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.isChecked()) {
                isChecked = true;
                break;
            }
        }
        return isChecked;
    }

    /**
     * 判断 多个CheckBox 是否选中
     */
    public static boolean isChecked(CheckBox chekBox_1,CheckBox checkBox_2,CheckBox checkBox_3){
        // True if at least one of the three boxes is checked; all three must be non-null.
        boolean isCheckedAtAll =false;
        if (chekBox_1.isChecked()){
            isCheckedAtAll = true;
        }
        if (checkBox_2.isChecked()){
            isCheckedAtAll = true;
        }
        if (checkBox_3.isChecked()){
            isCheckedAtAll = true;
        }
        return isCheckedAtAll;
    }

    /**
     * 检测条目符合展示TextView 初始化数据
     */
    public static void initmItemNoViewWithModel(TextView mItemNo,String _content){
        // TextUtil.isEmpty also treats blank text and the word "null" as empty, so such values
        // leave the view's text untouched.
        if (TextUtil.isEmpty(_content))return;
        mItemNo.setText(_content);
    }

    /**
     * 初始化 车因责任
     */
    public static void initmCYZLViewWithModel(RadioButton mRadioBtn_0,RadioButton mRadioBtn_1,String _content){
        if (TextUtil.isEmpty(_content))return;
        // Codes other than "0" or "1" check nothing. If these buttons sit in a RadioGroup with
        // ContentItemParseUtil's listener attached, checking one runs that listener, which writes
        // the code back into the model.
        if ("0".equals(_content)) mRadioBtn_0.setChecked(true);
        if ("1".equals(_content)) mRadioBtn_1.setChecked(true);
    }

    /**
     * 初始化 车因责任
     */
    public static void initmCYZLViewWithModel(RadioButton mRadioBtn_0,RadioButton mRadioBtn_1,RadioButton mRadioBtn_2,String _content){
        if (TextUtil.isEmpty(_content))return;
        if ("0".equals(_content)) mRadioBtn_0.setChecked(true);
        if ("1".equals(_content)) mRadioBtn_1.setChecked(true);
        if ("2".equals(_content)) mRadioBtn_2.setChecked(true);
    }

    /**
     * 初始化 车因责任  根本在备注
     */
    public static void initmCZBZViewWithModel(CheckBox mCheckBox_0,CheckBox mCheckBox_1,CheckBox mCheckBox_2,String _content_0,String _content_1,String _content_2){
        // Only the exact string "1" checks a box; any other value leaves the box as it is and
        // never unchecks it.
        if (!TextUtil.isEmpty(_content_0) && _content_0.equals("1"))mCheckBox_0.setChecked(true);
        if (!TextUtil.isEmpty(_content_1) && _content_1.equals("1"))mCheckBox_1.setChecked(true);
        if (!TextUtil.isEmpty(_content_2) && _content_2.equals("1"))mCheckBox_2.setChecked(true);
    }

    /**
     * 初始化 质检意向 对象填充使用
     */
    public static void initmCYXWithModel(RadioButton mQuality_1,RadioButton mQuality_2,RadioButton mQuality_3,RadioButton mQuality_4,RadioButton mQuality_5,RadioButton mQuality_6,String _content){
        if (TextUtil.isEmpty(_content))return;
        // Codes "1" to "6" map to the six buttons in order, matching the judge_type codes that
        // ContentItemParseUtil writes.
        if ("1".equals(_content)) mQuality_1.setChecked(true);
        if ("2".equals(_content)) mQuality_2.setChecked(true);
        if ("3".equals(_content)) mQuality_3.setChecked(true);
        if ("4".equals(_content)) mQuality_4.setChecked(true);
        if ("5".equals(_content)) mQuality_5.setChecked(true);
        if ("6".equals(_content)) mQuality_6.setChecked(true);
    }

    /**
     * 初始化 质检意向 对象Menu使用
     */
    public static void initMermCYXWithModel(RadioButton mQuality_1,RadioButton mQuality_2,RadioButton mQuality_3,RadioButton mQuality_4,RadioButton mQuality_5,RadioButton mQuality_6,String _content){
        if (TextUtil.isEmpty(_content))return;
        // Unlike initmCYXWithModel, this compares against the display strings recheck_diff_8_1 to
        // recheck_diff_8_6, so _content must be the label text, not the code.
        if (ResourceUtils.getString(R.string.recheck_diff_8_1).equals(_content)) mQuality_1.setChecked(true);
        if (ResourceUtils.getString(R.string.recheck_diff_8_2).equals(_content)) mQuality_2.setChecked(true);
        if (ResourceUtils.getString(R.string.recheck_diff_8_3).equals(_content)) mQuality_3.setChecked(true);
        if (ResourceUtils.getString(R.string.recheck_diff_8_4).equals(_content)) mQuality_4.setChecked(true);
        if (ResourceUtils.getString(R.string.recheck_diff_8_5).equals(_content)) mQuality_5.setChecked(true);
        if (ResourceUtils.getString(R.string.recheck_diff_8_6).equals(_content)) mQuality_6.setChecked(true);
    }

    /**
     * 初始化EditText
     * @param mEditView         内容View
     * @param _content          内容
     */
    public static void initmEditViewWithModel(EditText mEditView,String _content){
        if (TextUtil.isEmpty(_content))return;
        mEditView.setText(_content);
    }

    /**
     * 开边类型
     */
    public static void initmCYLXViewWithModel(RadioButton mA1RadioButton,RadioButton mA2RadioButton,RadioButton mB1RadioButton,RadioButton mB2RadioButton,RadioButton mB3RadioButton,RadioButton mB4RadioButton,RadioButton mC1RadioButton,RadioButton mC2RadioButton,String mContent){
        if (TextUtil.isEmpty(mContent)) return;
        // The codes match the final_punish_type values set in ContentItemParseUtil; any other
        // value checks nothing.
        if ( mContent.equals("A1")) {
            mA1RadioButton.setChecked(true);
        } else if (mContent.equals("A2")) {
            mA2RadioButton.setChecked(true);
        } else if (mContent.equals("B1")){
            mB1RadioButton.setChecked(true);
        } else if (mContent.equals("B2")){
            mB2RadioButton.setChecked(true);
        } else if (mContent.equals("B3")){
            mB3RadioButton.setChecked(true);
        } else if (mContent.equals("B4")){
            mB4RadioButton.setChecked(true);
        } else if (mContent.equals("C1")){
            mC1RadioButton.setChecked(true);
        } else if (mContent.equals("C2")){
            mC2RadioButton.setChecked(true);
        }
    }

    /**
     * 初始化EditView
     * @param mEditView  内容View
     * @param _content   内容
     */
    public static void initmEditViewRemarkWithModel(EditText mEditView,String _content){
        if (TextUtil.isEmpty(_content))return;
        mEditView.setText(_content);
    }

    /**
     * 初始化 是否为风险件
     */
    public static void initmCPSFXJCViewWithModel(RadioButton mRadioBtn_0,RadioButton mRadioBtn_1,String _content){
        if (TextUtil.isEmpty(_content))return;
        // The order is inverted here: "1" checks the first button and "0" checks the second.
        if ("1".equals(_content)) mRadioBtn_0.setChecked(true);
        if ("0".equals(_content)) mRadioBtn_1.setChecked(true);
    }

    /**
     * 取消所所有RadioButton可点击状态
     */
    public static void disableRadioGroup(RadioGroup mRadiGroup){
        // Disables each child view, not the group itself. The user then cannot toggle the buttons,
        // but setChecked from code still works.
        for (int p = 0; p < mRadiGroup.getChildCount(); p++) {
            ( mRadiGroup.getChildAt(p)).setEnabled(false);
        }
    }

    /**
     * 启用所有RadioButton可点击
     */
    public static void enableRadioGroup(RadioGroup mRadiGroup){
        for (int p = 0; p < mRadiGroup.getChildCount(); p++) {
            ( mRadiGroup.getChildAt(p)).setEnabled(true);
        }
    }

    /**
     * 将 RadioButton选中状态全部清除
     */
    public static void cancelAllSelectedRadioGroup(RadioGroup mRadiGroup){
        // Clearing fires the group's change listener with -1. ContentItemParseUtil's listener then
        // finds no button and leaves the model's codes as they were.
        mRadiGroup.clearCheck();
    }

    /**
     * 设置EditText输入最大字数并展现输入字数统计
     * @param _editable  输入监听文本
     * @param _editText  输入结果处理控件
     * @param _textView  输入统计展现控件
     * @param _maxNumber 输入字数
     * @return 截取后的输入内容
     */
    public static String setEditTextInputTextMaxCount(Editable _editable, EditText _editText, TextView _textView, int _maxNumber){
        String editable = _editable.toString();
        // With _maxNumber 10: length 10 shows a red "(10/10)", length 4 shows a black "(4/10)",
        // and length 0 hides the counter.
        if (_maxNumber == _editable.toString().length()){
            _textView.setVisibility(View.VISIBLE);
            _textView.setTextColor(0xffff0000);
            _textView.setText("(" + _maxNumber + "/" + _maxNumber + ")");
        }else if(_editable.toString().length() > 0 && _editable.toString().length() < _maxNumber){
            _textView.setVisibility(View.VISIBLE);
            _textView.setTextColor(0xff000000);
            _textView.setText("(" + _editable.toString().length() + "/" + _maxNumber + ")");
        }else if (_editable.toString().length() > _maxNumber){
            String newStr = editable.substring(0, _maxNumber);
            _editText.setText(newStr);
            editable = newStr;
        }else {
            _textView.setVisibility(View.GONE);
        }
        return editable;
    }

}
