/*
 * Withdrawal request screen that, as shown, only hands its content layout to BaseActivity for
 * placement under the common title; its EasyOpenAnn marks it as requiring login.
 */
package com.solvero.kx.jingjiabao.PersonInfo.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.R;

@EasyOpenAnn(activityTitle = "申请提现", needLogin = true)
public class TakeCashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_wallet_take_cash;
    }
}
