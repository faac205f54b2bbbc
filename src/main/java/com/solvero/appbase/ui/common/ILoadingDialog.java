/*
 * Contract for showing a loading dialog, with default or given text, and for closing it.
 */
package com.solvero.appbase.ui.common;

/**
 * 加载中对话框
 */
public interface ILoadingDialog {
    void showLoadingDialog();

    void showLoadingDialog(String title, String msg);

    void closeLoadingDialog();
}
