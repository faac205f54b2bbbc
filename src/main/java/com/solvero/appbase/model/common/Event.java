/*
 * Groups event types as static nested classes. Six carry no fields and signal by their type alone.
 * ShareEvent, CaptureDecodeEvent and SetRemarkEvent carry public final payloads that their
 * constructors set once.
 */
package com.solvero.appbase.model.common;

/**
 * 定义所有Event
 */
public class Event {

    /**
     * 用户登录
     */
    public static class LoginEvent {

    }

    /**
     * 用户退出
     */
    public static class LogoutEvent {

    }

    /**
     * 列表刷新
     */
    public static class RefreshEvent {

    }

    /**
     * 重置定位信息
     */
    public static class ResetLocationInfoEvent {

    }

    /**
     * 轮播图加载完成
     */
    public static class BannerLoadCompletedEvent {

    }

    /**
     * 通知App退出
     */
    public static class ExitEvent {

    }

    /**
     * 消息分享
     */
    public static class ShareEvent {

        public final String title;
        public final String desc;
        public final String image;
        public final String url;

        /**
         * No argument is checked, so any share field may be null.
         */
        public ShareEvent(String title, String desc, String image, String url) {
            this.title = title;
            this.desc = desc;
            this.image = image;
            this.url = url;
        }
    }

    /**
     * 扫码解析
     */
    public static class CaptureDecodeEvent {
        public final String code;

        /**
         * The code is stored exactly as passed, with no check.
         */
        public CaptureDecodeEvent(String code) {
            this.code = code;
        }
    }

    /**
     * 设置备注名
     */
    public static class SetRemarkEvent {
        public final String cid;
        public final String remark;
        public final int type;

        /**
         * Arguments are stored as given, with no check, including any int for type.
         */
        public SetRemarkEvent(String cid, String remark, int type) {
            this.cid = cid;
            this.remark = remark;
            this.type = type;
        }
    }

}
