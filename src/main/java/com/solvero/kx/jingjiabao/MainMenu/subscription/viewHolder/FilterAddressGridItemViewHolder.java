/*
 * Shows one group's child entries as a three-column grid of selectable text cells, and defines the
 * model that feeds it. bindModel takes a group FilterGridItemModel whose filterInfoList holds the
 * children, and initGridLayout rebuilds the GridLayout with one RelativeLayout-wrapped TextView
 * per child. Each child is stamped with its index and group id and stored as its TextView's tag. A
 * click goes from the model's mTextClickedListener to its OnPositionListener, and from there to
 * the static listener on NewFilterAddressListActivity. The three set…PositionIsChecked methods
 * return fresh copies with new checked flags and empty the source list, so the returned list is
 * the only one left holding the entries.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterAddressListActivity;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.FilterInfoModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.utils.PublicMethod;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址筛选 多选项文字 二级市的Item列表。
 */
public class FilterAddressGridItemViewHolder extends ViewHolder {
    /**
     * Looked up once in the constructor and reused on every bind, so each bind must clear it
     * before adding cells.
     */
    private GridLayout mGridLayout;

    /**
     * The item view must contain a GridLayout with id gl_container, or the cast in the constructor
     * throws ClassCastException.
     */
    public FilterAddressGridItemViewHolder(View itemView) {
        super(itemView);
        mGridLayout = (GridLayout) findViewById(R.id.gl_container);
    }

    @Override
    protected void bindModel(int groupPosition, Object model) {
        // Only a FilterGridItemModel is accepted; any other model type throws ClassCastException
        // here. The bound object is the group, and its filterInfoList supplies the cells.
        FilterGridItemModel filterAddressGridItemModel = (FilterGridItemModel) model;
        initGridLayout(filterAddressGridItemModel.getContext(),
                filterAddressGridItemModel.getFilterInfoList(),
                filterAddressGridItemModel.getType(),
                filterAddressGridItemModel.getGroupId());
    }

    /**
     * 初始化 Grid 布局。
     *
     * @param context    上下文
     * @param infoList   信息列表
     * @param stringType 文字类型
     * @param groupId    组ID
     */
    protected void initGridLayout(Context context, List<FilterGridItemModel> infoList,
                                  String stringType, String groupId) {
        // A null list is treated as zero children, so the grid is simply left empty after the
        // clear below.
        Log.e("filterInfoList= ", (infoList == null ? 0 : infoList.size()) + "");
        int childCount = (infoList == null ? 0 : infoList.size());
        // Clearing first stops a recycled holder from keeping the cells of the group it showed
        // before.
        mGridLayout.removeAllViews();
        for (int i = 0; i < childCount; i++) {
            // The loop index becomes the child's position, which is later echoed back on click.
            mGridLayout.addView(createInfoTextItemView(context, i,
                    infoList.get(i), stringType, groupId));
        }
    }

    /**
     * 创建一个 Grid 布局中的子文字。
     *
     * @param context    上下文
     * @param position   位置
     * @param model      模型
     * @param stringType 文字类型
     * @param groupId    组ID
     * @return 视图View
     */
    protected View createInfoTextItemView(Context context, int position, final FilterGridItemModel model, String stringType,
                                          final String groupId) {
        // The cell shows the city field, not the title; the value is read but not displayed.
        String mTitleText = model.getCity();//标题
        String mValueText = model.getValue();//值
        boolean mIsChecked = model.isChecked();//是否选中

        //RelativeLayout
        int mHorizontalMargin = DimenUtils.getDimension(R.dimen.text_horizontal_margin);
        int mVerticalMargin = DimenUtils.getDimension(R.dimen.text_vertical_margin);
        int mContentMarginTop = DimenUtils.getDimension(R.dimen.text_title_top_margin);

        //TextView
        //基本信息标题的左、上、右、下内间距。
        int mTitlePaddingLeft = DimenUtils.getDimension(R.dimen.text_title_paddingLeft);
        int mTitlePaddingTop = DimenUtils.getDimension(R.dimen.text_title_paddingTop);
        int mTitlePaddingRight = DimenUtils.getDimension(R.dimen.text_title_paddingRight);
        int mTitlePaddingBottom = DimenUtils.getDimension(R.dimen.text_title_paddingBottom);

        int mRecyclerViewMarginLeft = DimenUtils.getDimension(R.dimen.address_recyclerView_marginLeft);
        //***********************RelativeLayout***********************
        RelativeLayout mRelativeLayout = new RelativeLayout(context);
        // Splits the free screen width evenly into three columns. Four horizontal margins and the
        // list's left margin are taken off first. For example, with a 1080 px screen, a 20 px
        // margin and a 60 px list margin: (1080 − 80 − 60) / 3 = 313 px per cell. Integer division
        // drops the remainder.
        int mRelativeLayoutWidth = (DimenUtils.getScreenWidth() - mHorizontalMargin * 4 - mRecyclerViewMarginLeft) / 3;

        //基本信息标题
        TextView mTitleText_tv = new TextView(context);
        RelativeLayout.LayoutParams mTitle_RELParams = new RelativeLayout.LayoutParams(mRelativeLayoutWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both branches apply the same zero margins, so the column (position % 3) does not change
        // where the title sits.
        int mTitleDividingLine = position % 3;
        if (mTitleDividingLine == 0) {
            mTitle_RELParams.setMargins(0, 0, 0, 0);//基本信息标题
        } else {
            mTitle_RELParams.setMargins(0, 0, 0, 0);//基本信息标题
        }
        mTitle_RELParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mTitleText_tv.setLayoutParams(mTitle_RELParams);
        mTitleText_tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        // A ColorStateList lets the text colour follow the view's state, such as the selected flag
        // set below.
        mTitleText_tv.setTextColor(context.getResources().getColorStateList(R.color.filter_title_text_color));
        // getDimensionPixelOffset already returns pixels, so the size is applied in
        // COMPLEX_UNIT_PX. The default sp unit would scale it a second time.
        mTitleText_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.title_text_size));

