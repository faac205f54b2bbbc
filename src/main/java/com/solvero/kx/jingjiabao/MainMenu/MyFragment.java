/*
 * Builds the merchant-center tab as a static list of rows and keeps the message icon in its title
 * bar current. loadData assembles a fixed list of models: the dealer info row, an optional wallet
 * row, then complaint, certification and settings rows, with cut lines and group splits between
 * them. mapViewHolder tells the base DetailPageFragment which view holder and layout draw each row
 * model. Separately, every onResume posts a message-list request and swaps the icon image
 * depending on whether the server reports unread counts.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.AppSetting.SettingActivity;
import com.solvero.kx.jingjiabao.Certification.CertApplyActivity;
import com.solvero.kx.jingjiabao.MainMenu.item_ui.DealerInfoModel;
import com.solvero.kx.jingjiabao.MainMenu.item_ui.DealerInfoViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.item_ui.MyFunctionViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.wallet.MyWalletActivity;
import com.solvero.kx.jingjiabao.R;
import com.solvero.weex.CustomView.FeedbackAddActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class MyFragment extends DetailPageFragment {

    public MyFragment() {
        // Required empty public constructor
    }

    /**
     * Assigned in onViewCreated and later read by the loadMsgInfo callback, so the view must exist
     * before the first onResume request returns.
     */
    private ImageView mMessageView;
    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActivityTitle("商户中心");
        // The lookup relies on the layout from getLayoutResId containing iv_message; the icon is
        // then forced visible and made clickable.
        mMessageView = (ImageView) findViewById(R.id.iv_message);
        mMessageView.setVisibility(View.VISIBLE);
        mMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon opens the message-list script through EasyOpenUtil, passing the
                // screen title in the "ViewTitle" entry of the parameter map.
                HashMap<String, Object> messageListParams = new HashMap<>();
                messageListParams.put("ViewTitle", "消息中心");
                EasyOpenUtil.open(getContext(), "Message/MsgList.js",messageListParams );
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread state is queried again on every resume, so coming back to this tab redraws
        // the icon from fresh server data rather than a cached value.
        loadMsgInfo();
    }
    /**
     * 查看消息列表
     */
    private void loadMsgInfo() {
        HttpClient.post(HttpParamsUtil.msgList(10, 1), new HttpCommonCallbackListener(getContext()) {
            @Override
            public void onSuccess(HttpResult httpResult) {

                // Only the "hasnewmsg" object is read; if it is absent the icon keeps whatever
                // image it had before.
                JSONObject data = httpResult.getDataAsJSONObject();
                JSONObject hasNewMsgObject = data.optJSONObject("hasnewmsg");
                if (hasNewMsgObject != null) {
                    // Each counter defaults to 0 when missing. For example, announcement 0,
                    // carsshow 2 and trade 0 gives a sum test that passes, so the tip icon is
                    // shown.
                    int announcement = hasNewMsgObject.optInt("announcement", 0);
                    int carsshow = hasNewMsgObject.optInt("carsshow", 0);
                    int trade = hasNewMsgObject.optInt("trade", 0);
                    if (announcement > 0 || carsshow > 0 || trade > 0) {
                        mMessageView.setImageResource(R.mipmap.message_icon_tip);
                    } else {
                        mMessageView.setImageResource(R.mipmap.message_icon);
                    }
                }


            }
        });

    }
    @Override
    public void loadData(OnLoadDataCallback listener) {


        // A raw list is used because it mixes several unrelated model types; the order of adds is
        // the order of rows on screen.
        ArrayList dataSet = new ArrayList<>();
        dataSet.add(DealerInfoModel.createModel());
        // 全局间隔线
        dataSet.add(new CutLineModel());
        LoginModel loginModel = LoginModel.load();
        // The wallet group is added only for a logged-in, non-trial account. A null LoginModel or
        // a trial account skips these four rows entirely.
        if (loginModel != null && !loginModel.isTryAccount()) { // 登录且非试用账号
            dataSet.add(new GroupSplitModel());
            dataSet.add(new CutLineModel());
            dataSet.add(new MyFunctionViewHolder.MyFunctionModel("我的钱包", R.mipmap.my_icon_wallet, MyWalletActivity.class));
            dataSet.add(new CutLineModel());
        }


        dataSet.add(new GroupSplitModel());
        dataSet.add(new CutLineModel());
        dataSet.add(new MyFunctionViewHolder.MyFunctionModel("投诉中心", R.mipmap.my_icon_complain, FeedbackAddActivity.class));
        dataSet.add(new CutLineModel());

        dataSet.add(new GroupSplitModel());
        dataSet.add(new CutLineModel());

        dataSet.add(new MyFunctionViewHolder.MyFunctionModel("认证签约", R.mipmap.my_icon_certificate, CertApplyActivity.class));
        dataSet.add(new CutLineModel());

        dataSet.add(new GroupSplitModel());
        dataSet.add(new CutLineModel());
        dataSet.add(new MyFunctionViewHolder.MyFunctionModel("更多", R.mipmap.my_icon_more, SettingActivity.class));
        dataSet.add(new CutLineModel());
        dataSet.add(new GroupSplitModel());

        // The list is built locally with no network call, so the callback is delivered
        // synchronously within loadData.
        listener.onSuccess(dataSet);
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        // Only the dealer info model and the function-row model are registered in this method; the
        // separator models are not mapped here.
        set.add(new ViewHolderMapItem(DealerInfoModel.class, DealerInfoViewHolder.class, R.layout.page_detail_dealer_info_layout));
        set.add(new ViewHolderMapItem(MyFunctionViewHolder.MyFunctionModel.class, MyFunctionViewHolder.class, R.layout.page_detail_my_function_layout));
        return set;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.refresh_list_common_with_title;
    }

    /**
     * Both pull-to-refresh and its animation are turned off, since the row list here never changes
     * on its own.
     */
    @Override
    protected boolean pullRefreshAble() {
        return false;
    }

    @Override
    protected boolean pullRefreshAnim() {
        return false;
    }

}
