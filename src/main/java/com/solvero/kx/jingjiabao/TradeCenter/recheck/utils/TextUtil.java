/*
 * Checks strings for emptiness and turns lists of recheck ContentItemModel objects, with their
 * picture lists, into JSON. getRecheckContentModelJSONArrayString builds one object per item and
 * calls getPicModelJSONArrayString for each item's pictures.
 */
package com.solvero.kx.jingjiabao.TradeCenter.recheck.utils;

import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.ContentItemModel;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.PicModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**基础文本判断类
 */

public class TextUtil {

    /**
     * 判断是否为空
     */
    public static boolean isEmpty(String _content){
        // True for null, empty or whitespace-only text, and for "null" in any letter case with
        // surrounding spaces, so "  NULL " counts as empty.
        if (_content == null) return true;
        else if (_content.length() == 0 || _content.trim().length() == 0) return true;
        else if (_content.trim().toLowerCase().equals("null")) return true;
        else return false;
    }

    /**
     * Model Pic 转化为JSONArray String
     */
    public static JSONArray getPicModelJSONArrayString(ArrayList<PicModel> mPicModelList){
        JSONArray jsonArray = new JSONArray();
        JSONObject jb = new JSONObject();
        for (int p = 0 ; p < mPicModelList.size(); p++){
            try {
                JSONObject jb22 = new JSONObject(); //内部循环
                // Each picture becomes an object with only a pic_url key; org.json leaves the key
                // out when the value is null.
                jb22.put("pic_url",mPicModelList.get(p).getPic_url());
                jsonArray.put(jb22); //内部
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON error the loop stops and the array built so far is returned.
                break;
            }
        }
        return jsonArray;
    }

    /**
     * ItemModel 转化为JSOnString
     */
    public static String getRecheckContentModelJSONArrayString(ArrayList<ContentItemModel> mItemModelList){
        JSONArray jsonArray = new JSONArray();
        JSONObject jb = new JSONObject();
        for (int p = 0; p < mItemModelList.size(); p++ ){
            try {
                JSONObject jb22 = new JSONObject(); //内部循环
                // Null fields, such as a check box code cleared to null, are left out of the
                // object rather than written as JSON null.
                jb22.put("difference_type",mItemModelList.get(p).getDifference_type());
                jb22.put("difference_fuc_1",mItemModelList.get(p).getDifference_fuc_1());
                jb22.put("difference_fuc_2",mItemModelList.get(p).getDifference_fuc_2());
                jb22.put("difference_fuc_3",mItemModelList.get(p).getDifference_fuc_3());
                jb22.put("judge_type",mItemModelList.get(p).getJudge_type());
                jb22.put("judge_content",mItemModelList.get(p).getJudge_content());
                jb22.put("final_punish_type",mItemModelList.get(p).getFinal_punish_type());
                // The picture key is added only when the list exists and has at least one entry,
                // so an item without pictures has no such key.
                if (mItemModelList.get(p).getRecheck_task_detail_pic_list() != null && mItemModelList.get(p).getRecheck_task_detail_pic_list().size() > 0){
                    JSONArray jsonArray_Pic = getPicModelJSONArrayString(mItemModelList.get(p).getRecheck_task_detail_pic_list());
                    jb22.put("recheck_task_detail_pic_list",jsonArray_Pic);
                }
                jsonArray.put(jb22); //内部
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        // Returns text rather than the JSONArray, for example [{"difference_type":"0",...}]. An
        // error on one item stops the loop, which drops that item and every later one.
        return jsonArray.toString();
    }

}
