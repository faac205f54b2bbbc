/*
 * There are two entry points. Scripts call openURL, which goes through EasyOpenUtil, while
 * openURLFromLocalView builds the Intent directly: a mapped activity gets only input_data, and the
 * Weex fallback also gets a url extra. Both tables are static, so every module instance and every
 * page shares them for the life of the process. Output data stays keyed by path until
 * removeURLOutputData drops it.
 */
package com.solvero.weex.extend.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.taobao.weex.WXPageActivity;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转模块: jsPath 与原生页面的映射, 打开页面, 以及页面之间的回包.
 * jsPath 有原生页面时打开该 Activity, 否则交给 Weex 页面; 参数放在 Intent 的 input_data 里.
 */
public class WXEventModule extends WXModule {

    /**
     * Public and mutable, so any code may add entries at runtime; the static block fills it when
     * the class loads. Lookup is an exact match on the whole string, so folder, case and the .js
     * suffix must all match what the page passes.
     */
    public static final Map<String, Class> JSFile2LocalViewMap = new HashMap<>();

    // jsPath -> 该页面的回包
    private static final Map<String, HashMap<String, Object>> sURLOutputData = new HashMap<>();

    static {
        // Keys are relative script paths with no leading slash; putting the same key twice would
        // keep only the later class.
        JSFile2LocalViewMap.put("sdk/pay/demo/ALIPay.js", com.alipay.sdk.pay.demo.ALIPayActivity.class);
        // Each value becomes the component of an explicit Intent, so it has to be an Activity
        // class declared to the platform.
        JSFile2LocalViewMap.put("Account/AgreeWeb.js", com.solvero.kx.jingjiabao.Account.AgreeWebActivity.class);
        JSFile2LocalViewMap.put("Account/Login.js", com.solvero.kx.jingjiabao.Account.LoginActivity.class);
        JSFile2LocalViewMap.put("Account/Register.js", com.solvero.kx.jingjiabao.Account.RegisterActivity.class);
        JSFile2LocalViewMap.put("Account/ResetPassword.js", com.solvero.kx.jingjiabao.Account.ResetPasswordActivity.class);
        JSFile2LocalViewMap.put("Account/UserAreaSingle.js", com.solvero.kx.jingjiabao.Account.UserAreaSingleActivity.class);
        JSFile2LocalViewMap.put("AppCommon/BusinessAreaSingle.js", com.solvero.kx.jingjiabao.AppCommon.BusinessAreaSingleActivity.class);
        JSFile2LocalViewMap.put("AppCommon/CommonSelect.js", com.solvero.kx.jingjiabao.AppCommon.CommonSelectActivity.class);
        // Subfolders stay part of the key, as in AppCommon/album/Album.js, so a path without its
        // folder does not match.
        JSFile2LocalViewMap.put("AppCommon/album/Album.js", com.solvero.kx.jingjiabao.AppCommon.album.AlbumActivity.class);
        JSFile2LocalViewMap.put("AppCommon/album/Preview.js", com.solvero.kx.jingjiabao.AppCommon.album.PreviewActivity.class);
        JSFile2LocalViewMap.put("AppCommon/car_abbr_list/BusinessAddressSelect.js", com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.BusinessAddressSelectActivity.class);
        JSFile2LocalViewMap.put("AppCommon/car_abbr_list/CommonCarAbbrList.js", com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.CommonCarAbbrListActivity.class);
        JSFile2LocalViewMap.put("AppCommon/car_brand_model/FilterCommonRadioCarBrandModelList.js", com.solvero.kx.jingjiabao.AppCommon.car_brand_model.FilterCommonRadioCarBrandModelListActivity.class);
        JSFile2LocalViewMap.put("AppCommon/car_list/CommonCarList.js", com.solvero.kx.jingjiabao.AppCommon.car_list.CommonCarListActivity.class);
        JSFile2LocalViewMap.put("AppCommon/city_list/CommonCityList.js", com.solvero.kx.jingjiabao.AppCommon.city_list.CommonCityListActivity.class);
        JSFile2LocalViewMap.put("AppCommon/webview/WebView.js", com.solvero.kx.jingjiabao.AppCommon.webview.WebViewActivity.class);
        JSFile2LocalViewMap.put("AppSetting/Setting.js", com.solvero.kx.jingjiabao.AppSetting.SettingActivity.class);
        JSFile2LocalViewMap.put("CarsShow/CarsList.js", com.solvero.kx.jingjiabao.CarsShow.CarsListActivity.class);
        JSFile2LocalViewMap.put("CarsShow/Filter.js", com.solvero.kx.jingjiabao.CarsShow.FilterActivity.class);
        JSFile2LocalViewMap.put("CarsShow/pic/CarPicShow.js", com.solvero.kx.jingjiabao.CarsShow.pic.CarPicShowActivity.class);
        JSFile2LocalViewMap.put("Certification/BankAdd.js", com.solvero.kx.jingjiabao.Certification.BankAddActivity.class);
        JSFile2LocalViewMap.put("Certification/BusinessAddressSingleSelect.js", com.solvero.kx.jingjiabao.Certification.BusinessAddressSingleSelectActivity.class);
        JSFile2LocalViewMap.put("Certification/CertApply.js", com.solvero.kx.jingjiabao.Certification.CertApplyActivity.class);
        // This key carries the class's own name rather than a shorter script name; what counts is
        // the string the page passes, not the class name.
        JSFile2LocalViewMap.put("Certification/CertApplyActivity000.js", com.solvero.kx.jingjiabao.Certification.CertApplyActivity000.class);
        JSFile2LocalViewMap.put("Certification/CertSigning.js", com.solvero.kx.jingjiabao.Certification.CertSigningActivity.class);
        JSFile2LocalViewMap.put("Certification/SigningLookAtWeb.js", com.solvero.kx.jingjiabao.Certification.SigningLookAtWebActivity.class);
        JSFile2LocalViewMap.put("Certification/SigningWeb.js", com.solvero.kx.jingjiabao.Certification.SigningWebActivity.class);
        JSFile2LocalViewMap.put("Certification/SqwtsLookAtWeb.js", com.solvero.kx.jingjiabao.Certification.SqwtsLookAtWebActivity.class);
        JSFile2LocalViewMap.put("DefaultProcessing/DefaultProcessingDetail.js", com.solvero.kx.jingjiabao.DefaultProcessing.DefaultProcessingDetailActivity.class);
        JSFile2LocalViewMap.put("DefaultProcessing/DefaultProcessingList.js", com.solvero.kx.jingjiabao.DefaultProcessing.DefaultProcessingListActivity.class);
        JSFile2LocalViewMap.put("DefaultProcessing/OrderPayDetail.js", com.solvero.kx.jingjiabao.DefaultProcessing.OrderPayDetailActivity.class);
        JSFile2LocalViewMap.put("DefaultProcessing/SelectDate.js", com.solvero.kx.jingjiabao.DefaultProcessing.SelectDateActivity.class);
        JSFile2LocalViewMap.put("MainMenu/Guide.js", com.solvero.kx.jingjiabao.MainMenu.GuideActivity.class);
        JSFile2LocalViewMap.put("MainMenu/Home.js", com.solvero.kx.jingjiabao.MainMenu.HomeActivity.class);
        JSFile2LocalViewMap.put("MainMenu/HomeFilter.js", com.solvero.kx.jingjiabao.MainMenu.HomeFilterActivity.class);
        JSFile2LocalViewMap.put("MainMenu/Splash.js", com.solvero.kx.jingjiabao.MainMenu.SplashActivity.class);
        // The key folder and the class package need not agree: this PersonalInfo key maps to a
        // class under MainMenu.my.
        JSFile2LocalViewMap.put("PersonalInfo/MyInfo.js", com.solvero.kx.jingjiabao.MainMenu.my.MyInfoActivity.class);
        JSFile2LocalViewMap.put("MainMenu/subscription/CarsSubscriptionList.js", com.solvero.kx.jingjiabao.MainMenu.subscription.CarsSubscriptionListActivity.class);
        JSFile2LocalViewMap.put("MainMenu/subscription/NewFilter.js", com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterActivity.class);
        JSFile2LocalViewMap.put("MainMenu/subscription/NewFilterAddressList.js", com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterAddressListActivity.class);
        // NewFilterCommonCarList.js, NewFilterCommonCarList2.js and NewFilterCommonCarList3.js are
        // three separate keys, each with its own activity.
        JSFile2LocalViewMap.put("MainMenu/subscription/NewFilterCommonCarList2.js", com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterCommonCarList2Activity.class);
        JSFile2LocalViewMap.put("MainMenu/subscription/NewFilterCommonCarList3.js", com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterCommonCarList3Activity.class);
        JSFile2LocalViewMap.put("MainMenu/subscription/NewFilterCommonCarList.js", com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterCommonCarListActivity.class);
        JSFile2LocalViewMap.put("MainMenu/utils/PublicPdfWeb.js", com.solvero.kx.jingjiabao.MainMenu.utils.PublicPdfWebActivity.class);
        JSFile2LocalViewMap.put("MainMenu/utils/PublicUrlWeb.js", com.solvero.kx.jingjiabao.MainMenu.utils.PublicUrlWebActivity.class);
        JSFile2LocalViewMap.put("Message/MessageDetail.js", com.solvero.kx.jingjiabao.Message.MessageDetailActivity.class);
        JSFile2LocalViewMap.put("Pay/PayMethod.js", com.solvero.kx.jingjiabao.Pay.PayMethodActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/cert_manager/AddCustomApply.js", com.solvero.kx.jingjiabao.PersonInfo.cert_manager.AddCustomApplyActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/cert_manager/AddIntent.js", com.solvero.kx.jingjiabao.PersonInfo.cert_manager.AddIntentActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/cert_manager/AddThirdApply.js", com.solvero.kx.jingjiabao.PersonInfo.cert_manager.AddThirdApplyActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/cert_manager/CertApplyDetail.js", com.solvero.kx.jingjiabao.PersonInfo.cert_manager.CertApplyDetailActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/cert_manager/CertApplyList.js", com.solvero.kx.jingjiabao.PersonInfo.cert_manager.CertApplyListActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/cert_manager/CertApplyProcedure.js", com.solvero.kx.jingjiabao.PersonInfo.cert_manager.CertApplyProcedureActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/cert_manager/CertIntentDetail.js", com.solvero.kx.jingjiabao.PersonInfo.cert_manager.CertIntentDetailActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/cert_manager/CertIntentList.js", com.solvero.kx.jingjiabao.PersonInfo.cert_manager.CertIntentListActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/cert_manager/CertManager.js", com.solvero.kx.jingjiabao.PersonInfo.cert_manager.CertManagerActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/custom_car/AddCustomCar.js", com.solvero.kx.jingjiabao.PersonInfo.custom_car.AddCustomCarActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/custom_car/BusinessArea.js", com.solvero.kx.jingjiabao.PersonInfo.custom_car.BusinessAreaActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/custom_car/CustomCar.js", com.solvero.kx.jingjiabao.PersonInfo.custom_car.CustomCarActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/custom_car/CustomCarDetail.js", com.solvero.kx.jingjiabao.PersonInfo.custom_car.CustomCarDetailActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/vendee/CommercialCost.js", com.solvero.kx.jingjiabao.PersonInfo.vendee.CommercialCostActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/vendee/TradeCost.js", com.solvero.kx.jingjiabao.PersonInfo.vendee.TradeCostActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/wallet/MyWallet.js", com.solvero.kx.jingjiabao.PersonInfo.wallet.MyWalletActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/wallet/Recharge.js", com.solvero.kx.jingjiabao.PersonInfo.wallet.RechargeActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/wallet/TakeCash.js", com.solvero.kx.jingjiabao.PersonInfo.wallet.TakeCashActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/wallet/TakeCashResult.js", com.solvero.kx.jingjiabao.PersonInfo.wallet.TakeCashResultActivity.class);
        JSFile2LocalViewMap.put("PersonInfo/wallet/WalletMonthList.js", com.solvero.kx.jingjiabao.PersonInfo.wallet.WalletMonthListActivity.class);
        JSFile2LocalViewMap.put("TradeCenter/AssignCertDetail.js", com.solvero.kx.jingjiabao.TradeCenter.AssignCertDetailActivity.class);
        JSFile2LocalViewMap.put("TradeCenter/BidHistoryList.js", com.solvero.kx.jingjiabao.TradeCenter.BidHistoryListActivity.class);
        JSFile2LocalViewMap.put("TradeCenter/CarCostDetail.js", com.solvero.kx.jingjiabao.TradeCenter.CarCostDetailActivity.class);
        JSFile2LocalViewMap.put("TradeCenter/CarLookAtWeb.js", com.solvero.kx.jingjiabao.TradeCenter.CarLookAtWebActivity.class);
        JSFile2LocalViewMap.put("TradeCenter/CarSigningWeb.js", com.solvero.kx.jingjiabao.TradeCenter.CarSigningWebActivity.class);
        JSFile2LocalViewMap.put("TradeCenter/CarWeibaoWeb.js", com.solvero.kx.jingjiabao.TradeCenter.CarWeibaoWebActivity.class);
        JSFile2LocalViewMap.put("TradeCenter/NewAssignCert.js", com.solvero.kx.jingjiabao.TradeCenter.NewAssignCertActivity.class);
        JSFile2LocalViewMap.put("TradeCenter/NewTransferCert.js", com.solvero.kx.jingjiabao.TradeCenter.NewTransferCertActivity.class);
        JSFile2LocalViewMap.put("TradeCenter/OrderPay.js", com.solvero.kx.jingjiabao.TradeCenter.OrderPayActivity.class);
        JSFile2LocalViewMap.put("TradeCenter/TradeDetail.js", com.solvero.kx.jingjiabao.TradeCenter.TradeDetailActivity.class);
        JSFile2LocalViewMap.put("TradeCenter/TradeList.js", com.solvero.kx.jingjiabao.TradeCenter.TradeListActivity.class);
        JSFile2LocalViewMap.put("TradeCenter/TransferCertDetail.js", com.solvero.kx.jingjiabao.TradeCenter.TransferCertDetailActivity.class);
        JSFile2LocalViewMap.put("TradeCenter/TransferCertList.js", com.solvero.kx.jingjiabao.TradeCenter.TransferCertListActivity.class);
        JSFile2LocalViewMap.put("TradeCenter/recheck/ReCheckReportDetail.js", com.solvero.kx.jingjiabao.TradeCenter.recheck.ReCheckReportDetailActivity.class);
        // This sits in the same folder as ReCheckReportDetail.js but is a separate key with a
        // separate class.
        JSFile2LocalViewMap.put("TradeCenter/recheck/ReCheckReportDetailActivity_New.js", com.solvero.kx.jingjiabao.TradeCenter.recheck.ReCheckReportDetailActivity_New.class);
        JSFile2LocalViewMap.put("TransferCertificate/TransferCertificate.js", com.solvero.kx.jingjiabao.TransferCertificate.TransferCertificateActivity.class);
        JSFile2LocalViewMap.put("TransferCertificate/TransferCertificatePicShow.js", com.solvero.kx.jingjiabao.TransferCertificate.TransferCertificatePicShowActivity.class);
        JSFile2LocalViewMap.put("TransferCertificate/TransferCertificateUpload.js", com.solvero.kx.jingjiabao.TransferCertificate.TransferCertificateUploadActivity.class);
        // PdfLookAtWebActivity reads the asset file name from its EasyOpen params under
        // EXTRA_FILE_NAME.
        JSFile2LocalViewMap.put("declaration/PdfLookAtWeb.js", com.solvero.kx.jingjiabao.declaration.PdfLookAtWebActivity.class);
        // A path under weex/ is also mapped to a native screen, so this page never loads as a Weex
        // page.
        JSFile2LocalViewMap.put("weex/CustomView/FeedbackAdd.js", com.solvero.weex.CustomView.FeedbackAddActivity.class);
        JSFile2LocalViewMap.put("gallarel/WXPay.js", net.sourceforge.gallarel.WXPayActivity.class);
    }

    /**
     * 页面脚本调用 event.openURL(jsPath, params): 与原生代码一样经 EasyOpenUtil 打开(需登录的页面先登录)
     */
    @WXModuleAnno
    public void openURL(String jsPath, Map<String, Object> params) {
        // A non-null params map is shallow-copied into a HashMap, and a null map stays null; the
        // context is that of the Weex instance that made the call.
        EasyOpenUtil.open(mWXSDKInstance.getContext(), jsPath, params == null ? null : new HashMap<String, Object>(params));
    }

    public void openURLFromLocalView(Context context, String baseUrl, String jsPath, HashMap<String, Object> params) {
        // Returns null for an unmapped path, and also for a null jsPath, since HashMap looks up a
        // null key without throwing.
        Class viewClass = JSFile2LocalViewMap.get(jsPath);
        Intent intent = new Intent(context, viewClass != null ? viewClass : WXPageActivity.class);
        if (viewClass == null) {
            // This is plain concatenation, so baseUrl needs its trailing separator: "dist/" plus
            // "Foo/Bar.js" gives "dist/Foo/Bar.js". Mapped screens get no url extra.
            intent.putExtra("url", baseUrl + jsPath);
        }
        // Set even when params is null, and for both kinds of target.
        intent.putExtra("input_data", params);
        // Contexts that are not activities, such as the application context, need NEW_TASK to
        // start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setURLOutputData(String jsPath, HashMap<String, Object> data) {
        // This is an instance method over a static table, so every module instance sees the
        // result. It replaces any earlier output for the same path, and a null value is stored as
        // null.
        sURLOutputData.put(jsPath, data);
    }

    public HashMap<String, Object> getURLOutputData(String jsPath) {
        // Returns null if nothing was set or the entry was removed; otherwise it returns the
        // stored map itself, so changes to it are seen by later readers.
        return sURLOutputData.get(jsPath);
    }

    public void removeURLOutputData(String jsPath) {
        // Output stays in the static map until this removes it; nothing clears it when a page
        // closes.
        sURLOutputData.remove(jsPath);
    }
}
