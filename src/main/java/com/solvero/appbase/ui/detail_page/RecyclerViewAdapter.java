/*
 * RecyclerView adapter over a flat list of arbitrary model objects that picks a holder for each
 * item from the model's exact class. Types are registered with putModelType, optionally under a
 * JSON type tag, and the constructor pre-registers two tags plus separator, empty, error and
 * no-data models. addRawData turns a JSON array into models, puts separators between entries and
 * between a group's children, and reports each creation to an optional listener. For types that
 * are not reused, getItemViewType must run before onCreateViewHolder, because it registers their
 * per-position ids in the id index.
 */
package com.solvero.appbase.ui.detail_page;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.solvero.appbase.R;
import com.solvero.appbase.ui.base.NetErrorViewHolder;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.EmptyModel;
import com.solvero.appbase.ui.detail_page.model.GroupModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.ui.detail_page.viewholder.CommonViewHolder;
import com.solvero.appbase.ui.detail_page.viewholder.CutLineViewHolder;
import com.solvero.appbase.ui.detail_page.viewholder.EmptyViewHolder;
import com.solvero.appbase.ui.detail_page.viewholder.GroupSplitViewHolder;
import com.solvero.appbase.ui.detail_page.viewholder.GroupViewHolder;
import com.solvero.appbase.ui.detail_page.viewholder.InnerCutLineViewHolder;
import com.solvero.appbase.ui.detail_page.viewholder.NameValueViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.DoubleKeyValueMap;

