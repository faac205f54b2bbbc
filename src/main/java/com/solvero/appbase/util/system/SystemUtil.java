/*
 * Static helpers that read device identity, app version, connectivity and screen size through the
 * application context. The main path is checkNetworkType. It returns NONE or WIFI from the active
 * connection, and for mobile data it combines a generation from getMobileNetworkType with a
 * carrier guessed first from the preferred APN's user column and then from the connection's extra
 * info. Most failures are printed and turned into fallback values such as null, -1 or OTHER.
 */
package com.solvero.appbase.util.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solvero.appbase.util.common.DimenUtils;

import org.xutils.x;

public class SystemUtil {
	/**
	 * The two ct prefixes are matched with startsWith against the preferred APN user. The rest are
	 * matched as whole values of the lowercased extra info.
	 */
	private static final String CTWAP = "ctwap"; // 电信代理
	private static final String CTNET = "ctnet"; // 电信
	private static final String CMWAP = "cmwap"; // 移动代理
	private static final String CMNET = "cmnet"; // 移动
	private static final String WAP_3G = "3gwap"; // 3G代理
	private static final String NET_3G = "3gnet"; // 3G
	private static final String UNIWAP = "uniwap"; // 联通wap
	private static final String UNINET = "uninet"; // 联通

	private SystemUtil() {
	}

