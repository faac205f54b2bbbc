/*
 * Shows the wallet header row with the current amount, a label for it and a month, and links the
 * more button to the month list screen. The model is built in code through its constructor rather
 * than parsed from JSON. bindModel picks the label from the sign of the amount.
 */
package com.solvero.kx.jingjiabao.PersonInfo.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.PersonInfo.wallet.WalletMonthListActivity;
import com.solvero.kx.jingjiabao.R;

public class WalletBalanceAndMonthViewHolder extends ViewHolder {

    private TextView mMoneyView;

    private TextView mTypeView;

    private TextView mMonthView;

    private final View.OnClickListener mMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EasyOpenUtil.open(getContext(), WalletMonthListActivity.class);
        }
    };

    /**
     * Only the tv_more view gets the listener, so the rest of the row does not react to taps.
     */
    public WalletBalanceAndMonthViewHolder(View itemView) {
        super(itemView);
        mMoneyView = (TextView) findViewById(R.id.tv_money);
        mTypeView = (TextView) findViewById(R.id.tv_type);
        mMonthView = (TextView) findViewById(R.id.tv_month);
        findViewById(R.id.tv_more).setOnClickListener(mMoreClickListener);
    }

    @Override
    protected void bindModel(int position, Object data) {
        if (data instanceof WalletBalanceAndMonthModel) {
            WalletBalanceAndMonthModel walletBalanceAndMonthModel = (WalletBalanceAndMonthModel) data;
            int money = walletBalanceAndMonthModel.getMoney();
            mMoneyView.setText(String.valueOf(money));
            // Zero and positive amounts get the balance label and negative ones get the debt
            // label. For example, money -50 shows "-50" with 欠款（元）, and money 0 shows "0" with
            // 余额（元）.
            String moneyType = money >= 0 ? "余额（元）" : "欠款（元）";
            mTypeView.setText(moneyType);
            mMonthView.setText(((WalletBalanceAndMonthModel) data).getMonth());
        }
    }


    /**
     * money is an int, so amounts are whole units with no fractional part.
     */
    public static class WalletBalanceAndMonthModel {

        private int money;

        private String month;

        public WalletBalanceAndMonthModel(int money, String month) {
            this.money = money;
            this.month = month;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }
    }
}
