/*
 * Recharge screen shown with its own layout and a fixed title. transferCertRecharge opens
 * NewTransferCertActivity, and when this screen resumes it takes and clears that activity's
 * EasyOpen result, closing itself if the result is OK.
 */
package com.solvero.kx.jingjiabao.PersonInfo.wallet;

import android.os.Bundle;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.NewTransferCertActivity;

/**
 * 充值的界面
 */

@EasyOpenAnn(activityTitle = "充值", needLogin = true)
public class RechargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("充值");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result is cleared on read, so a later resume does not finish the screen again for
        // the same result.
        EasyResult easyResult = EasyOpenUtil.getAndClearResult(NewTransferCertActivity.class);
        if (easyResult != null && easyResult.isOk()) {
            finish();
        }
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_recharge;
    }

    private void posRecharge() {

    }

    private void transferCertRecharge() {
        EasyOpenUtil.open(thisActivity(), NewTransferCertActivity.class);
    }
}
