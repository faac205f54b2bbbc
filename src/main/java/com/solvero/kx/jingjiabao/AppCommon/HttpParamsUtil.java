/*
 * Builds the xUtils RequestParams for each server call. Most builders start from create, which
 * takes the shared base parameters and adds the saved login token, then pass each field through
 * add, which drops nulls, attaches Files, turns collections into string lists and everything else
 * into text. File uploads switch the same params to multipart, and the filter screens share the
 * addFilter overloads. getAuthParams moves every field onto the query string, and
 * defaultProcessingList returns a hand-built URL instead of params. None of these methods sends a
 * request; each only assembles one.
 */
package com.solvero.kx.jingjiabao.AppCommon;

import android.text.TextUtils;

import com.solvero.appbase.model.common.ValidateCodeType;
import com.solvero.appbase.util.security.RSA;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.share.ShareType;
import com.solvero.kx.jingjiabao.CarsShow.FilterManager;
import com.solvero.kx.jingjiabao.MainMenu.HomeFilterManager;
import com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterManager;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.BrandModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.CarNumModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.utils.PublicMethod;
import com.solvero.kx.jingjiabao.TransferCertificate.model.PZPicArrayModel;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 各接口的请求参数：在基础参数（设备信息，JSON body）上加登录 token 和接口字段。
 * 字段值都按字符串发送；列表参数发送为 JSON 数组；文件接口用 multipart。
 */
public class HttpParamsUtil {

    //---------------------------------------------------------------------------------------------
    //--基础参数
    //---------------------------------------------------------------------------------------------

    /**
     * 只有基础参数（不带 token）
     */
    public static RequestParams getRequestParams(String url) {
        // Delegates to the appbase builder of the same name; the token is added on top in create
        // and getAuthParams.
        return com.solvero.appbase.util.http.HttpParamsUtil.getRequestParams(url);
    }

    /**
     * 基础参数 + token，全部放在 query string 上，toString() 即为带参数的网址（WebView 用）
     */
    public static RequestParams getAuthParams(String url) {
        RequestParams params = getRequestParams(url);
        // Copying to a new list first keeps the loop independent of what clearParams does to the
        // list getBodyParams returned.
        List<KeyValue> fields = new ArrayList<>(params.getBodyParams());
        params.clearParams();
        for (KeyValue field : fields) {
            params.addQueryStringParameter(field.key, field.value);
        }
        String token = getToken();
        // When logged out, the URL carries the base fields only, with no token key.
        if (token != null) {
            params.addQueryStringParameter("token", token);
        }
        return params;
    }

    /**
     * 已登录时返回保存的 token，否则 null
     */
    private static String getToken() {
        LoginModel loginModel = LoginModel.load();
        // A null model and a saved empty token both give null, so callers cannot tell the two
        // apart.
        if (loginModel != null && !TextUtils.isEmpty(loginModel.getToken())) {
            return loginModel.getToken();
        }
        return null;
    }

    /**
     * 接口请求：基础参数 + token
     */
    private static RequestParams create(String url) {
        RequestParams params = getRequestParams(url);
        // add skips null, so requests built while logged out lack the token field entirely.
        add(params, "token", getToken());
        return params;
    }

    /**
     * 密码用 AccountAction 刚加载的 RSA 公钥加密后发送
     */
    private static String encryptPassword(String password) {
        try {
            return RSA.encryptWithRSA(password);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is logged and gives null, which add drops, so the request goes out with
            // no password field rather than the plain text.
            return null;
        }
    }

    /**
     * 上传文件的请求：multipart 表单
     */
    private static RequestParams createMultipart(String url) {
        RequestParams params = create(url);
        // create yields JSON-body params; turning JSON content off and multipart on sends File
        // fields as multipart form parts.
        params.setAsJsonContent(false);
        params.setMultipart(true);
        return params;
    }

