/*
 * Binds one filter row. It shows an add prompt when the row has no filter entries; otherwise it
 * shows a frame holding a flow group of text chips, one per FilterInfoModel. bindModel tags the
 * add and edit views with the row's model and hands the list to initGridLayout, which rebuilds
 * every chip on each bind. Each chip registers a position callback on its entry that forwards a
 * tapped position to a static listener on NewFilterActivity or HomeFilterActivity, chosen by
 * enterType and type. The nested model carries the list, the two type strings and a Context, and
 * can be read from JSON through Gson.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.AppCommon.CommonListener;
import com.solvero.kx.jingjiabao.AppCommon.view.FlowGroupView;
import com.solvero.kx.jingjiabao.MainMenu.HomeFilterActivity;
import com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterActivity;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.FilterInfoModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.ModelModel;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 筛选
 */
public class FilterGridItemRightButtonViewHolder extends ViewHolder {
    /**
     * Child views are looked up once in the constructor and reused on every bind of this holder.
     */
    private TextView mAddView;
    private FrameLayout mFrameLayout;
    private FlowGroupView flowView;
    private TextView mEditView;
    private LinearLayout mLLAddView;
    /**
     * Each view is found by id through the base class lookup, so the item layout must contain all
     * five ids or the later setTag and setVisibility calls fail on null.
     */
    public FilterGridItemRightButtonViewHolder(View itemview){
        super(itemview);
        mAddView = (TextView) findViewById(R.id.tv_add);
        mFrameLayout = (FrameLayout) findViewById(R.id.grid_FL);
        flowView = (FlowGroupView) findViewById(R.id.flow_view_group);
        mEditView  = (TextView) findViewById(R.id.tv_edit);
        mLLAddView =  (LinearLayout) findViewById(R.id.LL_add);
    }

