/*
 * Shows a list of regions fetched from the server, lets the user tick any mix of them with a
 * synthetic ALL row at the top, and returns the selection as a map-shaped result to whoever opened
 * the screen. A previous selection passed in under EXTRA_CHECKED_INFO is matched by display text
 * against the fetched rows to pre-tick them. The ALL row and the region rows stay in step:
 * toggling ALL sets every row, and toggling a region recomputes ALL. On confirm, the ticked rows
 * become a CheckedBusinessAreaInfo whose Citys get ids numbered from 1 in list order.
 */
package com.solvero.kx.jingjiabao.PersonInfo.custom_car;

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
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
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

@SuppressWarnings({"unused"})
@EasyOpenAnn(paramsKey = BusinessAreaActivity.EXTRA_CHECKED_INFO, activityTitle = "选择所在地", needLogin = false)
public class BusinessAreaActivity extends BaseListActivity {
    public static final String ALL = "全部";
    public static final String EXTRA_CHECKED_INFO = "extra_checked_info";

    private EasyParams mEasyParams;
    private CheckedBusinessAreaInfo mCheckedBusinessAreaInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The prior selection is parsed before super.onCreate, so mCheckedBusinessAreaInfo is
        // already set whenever onLoadData later matches against it.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());

        Object checkedInfoObj = mEasyParams.get(EXTRA_CHECKED_INFO);
        // Only a HashMap payload is converted; any other type or a missing value leaves
        // mCheckedBusinessAreaInfo null, and nothing is pre-ticked.
        if (checkedInfoObj != null && checkedInfoObj instanceof HashMap) {
            mCheckedBusinessAreaInfo = JsonUtil.hashMap2Model(((HashMap)checkedInfoObj), CheckedBusinessAreaInfo.class);
        }

        super.onCreate(savedInstanceState);

