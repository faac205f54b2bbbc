/*
 * Shows the auction cars of the selected hall tab, reloads them from the server and keeps them
 * current with a socket handler. Hall tabs come from the hall request or a pushed red-point JSON
 * in handleMessage; each path replaces hallModelList, re-titles the tab layout and reselects
 * mTabPosition through setDefaultTabItemSelectHallModel, which leads to setTabItemClickEvent.
 * loadData fills mDataList for mHallModel, and createDataList prunes ended cars and adds
 * separators and a count row; the result goes to the load callback or the adapter and is
 * registered with mSocketIOHandler. Countdown ticks, tip pushes and hall red points arrive as
 * messages to handleMessage, and scrolling shows or hides a floating count bar.
 */
package com.solvero.kx.jingjiabao.MainMenu;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.base.DetailPageFragment;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.InnerCutLineModel;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.HandlerAble;
import org.xutils.common.util.LogUtil;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.appbase.util.redpointmsg.RedPointMessage;
import com.solvero.appbase.util.redpointmsg.RedPointMsg;
import com.solvero.appbase.util.system.Log;
import com.solvero.kx.jingjiabao.Account.LoginModel;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.AppCommon.view.MyTabLayout1;
import com.solvero.kx.jingjiabao.CarsShow.RadioListPopupWindow;
import com.solvero.kx.jingjiabao.CarsShow.SocketIOHandler;
import com.solvero.kx.jingjiabao.CarsShow.TipPopupWindow;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.AuctionCarItemViewHolder1;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.AuctionCarItemViewHolder1.CarsShowCarModel;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.GuideCustomViewHolder;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.ModuleTitleViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.item_ui.CarsCountSuspendViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.CarsSubscriptionListActivity;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.HallModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.utils.PublicMethod;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞价大厅Fragment
 *
 */

public class CarsShowFragment extends DetailPageFragment implements HandlerAble {

	//headTitle
	private ImageView mSortView;
	private ImageView mFilterView;
	private LinearLayout mFilterContainer;
	private TextView mSuspendView;
	private View mTitleLine;//筛选标题线

	private String mCurHallName;
	private String mCurHallValue;

	private TextView mCustomNameView;
	private TextView mOtherNameView;

	private boolean mNoClearFilter;
	private TipPopupWindow mTipPopupWindow;
	private int mFilterRequestCode;
	private MyTabLayout1 tabLayout;
	private HallModel mHallModel;
	private View tabLayout1IndicatorLine;
	private int mTabPosition = 0;

	private List<HallModel> hallModelList = new ArrayList<>();

	private RedPointMessage rpm;

	/**
	 * Creates the red-point receiver, whose callback hands each red-point content string to
	 * mSocketIOHandler.sendRedPointMsg; onViewCreated calls it right after posting the hall
	 * request.
	 */
	public void initRedPointMessage(){
		rpm = new RedPointMessage();
		rpm.setRedPointMsg(new RedPointMsg() {
			@Override
			public void getRedPointMsg(String redPointContent) {
				mSocketIOHandler.sendRedPointMsg(redPointContent);
			}
		});
	}
	/**
	 * 初始化tabLayout数据
	 */
	public void initTabLayoutData(){
		// The three arrays are read by the same index i, so they must stay the same length. Every
		// hall starts without a red dot, and reselection uses isPull false and isReload false, so
		// it can clear list rows and start a refresh.
		String[] titleArr = new String[]{"普通场","商城场","订阅车","csdn","Demo csdn","Demo @ csdn","blog.example/Demo","android"};
		String[] values = new String[]{"10","60","30","csdn","Demo csdn","Demo @ csdn","blog.example/Demo","android"};
		String[] isReds = new String[]{"false","false","false","false","false","false","false","false"};
		for (int i = 0; i < titleArr.length; i++) {
			HallModel hallModel = new HallModel();
			hallModel.setHallName(titleArr[i]);
			hallModel.setHallValue(values[i]);
			hallModel.setIsRed(isReds[i]);
			hallModelList.add(hallModel);
		}

		tabLayout.setTitle(hallModelList);
		setDefaultTabItemSelectHallModel(mTabPosition,false,false);
	}

