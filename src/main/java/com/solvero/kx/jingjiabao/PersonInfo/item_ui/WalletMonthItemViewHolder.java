/*
 * Shows a single month string per row, using a Gson-mapped WalletMonthModel whose only field is
 * month.
 */
package com.solvero.kx.jingjiabao.PersonInfo.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletMonthItemViewHolder extends ViewHolder {

	private TextView mMonthView;

	public WalletMonthItemViewHolder(View itemView) {
		super(itemView);
		// Fixes each row at 50dp tall, converted to pixels with DimenUtils.dp2px. The item view
		// must already have layout params when the holder is built, or this line throws a
		// NullPointerException.
		itemView.getLayoutParams().height = DimenUtils.dp2px(50.0F);
		mMonthView = (TextView) findViewById(R.id.tv_month);
	}

	@Override
	protected void bindModel(int position, Object data) {
		// Rows bound with any other model type keep their previous text.
		if (data instanceof WalletMonthModel) {
			mMonthView.setText(((WalletMonthModel) data).getMonth());
		}
	}


	/**
	 * 每个item项对应的model
	 */
	public static class WalletMonthModel {

		/* month*/
		@Expose
		@SerializedName("month")
		private String month;


		public String getMonth() {
			return month;
		}

		public void setMonth(String month) {
			this.month = month;
		}
	}
}