	/**
	 * Tries the telephony device id, then the secure Android id, then a fixed text, so the result
	 * is never null.
	 */
	public static String getIMEI() {
		String imei = null;
		TelephonyManager mTelephonyMgr = (TelephonyManager) x.app().getSystemService(
				Context.TELEPHONY_SERVICE);
		try {
			// A thrown exception here, such as a missing permission, is printed and leaves imei
			// null so the next source is tried.
			imei = mTelephonyMgr.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (imei == null) {
			try {
				imei = Secure.getString(x.app().getContentResolver(), Secure.ANDROID_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (imei == null) {
			imei = "sorry! i have no imei!!!";
		}

		return imei;
	}

	/**
	 * Reads this package's version name from the package manager, and returns null if the package
	 * lookup fails.
	 */
	public static String getVersionName() {
		PackageManager packageManager = x.app().getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(x.app().getPackageName(), 0);
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same lookup as getVersionName, but returns -1 instead when the package is not found.
	 */
	public static int getVersionCode() {
		PackageManager packageManager = x.app().getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(x.app().getPackageName(), 0);
			return packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * A connection that is still being set up already counts as connected; no active network gives
	 * false.
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) x.app().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	public static int getScreenWidth() {
		return DimenUtils.getScreenWidth();
	}

	public static int getScreenHeight() {
		return DimenUtils.getScreenHeight();
	}

	/**
	 * 2G网络
	 */
	private static final int NET_TYPE_2G = 2;

	/**
	 * 3G网络
	 */
	private static final int NET_TYPE_3G = 3;

	/**
	 * 4G网络
	 */
	private static final int NET_TYPE_4G = 4;

	/**
	 * 未知网络
	 */
	private static final int NET_TYPE_UNKONW = 0;

	/**
	 * Content provider row for the preferred APN, whose user column checkNetworkType reads to
	 * detect the first carrier.
	 */
	private static Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");


	/**
	 * Example: extra info UNINET on an LTE link with no matching APN user is lowercased to uninet,
	 * mapped to type 3 and then, with generation 4, to CU_4G. Connection types other than Wi-Fi
	 * and mobile, unknown extra info and any exception all give OTHER.
	 */
	public static NetWorkType checkNetworkType() {

		try {
			ConnectivityManager mag = (ConnectivityManager) x.app().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netinfo = mag.getActiveNetworkInfo();

			// An active network that reports itself unavailable is treated the same as having
			// none.
			if (netinfo == null || !netinfo.isAvailable()) {
				// 当前无网络连接
				return NetWorkType.NONE;
			} else {
				// 获取wifi类型
				if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return NetWorkType.WIFI;
				} else if (netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {

					// Generation code from getMobileNetworkType: 2, 3, 4, or 0 when unknown; 0 maps
					// to OTHER in every carrier switch below.
					int netType = getMobileNetworkType();
					Cursor c = null;
					try {
						c = x.app().getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
						// An empty cursor is skipped, and a denied query or failed lookup is
						// caught here, so the carrier checks below still run.
						if (c != null && c.moveToFirst()) {
							String user = c.getString(c.getColumnIndex("user"));
							if (!TextUtils.isEmpty(user)) {
								// The cursor is closed in the finally block, also when returning
								// from inside this switch.
								if (user.startsWith(CTWAP) || user.startsWith(CTNET)) { //电信
									switch (netType){
										case 2:
											return NetWorkType.CT_2G;
										case 3:
											return NetWorkType.CT_3G;
										case 4:
											return NetWorkType.CT_4G;
										default:
											return NetWorkType.OTHER;
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (c != null) {
							c.close();
						}
					}

					// Reached when the APN check found no match or failed; the extra info is
					// matched case-insensitively by lowercasing it first.
					String netmode = netinfo.getExtraInfo();
					Log.n.i("==================netmode:" + netmode);
					if (netmode != null) {
						netmode = netmode.toLowerCase();
						// Internal code used only by the switch below: 0 and 1 lead to the CM
						// values and 2 to 5 to the CU values. The -1 for unmatched text matches no
						// case, so control falls out to the final OTHER.
						int type = 0;
						switch (netmode) {
							case UNIWAP:
								type = 5;
								break;
							case UNINET:
								type = 3;
								break;
							case WAP_3G:
								type = 4;
								break;
							case CMWAP:
								type = 0;
								break;
							case NET_3G:
								type = 2;
								break;
							case CMNET:
								type = 1;
								break;
							default:
								type = -1;
								break;
						}
						switch (type) {
							case 0: //移动
								switch (netType){
									case 2:
										return NetWorkType.CM_2G;
									case 3:
										return NetWorkType.CM_3G;
									case 4:
										return NetWorkType.CM_4G;
									default:
										return NetWorkType.OTHER;
								}
							case 1: //移动
								switch (netType){
									case 2:
										return NetWorkType.CM_2G;
									case 3:
										return NetWorkType.CM_3G;
									case 4:
										return NetWorkType.CM_4G;
									default:
										return NetWorkType.OTHER;
								}
							case 2: //联通
							case 3: //联通
							case 4: //联通
							case 5: //联通
								switch (netType){
									case 2:
										return NetWorkType.CU_2G;
									case 3:
										return NetWorkType.CU_3G;
									case 4:
										return NetWorkType.CU_4G;
									default:
										return NetWorkType.OTHER;
								}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return NetWorkType.OTHER;
		}
		return NetWorkType.OTHER;
	}

	/**
	 * 判断网络类型
	 */
	private static int getMobileNetworkType() {

		TelephonyManager telephonyManager = (TelephonyManager) x.app().getSystemService(Context.TELEPHONY_SERVICE);

		switch (telephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_GPRS: //联通2g
				return NET_TYPE_2G;
			case TelephonyManager.NETWORK_TYPE_EDGE: //移动和联通2g
				return NET_TYPE_2G;
			case TelephonyManager.NETWORK_TYPE_CDMA: //电信2g
				return NET_TYPE_2G;
			case TelephonyManager.NETWORK_TYPE_EVDO_0: //电信3g EVDO
				return NET_TYPE_3G;
			case TelephonyManager.NETWORK_TYPE_EVDO_A: //电信3g EVDO
				return NET_TYPE_3G;
			case TelephonyManager.NETWORK_TYPE_1xRTT: //电信2g
				return NET_TYPE_2G;
			case TelephonyManager.NETWORK_TYPE_HSDPA: //联通3g
				return NET_TYPE_3G;
			case TelephonyManager.NETWORK_TYPE_HSPA: //联通3g
				return NET_TYPE_3G;
			case TelephonyManager.NETWORK_TYPE_IDEN: //2G
				return NET_TYPE_2G;
			case TelephonyManager.NETWORK_TYPE_HSUPA: //联通3g
				return NET_TYPE_3G;
			case TelephonyManager.NETWORK_TYPE_UMTS: //移动3g或者联通3G
				return NET_TYPE_3G;
			case TelephonyManager.NETWORK_TYPE_EHRPD: //电信3g
				return NET_TYPE_3G;
			case TelephonyManager.NETWORK_TYPE_EVDO_B: //电信3g
				return NET_TYPE_3G;
			case TelephonyManager.NETWORK_TYPE_HSPAP: //联通3g
				return NET_TYPE_3G;
			case TelephonyManager.NETWORK_TYPE_LTE: //4G
				return NET_TYPE_4G;
			default:
				return NET_TYPE_UNKONW;
		}

	}
}
