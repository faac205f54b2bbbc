/*
 * Renders one group of filter tags as text views in a flow layout, with an optional image button
 * that toggles between expanded and folded states. The nested model carries the shown tag list,
 * the full tag list and a type string. bindModel stores the model as the button's tag and rebuilds
 * the tags, choosing the button state by comparing the two list sizes with MaxShowCount. A click
 * flips the holder's isExpand flag and reports the new state through the model's listener. Each
 * tag model gets a position listener that routes positions to a static listener on
 * NewFilterActivity according to the type string.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.AppCommon.view.FlowGroupView;
import com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterActivity;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.FilterInfoModel;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类的作用：分组布局显示项按钮的ViewHolder
 */
public class FilterGridItemZKSQRightButtonViewHolder extends ViewHolder {
    /**
     *  设置展开收起的最大显示数
     *
     * */
    public static int MaxShowCount=4;
    /**
     * Data for one tag group: filterInfoList is what gets drawn, allFilterInfoList is only
     * measured against it to choose the button state, and the type string picks which
     * NewFilterActivity callback receives tag positions.
     */
    public static class FilterGridItemRightButtonModel {
        @Expose
        @SerializedName("mContext")
        private Context mContext;
//        滤芯信息列表
        @Expose
        @SerializedName("filterInfoList")
        private ArrayList<FilterInfoModel> filterInfoList;
//        品牌上的总数列表
        @Expose
        @SerializedName("allFilterInfoList")
        private ArrayList<FilterInfoModel> allFilterInfoList;
        @Expose
        @SerializedName("mType")
        private String mType;
        /**
         * Not exposed to JSON; read directly by the holder's click listener, which calls it with
         * the new expanded state only when it is non-null.
         */
        private OnShowMaxCountListener onShowMaxCountListener;
        public interface OnShowMaxCountListener{
            void onShowMaxCount(boolean isExpand);
        }
        public ArrayList<FilterInfoModel> getAllFilterInfoList() {
            return allFilterInfoList;
        }
        public void setAllFilterInfoList(ArrayList<FilterInfoModel> allFilterInfoList) {
            this.allFilterInfoList = allFilterInfoList;
        }
        public ArrayList<FilterInfoModel> getFilterInfoList() {
            return filterInfoList;
        }
        public void setFilterInfoList(ArrayList<FilterInfoModel> filterInfoList) {
            this.filterInfoList = filterInfoList;
        }
        /**
         * Stores both lists by reference with no copy, so later changes to the caller's lists show
         * up here.
         */
        public FilterGridItemRightButtonModel(Context mContext, ArrayList<FilterInfoModel> filterInfoList,ArrayList<FilterInfoModel> allFilterInfoList,String mType) {
            this.mContext = mContext;
            setFilterInfoList(filterInfoList);
            setAllFilterInfoList(allFilterInfoList);
            setType(mType);
        }

        public FilterGridItemRightButtonModel(Context mContext) {
            this.mContext = mContext;
        }

        public FilterGridItemRightButtonModel() {
        }

        public Context getContext() {
            return mContext;
        }

        public void setContext(Context context) {
            this.mContext = context;
        }

        public String getType() {
            return mType;
        }

        public void setType(String mType) {
            this.mType = mType;
        }
        public void setOnShowMaxCountListener(OnShowMaxCountListener onShowMaxCountListener) {
            this.onShowMaxCountListener = onShowMaxCountListener;
        }

        /**
         * Returns null for a null or empty string and for any exception thrown while parsing, so
         * callers must handle null.
         */
        public static FilterGridItemRightButtonModel parse(String json) {
            try {
                if (!TextUtils.isEmpty(json)) {
                    return GsonUtil.getGson().fromJson(json, FilterGridItemRightButtonModel.class);
                }
            } catch (Exception e) {

            }
            return null;
        }

