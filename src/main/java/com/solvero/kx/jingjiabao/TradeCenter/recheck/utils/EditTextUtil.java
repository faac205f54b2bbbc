/*
 * Installs InputFilters on an EditText to block special characters and/or spaces, cap the length
 * at 8, accept everything, or turn spaces into non-breaking spaces. Each method calls setFilters
 * with a fresh array, so it replaces every filter already on the field, including a maxLength set
 * in the layout, and the last method called wins. The blocking filters judge the whole inserted
 * chunk: if it holds any forbidden character, the entire insertion is dropped, not just that
 * character.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**输入框输入限制类
 */

public class EditTextUtil {

    /**
     * 设置输入框不能输入特殊字符
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText){
        InputFilter speChatFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" discards the insertion and returning null keeps it unchanged. For
                // example, pasting "ab#c" inserts nothing, while typing "abc" goes in. This class
                // lists ASCII and full-width punctuation, but not '-', '_' or '"'.
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) return "";
                else return null;
            }
        };
        editText.setFilters(new InputFilter[]{speChatFilter});
    }

    /**
     * 设置输入框不能输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText){
        InputFilter spaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Blocks any inserted text that contains a space.
                if (source.toString().contains(" ")){
                    return "";
                }else {
                    return null;
                }
            }
        };
        editText.setFilters(new InputFilter[]{spaceFilter});
    }

    /**
     * 设置输入框不能特殊字符 和 空格
     */
    public static void setEditTextInhibitInputSpeChatAndSpace(EditText editText){
        InputFilter speChatFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Same approach as the plain special-character filter, but this class also lists
                // '-', '_' and '"', so those are rejected here too.
                String speChat = "[-_\"`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) return "";
                else return null;
            }
        };
        InputFilter spaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().contains(" ")){
                    return "";
                }else {
                    return null;
                }
            }
        };
        // Each filter receives the previous one's output, so a chunk rejected by either filter is
        // dropped.
        editText.setFilters(new InputFilter[]{speChatFilter,spaceFilter});
    }

    /**
     * 设置输入框不能特殊字符 和 空格，并限制输入字数
     */
    public static void setEditTextInhibitInputSpeChatAndSpaceAnd8Bit(EditText editText){
        InputFilter speChatFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[-_\"`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) return "";
                else return null;
            }
        };
        InputFilter spaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().contains(" ")){
                    return "";
                }else {
                    return null;
                }
            }
        };
        // LengthFilter(8) trims insertions so the total stays at 8 characters at most. With 6
        // characters already present, pasting "abcd" keeps only "ab".
        InputFilter lengthFilter = new InputFilter.LengthFilter(8);
        editText.setFilters(new InputFilter[]{speChatFilter,spaceFilter,lengthFilter});
    }

    /**
     * 设置输入框能输入任何字符
     */
    public static void setEditTextInputAll(EditText editText){
        InputFilter acceptAllFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning the source instead of null still accepts it unchanged; the real effect
                // of calling this is to clear any earlier filters.
                return source;
            }
        };
        editText.setFilters(new InputFilter[]{acceptAllFilter});
    }

    /**
     * 设置长数据的EditText不能自动换行显示
     */
    public static void setEditTextMoreDataNoAutoChangeLine(EditText editText){
        InputFilter noAutoChangeLineFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(source instanceof Spanned) {
                    // Spaces become U+00A0 no-break spaces, so the field does not wrap lines at
                    // them, and the stored text then holds U+00A0 instead of ' '. Spanned input
                    // goes through TextUtils.replace so that its spans are kept.
                    return TextUtils.replace(source, new String[] { " " }, new CharSequence[] { "\u00A0" });
                } else {
                    return source.toString().replaceAll(" ", "\u00A0");
                }
            }
        };
        editText.setFilters(new InputFilter[]{noAutoChangeLineFilter});
    }

}