	/**
	 * Same fixed halls as initTabLayoutData, but the first three are marked red. Reselection uses
	 * isPull true, so the selected tab keeps its dot and no refresh starts.
	 */
	public void initPullTabLayoutData(){
		if(hallModelList.size() > 0){
			hallModelList.clear();
		}
		String[] titleArr = new String[]{"普通场","商城场","订阅车","csdn","Demo csdn","Demo @ csdn","blog.example/Demo","android"};
		String[] values = new String[]{"10","60","30","csdn","Demo csdn","Demo @ csdn","blog.example/Demo","android"};
		String[] isReds = new String[]{"true","true","true","false","false","false","false","false"};
		for (int i = 0; i < titleArr.length; i++) {
			HallModel hallModel = new HallModel();
			hallModel.setHallName(titleArr[i]);
			hallModel.setHallValue(values[i]);
			hallModel.setIsRed(isReds[i]);
			hallModelList.add(hallModel);
		}
		tabLayout.setTitle(hallModelList);
		setDefaultTabItemSelectHallModel(mTabPosition,true,false);
	}

	/**
	 * 加载tab数据
	 */
	public void loadTabLayoutData(final boolean isNeedReload) {
		// A null or empty reply leaves the current tabs untouched; only a non-empty list replaces
		// hallModelList. isNeedReload is passed on as isReload, and createDataList passes true so
		// that re-titling after a list build does not trigger yet another refresh.
		HttpClient.post(HttpParamsUtil.getHall(), new HttpCommonCallbackListener(getActivity()) {
			@Override
			public void onSuccess(HttpResult httpResult) {
				List<HallModel> list = httpResult.getDataAsList(HallModel.class);
				if (list != null && list.size() > 0) {
					if (hallModelList.size() > 0) {
						hallModelList.clear();
					}
					hallModelList.addAll(list);
					tabLayout.setTitle(hallModelList);
					setDefaultTabItemSelectHallModel(mTabPosition,false,isNeedReload);
				}
			}

			@Override
			public void onFailure(ErrorType errorType, HttpResult httpResult) {
				super.onFailure(errorType, httpResult);
			}
		});
	}

