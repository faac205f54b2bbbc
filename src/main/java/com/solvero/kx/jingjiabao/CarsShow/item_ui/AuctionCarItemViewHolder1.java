/*
 * Renders one car row in an auction or car-show list and parses the row models from JSON.
 * bindModel copies a BaseCarItemModel, or one of its two subclasses, into the image, title,
 * summary, end time, status, tags and mall-price views, then calls updateTime to pick the
 * countdown badge. The model carries the countdown state: startCountDown arms it, countDown
 * subtracts 1000 per call, needCountDown and carEnd split on the -5000 threshold, and
 * getCountTimeStr formats what is left. AuctionCarModel adds a bid text and a may-bid flag, and
 * CarsShowCarModel adds a may-auction flag.
 */
package com.solvero.kx.jingjiabao.CarsShow.item_ui;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.AppCommon.CommonListener;
import com.solvero.kx.jingjiabao.AppCommon.util.ImageOperateUtil;
import com.solvero.kx.jingjiabao.AppCommon.view.SlantedTextView;
import com.solvero.kx.jingjiabao.CarsShow.CarInfo;
import com.solvero.kx.jingjiabao.MainMenu.subscription.utils.PublicMethod;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.utils.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：拍卖车辆UI
 */

public class AuctionCarItemViewHolder1 extends ViewHolder
{	
	/**
	 * Field initializers run after the super constructor, so each view is looked up once per
	 * holder and reused on every bind.
	 */
	private ImageView mCarImage = (ImageView) findViewById(R.id.iv_img);
	private TextView mTitleView = (TextView) findViewById(R.id.tv_title);
	private TextView mTag1View = (TextView) findViewById(R.id.tv_tag1);
	private TextView mTag2View = (TextView) findViewById(R.id.tv_tag2);
	private TextView mSummaryView = (TextView) findViewById(R.id.tv_car_summary);
	private TextView mEndTimeView = (TextView) findViewById(R.id.tv_time);
	private TextView mStatusView = (TextView) findViewById(R.id.tv_status);
	private TextView mTimeCutDownView = (TextView) findViewById(R.id.tv_time_cut_down);
	private SlantedTextView mNewView = (SlantedTextView) findViewById(R.id.tv_new);
	private TextView mTendersView = (TextView) findViewById(R.id.tv_tenders);
    private TextView mITEM3140View = (TextView) findViewById(R.id.tv_kstb_tag);
    private RelativeLayout mSCRL = (RelativeLayout) findViewById(R.id.sc_rl);
    private TextView tv_scprice = (TextView) findViewById(R.id.tv_scprice);
    private TextView tv_serviceFee = (TextView) findViewById(R.id.tv_serviceFee);

	/**
	 * Model of the latest bind; updateTime reads it, so bindModel must run before updateTime is
	 * called.
	 */
	private BaseCarItemModel mModel;
	
	public AuctionCarItemViewHolder1(View contentView)
	{
		super(contentView);
	}
	
