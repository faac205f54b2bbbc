/*
 * Draws one three-column row of a cost table, either a gray header row with a top divider or a
 * white data row. TableRowModel.createHeader supplies fixed column labels. parserModel and
 * parserList build data rows from JSON, putting type, money and time in the same order as the
 * header labels.
 */
package com.solvero.kx.jingjiabao.TradeCenter.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ArrayUtil;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CostDetailTableViewHolder extends ViewHolder {

    private TextView mCol1View;
    private TextView mCol2View;
    private TextView mCol3View;
    private View mTopLine;
    private View mContainer;

    public CostDetailTableViewHolder(View itemView) {
        super(itemView);

        mCol1View = findViewById(R.id.tv_col1);
        mCol2View = findViewById(R.id.tv_col2);
        mCol3View = findViewById(R.id.tv_col3);

        mTopLine = findViewById(R.id.view_top_line);
        mContainer = findViewById(R.id.ll_container);
    }

    @Override
    protected void bindModel(int position, Object modelObj) {
        TableRowModel model = (TableRowModel) modelObj;
        // Background and divider are both set on every bind, because a recycled holder may have
        // shown the other row kind before.
        mContainer.setBackgroundColor(ResourceUtils.getColor(model.isHeader ? R.color.gray_bg : R.color.white));
        // colNameList must hold at least three entries; get(0) to get(2) throw
        // IndexOutOfBoundsException otherwise.
        mCol1View.setText(model.colNameList.get(0));
        mCol2View.setText(model.colNameList.get(1));
        mCol3View.setText(model.colNameList.get(2));
        mTopLine.setVisibility(model.isHeader ? View.VISIBLE : View.GONE);
    }

    public static class TableRowModel{
        public boolean isHeader;
        public List<String> colNameList;

        /**
         * The header labels are in the same column order as the "type", "money" and "time" keys
         * read by parserModel.
         */
        public static TableRowModel createHeader(){
            TableRowModel model = new TableRowModel();
            model.isHeader = true;
            model.colNameList = new ArrayList<>();
            model.colNameList.add("类型");
            model.colNameList.add("金额");
            model.colNameList.add("时间");
            return model;
        }

        @ParserMethod
        public static TableRowModel parserModel(JSONObject jsonObject){
            TableRowModel model = new TableRowModel();
            model.colNameList = new ArrayList<>();
            if(jsonObject != null){
                model.colNameList.add(ParserUtil.getString(jsonObject, "type"));
                model.colNameList.add(ParserUtil.getString(jsonObject, "money"));
                model.colNameList.add(ParserUtil.getString(jsonObject, "time"));
            }
            return model;
        }

        @ParserMethod
        public static List<TableRowModel> parserList(JSONArray jsonArray){
            List<TableRowModel> list = new ArrayList<>();
            // The element count comes from ArrayUtil.count and each element from
            // ParserUtil.getJSONObject; rows keep array order.
            int count = ArrayUtil.count(jsonArray);
            for(int i = 0; i < count; i++){
                list.add(parserModel(ParserUtil.getJSONObject(jsonArray, i)));
            }
            return list;
        }
    }
}
