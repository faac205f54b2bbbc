/*
 * Shows the paged list of unpaid entries (server list type 20) with a checkbox on each row, and
 * lets the user select rows and pay them in one batch. onLoadData posts a request built from the
 * page and the optional start and end dates, hands the rows to the list callback, then shows every
 * checkbox and resets the selection counter and fee text. Selection lives as the checked flag on
 * each DefaultProcessingItemModel in the adapter's list, and totalPayNum, totalFee and doBachPay
 * recompute from those flags each time rather than keeping running totals. onResume reads any date
 * range returned by SelectDateActivity before refreshing, so the request uses the new dates.
 */
package com.solvero.kx.jingjiabao.DefaultProcessing.fragment;

import android.util.Log;
import android.view.View;

import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.DataList;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.AppCommon.util.StringUtils;
import com.solvero.kx.jingjiabao.DefaultProcessing.DefaultProcessingDetailActivity;
import com.solvero.kx.jingjiabao.DefaultProcessing.OrderPayDetailActivity;
import com.solvero.kx.jingjiabao.DefaultProcessing.SelectDateActivity;
import com.solvero.kx.jingjiabao.DefaultProcessing.item_ui.DefaultProcessingItemViewHolder;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.OrderPayModel;
import com.solvero.kx.jingjiabao.DefaultProcessing.model.SelectDateModel;
import com.solvero.kx.jingjiabao.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 类的功能描述：未交费列表页面
 */

public class DefaultNoPayListFragment extends DefaultListFragment {

    /**
     * Holds the raw map from the last OK date-selection result; it is only read to build a
     * SelectDateModel.
     */
    private HashMap<String, Object> model = null;
    /**
     * Both dates stay empty strings until a date range comes back, and every list request passes
     * them to HttpParamsUtil.defaultProcessingList.
     */
    private String startDate = "";//开始日期
    private String endDate = "";//结束日期

    /**
     * Takes no arguments, so a new fragment starts with an empty date range.
     */
    public static DefaultNoPayListFragment newInstance() {
        DefaultNoPayListFragment view = new DefaultNoPayListFragment();
        return view;
    }