    @Override
    protected void bindModel(int position, Object model) {
        // The cast throws ClassCastException if the adapter binds any other model type to this
        // holder.
        FilterGridItemRightButtonModel filterModel = (FilterGridItemRightButtonModel) model;
        // The same model object is stored under R.id.tag on the add row, the add text and the edit
        // text, and the add row and edit text share one click listener.
        mLLAddView.setTag(R.id.tag, filterModel);
        mAddView.setTag(R.id.tag, filterModel);
        mEditView.setTag(R.id.tag, filterModel);
        initGridLayout(filterModel.getContext(),filterModel.getFilterInfoList(),filterModel.getType(),filterModel.getEnterType());
    }
    /**
     * A null list is treated like an empty one, so count is 0 and the add prompt is shown.
     */
    protected void initGridLayout(Context context,final List<FilterInfoModel> filterInfoList,String type,String enterType) {
        int count = filterInfoList == null ? 0 : filterInfoList.size();
            Log.e("filterInfoList= ",""+count);
        // With 0 entries the frame is hidden and the add row shown; with 3 entries the frame is
        // shown, the add row hidden, and three chips are built below.
        if(count <= 0){//显示 添加按钮
            mFrameLayout.setVisibility(View.GONE);
            mLLAddView.setVisibility(View.VISIBLE);
        }else{//显示  编辑按钮
            mFrameLayout.setVisibility(View.VISIBLE);
            mLLAddView.setVisibility(View.GONE);
        }

        //添加 点击事件
        mLLAddView.setOnClickListener(CommonListener.brandAddEditClickListener);
        //添加 编辑 点击事件
        mEditView.setOnClickListener(CommonListener.brandAddEditClickListener);
        //先清空视图
        flowView.removeAllViews();
        // Chips are added in list order, and i is passed as the index, so chip i's tag matches its
        // position in filterInfoList.
        for(int i = 0 ; i < count ; i++) {
            View item = createInfoTextItemView(context,i, filterInfoList.get(i),type,enterType);
            flowView.addView(item);
        }

    }
    /**
     * 创建textView
     */
    protected View createInfoTextItemView(Context context,final int index, final FilterInfoModel model,final String type,final String enterType) {
        final String title = model.getTitle();
        final String value = model.getValue();
          final boolean  isChecked = model.isChecked();

        // All sizes come from dimension resources in pixels, read again for every chip.
        int horizontalMargin = DimenUtils.getDimension(R.dimen.text2_horizontal_margin);
        int verticalMargin = DimenUtils.getDimension(R.dimen.text2_vertical_margin);
        int grid_margin_top = DimenUtils.getDimension(R.dimen.text_title_top_margin);

        int paddingLeft = DimenUtils.getDimension(R.dimen.text2_title_paddingLeft);
        int paddingTop = DimenUtils.getDimension(R.dimen.text2_title_paddingTop);
        int paddingRight = DimenUtils.getDimension(R.dimen.text2_title_paddingRight);
        int paddingBottom = DimenUtils.getDimension(R.dimen.text2_title_paddingBottom);

        int gridMarginRight = DimenUtils.getDimension(R.dimen.grid_marginRight);
        int editBtnWidth = DimenUtils.getDimension(R.dimen.edit_btn_width);

        int paddingDrawable = DimenUtils.getDimension(R.dimen.text2_title_paddingDrawable);
        int grid_marginLeft = DimenUtils.getDimension(R.dimen.grid_marginLeft);
        // A third of the width left after four horizontal margins, the right grid margin and the
        // edit button; e.g. width 1080, margin 10, right margin 20, button 100 gives (1080 - 40 -
        // 20 - 100) / 3 = 306.
        int itemMaxWidth = (DimenUtils.getScreenWidth() - (horizontalMargin * 4) - gridMarginRight - editBtnWidth) / 3;

        /*添加条目显示*/
        TextView itemTextView = new TextView(context);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // All four margins use horizontalMargin; verticalMargin and grid_margin_top are read but
        // not applied here.
        layoutParams.setMargins(horizontalMargin, horizontalMargin, horizontalMargin, horizontalMargin);
        itemTextView.setLayoutParams(layoutParams);
        itemTextView.setTextColor(context.getResources().getColorStateList(R.color.filter_title_text_color));
        // The size is already in pixels, so COMPLEX_UNIT_PX keeps TextView from scaling it by
        // density again.
        itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.title_text_size));
        // The chip's tag under R.id.tag is an Integer index, while the add and edit views hold the
        // model under the same key, so code reading this tag must check which type it got.
        itemTextView.setTag(R.id.tag, index);
        itemTextView.setText(title);
        itemTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // equals is called on enterType and type, so either being null throws here. Both branches
        // add the delete icon only for the two types shown; other types get no icon.
        if(enterType.equals("subscription_filter")){
            if(type.equals("品牌车型") ){
                setTextDrawable(context,itemTextView, paddingDrawable);
            }
            if(type.equals("车牌所在地")){
                setTextDrawable(context,itemTextView, paddingDrawable);
            }}else{
            if(type.equals("品牌车型") ){
                setTextDrawable(context,itemTextView, paddingDrawable);
            }
            if(type.equals("车牌所在地")){
                setTextDrawable(context,itemTextView, paddingDrawable);
            }
        }
        // View.setBackground exists from API 16, so on older devices the chip keeps the TextView
        // default background.
        if (Build.VERSION.SDK_INT >= 16) {
            itemTextView.setBackground(ResourceUtils.getDrawable(R.drawable.filter_title_text_bg));
        }

        Log.e("isChecked= ",""+isChecked);
        // The selected state lets the color state list and background drawable show the checked
        // look.
        if(isChecked){
            itemTextView.setSelected(true);
        }else{
            itemTextView.setSelected(false);
        }

        //设置第几个条目
        model.setOnPositionListener(new FilterInfoModel.OnPositionListener() {
            @Override
            public void onPosition(int position) {
                Log.e("CCCCCCCCCCCCCC=","第( "+ position +" )已点击");
                // "subscription_filter" routes to NewFilterActivity's static listener, and any
                // other enterType routes to HomeFilterActivity's. Only four type strings reach a
                // method, and a null static listener skips the call.
                if(enterType.equals("subscription_filter")){
                    if(NewFilterActivity.onMGridItemPositionListener!=null) {
                        if(type.equals("品牌车型") ){
                            NewFilterActivity.onMGridItemPositionListener.onBrandItemPosition(position);
                        }
                        if(type.equals("车牌所在地")){
                            NewFilterActivity.onMGridItemPositionListener.onAddressItemPosition(position);
                        }
                        if(type.equals("变速箱")){
                            NewFilterActivity.onMGridItemPositionListener.onGearBoxItemPosition(position);
                        }
                        if(type.equals("骨架状况")){
                            NewFilterActivity.onMGridItemPositionListener.onGjzkItemPosition(position);
                        }
                    }
                }else{
                    if(HomeFilterActivity.onMGridItemPositionListener!=null) {
                        if(type.equals("品牌车型") ){
                            HomeFilterActivity.onMGridItemPositionListener.onBrandItemPosition(position);
                        }
                        if(type.equals("车牌所在地")){
                            HomeFilterActivity.onMGridItemPositionListener.onAddressItemPosition(position);
                        }
                        if(type.equals("变速箱")){
                            HomeFilterActivity.onMGridItemPositionListener.onGearBoxItemPosition(position);
                        }
                        if(type.equals("骨架状况")){
                            HomeFilterActivity.onMGridItemPositionListener.onGjzkItemPosition(position);
                        }
                    }
                }

            }
        });

        // Clicks go to the listener object the model holds in mTextClickedListener, and the index
        // tag set above is on the clicked view.
        itemTextView.setOnClickListener(model.mTextClickedListener);


        return itemTextView;
    }

    /**
     * The icon goes in the right compound slot at its intrinsic size, with drawablePadding between
     * text and icon.
     */
    public void setTextDrawable(Context context,TextView itemTextView,int  drawablePadding){
        // 右侧显示删除图标
        Drawable drawable = context.getResources().getDrawable(R.mipmap.filter_delete);
        itemTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,  drawable, null);
        itemTextView.setCompoundDrawablePadding(drawablePadding);
    }

    public static class FilterGridItemRightButtonModel extends ModelModel{
        @Expose
        @SerializedName("filterInfoList")
        private ArrayList<FilterInfoModel> filterInfoList ;
        @Expose
        @SerializedName("enterType")
        private String enterType ;
        @Expose
        @SerializedName("mType")
        private String mType ;
        @Expose
        @SerializedName("mContext")
        private Context mContext;
        public FilterGridItemRightButtonModel(){

        }
        /**
         * The list is stored by reference, so later changes to it, including the clear in
         * setPositionIsChecked, are seen by the caller's list too.
         */
        public FilterGridItemRightButtonModel(Context context,ArrayList<FilterInfoModel> filterInfoList,String type,String enterType){
            this.mContext = context;
            setFilterInfoList(filterInfoList);
            setType(type);
            setEnterType(enterType);
        }
        /**
         * The list, type and enterType stay null until set; bindModel then shows the add prompt,
         * since a null list counts as empty.
         */
        public FilterGridItemRightButtonModel(Context enterType){
            this.mContext = enterType;
        }

        public ArrayList<FilterInfoModel> getFilterInfoList() {
            return filterInfoList;
        }

        public void setFilterInfoList(ArrayList<FilterInfoModel> filterInfoList) {
            this.filterInfoList = filterInfoList;
        }

        public Context getContext() {
            return mContext;
        }

        public void setContext(Context filterModel) {
            this.mContext = filterModel;
        }
        public String getType() {
            return mType;
        }

        public void setType(String intentType) {
            this.mType = intentType;
        }
        public String getEnterType() {
            return enterType;
        }

        public void setEnterType(String filterModel) {
            this.enterType = filterModel;
        }
        public void clear(){

        }
        /**
         * Null or empty text returns null without calling Gson, and any exception while reading is
         * caught, so failed input also yields null.
         */
        public static FilterGridItemRightButtonModel parse(String string){
            try{
                if(!TextUtils.isEmpty(string)){
                    return GsonUtil.getGson().fromJson(string,FilterGridItemRightButtonModel.class);
                }

            }catch(Exception e){
            }
            return null;
        }

        @ParserMethod
        public static FilterGridItemRightButtonModel parserModel(JSONObject jObject,Context mContext){
            // Starting from a context-only model means a null jObject still returns a non-null
            // model.
            FilterGridItemRightButtonModel chopDetailModel = new FilterGridItemRightButtonModel(mContext) ;
            if(jObject!=null){
                // parse returns null for empty text or a failed read, in which case the
                // context-only model is kept.
                FilterGridItemRightButtonModel parsedModel = FilterGridItemRightButtonModel.parse(jObject.toString());
                if(parsedModel != null){
                    chopDetailModel = parsedModel;
                }
                // The Context is set after choosing, so the result carries the caller's context
                // whether it came from JSON or from the fallback.
                chopDetailModel.setContext(mContext);
            }
            return chopDetailModel ;
        }

        @ParserMethod
        public static List<FilterGridItemRightButtonModel> parserList(JSONArray array,Context mContext) {
            List<FilterGridItemRightButtonModel> result = new ArrayList<>();
            int size = array == null ? 0 : array.length();
            for(int i = 0 ; i < size ; i++){
                result.add(parserModel(array.optJSONObject(i),mContext));
            }
            return result;
        }


        /**
         * Returns null when no list is set. An empty list is returned as a new empty list and the
         * stored list is left as it is.
         */
        public List<FilterInfoModel> setPositionIsChecked( int position) {
            if(getFilterInfoList() == null){
                return  null;
            }
            Log.e("getFilterInfoList()= ",""+getFilterInfoList().size());
            List<FilterInfoModel> tempList = new ArrayList<>();

            if ((getFilterInfoList() != null) && getFilterInfoList().size() > 0) {
                for (int i = 0; i < getFilterInfoList().size(); i++) {
                    // Only title and value are copied into fresh entries, so position listeners
                    // and other fields on the old entries are not carried over.
                    FilterInfoModel model = new FilterInfoModel();
                    model.setTitle(getFilterInfoList().get(i).getTitle());
                    model.setValue(getFilterInfoList().get(i).getValue());
                    // Exactly one entry is checked when position is in range; e.g. 3 entries and
                    // position 1 give false, true, false. A position outside 0..size-1 leaves all
                    // unchecked.
                    if (i == position) {
                        model.setChecked(true);
                    } else {
                        model.setChecked(false);
                    }
                    tempList.add(model);
                }
                Log.e("tempList=","" + tempList.size());
                Log.e("getFilterInfoList()=",""+getFilterInfoList().size());

                // The stored list is emptied in place, so getFilterInfoList returns an empty list
                // until a new one is set; the checked copies live only in the returned tempList.
                getFilterInfoList().clear();
            }
            return tempList;
        }

    }
}
