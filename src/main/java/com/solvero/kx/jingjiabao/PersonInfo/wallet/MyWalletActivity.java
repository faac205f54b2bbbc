/*
 * Lists the signed-in user's wallet records for one month as a paged list, optionally topped by a
 * balance-and-month row. onCreate reads the month, balance flag and title from the EasyOpen launch
 * params. The title-bar "筛选" button opens a popup where a plate number can be typed, and
 * confirming stores it in mPlateNum and asks the list to load again. Each page request in
 * onLoadData sends mMonth and mPlateNum, and mapViewHolder tells the list which layout and holder
 * draw each of the two row model types.
 */
package com.solvero.kx.jingjiabao.PersonInfo.wallet;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solvero.appbase.ui.base.BaseListActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.AppCommon.util.CharUpperTextWatcher;
import com.solvero.kx.jingjiabao.AppCommon.view.ConditionChoseView;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.WalletBalanceAndMonthViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.WalletBalanceAndMonthViewHolder.WalletBalanceAndMonthModel;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.WalletListItemViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.item_ui.WalletListItemViewHolder.WalletListItemModel;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@EasyOpenAnn(activityTitle = "我的钱包", needLogin = true,
        paramsKey = {MyWalletActivity.EXTRA_MONTH, MyWalletActivity.EXTRA_SHOW_BALANCE,
                MyWalletActivity.EXTRA_ACTIVITY_TITLE})
public class MyWalletActivity extends BaseListActivity {

    // Launch param keys, which EasyOpenAnn lists in the order month, show-balance flag, title;
    // callers such as WalletMonthListActivity pass positional values in that same order.
    public static final String EXTRA_SHOW_BALANCE = "extra_show_balance";
    public static final String EXTRA_MONTH = "extra_month";
    public static final String EXTRA_ACTIVITY_TITLE = "extra_activity_title";

    // 当前选择月
    private String mMonth;
    private String mType;
    private String mPlateNum;
    // When false, page 1 gets no balance-and-month header row; it defaults to true when the param
    // is absent.
    private boolean isShowBalance;

    private View mPopContent;
    // Screen position of the title-bar text button, filled in showPopCondition; index 1 is its top
    // y, used to size and place the popup.
    private int[] mLocation;
    private HashSet<String> mConditionSet;
    private PopupWindow mPopupWindow;
    private ConditionChoseView mConditionView;

    private EditText mPlateNumEdit;
    private EasyParams mEasyParams;

