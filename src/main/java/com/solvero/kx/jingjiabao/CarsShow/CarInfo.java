/*
 * Defines a car entry that names a socket event, exposes an id and tenders, and can count down.
 */
package com.solvero.kx.jingjiabao.CarsShow;

public interface CarInfo {
    String getSocketIOEventName();

    boolean needCountDown();

    void startCountDown(int countDownSecond);

    void countDown();

    String getId();

    void setTenders(String str);
}
