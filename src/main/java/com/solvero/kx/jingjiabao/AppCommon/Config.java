/*
 * Holds app-wide settings. The debug flag and API host come from resources, alongside fixed web
 * endpoints, a salt that prefers the server value, and paging and timing constants.
 */
package com.solvero.kx.jingjiabao.AppCommon;

import android.text.TextUtils;

import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.kx.jingjiabao.R;

/**
 * APP的配置
 */
public class Config
{
	/**
	 * Read once when the class first loads, so resources must already be reachable by then.
	 */
	public static final boolean debug = ResourceUtils.getBoolean(R.bool.APP_DEBUG);
	private static final String default_domain_name = ResourceUtils.getString(R.string.API_HOST);

	/**
	 * 缺省的Weex配置文件地址
	 */
	private static final String default_weexConfigURL = "https://api.auction.example/weex/api/config";

	private static final String default_weexURLBase = "https://api.auction.example/weex/";

	public static final String SOCKET_IO_URL = "https://api.auction.example:8090";


	/**
	 * 获取默认的服务器域名
	 */
	public static String getServiceHost()
	{
		return default_domain_name;
	}


	/**
	 * 具体的盐值
	 */
	public static final String DEFAULT_SALT = "DEFAULT_SALT_PLACEHOLDER"; // 如果在服务器上取不到，就用这个

	public static String getSalt()
	{
		// A null or empty server salt falls back to DEFAULT_SALT. Otherwise the server value is
		// returned.
		if (TextUtils.isEmpty(ChipConfigAction.getInstance().getAppSalt()))
			return DEFAULT_SALT;

		return ChipConfigAction.getInstance().getAppSalt();
	}

	/**
	 * 每页缺省的数据项
	 */
	public static final int DEFAULT_PAGE_SIZE = 20;

	/**
	 * Banner的自动播放的持续时间
	 */
	public static final long BANNER_PERIOD = 5000;


	/**
	 * NotifityUpdate的更新的持续时间
	 */
	public static final long NOTIFITY_UPDATE_TIME = 3 * 24 * 60 * 60 * 1000;

	/**
	 * Splash延迟的时间
	 */
	public static final long SPLASH_DELAY_TIME = 2000;


	/**
	 * 获取Weex配置文件路径
	 */
	public static String getWeexConfigUrl()
	{
		return default_weexConfigURL;
	}

	public static String getWeexBaseUrl()
	{
		return default_weexURLBase;
	}

}
