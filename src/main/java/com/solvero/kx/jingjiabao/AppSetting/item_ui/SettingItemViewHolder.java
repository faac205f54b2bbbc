/*
 * A settings-list row that shows a title and, when present, a value beside it. The row is fixed at
 * 50dp high, and bindModel hides the value view when the value is null or empty.
 */
package com.solvero.kx.jingjiabao.AppSetting.item_ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.kx.jingjiabao.R;

/**
 * 设置页面 list 中 item ViewHolder
 */
public class SettingItemViewHolder extends ViewHolder
{
	private TextView mTitleView;
	private TextView mValueView;

	public SettingItemViewHolder(View itemView)
	{
		super(itemView);
		mTitleView = (TextView) findViewById(R.id.tv_title);
		mValueView = (TextView) findViewById(R.id.tv_value);

		// 设置 item 高度
		itemView.getLayoutParams().height = DimenUtils.dp2px(50);
	}

	@Override
	protected void bindModel(int position, Object model)
	{
		// The model must be a SettingItemModel; any other type throws ClassCastException here.
		SettingItemModel itemModel = (SettingItemModel) model;
		mTitleView.setText(itemModel.getTitle());
		// Both branches set visibility, so a holder bound again after an empty-value row shows the
		// new value instead of staying hidden.
		if (TextUtils.isEmpty(itemModel.getValue()))
		{
			mValueView.setVisibility(View.GONE);
		} else
		{
			mValueView.setVisibility(View.VISIBLE);
			mValueView.setText(itemModel.getValue());
		}
	}

	/**
	 * An immutable title and value pair; passing a null or empty value hides the value column.
	 */
	public static class SettingItemModel
	{
		private String mTitle;              // 显示的标题，如：修改密码
		private String mValue;              // 显示的值，为空时不显示

		public SettingItemModel(String title, String value)
		{
			mTitle = title;
			mValue = value;
		}

		public String getTitle()
		{
			return mTitle;
		}

		public String getValue()
		{
			return mValue;
		}
	}
}
