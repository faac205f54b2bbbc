/*
 * Holds the request addresses of the server endpoints as string constants, grouped by feature.
 * Nearly all are built by appending a fixed path to Config.getServiceHost(). The socket.io address
 * is a literal independent of that host, and gainChip rewrites the host's scheme to http. The path
 * text, not the field name, decides which endpoint a constant reaches.
 */
package com.solvero.kx.jingjiabao.AppCommon;

public class UrlUtil {
    /**
     * socketio业务模块地址
     */
    public static final String socketIOUrl = "https://api.service.example:8090";

    /**
     * 系统时间
     */
    public static final String systemTime = Config.getServiceHost() + "System/getSystemTime";

    /**
     * 获取筹码，使用http协议
     */
    public static final String gainChip = Config.getServiceHost()
            .replaceFirst("https://", "http://") + "Common/GetConfigUpdate";

    //---------------------------------------------------------------------------------------------
    //各模块请求url列表
    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------
    //--账户模块
    //---------------------------------------------------------------------------------------------
    public static final String login = Config.getServiceHost() + "Account/Login";
    /**
     * Auto login uses the Account/LoginAuto path, which is a different endpoint from the password
     * login just above.
     */
    public static final String fastLogin = Config.getServiceHost() + "Account/LoginAuto";
    public static final String register = Config.getServiceHost() + "Account/Register";
    public static final String logout = Config.getServiceHost() + "Account/Logout";
    /**
     * The endpoint reached is Account/FindPwd, whatever the field is named.
     */
    public static final String resetPassword = Config.getServiceHost() + "Account/FindPwd";
    /**
     * This constant is listed with the account paths but targets the PersonalInfo controller, like
     * the later personal-info and wallet constants.
     */
    public static final String myBusinessInfo = Config.getServiceHost() + "PersonalInfo/MyInfo";
    /**
     * uploadFile, upgrade and registerCityList go to the shared Common controller rather than
     * Account, even though they are listed here.
     */
    public static final String uploadFile = Config.getServiceHost() + "Common/UploadFile";
    public static final String requestSmsCode = Config.getServiceHost() + "Account/GetMsgCode";
    public static final String upgrade = Config.getServiceHost() + "Common/CheckUpdate";
    public static final String registerCityList = Config.getServiceHost() + "Common/BusinessCity";
    /**
     * Reaches System/getKey, on the same controller as systemTime. It is a separate path from
     * gainChip's Common/GetConfigUpdate and from upgrade's Common/CheckUpdate.
     */
    public static final String getConfig = Config.getServiceHost() + "System/getKey";

    //---------------------------------------------------------------------------------------------
    //--车商工具模块
    //---------------------------------------------------------------------------------------------
    public static final String che300_brand = Config.getServiceHost() + "Tools/getBrandList";
    /**
     * The three che300 lookups are sibling paths under Tools that differ only in the list name.
     */
    public static final String che300_series = Config.getServiceHost() + "Tools/getSeriesList";
    public static final String che300_model = Config.getServiceHost() + "Tools/getModelList";

    //分享文字
    public static final String share = Config.getServiceHost() + "Tools/share";

    //---------------------------------------------------------------------------------------------
    //--个人信息模块
    //---------------------------------------------------------------------------------------------
    public static final String custom_car_list = Config.getServiceHost() + "PersonalInfo/CustomCarFilters/List";
    /**
     * The custom-car-filter constants share the PersonalInfo/CustomCarFilters prefix and differ
     * only in the final List, Item, Add or Delete segment. addFilterItems later targets Add_v201,
     * which is a distinct endpoint.
     */
    public static final String custom_car_detail = Config.getServiceHost() + "PersonalInfo/CustomCarFilters/Item";
    public static final String add_custom_car = Config.getServiceHost() + "PersonalInfo/CustomCarFilters/Add";
    public static final String del_custom_car = Config.getServiceHost() + "PersonalInfo/CustomCarFilters/Delete";

    //---------------------------------------------------------------------------------------------
    //--证书列表
    //---------------------------------------------------------------------------------------------
    public static final String transferCertList = Config.getServiceHost() + "TradeCenter/TransferMoneyTicket/List";
    /**
     * Under this heading, transferCertList points at TransferMoneyTicket, while this constant and
     * the next point at TransferCarTicket.
     */
    public static final String TransferCarTicketDetail = Config.getServiceHost() + "TradeCenter/TransferCarTicket/Item";
    /**
     * This is the same string as addTransferTicket further down, so both constants reach the
     * identical endpoint.
     */
    public static final String TransferCarTicketAdd = Config.getServiceHost() + "TradeCenter/TransferCarTicket/Add";


