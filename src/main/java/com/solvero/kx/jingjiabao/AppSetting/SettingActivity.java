/*
 * Builds the "more" page as a list of typed rows. loadData fetches promotional items from the
 * server. A customer-service item is marked not new when its link URL equals the one stored under
 * its title. The fixed setting rows, separators and logout row are then appended and the list goes
 * to the page. mapViewHolder ties each row model to a holder and layout, and onBindViewHolder
 * attaches click actions by row title. Update-flow permission and activity results lead to
 * installing the downloaded package, and a granted storage permission opens a PDF page.
 */
package com.solvero.kx.jingjiabao.AppSetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.security.PermissionManager;
import com.solvero.appbase.util.storage.DataCleanManager;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.appbase.util.system.SystemUtil;
import com.solvero.kx.jingjiabao.Account.AccountAction;
import com.solvero.kx.jingjiabao.Account.LoginActivity;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.AppSetting.item_ui.LogoutViewHolder;
import com.solvero.kx.jingjiabao.AppSetting.item_ui.PublicityItemViewHolder;
import com.solvero.kx.jingjiabao.AppSetting.item_ui.SettingItemViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.utils.PermisionUtils;
import com.solvero.kx.jingjiabao.MainMenu.utils.PublicUrlWebActivity;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.declaration.PdfLookAtWebActivity;
import com.solvero.kx.jingjiabao.versionUpdate.UpdateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

@EasyOpenAnn(activityTitle = "更多")
public class SettingActivity extends DetailPageActivity implements PermissionManager.PermissionsListener {

    /**
     * Row titles double as match keys: onBindViewHolder switches on these same texts, so changing
     * one changes both the label and its click action.
     */
    private static final String NAME_CLEAR_MEM = "清除缓存";
    private static final String NAME_UPGRADE = "检查更新";
    private static final String NAME_ABOUT_ME = "关于竞价宝";
  private static final String NAME_CHECK_STANDARD ="评级标准";
  // 1 为服务协议  2 为隐私保护
    private int pdfTargetType=1;