/**
 * Desc: recyclerview的通用adapter, 可使用json动态生成列表, 通过 putModelType 配置type
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder> {


    /**
     * 创建ViewHolder回调， 可用来自定义ViewHolder对象
     */
    public interface OnCreateViewHolderListener {
        /**
         * Return null to let the adapter build the holder itself by reflection.
         */
        ViewHolder onCreateViewHolder(ViewGroup parent, ItemType holderType);

        /**
         * Called only for holders the adapter built itself, not for ones returned by
         * onCreateViewHolder.
         */
        void onViewHolderCreated(ViewGroup parent, ItemType holderType, ViewHolder viewHolder);
    }

    public interface OnCreateModelListener {
        /**
         * position is the index the model will take in the list; initSuccess is false when the
         * model could not be initialised from rawData.
         */
        void onCreateModel(Object model, int position, Object rawData, boolean initSuccess);
    }

    /**
     * ViewHolder 绑定数据回调
     */
    public interface OnBindViewHolderListener {
        /**
         * Runs before the holder's own bindModel, with the same position and model.
         */
        void onBindViewHolder(ViewHolder holder, int position, Object model);
    }

    /**
     * Exposed directly through getDataList; every object in it needs a registered model class, or
     * getItemViewType throws.
     */
    private List<Object> mDataList = new ArrayList<>();
    private Context mContext;
    private ItemTypeMap mTypeMap = new ItemTypeMap();
    private HashMap<String, Class<?>> mJsonTypeMap = new HashMap<>();
    /**
     * Caches the view-type id drawn for each position and non-reused ItemType, so repeated
     * getItemViewType calls for one position return the same id.
     */
    private DoubleKeyValueMap<Integer, ItemType, Integer> mUnReuseTypeMap = new DoubleKeyValueMap<>();
    private OnCreateViewHolderListener mCreateViewHolderListener;
    private OnBindViewHolderListener mBindViewHolderListener;
    private OnCreateModelListener mCreateModelListener;

    public RecyclerViewAdapter(Context context) {
        this.mContext = context;
        initCommonModelType();
    }

    /**
     * Each registration is guarded, so an existing mapping for that tag or model class is kept.
     */
    private void initCommonModelType() {
        //普通model ViewHolder
        if (!mJsonTypeMap.containsKey("group")) {
            putModelType("group", new GroupViewHolder());
        }
        if (!mJsonTypeMap.containsKey("name_value")) {
            putModelType("name_value", new NameValueViewHolder());
        }

        //const model ViewHolder
        if (!mTypeMap.has(EmptyModel.class)) {
            putModelType(new EmptyViewHolder());
        }
        if (!mTypeMap.has(GroupSplitModel.class)) {
            putModelType(new GroupSplitViewHolder());
        }
        if (!mTypeMap.has(CutLineModel.class)) {
            putModelType(new CutLineViewHolder());
        }
        if (!mTypeMap.has(InnerCutLineModel.class)) {
            putModelType(new InnerCutLineViewHolder());
        }
        if (!mTypeMap.has(NetErrorViewHolder.NetErrorModel.class)) {
            // These two are registered with explicit layouts rather than through a
            // CommonViewHolder factory.
            putModelType(NetErrorViewHolder.NetErrorModel.class,
                    NetErrorViewHolder.class, R.layout.page_detail_net_error_layout);
        }
        if (!mTypeMap.has(NoDataViewHolder.NoDataModel.class)) {
            putModelType(NoDataViewHolder.NoDataModel.class,
                    NoDataViewHolder.class, R.layout.page_detail_nodata_layout);
        }
    }

    //region ======= put model type(put)=========

    private void putModelType(String type_sign, CommonViewHolder viewHolderFactory) {
        // CommonViewHolder instances serve only as factories here, supplying the model class,
        // holder class and layout id.
        putModelType(type_sign, viewHolderFactory.getModelClazz(),
                viewHolderFactory.getViewHolderClazz(), viewHolderFactory.getResIdRes());
    }

    public void putModelType(String type_sign, Class<?> modelClazz,
                             Class<? extends ViewHolder> viewHolderClazz,
                             int layoutId) {
        // Re-registering a tag points it at the new model class, while the old class stays in the
        // class index.
        mJsonTypeMap.put(type_sign, modelClazz);
        putModelType(modelClazz, viewHolderClazz, layoutId);
    }

    private void putModelType(CommonViewHolder viewHolderFactory) {
        putModelType(viewHolderFactory.getModelClazz(), viewHolderFactory.getViewHolderClazz(),
                viewHolderFactory.getResIdRes());
    }

    public void putModelType(Class<?> modelClazz, Class<? extends ViewHolder> viewHolderClazz,
                             int layoutId) {
        // Each call creates a new ItemType, so re-registering a model class replaces its holder; a
        // reused holder also takes a fresh id, while the old id still resolves.
        mTypeMap.put(modelClazz, viewHolderClazz, layoutId);
    }

    //endregion

    private Object getItem(int position) {
        return mDataList.get(position);
    }

    public List<Object> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemViewType(final int position) {

        //复用type
        int viewType;
        // Lookup uses the exact runtime class, so a subclass of a registered model does not match
        // and triggers the exception below.
        final ItemType byModelClass = mTypeMap.getByModelClass(getItem(position).getClass());
        if (byModelClass == null) {
            throw new RuntimeException("有没有绑定viewHolder的model，class:" + getItem(position).getClass());
        }
        viewType = byModelClass.getType();

        if (byModelClass.getType() == ItemType.TYPE_UN_REUSE) {
            // Example: the first call for position 3 finds no id, draws the next counter value
            // (say 12), replaces whatever was stored for position 3 and registers 12 in the id
            // index; later calls for position 3 with the same ItemType return 12.
            Integer viewHolderId = mUnReuseTypeMap.get(position, byModelClass);
            if (viewHolderId == null) {
                viewHolderId = ItemType.createType();
                mUnReuseTypeMap.remove(position);
                mUnReuseTypeMap.put(position, byModelClass, viewHolderId);
                mTypeMap.put(viewHolderId, byModelClass);
            }
            viewType = viewHolderId;
        }
        return viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, so ids for non-reused types are already in the id
        // index by now.
        final ItemType holderType = mTypeMap.getByTypeId(viewType);
        ViewHolder viewHolder = null;
        //custom create viewHolder
        if (mCreateViewHolderListener != null) {
            viewHolder = mCreateViewHolderListener.onCreateViewHolder(parent, holderType);
        }

        //default create viewHolder
        if (viewHolder == null) {
            // Reflection path, taken when there is no listener or the listener returned null.
            viewHolder = holderType.createViewHolder(mContext, parent);
            if (mCreateViewHolderListener != null) {
                mCreateViewHolderListener.onViewHolderCreated(parent, holderType, viewHolder);
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object item = getItem(position);
        if (mBindViewHolderListener != null)
            mBindViewHolderListener.onBindViewHolder(holder, position, item);

        // bindModel does nothing in the base ViewHolder, so subclasses override it to show the
        // model.
        holder.bindModel(position, item);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public ItemType getItemTypeByPosition(int position) {
        // Returns the registered ItemType rather than a per-position id, or null when the class is
        // unregistered.
        return mTypeMap.getByModelClass(mDataList.get(position).getClass());
    }

    public ItemType getItemTypeById(int typeId) {
        // Ids of non-reused types resolve only after getItemViewType has drawn them.
        return mTypeMap.getByTypeId(typeId);
    }

    public void setCreateViewHolderListener(OnCreateViewHolderListener onCreateViewHolderListener) {
        this.mCreateViewHolderListener = onCreateViewHolderListener;
    }

    public void setBindViewHolderListener(OnBindViewHolderListener onBindViewHolderListener) {
        this.mBindViewHolderListener = onBindViewHolderListener;
    }

    public void setCreateModelListener(OnCreateModelListener onCreateModelListener) {
        this.mCreateModelListener = onCreateModelListener;
    }

    //region ======= data manager =========

    public void addRawData(JSONArray jsonArray) throws Throwable {
        // A null array adds nothing.
        int max = jsonArray == null ? 0 : jsonArray.length();
        for (int i = 0; i < max; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // getString throws JSONException when an entry has no type tag.
            String type = jsonObject.getString("type");

            final ItemType holderType = mTypeMap.getByModelClass(mJsonTypeMap.get(type));
            // A split and a cut line come before every entry after the first; for example, two
            // entries A and B give A, cut, split, cut, B, cut.
            if (i > 0) {
                addModel(GroupSplitModel.class);
                addModel(CutLineModel.class);
            }

            switch (type) {
                case "group":
                    // A group with a non-empty title gets a header model built from the whole
                    // object, followed by a cut line; without a title, its children start
                    // directly.
                    if (!TextUtils.isEmpty(jsonObject.optString("title"))) {
                        addModel(GroupModel.class, jsonObject);
                        addModel(CutLineModel.class);
                    }
                    JSONArray jsonList = jsonObject.optJSONArray("list");
                    int lenSub = jsonList == null ? 0 : jsonList.length();
                    for (int j = 0; j < lenSub; j++) {
                        JSONObject jObj = jsonList.getJSONObject(j);
                        String type_sub = jObj.getString("type");
                        final ItemType holderType_sub = mTypeMap.getByModelClass(mJsonTypeMap.get(type_sub));
                        // Inner cut lines separate a group's children, but none goes before the
                        // first child.
                        if (j > 0) {
                            addModel(InnerCutLineModel.class);
                        }
                        // Each child is built from its own JSON object, using its own type tag.
                        addModel(holderType_sub, jObj);
                    }
                    break;
                default:
                    addModel(holderType, jsonObject);
                    break;
            }
            // Every entry, group or not, ends with a cut line.
            addModel(CutLineModel.class);
        }
    }

    public void addDataList(List<?> data) {
        // Null or empty input leaves the list unchanged; items are appended as given, with no
        // model building and no model listener call.
        if (data != null && !data.isEmpty()) {
            mDataList.addAll(data);
        }
    }


    public void clearDataList() {
        mDataList.clear();
    }
    //endregion ======= data manager =========

    //region ======= add model =========
    private Object addModel(Class<?> modelClass) throws Throwable {
        // Separators are built with null raw data, so Model subclasses get null in initRawData and
        // other classes need a no-argument constructor.
        Object model = createModelWithInit(modelClass, null);
        mDataList.add(model);
        return model;
    }

    private Object addModel(Class<?> modelClass, Object rawData) throws Throwable {
        Object model = createModelWithInit(modelClass, rawData);
        mDataList.add(model);
        return model;
    }

    private void addModel(ItemType itemType) throws Throwable {
        mDataList.add(createModelWithInit(itemType, null));
    }

    private void addModel(ItemType itemType, Object rawData) throws Throwable {
        mDataList.add(createModelWithInit(itemType, rawData));
    }

    private Object createModelWithInit(ItemType itemType, Object rawData) throws Throwable {
        // Reports the current list size as the position, which is the index the model takes once
        // the caller appends it.
        Object obj = itemType.createModel(rawData);
        if (obj instanceof ItemType.CreateModelResult) {
            ItemType.CreateModelResult result = (ItemType.CreateModelResult) obj;
            if (mCreateModelListener != null)
                mCreateModelListener.onCreateModel(result.model, mDataList.size(), rawData,
                        result.initSuccess);
            return result.model;
        } else {
            // A plain returned object means full success, so initSuccess is reported as true.
            if (mCreateModelListener != null)
                mCreateModelListener.onCreateModel(obj, mDataList.size(), rawData, true);
            return obj;
        }

    }

    private Object createModelWithInit(Class<?> modelClass, Object rawData) throws Throwable {
        final ItemType itemType = mTypeMap.getByModelClass(modelClass);
        return createModelWithInit(itemType, rawData);

    }
    //endregion


}