    private View.OnClickListener mFilterCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    };

    private View.OnClickListener mFilterSureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            // Read before the reload so the next onLoadData sends the trimmed plate number; an
            // empty box sets mPlateNum to an empty string, which drops the plate filter.
            mPlateNum = mPlateNumEdit.getText().toString().trim();
            getPageRefreshManager().startLoad();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        // Month and balance flag are assigned before super.onCreate, so they are already set if
        // the base list class begins loading while it is created.
        mMonth = getMonthInfo(mEasyParams.getString(EXTRA_MONTH));
        isShowBalance = mEasyParams.getBoolean(EXTRA_SHOW_BALANCE, true);
        super.onCreate(savedInstanceState);
        String title = mEasyParams.getString(EXTRA_ACTIVITY_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = mEasyParams.getActivityTitle();
        }
        setActivityTitle(title);
        getTitleRightTextButton().setVisibility(View.VISIBLE);
        getTitleRightTextButton().setText("筛选");
        getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.black));
        getTitleRightTextButton().setCompoundDrawablesWithIntrinsicBounds(null, null
                , ResourceUtils.getDrawable(R.mipmap.nav_icon_screen), null);
        getTitleRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopCondition();
            }
        });
    }

    private void showPopCondition() {
        // A new window and content view are built on every open, so the plate box is a fresh view
        // and does not show the last confirmed mPlateNum.
        mPopupWindow = new PopupWindow(this);
        mPopContent = LayoutInflater.from(this).inflate(R.layout.popup_wallet_list_condition, null);
        mPopContent.findViewById(R.id.tv_sure).setOnClickListener(mFilterSureClickListener);
        mPopContent.findViewById(R.id.tv_cancel).setOnClickListener(mFilterCancelClickListener);
        mPopContent.findViewById(R.id.v_shadow).setOnClickListener(mFilterCancelClickListener);
        mPlateNumEdit = (EditText)mPopContent.findViewById(R.id.et_plate_num);
        mPlateNumEdit.addTextChangedListener(new CharUpperTextWatcher(mPlateNumEdit));

        mPopupWindow.setContentView(mPopContent);
        mPopupWindow.setWidth(DimenUtils.getScreenWidth());
        mLocation = new int[2];
        getTitleRightTextButton().getLocationOnScreen(mLocation);
        // The popup fills the space under the button: a screen height of 1920, a button top of 60
        // and a button height of 96 give a popup 1764 high, shown at y 156.
        mPopupWindow.setHeight(DimenUtils.getScreenHeight() - getTitleRightTextButton().getMeasuredHeight() - mLocation[1]);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.VerticalPopStyle);
        // A background drawable is set so that, with focusable and outside-touchable on, touches
        // outside and the back key can dismiss the popup; the shadow view dismisses it through the
        // cancel listener.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.showAtLocation(getTitleRightImgButton(), Gravity.NO_GRAVITY,
                0, mLocation[1] + getTitleRightTextButton().getMeasuredHeight());
    }

    @Override
    public void onLoadData(final int page, final OnLoadListDataCallback callback) {
        // The third argument is always an empty string; page is the page number the list base
        // class asks for.
        HttpClient.post(HttpParamsUtil.wallet_list(mMonth, mPlateNum, "", page),
                new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                WalletDataModel infoModel = result.getDataAsModel(WalletDataModel.class);
                List<Object> list = new ArrayList<>();
                if (infoModel != null) {
                    // The header row is only prepended on page 1, so later pages append records
                    // alone.
                    if (page == 1 && isShowBalance) {
                        list.add(new WalletBalanceAndMonthModel(
                                infoModel.getBalance(), infoModel.getMonth()));
                    }
                    list.addAll(infoModel.getList());
                    callback.onSuccess(page, infoModel.getMaxPage(), list);
                } else {
                    // A null data model yields an empty page and reports a max page equal to page,
                    // so the list sees no later page.
                    callback.onSuccess(page, page, list);
                }
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> itemSet) {
        // Each model class is paired with its view holder and layout; list items of any other
        // class have no mapping here.
        itemSet.add(new ViewHolderMapItem(WalletBalanceAndMonthModel.class,
                WalletBalanceAndMonthViewHolder.class, R.layout.page_detail_wallet_balance_and_month));
        itemSet.add(new ViewHolderMapItem(WalletListItemModel.class,
                WalletListItemViewHolder.class, R.layout.page_detail_wallet_item));
        return itemSet;
    }

    /**
     * 获取 yyyyMM 格式的时间串
     * @param month input 为空, 使用当前月, 否则提取input中的数字使用
     */
    private String getMonthInfo(String month) {
        // Calendar.MONTH is zero-based, hence the +1; single-digit months get a leading zero, so
        // MONTH 2 becomes "03".
        if (TextUtils.isEmpty(month)) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month2 = calendar.get(Calendar.MONTH);
            return year + "" + ((month2 + 1) < 10 ? "0" : "") + (month2 + 1);
        } else {
            String result = "";
            // Non-digit characters are dropped and the length is not checked, so "12-34" becomes
            // "1234"; input with no digits yields an empty string.
            for (int i = 0; i < month.length(); i++) {
                result += Character.isDigit(month.charAt(i)) ? month.charAt(i) : "";
            }
            return result;
        }
    }
}