    //---------------------------------------------------------------------------------------------
    //--违章交易
    //---------------------------------------------------------------------------------------------
    public static final String defaultProcessingList = Config.getServiceHost() + "TradeCenter/ViolateList";
    /**
     * All violation constants live under TradeCenter and their paths begin with Violate.
     */
    public static final String defaultProcessingDetail = Config.getServiceHost() + "TradeCenter/ViolateDetails";
    public static final String defaultProcessingConfirm = Config.getServiceHost() + "TradeCenter/ViolateConfirm";
    public static final String defaultProcessingNoConfirm = Config.getServiceHost() + "TradeCenter/ViolateNoConfirm";
    /**
     * Although the field is named as an order detail, the path requested is
     * TradeCenter/ViolatePay.
     */
    public static final String defaultProcessingOrderDetail = Config.getServiceHost() + "TradeCenter/ViolatePay";

    /**
     * BatchViolatePay pairs with the single ViolatePay above. The balance and pay-status lookups
     * that follow also sit under TradeCenter.
     */
    public static final String defaultProcessingBatchViolatePay = Config.getServiceHost() + "TradeCenter/BatchViolatePay";
    public static final String getKxAccountBalance = Config.getServiceHost() + "TradeCenter/getKxAccountBalance";
    public static final String getViolatPayOrderStatus = Config.getServiceHost() + "TradeCenter/ViolatPayOrderStatus";
    public static final String defaultProcessingViolateExpireRemind = Config.getServiceHost() + "TradeCenter/ViolateExpireRemind";

    //---------------------------------------------------------------------------------------------
    //--进入交易前身份验证接口
    //---------------------------------------------------------------------------------------------
    public static final String AuthenticationSubmit = Config.getServiceHost() + "PersonalInfo/Authentication/Submit";
    /**
     * The pre-trade identity steps use three controllers. Submit, status, detail, summary and bank
     * binding go to PersonalInfo. The code sender and signing page go to Account. The ID-card and
     * bank-card lookups go to Common.
     */
    public static final String identity3VcodeSender = Config.getServiceHost() + "Account/identity3VcodeSender";
    public static final String IdCardInfo = Config.getServiceHost() + "Common/IdCardInfo";
    public static final String BankCardInfo = Config.getServiceHost() + "Common/BankCardInfo";
    public static final String selectShbankInfoList = Config.getServiceHost() + "PersonalInfo/selectShbankInfoList";
    /**
     * AuthenticationSignWeb and carSigningWebUrl both point at Account paths starting with zq, but
     * they are different endpoints: zqSignProtocol here and zqH5SignAuto later.
     */
    public static final String AuthenticationSignWeb = Config.getServiceHost() + "Account/zqSignProtocol";
    public static final String AuthenticationStatus = Config.getServiceHost() + "PersonalInfo/Authentication/Status";

    public static final String AuthenticationDetail = Config.getServiceHost() + "PersonalInfo/Authentication/Detail";
    public static final String AuthenticationSummary = Config.getServiceHost() + "PersonalInfo/Authentication/Summary";
    /**
     * Bank binding shares the PersonalInfo/Authentication prefix with the identity steps above.
     */
    public static final String SUBMIT_BANK_INFO = Config.getServiceHost() + "PersonalInfo/Authentication/BindBank";

    //---------------------------------------------------------------------------------------------
    //--竞价历史
    //---------------------------------------------------------------------------------------------
    public static final String bidHistoryList = Config.getServiceHost() + "TradeCenter/TenderedLogList_v210";

    //---------------------------------------------------------------------------------------------
    //--所有券
    //---------------------------------------------------------------------------------------------
    public static final String transferCertDetail = Config.getServiceHost() + "TradeCenter/TransferMoneyTicket/Item";

    //---------------------------------------------------------------------------------------------
    //--钱包
    //---------------------------------------------------------------------------------------------
    public static final String wallet_list = Config.getServiceHost() + "PersonalInfo/Wallet/MyWallet";
    /**
     * Both wallet constants sit under PersonalInfo/Wallet; MonthsList is a separate endpoint from
     * MyWallet.
     */
    public static final String wallet_month_list = Config.getServiceHost() + "PersonalInfo/Wallet/MonthsList";


    //---------------------------------------------------------------------------------------------
    //--交易中心
    //---------------------------------------------------------------------------------------------
    public static final String tradeCenterSummary = Config.getServiceHost() + "TradeCenter/Summary";
    /**
     * tradeList requests TradeCenter/List, while tradeCenterItem in the message group requests
     * TradeCenter/Item.
     */
    public static final String tradeList = Config.getServiceHost() + "TradeCenter/List";

