/*
 * Shows a 60dp list row inviting the user to add a custom subscription. Its blue-tinted button
 * opens AddCustomCarActivity, and its advertising text is drawn with a red-to-orange gradient.
 * GuideCustomModel carries no data and only marks where this row goes.
 */
package com.solvero.kx.jingjiabao.CarsShow.item_ui;

import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.PersonInfo.custom_car.AddCustomCarActivity;
import com.solvero.kx.jingjiabao.R;

/**
 * 描述：列表中添加自定义订阅的提示
 */

public class GuideCustomViewHolder extends ViewHolder
{
	private TextView mCustomAdvView;
	
	public GuideCustomViewHolder(View contentView)
	{
		super(contentView);

		TextView okView = (TextView) findViewById(R.id.tv_ok);

		okView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_IN);

		contentView.getLayoutParams().height = DimenUtils.dp2px(60);

		okView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EasyOpenUtil.open(getContext(), AddCustomCarActivity.class);
			}
		});

		mCustomAdvView = (TextView) findViewById(R.id.tv_custom_adv);

		// The gradient spans the text width measured at construction; CLAMP holds the end colors
		// past that width if the text changes later.
		float textWidth = mCustomAdvView.getPaint().measureText(mCustomAdvView.getText().toString());
		Shader shader = new LinearGradient(0, 0, textWidth, 0, ResourceUtils.getColor(R.color.red), ResourceUtils.getColor(R.color.orange), Shader.TileMode.CLAMP);
		mCustomAdvView.getPaint().setShader(shader);
	}

	public static class GuideCustomModel
	{
		public GuideCustomModel()
		{
		}
	}
}
