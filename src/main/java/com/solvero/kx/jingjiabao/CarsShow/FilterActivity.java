/*
 * Builds a screen of eight car filter rows, each backed by a FilterItemModel, and keeps them in
 * step with a FilterManager shared per list type. On create, the models are either written into a
 * manager that is not yet initialised or filled from one that is. Tapping a row opens a picker
 * screen. On resume, any result from it is taken with EasyOpenUtil.getAndClearResult and copied
 * into the matching model, the list is redrawn, and a throwaway manager built from the models asks
 * the server how many cars match. After onCreate, only the confirm button writes the models back
 * into the shared manager and returns RESULT_OK.
 */
package com.solvero.kx.jingjiabao.CarsShow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.CommonSelectActivity;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.CommonCarAbbrListActivity;
import com.solvero.kx.jingjiabao.AppCommon.car_abbr_list.model.CheckedCarAbbrInfo;
import com.solvero.kx.jingjiabao.AppCommon.car_list.CommonCarListActivity;
import com.solvero.kx.jingjiabao.AppCommon.car_list.model.CheckedCarInfo;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.FilterItemViewHolder;
import com.solvero.kx.jingjiabao.PersonInfo.custom_car.BusinessAreaActivity;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The string passed under EXTRA_LIST_TYPE chooses which shared FilterManager this screen edits,
 * through FilterManager.getInstance in onCreate.
 */
@EasyOpenAnn(activityTitle = "车辆筛选", paramsKey = FilterActivity.EXTRA_LIST_TYPE, needLogin = true)
public class FilterActivity extends DetailPageActivity {

	public static final String EXTRA_LIST_TYPE = "extra_list_type";

	/**
	 * Shared instance for the list type. After onCreate it is written only by okClicked. Count
	 * queries use a separate copy, so unconfirmed edits never reach it.
	 */
	private FilterManager mFilterManager;
	private EasyParams mEasyParams;
	private TextView mOkView;

	/**
	 * Each row is keyed by a NAME_* constant. onBindViewHolder switches on that name to pick which
	 * picker the row opens. Rows start with an empty value and a hint text.
	 */
	private final FilterItemViewHolder.FilterItemModel mBrandModel = new FilterItemViewHolder.FilterItemModel(NAME_BRAND, "", "请选择品牌和车系", false);
	private final FilterItemViewHolder.FilterItemModel mRegisterAddressModel = new
			FilterItemViewHolder.FilterItemModel(NAME_REGISTER_ADDRESS, "", "请选择车辆注册地", false);
	private final FilterItemViewHolder.FilterItemModel mLocationModel = new FilterItemViewHolder.FilterItemModel(NAME_ADDRESS, "", "请选择车辆所在地", false);
	private final FilterItemViewHolder.FilterItemModel mColorModel = new FilterItemViewHolder.FilterItemModel(NAME_COLOR, "", "请选择车辆颜色", false);
	private final FilterItemViewHolder.FilterItemModel mStatusModel = new FilterItemViewHolder.FilterItemModel(NAME_STATUS, "", "请选择车辆状况", false);
	private final FilterItemViewHolder.FilterItemModel mLevelModel = new FilterItemViewHolder.FilterItemModel(NAME_LEVEL, "", "请选择综合评级", false);
	private final FilterItemViewHolder.FilterItemModel mMileageModel = new FilterItemViewHolder.FilterItemModel(NAME_MILEAGE, "", "请选择表显里程", false);
	private final FilterItemViewHolder.FilterItemModel mAgeModel = new FilterItemViewHolder.FilterItemModel(NAME_AGE, "", "请选择车龄", false);

	/**
	 * Used only by reset to clear every row, so it must hold the same eight instances shown by
	 * loadData. The double-brace initialiser runs after the fields declared above it, so none of
	 * the added models is null.
	 */
	private final List<FilterItemViewHolder.FilterItemModel> mFilterModelList = new ArrayList<FilterItemViewHolder.FilterItemModel>() {
		{
			add(mBrandModel);
			add(mRegisterAddressModel);
			add(mLocationModel);
			add(mColorModel);
			add(mStatusModel);
			add(mLevelModel);
			add(mMileageModel);
			add(mAgeModel);
		}
	};
	/**
	 * True until the first onResume, so the car count is fetched once when the screen first
	 * appears, even if no picker result arrived.
	 */
	private boolean mIsFirstRefresh = true;

