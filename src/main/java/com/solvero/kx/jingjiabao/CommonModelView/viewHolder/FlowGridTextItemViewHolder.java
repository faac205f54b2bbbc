/*
 * Renders a FlowGridTextItemModel as a wrapping row of TextViews inside a FlowGroupView, one per
 * KeyAndValueModel entry. bindModel reads the list and type, initGridLayout rebuilds the children,
 * createInfoTextItemView styles each TextView, and setTextDrawable picks a left marker from the
 * type and tick state. The context kept from construction is used to create every child view and
 * to load its drawables, so it must be set before any bind.
 */
package com.solvero.kx.jingjiabao.CommonModelView.viewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.FixUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.AppCommon.view.FlowGroupView;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfInterfaceData.KeyAndValueModel;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfView.FlowGridTextItemModel;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;

public class FlowGridTextItemViewHolder extends ViewHolder{
	private FlowGroupView flowView;
    private Context context;



	public FlowGridTextItemViewHolder(View rootView) {
		super(rootView);
		// The context used to create child TextViews and load drawables comes from
		// FixUtil.getBaseActivity on the root view.
		context = FixUtil.getBaseActivity(rootView);
		
		flowView = (FlowGroupView) findViewById(R.id.common_flow_view_group);
		
	}


	@Override
	protected void bindModel(int position, Object data) {
		// data must be a FlowGridTextItemModel, or the cast throws ClassCastException.
		FlowGridTextItemModel m = (FlowGridTextItemModel) data;
		ArrayList<KeyAndValueModel> list = m.getListKeyAndValue();
		String type = m.getType();
		initGridLayout(list, type);
		
	}
	
	public void initGridLayout(ArrayList<KeyAndValueModel> list ,String type)
    {
       
          
        // A null list is treated as empty; in that case the group is hidden and the method returns
        // before removeAllViews, so children from an earlier bind stay attached but invisible.
        int size = list==null?0:list.size();
        if(size<=0 ){
        	flowView.setVisibility(View.GONE);
        	return ;
        }
        flowView.setVisibility(View.VISIBLE);
        // Clearing first is needed because a holder is rebound to new data; without it, each bind
        // would append another full set of items to the old ones.
        flowView.removeAllViews();
        
        for (int i = 0; i < size; i++) {
        	flowView.addView(createInfoTextItemView(i, list.get(i), type));
		}
       
    }
	
	  public View createInfoTextItemView(int position,KeyAndValueModel model,String type)
	    {
		    // model must be non-null, since its tick flag is read at once; a null list element
		    // would throw here.
		    boolean whetherTick =model.isWhetherTick();
	        final int horizontalMargin = DimenUtils.getDimension(R.dimen.flow_grid_horizontalMargin);
	        final int horizontalMarginLeft = DimenUtils.getDimension(R.dimen.flow_grid_horizontalMarginLeft);
	        final int horizontalMarginRight = DimenUtils.getDimension(R.dimen.flow_grid_horizontalMarginRight);
	        final int horizontalMarginTop= DimenUtils.getDimension(R.dimen.flow_grid_horizontalMarginTop);
	       final  int horizontalMarginBottom = DimenUtils.getDimension(R.dimen.flow_grid_horizontalMarginBottom);
		  final int textTitlePaddingLeft =DimenUtils.getDimension(R.dimen.flow_grid_textTitlePaddingLeft);
		  final int textTitlePaddingTop =DimenUtils.getDimension(R.dimen.flow_grid_textTitlePaddingTop);
		  final int textTitlePaddingRight =DimenUtils.getDimension(R.dimen.flow_grid_textTitlePaddingRight);
		  final int textTitlePaddingBottom =DimenUtils.getDimension(R.dimen.flow_grid_textTitlePaddingBottom);
		  final int gridMarginRight =DimenUtils.getDimension(R.dimen.grid_marginRight);
		  final int editBtnWidth = DimenUtils.getDimension(R.dimen.edit_btn_width);
		  final int drawableRightPadding = DimenUtils.getDimension(R.dimen.drawableRightPadding);
		
		  final int gridMarginLeft = DimenUtils.getDimension(R.dimen.grid_marginLeft);

		  final int gridItemWidth = (DimenUtils.getScreenWidth() - horizontalMargin *4 - gridMarginRight
				  - editBtnWidth) / 3;

	        TextView textView = new TextView(context);
	        ViewGroup.MarginLayoutParams itemParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
	        itemParams.setMargins(horizontalMarginLeft, horizontalMarginTop,
	        		horizontalMarginRight, horizontalMarginBottom);
			textView.setLayoutParams(itemParams);
		// Ticked entries are drawn in black and unticked ones in gray, matching the checked or
		// normal marker chosen in setTextDrawable.
		if (whetherTick) {
			textView.setTextColor(ResourceUtils.getColor(R.color.black));
		}else {
			textView.setTextColor(ResourceUtils.getColor(R.color.gray));

		}
			
			
			// The size is a pixel value from getDimensionPixelOffset, so COMPLEX_UNIT_PX keeps it
			// from being scaled a second time.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.top_content_size));
			// The view's index within the list is stored under R.id.tag.
			textView.setTag(R.id.tag, position);
			textView.setText(model.getValue());
			textView.setPadding(textTitlePaddingLeft, textTitlePaddingTop, textTitlePaddingRight, textTitlePaddingBottom);
			setTextDrawable(context,textView,drawableRightPadding, type,model.isWhetherTick());
			
			return textView;
 
	    }
	  
	  
	  /**
	   * type must be non-null, since equals is called on it. "radio" picks the radio marker and
	   * "checkBox" the check-box marker, each in its checked or normal form; any other string
	   * leaves both drawables null, so no marker appears. For example, type "radio" with
	   * whetherTick false sets recheck_rb_normal on the left.
	   */
	  public void setTextDrawable(Context context, TextView textView, int padding, String type, boolean whetherTick){
		  Drawable checkBoxDrawable = null;
		  Drawable radioDrawable = null;
		  if (type.equals("radio")) {
			  if (whetherTick) {
				  radioDrawable = context.getResources().getDrawable(R.mipmap.recheck_rb_checked);
			}else {
				radioDrawable = context.getResources().getDrawable(R.mipmap.recheck_rb_normal);

			}
		}
		  if (type.equals("checkBox")) {
			  if (whetherTick) {
				  checkBoxDrawable = context.getResources().getDrawable(R.mipmap.recheck_cb_checked);
			}else {
				checkBoxDrawable = context.getResources().getDrawable(R.mipmap.recheck_cb_normal);

			}
		}
		 // both kinds of marker are shown on the left of the text
		 textView.setCompoundDrawablesWithIntrinsicBounds(type.equals("radio") ? radioDrawable : checkBoxDrawable
		 		, null, null, null);
		 	// padding is the gap between the marker and the text, taken from the
		 	// drawableRightPadding dimension.
		 	textView.setCompoundDrawablePadding(padding);
			
	}


}
