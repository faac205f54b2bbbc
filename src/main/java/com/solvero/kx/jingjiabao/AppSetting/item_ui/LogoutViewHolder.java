/*
 * A settings-list row that shows a label and, when tapped, asks for confirmation before logging
 * out. On confirm it logs the account out, shows a toast, finishes every tracked activity and
 * opens LoginActivity with the holder's context.
 */
package com.solvero.kx.jingjiabao.AppSetting.item_ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.kx.jingjiabao.Account.AccountAction;
import com.solvero.kx.jingjiabao.Account.LoginActivity;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.R;

public class LogoutViewHolder extends ViewHolder
{
    private TextView mTextView;

    public LogoutViewHolder(View itemView)
    {
        super(itemView);
        mTextView = (TextView) findViewById(R.id.tv_text);
        // Each logout row is fixed at 44dp high, whatever the layout says.
        itemView.getLayoutParams().height = DimenUtils.dp2px(44);
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showLogoutDialog();
            }
        });
    }

    /**
     * 显示退出登录的对话框
     */
    private void showLogoutDialog()
    {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
        builder.setTitle("温馨提示");
        builder.setMessage("确定要退出登录?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // The steps run in order: the account is logged out first, then all activities are
                // closed, and only then is the login screen opened.
                AccountAction.logout();
                Toast.l("退出登录成功");
                ActivityCollector.finishAll();
                EasyOpenUtil.open(getContext(), LoginActivity.class);
            }
        });
        builder.show();
    }

    @Override
    protected void bindModel(int position, Object model)
    {
        // The model must be a LogoutModel; any other type throws ClassCastException here.
        LogoutModel logoutModel = (LogoutModel) model;
        mTextView.setText(logoutModel.text);
    }

    /**
     * Holds only the label that bindModel shows in the row.
     */
    public static class LogoutModel
    {
        public String text;

        public LogoutModel(String text)
        {
            this.text = text;
        }
    }
}
