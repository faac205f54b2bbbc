/*
 * Withdrawal-submitted screen that only supplies its content layout to BaseActivity, to be shown
 * beneath the common title; EasyOpenAnn requires login to open it.
 */
package com.solvero.kx.jingjiabao.PersonInfo.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.R;

@EasyOpenAnn(activityTitle = "提交成功", needLogin = true)
public class TakeCashResultActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_wallet_take_cash_result;
    }
}