        // Position and group id are written into the child model here so that the click path can
        // read both back from the view's tag.
        model.setPosition(position);
        model.setGroupId(groupId);
        mTitleText_tv.setTag(R.id.tag, model);
        mTitleText_tv.setText(mTitleText);
        mTitleText_tv.setPadding(mTitlePaddingLeft, mTitlePaddingTop, mTitlePaddingRight, mTitlePaddingBottom);

        // View.setBackground exists only from API 16, so older devices get no background drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//API：16
            mTitleText_tv.setBackground(ResourceUtils.getDrawable(R.drawable.filter_title_text_bg));
        }

        Log.e("isChecked= ", mIsChecked + "");
        // The selected flag is what state-based colours and drawables react to, so it mirrors the
        // model's checked value.
        if (mIsChecked) {
            mTitleText_tv.setSelected(true);
        } else {
            mTitleText_tv.setSelected(false);
        }

        // A new listener is set on each bind, replacing the old one. It reads the group id at
        // click time, which is the value set just above. If the activity's static listener is
        // null, the click has no effect.
        model.setOnPositionListener(new FilterGridItemModel.OnPositionListener() {
            @Override
            public void onPosition(int position) {
                Log.e("CCCCCCCCCCCCCC=", "第( " + position + " )已点击");
                if (NewFilterAddressListActivity.onMChildGridItemPositionListener != null) {
                    NewFilterAddressListActivity.onMChildGridItemPositionListener.onAddressChildItemPosition(model.getGroupId(), position);
                }
            }
        });
        //注册监听器
        mTitleText_tv.setOnClickListener(model.mTextClickedListener);
        mRelativeLayout.addView(mTitleText_tv);

        //GridLayout.LayoutParams 用来设置 RelativeLayout 的边距
        GridLayout.LayoutParams mGLPParams = new GridLayout.LayoutParams();
        int mValueTextDividingLine = position % 3;
        if (mValueTextDividingLine == 0) {
            mGLPParams.setMargins(mHorizontalMargin, mHorizontalMargin, 0, 0);
            mGLPParams.width = mRelativeLayoutWidth;
        } else {
            mGLPParams.setMargins(mHorizontalMargin, mHorizontalMargin, 0, 0);
            mGLPParams.width = mRelativeLayoutWidth;
        }
        //设置 Item 的高度：标题的最大行高加上垂直外边距 mVerticalMargin。
        mGLPParams.height = mVerticalMargin + (int) PublicMethod.getMaxLineHeight(context, mTitleText_tv, mTitleText, Integer.MIN_VALUE, 1);
        mRelativeLayout.setLayoutParams(mGLPParams);
        return mRelativeLayout;
    }

    /**
     * 多选状态简单数据模型。
     */
    public static class FilterGridItemModel extends FilterInfoModel {

        /**
         * The children use the same class as the group, so one type describes both a group and its
         * cities.
         */
        @SerializedName("filterInfoList")
        @Expose
        private List<FilterGridItemModel> filterInfoList;
        private Context mContext;//上下文
        private String mType;//类型
        private int position;//当前 Item 在列表中的位置
        private String groupId;//当前模型的组 ID
        private HashMap<String, Object> map;

        /**
         * Set per bind by createInfoTextItemView and read by mTextClickedListener on each click.
         */
        private OnPositionListener onPositionListener;

        public FilterGridItemModel() {
        }

        public List<FilterGridItemModel> getFilterInfoList() {
            return filterInfoList;
        }

        public void setFilterInfoList(List<FilterGridItemModel> filterInfoList) {
            this.filterInfoList = filterInfoList;
        }

        /**
         * Creates an empty entry that knows only its context; parserModel starts from this before
         * parsing.
         */
        public FilterGridItemModel(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public void setContext(Context context) {
            mContext = context;
        }

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public HashMap<String, Object> getMap() {
            return map;
        }

        public void setMap(HashMap<String, Object> map) {
            this.map = map;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        /**
         * Builds a group model ready for binding: its context, its child list and its group id.
         */
        public FilterGridItemModel(Context context, List<FilterGridItemModel> filterInfoModelList, String groupId) {
            mContext = context;
            setFilterInfoList(filterInfoModelList);
            setGroupId(groupId);
        }

        /**
         * Returns null for a null or empty string, and also when Gson throws. The context is not
         * set here.
         */
        public static FilterGridItemModel parse(String jsonString) {
            try {
                if (!TextUtils.isEmpty(jsonString)) {
                    return GsonUtil.getGson().fromJson(jsonString, FilterGridItemModel.class);
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        /**
         * Never returns null. If the JSON is null or fails to parse, the result is an empty model
         * that carries only the context. A parsed model gets the context copied onto it.
         */
        @ParserMethod
        public static FilterGridItemModel parserModel(JSONObject jsonObject, Context mContext) {

            FilterGridItemModel model = new FilterGridItemModel(mContext);
            if (jsonObject != null) {
                FilterGridItemModel parsed = parse(jsonObject.toString());
                if (parsed != null) {
                    model = parsed;
                    model.setContext(mContext);
                }
            }
            return model;
        }

        @ParserMethod
        public static List<FilterGridItemModel> parserList(JSONArray jsonArray, Context mContext) {
            List<FilterGridItemModel> list = new ArrayList<>();

            int size = (jsonArray == null ? 0 : jsonArray.length());
            for (int i = 0; i < size; i++) {
                list.add(parserModel(jsonArray.optJSONObject(i), mContext));
            }
            return list;
        }

        /**
         * 设置单选是否选中
         */
        public List<FilterGridItemModel> setPositionIsChecked(int position) {
            Log.e("getFilterInfoList()= ", (getFilterInfoList() == null ? 0 : getFilterInfoList().size()) + "");
            // A null list returns null, while an empty list returns an empty copy and leaves the
            // source as it was.
            if (getFilterInfoList() == null) {
                return null;
            }
            List<FilterGridItemModel> tempList = new ArrayList<>();
            if (getFilterInfoList() != null
                    && getFilterInfoList().size() > 0) {
                for (int i = 0; i < getFilterInfoList().size(); i++) {
                    FilterGridItemModel model = new FilterGridItemModel();
                    model.setTitle(getFilterInfoList().get(i).getTitle());
                    model.setValue(getFilterInfoList().get(i).getValue());
                    model.setCity(getFilterInfoList().get(i).getCity());
                    model.setLicense(getFilterInfoList().get(i).getLicense());
                    model.setLicenseId(getFilterInfoList().get(i).getLicenseId());
                    model.setProvince(getFilterInfoList().get(i).getProvince());
                    if (i == position) {
                        model.setChecked(true);
                    } else {
                        model.setChecked(false);
                    }
                    tempList.add(model);
                }
                Log.e("tempList=", tempList.size() + "");
                Log.e("getFilterInfoList()=", getFilterInfoList().size() + "");
                // The source list is emptied after copying, so only the returned copies remain.
                getFilterInfoList().clear();
            }
            return tempList;
        }

        /**
         * 其他范围，多选
         */
        public List<FilterGridItemModel> setAddressBodyPositionIsChecked(int position) {
            Log.e("getFilterInfoList()= ", (getFilterInfoList() == null ? 0 : getFilterInfoList().size()) + "");
            if (getFilterInfoList() == null) {
                return null;
            }
            List<FilterGridItemModel> tempList = new ArrayList<>();
            if (getFilterInfoList() != null
                    && getFilterInfoList().size() > 0) {
                for (int i = 0; i < getFilterInfoList().size(); i++) {
                    FilterGridItemModel model = new FilterGridItemModel();
                    model.setTitle(getFilterInfoList().get(i).getTitle());
                    model.setValue(getFilterInfoList().get(i).getValue());
                    model.setCity(getFilterInfoList().get(i).getCity());
                    model.setLicense(getFilterInfoList().get(i).getLicense());
                    model.setLicenseId(getFilterInfoList().get(i).getLicenseId());
                    model.setProvince(getFilterInfoList().get(i).getProvince());
                    // Multi-choice toggle. The clicked item flips its checked flag unless its
                    // title is 不限. A 不限 entry at index 0 is always unchecked, even when it is the
                    // one clicked. Every other item keeps its flag. For example, [不限 ✓, A ✗, B ✓]
                    // with position 1 becomes [✗, ✓, ✓].
                    if (i == position && !getFilterInfoList().get(i).getTitle().equals("不限")) {
                        if (getFilterInfoList().get(i).isChecked()) {
                            model.setChecked(false);
                        } else {
                            model.setChecked(true);
                        }
                    } else if (i == 0 && getFilterInfoList().get(i).getTitle().equals("不限")) {
                        model.setChecked(false);
                    } else {
                        model.setChecked(getFilterInfoList().get(i).isChecked());
                    }
                    tempList.add(model);
                }
                Log.e("tempList=", tempList.size() + "");
                Log.e("getFilterInfoList()=", getFilterInfoList().size() + "");
                // As in the single-choice method, the source list is cleared and the caller must
                // keep the returned copies.
                getFilterInfoList().clear();
            }
            return tempList;
        }

        /**
         * 除点击位置为“不限”的项外，全部选中
         */
        public List<FilterGridItemModel> setAddressHeaderPositionIsChecked(int position) {
            Log.e("getFilterInfoList()= ", (getFilterInfoList() == null ? 0 : getFilterInfoList().size()) + "");
            if (getFilterInfoList() == null) {
                return null;
            }
            List<FilterGridItemModel> tempList = new ArrayList<>();
            if (getFilterInfoList() != null
                    && getFilterInfoList().size() > 0) {
                for (int i = 0; i < getFilterInfoList().size(); i++) {
                    FilterGridItemModel model = new FilterGridItemModel();
                    model.setTitle(getFilterInfoList().get(i).getTitle());
                    model.setValue(getFilterInfoList().get(i).getValue());
                    model.setCity(getFilterInfoList().get(i).getCity());
                    model.setLicense(getFilterInfoList().get(i).getLicense());
                    model.setLicenseId(getFilterInfoList().get(i).getLicenseId());
                    model.setProvince(getFilterInfoList().get(i).getProvince());
                    // For example, [不限, A, B] with position 0 becomes [✗, ✓, ✓], and with position
                    // 1 it becomes all checked.
                    if (i == position && getFilterInfoList().get(i).getTitle().equals("不限")) {
                        model.setChecked(false);
                    } else {
                        model.setChecked(true);
                    }
                    tempList.add(model);
                }
                Log.e("tempList=", tempList.size() + "");
                Log.e("getFilterInfoList()=", getFilterInfoList().size() + "");
                // The source list is emptied here too, leaving the returned list as the only
                // holder of the entries.
                getFilterInfoList().clear();
            }
            return tempList;
        }

        /**
         * 设置当前 Item 的位置监听器。
         */
        public void setOnPositionListener(FilterGridItemModel.OnPositionListener onPositionListener) {
            this.onPositionListener = onPositionListener;
        }

        /**
         * 返回当前 Item 的位置监听
         */
        public interface OnPositionListener {
            void onPosition(int position);
        }

        /**
         * Each model instance has its own click listener. It acts only when the view's tag is a
         * FilterGridItemModel, and it reports that model's stored position through this instance's
         * listener. If no listener has been set, the click is ignored.
         */
        public View.OnClickListener mTextClickedListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterGridItemModel model = null;
                Object object = view.getTag(R.id.tag);
                if (object != null && object instanceof FilterGridItemModel) {
                    model = (FilterGridItemModel) object;
                    Log.e("AAAAAAAAAAAA= ", "第( " + model.getPosition() + " )已点击");
                    if (onPositionListener != null) {
                        Log.e("BBBBBBBBBBBBB= ", "第( " + model.getPosition() + " )已点击");
                        onPositionListener.onPosition(model.getPosition());
                    }
                }
            }
        };

    }
}