    /**
     * 跳转对应的界面
     */
    public void toTargetPdfPage(){
        if(pdfTargetType==1){
            // 服务协议
            EasyOpenUtil.open(thisActivity(), PdfLookAtWebActivity.class,"kxServicesAgreement.pdf");
        }else if(pdfTargetType==2){
            // 隐私保护
            EasyOpenUtil.open(thisActivity(), PdfLookAtWebActivity.class,"kxPrivacy.pdf");
        }
    }
    //申请权限
    public void doCheckPermission() {
        // When the permission is missing, the PDF opens later from onRequestPermissionSuccess
        // instead; a refusal ends in onRequestPermissionFailure's toast.
        if (!getPermissionManager().hasPermission(PermisionUtils.PERMISSIONS_STORAGE)) {
            //申请储存卡权限
            getPermissionManager().checkPermissionAndRequest(this, PermisionUtils.PERMISSIONS_STORAGE);
        }else{//有权限就去对应的界面
            toTargetPdfPage();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle("更多");
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> viewHolderMapItemSet) {
        // Each entry links a row model class to the holder class and layout that draw it. Rows of
        // other types, such as the separator models, fall through to the superclass in
        // onBindViewHolder.
        viewHolderMapItemSet.add(new ViewHolderMapItem(PublicityItemViewHolder.PublicityItemModel.class,
                PublicityItemViewHolder.class,
                R.layout.page_detail_publicity_item));
        viewHolderMapItemSet.add(new ViewHolderMapItem(SettingItemViewHolder.SettingItemModel.class,
                SettingItemViewHolder.class,
                R.layout.page_detail_setting_item_layout));
        viewHolderMapItemSet.add(new ViewHolderMapItem(LogoutViewHolder.LogoutModel.class,
                LogoutViewHolder.class,
                R.layout.page_detail_logout_layout));
        return viewHolderMapItemSet;
    }

    @Override
    public void loadData(final OnLoadDataCallback onLoadDataCallback) {
        // Raw type because it mixes row models with separator models; it is final so both
        // callbacks can fill it.
        final ArrayList likeDataList = new ArrayList<>();
        // Closed again in both onSuccess and onFailure.
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.myMore(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                getLoadingDialogManager().closeLoadingDialog();
                List<PublicityItemViewHolder.PublicityItemModel> data = httpResult.getDataAsList(PublicityItemViewHolder.PublicityItemModel.class);
                // A null or empty result skips this block, so only the fixed setting rows follow.
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        PublicityItemViewHolder.PublicityItemModel model = data.get(i);
                        // For type 10 items, the link's paramsData.url is compared with the URL
                        // saved in SharedPreferences under the item's title. A match clears
                        // newFlag, so the flag stays only while the server sends a different URL.
                        // Example: saved "u1", received "u1" gives newFlag false; received "u2"
                        // leaves the flag as sent.
                        if (model.type == 10) {
                            if (model.openLink != null) {
                                JSONObject paramsData = ParserUtil.getJSONObject(model.openLink, "paramsData");
                                if (paramsData != null) {
                                    String customerUrl = ParserUtil.getString(paramsData, "url");
                                    String lastCustomerUrl = SharedPreferences.getString(model.title, "");
                                    // An empty saved value never matches, so an item with nothing
                                    // saved keeps its flag.
                                    if (!TextUtils.isEmpty(lastCustomerUrl) && TextUtils.equals(customerUrl, lastCustomerUrl)) {
                                        //显示过客服链接
                                        model.newFlag = false;
                                    }
                                }
                            }
                        }
                        // Each item is followed by an inner cut line.
                        likeDataList.add(model);
                        likeDataList.add(new InnerCutLineModel());
                    }
                    // This runs only when data has at least one item, so the list is never empty
                    // here. The trailing inner line is swapped for a group split and a cut line.
                    // For two items the list becomes: item, inner line, item, group split, cut
                    // line.
                    likeDataList.remove(likeDataList.size() - 1);
                    likeDataList.add(new GroupSplitModel());
                    likeDataList.add(new CutLineModel());
                }
                addSettings(likeDataList, onLoadDataCallback);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult httpResult) {
                getLoadingDialogManager().closeLoadingDialog();
                // On failure the page still shows, with only the fixed setting rows.
                addSettings(likeDataList, onLoadDataCallback);
            }
        });
    }

    /**
     * Appends the fixed rows in display order, separated by inner cut lines, then a group split
     * and the logout row framed by cut lines. It passes the whole list to the callback, and both
     * request outcomes end here.
     */
    private void addSettings(ArrayList dataList, OnLoadDataCallback onLoadDataCallback) {
        // The size text is captured when the list is built; the clear-cache click later compares
        // against this stored value.
        dataList.add(new SettingItemViewHolder.SettingItemModel(NAME_CLEAR_MEM, DataCleanManager.getApplicationDataSize()));
        dataList.add(new InnerCutLineModel());
        // For version name "1.2.0" the row shows "v1.2.0".
        dataList.add(new SettingItemViewHolder.SettingItemModel(NAME_UPGRADE, String.format("v%s", SystemUtil.getVersionName())));
dataList.add(new InnerCutLineModel());
dataList.add(new SettingItemViewHolder.SettingItemModel("服务协议", null));
        dataList.add(new InnerCutLineModel());
        dataList.add(new SettingItemViewHolder.SettingItemModel("隐私政策", null));
        dataList.add(new InnerCutLineModel());

        dataList.add(new SettingItemViewHolder.SettingItemModel(NAME_ABOUT_ME, null));
        dataList.add(new CutLineModel());
        dataList.add(new GroupSplitModel());
        dataList.add(new CutLineModel());
        dataList.add(new LogoutViewHolder.LogoutModel("退出登录"));


        dataList.add(new CutLineModel());
        onLoadDataCallback.onSuccess(dataList);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, Object o) {
        // Both holder and model must match, since the click actions read the model's title and
        // value.
        if (holder instanceof SettingItemViewHolder && o instanceof SettingItemViewHolder.SettingItemModel) {
            final SettingItemViewHolder viewHolder = (SettingItemViewHolder) holder;
            final SettingItemViewHolder.SettingItemModel model = (SettingItemViewHolder.SettingItemModel) o;
            // Matching is by displayed title, so each case must stay equal to the text set in
            // addSettings. Titles without a case get their listener cleared, removing any left
            // from an earlier binding of the same holder.
            switch (model.getTitle()) {
                case NAME_UPGRADE:
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UpdateUtil updateUtil = new UpdateUtil();
                            updateUtil.upgradeBtnClicked(thisActivity(), true);
                        }
                    });
                    break;
                case NAME_CLEAR_MEM:
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A value of "0M" means nothing to clear, so the click does nothing.
                            // Otherwise data is cleaned, the old size is toasted, and startRefresh
                            // is called so the rows are rebuilt.
                            String value = model.getValue();
                            if (!"0M".equals(value)) {
                                DataCleanManager.cleanApplicationData();
                                Toast.s("清除" + value);
                                startRefresh();
                            }
                        }
                    });
                    break;
                case NAME_CHECK_STANDARD:
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap params = new HashMap();
                            params.put("ViewTitle", "评级标准");
                            // Opens a script page by path, passing the title as the ViewTitle
                            // parameter and using the application context rather than the
                            // activity.
                            EasyOpenUtil.open(getApplicationContext(), "AppCommon/CheckStandard.js", params);
                        }
                    });
                    break;
                case NAME_ABOUT_ME://关于我们
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap params = new HashMap();
                            params.put("ViewTitle", "关于我们");
                            EasyOpenUtil.open(getApplicationContext(), "AppCommon/AboutUs.js", params);
                        }
                    });
                    break;

                case "服务协议":
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the agreement at a fixed web address in PublicUrlWebActivity
                            // rather than through the PDF flow.
                            EasyOpenUtil.open(thisActivity(), PublicUrlWebActivity.class, "https://docs.example/service-agreement.html");
                        }

                    });
                    break;
                case "隐私政策":
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EasyOpenUtil.open(thisActivity(), PublicUrlWebActivity.class, "https://docs.example/privacy-protocol.html");
                        }

                    });
                    break;
                default:
                    viewHolder.itemView.setOnClickListener(null);
            }
        } else if (holder instanceof LogoutViewHolder) {
            LogoutViewHolder viewHolder = (LogoutViewHolder) holder;
            // The logout row only opens a confirmation dialog; nothing is cleared until the user
            // confirms.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLogoutDialog();
                }
            });
        } else {
            // Separator rows and any other types are bound by the superclass.
            super.onBindViewHolder(holder, position, o);
        }
    }

    private void showLogoutDialog() {
        //注销
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("确定要退出登录?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The account is logged out first, then all activities tracked by
                // ActivityCollector are finished, and the login screen is opened last.
                AccountAction.logout();
                Toast.l("退出登录成功");
                ActivityCollector.finishAll();
                EasyOpenUtil.open(thisActivity(), LoginActivity.class);
            }
        });
        builder.show();
    }

    @Override
    protected boolean isResumeRefresh() {
        return true;
    }

    @Override
    protected boolean pullRefreshAble() {
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Only the install-package request code is handled here. A granted first result installs
        // the downloaded file. A denial or empty results send the user to the system install
        // permission settings instead.
        if (requestCode == UpdateUtil.INSTALL_APK_REQUESTCODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UpdateUtil.installUpdate(thisActivity(),UpdateUtil.getDownloadedFile());
            } else {
                //到系统页面授权
                UpdateUtil.toInstallPermissionSettingIntent(thisActivity());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the install callback request code, installation is retried with the downloaded file
        // whatever resultCode is.
        if (requestCode == UpdateUtil.INSTALL_APK_CALLBACK) {
            UpdateUtil.installUpdate(thisActivity(),UpdateUtil.getDownloadedFile());
        }
    }

    //    请求权限成功时调用
    @Override
    public void onRequestPermissionSuccess() {
        toTargetPdfPage();
    }

    //    请求权限失败时调用
    @Override
    public void onRequestPermissionFailure(String[] strings) {
        Toast.s("需要用户授权才可查看");
    }
}
