/*
 * Loads and shows the logged-in merchant's profile. onCreate binds eight text views and then posts
 * one request. On success the response data is parsed into a MyInfoModel and written into the
 * views, with empty values shown as the placeholder "暂无". A loading dialog opens before the
 * request and closes in both the success and the failure callback. initView must run before
 * getMyInfoData, because setShowData writes into the views that initView binds.
 */
package com.solvero.kx.jingjiabao.MainMenu.my;

import android.os.Bundle;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.R;

import org.json.JSONObject;

/**
 * @Description: 商户信息
 */
@EasyOpenAnn(
        activityTitle = "商户信息"
)
public class MyInfoActivity extends BaseActivity{

    /**
     * Bound once in initView. content_02 gets the user number from the stored login, and the other
     * seven get fields of the server response.
     */
    private TextView content_01,content_02,content_03,content_04,content_05,content_06,content_07,content_08;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle("商户信息");

        // The views are bound first, so the response callback never writes to a null field.
        initView();
        getMyInfoData();
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_my_info;
    }

    public void initView(){
        content_01 = (TextView) findViewById(R.id.content_01);
        content_02 = (TextView) findViewById(R.id.content_02);
        content_03 = (TextView) findViewById(R.id.content_03);
        content_04 = (TextView) findViewById(R.id.content_04);
        content_05 = (TextView) findViewById(R.id.content_05);
        content_06 = (TextView) findViewById(R.id.content_06);
        content_07 = (TextView) findViewById(R.id.content_07);
        content_08 = (TextView) findViewById(R.id.content_08);
    }

    public void setShowData(MyInfoModel myInfoModel){

        // The user number comes from locally stored login data, not from the response. With no
        // stored login, content_02 keeps its layout text.
        LoginModel loginModel = LoginModel.load();
        if (loginModel!= null){
            content_02.setText(doIsNull(loginModel.getUserNo()));
        }
        content_01.setText(doIsNull(myInfoModel.getMerchantName()));
        content_03.setText(doIsNull(myInfoModel.getConsult()));
        // Only the balance goes through doIsNullPrice, so it alone gets a unit suffix.
        content_04.setText(doIsNullPrice(myInfoModel.getRemainingSum()));
        content_05.setText(doIsNull(myInfoModel.getCredit_integral()));
        content_06.setText(doIsNull(myInfoModel.getOnArea()));
        content_07.setText(doIsNull(myInfoModel.getBusinessCity()));
        content_08.setText(doIsNull(myInfoModel.getPlaceNo()));
    }

    /**
     * Maps null or "" to "暂无" and returns any other value unchanged, including whitespace, so ""
     * becomes "暂无" and "A" stays "A".
     */
    public String doIsNull(String str){
        String strResult = str;
        if (strResult == null || strResult.equals("")){
            strResult = "暂无";
        }
        return strResult;
    }

    /**
     * Same empty check as doIsNull, but a present value gets the suffix "元", so "12.5" becomes
     * "12.5元" and null becomes "暂无" with no suffix.
     */
    public String doIsNullPrice(String str){
        String strResult = str;
        if (strResult == null || strResult.equals("")){
            strResult = "暂无";
        }else {
            strResult = strResult + "元";
        }
        return strResult;
    }

    public void getMyInfoData(){
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.myBusinessInfo(), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // The dialog closes before parsing, so it is dismissed even when the data is
                // missing or unparseable.
                getLoadingDialogManager().closeLoadingDialog();
                JSONObject result = httpResult.getDataAsJSONObject();
                // If data is absent or parse returns null, setShowData is not called and the views
                // keep their layout text.
                if (result != null) {
                    MyInfoModel myInfoModel = MyInfoModel.parse(result.toString());
                    if (myInfoModel != null) {
                        setShowData(myInfoModel);
                    }
                }
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult httpResult) {
                // The superclass does the shared failure handling first, and then the dialog is
                // dismissed.
                super.onFailure(errorType, httpResult);
                getLoadingDialogManager().closeLoadingDialog();
            }
        });
    }
}
