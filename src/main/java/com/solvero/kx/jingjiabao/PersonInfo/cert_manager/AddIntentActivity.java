/*
 * Lets the user submit a certificate-handling intention for the record id passed in: one of two
 * mutually exclusive choices plus optional comments. The two views use the activated state to mean
 * not chosen, and the click listener turns the pair into mType. The submit button refuses to post
 * while mType is 0; otherwise it posts through HttpParamsUtil.addCertIntent and closes the page on
 * success.
 */
package com.solvero.kx.jingjiabao.PersonInfo.cert_manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.R;

/**
 * 提交意向
 */
@EasyOpenAnn(activityTitle = "提交意向", needLogin = true, paramsKey = {AddIntentActivity.EXTRA_ID})
public class AddIntentActivity extends BaseActivity {

	public static final int TYPE_NOW = 10;
	public static final int TYPE_NOT_SURE = 20;

	public static final String EXTRA_ID = "extra_id";

	private String mId;

	// 0 while nothing is chosen, otherwise TYPE_NOW or TYPE_NOT_SURE.
	private int mType;

	private TextView tvNow;
	private TextView tvNotSure;

	private EditText mCommentsEdit;

	private View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			boolean selStatus = !v.isActivated();
			v.setActivated(selStatus);

			// Deselecting one view re-activates the other, so at most one of the pair is chosen at
			// a time.
			if (!selStatus) {
				if (v == tvNotSure) {
					tvNow.setActivated(true);
				}
				if (v == tvNow) {
					tvNotSure.setActivated(true);
				}
			}

			// From both activated, tapping tvNow deactivates it and gives TYPE_NOW (10). Tapping
			// tvNotSure then swaps the pair to TYPE_NOT_SURE (20). Tapping the chosen view again
			// leaves both activated and mType at 0.
			if (tvNow.isActivated() && tvNotSure.isActivated()) {
				mType = 0;
			} else if (!tvNow.isActivated()){
				mType = TYPE_NOW;
			} else {
				mType = TYPE_NOT_SURE;
			}
		}
	};

	private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (mType == 0) {
				Toast.s("请选择办证意向");
				return;
			}

			getLoadingDialogManager().showLoadingDialog();
			HttpClient.post(HttpParamsUtil.addCertIntent(mId, mType, mCommentsEdit.getText().toString().trim()),
					new HttpCommonCallbackListener(thisActivity()) {
						@Override
						public void onSuccess(HttpResult result) {
							getLoadingDialogManager().closeLoadingDialog();

							Toast.s("提交成功");
							finish();
						}
					});
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EasyParams easyParams = EasyOpenUtil.createEasyParams(this.getIntent());
		setActivityTitle(easyParams.getActivityTitle());
		mId = easyParams.getString(EXTRA_ID);

		tvNow = (TextView) findViewById(R.id.tv_now);
		tvNotSure = (TextView) findViewById(R.id.tv_not_sure);

		// Both start activated, meaning nothing is chosen, which matches mType's initial 0.
		tvNow.setActivated(true);
		tvNotSure.setActivated(true);

		tvNow.setOnClickListener(mItemClickListener);
		tvNotSure.setOnClickListener(mItemClickListener);
		mCommentsEdit = (EditText) findViewById(R.id.et_comments);

		findViewById(R.id.btn_submit).setOnClickListener(mSubmitClickListener);
	}

	@Override
	protected int getContentLayoutIdUseCommonTitle() {

		return R.layout.activity_content_add_intent;
	}
}
