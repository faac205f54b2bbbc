/*
 * Shows one 50dp filter row with a name, the chosen value or a hint when empty, and a required
 * marker. FilterItemModel holds the row's selection state: value and name lists, a from/to range,
 * custom and all flags, and an extra data object. clear resets that state, and clone or init copy
 * it into another model.
 */
package com.solvero.kx.jingjiabao.CarsShow.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterItemViewHolder extends ViewHolder
{
	private TextView mNameView = (TextView) findViewById(R.id.tv_name);
	private TextView mValueView = (TextView) findViewById(R.id.tv_value);
	private TextView mNeededView = (TextView) findViewById(R.id.tv_needed);
	
	public FilterItemViewHolder(View contentView)
	{
		super(contentView);
		
		// Forces a fixed 50dp row height; the content view must already have layout params.
		contentView.getLayoutParams().height = DimenUtils.dp2px(50);
	}
	
	@Override
	protected void bindModel(int position, Object data)
	{
		// data must be a FilterItemModel.
		FilterItemModel model = (FilterItemModel) data;
		
		mNameView.setText(model.name);
		mValueView.setText(model.value);
		mValueView.setHint(model.hint);
		mNeededView.setVisibility(model.isNeeded ? View.VISIBLE : View.GONE);
	}
	
	public String getName()
	{
		// Returns the name currently shown, not a value read from the model.
		return mNameView.getText().toString();
	}
	
	public static class FilterItemModel
	{
		public ArrayList<String> nameArrayList;
		public ArrayList<String> valueArrayList;
		public String value;
		
		public final String name;
		public final String hint;
		public final boolean isNeeded;
		
		public String from;
		public String to;
		
		public boolean isCustom;
		public boolean isAll;
		
		public Object data;
		
		public FilterItemModel(String name, String value, String hint, boolean isNeeded)
		{
			this.name = name;
			this.value = value;
			this.hint = hint;
			this.isNeeded = isNeeded;
		}
		
		/**
		 * Resets the selection but keeps nameArrayList and the final name, hint and isNeeded.
		 */
		public void clear()
		{
			if (valueArrayList != null)
			{
				valueArrayList.clear();
			}

			isCustom = false;
			
			from = "";
			to = "";
			
			data = null;
			value = "";

			isAll = false;
		}
		
		@Override
		public FilterItemModel clone()
		{
			// The copy has null name and hint and isNeeded false, because the final fields can't
			// be copied afterwards; only the selection state is carried over.
			FilterItemModel model = new FilterItemModel(null, null, null, false);
			
			return init(model);
		}
		
		/**
		 * Copies the selection into a model the caller built, such as one with its own name. Fresh
		 * lists mean edits to the copy's lists don't reach this model.
		 */
		public FilterItemModel init(FilterItemModel model)
		{
			model.valueArrayList = new ArrayList<>();
			if (valueArrayList != null)
			{
				model.valueArrayList.addAll(valueArrayList);
			}
			
			model.nameArrayList = new ArrayList<>();
			if (nameArrayList != null)
			{
				model.nameArrayList.addAll(nameArrayList);
			}
			
			model.from = from;
			model.to = to;
			model.isAll = isAll;
			model.isCustom = isCustom;
			
			model.value = value;
			
			if (data instanceof HashMap)
			{
				// HashMap.clone is shallow, so the inner ArrayLists are shared with this model.
				// Data of any other type is dropped.
				model.data = ((HashMap<String, ArrayList<String>>) data).clone();
			}
			else
			{
				model.data = null;
			}
			return model;
		}
	}
}
