/*
 * Collects and submits a self-handled certificate application for the record id passed in: a date,
 * which owner ID documents will be provided, and a go or not-go choice, plus comments. The date
 * picker is capped by the finish time passed in. The document checkboxes keep mCertTypeSet in step
 * with what is checked, and the go/not-go views set mOtherRequest. submit checks that all three
 * are filled before posting them with the comments through HttpParamsUtil.addCertApply. Success
 * closes the page; failure keeps it open except for one server code.
 */
package com.solvero.kx.jingjiabao.PersonInfo.cert_manager;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.system.Log;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.AppCommon.view.MyDatePickerDialog;
import com.solvero.kx.jingjiabao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 提交 自理 申请
 */
@EasyOpenAnn(activityTitle = "办证申请（自理）", needLogin = true, paramsKey = {AddCustomApplyActivity.EXTRA_ID,
		AddCustomApplyActivity.EXTRA_FINISH_TIME})
public class AddCustomApplyActivity extends BaseActivity {

	public static final String EXTRA_ID = "extra_id";
	public static final String EXTRA_FINISH_TIME = "extra_finish_time";

	/**
	 * 复印件
	 */
	private static final int TYPE_COPY = 20;
	/**
	 * 要去
	 */
	private static final int TYPE_GO = 10;
	/**
	 * 不去
	 */
	private static final int TYPE_NOT_GO = 20;
	/**
	 * 原件
	 */
	private static final int TYPE_ORIGINAL = 10;
	// Document codes double as checkbox tags and set entries: original 10, copy 20, picture 30.
	// The go/not-go codes reuse 10 and 20 but live in mOtherRequest, apart from the set.
	private static final int TYPE_PICTURE = 30;

	protected String mId;

	/**
	 * 选择的日期
	 */
	protected String mDate;
	protected TextView mDateTxt;
	protected TextView mGoView;
	protected TextView mNotGoView;
	protected EditText mCommentsEdit;
	/**
	 * 原件复印件
	 */
	protected View mIdCardContainer;
	protected CheckBox mOriginalCheckBox;
	protected CheckBox mPictureCheckBox;
	protected CheckBox mCopyCheckBox;

	// Codes of the checked document boxes. It holds either TYPE_ORIGINAL alone or any of TYPE_COPY
	// and TYPE_PICTURE, never the original together with them, as the check listener enforces.
	private Set<Integer> mCertTypeSet = new HashSet<>();
	/**
	 * 其他要求：0 未选择，10 要去，20 不去
	 */
	protected int mOtherRequest;
	protected View mOtherRequestContainer;
	// Finish time in yyyy-MM-dd HH:mm:ss form, read only by the date listener; the cap is skipped
	// when it is empty.
	private String mFinishTime;

