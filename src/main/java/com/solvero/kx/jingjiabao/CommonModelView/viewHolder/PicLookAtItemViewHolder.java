/*
 * Shows a fixed label for a picture row and routes taps to the shared click listener from
 * CommonListener.
 */
package com.solvero.kx.jingjiabao.CommonModelView.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.AppCommon.CommonListener;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfView.PicLookAtItemModel;
import com.solvero.kx.jingjiabao.R;

public class PicLookAtItemViewHolder extends ViewHolder{
	private TextView mLookView;

	public PicLookAtItemViewHolder(View rootView) {
		super(rootView);
		mLookView = (TextView)findViewById(R.id.tv_lookat_pic);
	}

	@Override
	protected void bindModel(int position, Object data) {
		PicLookAtItemModel m = (PicLookAtItemModel)data;
		// The whole model is stored under R.id.tag, where code handling this view can retrieve it
		// when it is tapped.
		mLookView.setTag(R.id.tag, m);
		mLookView.setText("查看图片");
		// A static listener field is used, so every bound row gets the same listener instance.
		mLookView.setOnClickListener(CommonListener.newRecheckLookatPicClickListener);
		
	}

}