	/**
	 * 设置指定位置的Tab条目选中
     */
	public void setDefaultTabItemSelectHallModel(int position,boolean isPull,boolean isReload){
		// position must be below the list size. The hall is copied into a new HallModel, so later
		// renaming of mHallModel in onFragmentShow or onResume leaves the list element unchanged;
		// the red flag is not copied.
		if(hallModelList.size() <= 0) return;
		HallModel hallModel = new HallModel();
		hallModel.setHallName(hallModelList.get(position).getHallName());
		hallModel.setHallValue(hallModelList.get(position).getHallValue());
		hallModel.setCount(hallModelList.get(position).getCount());
		hallModel.setPosition(position);
		mHallModel = hallModel;
		setTabItemClickEvent(mHallModel,isPull,isReload);
	}
	/**
	 * Tab条目点击事件
     */
	public void setTabItemClickEvent(HallModel hallModel, boolean isPull , boolean isReload){
		// Hall value "50" opens the subscription list screen instead, leaving mHallModel, the
		// selected tab and the list as they were.
		if(hallModel.getHallValue().equals("50")){
			EasyOpenUtil.open(getContext(), CarsSubscriptionListActivity.class,hallModel.getHallName(),hallModel.getHallValue(),"subscription_filter");
		}else {
			mHallModel = hallModel;
			// The tab is selected from code, so this path also serves pushes and reloads, not only
			// user taps; the indicator line then follows the same position.
			tabLayout.getTabAt(mHallModel.getPosition()).select();
			tabLayout.setTabLLIndicatorBgByPosition(mHallModel,tabLayout1IndicatorLine);
			mCurHallValue = mHallModel.getHallValue();

			// A pull (server or push update) keeps the red dot; any other selection counts as
			// viewing the hall and clears it.
			if(!isPull){
				mHallModel.setIsRed("false");
				tabLayout.setPointGone(mHallModel);
			}

			mTabPosition = mHallModel.getPosition();
			// isReload suppresses any refresh, and so does isPull. Otherwise a hall name differing
			// from mCurHallName, the last hall whose list loaded, first empties the adapter and
			// unregisters the socket so old cars stop ticking; the same hall just refreshes.
			if(!isReload){
				if(!isPull && !mHallModel.getHallName().equals(mCurHallName)){
					//不是拉新数据的切换场次
					getAdapter().clearDataList();
					getAdapter().notifyDataSetChanged();
					mSocketIOHandler.unRegister();
					//无数据刷新
					startRefresh();
				}else if(!isPull && mHallModel.getHallName().equals(mCurHallName)){
					startRefresh();
				}
			}
		}

	}
	public static CarsShowFragment newInstance() {
		return new CarsShowFragment();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_cars_show_new;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Listeners and the tab layout are set up before super.onViewCreated, and the asynchronous
		// hall request is posted then; mViewCreated is set only once the base setup has run.
		mTitleLine = findViewById(R.id.view_title_line);

		mSortView = (ImageView) findViewById(R.id.iv_sort);
		mSortView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mHallModel != null){
					// The popup preselects the sort rule stored in HomeFilterManager for this
					// hall's name and value, and drops down under the title line.
					String sortValue = HomeFilterManager.getInstance(mHallModel.getHallName(),mHallModel.getHallValue()).getSortRuleValue();
					RadioListPopupWindow popupWindow = RadioListPopupWindow.createSortMethodPopupWindow(getActivity(),sortValue);
					popupWindow.showAsDropDown(mTitleLine, 0, 0);
					popupWindow.setItemClickListener(mSortItemClickListener);
				}
			}
		});

		mFilterContainer = (LinearLayout)findViewById(R.id.ll_filter_container);
		mFilterView = (ImageView) findViewById(R.id.iv_filter);
		mFilterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mHallModel != null) {
					// The returned request code is kept so onResume acts only on the result of
					// this filter screen launch.
					mFilterRequestCode = EasyOpenUtil.open(getActivity(), HomeFilterActivity.class, mHallModel.getHallName(), mHallModel.getHallValue(), "home_filter");
				}
			}
		});

		tabLayout1IndicatorLine = findViewById(R.id.tab_layout1_indicator_line);
		tabLayout = (MyTabLayout1) findViewById(R.id.tab_layout1);

		tabLayout.setOnItemClickListener(new MyTabLayout1.OnItemClickListener() {

			@Override
			public void onItemClick(HallModel hallModel) {
				setTabItemClickEvent(hallModel,false,false);
			}
		});

		loadTabLayoutData(false);
		initRedPointMessage();

		super.onViewCreated(view,savedInstanceState);

		mViewCreated = true;

		// These views are looked up after the base setup; setSuspendViewContent and onScrolled
		// depend on them.
		mSuspendView = (TextView) findViewById(R.id.tv_suspend);
		mSuspendLayout = (LinearLayout) findViewById(R.id.suspend_layout);

	}

	/**
	 * A logged-in user with a non-empty business city yields their on-area value; with no user or
	 * an empty city the fixed default city is returned.
	 */
	private String getLocationName() {
		LoginModel user = LoginModel.load();
		if (user != null && !TextUtils.isEmpty(user.getBusinessCity())) {
			return user.getOnArea();
		}
		return "上海";
	}

	@Override
	public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> list) {
		// Each row model class maps to its view holder and layout; createDataList produces
		// CarsShowCarModel rows and a leading CarsCountModel row.
		list.add(new ViewHolderMapItem(CarsShowCarModel.class, AuctionCarItemViewHolder1.class, R.layout.page_detail_auction_car_item_layout1));
		list.add(new ViewHolderMapItem(ModuleTitleViewHolder.ModuleTitleModel.class, ModuleTitleViewHolder.class, R.layout.page_detail_module_title_layout));
		list.add(new ViewHolderMapItem(GuideCustomViewHolder.GuideCustomModel.class,GuideCustomViewHolder.class, R.layout.page_detail_guide_custom_layout));
		list.add(new ViewHolderMapItem(CarsCountSuspendViewHolder.CarsCountModel.class,CarsCountSuspendViewHolder.class, R.layout.cars_number_suspent_layout));
		return super.mapViewHolder(list);
	}

	@Override
	public void onFragmentShow() {
		super.onFragmentShow();
		// mViewCreated is set only after the base onViewCreated runs. mHallModel is null until the
		// hall list has loaded; that load refreshes the list itself, so the show is skipped then.
		if(mViewCreated && mHallModel != null){
			//自定义筛选后改变模块名
			mHallModel.setHallName(mCurHallName);
			mHallModel.setHallValue(mCurHallValue);
			startRefresh();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// getAndClearResult consumes the stored result, so one filter result is acted on once. It
		// counts only when it is OK and carries mFilterRequestCode.
		EasyResult filterRe = EasyOpenUtil.getAndClearResult(HomeFilterActivity.class);

		if(filterRe!=null && filterRe.isOk() && filterRe.isRequest(mFilterRequestCode) ){
			mNoClearFilter = true;//不清除筛选条件

			//自定义筛选后改变模块名
			mHallModel.setHallName(mCurHallName);
			mHallModel.setHallValue(mCurHallValue);

			startRefresh();
		}

		//从拍卖场页面返回
		EasyResult carsReportFilterRe = EasyOpenUtil.getAndClearResult("CarsShow/CarReport.js");
		if (carsReportFilterRe != null && carsReportFilterRe.getResultData() != null && carsReportFilterRe.getResultData() instanceof HashMap) {
			HashMap<String, Object> hashMap = (HashMap) carsReportFilterRe.getResultData();
			Object object = hashMap.get("tenderedCarShowID");
			if (object != null) {//只处理参拍的车辆，过滤html作为全局页面返回的数据
				String id = String.valueOf(object);
				LogUtil.i("参拍车辆id " + id);
				if(mHallModel!=null){
					// Only the custom list ("cars_show_custom") keeps its cars in mCustomList and
					// mRecommendList; a hall removes the car from mDataList and rebuilds the list.
					if("cars_show_custom".equals(HomeFilterManager.getInstance(mHallModel.getHallName(),mHallModel.getHallValue()).getName())){
						// Ids match case-insensitively, and only the first match is removed from
						// each list. The custom case then returns without rebuilding rows or
						// re-registering the socket.
						for (int i = 0; i < mCustomList.size(); i ++) {
							Object obj = mCustomList.get(i);
							if(obj instanceof CarsShowCarModel){
								CarsShowCarModel carModel = (CarsShowCarModel)obj;
								if (carModel.id != null && carModel.id.equalsIgnoreCase(id)) {
									mCustomList.remove(i);
									break;
								}
							}
						}

						for (int i = 0; i < mRecommendList.size(); i ++) {
							Object obj = mRecommendList.get(i);
							if(obj instanceof CarsShowCarModel){
								CarsShowCarModel carModel = (CarsShowCarModel)obj;
								if (carModel.id != null && carModel.id.equalsIgnoreCase(id)) {
									mRecommendList.remove(i);
									break;
								}
							}
						}
						return;
					}else{

						for (int i = 0; i < mDataList.size(); i ++) {
							Object obj = mDataList.get(i);
							if(obj instanceof CarsShowCarModel){
								CarsShowCarModel carModel = (CarsShowCarModel)obj;
								if (carModel.id != null && carModel.id.equalsIgnoreCase(id)) {
									mDataList.remove(i);
									break;
								}
							}
						}

						// Before loadData has stored a callback, the rebuilt rows go straight to
						// the adapter; afterwards they go through the callback.
						List<Object> list = createDataList();
						if(mLoadDataCallback == null){
							getAdapter().clearDataList();
							getAdapter().addDataList(list);
							getAdapter().notifyDataSetChanged();
						}else{
							mLoadDataCallback.onSuccess(list);
						}
						// The socket registration sees the same list, whose leading count model
						// createDataList already added.
						mSocketIOHandler.registerList(list);
					}
				}


			}

		}else {
			// With no car-report result, a hall other than the custom list ("cars_show_custom")
			// simply rebuilds the cached data to drop cars that ended while away.
			if(mHallModel!=null && !"cars_show_custom".equals(HomeFilterManager.getInstance(mHallModel.getHallName(),mHallModel.getHallValue()).getName())){
				// Only a hall with cached cars is rebuilt; an empty mDataList leaves the shown
				// list as it is.
				if(mDataList.size()>0){
					List<Object> list = createDataList();
					if(mLoadDataCallback == null){
						getAdapter().clearDataList();
						getAdapter().addDataList(list);
						getAdapter().notifyDataSetChanged();
					}else{
						mLoadDataCallback.onSuccess(list);
					}
					mSocketIOHandler.registerList(list);
				}

			}
		}


	}

	@Override
	public void loadData(final OnLoadDataCallback onLoadDataCallback) {
		// The callback is kept so later rebuilds in onResume and handleMessage reuse it. With
		// mHallModel null no request is made and the callback is not answered.
		mLoadDataCallback = onLoadDataCallback;

		if(mTipPopupWindow != null && mTipPopupWindow.isShowing()){
			mTipPopupWindow.dismiss();
		}

		if(mHallModel !=null){
			final String requestHallValue = mHallModel.getHallValue();
			// The request parameters come from the HomeFilterManager entry for this hall, so sort
			// and filter choices made elsewhere apply here; requestHallValue records which hall
			// asked.
			HttpClient.post(HttpParamsUtil.carsShowCarsList(HomeFilterManager.getInstance(mHallModel.getHallName(),mHallModel.getHallValue()),false), new HttpCommonCallbackListener(getActivity()) {
				@Override
				public void onSuccess(HttpResult httpResult) {
					{
						// A reply for a hall left meanwhile is dropped; the newer request answers.
						if (!TextUtils.equals(requestHallValue, mHallModel.getHallValue())) {
							return;
						}
						// The hall's cars replace mDataList wholesale instead of being appended.
						mDataList.clear();
						JSONObject jsonObject = httpResult.getDataAsJSONObject();

						JSONArray carsArray = jsonObject.optJSONArray("list");
						List<CarsShowCarModel>  lists = HttpResult.jsonArray2List(CarsShowCarModel.class, carsArray);
						mDataList.addAll(lists);

						// allList holds the count row, cars and separators; that same list goes to
						// both the callback and the socket registration.
						List<Object> allList = createDataList();
						mLoadDataCallback.onSuccess(allList);
						//注册socketIO

						mSocketIOHandler.registerList(allList);

						// mCurHallName changes only after a successful load, which is what
						// setTabItemClickEvent compares against to tell a hall switch from a
						// repeat.
						mCurHallName = mHallModel.getHallName();

						backTop();
					}
				}

				@Override
				public void onFailure(ErrorType errorType, HttpResult httpResult) {
					super.onFailure(errorType, httpResult);
					// Failure is passed to the callback so the base page can end its loading
					// state.
					mLoadDataCallback.onFailure();
				}
			});
		}



	}

	private boolean mHasCustom ;//是否需要显示引导自定义功能

	/**
	 * Walks mDataList backwards so removing an ended car does not shift the indices still to
	 * visit. With three cars where index 1 has ended: i=2 stays, i=1 is removed, i=0 stays.
	 * mDataList itself is changed, not just the returned list.
	 */
	private List<Object> createDataList() {
		ArrayList<Object> list;
		list =  new ArrayList<>();

		for(int i =mDataList.size() -1; i >=0 ; i--){
			Object carObject = mDataList.get(i);
			if(carObject instanceof CarsShowCarModel){
				CarsShowCarModel carsShowCarModel = (CarsShowCarModel)carObject;
				if(carsShowCarModel.carEnd()){//已结束的车辆去除
					mDataList.remove(i);
				}
			}
		}

		// Each car is followed by a separator, an inner line between cars and a full line after
		// the last. Two cars give car, inner line, car, line; with the count row added at index 0
		// that makes five rows.
		for (int i = 0; i < mDataList.size(); i ++) {
			// The cast means mDataList must hold only CarsShowCarModel entries.
			list.add((CarsShowCarModel) mDataList.get(i));
			if(i != mDataList.size()-1){
				list.add(new InnerCutLineModel());
			}else{
				list.add(new CutLineModel());
			}
		}

		// The count row and the floating bar text are built only when cars remain. Halls are
		// reloaded in both branches with isNeedReload true, so the reload updates tabs without
		// another list refresh.
		if(mDataList.size() > 0){
			CarsCountSuspendViewHolder.CarsCountModel carsCountModel = getCarsNumberModel();

			loadTabLayoutData(true);
			setSuspendViewContent(carsCountModel);
			list.add(0,carsCountModel);
		}else{
			loadTabLayoutData(true);
		}
		return list;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position, Object model) {
		// Module title rows are not handed to the base binder; every other row is.
		if (holder instanceof ModuleTitleViewHolder && model instanceof ModuleTitleViewHolder.ModuleTitleModel) {
			ModuleTitleViewHolder viewHolder = (ModuleTitleViewHolder) holder;
			ModuleTitleViewHolder.ModuleTitleModel module = (ModuleTitleViewHolder.ModuleTitleModel) model;
		} else {
			super.onBindViewHolder(holder, position, model);
		}
	}

	/**
	 * Built with this fragment as its HandlerAble, at construction time, so it exists before any
	 * view or message.
	 */
	private SocketIOHandler mSocketIOHandler = new SocketIOHandler(this);

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// On each countdown tick the handler first advances its countdown. If any shown car
			// has ended, rows are rebuilt, which prunes it; otherwise only visible car rows redraw
			// their timers. Either way the current list is registered again.
			case 10002: {
				mSocketIOHandler.countDown();
				List<Object> list = getAdapter().getDataList();
				if(needToRemoveData(list)){
						list = createDataList();
						if(mLoadDataCallback == null){
							getAdapter().clearDataList();
							getAdapter().addDataList(list);
							getAdapter().notifyDataSetChanged();
						}else{
							mLoadDataCallback.onSuccess(list);
						}
				}else{
					onlyUpdateTime(getRecyclerView());
				}
				mSocketIOHandler.registerList(list);
			} return true;

			case 10004:{
				// The push JSON supplies eventtype, msgtitle and msgcontent. The tip popup is
				// created once and reused, a tap on it refreshes the list, and it is placed above
				// the bottom by the tab height plus the vertical margin.
				JSONObject jsonObject = (JSONObject) msg.obj;
				String msgEvent = ParserUtil.getString(jsonObject,"eventtype");
				String msgTitle = ParserUtil.getString(jsonObject,"msgtitle");
				String msgContent = ParserUtil.getString(jsonObject,"msgcontent");

				if(mTipPopupWindow == null){
					mTipPopupWindow = new TipPopupWindow(getContext());
					mTipPopupWindow.setClickListener(new TipPopupWindow.OnClickedListener() {
						@Override
						public void onClick(String key, String value) {
							startRefresh();
						}
					});
				}
				mTipPopupWindow.init(msgTitle,msgContent);
				mTipPopupWindow.showAtLocation(findViewById(R.id.swipe_refresh_layout),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DimenUtils.getDimension(R.dimen.tab_height)+DimenUtils.getDimension(R.dimen.vertical_margin));
			} return true;
			//拍卖大厅获取红点消息推送
			case 10006:{
				// The payload is a JSON array string of halls. A parse error is printed and leaves
				// the tabs unchanged; success reselects with isPull true, so red dots stay and no
				// refresh starts.
				String hallJson = (String) msg.obj;
				Log.m.e("参拍大厅红点消息= " + hallJson);
				if(hallJson != null){

					try {
						JSONArray hallJsonArray = new JSONArray(hallJson);
						List<HallModel> list = PublicMethod.getHallList(hallJsonArray);
						if(list!=null && list.size() >0){
							if(hallModelList.size() >0){
								hallModelList.clear();
							}
							hallModelList.addAll(list);
							tabLayout.setTitle(hallModelList);
							setDefaultTabItemSelectHallModel(mTabPosition,true,false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}


				}
			}return true;

			// Unknown message codes return false, so they are reported as unhandled.
			default: break;
		}
		return false;
	}

	/**
	 * Returns true at the first BaseCarItemModel row whose car has ended; other row types are
	 * skipped, and an empty list gives false.
	 */
	public static boolean needToRemoveData(List<Object> dataList) {
		for(int i = 0; i < dataList.size(); i++) {
			Object o = dataList.get(i);
			if(o instanceof AuctionCarItemViewHolder1.BaseCarItemModel &&  ((AuctionCarItemViewHolder1.BaseCarItemModel) o).carEnd()) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Requires a LinearLayoutManager. Only visible rows bound to AuctionCarItemViewHolder1 get
	 * updateTime, so timers move without rebinding the adapter.
	 */
	public static void onlyUpdateTime(RecyclerView recyclerView) {
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		int first = layoutManager.findFirstVisibleItemPosition();
		int last = layoutManager.findLastVisibleItemPosition();
		for (int i = first; i <= last; i++) {
			View view = layoutManager.findViewByPosition(i);
			if(view != null) {

				RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
				if(viewHolder != null &&  viewHolder instanceof  AuctionCarItemViewHolder1) {
					((AuctionCarItemViewHolder1)viewHolder).updateTime();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// The tip popup is dismissed before the base teardown, and the socket is unregistered
		// after it.
		if(mTipPopupWindow != null && mTipPopupWindow.isShowing()){
			mTipPopupWindow.dismiss();
		}
		super.onDestroy();
		mSocketIOHandler.unRegister();
	}

	private LinearLayout mSuspendLayout;
	/**
	 * Counts consecutive scroll events upward; set to 0 by any downward or mixed event.
	 */
	private int mHiddenCount;//隐藏标记
	/**
	 * Counts consecutive scroll events downward; set to 0 by any upward or mixed event.
	 */
	private int mShowCount;//显示标记
	/**
	 * Scroll distance, in pixels, below which the bar stays hidden; the constructor sets it to
	 * 40dp.
	 */
	private int mSuspendViewHeight;//悬浮布局顶部高度

	@Override
	protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// Scroll distance is estimated from the first visible row, which assumes rows of equal
		// height. Example: position 2, height 300, top -50 gives 2*300 - (-50) = 650.
		int firstItemPosition = getLinearLayoutManager().findFirstVisibleItemPosition();

		View firstView = getLinearLayoutManager().findViewByPosition(firstItemPosition);


		if(firstView !=null) {
			int itemHeight = firstView.getHeight();
			//第一个item距离顶部的距离
			int itemTopBottomSpacing = firstView.getTop();


			int scollHeight = firstItemPosition * itemHeight - itemTopBottomSpacing;
			Log.m.i("scrollHeight :"+scollHeight+",  dy:"+dy+",  hiddenCount:"+mHiddenCount+",  showCount:"+mShowCount);
			if(scollHeight < mSuspendViewHeight) {//滑动的距离小于mSuspendViewHeight时，悬浮条应该隐藏
				if (mHiddenCount != 0 || scollHeight == 0) {//隐藏计数不为0或已滑到顶部时隐藏
					mSuspendLayout.setVisibility(View.GONE);
				}
			} else {

				if(mOldY > 0 && dy > 0) {//向上滑动，手指上移
					mHiddenCount ++;
					mShowCount = 0;
				} else if (mOldY < 0 && dy < 0){//向下滑动，手指下移
					mHiddenCount = 0;
					mShowCount ++;
				} else {// 相反的两个方向
					mHiddenCount = 0;
					mShowCount = 0;
				}

				// The bar changes only after more than four same-direction events in a row, so
				// short jitters do not flicker it.
				if(mShowCount > 4) {
					mSuspendLayout.setVisibility(View.VISIBLE);
				}
				if(mHiddenCount > 4) {
					mSuspendLayout.setVisibility(View.GONE);
				}
			}

		}

		// Kept as the previous event's dy so the next event can tell whether the direction held.
		mOldY = dy;
	}

	/**
	 * Example with 12 cars and 3 unread: "共12辆 | 未读3辆", black over [0,4), gray over the separator
	 * [4,7), orange over [7,11). With no unread cars only the black total is shown.
	 */
	private void setSuspendViewContent(CarsCountSuspendViewHolder.CarsCountModel carsCountModel){
		String allCountString = "共"+carsCountModel.allCount+"辆";
		SpannableStringBuilder spannableString = new SpannableStringBuilder(allCountString);
		ForegroundColorSpan allCountColor = new ForegroundColorSpan(ResourceUtils.getColor(R.color.black));
		spannableString.setSpan(allCountColor,0,allCountString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		if(carsCountModel.unReadCount > 0){
			spannableString.append(" | ");
			ForegroundColorSpan separatorCount = new ForegroundColorSpan(ResourceUtils.getColor(R.color.gray));
			spannableString.setSpan(separatorCount,allCountString.length(),allCountString.length() + " | ".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			String unReadString = "未读"+ carsCountModel.unReadCount+"辆";
			spannableString.append(unReadString);
			ForegroundColorSpan unReadColor = new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange));
			spannableString.setSpan(unReadColor,allCountString.length() + " | ".length(),allCountString.length() + " | ".length()+unReadString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		mSuspendView.setText(spannableString);
	}
	/**
	 * allCount is every car in mDataList and unReadSize those whose readed flag is false; 5 cars
	 * with 2 read give 5 and 3. Every entry must be a CarsShowCarModel, or the cast throws.
	 */
	private CarsCountSuspendViewHolder.CarsCountModel getCarsNumberModel(){
		CarsCountSuspendViewHolder.CarsCountModel carsCountModel = null;
		int allCount = mDataList.size();
		int unReadSize = 0;
		for(int i =0 ;i <mDataList.size();i++){
			CarsShowCarModel carModel = (CarsShowCarModel)mDataList.get(i);
			if(!carModel.readed){//未读
				unReadSize++;
			}
		}
		carsCountModel = new CarsCountSuspendViewHolder.CarsCountModel(allCount,unReadSize);
		return carsCountModel;
	}

	/**
	 * Stores the chosen sort rule for the current hall, marks the filter to be kept, and reloads
	 * so the request carries the new rule.
	 */
	private RadioListPopupWindow.OnItemClickedListener mSortItemClickListener = new RadioListPopupWindow.OnItemClickedListener() {
		@Override
		public void onClick(String value, String key) {
			if(mHallModel !=null){
				HomeFilterManager.getInstance(mHallModel.getHallName(),mHallModel.getHallValue()).setSortRule(value,key);
				mNoClearFilter = true;
				startRefresh();
			}

		}
	};
	private int mOldY;

	/**
	 * In the code here the custom and recommend lists are only pruned in onResume; mDataList holds
	 * the current hall's cars, trimmed of ended cars by createDataList.
	 */
	private final List<Object> mCustomList = new ArrayList<>();
	private final List<Object> mRecommendList = new ArrayList<>();
	private final List<Object> mDataList = new ArrayList<>();

	public CarsShowFragment() {
		super();
		// 40dp is converted to pixels once, because onScrolled compares it with pixel distances.
		mSuspendViewHeight = DimenUtils.dp2px(40.0F);
	}

	private OnLoadDataCallback mLoadDataCallback;
	private boolean mViewCreated;
}
