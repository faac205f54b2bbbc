/*
 * Builds and shows the alert dialogs of the face-verification flow with
 * ImageTitleContentAlertDialog.Builder, turning button and link taps into calls on two small
 * callback interfaces. Each method sets the title, message and icon, then adds listeners. Every
 * listener checks that the callback is not null before forwarding to it. The method then shows the
 * dialog through the builder. The class keeps no state between calls.
 */
package com.solvero.kx.jingjiabao.Certification.util;

import android.content.Context;
import android.content.DialogInterface;

import com.solvero.kx.jingjiabao.AppCommon.ImageTitleContentAlertDialog;
import com.solvero.kx.jingjiabao.R;

public class FaceVerifyDialogUtil {

	/**
	 * Callbacks for the failed-verification dialog; the highlighted words inside the message and
	 * the two bottom buttons both lead to these same two methods.
	 */
	public interface FaceVerifyResultDialogButtonClickCallback {
		/**
		 * 重新拍照
		 */
		void reCamera();

		/**
		 * 返回修改
		 */
		void backEditInfo();
	}

	/**
	 * Callbacks for the re-signing dialog; the positive button leads to goSigning and the negative
	 * button leads to cancel.
	 */
	public interface ReSigningCanCancelDialogButtonClickCallback {
		/**
		 * 去签约
		 */
		void goSigning();

		/**
		 * 取消
		 */
		void cancel();
	}

	/**
	 * 刷脸认证失败弹出的Dialog
	 *
	 * @param context
	 * @param iconResId  上面图标的资源ID
	 * @param name
	 * @param idCardNo
	 * @param callback
	 */
	public static void showFaceVerifyResultDialog(Context context,
	                                              int iconResId,
	                                              String name,
	                                              String idCardNo,
	                                              final FaceVerifyResultDialogButtonClickCallback callback) {

		ImageTitleContentAlertDialog.Builder builder = new ImageTitleContentAlertDialog.Builder(context);

		// These two labelled lines are kept in variables because they are reused below as the
		// exact texts to colour black.
		String nameStr = "姓名: " + name;
		String idCardNoStr = "身份证: " + idCardNo;
		// Point 1 contains "返回修改" and point 2 contains "重新拍照", and the span ranges below are found
		// by searching for those words in this string.
		String format = "1、请检查身份证、姓名是否有误，如果有误请返回修改\n" +
				"\t\t\t\t" + nameStr + "\n" +
				"\t\t\t\t" + idCardNoStr + "\n" +
				"2、如果姓名和身份证没有问题，请试试重新拍照";

		builder.setTitle("刷脸认证失败~");
		builder.setIconImg(iconResId);
		// The span offsets below are indexes into this same format string, so the message must be
		// set from it unchanged.
		builder.setMessage(format);
		//返回修改
		builder.setSpanMessage(context.getResources().getColor(R.color.blue), format.indexOf("返回修改"),
				format.indexOf("返回修改") + "返回修改".length(), new ImageTitleContentAlertDialog.Builder.SpanClickListener() {
					@Override
					public void onClick() {
						if (callback != null) {
							callback.backEditInfo();
						}
					}
				});
		//重新拍照
		builder.setSpanMessage(context.getResources().getColor(R.color.blue), format.indexOf("重新拍照"),
				format.indexOf("重新拍照") + "重新拍照".length(), new ImageTitleContentAlertDialog.Builder.SpanClickListener() {
					@Override
					public void onClick() {
						if (callback != null) {
							callback.reCamera();
						}
					}
				});
		// These calls pass a null click listener, so the spans only carry the black colour and
		// react to no tap.
		builder.setSpanMessageAll(context.getResources().getColor(R.color.black), format, "姓名", null);
		builder.setSpanMessageAll(context.getResources().getColor(R.color.black), format, "身份证", null);
		builder.setSpanMessageAll(context.getResources().getColor(R.color.black), format, nameStr, null);
		builder.setSpanMessageAll(context.getResources().getColor(R.color.black), format, idCardNoStr, null);

		//重新拍照
		builder.setNegativeButton("重新拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.reCamera();
				}
			}
		});
		//返回修改
		builder.setPositiveButton("返回修改", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.backEditInfo();
				}
			}
		});

		// Shown only after every span and button is registered on the builder.
		builder.show();

	}

	/**
	 * 刷脸认证失败弹出的Dialog
	 *
	 * @param context
	 * @param showCloseButton
	 * @param iconResId         上面图标的资源ID
	 * @param bottomButtonResourceText
	 * @param bottomButtonResId 底部关闭按钮上要显示的图标资源ID
	 */
	public static void showFaceVerifyResultDialog(Context context,
	                                              boolean showCloseButton, int iconResId, int bottomButtonResourceText, int bottomButtonResId) {

		// This variant takes no callback. Its message is fixed to the case where the allowed
		// number of failed attempts has been used up, and only the bottom close button is offered.
		ImageTitleContentAlertDialog.Builder builder = new ImageTitleContentAlertDialog.Builder(context);
		builder.setTitle("刷脸认证失败~");
		builder.setMessage("刷脸认证失败次数超过上限，请等待人工认证");
		builder.setIconImg(iconResId);
		// bottomButtonResourceText is an int resource rather than a string, and outside taps are
		// turned off on the dialog this call returns, so the user must use its buttons.
		builder.showBottomCloseButtonDialog(showCloseButton, bottomButtonResourceText, bottomButtonResId)
				.setCanceledOnTouchOutside(false);

	}

	/**
	 * 正在重新签约Dialog
	 *
	 * @param context
	 * @param title
	 * @param message
	 * @param showCloseButton
	 * @param iconResId       上面图标的资源ID
	 * @param bottomButtonResourceText
	 * @param bottomButtonResId 底部关闭按钮上要显示的图标资源ID
	 * @param callback
	 */
	public static void reSigningCanCancelDialog(Context context,
	                                            String title,
	                                            String message,
	                                            boolean showCloseButton,
	                                            int iconResId, int bottomButtonResourceText, int bottomButtonResId,
	                                            final ReSigningCanCancelDialogButtonClickCallback callback) {

		// Title and message come from the caller, unlike the fixed texts of the two failure
		// dialogs.
		ImageTitleContentAlertDialog.Builder builder = new ImageTitleContentAlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIconImg(iconResId);
		//去签约
		builder.setPositiveButton("去签约", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.goSigning();
				}
			}
		});
		//取消
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.cancel();
				}
			}
		});

		// As in the second failure dialog, this shows the dialog with the optional bottom close
		// button and blocks dismissal by tapping outside it.
		builder.showBottomCloseButtonDialog(showCloseButton, bottomButtonResourceText, bottomButtonResId)
				.setCanceledOnTouchOutside(false);

	}

}
