/*
 * Checks the server for a newer app version, shows an upgrade dialog, downloads the APK with a
 * progress bar and hands it to the system installer. upgradeBtnClicked posts the request and
 * passes a non-null model to show, which builds either a forced dialog or an optional one that the
 * user can put off. An upgrade click starts a worker thread that runs downloadFile. On success the
 * thread posts INSTALLUPDATE to handler, which checks the install permission and calls
 * installAPKFile. The dialog, the downloaded file and the model are static, so all instances share
 * them. destroyHelper nulls handler so that a download finishing later does not start an install.
 */
package com.solvero.kx.jingjiabao.versionUpdate;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.AppSetting.UpgradeModel;
import com.solvero.kx.jingjiabao.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xutils.common.util.IOUtil;

public class UpdateUtil {
	/**
	 * Title shown on both progress dialogs.
	 */
	private static String NOTICE_TITLE = "竞价宝";

	/**
	 * Static, so only one upgrade dialog is tracked at a time. The dismiss listener sets it back
	 * to null.
	 */
	private static AlertDialog mUpgradeDialog;

	/**
	 * Worked out once per instance: the external storage root plus a fixed sub-folder, which
	 * downloadFile creates when needed.
	 */
	private final String savePath = Environment.getExternalStorageDirectory().getPath() + "/jingjiabao";

	private static String APK_NAME = "jingjiabao.apk";

	private static final String defaultPackageName = "jingjiabao.apk";

	/**
	 * Set by downloadFile before any bytes are written. The handler reads it to install or delete
	 * the file.
	 */
	private static File mDownloadedFile;
	private static InstallApkCallback mInstallApkCallback;
	public static UpgradeModel sUpgradeModel;

	public static File getDownloadedFile() {
		return mDownloadedFile;
	}

	public static void setDownloadedFile(File downloadedFile) {
		mDownloadedFile = downloadedFile;
	}

	public static void setInstallApkCallback(InstallApkCallback installApkCallback) {
		mInstallApkCallback = installApkCallback;
	}

	public static InstallApkCallback getInstallApkCallback() {
		return mInstallApkCallback;
	}

	/**
	 * context must be a BaseActivity, or the casts throw ClassCastException. The loading dialog is
	 * closed in onSuccess, and a null model shows nothing.
	 */
	public void upgradeBtnClicked(Context context, boolean forceShowDialog) {
		((BaseActivity)context).getLoadingDialogManager().showLoadingDialog();
		HttpClient.post(HttpParamsUtil.upgrade(), new HttpCommonCallbackListener(context) {
			@Override
			public void onSuccess(HttpResult result) {
				((BaseActivity)context).getLoadingDialogManager().closeLoadingDialog();
				UpgradeModel upgradeModel = result.getDataAsModel(UpgradeModel.class);
				if (upgradeModel != null) {
					// forceShowDialog is passed on so that an optional update can skip the ignore
					// window.
					UpdateUtil.this.show(context, forceShowDialog, upgradeModel);
				}
			}
		});
	}

	/**
	 * The codes that handler switches on. SHOWUPDATE is matched, but handler does nothing for it.
	 */
	private static final int ALREADY_NEW = 1;

	private static final int INSTALLUPDATE = 3;

	private static final int SHOWUPDATE = 2;

