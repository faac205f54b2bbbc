/*
 * Maps numeric push types to constants; valueOf(int) overloads the generated valueOf(String) and
 * returns UNKNOW for any code other than 0 or 1.
 */
package com.solvero.appbase.model.pushMsg;

public enum JPushType {
    OPEN_APP(0,"打开app，什么都不做"),
    ACTIVITY(1,"活动，打开webview"),

    UNKNOW(-1,"未知")
    ;


    public final int value;
    public final String name;

    public static JPushType valueOf(int v) {
        switch (v) {
            case 0:
                return OPEN_APP;
            case 1:
                return ACTIVITY;
        }
        return UNKNOW;
    }

    private JPushType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Yields the numeric code, so ACTIVITY prints as 1.
     */
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

}