        /**
         * With a null object this returns an empty model that carries only the context. With a
         * non-null object whose JSON fails to parse, the same empty model is returned.
         */
        @ParserMethod
        public static FilterGridItemRightButtonModel parserModel(JSONObject object, Context context) {
            // Starting from a context-only model means a null or unparsable object still yields a
            // non-null result.
            FilterGridItemRightButtonModel model = new FilterGridItemRightButtonModel(context);
            if (object != null) {
                FilterGridItemRightButtonModel parsed = FilterGridItemRightButtonModel.parse(object.toString());
                if (parsed != null) {
                    model = parsed;
                }
                // On this path the context is set after parsing, replacing whatever the JSON gave
                // for it.
                model.setContext(context);
            }
            return model;
        }

        @ParserMethod
        public static List<FilterGridItemRightButtonModel> parserList(JSONArray array, Context context) {
            List<FilterGridItemRightButtonModel> list = new ArrayList<FilterGridItemRightButtonModel>();
            // A null array counts as zero elements and gives an empty list.
            final int count = array == null ? 0 : array.length();
            for (int i = 0; i < count; i++) {
                // optJSONObject yields null for an element that is not an object, and parserModel
                // turns that into a context-only model, so the result has one entry per array
                // element.
                list.add(parserModel(array.optJSONObject(i), context));
            }
            return list;
        }
        /**
         * Builds fresh copies of the shown tags with only title, value and the checked flag,
         * marking just the entry at position; a position outside 0..size-1 leaves none checked.
         * Example: three tags and position 1 give checked false, true, false. The model's own list
         * is then emptied in place, so it draws no tags until a list is set again. A null list
         * returns null; an empty list returns an empty result and is not cleared.
         */
        public List<FilterInfoModel> setPositionIsChecked(int position) {
            Log.e("getFilterInfoList()= ",""+(getFilterInfoList()==null?0:getFilterInfoList().size()));
            if (getFilterInfoList() == null) {
                return null;
            }
            List<FilterInfoModel> tempList = new ArrayList<FilterInfoModel>();
            if (getFilterInfoList() != null && getFilterInfoList().size() > 0) {
                for (int j = 0; j < getFilterInfoList().size(); j++) {
                    FilterInfoModel filterInfoModel = new FilterInfoModel();
                    filterInfoModel.setTitle(getFilterInfoList().get(j).getTitle());
                    filterInfoModel.setValue(getFilterInfoList().get(j).getValue());
//                    设置点击位置item的选中标识
                    if (j == position) {
                        filterInfoModel.setChecked(true);
                    } else {
                        filterInfoModel.setChecked(false);
                    }
                    tempList.add(filterInfoModel);
                }
                Log.e("tempList=",""+tempList.size());
                Log.e("getFilterInfoList()=",""+getFilterInfoList().size());
//                清除原有的数据
                getFilterInfoList().clear();
            }
            return tempList;
        }

        public void clear() {
        }
    }
    private ImageView mZKSQView;
    private FlowGroupView flowView;
    /**
     * True while the button shows the fold icon, false for the expand icon; reset on every bind
     * and flipped on every click.
     */
    private boolean isExpand=false;
    /**
     * The layout must contain both the flow container id and the toggle button id.
     */
    public FilterGridItemZKSQRightButtonViewHolder(View root) {
        super(root);
        flowView = (FlowGroupView) findViewById(R.id.flow_view_group);
        mZKSQView=(ImageView)findViewById(R.id.iv_zksq) ;

    }
    @Override
    protected void bindModel(int position, Object model) {
        final FilterGridItemRightButtonModel tempModel = (FilterGridItemRightButtonModel) model;
        // The click listener is one instance per holder, so the bound model travels on the
        // button's tag to let a click reach the listener of whichever model is currently bound.
        mZKSQView.setTag(R.id.tag, tempModel);
        initGridLayout(tempModel.getContext(), tempModel.getFilterInfoList(),tempModel.getAllFilterInfoList(), tempModel.getType());
    }

