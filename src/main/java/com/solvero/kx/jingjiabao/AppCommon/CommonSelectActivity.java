/*
 * Runs a filter-choice screen whose rows come from a JSON array of options: plain items, an
 * optional "all" row and an optional custom number range. When the screen is created,
 * createDataList parses the JSON, pre-checks rows from the incoming value list or custom flag, and
 * fills mDataList with models and divider objects. The holders write check and text changes
 * straight into the shared models. The checked-change listener then keeps the all, item and custom
 * rows consistent and refreshes the list. The confirm button reads mDataList, validates any custom
 * range and returns a result map through EasyOpenUtil before finishing.
 */
package com.solvero.kx.jingjiabao.AppCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paramsKey entries list the six EXTRA_* keys in the same order that every open* helper below
 * passes its arguments to EasyOpenUtil.open.
 */
@EasyOpenAnn(needLogin = true, paramsKey = {CommonSelectActivity.EXTRA_TITLE, CommonSelectActivity.EXTRA_JSON_DATA, CommonSelectActivity.EXTRA_VALUE_LIST, CommonSelectActivity.EXTRA_IS_CUSTOM, CommonSelectActivity.EXTRA_FROM, CommonSelectActivity.EXTRA_TO})
public class CommonSelectActivity extends DetailPageActivity {

    // Keys of the result map built in the confirm handler; TYPE_* are the three possible values
    // stored under RESULT_TYPE.
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_SHOW_NAME = "result_show_name";
    public static final String RESULT_VALUE_LIST = "result_value_list";
    public static final String RESULT_NAME_LIST = "result_name_list";
    public static final String RESULT_CUSTOM_FROM = "result_custom_from";
    public static final String RESULT_CUSTOM_TO = "result_custom_to";
    public static final String RESULT_ALL_VALUE = "result_all_value";
    // TYPE_ALL takes precedence over TYPE_CUSTOM, which takes precedence over TYPE_MULTIPLE,
    // matching the order of checks in the confirm handler.
    public static final String TYPE_ALL = "type_all";
    public static final String TYPE_MULTIPLE = "type_multiple";
    public static final String TYPE_CUSTOM = "type_custom";

    // Keys under which the launch parameters are read back from EasyParams in onCreate.
    public static final String EXTRA_TITLE = "ViewTitle";
    public static final String EXTRA_JSON_DATA = "extra_json_data";
    public static final String EXTRA_VALUE_LIST = "extra_value_list";
    public static final String EXTRA_IS_CUSTOM = "extra_is_custom";
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_TO = "extra_to";

    private EasyParams mEasyParams;
    // Stays RESULT_CANCELED until confirm passes validation; only the confirm handler hands it to
    // EasyOpenUtil.setResult.
    private int mResultCode = Activity.RESULT_CANCELED;
    private final HashMap<String, Object> mResultData = new HashMap<>();
    // Holds item models interleaved with divider models, so every loop over it filters with
    // instanceof; loadData, the check listener and confirm all share this one list.
    private final List<Object> mDataList = new ArrayList<>();

