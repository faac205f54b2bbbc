/*
 * Holds the app's shared constant values, grouped into nested classes by how they are used:
 * Handler message codes (the distinct integers 10000 to 10006), SharedPreferences key strings,
 * activity request codes (1 and 2), and the key strings used to pass extras between screens. A
 * sender and a receiver match a key only by its string value, so both sides must read the same
 * constant. AGREE_DISCLAIMER_FORMAT holds a %s placeholder and has to be filled in, for example
 * with String.format, before it can serve as a key.
 */
package com.solvero.kx.jingjiabao.AppCommon;

/**
 * App公用静态常量类
 */
public class Constants {

    /**
     * Handler相关常量
     */
    public static class HANDLER{

        /**
         * 显示支付确认对话框
         */
        public static final int WHAT_SHOW_PAY_CONFIRM=10000;
        /**
         * 显示保证金确认对话框
         */
        public static final int WHAT_SHOW_BID_CONFIRM=10001;
        /**
         * 车辆倒计时
         */
        public static final int WHAT_CAR_COUNT_DOWN =10002;
        /**
         * 竞车大厅刷新
         */
        public static final int WHAT_TENDERS_CHANGE =10003;
        /**
         * 显示预约最新车源成功
         */
        public static final int WHAT_NEW_CAR_SHOW = 10004;
        /**
         * 显示撤销议价成功
         */
        public static final int WHAT_SHOW_CANCEL_PRICE = 10005;
        /**
         * 红点提示
         */
        public static final int WHAT_RED_POINT_MSG = 10006;
    }

    /**
     * SharedPreferences数据存储键常量
     */
    public static class PREFERENCES_KEY{
        /**
         * 存储登陆用户名
         */
        public static final String LOGINED_USERNAME = "logined_username";
        /**
         * 存储登陆进行数据加解密的密码
         */
        public static final String DES_PWD = "des_pwd";
        /**
         * 存储是否记住密码
         */
        public static final String REMEMBER_PWD = "remember_pwd";
        /**
         * 存储用户选择的模式
         */
        public static final String LOGIN_MODEL = "login_model";
        /**
         * 存储定位数据
         */
        public static final String LOCATION_DATA = "location_data";
        /**
         * 存储文章列表是否显示图片
         */
        public static final String ARTICLE_LIST_IS_PIC_LIST = "article_list_is_pic_list";
        /**
         * 存储同意免责提示的格式化键
         */
        public static final String AGREE_DISCLAIMER_FORMAT = "agree_disclaimer_%s";
        /**
         * 存储与服务器时间差.毫秒(服务器时间减去本机时间)
         */
        public static final String SERVETIME_DIFF = "servetime_diff";
        /**
         * 存储跳过的最新App
         */
        public static final String LAST_IGNORE_VERSION="last_ignore_version";
        /**
         * 存储跳过的最新App的时间
         */
        public static final String LAST_IGNORE_TIME="last_ignore_time";
        /**
         * 是否显示重签弹框
         */
        public static final String IS_RE_SIGNING_DIALOG = "yes_reSigning";
        /**
         * 重新登录是否显示重签弹框
         */
        public static final String RE_LOGIN_IS_SHOW_RE_SIGNING_DIALOG = "reLogin_isShow_reSigning_dialog";

        /**
         * 保存协议书的转让函的位置
         */
        public static final String SAVE_TRANSFER_CERT_PIC = "save_transfer_cert_pic";

        /**
         * 保存协议书的个人身份证的位置
         */
        public static final String SAVE_GR_CERT_PIC = "save_gr_cert_pic";

        /**
         * 保存协议书的企业营业执照的位置
         */
        public static final String SAVE_QY_CERT_PIC = "save_qy_cert_pic";

    }
    /**
     * 请求码常量类
     */
    public static class REQUEST_CODE{
        /**
         * 违章城市选择
         */
        public static final int BREAKS_CITY = 1;

        /**
         * 地理坐标选择
         */
        public static final int LOCATION_CITY = 2;
    }

    /**
     * 数据交换时Key常量类
     */
    public static class EXTRA {
        /**
         * 违章详情
         */
        public static final String VIOLATIONMODEL="violation_model";
        /**
         * 车源详情中拿到的汽车信息
         */
        public static final String CAR_MODEL ="car_model";
        /**
         * 定位选择的城市数据
         */
        public static final String LOCATION_CITY = "location_city";
        /**
         * 定位选择当前定位的坐标
         */
        public static final String LOCATION_COORDINATES = "coordinates";

        /**
         * Key string "breaks_city_model". It is kept apart from the REQUEST_CODE values, which are
         * ints used to match results rather than extras.
         */
        public static final String BREAKSCITYMODEL="breaks_city_model";

        /**
         * Key string "title". Any other extra put under the same string on one Intent replaces
         * this value.
         */
        public static final String TITLE = "title";

        /**
         * Key string "url".
         */
        public static final String URL = "url";

        /**
         * The key string is "time", which does not follow from the constant's name. Lookups match
         * only the string, so this key and any other extra written under "time" share one slot.
         */
        public static final String DETAIL_TITLE ="time";

        /**
         * Key string "dmid".
         */
        public static final String DMID = "dmid";
        /**
         * 车的Id
         */
        public static final String CAR_ID = "car_id";


        /**
         * 企业认证序列号
         */
        public static final String AID = "aid";

        /**
         * 用户名称
         */
        public static final String REAL_NAME = "user_name";

        /**
         * 证件号码
         */
        public static final String ID_INFO = "id_info";


        /**
         * 站内信的tab
         */
        public static final String TAB = "tab";

        /**
         * 竞车拍卖车辆数量
         */
        public static final String COUNT = "count";

        /**
         * 选择相册点击的图片角标
         */
        public static final String PHOTO_INDEX = "photo_index";

        /**
         * 步骤跳转关联id
         */
        public static final String UID = "uid";

        /**
         * Key string "carid", which differs from CAR_ID ("car_id"). A value put under one of them
         * cannot be read back through the other.
         */
        public static final String CARID = "carid";

        /**
         * 城市的id
         */
        public static final String CID = "cid";
        /**
         * 类型
         */
        public static final String TYPE = "type";

        /**
         * Key string "id". It is the most generic key here, so check that no other extra on the
         * same Intent uses "id".
         */
        public static final String ID = "id";

        /**
         * The phone-change keys come in old and new pairs, for the number and for its code. All
         * four strings differ, so one Intent can carry both numbers and both codes together.
         */
        public static final String NEW_PHONE = "new_phone";
        public static final String OLD_PHONE = "old_phone";
        public static final String NEW_PHONE_CODE = "new_phone_code";
        public static final String OLD_PHONE_CODE = "old_phone_code";
        public static final String PHONE = "phone";
        /**
         * Key string "authcode". It is separate from the two *_PHONE_CODE keys above.
         */
        public static final String AUTHCODE = "authcode";
        /**
         * 积分服务协议
         */
        public static final String REMARK = "remark";
        //个人绑定车商返回值
        public static final String RELATION_TYPE = "relation_type";
        //升拍拿到的time_id用于获取升拍详情
        public static final String TIME_ID = "time_id";
        /**
         * 经济人佣金返回值
         */
        public static final String BROKERAGE_TYPE = "brokerage_type";
    }
}