	@Override
	protected void bindModel(final int position, final Object data)
	{
		// data must be a BaseCarItemModel or a subclass, or this cast throws ClassCastException.
		mModel = (BaseCarItemModel) data;
		
		// Stores the model on the row view so that code holding only the view can get the car
		// back.
		itemView.setTag(R.id.tag, mModel);
		itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CommonListener.auctionCarItemClickListener.onClick(v);
				
				// Rebinds the same data after the shared listener has run, so the row is redrawn
				// from the model's current fields.
				bindModel(position, data);
			}
		});
		
		// Loads the thumbnail at the fixed car-thumbnail size, center-cropped, showing the default
		// thumbnail while loading and on error.
		LoadImageAgent.xUtils().load(mModel.iconurl)
			.resizeFitPX(ImageOperateUtil.THUMB_CAR_WIDTH, ImageOperateUtil.THUMB_CAR_HEIGHT)
			.centerCrop()
			.placeholder(R.drawable.default_thumbnail)
			.error(R.drawable.default_thumbnail)
			.into(mCarImage);
		
		mTitleView.setText(mModel.title);
		
		// Holders are recycled, so tag colors and filters are set again on every bind.
		mTag1View.setTextColor(ResourceUtils.getColor(R.color.white));
		mTag1View.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_OUT);
		
		mTag2View.setTextColor(ResourceUtils.getColor(R.color.white));
		mTag2View.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_OUT);
		
		if (mModel.tagList.size() > 0)
		{
			mTag1View.setText(mModel.tagList.get(0));
			mTag1View.setVisibility(View.GONE);
		}
		else
		{
			mTag1View.setVisibility(View.GONE);
		}
		
		if (mModel.tagList.size() > 1)
		{
			mTag2View.setText(mModel.tagList.get(1));
			mTag2View.setVisibility(View.GONE);
		}
		else
		{
			mTag2View.setVisibility(View.GONE);
		}
		
		// Joins four fields with " | " and adds "级" after the rank, e.g. location, formatted
		// mileage, "A" and gearbox give "location | mileage | A级 | gearbox".
		mSummaryView.setText(
				String.format(Locale.CHINA, "%s | %s | %s级 | %s",
						mModel.registerlocation,
						PublicMethod.getCarmileage(mModel.carmileage),
						mModel.carrank,
                        mModel.gearbox)
		);
		
		mEndTimeView.setText(String.format(Locale.CHINA, "%s截止", PublicMethod.getEndTime(mModel.endtimes)));
		
		mStatusView.setText(mModel.status);

		// status must not be null. "预展" and "竞拍" get blue text on the status tag background, and
		// any other non-empty status gets gray. An empty status changes neither color nor
		// background.
		if (mModel.status.equals("预展"))
        {
            mStatusView.setTextColor(ResourceUtils.getColor(R.color.blue));
            mStatusView.setBackgroundResource(R.drawable.car_item_status_tag_bg);
        }
        else if (mModel.status.equals("竞拍"))
        {
            mStatusView.setTextColor(ResourceUtils.getColor(R.color.blue));
            mStatusView.setBackgroundResource(R.drawable.car_item_status_tag_bg);
        }
        else if (!mModel.status.equals("预展") && !mModel.status.equals("竞拍") && !mModel.status.equals(""))
        {
            mStatusView.setTextColor(ResourceUtils.getColor(R.color.gray));
			mStatusView.setBackgroundResource(R.drawable.list_status_bg_gray);
        }
		
		if (mModel.showItem3140)
		{
            // An empty ITEM3140 clears the earlier text on the view, yet the view is still shown.
            if (!TextUtil.isEmpty(mModel.ITEM3140))
			{
                mITEM3140View.setText(mModel.ITEM3140);
			}
            else
			{
                mITEM3140View.setText("");
			}
            mITEM3140View.setVisibility(View.VISIBLE);
		}
		else
		{
			mITEM3140View.setVisibility(View.GONE);
		}
		
		updateTime();
		
		// The bid text exists only on AuctionCarModel. It is shown with a blue filter when
		// non-empty and hidden for every other model type.
		if (mModel instanceof AuctionCarModel)
		{
			if (TextUtils.isEmpty(((AuctionCarModel) mModel).tenders))
			{
				mTendersView.setVisibility(View.GONE);
			}
			else
			{
				mTendersView.setVisibility(View.VISIBLE);
				mTendersView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
				
				mTendersView.setText(((AuctionCarModel) mModel).tenders);
			}
		}
		else
		{
			mTendersView.setVisibility(View.GONE);
		}
		
		// Badge priority: newAdded shows "新"; otherwise two or more tags show the first tag;
		// otherwise a single "重" or "成" tag is shown as is. ["寄"], any other single tag and an
		// empty list hide it.
		if (mModel.newAdded)
		{
			mNewView.setVisibility(View.VISIBLE);
			mNewView.setSlantedBackgroundColor(ResourceUtils.getColor(R.color.blue));
			mNewView.setText("新");
		}
		else if (mModel.tagList.size() > 1)
		{
			mNewView.setVisibility(View.VISIBLE);
			mNewView.setSlantedBackgroundColor(ResourceUtils.getColor(R.color.blue));
			mNewView.setText(mModel.tagList.get(0));
		}
		else if (mModel.tagList.size() > 0 && mModel.tagList.get(0).equals("重"))
		{
			mNewView.setVisibility(View.VISIBLE);
			mNewView.setSlantedBackgroundColor(ResourceUtils.getColor(R.color.blue));
			mNewView.setText("重");
		}
		else if (mModel.tagList.size() > 0 && mModel.tagList.get(0).equals("成"))
		{
			mNewView.setVisibility(View.VISIBLE);
			mNewView.setSlantedBackgroundColor(ResourceUtils.getColor(R.color.blue));
			mNewView.setText("成");
		}
		else if (mModel.tagList.size() > 0 && mModel.tagList.get(0).equals("寄"))
		{
			mNewView.setVisibility(View.GONE);
		}
		else
		{
			mNewView.setVisibility(View.GONE);
		}
		
		// Read cars are dimmed to hint gray. Unread ones get black title and end time and a gray
		// summary, so recycled rows lose earlier dimming.
		if (mModel.readed)
		{
			mTitleView.setTextColor(ResourceUtils.getColor(R.color.hint_gray));
			mSummaryView.setTextColor(ResourceUtils.getColor(R.color.hint_gray));
			mEndTimeView.setTextColor(ResourceUtils.getColor(R.color.hint_gray));
		}
		else
		{
			mTitleView.setTextColor(ResourceUtils.getColor(R.color.black));
			mSummaryView.setTextColor(ResourceUtils.getColor(R.color.gray));
			mEndTimeView.setTextColor(ResourceUtils.getColor(R.color.black));
		}
		
		// curlocation must not be null. An empty price or fee clears the recycled view's old text.
		if (mModel.curlocation.equals("商城"))
		{
			mSCRL.setVisibility(View.VISIBLE);
			if (mModel.scpriceshow!=null && !mModel.scpriceshow.equals("")){
				tv_scprice.setText(mModel.scpriceshow);
			} else {
				tv_scprice.setText("");
			}
			if (mModel.servicefee!=null && !mModel.servicefee.equals("")){
				tv_serviceFee.setText(mModel.servicefee+"元");
			} else {
				tv_serviceFee.setText("");
			}
		}
		else
		{
			mSCRL.setVisibility(View.GONE);
		}
	}
	
	public void updateTime()
	{
		// Checks run in order and the first match wins: a car-show car that cannot be auctioned,
		// then an auction car that cannot take bids, then a live countdown. Otherwise the badge is
		// hidden.
		if (mModel instanceof CarsShowCarModel && !((CarsShowCarModel) mModel).iscanpai)
		{
			mTimeCutDownView.setVisibility(View.VISIBLE);
			mTimeCutDownView.setText("不可拍");
			mTimeCutDownView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.disable_gray), PorterDuff.Mode.SRC);
		}
		else if (mModel instanceof AuctionCarModel && !((AuctionCarModel) mModel).cantender)
		{
			mTimeCutDownView.setVisibility(View.VISIBLE);
			mTimeCutDownView.setText("不可出价");
			mTimeCutDownView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.disable_gray), PorterDuff.Mode.SRC);
		}
		else if (mModel.last5minutes)
		{
			mTimeCutDownView.setVisibility(View.VISIBLE);
			// Shows the formatted remaining time, e.g. lastminutes 65000 shows "剩余1:05".
			mTimeCutDownView.setText(String.format(Locale.CHINA, "剩余%s", mModel.getCountTimeStr()));
			mTimeCutDownView.setBackgroundColor(ResourceUtils.getColor(R.color.downcount_bg_color));
		}
		else
		{
			mTimeCutDownView.setVisibility(View.GONE);
		}
	}

	/**
	 * 车辆解析model
	 */
	public static class BaseCarItemModel implements CarInfo
	{
		/**
		 * Parsed straight from the JSON keys of the same name; parserModel fills each field.
		 */
		public String carmileage;
		public String carrank;
		public String curlocation;
		public String endtimes;
		public String gearbox;
		public String iconurl;
		public String id;
		public boolean last5minutes;
		public boolean newAdded;
		public boolean readed;
		public String title;
		public List<String> tagList;
		public String registerlocation;
		public String status;
		public int statustextcolor;
		/**
		 * Remaining time in milliseconds, as getCountTimeStr reads it; it goes below zero while
		 * the countdown finishes.
		 */
		public int lastminutes;
		public String ITEM3140;
		public boolean showItem3140;
        public String servicefee;//商城服务费
        public String scprice;
        public String scpriceshow;

		
		/**
		 * Fills a model the caller created, so the subclass parsers can reuse it before adding
		 * their own fields. A null json leaves every field at its default, including a null
		 * tagList.
		 */
		@ParserMethod
		public static BaseCarItemModel parserModel(BaseCarItemModel model, JSONObject json)
		{
			if (json != null)
			{
				model.carrank = ParserUtil.getString(json, "carrank");
				model.curlocation = ParserUtil.getString(json, "curlocation");
				model.endtimes = ParserUtil.getString(json, "endtimes");
				model.iconurl = ParserUtil.getString(json, "iconurl");
				// For icon URLs with the image host prefix and no processing parameter, appends a
				// resize to the compatible thumbnail width. The contains check keeps the parameter
				// from being added twice.
				if (!TextUtils.isEmpty(model.iconurl) && model.iconurl.startsWith("http://image.example") && !model.iconurl.contains("?x-oss-process"))
				{
					model.iconurl += "?x-oss-process=image/resize,w_" + ImageOperateUtil.THUMB_CAR_COMPATIBLE_WIDTH;
				}
				model.id = ParserUtil.getString(json, "id");
				model.last5minutes = ParserUtil.getBoolean(json, "last5minutes");
				model.lastminutes = ParserUtil.getInteger(json, "lastminutes");
				model.newAdded = ParserUtil.getBoolean(json, "newAdded");
				model.readed = ParserUtil.getBoolean(json, "readed");
				model.carmileage = ParserUtil.getString(json, "carmileage");
				model.gearbox = ParserUtil.getString(json, "gearbox");
				model.ITEM3140=ParserUtil.getString(json,"ITEM3140");//开省淘保标签
				model.showItem3140=ParserUtil.getBoolean(json, "showItem3140");
                model.servicefee = ParserUtil.getString(json, "servicefee");
                model.scprice = ParserUtil.getString(json, "scprice");
                model.scpriceshow = ParserUtil.getString(json, "scpriceshow");

				model.registerlocation = ParserUtil.getString(json, "registerlocation");
				model.status = ParserUtil.getString(json, "status");
				model.statustextcolor = ParserUtil.getColor(json, "statustextcolor");
				
				// The tag string is comma-separated, e.g. "重,成" gives ["重", "成"]. An empty tag
				// gives an empty list, not null.
				String tag = ParserUtil.getString(json, "tag");
				model.tagList = new ArrayList<>();
				
				if (!TextUtils.isEmpty(tag))
				{
					String[] tagArray = tag.split(",");
					Collections.addAll(model.tagList, tagArray);
				}
				
				model.title = ParserUtil.getString(json, "title");
			}
			
			return model;
		}
		
		@Override
		public String getSocketIOEventName()
		{
			// The car id doubles as the socket event name, so it matches getId.
			return id;
		}
		
		@Override
		public boolean needCountDown()
		{
			// Keeps counting until lastminutes drops below -5000, so about five more calls after
			// zero still count while the text shows "0:00".
			return last5minutes && lastminutes >= -5000;
		}
		
		@Override
		public void countDown()
		{
			// One call removes one second (1000 ms); the caller decides how often it runs.
			lastminutes -= 1000;
		}
		
		@Override
		public String getId()
		{
			return id;
		}
		
		@Override
		public void startCountDown(int lastminutes)
		{
			// Arms the countdown even if the parsed last5minutes was false.
			last5minutes = true;
			this.lastminutes = lastminutes;
		}

		@Override
		public void setTenders(String tenders)
		{
		
		}
		
		public String getCountTimeStr()
		{
		    // Negative remaining time shows "0:00" instead of a negative minute or second.
		    if (lastminutes < 0)
			{
				return String.format(Locale.CHINA, "%d:%02d",0,0);
			}
			
			// Integer division, e.g. 125000 ms gives 2 minutes and 5 seconds, "2:05".
			int min = lastminutes / 1000 / 60;
			int second = lastminutes / 1000 % 60;
			
			return String.format(Locale.CHINA, "%d:%02d",min,second);
		}

		public boolean carEnd()
		{
			// The exact opposite of needCountDown while last5minutes is true: it becomes true at
			// -6000 after the countdown passes -5000.
			return last5minutes && lastminutes < -5000;
		}
	}
	
	public static class AuctionCarModel extends BaseCarItemModel
	{
		public boolean cantender;
		public String tenders;

		@ParserMethod
		public static AuctionCarModel parserModel(JSONObject json)
		{
			AuctionCarModel model = new AuctionCarModel();
			
			if (json != null)
			{
				// Base fields first, then the auction fields from the same object.
				BaseCarItemModel.parserModel(model, json);
				
				model.tenders = ParserUtil.getString(json, "tenders");
				model.cantender = ParserUtil.getBoolean(json, "cantender");
			}
			
			return model;
		}
		
		@ParserMethod
		public static List<AuctionCarModel> parserList(JSONArray jsonArray)
		{
			List<AuctionCarModel> liveList = new ArrayList<>();
			AuctionCarModel model;

			// A null array gives an empty list.
			int size = jsonArray == null ? 0 : jsonArray.length();
			
			for (int i = 0; i < size; i++)
			{
				// optJSONObject returns null for non-object entries, which yields a model with
				// default fields that is still added, so the list size matches the array length.
				model = parserModel(jsonArray.optJSONObject(i));
				liveList.add(model);
			}
			
			return liveList;
		}
		
		@Override
		public void setTenders(String tenders)
		{
			this.tenders = tenders;
		}
	}
	
	public static class CarsShowCarModel extends BaseCarItemModel
	{
		public boolean iscanpai;
		
		@ParserMethod
		public static CarsShowCarModel parserModel(JSONObject json)
		{
			CarsShowCarModel model = new CarsShowCarModel();
			
			if (json != null)
			{
				BaseCarItemModel.parserModel(model, json);
				
				// Drives the "不可拍" badge in updateTime when false.
				model.iscanpai = ParserUtil.getBoolean(json, "iscanpai");
			}
			
			return model;
		}
		
		@ParserMethod
		public static List<CarsShowCarModel> parserList(JSONArray jsonArray)
		{
			List<CarsShowCarModel> liveList = new ArrayList<>();
			CarsShowCarModel model;

			int size = jsonArray == null ? 0 : jsonArray.length();
			
			for (int i = 0; i < size; i++)
			{
				// As in AuctionCarModel.parserList, non-object entries still add a default model.
				model = parserModel(jsonArray.optJSONObject(i));
				liveList.add(model);
			}
			
			return liveList;
		}
	}
}