    /**
     * 设置所有选择框是否显示
     *
     * @param isShow true:显示  false：不显示
     */
    public void setAllCheckBoxIsShow(boolean isShow) {
        List<Object> dataList = getPageRefreshManager().getAdapter().getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            // Entries that are not item models are skipped, so the loop is safe on a mixed adapter
            // list.
            if (dataList.get(i) instanceof DefaultProcessingItemViewHolder.DefaultProcessingItemModel) {
                DefaultProcessingItemViewHolder.DefaultProcessingItemModel temp = (DefaultProcessingItemViewHolder.DefaultProcessingItemModel) dataList.get(i);
                if (isShow) {
                    temp.setVisible(View.VISIBLE);
                } else {
                    temp.setVisible(View.GONE);
                }
            }
        }
        // The visibility is stored on the models, so the rows only change once the adapter rebinds
        // them.
        getPageRefreshManager().getAdapter().notifyDataSetChanged();
    }

    /**
     * One listener instance is shared by every row; it finds its row through the view tags set in
     * onBindViewHolder.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemClickNoCheckBox(v);
        }
    };

    /**
     * 点击条目（无复选框）
     */
    public void onItemClickNoCheckBox(View v) {
        Object modelData = v.getTag(R.id.default_processing_item);
        if (modelData instanceof DefaultProcessingItemViewHolder.DefaultProcessingItemModel) {
            ((DefaultProcessingItemViewHolder.DefaultProcessingItemModel) modelData).setType(20);
            // The model's type is set to 20 just before this call, matching this list's request
            // type, so the detail screen receives it in the converted map; the change stays on the
            // list's model object.
            EasyOpenUtil.open(getActivity(), DefaultProcessingDetailActivity.class, JsonUtil.parse2HashMapOrArrayList(modelData));
        }
    }


    /**
     * 点击条目（有复选框）
     */
    public void onItemClickHasCheckBox(View v) {
        // Reads the tag onBindViewHolder stored; if a view was never bound here the tag is null
        // and the unboxing cast throws.
        int position = (int) v.getTag(R.id.position);
        // The toggle runs before notifyDataSetChanged below, so the redraw shows the new checked
        // state.
        List<Object> dataList = getPageRefreshManager().getAdapter().getDataList();
        DefaultProcessingItemViewHolder.DefaultProcessingItemModel currentItem = null;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof DefaultProcessingItemViewHolder.DefaultProcessingItemModel) {
                // Only the entry at exactly that index is toggled, and only if it is an item
                // model; otherwise nothing changes but the list still redraws.
                if (i == position) {
                    currentItem = (DefaultProcessingItemViewHolder.DefaultProcessingItemModel) dataList.get(i);
                    currentItem.setChecked(!currentItem.isChecked());
                    Log.e("currentItem= ", currentItem.isChecked() + "");
                    break;
                }
            }
        }
        getPageRefreshManager().getAdapter().notifyDataSetChanged();
    }

    /**
     * 设置所有复选框是否被选中
     *
     * @param isSelect true:选中 false:不选中
     */
    public void setAllCheckBoxIsSelect(boolean isSelect) {
        // Only the checked flags change here; payNum and the fee text are updated separately
        // through addPayNum and addFee.
        List<Object> dataList = getPageRefreshManager().getAdapter().getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof DefaultProcessingItemViewHolder.DefaultProcessingItemModel) {
                DefaultProcessingItemViewHolder.DefaultProcessingItemModel temp = (DefaultProcessingItemViewHolder.DefaultProcessingItemModel) dataList.get(i);
                if (isSelect) {
                    temp.setChecked(true);
                } else {
                    temp.setChecked(false);
                }
            }
        }
        getPageRefreshManager().getAdapter().notifyDataSetChanged();
    }


    /**
     * 选中订单的支付费用合计
     */
    public String totalFee() {

        List<Object> dataList = getPageRefreshManager().getAdapter().getDataList();
        // Fees are summed as decimals parsed from strings, so a null or non-numeric fee on a
        // checked row throws here.
        BigDecimal totalFee = BigDecimal.ZERO;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof DefaultProcessingItemViewHolder.DefaultProcessingItemModel) {
                DefaultProcessingItemViewHolder.DefaultProcessingItemModel temp = (DefaultProcessingItemViewHolder.DefaultProcessingItemModel) dataList.get(i);
                if (temp.isChecked()) {
                    // For example, checked fees "100" and "50.5" give 150.5, and toPlainString
                    // returns "150.5".
                    totalFee = totalFee.add(new BigDecimal(temp.getFee()));
                }
            }
        }
        // toPlainString never uses exponent notation, so the text is safe to show to the user.
        return totalFee.toPlainString();
    }

    /**
     * 计算选中支付的笔数
     */
    public int totalPayNum() {
        // Counts checked item models from scratch on each call, so the result always matches the
        // current flags.
        int payNum = 0;
        List<Object> dataList = getPageRefreshManager().getAdapter().getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof DefaultProcessingItemViewHolder.DefaultProcessingItemModel) {
                DefaultProcessingItemViewHolder.DefaultProcessingItemModel temp = (DefaultProcessingItemViewHolder.DefaultProcessingItemModel) dataList.get(i);
                if (temp.isChecked()) {
                    payNum++;
                }
            }
        }
        return payNum;
    }

    /**
     * 批量支付
     */
    public void doBachPay() {
        List<Object> dataList = getPageRefreshManager().getAdapter().getDataList();
        boolean isSelect = false;
        // The first pass only checks whether anything is selected, so an empty selection stops
        // before any id or fee work.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof DefaultProcessingItemViewHolder.DefaultProcessingItemModel) {
                DefaultProcessingItemViewHolder.DefaultProcessingItemModel temp = (DefaultProcessingItemViewHolder.DefaultProcessingItemModel) dataList.get(i);
                if (temp.isChecked()) {
                    isSelect = true;
                    break;
                }
            }
        }
        // With nothing checked, the user gets a toast and no payment screen opens.
        if (!isSelect) {
            Toast.s("请选择");
            return;
        }


        // The second pass collects each checked id followed by a comma and sums the fees of the
        // same rows.
        StringBuffer idBuffer = new StringBuffer();
        BigDecimal totalFee = BigDecimal.ZERO;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof DefaultProcessingItemViewHolder.DefaultProcessingItemModel) {
                DefaultProcessingItemViewHolder.DefaultProcessingItemModel temp = (DefaultProcessingItemViewHolder.DefaultProcessingItemModel) dataList.get(i);
                if (temp.isChecked()) {
                    idBuffer.append((temp.getId() + ","));
                    totalFee = totalFee.add(new BigDecimal(temp.getFee()));
                }
            }
        }

        // The earlier check guarantees at least one id, so the buffer is never empty; for example,
        // ids 12 and 34 give "12,34," and the last comma is cut to leave "12,34".
        String ids = idBuffer.toString().substring(0, idBuffer.toString().length() - 1);
        Log.e("ids= ", ids);
        // The summed fee goes through the same StringUtils.subZeroAndDot formatting as the total
        // shown on screen.
        String fee = StringUtils.subZeroAndDot(totalFee.toPlainString());
        String systemCurrentTime = getSystemCurrentTime();
        // This local model hides the HashMap field of the same name; the field is not touched
        // here.
        OrderPayModel model = new OrderPayModel();
        model.setId(ids);
        model.setTime(systemCurrentTime);
        model.setFee(fee);
        model.setType("BatchViolatePay");

        if (model != null && model instanceof OrderPayModel) {
            // The pay model is converted to a map and passed with the screen, with type
            // "BatchViolatePay" marking a batch payment.
            EasyOpenUtil.open(getActivity(), OrderPayDetailActivity.class,
                    JsonUtil.parse2HashMapOrArrayList(model));
        }
    }

    @Override
    public void onLoadData(final int targetPage, final OnLoadListDataCallback callback) {
        // The list type: 20 asks the server for the unpaid fines (10 is the unhandled list).
        final String type = "20";
        // The dates come from the fields, so a refresh after a date result fetches only that
        // range.
        String url = HttpParamsUtil.defaultProcessingList(targetPage, type, startDate, endDate);
        Log.v("http=", "进来了");
        HttpClient.post(
                url,
                new HttpCommonCallbackListener(getActivity()) {
                    @Override
                    public void onSuccess(HttpResult httpResponse) {
                        DataList result = httpResponse.getDataAsDataList(DefaultProcessingItemViewHolder.DefaultProcessingItemModel.class);
                        // The page, the server's max page and the rows are handed over first, and
                        // the checkbox and counter resets follow.
                        callback.onSuccess(targetPage, result.getMaxPage(), result.getList());

                        // setAllCheckBoxIsShow walks whatever the adapter holds at this point and
                        // sets every row's checkbox visible.
                        setAllCheckBoxIsShow(true);//显示所有复选框
                        isShowBottomColumn(result);

                        // Each successful load clears the select-all state, hides the fee text and
                        // sets payNum to 0, so no earlier selection count carries over.
                        cancelSelectAllState();
                        hideTotalFeeTv();
                        payNum = 0;
                        showBachPayTv();
                    }

                    @Override
                    public void onFailure(ErrorType errorType, HttpResult httpResultException) {
                        // After the shared error handling, the list callback is told this page
                        // failed.
                        super.onFailure(errorType, httpResultException);
                        callback.onFailure(targetPage);
                    }
                }
        );
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object modelData) {
        if (holder instanceof DefaultProcessingItemViewHolder) {
            DefaultProcessingItemViewHolder defaultProcessingItemViewHolder = (DefaultProcessingItemViewHolder) holder;
            // Both tags are needed: the position serves onItemClickHasCheckBox and the model
            // serves onItemClickNoCheckBox.
            defaultProcessingItemViewHolder.itemView.setTag(R.id.position, position);
            defaultProcessingItemViewHolder.itemView.setTag(R.id.default_processing_item, modelData);
            defaultProcessingItemViewHolder.itemView.setOnClickListener(mItemClickListener);
        }
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        // Maps the item model class to its holder and layout, so each DefaultProcessingItemModel
        // row is drawn with default_processing_item.
        set.add(new ViewHolderMapItem(
                DefaultProcessingItemViewHolder.DefaultProcessingItemModel.class,
                DefaultProcessingItemViewHolder.class,
                R.layout.default_processing_item));
        return set;
    }

    @Override
    protected boolean isResumeRefresh() {
        // Returns false; onResume below calls doRefresh itself when mIsVisibleToUser is set.
        return false;
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();

        // A failing refresh is only printed, so showing the fragment never throws.
        try {
            doRefresh();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The date result is read first, so the refresh that follows uses any new range.
        if (mIsVisibleToUser) {
            returnSelectDateResult();
            doRefresh();
        }
    }

    /**
     * 接受选择时间返回的结果参数
     */
    public void returnSelectDateResult() {
        // Only an OK result from SelectDateActivity changes the dates; a null or cancelled result
        // leaves them as they are.
        EasyResult result = EasyOpenUtil.getAndClearResult(SelectDateActivity.class);
        if (result != null && result.isOk()) {
            if (model == null) {
                model = new HashMap<String, Object>();
            }
            // The result data is cast to HashMap, replacing whatever map was held before.
            model = (HashMap) result.getResultData();
            SelectDateModel selectDateModel = JsonUtil.hashMap2Model(model,
                    SelectDateModel.class);
            // If the map cannot be turned into a SelectDateModel, the dates and the list stay
            // unchanged.
            if (selectDateModel != null) {
                startDate = selectDateModel.getStartDate();
                endDate = selectDateModel.getEndDate();
                doRefresh();//刷新列表
            }
        }
    }

    @Override
    public void selectAllCheckBox() {
        setAllCheckBoxIsSelect(true);
    }

    @Override
    public void cancelALLCheckBox() {
        setAllCheckBoxIsSelect(false);
    }

    /**
     * Recounts the checked rows instead of adding one, so adding and removing both end with payNum
     * equal to the checked count.
     */
    @Override
    public void addPayNum() {

        //数据条数
        payNum = totalPayNum();

        showBachPayTv();

        Log.e("addPayNum= ", payNum + "");
    }

    /**
     * Same recount as addPayNum; the method name does not change the result.
     */
    @Override
    public void removePayNum() {
        //数据条数
        payNum = totalPayNum();

        showBachPayTv();

        Log.e("removePayNum= ", payNum + "");
    }

    @Override
    public void bachPay() {
        doBachPay();
    }

    @Override
    public void addFee() {
        // Recomputes the total from every checked row; for example, checked fees "100" and "50.5"
        // show "订单合计: " followed by the formatted 150.5 and "元".
        showTotalFeeTv();
        totalFeeTv.setText("订单合计: " + StringUtils.subZeroAndDot(totalFee()) + "元");
    }

    @Override
    public void removeFee() {
        // Identical to addFee: the text always shows the sum of the currently checked rows.
        showTotalFeeTv();
        totalFeeTv.setText("订单合计: " + StringUtils.subZeroAndDot(totalFee()) + "元");
    }
}