	@Override protected void onCreate(Bundle savedInstanceState) {
		// Filling the models before super.onCreate means they already hold their state by the time
		// any base-class setup runs.
		mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
		mFilterManager = FilterManager.getInstance(mEasyParams.getString(EXTRA_LIST_TYPE));
		// With a fresh manager, the current empty models are written into it. Otherwise the models
		// are loaded from it, so the screen shows the last confirmed filter.
		if (!mFilterManager.hasInit()) {
			initFilterManager(mFilterManager);
		} else {
			initFilterModel();
		}
		super.onCreate(savedInstanceState);
		setActivityTitle(mEasyParams.getActivityTitle());

		getTitleRightTextButton().setText("重置");
		getTitleRightTextButton().setTextColor(ResourceUtils.getColor(R.color.red));
		getTitleRightTextButton().setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				resetClicked(v);
			}
		});

		mOkView = (TextView) findViewById(R.id.tv_ok);
		mOkView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				okClicked(v);
			}
		});
	}

	@Override protected void onResume() {
		super.onResume();
		// The flag is cleared up front, so later resumes refetch the count only when a picker
		// result below changed a row.
		boolean isFirstRefresh = mIsFirstRefresh;
		mIsFirstRefresh = false;
		// Results are cleared as they are read, so coming back to this screen again does not apply
		// the same selection twice.
		EasyResult commonSelectResult = EasyOpenUtil.getAndClearResult(CommonSelectActivity.class);
		if (commonSelectResult != null && commonSelectResult.isOk()) {
			String type = commonSelectResult.getString("result_type");
			ArrayList<String> valueList = commonSelectResult.getStringArrayList("result_value_list");
			ArrayList<String> arrayList = commonSelectResult.getStringArrayList("result_name_list");
			boolean isCustom = type.equals("type_custom");
			boolean isAll = type.equals("type_all");
			String from = commonSelectResult.getString("result_custom_from");
			String to = commonSelectResult.getString("result_custom_to");
			String showName = commonSelectResult.getString("result_show_name");

			// The request codes are stored when a picker is opened from onBindViewHolder. A result
			// whose code matches none of them leaves model null and is ignored.
			FilterItemViewHolder.FilterItemModel model = null;
			if (commonSelectResult.isRequest(mRequestCodeColor)) {
				model = mColorModel;
			} else if (commonSelectResult.isRequest(mRequestCodeStatus)) {
				model = mStatusModel;
			} else if (commonSelectResult.isRequest(mRequestCodeLevel)) {
				model = mLevelModel;
			} else if (commonSelectResult.isRequest(mRequestCodeMileage)) {
				model = mMileageModel;
			} else if (commonSelectResult.isRequest(mRequestCodeAge)) {
				model = mAgeModel;
			}
			if (model != null) {
				// All range fields are overwritten together, so a list choice replaces any earlier
				// custom from/to values and the reverse.
				model.value = showName;
				model.valueArrayList = valueList;
				model.nameArrayList = arrayList;
				model.isCustom = isCustom;
				model.isAll = isAll;
				model.from = from;
				model.to = to;
				getAdapter().notifyDataSetChanged();
				isFirstRefresh = true;
			}
		}
		EasyResult commonCarListResult = EasyOpenUtil.getAndClearResult(CommonCarListActivity.class);
		if (commonCarListResult != null && commonCarListResult.isOk()) {
			// The raw result map is kept on the model, so the next tap can hand it back to the
			// picker as the current selection. The shown text changes only if the map converts to
			// CheckedCarInfo.
			mBrandModel.data = commonCarListResult.getResultData();
			// The cast requires the picker's result data to be a HashMap.
			CheckedCarInfo checkedCarInfo = JsonUtil.hashMap2Model((HashMap) mBrandModel.data, CheckedCarInfo.class);
			if (checkedCarInfo != null) {
				mBrandModel.value = checkedCarInfo.getShow_text();
				getAdapter().notifyDataSetChanged();
				isFirstRefresh = true;
			}
		}
		EasyResult locationResult = EasyOpenUtil.getAndClearResult(BusinessAreaActivity.class);
		if (locationResult != null && locationResult.isOk()) {
			mLocationModel.data = locationResult.getResultData();
			BusinessAreaActivity.CheckedBusinessAreaInfo checkedBusinessAreaInfo = JsonUtil.hashMap2Model((HashMap) mLocationModel.data, BusinessAreaActivity
					.CheckedBusinessAreaInfo.class);
			if (checkedBusinessAreaInfo != null) {
				mLocationModel.value = checkedBusinessAreaInfo.getShow_text();
				getAdapter().notifyDataSetChanged();
				isFirstRefresh = true;
			}
		}
		EasyResult registerAddressResult = EasyOpenUtil.getAndClearResult(CommonCarAbbrListActivity.class);
		if (registerAddressResult != null && registerAddressResult.isOk()) {
			mRegisterAddressModel.data = registerAddressResult.getResultData();
			CheckedCarAbbrInfo checkedCarAbbrInfo = JsonUtil.hashMap2Model((HashMap) mRegisterAddressModel.data, CheckedCarAbbrInfo.class);
			if (checkedCarAbbrInfo != null) {
				mRegisterAddressModel.value = checkedCarAbbrInfo.getShow_text();
				getAdapter().notifyDataSetChanged();
				isFirstRefresh = true;
			}
		}
		// Fetched on first show, or when at least one result updated a row in this resume.
		if (isFirstRefresh) {
			getCarCount();
		}
	}

	/**
	 * A new manager named like the shared one is filled from the current models. The count query
	 * then reflects unconfirmed edits while the shared filter stays untouched. The response data
	 * is read as the total: 0 shows "共0辆车" and disables confirm, and 12 shows "共12辆车" and enables
	 * it.
	 */
	private void getCarCount() {
		getLoadingDialogManager().showLoadingDialog();
		FilterManager filterManager = FilterManager.newInstance(mFilterManager.getName());
		filterManager = initFilterManager(filterManager);
		HttpClient.post(HttpParamsUtil.carsShowCarsList(filterManager, true), new HttpCommonCallbackListener(thisActivity()) {
			@Override public void onSuccess(HttpResult result) {
				getLoadingDialogManager().closeLoadingDialog();
				int total = result.getDataAsInteger();
				mOkView.setText(String.format(Locale.CHINA, "共%d辆车", total));
				if (total > 0) {
					mOkView.setEnabled(true);
				} else {
					mOkView.setEnabled(false);
				}
			}

			// On failure the button falls back to plain confirm text and stays enabled, so the
			// filter can still be applied without a count.
			@Override public void onFailure(ErrorType type, HttpResult result) {
				super.onFailure(type, result);
				getLoadingDialogManager().closeLoadingDialog();
				mOkView.setText("确认");
				mOkView.setEnabled(true);
			}
		});
	}

	@Override protected int getContentLayoutIdUseCommonTitle() {
		return R.layout.activity_content_filter;
	}

	/**
	 * Display order of the rows. Each row is followed by an inner divider, and the last is
	 * followed by a full cut line.
	 */
	@Override public void loadData(OnLoadDataCallback callback) {
		List<Object> list = new ArrayList<>();
		list.add(mBrandModel);
		list.add(new InnerCutLineModel());
		list.add(mRegisterAddressModel);
		list.add(new InnerCutLineModel());
		list.add(mLocationModel);
		list.add(new InnerCutLineModel());
		list.add(mColorModel);
		list.add(new InnerCutLineModel());
		list.add(mStatusModel);
		list.add(new InnerCutLineModel());
		list.add(mLevelModel);
		list.add(new InnerCutLineModel());
		list.add(mMileageModel);
		list.add(new InnerCutLineModel());
		list.add(mAgeModel);
		list.add(new CutLineModel());
		callback.onSuccess(list);
	}

	public static final String NAME_BRAND= "品牌";
	public static final String NAME_REGISTER_ADDRESS= "注册地";
	public static final String NAME_ADDRESS = "所在地";
	public static final String NAME_COLOR = "颜色";
	public static final String NAME_STATUS= "状况";
	public static final String NAME_LEVEL = "综合评级";
	public static final String NAME_MILEAGE = "表显里程";
	public static final String NAME_AGE = "车龄";

	/**
	 * Values returned by the CommonSelectActivity open methods. onResume compares results against
	 * them to find the row to update. Each stays 0 until its picker is first opened.
	 */
	private int mRequestCodeColor;
	private int mRequestCodeStatus;
	private int mRequestCodeLevel;
	private int mRequestCodeMileage;
	private int mRequestCodeAge;

	/**
	 * Maps FilterItemModel to FilterItemViewHolder with its layout, then lets the base class add
	 * its own mappings, such as the divider models.
	 */
	@Override public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
		set.add(new ViewHolderMapItem(
				FilterItemViewHolder.FilterItemModel.class, FilterItemViewHolder.class, R.layout.page_detail_filter_item_layout));
		return super.mapViewHolder(set);
	}

	@Override public void onBindViewHolder(ViewHolder holder, int type, Object model) {
		if (holder instanceof FilterItemViewHolder && model instanceof FilterItemViewHolder.FilterItemModel) {
			final FilterItemViewHolder.FilterItemModel itemModel = (FilterItemViewHolder.FilterItemModel) model;

			final FilterItemViewHolder view = (FilterItemViewHolder) holder;
			// The listener is set on every bind because holders are reused. The click handler
			// reads from itemModel when tapped, so it always sees the model's latest data.
			switch (itemModel.name) {
				case NAME_BRAND:
					view.itemView.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							// The stored selection is passed in, so the picker opens with the
							// previous choice.
							CommonCarListActivity.openForFilter(thisActivity(), itemModel.data);
						}
					});
					break;
				case NAME_REGISTER_ADDRESS:
					view.itemView.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							EasyOpenUtil.open(thisActivity(), CommonCarAbbrListActivity.class, itemModel.data);
						}
					});
					break;
				case NAME_ADDRESS:
					view.itemView.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							EasyOpenUtil.open(thisActivity(), BusinessAreaActivity.class, itemModel.data);
						}
					});
					break;
				case NAME_COLOR:
					view.itemView.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							// Picker rows pass their current value list so earlier choices show as
							// selected.
							mRequestCodeColor = CommonSelectActivity.openCarColor(thisActivity(), itemModel.valueArrayList);
						}
					});
					break;
				case NAME_STATUS:
					view.itemView.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							mRequestCodeStatus = CommonSelectActivity.openCarStatus(thisActivity(), itemModel.valueArrayList);
						}
					});
					break;
				case NAME_LEVEL:
					view.itemView.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							mRequestCodeLevel = CommonSelectActivity.openCarLevel(thisActivity(), itemModel.valueArrayList);
						}
					});
					break;
				case NAME_MILEAGE:
					view.itemView.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							// Mileage and age also pass the custom range, so a typed from/to range
							// is restored in the picker.
							mRequestCodeMileage = CommonSelectActivity.openCarMileage(thisActivity(), itemModel.valueArrayList, itemModel.isCustom, itemModel
									.from, itemModel.to);
						}
					});
					break;
				case NAME_AGE:
					view.itemView.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							mRequestCodeAge = CommonSelectActivity.openCarAge(thisActivity(), itemModel.valueArrayList, itemModel.isCustom, itemModel.from,
									itemModel.to);
						}
					});
					break;
				default:
					// Clears any listener left by an earlier bind of a reused holder.
					view.itemView.setOnClickListener(null);
					break;
			}
		} else {
			// Non-filter items, such as the cut lines, are bound by the base class.
			super.onBindViewHolder(holder, type, model);
		}
	}

	/**
	 * Asks for confirmation, then clears every model, redraws and refetches the count. The shared
	 * manager stays unchanged until confirm is pressed.
	 */
	private void resetClicked(View view) {
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setTitle("重置确认")
				.setMessage("您正在重置车辆筛选条件，重置后将无法恢复。\n确认重置吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						for (FilterItemViewHolder.FilterItemModel itemModel : mFilterModelList) {
							itemModel.clear();
						}
						getAdapter().notifyDataSetChanged();
						getCarCount();
					}
				})
				.show();
	}

	/**
	 * Commits the models into the shared manager, then returns RESULT_OK with no data. The caller
	 * is expected to read the filter from the manager.
	 */
	public void okClicked(View view) {
		initFilterManager(mFilterManager);
		EasyOpenUtil.setResult(mEasyParams, RESULT_OK, null);
		finish();
	}

	/**
	 * Copies the shared manager's saved state into each row model, one initialiser per row.
	 */
	public void initFilterModel() {
		mFilterManager.initCarModel(mBrandModel);
		mFilterManager.initCarAbbrs(mRegisterAddressModel);
		mFilterManager.initLocations(mLocationModel);
		mFilterManager.initColors(mColorModel);
		mFilterManager.initCarStatus(mStatusModel);
		mFilterManager.initCarLevel(mLevelModel);
		mFilterManager.initMileage(mMileageModel);
		mFilterManager.initCarAge(mAgeModel);
	}

	/**
	 * init returns the manager, so getCarCount can build and fill a copy in one expression.
	 */
	private FilterManager initFilterManager(FilterManager filterManager) {
		return filterManager.init(mBrandModel, mRegisterAddressModel, mLocationModel, mColorModel, mStatusModel, mLevelModel, mMileageModel, mAgeModel);
	}

	/**
	 * The list is built locally by loadData, so pull-to-refresh is turned off.
	 */
	@Override protected boolean pullRefreshAble() {
		return false;
	}
}
