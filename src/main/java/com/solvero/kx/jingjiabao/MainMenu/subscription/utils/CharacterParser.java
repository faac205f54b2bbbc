/*
 * Converts text to pinyin one char at a time through a single shared instance, whose output format
 * is set once in the private constructor. Chinese characters become their first reading in
 * lowercase without tone marks, with ü written as v. Every other char is copied as it is.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (pinyin4j): 汉字取第一个读音, 小写不带声调; 其他字符原样保留
 */
public class CharacterParser {

    /**
     * Created eagerly when the class loads, so getInstance never returns null; the format is not
     * changed after construction.
     */
    private static CharacterParser sInstance = new CharacterParser();

    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return sInstance;
    }

    /**
     * 整句转拼音, 例如 "奥迪A4" → "aodiA4"; null 得到 ""
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // pinyin4j returns null for chars it has no reading for, such as Latin letters and
            // digits, and an exception also leaves the array null, so in both cases the char
            // itself is appended.
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
