/*
 * Displays the titleName of a TitleItemModel in a single left-side TextView.
 */
package com.solvero.kx.jingjiabao.CommonModelView.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfView.TitleItemModel;
import com.solvero.kx.jingjiabao.R;

public class TitleItemViewHolder extends ViewHolder{

	private TextView mTitleView;//标题栏

	public TitleItemViewHolder(View rootView) {
		super(rootView);
		mTitleView = (TextView)findViewById(R.id.tv_text_title_left);
	}

	@Override
	protected void bindModel(int position, Object data) {
		// data must be a TitleItemModel or the cast throws; the model is kept under R.id.tag on
		// the title view.
		TitleItemModel m = (TitleItemModel)data;
		mTitleView.setTag(R.id.tag, m);
		mTitleView.setText(m.getTitleName());
		
	}

}