	/**
	 * Blocking network and file I/O, so it must run off the main thread. It returns true only when
	 * the whole response body has been copied to mDownloadedFile. Any failure is printed, the
	 * resources are closed in finally, and false is returned.
	 */
	public boolean downloadFile(ProgressDialog pd, UpgradeModel upgradeModel) {
		boolean b = false;
		HttpURLConnection con = null;
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			// With no model or no URL, new URL("") throws MalformedURLException and the method
			// returns false.
			String url = "";
			if (upgradeModel != null && upgradeModel.getUrl() != null) {
				url = upgradeModel.getUrl();
			}
			URL conurl = new URL(url);
			con = (HttpURLConnection) conurl.openConnection();
			con.setConnectTimeout(10000);
			// The progress maximum comes from Content-Length, which is -1 when the server sends
			// none.
			int max = con.getContentLength();
			pd.setMax(max);
			is = con.getInputStream();
			int index = url.lastIndexOf("/");
			String fileName = url.substring(index);
			if (!fileName.endsWith("apk")) {
				fileName = "jingjiabao.apk";
			}
			new File(savePath).mkdirs();
			// Each download overwrites the same path. It is assigned before the copy, so after a
			// failed copy it still points at the partial file.
			mDownloadedFile = new File(savePath, fileName);
			fos = new FileOutputStream(mDownloadedFile);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[2048];
			int length;
			int progress = 0;
			while ((length = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, length);
				// progress counts all bytes so far, so the bar matches the maximum taken from
				// Content-Length.
				progress += length;
				pd.setProgress(progress);
			}
			fos.close();
			bis.close();
			is.close();
			b = true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// These run on the success path as well, where the streams are already closed, so they
			// must stay quiet on a second close.
			IOUtil.closeQuietly(fos);
			IOUtil.closeQuietly(is);
			if (con != null) {
				con.disconnect();
			}
		}
		return b;
	}

	/**
	 * Does nothing but report when file is null or missing. FLAG_ACTIVITY_NEW_TASK lets act be a
	 * non-Activity context.
	 */
	public static void installAPKFile(Context act, File file) {
		if (file != null && file.exists()) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				//com.solvero.kx.jingjiabao.fileprovider要和manifest中的provider的authorities的一致
			    Uri apkUri =
				  FileProvider.getUriForFile(act, "com.solvero.kx.jingjiabao.fileprovider", file);
				//添加这一句表示对目标应用临时授权该Uri所代表的文件
				install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				install.setDataAndType(apkUri, "application/vnd.android.package-archive");
			} else {
				install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			}
			act.startActivity(install);
		} else {
			Toast.l("安装文件不存在");
		}
	}

	public static void installUpdate(Context act, File file) {
		installAPKFile(act, file);
	}


	//开启安装未知来源权限
	public static void toInstallPermissionSettingIntent(Context context) {
		// ACTION_MANAGE_UNKNOWN_APP_SOURCES opens this package's "install unknown apps" setting.
		// context must be an Activity, and the result comes back with request code
		// INSTALL_APK_CALLBACK.
		Uri packageUri = Uri.parse("package:"+context.getPackageName());
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageUri);
		((Activity)context).startActivityForResult(intent,INSTALL_APK_CALLBACK);
	}

	/**
	 * Two distinct codes, so the permission-request result and the settings-screen result can be
	 * told apart.
	 */
	public static final int INSTALL_APK_REQUESTCODE = 300;
	public static final int INSTALL_APK_CALLBACK = 400;

	/**
	 * Built without a Looper, so it binds to the thread that creates the UpdateUtil. Creating it
	 * on the main thread makes installs run there even though the download finishes on a worker
	 * thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SHOWUPDATE:

				break;
			case ALREADY_NEW:
				// Deletes the downloaded APK. If deletion fails now, it is retried when the VM
				// exits.
				if (mDownloadedFile != null && mDownloadedFile.exists()) {
					// 删除
					if (!mDownloadedFile.delete()) {
						mDownloadedFile.deleteOnExit();
					}
				}
				break;
			case INSTALLUPDATE:
				// obj is the context that the download thread attached to the message.
				if(msg.obj != null && msg.obj instanceof Context){
					Context context = (Context) msg.obj;
					// Before Android O there is no per-app install permission. From O on,
					// canRequestPackageInstalls decides.
					if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
						installUpdate(context, mDownloadedFile);
					} else {
						boolean bool = context.getPackageManager().canRequestPackageInstalls();
						// If it is not allowed, REQUEST_INSTALL_PACKAGES is requested with
						// INSTALL_APK_REQUESTCODE. This method does not retry the install after
						// that request.
						if(bool){
							installUpdate(context, mDownloadedFile);
						} else {
							//请求安装未知来源应用权限
							ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},INSTALL_APK_REQUESTCODE);
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * Drops pending messages and nulls handler. The download threads copy the field and check it
	 * for null, so a download that ends after this skips the install.
	 */
	public void destroyHelper() {
		try {
			// 清空handler任务
			handler.removeCallbacksAndMessages(null);
			handler = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * upgradeModel must not be null. Both branches inflate dialog_upgrade; only the forced branch
	 * always shows it.
	 */
	public void show(final Context context, boolean forceShowDialog, final UpgradeModel upgradeModel) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade, null);
		TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tvUpgrade = (TextView) view.findViewById(R.id.tv_upgrade);
		// 240dp converted to pixels and applied as the window width after the dialog is shown.
		int popWidth = DimenUtils.dp2px(240F);

		builder.setView(view);
		if (upgradeModel.isForce()) {
			tvInfo.setText("当前版本已停止服务，点击‘确定’按钮下载安装新版本");
			tvCancel.setText("取消");
			tvCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancelling a forced update finishes every tracked activity and ends the
					// process, so the app cannot be used without upgrading.
					ActivityCollector.finishAll();
					System.exit(0);
				}
			});
			tvUpgrade.setText("确定");
			tvUpgrade.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mUpgradeDialog != null && mUpgradeDialog.isShowing()) {
						mUpgradeDialog.dismiss();
					}
					try {
						final ProgressDialog progressDialog = new ProgressDialog(context);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						// A forced download cannot be cancelled by back or an outside touch.
						progressDialog.setCancelable(false);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setTitle(UpdateUtil.NOTICE_TITLE);
						progressDialog.setMessage("正在下载...");
						progressDialog.show();
						new Thread(new Runnable() {
							@Override
							public void run() {
								boolean b = downloadFile(progressDialog, upgradeModel);
								if (b) {
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									Message message = new Message();
									message.what = INSTALLUPDATE;
									message.obj = context;
									// A local copy, so the null check and the send use the same
									// reference even if destroyHelper runs in between.
									Handler h = handler;
									if (h != null) {
										h.sendMessage(message);
									}
								} else {
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
									Toast.l("下载失败，请检查你的网络");
								}
							}
						}).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Kept in the static field so the click listeners can dismiss it. Window attributes
			// are changed only after show().
			mUpgradeDialog = builder.show();
			mUpgradeDialog.getWindow().setGravity(Gravity.CENTER);
			mUpgradeDialog.getWindow().getAttributes().width = popWidth;
			mUpgradeDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
			mUpgradeDialog.setCanceledOnTouchOutside(false);
			mUpgradeDialog.setCancelable(false);
			mUpgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mUpgradeDialog = null;
				}
			});
		} else {
			// Three days in milliseconds: 1000 × 60 × 60 × 24 × 3 = 259,200,000.
			long ignoreTime = 1000L * 60 * 60 * 24 * 3;
			long lastIgnoreTime = SharedPreferences
					.getLong("last_ignore_time", 0L);
			long currentTime = System.currentTimeMillis();
			long use = currentTime - lastIgnoreTime;
			String lastIgnoreVersion =
					SharedPreferences.getString("last_ignore_version", "");
			String version = upgradeModel.getVersion();
			// The dialog is shown if it is forced, if more than three days have passed since the
			// last ignore, or if a non-empty version differs from the ignored one. Example: "2.1"
			// ignored one day ago and the server sends "2.1" gives no dialog, while "2.2" shows
			// it. With nothing stored, the last time is 0, so use is huge and the dialog shows.
			boolean show = forceShowDialog || use > ignoreTime
					|| (!TextUtils.isEmpty(version) && !version.equals(lastIgnoreVersion));
			if (show) {
				tvInfo.setText(upgradeModel.getSummary());
				tvCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Saves the time captured when the dialog was built, not the click time,
						// along with the version being ignored.
						SharedPreferences
								.putLong("last_ignore_time", currentTime);
						SharedPreferences
								.putString("last_ignore_version", version);
						if (mUpgradeDialog != null && mUpgradeDialog.isShowing()) {
							mUpgradeDialog.dismiss();
						}
					}
				});
				tvUpgrade.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mUpgradeDialog != null && mUpgradeDialog.isShowing()) {
							mUpgradeDialog.dismiss();
						}
						try {
							final ProgressDialog progressDialog = new ProgressDialog(context);
							progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							// Unlike the forced path, the user may close the progress dialog. The
							// download thread keeps running, and install still follows on success.
							progressDialog.setCancelable(true);
							progressDialog.setCanceledOnTouchOutside(true);
							progressDialog.setTitle(UpdateUtil.NOTICE_TITLE);
							progressDialog.setMessage("正在下载...");
							progressDialog.show();
							new Thread(new Runnable() {
								@Override
								public void run() {
									boolean b = downloadFile(progressDialog, upgradeModel);
									if (b) {
										if (progressDialog != null && progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										Message message = new Message();
										message.what = INSTALLUPDATE;
										message.obj = context;
										Handler h = handler;
										if (h != null) {
											h.sendMessage(message);
										}
									} else {
										if (progressDialog != null)
											progressDialog.dismiss();
										Toast.l("下载失败，请检查你的网络");
									}
								}
							}).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				mUpgradeDialog = builder.show();
				mUpgradeDialog.getWindow().setGravity(Gravity.CENTER);
				mUpgradeDialog.getWindow().getAttributes().width = popWidth;
				mUpgradeDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
				// An optional update dialog can be closed by back or an outside touch.
				mUpgradeDialog.setCanceledOnTouchOutside(true);
				mUpgradeDialog.setCancelable(true);
				mUpgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						mUpgradeDialog = null;
					}
				});
			}
		}
	}

	/**
	 * Only stored and returned by the static setter and getter. Nothing in this class calls
	 * onInstallApk.
	 */
	public interface InstallApkCallback {
		void onInstallApk();
	}

}