    protected void initGridLayout(Context mContext, List<FilterInfoModel> filterInfoModelList,List<FilterInfoModel> allfilterInfoModelList, final String type) {
        Log.e("filterInfoList= ",""+(filterInfoModelList==null?0:filterInfoModelList.size()));
        int size,allSize;
        // Null lists count as size zero.
        if(filterInfoModelList==null){
            size=0;
        }else{
            size = filterInfoModelList.size();
        }
        if (allfilterInfoModelList==null) {
            allSize=0;
        }else{
            allSize = allfilterInfoModelList.size();
        }
        // Example with MaxShowCount 4: six tags in total with four shown gives the expand icon and
        // isExpand false; six of six shown gives the fold icon and isExpand true; four or fewer in
        // total hides the button whatever is shown.
        if (allSize>MaxShowCount&&size!=allSize) {
            mZKSQView.setVisibility(View.VISIBLE);
            mZKSQView.setImageResource(R.mipmap.filter_tag_expand);
            isExpand=false;
            mZKSQView.setOnClickListener(ZKSQClickListener);
        } else if(allSize>MaxShowCount&&size==allSize){
            mZKSQView.setVisibility(View.VISIBLE);
            mZKSQView.setImageResource(R.mipmap.fliter_tag_fold);
            isExpand=true;
            mZKSQView.setOnClickListener(ZKSQClickListener);
        }else{
            mZKSQView.setVisibility(View.GONE);

        }
        // Old tag views are dropped so a reused holder keeps no tags from a previous model; then
        // one view is built per shown entry, in list order, with its index as position.
        flowView.removeAllViews();
        for (int i = 0; i < size; i++) {
           View infoTextItemView = createInfoTextItemView(mContext, i,filterInfoModelList.get(i), type);
            flowView.addView(infoTextItemView);
        }
    }

