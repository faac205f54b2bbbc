/*
 * Holds the saved-choice key and the fixed texts for the agreement and privacy dialog, whose
 * message contains both bracketed titles.
 */
package com.solvero.kx.jingjiabao.declaration;

/**
 * 常量类，管理声明信息相关的Key值与文本
 */
public class Constants {
    /** [是否同意声明信息] Key值 */
    public static final String IS_AGREE_DECIARATION = "is_agree_declaration";

    // 协议文本
    public static final String TITLE = "服务协议和隐私政策";

    /**
     * Not final, unlike the other fields, so this text can be reassigned at runtime.
     */
    public static String MESSAGE =
            "请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款。为了向你提供服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“我的-更多”页面中查看详细信息。\n" +
            "你可阅读《服务协议》，《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";

    /**
     * Both titles appear verbatim inside MESSAGE.
     */
    public static final String PARAMS_01 = "《服务协议》";
    public static final String PARAMS_02 = "《隐私政策》";

    public static final String LEFT_BUTTON_TEXT = "暂不使用";
    public static final String RIGHT_BUTTON_TEXT = "同意";

}