    //---------------------------------------------------------------------------------------------
    //--车秀
    //---------------------------------------------------------------------------------------------
    public static final String carsShowCarsList = Config.getServiceHost() + "CarsShow/CarsList_v204";
    /**
     * Version suffixes such as _v204, _v210 and _v201 are literal parts of the path, so switching
     * to another version of an endpoint means editing the string itself.
     */
    public static final String carsShowCustomCarsSummary = Config.getServiceHost() + "CarsShow/CustomCars/Summary";


    //---------------------------------------------------------------------------------------------
    //--流转证
    //---------------------------------------------------------------------------------------------
    public static final String addTransferMoneyTicket = Config.getServiceHost() + "TradeCenter/TransferMoneyTicket/Add";

    //---------------------------------------------------------------------------------------------
    //--介绍证
    //---------------------------------------------------------------------------------------------
    public static final String addTransferTicket = Config.getServiceHost() + "TradeCenter/TransferCarTicket/Add";


    //---------------------------------------------------------------------------------------------
    //--公共接口
    //---------------------------------------------------------------------------------------------
    public static final String business_area = Config.getServiceHost() + "Common/BusinessArea";
    /**
     * user_area is listed with the shared endpoints but calls Account/getUserList.
     */
    public static final String user_area = Config.getServiceHost() + "Account/getUserList";


    //---------------------------------------------------------------------------------------------
    //--消息中心
    //---------------------------------------------------------------------------------------------
    public static final String messageDetail = Config.getServiceHost() + "Message/MsgItem";
    /**
     * This group spans several controllers. Only messageDetail goes to Message; feedback, trade
     * items, car tickets and payment info go to PersonalInfo, TradeCenter and Pay.
     */
    public static final String feedbackAdd = Config.getServiceHost() + "PersonalInfo/Feedback/Add";
    public static final String tradeCenterItem = Config.getServiceHost() + "TradeCenter/Item";
    public static final String transferCarTicketList = Config.getServiceHost() + "TradeCenter/TransferCarTicket/List";
    /**
     * payOrderInfo and kxPay below share the Pay controller.
     */
    public static final String payOrderInfo = Config.getServiceHost() + "Pay/OrderInfo";

    //---------------------------------------------------------------------------------------------
    //--微信支付宝支付
    //---------------------------------------------------------------------------------------------
    public static final String kxPay = Config.getServiceHost() + "Pay/KXPay";


    //---------------------------------------------------------------------------------------------
    //--结算车
    //---------------------------------------------------------------------------------------------
    public static final String confirmSettlement = Config.getServiceHost() + "TradeCenter/ConfirmSettlement";

    //---------------------------------------------------------------------------------------------
    //--竞拍霸王车
    //---------------------------------------------------------------------------------------------
    public static final String cancelBidPrice = Config.getServiceHost() + "AuctionCenter/CancelBiddendPrice";
    /**
     * Confirming and cancelling a bid are sibling AuctionCenter paths, next to auctionList's
     * List_v204.
     */
    public static final String confirmBidPrice = Config.getServiceHost() + "AuctionCenter/ConfirmBiddendPrice";

    //---------------------------------------------------------------------------------------------
    //--意向合同
    //---------------------------------------------------------------------------------------------
    public static final String carCostDetail = Config.getServiceHost() + "TradeCenter/CarCost/Detail";

    //---------------------------------------------------------------------------------------------
    //--车辆协议
    //---------------------------------------------------------------------------------------------
    public static final String carSigningWebUrl = Config.getServiceHost() + "Account/zqH5SignAuto";

    //---------------------------------------------------------------------------------------------
    //--竞拍中心
    //---------------------------------------------------------------------------------------------
    public static final String auctionList = Config.getServiceHost() + "AuctionCenter/List_v204";

    //---------------------------------------------------------------------------------------------
    //--免责声明
    //---------------------------------------------------------------------------------------------
    public static final String disclaimer = Config.getServiceHost() + "Message/NoticeMsg";
    public static final String msgList = Config.getServiceHost() + "Message/MsgList";

    //---------------------------------------------------------------------------------------------
    //--证书办理
    //---------------------------------------------------------------------------------------------
    public static final String certificate_manager = Config.getServiceHost() + "CarFiles/Unhandled";
    /**
     * The certificate-handling paths sit under CarFiles, except myMore, which reads
     * PersonalInfo/Files/List. certificate_manager requests CarFiles/Unhandled.
     */
    public static final String certIntentList = Config.getServiceHost() + "CarFiles/Intention/List";
    public static final String certApplyList = Config.getServiceHost() + "CarFiles/Application/List";

