/*
 * Shows a TitleContentItemModel as two TextViews, one for the title and one for the content.
 */
package com.solvero.kx.jingjiabao.CommonModelView.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfView.TitleContentItemModel;
import com.solvero.kx.jingjiabao.R;

public class TitleContentItemViewHolder extends ViewHolder {
	private TextView mTitleView;//标题栏
	private TextView mContentView;//内容
	public TitleContentItemViewHolder(View rootView) {
		super(rootView);
		mTitleView = (TextView)findViewById(R.id.tv_text_title);
		mContentView = (TextView)findViewById(R.id.tv_text_content);
	}

	@Override
	protected void bindModel(int position, Object data) {
		// data must be a TitleContentItemModel; both views carry the same model under R.id.tag, so
		// either one can return it.
		TitleContentItemModel m = (TitleContentItemModel)data;
		mTitleView.setTag(R.id.tag, m);
		mContentView.setTag(R.id.tag, m);
		mTitleView.setText(m.getTitle());
		mContentView.setText(m.getContent());
	}

}
