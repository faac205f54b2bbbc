/*
 * Renders a list of filter options as a three-column grid of selectable text cells and sends taps
 * on them back to the filter screens. bindModel passes the bound FilterGridItemModel's child list,
 * type and enterType to initGridLayout, which rebuilds the GridLayout with one cell per child.
 * Each cell's TextView carries its child model under R.id.tag, and that child's position is its
 * grid index. A tap reaches the child's mTextClickedListener, which hands the position to the
 * OnPositionListener installed here; that listener forwards it to the static listener of
 * NewFilterActivity or HomeFilterActivity, chosen by enterType and type. The
 * setPosition...IsChecked methods rebuild the child list under one checked-state rule each and
 * empty the model's own list.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.FixUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.MainMenu.HomeFilterActivity;
import com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterActivity;
import com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterAddressListActivity;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.FilterInfoModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.utils.PublicMethod;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterGridItemViewHolder extends ViewHolder {
    /**
     * Grid that receives one cell per child item; it is emptied and refilled on every bind.
     */
    private GridLayout mGridLayout;
    /**
     * Model from the latest bind; addressAddEditClickListener reads its child list, so that
     * listener relies on bindModel having run first.
     */
    private FilterGridItemModel mAddEditModel;

    public FilterGridItemViewHolder(View view) {
        super(view);
        mGridLayout = (GridLayout) findViewById(R.id.gl_container);
    }

    @Override
    protected void bindModel(int position, Object model) {
        FilterGridItemModel mModel = (FilterGridItemModel) model;
        mAddEditModel = mModel;
        initGridLayout(mModel.getContext(), mModel.getFilterInfoList(), mModel.getType(), mModel.getEnterType());
    }

    /**
     * A null list counts as size zero and leaves the grid empty. removeAllViews runs first so that
     * a rebind on a reused holder does not add cells after the old ones.
     */
    protected void initGridLayout(Context context, List<FilterGridItemModel> filterInfoList,
                                  String type,String enterType) {
        Log.e("filterInfoList= ",""+(filterInfoList == null ? 0 : filterInfoList.size()));
        int size = filterInfoList == null ? 0 : filterInfoList.size();
        mGridLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            View infoItem = createInfoTextItemView(context, i, filterInfoList.get(i), type,enterType);
            mGridLayout.addView(infoItem);
        }
    }

    /**
     * Builds one cell: a RelativeLayout that wraps a TextView sized to one third of the usable
     * screen width. The item's checked flag sets the selected state, and type and enterType decide
     * which click listener and icon the text gets. type and enterType must be non-null, because
     * equals is called on them.
     */
    protected View createInfoTextItemView(Context context, int i, FilterGridItemModel item, final String type, final String enterType) {
        String title =item.getTitle();
        item.getValue();
        boolean isChecked =  item.isChecked();
        int text_horizontal_margin = DimenUtils.getDimension(R.dimen.text_horizontal_margin);
        int text_vertical_margin = DimenUtils.getDimension(R.dimen.text_vertical_margin);
        DimenUtils.getDimension(R.dimen.text_title_top_margin);

        int text_title_paddingLeft = DimenUtils.getDimension(R.dimen.text_title_paddingLeft);
        int text_title_paddingTop = DimenUtils.getDimension(R.dimen.text_title_paddingTop);
        int text_title_paddingRight = DimenUtils.getDimension(R.dimen.text_title_paddingRight);
        int text_title_paddingBottom = DimenUtils.getDimension(R.dimen.text_title_paddingBottom);
        int filterDrawablePadding = DimenUtils.getDimension(R.dimen.text2_title_paddingDrawable);


        RelativeLayout relativeLayout = new RelativeLayout(context);


        // Three columns need four horizontal gaps. Each cell carries a left margin, and the rest
        // is left at the right edge. Example: screen 1080 and margin 30 give (1080 - 120) / 3 =
        // 320, so three cells take 3 × (30 + 320) = 1050, leaving 30 on the right.
        int itemWidth = (DimenUtils.getScreenWidth() - (text_horizontal_margin) * 4) / 3;
        TextView text_title = new TextView(context);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(itemWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (i % 3 == 0) {
            relativeLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            relativeLayoutParams.setMargins(0, 0, 0, 0);
        }
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        text_title.setLayoutParams(relativeLayoutParams);
        text_title.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // A color state list, so the text color follows the selected state set further down.
        text_title.setTextColor(context.getResources().getColorStateList(R.color.filter_title_text_color));
        // The size is read in pixels, so it is applied with COMPLEX_UNIT_PX to avoid scaling it a
        // second time.
        text_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.title_text_size));

        item.setPosition(i);//设置对应的position值
        text_title.setTag(R.id.tag, item);//保存实例
        text_title.setText(title);

        text_title.setPadding(text_title_paddingLeft,text_title_paddingTop,
                text_title_paddingRight,text_title_paddingBottom);
        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices get no
        // background drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            text_title.setBackground(ResourceUtils.getDrawable(R.drawable.filter_title_text_bg));
        }
        Log.e("isChecked= ",""+isChecked);
        // The selected state is what lets the state-list color, and any state-dependent
        // background, show the item as checked.
        if (isChecked) {
            text_title.setSelected(true);
        } else {
            text_title.setSelected(false);
        }

        // Installed on the child model and invoked from its mTextClickedListener. The position is
        // routed to NewFilterActivity's static listener when enterType is "subscription_filter",
        // and to HomeFilterActivity's otherwise. Within that target, type picks one of four
        // callbacks. A null static listener or an unmatched type drops the tap.
        item.setOnPositionListener(new FilterGridItemModel.OnPositionListener() {
            @Override
            public void onPosition(int position) {
                Log.e("CCCCCCCCCCCCCC=","第( "+position+" )已点击");
                if(enterType.equals("subscription_filter")) {
                    if(NewFilterActivity.onMGridItemPositionListener!=null){
                        if (type.equals("品牌车型")) {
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
                }else{
                    if(HomeFilterActivity.onMGridItemPositionListener!=null){
                        if (type.equals("品牌车型")) {
                            HomeFilterActivity.onMGridItemPositionListener.onBrandItemPosition(position);

                        }
                        if (type.equals("车牌所在地")) {
                            HomeFilterActivity.onMGridItemPositionListener.onAddressItemPosition(position);

                        }
                        if (type.equals("变速箱")) {
                            HomeFilterActivity.onMGridItemPositionListener.onGearBoxItemPosition(position);

                        }
                        if (type.equals("骨架状况")) {
                            HomeFilterActivity.onMGridItemPositionListener.onGjzkItemPosition(position);

                        }
                    }
                }
            }
        });
        // The cell titled "车牌所在地" gets the add icon and opens the address list instead of
        // reporting a position. The two branches that follow wire the other cells identically.
        // "品牌车型" cells and every "车牌所在地"-type cell except "不限" get a delete icon on the right.
        // Only the four known types get a click listener at all.
        if (item.getTitle().equals("车牌所在地")) {
            setTextDrawable(context, text_title, filterDrawablePadding);
            text_title.setOnClickListener(addressAddEditClickListener);
        } else if (enterType.equals("subscription_filter")){
            if (type.equals("品牌车型")) {
                setTextDrawableDelete(context, text_title, filterDrawablePadding);
                text_title.setOnClickListener(item.mTextClickedListener);

            }
            if (type.equals("车牌所在地")) {
                if (!item.getTitle().equals("不限")) {
                    setTextDrawableDelete(context, text_title, filterDrawablePadding);
                    text_title.setOnClickListener(item.mTextClickedListener);

                }
            }
            if (type.equals("变速箱")) {
                text_title.setOnClickListener(item.mTextClickedListener);

            }
            if (type.equals("骨架状况")) {
                text_title.setOnClickListener(item.mTextClickedListener);

            }
        }else{
            if (type.equals("品牌车型")) {
                setTextDrawableDelete(context, text_title, filterDrawablePadding);
                text_title.setOnClickListener(item.mTextClickedListener);

            }
            if (type.equals("车牌所在地")) {
                if (!item.getTitle().equals("不限")) {
                    setTextDrawableDelete(context, text_title, filterDrawablePadding);
                    text_title.setOnClickListener(item.mTextClickedListener);

                }
            }
            if (type.equals("变速箱")) {
                text_title.setOnClickListener(item.mTextClickedListener);

            }
            if (type.equals("骨架状况")) {
                text_title.setOnClickListener(item.mTextClickedListener);

            }
        }

        relativeLayout.addView(text_title);
        // Every column gets the same left and top margin and the same width, so the grid spacing
        // matches the width computed above.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        if (i % 3 == 0) {
            params.setMargins(text_horizontal_margin, text_horizontal_margin, 0, 0);
            params.width = itemWidth;
        } else {
            params.setMargins(text_horizontal_margin, text_horizontal_margin, 0, 0);
            params.width = itemWidth;
        }
        // The cell height is text_vertical_margin plus whatever PublicMethod.getMaxLineHeight
        // reports for this title and TextView, so each cell is sized from its own text.
        params.height =text_vertical_margin+ (int) PublicMethod.getMaxLineHeight(context,
                text_title, title, Integer.MIN_VALUE,1);
        relativeLayout.setLayoutParams(params);

        return relativeLayout;
    }


    /**
     * Opens NewFilterAddressListActivity for the add cell. When the bound list has entries, it
     * sends six index-aligned lists built from every child, checked or not, with the add cell
     * itself included. An empty or null list uses the overload that takes an empty string.
     */
    public final View.OnClickListener addressAddEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag);
            // The tag is the child model stored by createInfoTextItemView. Any other tag, or none,
            // makes the click do nothing.
            if (tag != null && tag instanceof FilterGridItemModel) {
                FilterGridItemModel item = (FilterGridItemModel) tag;
                if(mAddEditModel.getFilterInfoList()!=null){
                    Log.e("(1)getFilterInfoList= ",""+mAddEditModel.getFilterInfoList().size());
                }
                if (mAddEditModel.getFilterInfoList() != null&&
                        mAddEditModel.getFilterInfoList().size()>0){
                    List<String> isCheckedGroupAddressList = new ArrayList<>();
                    List<String> isCheckedChildAddressList = new ArrayList<>();


                    List<String> isCheckedCityList = new ArrayList<>();
                    List<String> isCheckedLicenseList = new ArrayList<>();
                    List<String> isCheckedLicenseIdList = new ArrayList<>();

                    List<String> isCheckedProvinceList = new ArrayList<>();



                    // One entry per child in each list, so index k of every list describes the
                    // same child. isCheckedChildAddressList and isCheckedLicenseIdList are both
                    // filled from getLicenseId.
                    for (FilterGridItemModel FilterInfo:mAddEditModel.getFilterInfoList()){
                        isCheckedGroupAddressList.add(FilterInfo.getValue());
                        isCheckedChildAddressList.add(FilterInfo.getLicenseId());


                        isCheckedCityList.add(FilterInfo.getCity());
                        isCheckedLicenseList.add(FilterInfo.getLicense());
                        isCheckedLicenseIdList.add(FilterInfo.getLicenseId());

                        isCheckedProvinceList.add(FilterInfo.getProvince());


                    }
                    Log.e("(1)isCheckedGroupAddressList= ",""+isCheckedGroupAddressList.size());
                    Log.e("(1)isCheckedChildAddressList= ",""+isCheckedChildAddressList.size());

                    // These key strings are what the map is keyed by when it is handed to
                    // NewFilterAddressListActivity.
                    HashMap<String,List<String>> idMap = new HashMap<>();
                    idMap.put("isCheckedGroupAddressList",isCheckedGroupAddressList);
                    idMap.put("isCheckedChildAddressList",isCheckedChildAddressList);

                    idMap.put("isCheckedCityList",isCheckedCityList);
                    idMap.put("isCheckedLicenseList",isCheckedLicenseList);
                    idMap.put("isCheckedLicenseIdList",isCheckedLicenseIdList);

                    idMap.put("isCheckedProvinceList",isCheckedProvinceList);


                    NewFilterAddressListActivity.openForFilter(FixUtil.getBaseActivity(v),idMap);

                }else{
                    NewFilterAddressListActivity.openForFilter(FixUtil.getBaseActivity(v),"");
                }

            }
        }
    };

    /**
     * Puts the add icon at the start of the text and spaces it by filterDrawablePadding. Used only
     * for the "车牌所在地" add cell.
     */
    public void setTextDrawable(Context mContext,TextView mTextView,int filterDrawablePadding) {
        mTextView.setCompoundDrawablesWithIntrinsicBounds(
                mContext.getResources().getDrawable(R.mipmap.fiter_add),
                null, null, null);
        mTextView.setCompoundDrawablePadding(filterDrawablePadding);
    }
    /**
     * Puts the delete icon at the end of the text and spaces it by filterDrawablePadding. Used for
     * removable selections.
     */
    public void setTextDrawableDelete(Context mContext,TextView mTextView,int filterDrawablePadding) {
        mTextView.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                mContext.getResources().getDrawable(R.mipmap.filter_delete), null);
        mTextView.setCompoundDrawablePadding(filterDrawablePadding);
    }

    /**
     * Serves both as the holder's bound model, which carries the child list, context, type and
     * enterType, and as each child cell's model, which carries position and the tap listener.
     * Title, value, checked state and the address fields come from FilterInfoModel.
     */
    public static class FilterGridItemModel extends FilterInfoModel {
        /**
         * Only filterInfoList and enterType are annotated for Gson here. Context, type, position
         * and the listener are set in code after parsing.
         */
        @Expose
        @SerializedName("filterInfoList")
        private List<FilterGridItemModel> filterInfoList;
        @Expose
        @SerializedName("enterType")
        private String enterType;




        private Context mContext;
        private String mType;
        private int position;//特指选定的位置
        private OnPositionListener onPositionListener;

        public String getEnterType() {
            return enterType;
        }

        public void setEnterType(String enterType) {
            this.enterType = enterType;
        }

        public List<FilterGridItemModel> getFilterInfoList() {
            return filterInfoList;
        }

        public void setFilterInfoList(List<FilterGridItemModel> filterInfoList) {
            this.filterInfoList = filterInfoList;
        }


        public FilterGridItemModel() {

        }

        public FilterGridItemModel(Context mContext) {
            this.mContext = mContext;

        }

        /**
         * Builds the bound model for one grid: the children to show, the filter type that selects
         * callbacks, and enterType, which selects the target activity.
         */
        public FilterGridItemModel(Context mContext, List<FilterGridItemModel> filterInfoList,
                                   String mType,String enterType) {
            this.mContext = mContext;
            this.setFilterInfoList(filterInfoList);
            this.setType(mType);
            this.setEnterType(enterType);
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



        
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Returns null for a null or empty string and for any parse exception, since the exception
         * is swallowed. Callers must handle null.
         */
        public static FilterGridItemModel parse(String jsonString) {
            {
                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        Gson gson = GsonUtil.getGson();
                        FilterGridItemModel filterInfoModel = gson.fromJson(jsonString,
                                FilterGridItemModel.class);
                        return filterInfoModel;
                    }
                } catch (Exception e) {
                }
                return null;
            }
        }
        

        public void setOnPositionListener(FilterGridItemModel.OnPositionListener onPositionListener) {
            this.onPositionListener = onPositionListener;
        }


        /**
         * When o is null, or its JSON string does not parse, a model holding only the context is
         * returned.
         */
        @ParserMethod
        public static FilterGridItemModel parserModel(JSONObject o,Context context) {
            // parse returns a new object without a Context, so the context is set again on
            // whichever model is returned.
            FilterGridItemModel filterGridItemModel = new FilterGridItemModel(context);
            if (o != null) {
                FilterGridItemModel parsed = parse(o.toString());
                if (parsed != null) {
                    filterGridItemModel = parsed;
                }
                filterGridItemModel.mContext = context;
            }
            return filterGridItemModel;
        }

        /**
         * A null array gives an empty list. optJSONObject yields null for non-object entries, and
         * parserModel turns those into context-only models, so the result always has one element
         * per array entry.
         */
        @ParserMethod
        public static List<FilterGridItemModel> parserList(JSONArray array,Context context) {
            List<FilterGridItemModel> filterGridItemModel = new ArrayList<>();
            int count = array == null ? 0 : array.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                filterGridItemModel.add(parserModel(jsonObject, context));
            }
            return filterGridItemModel;
        }



        /**
         * Returns a new list with exactly the item at position checked, copying only title and
         * value. The model's own list is then cleared, so callers must use the returned list. A
         * null list returns null and an empty list returns an empty one. Example: four items and
         * position 2 give [false, false, true, false]. An out-of-range position leaves every item
         * unchecked.
         */
        public List<FilterGridItemModel> setPositionIsChecked(int position) {
            Log.e("getFilterInfoList()= ",""+(getFilterInfoList() == null ? 0 : getFilterInfoList().size()));
            if (getFilterInfoList() == null) {
                return null;
            }
            List<FilterGridItemModel> tempList = new ArrayList<>();
            if (getFilterInfoList() != null && getFilterInfoList().size() > 0) {
                for (int i = 0; i < getFilterInfoList().size(); i++) {
                    FilterGridItemModel mFilterGridItemModel = new FilterGridItemModel();
                    mFilterGridItemModel.setTitle(getFilterInfoList().get(i).getTitle());
                    mFilterGridItemModel.setValue(getFilterInfoList().get(i).getValue());

                    if (i == position) {
                        mFilterGridItemModel.setChecked(true);
                        
                    } else {
                        mFilterGridItemModel.setChecked(false);
                       
                    }

                    tempList.add(mFilterGridItemModel);
                }
                Log.e("tempList=",""+tempList.size());
                Log.e("getFilterInfoList()=",""+getFilterInfoList().size());
                getFilterInfoList().clear();
            }
            return tempList;
        }

        /**
         * Like the index variant, but it checks every item whose title equals title, so duplicate
         * titles are all checked. title must be non-null. Only title and value are copied, and the
         * original list is cleared.
         */
        public List<FilterGridItemModel> setPositionIsChecked(String title) {
            Log.e("getFilterInfoList()= ",""+(getFilterInfoList() == null ? 0 : getFilterInfoList().size()));
            if (getFilterInfoList() == null) {
                return null;
            }
            List<FilterGridItemModel> tempList = new ArrayList<>();
            if (getFilterInfoList() != null && getFilterInfoList().size() > 0) {
                for (int i = 0; i < getFilterInfoList().size(); i++) {
                    FilterGridItemModel mFilterGridItemModel = new FilterGridItemModel();
                    mFilterGridItemModel.setTitle(getFilterInfoList().get(i).getTitle());
                    mFilterGridItemModel.setValue(getFilterInfoList().get(i).getValue());

                    if (title.equals(getFilterInfoList().get(i).getTitle())) {
                        mFilterGridItemModel.setChecked(true);

                    } else {
                        mFilterGridItemModel.setChecked(false);

                    }

                    tempList.add(mFilterGridItemModel);
                }
                Log.e("tempList=",""+tempList.size());
                Log.e("getFilterInfoList()=",""+getFilterInfoList().size());
                getFilterInfoList().clear();
            }
            return tempList;
        }

        /**
         * The rules are tried in order. The item at position is checked unless it is titled "不限".
         * A leading "不限" is unchecked. A trailing "车牌所在地" add cell is unchecked. Every other item
         * keeps its previous checked state. Example: [不限✓, A, B✓, 车牌所在地] with position 1 becomes
         * [不限, A✓, B✓, 车牌所在地]. The original list is cleared afterwards.
         */
        public List<FilterGridItemModel> setAddressBodyPositionIsChecked(int position) {
            Log.e("getFilterInfoList()= ",""+(getFilterInfoList() == null ? 0 : getFilterInfoList().size()));
            if (getFilterInfoList() == null) {
                return null;
            }
            List<FilterGridItemModel> tempList = new ArrayList<>();
            if (getFilterInfoList() != null && getFilterInfoList().size() > 0) {
                for (int i = 0; i < getFilterInfoList().size(); i++) {
                    FilterGridItemModel mFilterGridItemModel = new FilterGridItemModel();
                    mFilterGridItemModel.setTitle(getFilterInfoList().get(i).getTitle());
                    mFilterGridItemModel.setValue(getFilterInfoList().get(i).getValue());

                    if (i == position&&!getFilterInfoList().get(i).getTitle().equals("不限")) {
                        mFilterGridItemModel.setChecked(true);

                    } else if(i ==0&&getFilterInfoList().get(i).getTitle().equals("不限")){
                        mFilterGridItemModel.setChecked(false);
                    }else if(i == getFilterInfoList().size()-1&&
                            getFilterInfoList().get(i).getTitle().equals("车牌所在地")){
                        mFilterGridItemModel.setChecked(false);
                    }else{
                        mFilterGridItemModel.setChecked(getFilterInfoList().get(i).isChecked());
                    }

                    tempList.add(mFilterGridItemModel);
                }
                Log.e("tempList=",""+tempList.size());
                Log.e("getFilterInfoList()=",""+getFilterInfoList().size());
                getFilterInfoList().clear();
            }
            return tempList;
        }


        /**
         * Checks the item at position only if it is titled "不限", and unchecks everything else.
         * Picking "不限" therefore clears all other selections, and picking any other position
         * leaves nothing checked. The original list is cleared.
         */
        public List<FilterGridItemModel> setAddressHeaderPositionIsChecked(int position) {
            Log.e("getFilterInfoList()= ",""+(getFilterInfoList() == null ? 0 : getFilterInfoList().size()));
            if (getFilterInfoList() == null) {
                return null;
            }
            List<FilterGridItemModel> tempList = new ArrayList<>();
            if (getFilterInfoList() != null && getFilterInfoList().size() > 0) {
                for (int i = 0; i < getFilterInfoList().size(); i++) {
                    FilterGridItemModel mFilterGridItemModel = new FilterGridItemModel();
                    mFilterGridItemModel.setTitle(getFilterInfoList().get(i).getTitle());
                    mFilterGridItemModel.setValue(getFilterInfoList().get(i).getValue());

                    if (i == position&&getFilterInfoList().get(i).getTitle().equals("不限")) {
                        mFilterGridItemModel.setChecked(true);

                    } else{
                        mFilterGridItemModel.setChecked(false);
                    }

                    tempList.add(mFilterGridItemModel);
                }
                Log.e("tempList=",""+tempList.size());
                Log.e("getFilterInfoList()=",""+getFilterInfoList().size());
                getFilterInfoList().clear();
            }
            return tempList;
        }



        /**
         * Receives the grid index of the tapped cell, as stored by createInfoTextItemView.
         */
        public interface OnPositionListener {
            void onPosition(int position);
        }

        /**
         * Attached to the cell's TextView. It reads the child model back from the R.id.tag tag and
         * reports that model's stored position through this model's onPositionListener. Without a
         * listener, or with a foreign tag, nothing happens.
         */
        public View.OnClickListener mTextClickedListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag);
                if (tag != null && tag instanceof FilterGridItemModel) {
                    FilterInfoModel data = (FilterInfoModel) tag;
                        FilterGridItemModel  bean= (FilterGridItemModel)data;
                    Log.e("AAAAAAAAAAAA= ","第( "+bean.getPosition()+" )已点击");
                    if (onPositionListener != null) {
                        Log.e("BBBBBBBBBBBBB= ","第( "+bean.getPosition()+" )已点击");
                        onPositionListener.onPosition(bean.getPosition());

                    }

                }
            }
        };
    }
}