    @Override
    protected boolean pullRefreshAble() {
        // Rows are built once from launch parameters, so pull-to-refresh is turned off.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The list is filled before super.onCreate, so the rows already exist whenever loadData is
        // called afterwards.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        createDataList(mEasyParams.getString(EXTRA_JSON_DATA), mEasyParams.getStringArrayList(EXTRA_VALUE_LIST)
                , mEasyParams.getBoolean(EXTRA_IS_CUSTOM), mEasyParams.getString(EXTRA_FROM), mEasyParams.getString(EXTRA_TO));
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        // The right title button acts as the confirm button.
        getTitleRightTextButton().setText("确定");
        getTitleRightTextButton().setOnClickListener(mOkClickListener);
    }

    private void createDataList(String jsonData, ArrayList<String> valueList, boolean isCustom, String from, String to) {

        // 记录选中的值，相当于hash表，提高查询性能
        HashSet<String> valueHashSet = new HashSet<>();
        // A null value list counts as empty, so nothing is pre-checked by value.
        int listSize = valueList == null ? 0 : valueList.size();
        for (int index = 0; index < listSize; index++) {
            valueHashSet.add(valueList.get(index));
        }
        // Clearing first means that a malformed JSON string, caught below, leaves the list empty
        // instead of holding stale rows.
        mDataList.clear();

        try {

            List<AbsItemInfoModel> itemModelList = AbsItemInfoModel.parserList(new JSONArray(jsonData));
            int itemSize = itemModelList == null ? 0 : itemModelList.size();

            // 当前选择是否为全部，true表示该选择为需要全部选择。
            boolean isAllChecked = false;

            // Scans in list order: reaching an "all" row whose value was passed ends the scan as
            // all-selected, and reaching a plain item whose value was not passed ends it as not
            // all-selected. Example: rows [All "0", A, B] with values {"A"}: All is not matched, A
            // is matched, B is missing, so the result is false. With no rows at all the flag stays
            // true. Plain items and the all row are sibling classes, so neither instanceof test
            // matches the other.
            if (!isCustom) {
                // All的值已选中，或所有的Item均已选中，则视为全选
                isAllChecked = true;
                for (int index = 0; index < itemSize; index++) {
                    AbsItemInfoModel itemInfoModel = itemModelList.get(index);
                    if (itemInfoModel instanceof AllItemInfoModel) {
                        if (valueHashSet.contains(itemInfoModel.value)) {
                            break;
                        }
                    } else if (itemInfoModel instanceof ItemInfoModel && !valueHashSet.contains(itemInfoModel.value)) {
                        isAllChecked = false;
                        break;
                    }
                }
            }

            // 给NumberEditItem添加from、to
            for (int index = 0; index < itemSize; index++) {
                AbsItemInfoModel itemInfoModel = itemModelList.get(index);
                if (itemInfoModel instanceof NumberEditItemModel) {
                    ((NumberEditItemModel) itemInfoModel).from = from;
                    ((NumberEditItemModel) itemInfoModel).to = to;
                }
            }

            // In custom mode only the custom rows start checked; plain items stay unchecked even
            // if their values were passed.
            if (isCustom) {
                // 如果是自定义筛选，则默认选中
                for (int index = 0; index < itemSize; index++) {
                    AbsItemInfoModel itemInfoModel = itemModelList.get(index);
                    if (itemInfoModel instanceof NumberEditItemModel) {
                        itemInfoModel.checked = true;
                    }
                }
            } else {
                if (isAllChecked) {
                    // 如果是全选，则选中所有的Item和All
                    for (int index = 0; index < itemSize; index++) {
                        AbsItemInfoModel itemInfoModel = itemModelList.get(index);
                        if (itemInfoModel instanceof ItemInfoModel || itemInfoModel instanceof AllItemInfoModel) {
                            itemInfoModel.checked = true;
                        }
                    }
                } else {
                    // 如果不为全选，则选中valueList中设置的值
                    for (int index = 0; index < itemSize; index++) {
                        AbsItemInfoModel itemInfoModel = itemModelList.get(index);
                        if (itemInfoModel instanceof ItemInfoModel && valueHashSet.contains(itemInfoModel.value)) {
                            itemInfoModel.checked = true;
                        }
                    }
                }
            }

            // After each row a divider is appended: a group split after a custom row, an inner
            // line between other rows, and a full cut line after the last one. Example: [All, A,
            // Custom] becomes All, inner, A, inner, Custom, group split.
            for (int index = 0; index < itemSize; index++) {

                // add item
                AbsItemInfoModel itemInfoModel = itemModelList.get(index);
                mDataList.add(itemInfoModel);

                // add cut line
                if (itemInfoModel instanceof NumberEditItemModel) {
                    mDataList.add(new GroupSplitModel());
                } else if (index != itemSize - 1) {
                    mDataList.add(new InnerCutLineModel());
                } else {
                    mDataList.add(new CutLineModel());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData(OnLoadDataCallback onLoadDataCallback) {
        // Hands over the prebuilt list at once; no network or disk load happens here.
        onLoadDataCallback.onSuccess(mDataList);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> result) {
        result.add(new ViewHolderMapItem(ItemInfoModel.class, ItemInfoViewHolder.class, R.layout.page_detail_common_select_item_layout));
        // The all row reuses the plain item holder and layout, since it shows the same
        // name-and-checkbox row.
        result.add(new ViewHolderMapItem(AllItemInfoModel.class, ItemInfoViewHolder.class, R.layout.page_detail_common_select_item_layout));
        result.add(new ViewHolderMapItem(NumberEditItemModel.class, NumberEditItemViewHolder.class, R.layout.page_detail_common_select_number_edit_item_layout));
        return super.mapViewHolder(result);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int index, Object model) {
        // The two holder types of this screen only receive the shared check listener here; every
        // other holder goes to the base binding.
        if (holder instanceof ItemInfoViewHolder) {
            ((ItemInfoViewHolder) holder).setItemCheckedChangeListener(mItemCheckedChangeListener);
        } else if (holder instanceof NumberEditItemViewHolder) {
            ((NumberEditItemViewHolder) holder).setItemCheckedChangeListener(mItemCheckedChangeListener);
        } else {
            super.onBindViewHolder(holder, index, model);
        }
    }

    // Runs after a holder has already written the new state into the model, then fixes the other
    // rows and rebinds the whole list. The rules are: toggling "all" sets every plain item to
    // match and unchecks the custom row; checking an item checks "all" once every item is checked;
    // unchecking an item unchecks "all"; any item change unchecks the custom row; toggling the
    // custom row either way unchecks "all" and every item.
    private final OnItemCheckedChangeListener mItemCheckedChangeListener = new OnItemCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Object model, boolean isChecked) {
            if (model instanceof AllItemInfoModel) {
                // 如果选中或取消选中All，则其它对象也进行相应的选中或取消选中的操作。
                for (Object o : mDataList) {
                    if (o instanceof ItemInfoModel) {
                        ((ItemInfoModel) o).checked = isChecked;
                    } else if (o instanceof NumberEditItemModel) {
                        ((NumberEditItemModel) o).checked = false;
                    }
                }
            } else if (model instanceof ItemInfoModel) {
                // The model already carries the new state, so this branch reads it rather than
                // isChecked; both agree because holders call this only on a real change.
                if (((ItemInfoModel) model).checked) {
                    // 当所有的选择均被选中时，All也需要被选中
                    boolean isAllItemChecked = true;
                    for (Object o : mDataList) {
                        if (o instanceof ItemInfoModel && !((ItemInfoModel) o).checked) {
                            isAllItemChecked = false;
                            break;
                        }
                    }
                    if (isAllItemChecked) {
                        for (Object o : mDataList) {
                            if (o instanceof AllItemInfoModel) {
                                ((AllItemInfoModel) o).checked = true;
                            }
                        }
                    }
                } else {
                    // 当有选择被取消选择时，则All也需要被取消选中。
                    for (Object o : mDataList) {
                        if (o instanceof AllItemInfoModel) {
                            ((AllItemInfoModel) o).checked = false;
                        }
                    }
                }
                // Picking a plain item always leaves the custom range unchosen, so the two kinds
                // of selection never both stay checked.
                for (Object o : mDataList) {
                    if (o instanceof NumberEditItemModel) {
                        ((NumberEditItemModel) o).checked = false;
                    }
                }
            } else if (model instanceof NumberEditItemModel) {
                // 选中自定义选项，则需要将其它所有的选择项取消选中。
                for (Object o : mDataList) {
                    if (o instanceof AllItemInfoModel) {
                        ((AllItemInfoModel) o).checked = false;
                    } else if (o instanceof ItemInfoModel) {
                        ((ItemInfoModel) o).checked = false;
                    }
                }
            }
            // Rebinding lets each holder re-read its model. Holders ignore a checkbox change that
            // already equals the model, so this refresh does not call back into this listener.
            getAdapter().notifyDataSetChanged();
        }
    };

    // Collects the current state in one pass, validates, builds the result map and finishes. If
    // several all or custom rows exist, the last one in the list is used.
    private View.OnClickListener mOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            NumberEditItemModel itemCustomCheckedModel = null;
            AllItemInfoModel itemAllCheckedModel = null;
            boolean isCustomChecked = false;
            boolean isAllChecked = false;
            List<ItemInfoModel> itemCheckedModelList = new ArrayList<>();

            for (Object model : mDataList) {
                if (model instanceof NumberEditItemModel) {
                    itemCustomCheckedModel = (NumberEditItemModel) model;
                    isCustomChecked = ((NumberEditItemModel) model).checked;
                } else if (model instanceof ItemInfoModel) {
                    if (((ItemInfoModel) model).checked) {
                        itemCheckedModelList.add((ItemInfoModel) model);
                    }
                } else if (model instanceof AllItemInfoModel) {
                    itemAllCheckedModel = (AllItemInfoModel) model;
                    isAllChecked = ((AllItemInfoModel) model).checked;
                }
            }

            // 自定义选项校验未通过，则不允许操作。
            if (isCustomChecked && !itemCustomCheckedModel.check()) {
                Toast.s("无法筛选，请检查筛选条件。");
                return;
            }

            mResultCode = Activity.RESULT_OK;

            String type;
            String showName;
            List<String> valueList = new ArrayList<>();
            List<String> nameList = new ArrayList<>();

            // isAllChecked is only true when an all row was found, so itemAllCheckedModel is
            // non-null in this branch. The value and name lists still carry every checked item.
            if (isAllChecked) {

                // 选中全部的选项
                type = TYPE_ALL;
                for (ItemInfoModel itemInfoModel : itemCheckedModelList) {
                    valueList.add(itemInfoModel.value);
                    nameList.add(itemInfoModel.name);
                }
                showName = itemAllCheckedModel.name;

            } else if (isCustomChecked) {

                // 选择自定义选项
                type = TYPE_CUSTOM;
                // Example: from "10", to "50", unit "km" gives "10-50km".
                showName = String.format(Locale.CHINA, "%s-%s%s"
                        , itemCustomCheckedModel.from, itemCustomCheckedModel.to, itemCustomCheckedModel.unit);

            } else {

                // 多选
                type = TYPE_MULTIPLE;
                showName = "";
                for (ItemInfoModel itemInfoModel : itemCheckedModelList) {
                    valueList.add(itemInfoModel.value);
                    nameList.add(itemInfoModel.name);
                    showName += itemInfoModel.name + ", ";
                }
                if (!TextUtils.isEmpty(showName)) {
                    // Drops the trailing ", " left by the loop; for example "Red, Blue, " becomes
                    // "Red, Blue".
                    showName = showName.substring(0, showName.length() - 2);
                }
            }

            mResultData.put(RESULT_TYPE, type);
            mResultData.put(RESULT_SHOW_NAME, showName);
            mResultData.put(RESULT_VALUE_LIST, valueList);
            mResultData.put(RESULT_NAME_LIST, nameList);

            // Range bounds are returned whenever a custom row exists, even when the result type is
            // not custom.
            if (itemCustomCheckedModel != null) {
                mResultData.put(RESULT_CUSTOM_FROM, itemCustomCheckedModel.from);
                mResultData.put(RESULT_CUSTOM_TO, itemCustomCheckedModel.to);
            }
            // Likewise the all row's value is returned whenever such a row exists, whatever the
            // result type.
            if (itemAllCheckedModel != null) {
                mResultData.put(RESULT_ALL_VALUE, itemAllCheckedModel.value);
            }

            // 通过EasyOpen返回
            EasyOpenUtil.setResult(mEasyParams, mResultCode, mResultData);
            finish();
        }
    };

    // Model built from plain values instead of JSON. The constructor fills the inherited fields
    // through super and also the same-named fields declared here; its getters and setters read and
    // write only the fields declared here.
    public static class CertCarModel extends  AbsItemInfoModel{
        String name;
        String value;
        boolean checked;

        public  CertCarModel(String name , String value , boolean checked){
            super(name,value,checked);
            this.name=name;
            this.value=value;
            this.checked=checked;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    // Called by holders after they have updated the model, with the model and its new state.
    public interface OnItemCheckedChangeListener {
        void onCheckedChanged(Object model, boolean isChecked);
    }

    // Base of every selectable row. name, value and checked are package-visible so that the
    // activity and holders read and write them directly.
    public static abstract class AbsItemInfoModel {

        String name;
        String value;
        boolean checked;

        /**
         * optString yields an empty string for a missing "name" or "value". Every row parsed from
         * JSON starts unchecked, and createDataList decides the initial checks.
         */
        AbsItemInfoModel(JSONObject jsonObject) {
            this.name = jsonObject.optString("name");
            this.value = jsonObject.optString("value");
            this.checked = false;
        }

        AbsItemInfoModel(String name , String value , boolean checked){
            this.name = name;
            this.value = value;
            this.checked = checked;
        }

        @ParserMethod
        public static List<AbsItemInfoModel> parserList(JSONArray jsonArray) {
            List<AbsItemInfoModel> result = new ArrayList<>();
            int listSize = jsonArray == null ? 0 : jsonArray.length();
            for (int index = 0; index < listSize; index++) {
                JSONObject jsonObject = jsonArray.optJSONObject(index);
                AbsItemInfoModel model = parserModel(jsonObject);
                result.add(model);
            }
            return result;
        }

        @ParserMethod
        public static AbsItemInfoModel parserModel(JSONObject jsonObject) {
            AbsItemInfoModel model;
            // "all" maps to the all row and "custom" to the range row; any other type, including a
            // missing one, becomes a plain item.
            switch (jsonObject.optString("type")) {
                case "all":
                    model = new AllItemInfoModel(jsonObject);
                    break;
                case "custom":
                    model = new NumberEditItemModel(jsonObject);
                    break;
                default:
                    model = new ItemInfoModel(jsonObject);
            }
            return model;
        }
    }

    public static class ItemInfoModel extends AbsItemInfoModel {
        ItemInfoModel(JSONObject jsonObject) {
            super(jsonObject);
        }
    }

    public static class AllItemInfoModel extends AbsItemInfoModel {
        AllItemInfoModel(JSONObject jsonObject) {
            super(jsonObject);
        }
    }

    // Custom numeric range row. rangMin and rangMax clamp what the holder accepts, while from and
    // to hold the entered bounds as strings or null when empty.
    public static class NumberEditItemModel extends AbsItemInfoModel {
        String unit;
        long rangMin;
        long rangMax;
        String linkWord;
        String from;
        String to;

        NumberEditItemModel(JSONObject jsonObject) {
            super(jsonObject);
            this.unit = jsonObject.optString("unit");
            // optLong gives 0 when a bound is missing, so a row with neither bound limits input to
            // 0.
            this.rangMax = jsonObject.optLong("rang_max");
            this.rangMin = jsonObject.optLong("rang_min");
            if (jsonObject.has("link_word")) {
                this.linkWord = jsonObject.optString("link_word");
            } else {
                this.linkWord = "至";
            }
        }

        int getFromAsInteger() {
            // from is converted by ParserUtil; callers check it is non-empty first.
            return ParserUtil.getAsInteger(from);
        }

        int getToAsInteger() {
            return ParserUtil.getAsInteger(to);
        }

        /**
         * Valid only when both bounds are present and to is strictly greater than from; for
         * example from "5" to "5" fails, so confirm refuses it.
         */
        boolean check() {
            if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
                return false;
            }
            return getToAsInteger() > getFromAsInteger();
        }

        /**
         * True when a bound is missing or the bounds are reversed; equal bounds return false here,
         * while check also rejects them.
         */
        boolean needAdjust() {
            if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
                return true;
            }
            return getFromAsInteger() > getToAsInteger();
        }

        /**
         * Fills a missing from with rangMin and a missing to with rangMax, swaps them if reversed,
         * and formats them with "~". Example: from "30", to empty, rangMax 20 gives 30 and 20,
         * swapped to "20~30" plus the unit.
         */
        String adjustSuggest() {

            String adjustFrom = TextUtils.isEmpty(from) ? String.valueOf(rangMin) : from;
            String adjustTo = TextUtils.isEmpty(to) ? String.valueOf(rangMax) : to;

            if (ParserUtil.getAsInteger(adjustFrom) > ParserUtil.getAsInteger(adjustTo)) {
                String temp = adjustFrom;
                adjustFrom = adjustTo;
                adjustTo = temp;
            }

            return String.format(Locale.CHINA, "%s~%s%s", adjustFrom, adjustTo, unit);
        }

        /**
         * Same filling and swapping as adjustSuggest, but writes the result back into from and to
         * instead of formatting it.
         */
        void adjust() {
            String adjustFrom = TextUtils.isEmpty(from) ? String.valueOf(rangMin) : from;
            String adjustTo = TextUtils.isEmpty(to) ? String.valueOf(rangMax) : to;

            if (ParserUtil.getAsInteger(adjustFrom) > ParserUtil.getAsInteger(adjustTo)) {
                String temp = adjustFrom;
                adjustFrom = adjustTo;
                adjustTo = temp;
            }

            this.from = adjustFrom;
            this.to = adjustTo;
        }
    }

    public static class ItemInfoViewHolder extends ViewHolder {

        /**
         * Field initializers run after the super(itemView) call, so these lookups find the views
         * inside the row.
         */
        private TextView mNameView = findViewById(R.id.tv_name);
        private CheckBox mSelectView = findViewById(R.id.cb_select);
        private OnItemCheckedChangeListener mItemCheckedChangeListener;

        public void setItemCheckedChangeListener(OnItemCheckedChangeListener itemCheckedChangeListener) {
            mItemCheckedChangeListener = itemCheckedChangeListener;
        }

        public ItemInfoViewHolder(View itemView) {
            super(itemView);
            // Every plain and all row is forced to 50dp high.
            itemView.getLayoutParams().height = DimenUtils.dp2px(50);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row flips the checkbox, which then runs the checkbox
                    // listener below.
                    mSelectView.setChecked(!mSelectView.isChecked());
                }
            });
            mSelectView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AbsItemInfoModel infoModel = (AbsItemInfoModel) itemView.getTag(R.id.tag);
                    // The model is updated and the listener called only on a real change. When
                    // bindModel sets the box to the model's own state, the values already match,
                    // so a rebind does not start another listener call.
                    if (infoModel.checked != isChecked) {
                        infoModel.checked = isChecked;
                        if (mItemCheckedChangeListener != null) {
                            mItemCheckedChangeListener.onCheckedChanged(infoModel, isChecked);
                        }
                    }
                    // The keyboard is hidden on every checkbox state change, so a range field left
                    // focused does not keep it open.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0);
                }
            });
        }

        @Override
        protected void bindModel(int position, Object model) {
            // The tag ties this recycled holder to its current model; both the checkbox listener
            // and later reads use it.
            itemView.setTag(R.id.tag, model);
            AbsItemInfoModel infoModel = (AbsItemInfoModel) model;
            mNameView.setText(infoModel.name);
            mSelectView.setChecked(infoModel.checked);
            // Text turns blue when checked. The colour only changes on rebind, which the activity
            // listener triggers after each change.
            mNameView.setTextColor(ResourceUtils.getColor(infoModel.checked ? R.color.blue : R.color.black));
        }
    }

    public static class NumberEditItemViewHolder extends ViewHolder {

        private TextView mNameView = findViewById(R.id.tv_name);
        private CheckBox mSelectView = findViewById(R.id.cb_select);
        private EditText mFromEditView = findViewById(R.id.et_from);
        private TextView mUnitFromView = findViewById(R.id.tv_unit_from);
        private EditText mToEditView = findViewById(R.id.et_to);
        private TextView mUnitToView = findViewById(R.id.tv_unit_to);
        private OnItemCheckedChangeListener mItemCheckedChangeListener;

        void setItemCheckedChangeListener(OnItemCheckedChangeListener onItemCheckedChangeListener) {
            mItemCheckedChangeListener = onItemCheckedChangeListener;
        }

        /**
         * Same row-tap and checkbox handling as the plain item holder, plus two number fields that
         * write into the model as the user types.
         */
        public NumberEditItemViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectView.setChecked(!mSelectView.isChecked());
                }
            });
            mSelectView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AbsItemInfoModel infoModel = (AbsItemInfoModel) itemView.getTag(R.id.tag);
                    if (infoModel.checked != isChecked) {
                        infoModel.checked = isChecked;
                        if (mItemCheckedChangeListener != null) {
                            mItemCheckedChangeListener.onCheckedChanged(infoModel, isChecked);
                        }
                    }
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0);
                }
            });
            mFromEditView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the model from the tag. bindModel sets the tag before calling setText,
                    // so the watcher already sees the right model during binding.
                    NumberEditItemModel model = (NumberEditItemModel) itemView.getTag(R.id.tag);
                    if (TextUtils.isEmpty(s.toString())) {
                        model.from = null;
                    } else {
                        // Unparsable input such as "-" stays 0 and is then clamped. Example with
                        // range 0 to 100: "150" is clamped to 100 and the field is rewritten to
                        // "100", while "007" is rewritten to "7".
                        long value = 0;
                        try {
                            value = Long.parseLong(s.toString());
                        } catch (Exception e) {

                        }
                        value = value < model.rangMin ? model.rangMin : value;
                        value = value > model.rangMax ? model.rangMax : value;
                        // Rewriting runs this watcher again with the corrected text, which now
                        // matches, so the rewriting stops after one round.
                        if (!String.valueOf(value).equals(s.toString())) {
                            mFromEditView.setText(String.valueOf(value));
                        }
                        model.from = String.valueOf(value);
                    }
                }
            });
            mToEditView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    NumberEditItemModel model = (NumberEditItemModel) itemView.getTag(R.id.tag);
                    // Mirror of the From watcher: an empty field sets to to null, and other input
                    // is clamped into the row's range and written back.
                    if (TextUtils.isEmpty(s.toString())) {
                        model.to = null;
                    } else {
                        long value = 0;
                        try {
                            value = Long.parseLong(s.toString());
                        } catch (Exception e) {

                        }
                        value = value < model.rangMin ? model.rangMin : value;
                        value = value > model.rangMax ? model.rangMax : value;
                        if (!String.valueOf(value).equals(s.toString())) {
                            mToEditView.setText(String.valueOf(value));
                        }
                        model.to = String.valueOf(value);
                    }
                }
            });

            mToEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // When From is still empty, focus goes back to it, so the lower bound is
                    // entered first.
                    if (hasFocus) {
                        // From为空时，焦点回到From
                        boolean isFromEmpty = TextUtils.isEmpty(mFromEditView.getText().toString());
                        if (isFromEmpty) {
                            mFromEditView.requestFocus();
                        }
                    }
                }
            });

        }

        @Override
        protected void bindModel(int position, Object model) {
            // The tag is set before the setText calls below, because those calls fire the text
            // watchers, which read the model from the tag.
            itemView.setTag(R.id.tag, model);
            NumberEditItemModel infoModel = (NumberEditItemModel) model;
            mSelectView.setChecked(infoModel.checked);
            if (TextUtils.isEmpty(infoModel.name)) {
                mNameView.setVisibility(View.GONE);
            } else {
                mNameView.setVisibility(View.VISIBLE);
                mNameView.setText(infoModel.name);
            }
            // A null bound clears the field, and the watcher then sets that bound back to null.
            mFromEditView.setText(infoModel.from);
            mToEditView.setText(infoModel.to);
            mUnitFromView.setText(infoModel.unit);
            mUnitToView.setText(infoModel.unit);
        }
    }

    // Each open* helper passes a title, a JSON option list fetched from ChipConfigAction by name,
    // and the current values. Colour, status, level and emission pass false for custom and null
    // bounds, while mileage and age forward the caller's custom flag and range.
    public static int openCarColor(Context context, ArrayList<String> valueList) {
        return EasyOpenUtil.open(context, CommonSelectActivity.class, "选择颜色"
                , ChipConfigAction.getInstance().getChipInfoByName("select_data_car_color"), valueList, false, null, null);
    }

    public static int openCarStatus(Context context, ArrayList<String> valueList) {
        return EasyOpenUtil.open(context, CommonSelectActivity.class, "选择状况"
                , ChipConfigAction.getInstance().getChipInfoByName("select_data_car_status"), valueList, false, null, null);
    }

    public static int openCarLevel(Context context, ArrayList<String> valueList) {
        return EasyOpenUtil.open(context, CommonSelectActivity.class, "选择评级"
                , ChipConfigAction.getInstance().getChipInfoByName("select_data_car_level"), valueList, false, null, null);
    }

    public static int openCarMileage(Context context, ArrayList<String> valueList, boolean hasCustom, String from, String to) {
        return EasyOpenUtil.open(context, CommonSelectActivity.class, "选择里程"
                , ChipConfigAction.getInstance().getChipInfoByName("select_data_car_mileage"), valueList, hasCustom, from, to);
    }

    public static int openCarAge(Context context, ArrayList<String> valueList, boolean hasCustom, String from, String to) {
        return EasyOpenUtil.open(context, CommonSelectActivity.class, "选择车龄"
                , ChipConfigAction.getInstance().getChipInfoByName("select_data_car_age"), valueList, hasCustom, from, to);
    }

    public static int openCarEmission(Context context, ArrayList<String> valueList) {
        return EasyOpenUtil.open(context, CommonSelectActivity.class, "选择排放"
                , ChipConfigAction.getInstance().getChipInfoByName("select_data_emission"), valueList, false, null, null);
    }

}