    /**
     * null 不添加；File 作为文件；集合转为字符串数组；其他按 String.valueOf
     */
    private static RequestParams add(RequestParams params, String name, Object value) {
        // Null is skipped, not sent as "null", so optional fields are absent; an empty string is
        // still sent.
        if (value == null) {
            return params;
        }
        if (value instanceof File) {
            params.addBodyParameter(name, (File) value);
        } else if (value instanceof Collection) {
            // Each element goes through String.valueOf, so a Set<Integer> {10, 20} becomes ["10",
            // "20"] and a null element becomes "null".
            List<String> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(String.valueOf(item));
            }
            params.addBodyParameter(name, list);
        } else {
            // Numbers, booleans and enums become their text: 3 gives "3", true gives "true", and
            // an enum sends whatever its toString returns.
            params.addBodyParameter(name, String.valueOf(value));
        }
        return params;
    }

    /**
     * 车源筛选条件（FilterManager）
     */
    private static RequestParams addFilter(RequestParams params, FilterManager manager) {
        // A null from any getter leaves that key out; the remaining keys are still added in this
        // fixed order.
        add(params, "type", manager.getType());
        add(params, "sort", manager.getSortRuleValue());
        add(params, "businessCity", manager.getBusinessCityValue());
        add(params, "maker", manager.getMaker());
        add(params, "brandName", manager.getBrandName());
        add(params, "seriesName", manager.getSeriesName());
        add(params, "carAbbrs", manager.getCarAbbrs());
        add(params, "carLocations", manager.getCarLocations());
        add(params, "color", manager.getColor());
        add(params, "carStatus", manager.getCarStatus());
        add(params, "carLevel", manager.getCarLevel());
        add(params, "mileage", manager.getMileage());
        add(params, "age", manager.getAge());
        add(params, "emission", manager.getEmission());
        add(params, "isAuthenticationCar", manager.getIsAuthenticationCar());
        add(params, "customCarType", manager.getCustomCarType());
        return params;
    }

    /**
     * 订阅/展厅筛选条件（HomeFilterManager、NewFilterManager 字段相同）
     */
    private static RequestParams addFilter(RequestParams params, String type, String sort, String customCarType,
                                           ArrayList<BrandModel> brands, ArrayList<CarNumModel> carNums,
                                           String carage, String carAgeDesc,
                                           String carmileage, String carMileageDesc,
                                           String gearbox, String skeleton) {
        add(params, "type", type);
        add(params, "sort", sort);
        add(params, "customCarType", customCarType);
        // The checks keep PublicMethod from getting a null list; a missing list leaves brands or
        // carnums out. The car number key is sent as lower-case carnums.
        if (brands != null) {
            add(params, "brands", PublicMethod.getBrandJSONArrayString(brands));
        }
        if (carNums != null) {
            add(params, "carnums", PublicMethod.getCarNumJSONArrayString(carNums));
        }
        add(params, "carage", carage);
        add(params, "carAgeDesc", carAgeDesc);
        add(params, "carmileage", carmileage);
        add(params, "carMileageDesc", carMileageDesc);
        add(params, "gearbox", gearbox);
        add(params, "skeleton", skeleton);
        return params;
    }

    /**
     * Same mapping as the NewFilterManager overload below; a field added to one needs adding to
     * the other.
     */
    private static RequestParams addFilter(RequestParams params, HomeFilterManager m) {
        return addFilter(params, m.getType(), m.getSortRuleValue(), m.getCustomCarType(),
                m.getBrandList(), m.getCarNumList(), m.getCarage(), m.getCarageDesc(),
                m.getCarmileage(), m.getCarmileageDesc(), m.getGearbox(), m.getSkeleton());
    }

    private static RequestParams addFilter(RequestParams params, NewFilterManager m) {
        return addFilter(params, m.getType(), m.getSortRuleValue(), m.getCustomCarType(),
                m.getBrandList(), m.getCarNumList(), m.getCarage(), m.getCarageDesc(),
                m.getCarmileage(), m.getCarmileageDesc(), m.getGearbox(), m.getSkeleton());
    }

    //---------------------------------------------------------------------------------------------
    //--账户模块
    //---------------------------------------------------------------------------------------------

    public static RequestParams systemTime() {
        // Requests with no fields of their own send just the base fields plus the token when
        // logged in.
        return create(UrlUtil.systemTime);
    }

    public static RequestParams login(String user_no, String password) {
        RequestParams params = create(UrlUtil.login);
        add(params, "user_no", user_no);
        // Only the encrypted password is sent; if encryption fails the key is omitted and only
        // user_no goes out.
        add(params, "password", encryptPassword(password));
        return params;
    }

    public static RequestParams fastLogin() {
        // Sends just the base fields and the saved token; with no saved token, no token field is
        // sent.
        return create(UrlUtil.fastLogin);
    }

    public static RequestParams register(String mobile, String password, String authCode,
                                         String registerCityCode, String BMID) {
        RequestParams params = create(UrlUtil.register);
        add(params, "mobile", mobile);
        // Same RSA encryption as login; a null registerCityCode or BMID is left out.
        add(params, "password", encryptPassword(password));
        add(params, "authCode", authCode);
        add(params, "registerCityCode", registerCityCode);
        add(params, "BMID", BMID);
        return params;
    }

    public static RequestParams resetPassword(String mobile, String password, String authCode) {
        RequestParams params = create(UrlUtil.resetPassword);
        add(params, "mobile", mobile);
        add(params, "password", encryptPassword(password));
        add(params, "authCode", authCode);
        return params;
    }

    public static RequestParams logout() {
        return create(UrlUtil.logout);
    }

    /**
     * 短信验证码，type 为数字（10 找回密码，20 注册）
     */
    public static RequestParams requestSmsCode(String mobile, ValidateCodeType type) {
        RequestParams params = create(UrlUtil.requestSmsCode);
        add(params, "mobile", mobile);
        // String.valueOf means the enum's toString supplies the sent text; a null type leaves the
        // key out.
        add(params, "type", type);
        return params;
    }

    public static RequestParams myBusinessInfo() {
        return create(UrlUtil.myBusinessInfo);
    }

    public static RequestParams userAreaList() {
        return create(UrlUtil.user_area);
    }

    public static RequestParams identity3VcodeSender(String idCard, String name) {
        RequestParams params = create(UrlUtil.identity3VcodeSender);
        add(params, "idCard", idCard);
        add(params, "name", name);
        return params;
    }

    public static RequestParams idcardFaceVerify() {
        return create(UrlUtil.idcardFaceVerify);
    }

    public static RequestParams getFaceAuthResult(String orderNo) {
        RequestParams params = create(UrlUtil.getFaceAuthResult);
        add(params, "orderNo", orderNo);
        return params;
    }

    public static RequestParams AuthenticationSignWeb(String key) {
        RequestParams params = create(UrlUtil.AuthenticationSignWeb);
        add(params, "key", key);
        return params;
    }

    public static RequestParams carSigningWebUrl(String contractNo, String userId) {
        RequestParams params = create(UrlUtil.carSigningWebUrl);
        add(params, "contractNo", contractNo);
        add(params, "userId", userId);
        return params;
    }

    //---------------------------------------------------------------------------------------------
    //--公共接口
    //---------------------------------------------------------------------------------------------

    public static RequestParams upgrade() {
        return create(UrlUtil.upgrade);
    }

    public static RequestParams uploadFile(File file) {
        // Built on createMultipart, so the file travels as a form part next to the token field.
        RequestParams params = createMultipart(UrlUtil.uploadFile);
        add(params, "file", file);
        return params;
    }

    /**
     * 身份证识别，side 为 "front" 或 "back"
     */
    public static RequestParams IdCardInfo(File file, String side) {
        RequestParams params = createMultipart(UrlUtil.IdCardInfo);
        add(params, "side", side);
        // A null file leaves the file part out, while side is still sent.
        add(params, "file", file);
        return params;
    }

    /**
     * Same multipart setup as uploadFile, with the file as its only field.
     */
    public static RequestParams BankCardInfo(File file) {
        RequestParams params = createMultipart(UrlUtil.BankCardInfo);
        add(params, "file", file);
        return params;
    }

    public static RequestParams getHall() {
        return create(UrlUtil.getHall);
    }

    public static RequestParams businessAreaList() {
        return create(UrlUtil.business_area);
    }

    public static RequestParams getBsStaticDatas(String code_type) {
        RequestParams params = create(UrlUtil.getBsStaticDatas);
        add(params, "code_type", code_type);
        return params;
    }

    public static RequestParams che300_brand() {
        return create(UrlUtil.che300_brand);
    }

    public static RequestParams che300_series(String brand_id) {
        RequestParams params = create(UrlUtil.che300_series);
        add(params, "brand_id", brand_id);
        return params;
    }

    public static RequestParams che300_model(String series_id) {
        RequestParams params = create(UrlUtil.che300_model);
        add(params, "series_id", series_id);
        return params;
    }

    public static RequestParams share(ShareType type, String id) {
        RequestParams params = create(UrlUtil.share);
        // The enum is checked before its type field is read, so a null ShareType omits the key
        // instead of throwing.
        add(params, "type", type == null ? null : type.type);
        add(params, "id", id);
        return params;
    }

    //---------------------------------------------------------------------------------------------
    //--车源、竞拍、订阅
    //---------------------------------------------------------------------------------------------

    /**
     * 车源列表；countOnly 为 true 时只取数量
     */
    public static RequestParams carsShowCarsList(FilterManager manager, boolean countOnly) {
        RequestParams params = addFilter(create(UrlUtil.carsShowCarsList), manager);
        // countOnly is sent as "true" or "false" after the filter fields; the three overloads
        // differ only in which addFilter they call.
        add(params, "countOnly", countOnly);
        return params;
    }

    public static RequestParams carsShowCarsList(HomeFilterManager manager, boolean countOnly) {
        RequestParams params = addFilter(create(UrlUtil.carsShowCarsList), manager);
        add(params, "countOnly", countOnly);
        return params;
    }

    public static RequestParams carsShowCarsList(NewFilterManager manager, boolean countOnly) {
        RequestParams params = addFilter(create(UrlUtil.carsShowCarsList), manager);
        add(params, "countOnly", countOnly);
        return params;
    }

    public static RequestParams carsShowCustomCarsSummary() {
        return create(UrlUtil.carsShowCustomCarsSummary);
    }

    public static RequestParams auctionList(FilterManager manager) {
        // Same FilterManager fields as the car list, without countOnly.
        return addFilter(create(UrlUtil.auctionList), manager);
    }

    public static RequestParams confirmBidPrice(String id) {
        // confirmBidPrice and cancelBidPrice send the same single id field to different URLs.
        RequestParams params = create(UrlUtil.confirmBidPrice);
        add(params, "id", id);
        return params;
    }

    public static RequestParams cancelBidPrice(String id) {
        RequestParams params = create(UrlUtil.cancelBidPrice);
        add(params, "id", id);
        return params;
    }

    /**
     * 保存订阅筛选条件
     */
    public static RequestParams addFilterItems(HomeFilterManager manager) {
        // Saving a subscription sends the same filter fields as the car list built from the same
        // manager, without countOnly.
        return addFilter(create(UrlUtil.addFilterItems), manager);
    }

    public static RequestParams addFilterItems(NewFilterManager manager) {
        return addFilter(create(UrlUtil.addFilterItems), manager);
    }

    public static RequestParams addCustomCar(FilterManager manager) {
        // Uses the FilterManager field set, which has brandName, seriesName and the rest instead
        // of the brands and carnums arrays.
        return addFilter(create(UrlUtil.add_custom_car), manager);
    }

    /**
     * 订阅列表（取第一个订阅的 id）
     */
    public static RequestParams getSubscriptionID(String cartype) {
        // Same URL as customCarList, but without totalSize.
        RequestParams params = create(UrlUtil.custom_car_list);
        add(params, "cartype", cartype);
        return params;
    }

    public static RequestParams customCarList(int totalSize, String cartype) {
        RequestParams params = create(UrlUtil.custom_car_list);
        // totalSize is an int, so it is always sent, 0 included.
        add(params, "totalSize", totalSize);
        add(params, "cartype", cartype);
        return params;
    }

    /**
     * 订阅的筛选条件
     */
    public static RequestParams getSubscriptionFilterItems(String id, String cartype) {
        // Builds exactly the same request as customCarDetail below.
        RequestParams params = create(UrlUtil.custom_car_detail);
        add(params, "id", id);
        add(params, "cartype", cartype);
        return params;
    }

    public static RequestParams customCarDetail(String id, String cartype) {
        RequestParams params = create(UrlUtil.custom_car_detail);
        add(params, "id", id);
        add(params, "cartype", cartype);
        return params;
    }

    public static RequestParams deleteCustomCar(String id, String cartype) {
        RequestParams params = create(UrlUtil.del_custom_car);
        add(params, "id", id);
        add(params, "cartype", cartype);
        return params;
    }

    public static RequestParams getMakeList() {
        return create(UrlUtil.getMakeList);
    }

    public static RequestParams getMakeDataList() {
        return create(UrlUtil.getMakeDataList);
    }

    public static RequestParams getModelList(String makeId) {
        RequestParams params = create(UrlUtil.getModelList);
        add(params, "makeId", makeId);
        return params;
    }

    public static RequestParams getStyleList(String modelId) {
        RequestParams params = create(UrlUtil.getStyleList);
        add(params, "modelId", modelId);
        return params;
    }

    /**
     * license 为空时取省份分组
     */
    public static RequestParams getLicensePlateList(String license) {
        RequestParams params = create(UrlUtil.getLicensePlateList);
        // Only null omits the key; an empty string is still sent as a license field with no value.
        add(params, "license", license);
        return params;
    }

    //---------------------------------------------------------------------------------------------
    //--交易中心
    //---------------------------------------------------------------------------------------------

    public static RequestParams tradeCenterSummary() {
        return create(UrlUtil.tradeCenterSummary);
    }

    public static RequestParams tradeList(int page, String status, String startDate, String endDate) {
        RequestParams params = create(UrlUtil.tradeList);
        // page is always sent, while status and the two dates are each omitted when null.
        add(params, "page", page);
        add(params, "status", status);
        add(params, "startDate", startDate);
        add(params, "endDate", endDate);
        return params;
    }

    public static RequestParams tradeCenterItem(String id) {
        RequestParams params = create(UrlUtil.tradeCenterItem);
        add(params, "id", id);
        return params;
    }

    /**
     * type: "10" 应付款明细，"20" 结算明细
     */
    public static RequestParams carCostDetail(String id, String type) {
        RequestParams params = create(UrlUtil.carCostDetail);
        add(params, "id", id);
        // type is sent as given; nothing here limits it to the two listed values.
        add(params, "type", type);
        return params;
    }

    public static RequestParams confirmSettlement(String id) {
        RequestParams params = create(UrlUtil.confirmSettlement);
        add(params, "id", id);
        return params;
    }

    public static RequestParams bidHistoryList(int page, String startDate, String endDate, FilterManager manager) {
        RequestParams params = create(UrlUtil.bidHistoryList);
        add(params, "page", page);
        add(params, "startDate", startDate);
        add(params, "endDate", endDate);
        // The filter keys are appended after page and the dates; none of them overlap, so no key
        // is sent twice.
        return addFilter(params, manager);
    }

    public static RequestParams TransferCarTicketDetail(String id) {
        RequestParams params = create(UrlUtil.TransferCarTicketDetail);
        add(params, "id", id);
        return params;
    }

    /**
     * 过户凭证提交：photoMap 按序号发送为 [{"name","url"}]
     */
    public static RequestParams TransferCarTicketAdd(String id, String remark, HashMap<Integer, PZPicArrayModel> photoMap) {
        RequestParams params = create(UrlUtil.TransferCarTicketAdd);
        add(params, "id", id);
        add(params, "remark", remark);
        // A null or empty map sends no photoMap key at all.
        if (photoMap != null && !photoMap.isEmpty()) {
            List<Map<String, String>> photos = new ArrayList<>();
            // Copying into a TreeMap sorts by the Integer index: keys 3, 1, 2 are sent in order 1,
            // 2, 3, whatever order the HashMap holds them in.
            for (PZPicArrayModel model : new TreeMap<>(photoMap).values()) {
                // Null entries are skipped, so the array can be shorter than the map.
                if (model == null) {
                    continue;
                }
                Map<String, String> photo = new LinkedHashMap<>();
                // A missing name or url is sent as an empty string so each object always has both
                // keys; LinkedHashMap keeps name before url.
                photo.put("name", model.getName() == null ? "" : model.getName());
                photo.put("url", model.getUrl() == null ? "" : model.getUrl());
                photos.add(photo);
            }
            // Added directly rather than through add, whose collection branch would turn each map
            // into String.valueOf text such as {name=..., url=...}.
            params.addBodyParameter("photoMap", photos);
        }
        return params;
    }

    /**
     * 旧版过户凭证提交：五张照片的地址
     */
    public static RequestParams TransferCarTicketAdd(String id, String productionCertificateOneTwo,
                                                     String productionCertificateThreeFour, String invoiceAddress,
                                                     String drivingLicense, String temporaryLicensePlate, String remark) {
        // Same URL as the photoMap overload, but with five flat address fields, each omitted when
        // null.
        RequestParams params = create(UrlUtil.TransferCarTicketAdd);
        add(params, "id", id);
        add(params, "productionCertificateOneTwo", productionCertificateOneTwo);
        add(params, "productionCertificateThreeFour", productionCertificateThreeFour);
        add(params, "invoiceAddress", invoiceAddress);
        add(params, "drivingLicense", drivingLicense);
        add(params, "temporaryLicensePlate", temporaryLicensePlate);
        add(params, "remark", remark);
        return params;
    }

    public static RequestParams addTransferTicket(String id, String comments, List<String> list) {
        RequestParams params = create(UrlUtil.addTransferTicket);
        add(params, "id", id);
        add(params, "comments", comments);
        // Each list item goes as a string element; a null list omits the key.
        add(params, "list", list);
        return params;
    }

    public static RequestParams transferCarTicketList(String id) {
        RequestParams params = create(UrlUtil.transferCarTicketList);
        add(params, "id", id);
        return params;
    }

    public static RequestParams transferCertList(int page) {
        RequestParams params = create(UrlUtil.transferCertList);
        add(params, "page", page);
        return params;
    }

    public static RequestParams transferCertDetail(String id) {
        RequestParams params = create(UrlUtil.transferCertDetail);
        add(params, "id", id);
        return params;
    }

    public static RequestParams addTransferMoneyTicket(String account, String number, String picUrl) {
        RequestParams params = create(UrlUtil.addTransferMoneyTicket);
        add(params, "account", account);
        add(params, "number", number);
        add(params, "picUrl", picUrl);
        return params;
    }

    public static RequestParams getReCheckInfoByAskPriceNo(String id) {
        RequestParams params = create(UrlUtil.getReCheckInfoByAskPriceNo);
        add(params, "id", id);
        return params;
    }

    public static RequestParams getReCheckInfoByAskPriceNoNew(String id) {
        // Sends the same id field as the method above, to a different URL.
        RequestParams params = create(UrlUtil.getReCheckInfoByAskPriceNoNew);
        add(params, "id", id);
        return params;
    }

    //---------------------------------------------------------------------------------------------
    //--违约处理、支付
    //---------------------------------------------------------------------------------------------

    public static RequestParams defaultProcessingViolateExpireRemind() {
        return create(UrlUtil.defaultProcessingViolateExpireRemind);
    }

    /**
     * 违约列表：返回带参数（URL 编码）的网址，调用方以网址发起请求。
     * type 为列表类别：10 待处理，20 待付款，30 已处理（与各列表点击时 setType 的值相同）
     */
    public static String defaultProcessingList(int page, String type, String startDate, String endDate) {
        // Unlike the other builders, this uses no base parameters: the URL carries only page, the
        // three filters and the token.
        StringBuilder url = new StringBuilder(UrlUtil.defaultProcessingList);
        // page follows a literal ?, so the base URL must not already contain a query string.
        url.append("?page=").append(page);
        // encode turns null into an empty value, so type, startDate and endDate are always
        // present: a null type gives &type= with nothing after it, unlike add, which drops nulls.
        url.append("&type=").append(encode(type));
        url.append("&startDate=").append(encode(startDate));
        url.append("&endDate=").append(encode(endDate));
        // The token is encoded too, and appended only when logged in.
        String token = getToken();
        if (token != null) {
            url.append("&token=").append(encode(token));
        }
        return url.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Encodes for a query value: a space becomes + and a comma becomes %2C.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so this raw-value fallback does not run in
            // practice.
            return value;
        }
    }

    public static RequestParams defaultProcessingDetail(String id) {
        RequestParams params = create(UrlUtil.defaultProcessingDetail);
        add(params, "id", id);
        return params;
    }

    public static RequestParams defaultProcessingConfirm(String id, int state) {
        RequestParams params = create(UrlUtil.defaultProcessingConfirm);
        add(params, "id", id);
        // state is an int and is always sent, 0 included.
        add(params, "state", state);
        return params;
    }

    public static RequestParams defaultProcessingNoConfirm(String id, String reason) {
        RequestParams params = create(UrlUtil.defaultProcessingNoConfirm);
        add(params, "id", id);
        add(params, "reason", reason);
        return params;
    }

    /**
     * 违约支付，payType: wxpay、alipay、kxmoney、alismpay、wxsmpay
     */
    public static RequestParams defaultProcessingOrderDetail(String id, String payType) {
        RequestParams params = create(UrlUtil.defaultProcessingOrderDetail);
        add(params, "id", id);
        // payType is sent as given; nothing here restricts it to the listed values.
        add(params, "payType", payType);
        return params;
    }

    /**
     * 批量违约支付，ids 以逗号分隔
     */
    public static RequestParams defaultProcessingBatchViolatePay(String ids, String payType) {
        RequestParams params = create(UrlUtil.defaultProcessingBatchViolatePay);
        // ids stays one comma-joined string such as "12,15"; a list here would take add's
        // collection branch and become an array instead.
        add(params, "ids", ids);
        add(params, "payType", payType);
        return params;
    }

    public static RequestParams getKxAccountBalance() {
        return create(UrlUtil.getKxAccountBalance);
    }

    public static RequestParams getViolatPayOrderStatus(String out_trade_no) {
        RequestParams params = create(UrlUtil.getViolatPayOrderStatus);
        add(params, "out_trade_no", out_trade_no);
        return params;
    }

    public static RequestParams payOrderInfo(String orderId) {
        RequestParams params = create(UrlUtil.payOrderInfo);
        add(params, "orderId", orderId);
        return params;
    }

    public static RequestParams orderInfo(String orderId) {
        // Same request as payOrderInfo: same URL and the same orderId field.
        return payOrderInfo(orderId);
    }

    public static RequestParams kxPay(String ordercode) {
        RequestParams params = create(UrlUtil.kxPay);
        // This key is lower-case ordercode, unlike orderId above.
        add(params, "ordercode", ordercode);
        return params;
    }

    //---------------------------------------------------------------------------------------------
    //--认证签约
    //---------------------------------------------------------------------------------------------

    public static RequestParams AuthenticationStatus() {
        return create(UrlUtil.AuthenticationStatus);
    }

    public static RequestParams AuthenticationDetail() {
        return create(UrlUtil.AuthenticationDetail);
    }

    public static RequestParams AuthenticationSummary() {
        return create(UrlUtil.AuthenticationSummary);
    }

    /**
     * 认证提交：type 0 个人 / 1 企业；地址为 [省编码, 市编码, "省,市,详细地址", 详细地址]
     */
    public static RequestParams AuthenticationSubmit(int type, String name, String idNumber,
                                                     List<String> officeAddress, List<String> registerAddress,
                                                     String idFrontUrl, String idBackUrl, String idHandUrl,
                                                     String smsCode, String companyName, String companyIDNumber,
                                                     int isLegalPerson, String companyIDPicUrl,
                                                     String authorizationPicUrl) {
        RequestParams params = create(UrlUtil.AuthenticationSubmit);
        // type and isLegalPerson are ints and always sent; string fields are dropped when null, so
        // a personal submission can pass null for every company field.
        add(params, "type", type);
        add(params, "name", name);
        add(params, "idNumber", idNumber);
        // Each address list is sent as strings in the caller's order, so the caller must build the
        // four elements in the order the note above gives.
        add(params, "officeAddress", officeAddress);
        add(params, "registerAddress", registerAddress);
        add(params, "idFrontUrl", idFrontUrl);
        add(params, "idBackUrl", idBackUrl);
        add(params, "idHandUrl", idHandUrl);
        add(params, "smsCode", smsCode);
        add(params, "companyName", companyName);
        add(params, "companyIDNumber", companyIDNumber);
        add(params, "isLegalPerson", isLegalPerson);
        add(params, "companyIDPicUrl", companyIDPicUrl);
        add(params, "authorizationPicUrl", authorizationPicUrl);
        return params;
    }

    public static RequestParams submitBankInfo(String accountName, String account, String bankName,
                                               String bankType, String bankAuthPicUrl) {
        RequestParams params = create(UrlUtil.SUBMIT_BANK_INFO);
        add(params, "accountName", accountName);
        add(params, "account", account);
        add(params, "bankName", bankName);
        add(params, "bankType", bankType);
        add(params, "bankAuthPicUrl", bankAuthPicUrl);
        return params;
    }

    public static RequestParams selectShbankInfoList() {
        return create(UrlUtil.selectShbankInfoList);
    }

    //---------------------------------------------------------------------------------------------
    //--钱包、消息、设置、费用
    //---------------------------------------------------------------------------------------------

    public static RequestParams wallet_list(String month, String plateNum, String type, int page) {
        RequestParams params = create(UrlUtil.wallet_list);
        add(params, "month", month);
        add(params, "plateNum", plateNum);
        add(params, "type", type);
        // page is always sent; month, plateNum and type are each left out when null.
        add(params, "page", page);
        return params;
    }

    public static RequestParams wallet_month_list(int page) {
        RequestParams params = create(UrlUtil.wallet_month_list);
        add(params, "page", page);
        return params;
    }

    public static RequestParams myMore() {
        return create(UrlUtil.myMore);
    }

    /**
     * 投诉中心: 投诉或建议内容
     */
    public static RequestParams feedbackAdd(String content) {
        RequestParams params = create(UrlUtil.feedbackAdd);
        // A null content omits the key, but empty text is still sent, so any length check belongs
        // to the caller.
        add(params, "content", content);
        return params;
    }

    public static RequestParams disclaimer() {
        return create(UrlUtil.disclaimer);
    }

    public static RequestParams msgList(int pageSize, int page) {
        RequestParams params = create(UrlUtil.msgList);
        // pageSize and page are both ints, so both are always sent.
        add(params, "pageSize", pageSize);
        add(params, "page", page);
        return params;
    }

    public static RequestParams messageDetail(String id) {
        RequestParams params = create(UrlUtil.messageDetail);
        add(params, "id", id);
        return params;
    }

    public static RequestParams commercialCost(String cityId) {
        // commercialCost and tradeCost send the same cityId field to different URLs.
        RequestParams params = create(UrlUtil.commercialCost);
        add(params, "cityId", cityId);
        return params;
    }

    public static RequestParams tradeCost(String cityId) {
        RequestParams params = create(UrlUtil.tradeCost);
        add(params, "cityId", cityId);
        return params;
    }

    public static RequestParams commercialCityList() {
        return create(UrlUtil.commercialCityList);
    }

    public static RequestParams tradeCityList() {
        return create(UrlUtil.tradeCityList);
    }

    //---------------------------------------------------------------------------------------------
    //--证书办理
    //---------------------------------------------------------------------------------------------

    public static RequestParams certificateManager() {
        return create(UrlUtil.certificate_manager);
    }

    public static RequestParams certIntentList(int page, int type) {
        // certIntentList and certApplyList send the same int page and type fields to different
        // URLs.
        RequestParams params = create(UrlUtil.certIntentList);
        add(params, "page", page);
        add(params, "type", type);
        return params;
    }

    public static RequestParams certApplyList(int page, int type) {
        RequestParams params = create(UrlUtil.certApplyList);
        add(params, "page", page);
        add(params, "type", type);
        return params;
    }

    public static RequestParams certIntentDetail(String id) {
        RequestParams params = create(UrlUtil.certIntentDetail);
        add(params, "id", id);
        return params;
    }

    public static RequestParams addCertIntent(String id, int type, String comments) {
        // type is always sent; id and comments are omitted when null.
        RequestParams params = create(UrlUtil.addCertIntent);
        add(params, "id", id);
        add(params, "type", type);
        add(params, "comments", comments);
        return params;
    }

    /**
     * 办证申请：type 20 自理 / 10 代办；certTypeSet 可为 null
     */
    public static RequestParams addCertApply(int type, String id, String finishTime, Set<Integer> certTypeSet,
                                             int otherRequest, String comments) {
        RequestParams params = create(UrlUtil.addCertApply);
        add(params, "type", type);
        add(params, "id", id);
        add(params, "finishTime", finishTime);
        // A null set omits the key; otherwise each Integer becomes a string in the set's iteration
        // order, e.g. a sorted set {1, 4} gives ["1", "4"].
        add(params, "certTypeSet", certTypeSet);
        // otherRequest is an int and is always sent.
        add(params, "otherRequest", otherRequest);
        add(params, "comments", comments);
        return params;
    }

    public static RequestParams certApplyDetail(String id) {
        RequestParams params = create(UrlUtil.certApplyDetail);
        add(params, "id", id);
        return params;
    }

    public static RequestParams certApplyProcedure(String id) {
        // Sends the same id field as certApplyDetail, to a different URL.
        RequestParams params = create(UrlUtil.certApplyProcedure);
        add(params, "id", id);
        return params;
    }
}