    /**
     * Intention and application each have List, Summary and Add paths, and the detail constants
     * map to the Summary path.
     */
    public static final String certIntentDetail = Config.getServiceHost() + "CarFiles/Intention/Summary";
    public static final String addCertIntent = Config.getServiceHost() + "CarFiles/Intention/Add";

    public static final String addCertApply = Config.getServiceHost() + "CarFiles/Application/Add";
    public static final String certApplyDetail = Config.getServiceHost() + "CarFiles/Application/Summary";

    /**
     * CarFiles/FilesSummary is a separate endpoint from the per-application Application/Summary
     * above.
     */
    public static final String certApplyProcedure = Config.getServiceHost() + "CarFiles/FilesSummary";
    public static final String myMore = Config.getServiceHost() + "PersonalInfo/Files/List";

    //---------------------------------------------------------------------------------------------
    //--获取境内交易费，境外服务费
    //---------------------------------------------------------------------------------------------
    public static final String commercialCost = Config.getServiceHost() + "PersonalInfo/Vendee/CommercialCost";
    /**
     * The two fee constants and the two city-list constants below are pairs under
     * PersonalInfo/Vendee, one Commercial and one Trade in each pair.
     */
    public static final String tradeCost = Config.getServiceHost() + "PersonalInfo/Vendee/TradeCost";

    //---------------------------------------------------------------------------------------------
    //-- 获取境内服务开通城市，境外开通城市
    //---------------------------------------------------------------------------------------------
    public static final String commercialCityList = Config.getServiceHost() + "PersonalInfo/Vendee/CommercialCities";
    public static final String tradeCityList = Config.getServiceHost() + "PersonalInfo/Vendee/TradeCities";

    //---------------------------------------------------------------------------------------------
    //--重检模块新增车型库使用
    //---------------------------------------------------------------------------------------------
    public static final String getMakeList = Config.getServiceHost() + "cus/MakeList";
    /**
     * The vehicle-library lookups share the lower-case cus controller segment, used exactly as
     * written, and differ only in the list name.
     */
    public static final String getModelList = Config.getServiceHost() + "cus/ModelList";
    public static final String getStyleList = Config.getServiceHost() + "cus/StyleList";
    public static final String getMakeDataList = Config.getServiceHost() + "cus/MakeDataList";
    public static final String getLicensePlateList = Config.getServiceHost() + "cus/LicensePlateList";
    //----------------------------------------------------------------------------------------------
    //--获取展厅列表
    //----------------------------------------------------------------------------------------------
    public static final String getHall = Config.getServiceHost() + "Common/getHall";

    //---------------------------------------------------------------------------------------------
    //--车型库增加新的车型库可保存原车型库
    //---------------------------------------------------------------------------------------------
    public static final String addFilterItems = Config.getServiceHost() + "PersonalInfo/CustomCarFilters/Add_v201";

    //---------------------------------------------------------------------------------------------
    //--根据询价单编号获取报告编号
    //---------------------------------------------------------------------------------------------
    public static final String chaboshiByAskPriceNo = Config.getServiceHost() + "TradeCenter/chaboshiByAskPriceNo";

    //---------------------------------------------------------------------------------------------
    //--查询省市区使用
    //---------------------------------------------------------------------------------------------
    public static final String getBsStaticDatas = Config.getServiceHost() + "base/getBsStaticDatas";
    //--------------------------------------------------------------------------------------------
    //--刷脸验证
    //--------------------------------------------------------------------------------------------
    public static final String idcardFaceVerify = Config.getServiceHost() + "Account/idcardFaceVerify";
    /**
     * Both face-verification paths are under Account, alongside login and the identity code
     * sender.
     */
    public static final String getFaceAuthResult = Config.getServiceHost() + "Account/getFaceAuthResult";
    //--------------------------------------------------------------------------------------------
    //--重检详情数据
    //--------------------------------------------------------------------------------------------
    public static final String getReCheckInfoByAskPriceNo = Config.getServiceHost() + "jcb/getReCheckInfoByAskPriceNo";

    /**
     * The New variant is a separate endpoint under jcb that differs from the path above only by
     * its suffix.
     */
    public static final String getReCheckInfoByAskPriceNoNew = Config.getServiceHost() + "jcb/getReCheckInfoByAskPriceNoNew";





    //---------------------------------------------------------------------------------------------
    //--明日禁限购免登陆链接
    //---------------------------------------------------------------------------------------------
    public String getUserSig = Config.getServiceHost() + "Common/getUserSig";
}
