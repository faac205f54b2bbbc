/*
 * Serves two roles: a Gson-mapped series entry (id, name, group, checked flag, owning brand id and
 * name), and a container that returns selected brands, selected series and a map keyed by brand id
 * from a picker. The list fields are Gson-mapped, while the map carries no Gson annotations.
 * Getters return the stored list and map references themselves, so changes made through them are
 * shared by everyone holding the same object.
 */
package com.solvero.kx.jingjiabao.MainMenu.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * 车系 (cus/ModelList 的一项); 选择页返回结果时也用它装已选品牌、车系和 品牌id→车系 的对应表
 */
public class ModelModel {
    @Expose
    @SerializedName("modelId")
    private String modelId;//车系id
    @Expose
    @SerializedName("modelName")
    private String modelName;//车系名称
    @Expose
    @SerializedName("groupName")
    private String groupName;//分组
    @Expose
    @SerializedName("isChecked")
    private boolean isChecked;//是否选中
    @Expose
    @SerializedName("makeId")
    private String makeId;//所属品牌id
    @Expose
    @SerializedName("makeName")
    private String makeName;//所属品牌名称
    /**
     * Null unless the JSON has modelList or setModelList is called, so callers must check before
     * iterating.
     */
    @Expose
    @SerializedName("modelList")
    private List<ModelModel> modelList;//已选车系
    @Expose
    @SerializedName("makeList")
    private List<MakeModel> makeList;//已选品牌
    /**
     * Declared with Object values, so readers cast each value, and a wrong type fails only at the
     * cast.
     */
    private HashMap<String, Object> map;//品牌id → 该品牌的已选车系(ModelModel)

    public ModelModel() {
    }

    /**
     * Six-value constructor for hand-built series entries; modelList, makeList and map stay null
     * until they are set.
     */
    public ModelModel(String modelId, String modelName, String groupName, boolean isChecked, String makeId, String makeName) {
        this.modelId = modelId;
        this.modelName = modelName;
        this.groupName = groupName;
        this.isChecked = isChecked;
        this.makeId = makeId;
        this.makeName = makeName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public List<ModelModel> getModelList() {
        return modelList;
    }

    public void setModelList(List<ModelModel> modelList) {
        this.modelList = modelList;
    }

    public List<MakeModel> getMakeList() {
        return makeList;
    }

    public void setMakeList(List<MakeModel> makeList) {
        this.makeList = makeList;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }
}