    /**
     * Ignores views whose tag is not a model, swaps the icon, flips isExpand and passes the new
     * value to the model's listener if set. The tag views are not rebuilt here; that is left to
     * whoever handles the callback.
     */
    public final View.OnClickListener ZKSQClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag);
            if (tag == null || !(tag instanceof FilterGridItemRightButtonModel)) {
                return;
            }
            FilterGridItemRightButtonModel model = (FilterGridItemRightButtonModel) tag;
            // Expanded to folded: show the expand icon and report false.
            if (isExpand) {
                mZKSQView.setImageResource(R.mipmap.filter_tag_expand);
                isExpand=false;
                Log.e("model.onShowMaxCountListener= ",model.onShowMaxCountListener==null?"true":"false");
                if (model.onShowMaxCountListener!=null) {
                    model.onShowMaxCountListener.onShowMaxCount(isExpand);
                }
                return;
            } else {
                // Folded to expanded: show the fold icon and report true.
                mZKSQView.setImageResource(R.mipmap.fliter_tag_fold);
                isExpand=true;
                Log.e("model.onShowMaxCountListener= ",model.onShowMaxCountListener==null?"true":"false");
                if (model.onShowMaxCountListener!=null) {
                    model.onShowMaxCountListener.onShowMaxCount(isExpand);
                }
                return;
            }

        }
    };

    /**
     * 进入广义项
     *
     * @param context
     * @param pos
     * @return
     */
    protected View createInfoTextItemView(Context context, final int pos, FilterInfoModel filterInfoModel, final String type) {
        // Builds one tag as a plain TextView with equal margins on all four sides and its index
        // stored under R.id.tag. The checked flag becomes the view's selected state, which the
        // color state list and background drawable can reflect.
        String title = filterInfoModel.getTitle();
        String value = filterInfoModel.getValue();
        final boolean isChecked=filterInfoModel.isChecked();
        int textViewHorizontalMarginSize = DimenUtils.getDimension(R.dimen.zksq_text2_horizontal_margin);
        int marginVerticalSize = DimenUtils.getDimension(R.dimen.text2_vertical_margin);
        int marginTopSize = DimenUtils.getDimension(R.dimen.text_title_top_margin);
        int paddingLeftSize = DimenUtils.getDimension(R.dimen.text2_title_paddingLeft);
        int paddingTopSize = DimenUtils.getDimension(R.dimen.text2_title_paddingTop);
        int paddingRightSize = DimenUtils.getDimension(R.dimen.text2_title_paddingRight);
        int paddingBottomSize = DimenUtils.getDimension(R.dimen.text2_title_paddingBottom);
        int marginRight=DimenUtils.getDimension(R.dimen.zksq_grid_marginRight);
        int itemBtnWidthSize=DimenUtils.getDimension(R.dimen.zksq_edit_btn_width);
        int paddingDrawableSize=DimenUtils.getDimension(R.dimen.text2_title_paddingDrawable);
        int marginLeft=DimenUtils.getDimension(R.dimen.grid_marginLeft);
        final TextView textView = new TextView(context);
        int itemWidth = (DimenUtils.getScreenWidth() - textViewHorizontalMarginSize * 4- itemBtnWidthSize- marginRight)/ 3;
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.setMargins(textViewHorizontalMarginSize, textViewHorizontalMarginSize, textViewHorizontalMarginSize, textViewHorizontalMarginSize);
        textView.setLayoutParams(lp);
        textView.setTextColor(context.getResources().getColorStateList(R.color.filter_title_text_color));
        // COMPLEX_UNIT_PX because getDimensionPixelOffset already returns pixels; the default sp
        // unit would scale the value again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.title_text_size));
        textView.setTag(R.id.tag, pos);
        textView.setText(title);
        textView.setPadding(paddingLeftSize,paddingTopSize,paddingRightSize,paddingBottomSize);
        // setBackground(Drawable) exists only from API level 16, so older devices keep the default
        // background.
        if (Build.VERSION.SDK_INT >= 16) {
            textView.setBackground(ResourceUtils.getDrawable(R.drawable.filter_title_text_bg));
        }
        Log.e("isChecked= ",""+isChecked);
        if (isChecked) {
            textView.setSelected(true);
        }else{
            textView.setSelected(false);
        }
        // The callback forwards a reported position to NewFilterActivity's static listener,
        // picking the method by matching type against four literal strings; any other type, or a
        // null static listener, drops the position. type must be non-null by then, since equals is
        // called on it.
        filterInfoModel.setOnPositionListener(new FilterInfoModel.OnPositionListener() {
            @Override
            public void onPosition(int position) {
                Log.e("CCCCCCCCCCCCCC=","第( "+position+" )已点击");
                if (NewFilterActivity.onMGridItemPositionListener!=null) {
                    if(type.equals("品牌车型")){
                        NewFilterActivity.onMGridItemPositionListener.onBrandItemPosition(position);
                    }
                    if (type.equals("车牌所在地")) {
                        NewFilterActivity.onMGridItemPositionListener.onAddressItemPosition(position);
                    }
                    if (type.equals("变速箱")) {
                        NewFilterActivity.onMGridItemPositionListener.onGearBoxItemPosition(position);
                    }
                    if (type.equals("骨架状况")) {
                        NewFilterActivity.onMGridItemPositionListener.onGjzkItemPosition(position);
                    }
                }
            }
        });

        return textView;
    }
    /**
     * Puts the delete icon on the right of the given TextView at its intrinsic size, with the
     * given gap between text and icon.
     */
    public void setTextDrawable(Context context,TextView mChecked ,int paddingDrawableSize){
        Drawable drawable_man = context.getResources().getDrawable(R.mipmap.filter_delete);
        mChecked.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_man, null);//设置右图标
        mChecked.setCompoundDrawablePadding(paddingDrawableSize);
    }
}
