/*
 * Maps banner type numbers 2, 3 and 4 to constants; any other number falls back to IMAGE.
 */
package com.solvero.kx.jingjiabao.MainMenu.item_ui;

public enum BannerType {
    ACTIVITY(2), IMAGE(3), NEW(4);

    private final int mValue;

    BannerType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * For example, 7 or a missing value read as 0 both give IMAGE.
     */
    public static BannerType valueOf(int value) {
        switch (value) {
            case 2:
                return ACTIVITY;
            case 3:
                return IMAGE;
            case 4:
                return NEW;
            default:
                return IMAGE;
        }
    }
}
