/*
 * Displays the content string of a TextContentItemModel in a single centered TextView.
 */
package com.solvero.kx.jingjiabao.CommonModelView.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfView.TextContentItemModel;
import com.solvero.kx.jingjiabao.R;

public class TextContentItemViewHolder extends ViewHolder {
	private TextView mTextView;//检查内容
	public TextContentItemViewHolder(View rootView) {
		super(rootView);
		mTextView = (TextView)findViewById(R.id.tv_text_center);
	}

	@Override
	protected void bindModel(int position, Object data) {
		// data must be a TextContentItemModel or the cast throws; the model is also stored under
		// R.id.tag on the view.
		TextContentItemModel m = (TextContentItemModel)data;
		mTextView.setTag(R.id.tag, m);
		mTextView.setText(m.getJudgeContent());
	}

}