	protected View.OnClickListener mDateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The picker opens on today's date each time, not on a date chosen earlier.
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			MyDatePickerDialog dialog = new MyDatePickerDialog(thisActivity(), new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

					// DatePicker months start at 0, so one is added before padding, e.g. month
					// index 2 and day 7 give "-03-07" after the year.
					mDate = year + "-" + changeDate(month + 1) + "-" + changeDate(dayOfMonth);
					mDateTxt.setText(mDate);
				}
			}, year, month, day);

			// 限制办证时间 小于办结时间-1
			if (!TextUtils.isEmpty(mFinishTime)) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				try {
					long milliseconds = dateFormat.parse(mFinishTime).getTime();
					// The last selectable moment is one day (86,400,000 ms) before the parsed
					// finish time. A finish time that fails to parse only prints a stack trace,
					// and the dialog then opens with no cap.
					dialog.setLimitDate(0, milliseconds - 24*60*60*1000);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			dialog.show();
		}
	};

	// Pads to two digits: 5 gives "05", 12 stays "12".
	private String changeDate(int x) {
		return x < 10 ? "0" + x : "" + x;
	}

	protected View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			submit();
		}
	};

	// An activated view means not chosen here. Deactivating one view forces the other back to
	// activated, so at most one of the pair is chosen at a time.
	protected View.OnClickListener mItemsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			boolean selStatus = !v.isActivated();
			v.setActivated(selStatus);

			if (!selStatus) {
				if (v == mNotGoView) {
					mGoView.setActivated(true);
				}
				if (v == mGoView) {
					mNotGoView.setActivated(true);
				}
			}

			// From both activated (code 0), tapping go deactivates it and gives TYPE_GO. Tapping
			// not-go then swaps the pair, giving TYPE_NOT_GO. Tapping the chosen view again
			// re-activates it, leaving both activated and the code back at 0.
			if (mGoView.isActivated() && mNotGoView.isActivated()) {
				mOtherRequest = 0;
			} else if (!mGoView.isActivated()){
				mOtherRequest = TYPE_GO;
			} else {
				mOtherRequest = TYPE_NOT_GO;
			}
		}
	};

	// Keeps the checkboxes and mCertTypeSet exclusive between the original and the copy/picture
	// pair, hiding whichever side cannot be combined with the current choice.
	protected CompoundButton.OnCheckedChangeListener mCheckChangedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
			if (b) {
				// Checking the original hides and unchecks copy and picture. Those unchecks
				// re-enter this listener and remove their codes, and clearing the set afterwards
				// leaves only TYPE_ORIGINAL.
				if (compoundButton == mOriginalCheckBox) {
					// 原件复印件 处理
					mPictureCheckBox.setVisibility(View.GONE);
					mCopyCheckBox.setVisibility(View.GONE);
					mPictureCheckBox.setChecked(false);
					mCopyCheckBox.setChecked(false);

					// 原件替换已选车主身份证件
					mCertTypeSet.clear();
					mCertTypeSet.add(TYPE_ORIGINAL);

				} else if (compoundButton == mPictureCheckBox || compoundButton == mCopyCheckBox) {
					// Unchecking the original re-enters this listener too: its callback removes
					// code 10 and re-shows both boxes. Then this box's tag code is added.
					mOriginalCheckBox.setVisibility(View.GONE);
					mOriginalCheckBox.setChecked(false);

					// 去掉原件
					mCertTypeSet.remove(TYPE_ORIGINAL);

					// 加入电子件或者复印件
					mCertTypeSet.add((Integer) compoundButton.getTag(R.id.tag));
				}

			} else {
				// On uncheck the box's tag code leaves the set; removing a code that is absent
				// changes nothing.
				mCertTypeSet.remove((Integer) compoundButton.getTag(R.id.tag));

				if (compoundButton == mOriginalCheckBox) {
					// 原件复印件 处理
					mPictureCheckBox.setVisibility(View.VISIBLE);
					mCopyCheckBox.setVisibility(View.VISIBLE);
				} else if (compoundButton == mPictureCheckBox || compoundButton == mCopyCheckBox) {
					// The original is offered again only once neither copy nor picture is checked.
					if (!mPictureCheckBox.isChecked() && !mCopyCheckBox.isChecked()) {
						mOriginalCheckBox.setVisibility(View.VISIBLE);
					}
				}
			}

			for (Integer a : mCertTypeSet) {
				Log.m.i("cert type : " + a);
			}

		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EasyParams easyParams = EasyOpenUtil.createEasyParams(getIntent());
		mId = easyParams.getString(EXTRA_ID);
		mFinishTime = easyParams.getString(EXTRA_FINISH_TIME);

		setActivityTitle(easyParams.getActivityTitle());

		mDateTxt = (TextView) findViewById(R.id.tv_date);
		mGoView = (TextView) findViewById(R.id.tv_go);
		mNotGoView = (TextView) findViewById(R.id.tv_not_go);
		mCommentsEdit = (EditText) findViewById(R.id.et_comments);
		mOriginalCheckBox = (CheckBox) findViewById(R.id.cb_original);
		mPictureCheckBox = (CheckBox) findViewById(R.id.cb_picture);
		mCopyCheckBox = (CheckBox) findViewById(R.id.cb_copy);
		mIdCardContainer = findViewById(R.id.ll_id_card);

		mOtherRequestContainer = findViewById(R.id.ll_other_request);

		mGoView.setActivated(true);
		mNotGoView.setActivated(true);

		mOriginalCheckBox.setTag(R.id.tag, TYPE_ORIGINAL);
		mCopyCheckBox.setTag(R.id.tag, TYPE_COPY);
		mPictureCheckBox.setTag(R.id.tag, TYPE_PICTURE);

		findViewById(R.id.iv_date).setOnClickListener(mDateClickListener);
		findViewById(R.id.btn_submit).setOnClickListener(mSubmitClickListener);

		mGoView.setOnClickListener(mItemsClickListener);
		mNotGoView.setOnClickListener(mItemsClickListener);

		mOriginalCheckBox.setOnCheckedChangeListener(mCheckChangedListener);
		mPictureCheckBox.setOnCheckedChangeListener(mCheckChangedListener);
		mCopyCheckBox.setOnCheckedChangeListener(mCheckChangedListener);
	}

	protected void submit() {

		// The date is read from the date text rather than mDate. Date, documents and go choice are
		// checked in that order, and the first missing one stops submission with a prompt.
		String date = mDateTxt.getText().toString().trim();
		if (TextUtils.isEmpty(date)) {
			Toast.s("请选择办证时间");
			return;
		}

		if (mCertTypeSet.isEmpty()) {
			Toast.s("请选择车主身份证件");
			return;
		}

		if (mOtherRequest == 0) {
			Toast.s("请选择其他要求");
			return;
		}

		getLoadingDialogManager().showLoadingDialog();
		// One request carries the fixed value 20, the record id, date, document codes, go code and
		// trimmed comments. The loading dialog is closed in both callbacks.
		HttpClient.post(HttpParamsUtil.addCertApply(20, mId, date, mCertTypeSet, mOtherRequest, mCommentsEdit.getText()
				.toString().trim()),
				new HttpCommonCallbackListener(thisActivity()) {
					@Override
					public void onSuccess(HttpResult result) {
						getLoadingDialogManager().closeLoadingDialog();
						Toast.s("提交成功");
						finish();
					}

					@Override
					public void onFailure(ErrorType errorType, HttpResult result) {
						super.onFailure(errorType, result);
						getLoadingDialogManager().closeLoadingDialog();

						// 错误码 100025 时关闭页面
						if(result.getCode() == 100025){
							finish();
						}
					}
				});

	}

	@Override
	protected int getContentLayoutIdUseCommonTitle() {
		return R.layout.activity_content_add_certificate;
	}
}
