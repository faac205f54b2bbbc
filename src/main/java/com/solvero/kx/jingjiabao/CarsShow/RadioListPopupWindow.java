/*
 * Shows a full-screen single-choice list popup. It is built from a map that holds an optional
 * "title" string and a "list" of name/value string maps. The three factory methods turn JSON into
 * that map through createDataMap and pass in the caller's current value. RadioListAdapter compares
 * that value with each row's value to decide where the check icon shows. Tapping a row hands its
 * name and value to the OnItemClickedListener and closes the popup, while tapping the mask view or
 * touching outside closes it without calling the listener.
 */
package com.solvero.kx.jingjiabao.CarsShow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.kx.jingjiabao.MainMenu.utils.PermisionUtils;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 滤镜弹窗
 *
 */
public class RadioListPopupWindow extends PopupWindow {

    private String mTitle;
    private List<HashMap<String, String>> mDataList;
    private View mConvertView;
    private ListView mListView;

    /**
     * Optional; when it is null, tapping a row only dismisses the popup.
     */
    private OnItemClickedListener mItemClickListener;

    public void setItemClickListener(OnItemClickedListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * data must not be null. curValue is compared with row values through equals, so a null
     * curValue marks no row.
     */
    public RadioListPopupWindow(Context context, HashMap<String, Object> data,String curValue) {
        this.mConvertView = LayoutInflater.from(context).inflate(R.layout.radio_list_popup_layout, null);
        setContentView(mConvertView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A non-null background drawable is set because PopupWindow relies on having a background
        // when it handles outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false for every other event leaves normal touch handling to the
                // content view.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        this.mTitle = null;
        // A missing key leaves mTitle null. A key that is present but maps to null becomes the
        // text "null" through String.valueOf, and that text is shown.
        if(data.containsKey("title")){
            this.mTitle = String.valueOf(data.get("title"));
        }
        TextView title = (TextView) mConvertView.findViewById(R.id.tv_title);
        // Empty titles hide the header, including the empty string that createDataMap stores when
        // the JSON has no title.
        if(!TextUtils.isEmpty(mTitle)){
            title.setVisibility(View.VISIBLE);
            title.setText(mTitle);
        }else{
            title.setVisibility(View.GONE);
        }

        List<HashMap<String, String>> dataList = new ArrayList<>();
        // Falls back to an empty list when "list" is absent or null, so mDataList is never null.
        // The adapter and the click handler share this one list instance.
        this.mDataList = data.containsKey("list")&&null!=data.get("list")?(List<HashMap<String, String>>)data.get("list"):dataList;
        this.mListView = (ListView) mConvertView.findViewById(R.id.list_view);
        this.mListView.setAdapter(new RadioListAdapter(context,mDataList,curValue));
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter renders, so the clicked row and the
                // reported item match.
                HashMap<String, String> item = mDataList.get(position);
                if (null != mItemClickListener) {
                    mItemClickListener.onClick(item.get("name"),item.get("value"));
                }
                dismiss();
            }
        });
        // The mask is a separate tap target from the list; a tap on it dismisses without notifying
        // the listener.
        View mask = mConvertView.findViewById(R.id.view_mask);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the check icon only on the row whose value equals the current value. That value is
     * fixed at construction, so a new selection appears only in a newly created popup.
     */
    public static class RadioListAdapter extends ArrayAdapter<HashMap<String, String>> {
        LayoutInflater mLayoutInflater;
        List<HashMap<String, String>> mDataList;
        private String mCurValue;

        public RadioListAdapter(Context context, List<HashMap<String, String>> dataList,String curValue) {
            super(context, 0, dataList);
            this.mDataList = dataList;
            this.mLayoutInflater = LayoutInflater.from(context);
            this.mCurValue = curValue;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled. A fresh view stores a ViewHolder under the R.id.viewholder tag
            // key, and reused views read it back instead of calling findViewById again.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = this.mLayoutInflater.inflate(R.layout.radio_list_popup_item_layout, null);
                // Fixes each row at 50dp tall, converted to pixels, whatever height the item
                // layout declares.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(50.0f)));
                holder.mItemView = convertView;
                holder.mIconView = (ImageView)convertView.findViewById(R.id.iv_choose);
                holder.mNameView = (TextView)convertView.findViewById(R.id.tv_name);
                convertView.setTag(R.id.viewholder, holder);
            }else{
                holder = (ViewHolder) convertView.getTag(R.id.viewholder);
            }
            HashMap<String, String> item = this.mDataList.get(position);
            holder.mNameView.setText(item.get("name"));
            // Calls equals on the row value, so each row needs a non-null "value"; createDataMap
            // ensures this because optString returns an empty string for a missing key. Example:
            // curValue "30" shows the icon only on the row whose value is "30".
            if(item.get("value").equals(this.mCurValue)){
                holder.mIconView.setVisibility(View.VISIBLE);
            }else{
                holder.mIconView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        View mItemView;
        ImageView mIconView;
        TextView mNameView;
    }

