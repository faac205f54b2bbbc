/*
 * Single-choice list screen for picking a business area. onCreate decodes any earlier selection
 * from the launch params. onLoadData fetches the area list and pre-checks items whose description
 * matches a previously chosen city value. Tapping a row checks only that row. The title-bar
 * confirm button packs the checked items into a CheckedBusinessAreaInfo, returns it as a hash-map
 * result through EasyOpenUtil and finishes. The nested Citys and CheckedBusinessAreaInfo classes
 * are the Gson-annotated shape of both the incoming and the outgoing selection.
 */
package com.solvero.kx.jingjiabao.AppCommon;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.BusinessAreaViewHolder;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@EasyOpenAnn(activityTitle = "选择所在地", paramsKey = BusinessAreaSingleActivity.EXTRA_CHECKED_INFO, needLogin = false)
public class BusinessAreaSingleActivity extends BaseListActivity {
    public static final String EXTRA_CHECKED_INFO = "extra_checked_info";
    private EasyParams mEasyParams;
    private CheckedBusinessAreaInfo mCheckedBusinessAreaInfo;
    /**
     * Text that getShow_text and getCityCode return when isCheckedAll is set, in place of the
     * joined values or codes.
     */
    public static final String ALL = "全部";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Params are read before super.onCreate, so the earlier selection is already decoded when
        // the base list activity runs its own setup.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        Object extra = mEasyParams.get(EXTRA_CHECKED_INFO);
        // Only a HashMap extra is converted. A missing extra or one of another type leaves
        // mCheckedBusinessAreaInfo null, so no item is pre-checked.
        if (extra != null && extra instanceof HashMap) {
            mCheckedBusinessAreaInfo = JsonUtil.hashMap2Model((HashMap<String, Object>) extra, CheckedBusinessAreaInfo.class);
        }
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        // The right title button acts as the confirm action handled by mSubmitClickListener.
        getTitleRightTextButton().setVisibility(View.VISIBLE);
        getTitleRightTextButton().setText("确定");
        //设置字体颜色
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.gray));
        getTitleRightTextButton().setOnClickListener(mSubmitClickListener);
    }

    @Override
    public void onLoadData(final int page, final OnLoadListDataCallback onLoadListDataCallback) {
        // The page argument is not used. Each load posts the same request and hands the full list
        // to the callback with the values 1 and 1.
        HttpClient.post(HttpParamsUtil.businessAreaList(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                List<BusinessAreaViewHolder.BusinessAreaItem> dataList = httpResult.getDataAsList(BusinessAreaViewHolder.BusinessAreaItem.class);
                // Pre-checking runs only when both the fetched list and the saved city list are
                // non-empty. An item is checked if its paraDesc equals the value of any saved
                // city, so matching is by display text and not by code. For example, a saved city
                // with value X checks every fetched item whose paraDesc is X.
                if (dataList != null && dataList.size() > 0 && mCheckedBusinessAreaInfo != null && mCheckedBusinessAreaInfo.getCitysList() != null
                        && mCheckedBusinessAreaInfo.getCitysList().size() > 0) {
                    List<Citys> citysList = mCheckedBusinessAreaInfo.getCitysList();
                    for (int i = 0; i < dataList.size(); i++) {
                        BusinessAreaViewHolder.BusinessAreaItem businessArea = dataList.get(i);
                        for (int j = 0; j < citysList.size(); j++) {
                            if (TextUtils.equals(businessArea.getParaDesc(), citysList.get(j).getValue())) {
                                businessArea.setChecked(true);
                            }
                        }
                    }
                }
                // The list goes to the callback even when it is null or empty.
                onLoadListDataCallback.onSuccess(1, 1, dataList);
            }
        });
    }

    /**
     * Enforces single selection. The BusinessAreaItem whose index equals the tapped position is
     * checked and every other one is unchecked; for example, tapping position 2 of four rows
     * leaves only row 2 checked. The whole list is then redrawn. The position comes from the tag
     * set in onBindViewHolder, so it must be the index into the adapter's data list.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.position);
            List<Object> dataList = getPageRefreshManager().getAdapter().getDataList();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof BusinessAreaViewHolder.BusinessAreaItem && i == position) {
                    BusinessAreaViewHolder.BusinessAreaItem businessArea1 = (BusinessAreaViewHolder.BusinessAreaItem) dataList.get(i);
                    businessArea1.setChecked(true);
                } else if (dataList.get(i) instanceof BusinessAreaViewHolder.BusinessAreaItem && i != position) {
                    BusinessAreaViewHolder.BusinessAreaItem businessArea2 = (BusinessAreaViewHolder.BusinessAreaItem) dataList.get(i);
                    businessArea2.setChecked(false);
                }
            }
            getPageRefreshManager().getAdapter().notifyDataSetChanged();
        }
    };
    /**
     * The confirm handler first scans for any checked item and stops at the first one. If none is
     * checked it shows a toast and the screen stays open; otherwise it builds the result.
     */
    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Object> dataList = getPageRefreshManager().getAdapter().getDataList();
            boolean isChecked = false;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof BusinessAreaViewHolder.BusinessAreaItem) {
                    BusinessAreaViewHolder.BusinessAreaItem businessAreaItem = (BusinessAreaViewHolder.BusinessAreaItem) dataList.get(i);
                    if (businessAreaItem.isChecked()) {
                        isChecked = true;
                        break;
                    }
                }
            }
            if (!isChecked) {
                Toast.s("请选择所在地信息");
                return;
            }
            CheckedBusinessAreaInfo checkedBusinessAreaInfo = new CheckedBusinessAreaInfo();
            ArrayList<Citys> cityList = new ArrayList<>();
            // k counts chosen items from 1 in list order, separately from i. Each Citys takes its
            // value from paraDesc and its code from paraValue. After a tap only one item is
            // checked, giving a single Citys with id "1". Several pre-checked items would get ids
            // "1", "2" and so on.
            for (int i = 0, k = 1; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof BusinessAreaViewHolder.BusinessAreaItem) {
                    BusinessAreaViewHolder.BusinessAreaItem businessAreaItem = (BusinessAreaViewHolder.BusinessAreaItem) dataList.get(i);
                    if (businessAreaItem.isChecked()) {
                        cityList.add(new Citys(String.valueOf(k), businessAreaItem.getParaDesc(), businessAreaItem.getParaValue()));
                        ++k;
                    }
                }
            }
            checkedBusinessAreaInfo.setCitysList(cityList);
            // isCheckedAll is never set in this activity, so the result always reports false there
            // and carries the city list. The model is converted to map/list form before it is
            // handed to EasyOpenUtil.
            EasyOpenUtil.setResult(mEasyParams, Activity.RESULT_OK, JsonUtil.parse2HashMapOrArrayList(checkedBusinessAreaInfo));
            finish();
        }
    };

    /**
     * Only BusinessAreaViewHolder rows get the position and item tags and the click listener;
     * mItemClickListener reads back the position tag.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, Object item) {
        if (viewHolder instanceof BusinessAreaViewHolder) {
            BusinessAreaViewHolder holder = (BusinessAreaViewHolder) viewHolder;
            holder.itemView.setTag(R.id.position, position);
            holder.itemView.setTag(R.id.business_area_item, item);
            holder.itemView.setOnClickListener(mItemClickListener);
        }
    }

    /**
     * Maps BusinessAreaItem data to BusinessAreaViewHolder with the page_detail_business_area_item
     * layout.
     */
    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> itemSet) {
        itemSet.add(new ViewHolderMapItem(BusinessAreaViewHolder.BusinessAreaItem.class, BusinessAreaViewHolder.class, R.layout.page_detail_business_area_item));
        return itemSet;
    }

    /**
     * One chosen area, serialized under the keys id, value and code. At submit, id is the 1-based
     * sequence number, value is the display text compared with paraDesc, and code is the item's
     * paraValue.
     */
    public static class Citys {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("value")
        private String value;
        @Expose
        @SerializedName("code")
        private String code;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return this.code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Citys() {
        }

        public Citys(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Citys(String id, String value, String code) {
            this.id = id;
            this.value = value;
            this.code = code;
        }

        @Override
        public String toString() {
            return "Citys{" +
                    "id='" + id + '\'' +
                    ", value='" + value + '\'' +
                    ", code='" + code + '\'' +
                    '}';
        }
    }

    /**
     * The selection passed into and out of this screen. The RESULT_ constants repeat the
     * serialized names of isCheckedAll and citysList.
     */
    public static class CheckedBusinessAreaInfo {
        public static final String RESULT_IS_CITY_ALL = "result_is_city_all"; //是否选择全部
        public static final String RESULT_CITYS = "result_cities";
        @Expose
        @SerializedName("result_is_city_all")
        private boolean isCheckedAll;

        @Expose
        @SerializedName("result_cities")
        private List<Citys> citysList;

        public List<Citys> getCitysList() {
            return citysList;
        }

        public void setCitysList(List<Citys> citysList) {
            this.citysList = citysList;
        }

        public boolean isCheckedAll() {
            return isCheckedAll;
        }

        public void setCheckedAll(boolean checkedAll) {
            isCheckedAll = checkedAll;
        }

        /**
         * When isCheckedAll is set, it returns ALL. Otherwise it joins the values of non-null
         * cities with commas and drops the trailing comma: values A and B give "A,B". A null or
         * empty list gives an empty string.
         */
        public String getShow_text() {
            String show_text = "";
            if (isCheckedAll) {
                show_text = ALL;
            } else {
                if (citysList != null && citysList.size() > 0) {
                    for (int i = 0; i < citysList.size(); i++) {
                        Citys bu = citysList.get(i);
                        if (bu != null) {
                            show_text = show_text + bu.getValue() + ",";
                        }
                    }
                }
                if (show_text.length() > 0) {
                    show_text = show_text.substring(0, show_text.length() - 1);
                }
            }
            return show_text;
        }

        /**
         * Built the same way as getShow_text but from each city's code: codes a and b give "a,b".
         * isCheckedAll returns ALL.
         */
        public String getCityCode() {
            String show_text = "";
            if (isCheckedAll) {
                show_text = ALL;
            } else {
                if (citysList != null && citysList.size() > 0) {
                    for (int i = 0; i < citysList.size(); i++) {
                        Citys bu = citysList.get(i);
                        if (bu != null) {
                            show_text = show_text + bu.getCode() + ",";
                        }
                    }
                }
                if (show_text.length() > 0) {
                    show_text = show_text.substring(0, show_text.length() - 1);
                }
            }
            return show_text;
        }

        @Override
        public String toString() {
            return "CheckedBusinessAreaInfo{" +
                    "isCheckedAll=" + isCheckedAll +
                    ", CitysList=" + citysList +
                    '}';
        }
    }
}
