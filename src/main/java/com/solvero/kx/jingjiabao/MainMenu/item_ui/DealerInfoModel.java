/*
 * Dealer card data filled from the stored LoginModel by createModel.
 */
package com.solvero.kx.jingjiabao.MainMenu.item_ui;

import com.solvero.kx.jingjiabao.Account.LoginModel;

public class DealerInfoModel {
    public String company_name;//公司名
    public String business_city;

    public static DealerInfoModel createModel() {
        DealerInfoModel model = new DealerInfoModel();
        // When no login model is stored, both fields stay null.
        LoginModel loadLoginModel = LoginModel.load();
        if (loadLoginModel != null) {
            model.company_name = loadLoginModel.getMerchantName();
            model.business_city = loadLoginModel.getBusinessCity();
        }
        return model;
    }
}
