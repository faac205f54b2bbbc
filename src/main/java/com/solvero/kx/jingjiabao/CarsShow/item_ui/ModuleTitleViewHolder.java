/*
 * Shows a module heading with an optional link on the right. ModuleTitleModel turns a null title
 * into "" and counts a link only when its name is non-empty, and bindModel shows or hides the link
 * view from that flag. The tag is stored for callers and the holder never reads it.
 */
package com.solvero.kx.jingjiabao.CarsShow.item_ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;

/**
 * 描述：各个模块的Title
 */

public class ModuleTitleViewHolder extends ViewHolder
{
	private TextView mTitleView;
	private TextView mLinkView;
	
	public ModuleTitleViewHolder(View root)
	{
		super(root);
		
		mTitleView = (TextView) findViewById(R.id.tv_title);
		mLinkView = (TextView) findViewById(R.id.tv_link);
	}
	
	@Override
	protected void bindModel(int position, Object data)
	{
		ModuleTitleModel model = (ModuleTitleModel) data;
		
		mTitleView.setText(model.getTitle());
		
		// The link view is hidden when there is no link, so a recycled row drops an earlier link.
		if (model.hasLink())
		{
			mLinkView.setVisibility(View.VISIBLE);
			mLinkView.setText(model.getLinkName());
		}
		else
		{
			mLinkView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The holder sets no click handling on the link; callers reach the view here.
	 */
	public View getLinkView()
	{
		return mLinkView;
	}
	
	public static class ModuleTitleModel
	{
		private String mTitle;
		private String mLinkName;
		
		private String mTag;
		
		private boolean mHasLink;
		
		public ModuleTitleModel(String title, String linkName)
		{
			this(title, linkName, null);
		}
		
		public ModuleTitleModel(String title, String linkName, String tag)
		{
			mTitle = title == null ? "" : title;
			
			// A null or empty linkName leaves mHasLink false and mLinkName null.
			if (!TextUtils.isEmpty(linkName))
			{
				mLinkName = linkName;
				mHasLink = true;
			}
			
			mTag = tag;
		}
		
		public String getTitle()
		{
			return mTitle;
		}
		
		public boolean hasLink()
		{
			return mHasLink;
		}
		
		public String getLinkName()
		{
			return mLinkName;
		}
		
		public String getTag()
		{
			return mTag;
		}
	}
}
