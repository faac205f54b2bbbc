/*
 * Holds the string constants naming check-box and radio choice types.
 */
package com.solvero.kx.jingjiabao.CommonModelView.constants;

public class CommonConstants {
    public static final String CHECKBOX = "checkBox";//复选框
    public static final String RADIO = "radio";
}