        setActivityTitle(mEasyParams.getActivityTitle());
        getTitleRightTextButton().setVisibility(View.VISIBLE);
        getTitleRightTextButton().setText("确定");
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.gray));
        getTitleRightTextButton().setOnClickListener(mSubmitClickListener);
    }

    @Override
    public void onLoadData(int totalSize, final OnLoadListDataCallback callback) {
        // The whole list comes from one request; totalSize is not sent, and the callback always
        // gets page values 1 and 1.
        HttpClient.post(HttpParamsUtil.businessAreaList(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                List<BusinessAreaViewHolder.BusinessAreaItem> dataList = result.getDataAsList(BusinessAreaViewHolder.BusinessAreaItem.class);

                // The ALL row is added only when the server returned at least one region, so an
                // empty or null result is passed to the callback as it is, with no ALL row.
                if (dataList != null && dataList.size() > 0) {
                    // The ALL row must sit at index 0, because the click and submit handlers read
                    // the ALL state from dataList.get(0).
                    dataList.add(0, new BusinessAreaViewHolder.BusinessAreaItem(ALL));

                    if (mCheckedBusinessAreaInfo != null && mCheckedBusinessAreaInfo.getCitysList() != null && mCheckedBusinessAreaInfo.getCitysList().size() > 0) {
                        List<Citys> checkedCitysList = mCheckedBusinessAreaInfo.getCitysList();
                        for (int i = 0; i < dataList.size(); i++) {
                            BusinessAreaViewHolder.BusinessAreaItem item = dataList.get(i);
                            for (int j = 0; j < checkedCitysList.size(); j++) {
                                // Rows are matched on display text, not on code. A saved selection
                                // that included the ALL row carries a Citys whose value is ALL, so
                                // reopening ticks the ALL row through this same comparison.
                                if (TextUtils.equals(item.getParaDesc(), checkedCitysList.get(j).getValue())) {
                                    item.setChecked(true);
                                }
                            }
                        }
                    }
                }
                callback.onSuccess(1, 1, dataList);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, Object dataItem) {
        if (viewHolder instanceof BusinessAreaViewHolder) {
            BusinessAreaViewHolder holder = (BusinessAreaViewHolder)viewHolder;
            // The position tag lets mItemClickListener find the tapped row in the adapter's data
            // list.
            holder.itemView.setTag(R.id.position, position);
            holder.itemView.setTag(R.id.business_area_item, dataItem);
            holder.itemView.setOnClickListener(mItemClickListener);
        }
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Assumes onBindViewHolder has set this tag; an untagged view would fail on the
            // unboxing cast.
            int position = (int) v.getTag(R.id.position);

            List<Object> dataList =  getPageRefreshManager().getAdapter().getDataList();

            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof BusinessAreaViewHolder.BusinessAreaItem) {
                    if (i == position) {
                        BusinessAreaViewHolder.BusinessAreaItem item = (BusinessAreaViewHolder.BusinessAreaItem)dataList.get(i);
                        boolean status = item.isChecked();
                        item.setChecked(!status);
                        status = item.isChecked();

                        // The ALL row's new state is copied to every row, including itself, so
                        // ticking it ticks everything and unticking it clears everything.
                        if (TextUtils.equals(ALL, item.getParaDesc())) {
                            for (int j = 0; j < dataList.size(); j++) {
                                if (dataList.get(j) instanceof BusinessAreaViewHolder.BusinessAreaItem) {
                                    ((BusinessAreaViewHolder.BusinessAreaItem)dataList.get(j)).setChecked(status);
                                }
                            }
                        } else {
                            // Unticking any region always unticks ALL. Ticking one re-checks rows
                            // from index 1 on, so with three regions where two are already ticked,
                            // ticking the third sets ALL to ticked.
                            if (status) {
                                boolean isAllSucc = true;

                                for (int j = 1; j < dataList.size(); j++) {
                                    if (dataList.get(j) instanceof BusinessAreaViewHolder.BusinessAreaItem) {
                                        if (!((BusinessAreaViewHolder.BusinessAreaItem)dataList.get(j)).isChecked()) {
                                            isAllSucc = false;
                                        }
                                    }
                                }

                                ((BusinessAreaViewHolder.BusinessAreaItem)dataList.get(0)).setChecked(isAllSucc);
                            } else {
                                ((BusinessAreaViewHolder.BusinessAreaItem)dataList.get(0)).setChecked(false);
                            }
                        }
                    }
                }
            }

            // The model objects are changed in place, so one full refresh redraws every checkbox,
            // including the ALL row.
            getPageRefreshManager().getAdapter().notifyDataSetChanged();
        }
    };
    
    private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Object> list =  getPageRefreshManager().getAdapter().getDataList();

            boolean isNeedReturn = false;

            // Confirm is refused with a toast unless at least one row, ALL included, is ticked.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof BusinessAreaViewHolder.BusinessAreaItem) {
                    if (((BusinessAreaViewHolder.BusinessAreaItem) list.get(i)).isChecked()) {
                        isNeedReturn = true;
                        break;
                    }
                }
            }

            if (!isNeedReturn) {
                Toast.s("请选择所在地信息");
                return;
            }

            CheckedBusinessAreaInfo checkedBusinessAreaInfo = new CheckedBusinessAreaInfo();
            // The ALL flag is read from index 0, which relies on onLoadData having placed the ALL
            // row there.
            checkedBusinessAreaInfo.setCheckedAll(((BusinessAreaViewHolder.BusinessAreaItem)list.get(0)).isChecked());

            ArrayList<Citys> citysArrayList = new ArrayList<>();
            // Ids count only ticked rows. With ALL unticked and the second and fourth regions
            // ticked, they get ids "1" and "2".
            int index = 1;

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof BusinessAreaViewHolder.BusinessAreaItem) {
                    BusinessAreaViewHolder.BusinessAreaItem item = (BusinessAreaViewHolder.BusinessAreaItem) list.get(i);

                    if (item.isChecked()) {
                        // value comes from the row's display text and code from its paraValue. A
                        // ticked ALL row is also stored here as an ordinary Citys.
                        Citys citys = new Citys(String.valueOf(index++), item.getParaDesc(), item.getParaValue());
                        citysArrayList.add(citys);
                    }
                }
            }

            checkedBusinessAreaInfo.setCitysList(citysArrayList);

            // The result is handed back in map form, the same shape onCreate accepts back through
            // EXTRA_CHECKED_INFO.
            EasyOpenUtil.setResult(mEasyParams, RESULT_OK, JsonUtil.parse2HashMapOrArrayList(checkedBusinessAreaInfo));

            finish();
        }
    };

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        set.add(new ViewHolderMapItem(BusinessAreaViewHolder.BusinessAreaItem.class, BusinessAreaViewHolder.class, R.layout.page_detail_business_area_item));
        return set;
    }

    // The selection returned to the caller, serialized under RESULT_IS_CITY_ALL and RESULT_CITYS,
    // with helpers that render it as comma-joined text.
    public static class CheckedBusinessAreaInfo {

        public static final String RESULT_IS_CITY_ALL = "result_is_city_all";
        public static final String RESULT_CITYS = "result_cities";

        @Expose
        @SerializedName(RESULT_IS_CITY_ALL)
        private boolean isCheckedAll;

        @Expose
        @SerializedName(RESULT_CITYS)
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
         * Returns ALL when isCheckedAll is set. Otherwise it joins non-null entries' values with
         * commas and trims the trailing comma, so values "A" and "B" give "A,B", and a null or
         * empty list gives "".
         */
        public String getShow_text() {
            if (isCheckedAll) {
                return ALL;
            }

            String show_text = "";

            if (citysList != null && citysList.size() > 0) {
                for (int i = 0; i < citysList.size(); i++) {
                    Citys citys = citysList.get(i);

                    if (citys != null) {
                        show_text += citys.getValue() + ",";
                    }
                }
            }

            if (show_text.length() > 0) {
                show_text = show_text.substring(0, show_text.length() - 1);
            }

            return show_text;
        }

        /**
         * Same rules as getShow_text but joins each entry's code; when isCheckedAll is set it
         * returns the ALL label, not a code.
         */
        public String getCityCode() {
            if (isCheckedAll) {
                return ALL;
            }

            String cityCode = "";

            if (citysList != null && citysList.size() > 0) {
                for (int i = 0; i < citysList.size(); i++) {
                    Citys citys = citysList.get(i);

                    if (citys != null) {
                        cityCode += citys.getCode() + ",";
                    }
                }
            }

            if (cityCode.length() > 0) {
                cityCode = cityCode.substring(0, cityCode.length() - 1);
            }

            return cityCode;
        }

        @Override
        public String toString() {
            return "CheckedBusinessAreaInfo{" +
                    "isCheckedAll=" + isCheckedAll +
                    ", CitysList=" + citysList +
                    '}';
        }
    }

    // One selected region: id is its order in the submitted list, value is the display text used
    // for matching, and code is the row's paraValue.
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
            return code;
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
}