    /**
     * context must be a BaseActivity because it is cast to reach the permission manager. Without
     * the storage permission a built-in sort list is used; with it, the JSON comes from the config
     * entry car_sort_data_list.
     */
    public static RadioListPopupWindow createSortMethodPopupWindow(Context context,String curValue) {
        String json = "";
        if (!((BaseActivity) context).getPermissionManager().hasPermission(PermisionUtils.PERMISSIONS_STORAGE)) {
            json = "{\"title\":\"选择排序\",\"list\":[{\"name\":\"默认排序\",\"value\":\"\"},{\"name\":\"车龄最短\",\"value\":\"20\"},{\"name\":\"里程最少\",\"value\":\"30\"},{\"name\":\"评级最高\",\"value\":\"40\"}]}";
        } else {
            json = ChipConfigAction.getInstance().getChipInfoByName("car_sort_data_list");
        }

        // If parsing yields null, createDataMap still returns an empty list, and the popup shows
        // no rows and no title.
        return new RadioListPopupWindow(context,createDataMap(ParserUtil.getAsJSONObject(json)),curValue);
    }

    /**
     * Follows the sort popup's pattern, using either the car_filter_location config entry or a
     * built-in three-entry list; context must be a BaseActivity here too.
     */
    public static RadioListPopupWindow createLocationPopupWindow(Context context,String curValue) {
        String json = "";
        if (!((BaseActivity) context).getPermissionManager().hasPermission(PermisionUtils.PERMISSIONS_STORAGE)) {
            json = "{\"title\":\"地区选择\",\"list\":[{\"name\":\"全部\",\"value\":\"\"},{\"name\":\"本地\",\"value\":\"10\"},{\"name\":\"其它\",\"value\":\"20\"}]}";
        } else {
            json = ChipConfigAction.getInstance().getChipInfoByName("car_filter_location");
        }

        return new RadioListPopupWindow(context,createDataMap(ParserUtil.getAsJSONObject(json)),curValue);
    }

    /**
     * Uses a fixed list whose names equal their values, with no permission check or config lookup,
     * so any Context works.
     */
    public static RadioListPopupWindow createBankPopupWindow(Context context,String curValue) {
        String json = "";
        json = "{\"title\":\"银行简称\",\"list\":[{\"name\":\"工商银行\",\"value\":\"工商银行\"},{\"name\":\"农业银行\",\"value\":\"农业银行\"},{\"name\":\"中国银行\",\"value\":\"中国银行\"},{\"name\":\"建设银行\",\"value\":\"建设银行\"},{\"name\":\"交通银行\",\"value\":\"交通银行\"},{\"name\":\"中信银行\",\"value\":\"中信银行\"},{\"name\":\"光大银行\",\"value\":\"光大银行\"},{\"name\":\"华夏银行\",\"value\":\"华夏银行\"},{\"name\":\"民生银行\",\"value\":\"民生银行\"},{\"name\":\"广发银行\",\"value\":\"广发银行\"},{\"name\":\"平安银行\",\"value\":\"平安银行\"},{\"name\":\"招商银行\",\"value\":\"招商银行\"},{\"name\":\"兴业银行\",\"value\":\"兴业银行\"},{\"name\":\"上海浦东发展银行\",\"value\":\"上海浦东发展银行\"},{\"name\":\"上海银行\",\"value\":\"上海银行\"},{\"name\":\"北京银行\",\"value\":\"北京银行\"},{\"name\":\"中国邮政储蓄银行\",\"value\":\"中国邮政储蓄银行\"},{\"name\":\"南京银行\",\"value\":\"南京银行\"},{\"name\":\"江苏银行\",\"value\":\"江苏银行\"},{\"name\":\"上海农村商业银行\",\"value\":\"上海农村商业银行\"}]}\n";

        return new RadioListPopupWindow(context,createDataMap(ParserUtil.getAsJSONObject(json)),curValue);
    }

    /**
     * Builds the map the constructor reads. A null object yields a map holding only an empty
     * "list", so no title shows. Non-object array entries are skipped, and missing fields become
     * empty strings. Example: {"list":[{"name":"A"},5]} gives one row with name A and an empty
     * value.
     */
    private static HashMap<String, Object> createDataMap(JSONObject jsonArray){
        HashMap<String, Object> rt = new HashMap<>();
        JSONArray list = null;
        if(null != jsonArray){
            rt.put("title",jsonArray.optString("title"));
            list = jsonArray.optJSONArray("list");
        }
        List<HashMap<String, String>> mList = new ArrayList<>();
        rt.put("list",mList);
        int count = null==list?0:list.length();
        for(int i = 0;i<count;i++){
            JSONObject item = list.optJSONObject(i);
            if(null != item){
                HashMap<String, String> tmp = new HashMap<>();
                tmp.put("name",item.optString("name"));
                tmp.put("value",item.optString("value"));
                mList.add(tmp);
            }
        }
        return rt;
    }

    /**
     * Receives the chosen row's name and value exactly as stored in the row map.
     */
    public interface OnItemClickedListener{
        void onClick(String name, String value);
    }
}
