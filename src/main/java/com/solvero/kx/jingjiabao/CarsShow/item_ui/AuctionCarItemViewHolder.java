/*
 * Renders one car row in an auction or car-show list and holds the models that feed it. The model
 * classes parse a JSON object into fields, and bindModel copies those fields into the row's views.
 * The same model also carries a millisecond countdown: countDown lowers it by one second,
 * needCountDown and carEnd judge it against a five-second grace past zero, and updateTime repaints
 * the countdown badge from it. The bound model is kept in mModel so updateTime can be called again
 * later without rebinding.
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
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuctionCarItemViewHolder extends ViewHolder {
    private ImageView mCarImage;
    private TextView mTitleView;
    private TextView mTag1View;
    private TextView mTag2View;
    private TextView mSummaryView;
    private TextView mEndTimeView;
    private TextView mStatusView;
    private TextView mTimeCutDownView;
    private SlantedTextView mNewView;
    private TextView mTendersView;
    private RelativeLayout mSCRL;
    private TextView tv_scprice;
    private TextView tv_serviceFee;
    /**
     * The model last passed to bindModel; updateTime reads it, so bindModel must run before any
     * updateTime call.
     */
    private BaseCarItemModel mModel;

    /**
     * All child views are looked up once here and reused on every bind, so each branch in
     * bindModel must set every view it touches.
     */
    public AuctionCarItemViewHolder(View itemView) {
        super(itemView);
        mCarImage = (ImageView) findViewById(R.id.iv_img);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mTag1View = (TextView) findViewById(R.id.tv_tag1);
        mTag2View = (TextView) findViewById(R.id.tv_tag2);
        mSummaryView = (TextView) findViewById(R.id.tv_car_summary);
        mEndTimeView = (TextView) findViewById(R.id.tv_time);
        mStatusView = (TextView) findViewById(R.id.tv_status);
        mTimeCutDownView = (TextView) findViewById(R.id.tv_time_cut_down);
        mNewView = (SlantedTextView) findViewById(R.id.tv_new);
        mTendersView = (TextView) findViewById(R.id.tv_tenders);
        mSCRL=(RelativeLayout) findViewById(R.id.sc_rl);
        tv_scprice=(TextView) findViewById(R.id.tv_scprice);
        tv_serviceFee=(TextView) findViewById(R.id.tv_serviceFee);
    }

    @Override
    protected void bindModel(final int position, final Object data) {
        mModel = (BaseCarItemModel) data;
        // The model is stored as a tag on the row view, so the shared click listener can read it
        // from the view it receives.
        itemView.setTag(R.id.tag, mModel);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonListener.auctionCarItemClickListener.onClick(v);
                // After the shared listener runs, the same position and data are bound again, so
                // the row is redrawn from the model's current fields.
                bindModel(position, data);
            }
        });
        LoadImageAgent.xUtils().load(mModel.iconurl).resizeFitPX(ImageOperateUtil.THUMB_CAR_WIDTH, ImageOperateUtil.THUMB_CAR_HEIGHT).centerCrop().placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).into(mCarImage);
        mTitleView.setText(mModel.title);
        mTag1View.setTextColor(ResourceUtils.getColor(R.color.white));
        mTag1View.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_OUT);
        mTag2View.setTextColor(ResourceUtils.getColor(R.color.white));
        mTag2View.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC_OUT);
        // Only the first two tags are shown; a list with one tag shows the first view and hides
        // the second, and an empty list hides both.
        if (mModel.tagList.size() > 0) {
            mTag1View.setText(mModel.tagList.get(0));
            mTag1View.setVisibility(View.VISIBLE);
        } else {
            mTag1View.setVisibility(View.GONE);
        }
        if (mModel.tagList.size() > 1) {
            mTag2View.setText(mModel.tagList.get(1));
            mTag2View.setVisibility(View.VISIBLE);
        } else {
            mTag2View.setVisibility(View.GONE);
        }
        // Joins registration place, current place and rank with slashes and adds a grade suffix,
        // for example "A/B/3" followed by that suffix.
        mSummaryView.setText(String.format(Locale.CHINA, "%s/%s/%s级", mModel.registerlocation, mModel.curlocation, mModel.carrank));
        mEndTimeView.setText(String.format(Locale.CHINA, "%s截止", mModel.endtimes));
        mStatusView.setText(mModel.status);
        mStatusView.setTextColor(mModel.statustextcolor);
        updateTime();

        // The tenders badge exists only for auction models; any other model type hides it, as does
        // an empty tenders string.
        if (mModel instanceof AuctionCarModel) {
            //为空、不显示
            if (TextUtils.isEmpty(((AuctionCarModel) mModel).tenders)) {
                mTendersView.setVisibility(View.GONE);
            } else {
                mTendersView.setVisibility(View.VISIBLE);
                mTendersView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.blue), PorterDuff.Mode.SRC);
                mTendersView.setText(((AuctionCarModel) mModel).tenders);
            }
        } else {
            mTendersView.setVisibility(View.GONE);
        }

        if (mModel.newAdded) {
            mNewView.setVisibility(View.VISIBLE);
        } else {
            mNewView.setVisibility(View.GONE);
        }
        // Both branches set all three colors, so a reused row never keeps the previous item's read
        // or unread colors.
        if (mModel.readed) {
            mTitleView.setTextColor(ResourceUtils.getColor(R.color.hint_gray));
            mSummaryView.setTextColor(ResourceUtils.getColor(R.color.hint_gray));
            mEndTimeView.setTextColor(ResourceUtils.getColor(R.color.hint_gray));
        } else {
            mTitleView.setTextColor(ResourceUtils.getColor(R.color.black));
            mSummaryView.setTextColor(ResourceUtils.getColor(R.color.gray));
            mEndTimeView.setTextColor(ResourceUtils.getColor(R.color.black));
        }
        // The price panel is shown only for one fixed location label; the price and the fee are
        // cleared when missing, so a reused row shows no stale values.
        if(mModel.curlocation.equals("商城")){
            mSCRL.setVisibility(View.VISIBLE);
            if (mModel.scpriceshow!=null&&!mModel.scpriceshow.equals("")){
                tv_scprice.setText(mModel.scpriceshow);
            } else {
                tv_scprice.setText("");
            }
            if (mModel.servicefee!=null&&!mModel.servicefee.equals("")){
                // The fee is shown with the yuan unit appended, so a fee of "200" reads "200元".
                tv_serviceFee.setText(mModel.servicefee+"元");
            } else {
                tv_serviceFee.setText("");
            }

        }else{
            mSCRL.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in priority order: a car-show car that cannot be bid on, then an auction car that
     * cannot take tenders, then the running countdown; otherwise the badge is hidden. A
     * non-biddable car therefore shows its disabled badge even during its last five minutes.
     */
    public void updateTime() {
        if (mModel instanceof CarsShowCarModel && !((CarsShowCarModel) mModel).iscanpai) {
            mTimeCutDownView.setVisibility(View.VISIBLE);
            mTimeCutDownView.setText("不可拍");
            mTimeCutDownView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.disable_gray), PorterDuff.Mode.SRC);
        } else if (mModel instanceof AuctionCarModel && !((AuctionCarModel) mModel).cantender) {
            mTimeCutDownView.setVisibility(View.VISIBLE);
            mTimeCutDownView.setText("不可出价");
            mTimeCutDownView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.disable_gray), PorterDuff.Mode.SRC);
        } else if (mModel.last5minutes) {
            mTimeCutDownView.setVisibility(View.VISIBLE);
            mTimeCutDownView.setText(String.format(Locale.CHINA, "剩余%s", mModel.getCountTimeStr()));
            mTimeCutDownView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.orange), PorterDuff.Mode.SRC);
        } else {
            mTimeCutDownView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared row model for both list types; lastminutes holds milliseconds, not minutes, as
     * getCountTimeStr divides it by 1000 and then by 60.
     */
    public static class BaseCarItemModel implements CarInfo {
        public String carrank;
        public String curlocation;
        public String endtimes;
        public String iconurl;
        public String id;
        public boolean last5minutes;
        public int lastminutes;
        public boolean newAdded;
        public boolean readed;
        public String registerlocation;
        public String status;
        public int statustextcolor;
        public List<String> tagList;
        public String title;
        public String servicefee;
        public String scprice;
        public String scpriceshow;

        @ParserMethod
        public static BaseCarItemModel parserModel(BaseCarItemModel model, JSONObject data) {

            if (data != null) {
                model.carrank = ParserUtil.getString(data, "carrank");
                model.curlocation = ParserUtil.getString(data, "curlocation");
                model.endtimes = ParserUtil.getString(data, "endtimes");
                model.iconurl = ParserUtil.getString(data, "iconurl");
                if (!TextUtils.isEmpty(model.iconurl) && model.iconurl.startsWith("http://image.carpics.example")) {
                    // The resize query is added only when it is absent, so parsing the same URL
                    // twice does not append it twice; a matching URL gains
                    // "?x-oss-process=image/resize,w_" plus the compatible thumbnail width.
                    if (!model.iconurl.contains("?x-oss-process")) {        // request a resized thumbnail from the image host
                        model.iconurl = model.iconurl + "?x-oss-process=image/resize," + "w_" + ImageOperateUtil.THUMB_CAR_COMPATIBLE_WIDTH;
                    }
                }
                model.id = ParserUtil.getString(data, "id");
                model.last5minutes = ParserUtil.getBoolean(data, "last5minutes");
                model.lastminutes = ParserUtil.getInteger(data, "lastminutes");
                model.newAdded = ParserUtil.getBoolean(data, "newAdded");
                model.readed = ParserUtil.getBoolean(data, "readed");
                model.servicefee=ParserUtil.getString(data, "servicefee");
                model.scprice=ParserUtil.getString(data, "scprice");
                model.scpriceshow=ParserUtil.getString(data, "scpriceshow");
                model.registerlocation = ParserUtil.getString(data, "registerlocation");
                model.status = ParserUtil.getString(data, "status");
                model.statustextcolor = ParserUtil.getColor(data, "statustextcolor");
                String tagStr = ParserUtil.getString(data, "tag");
                // tagList is replaced on every parse; "a,b" gives two tags, while an empty or
                // missing tag string leaves an empty list. String.split keeps inner empty entries
                // but drops trailing ones.
                model.tagList = new ArrayList<>();
                if (!TextUtils.isEmpty(tagStr)) {
                    String[] tagSplit = tagStr.split(",");
                    Collections.addAll(model.tagList, tagSplit);
                }
                model.title = ParserUtil.getString(data, "title");
            }
            return model;
        }

        @Override
        public String getSocketIOEventName() {
            // The socket event name is the car id itself, so events are matched to cars by id.
            return id;
        }

        @Override
        public boolean needCountDown() {
            // Keeps counting for five seconds past zero: at lastminutes -4000 it is still true,
            // and at -6000 it is false.
            return last5minutes && lastminutes >= -5000;
        }

        @Override
        public void countDown() {
            // Each call removes one second, so the caller is expected to invoke it once per
            // second.
            lastminutes -= 1000;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void startCountDown(int lastminutes) {
            last5minutes = true;
            this.lastminutes = lastminutes;
        }

        public String getCountTimeStr() {
            // During the grace period after zero, the remaining time is shown as 0:00 rather than
            // a negative time.
            if (lastminutes < 0) {
                return String.format(Locale.CHINA, "%d:%02d", 0, 0);
            }
            // Integer division yields whole minutes and seconds: 125000 gives 2 and 5, shown as
            // "2:05".
            int m = lastminutes / 1000 / 60;
            int s = lastminutes / 1000 % 60;
            return String.format(Locale.CHINA, "%d:%02d", m, s);
        }

        public boolean carEnd() {
            // This is the counterpart of needCountDown once the countdown has started: it is true
            // only after lastminutes falls below -5000, for example at -6000.
            return last5minutes && lastminutes < -5000;
        }

        @Override
        public void setTenders(String tenders) {

        }
    }

    /**
     * Adds the tender text shown in the badge and the flag that updateTime uses to show the
     * cannot-bid state.
     */
    public static class AuctionCarModel extends BaseCarItemModel {

        public String tenders;
        public boolean cantender;

        @ParserMethod
        public static AuctionCarModel parserModel(JSONObject data) {

            // A null object still returns a new model, but its fields keep their defaults,
            // including a null tagList.
            AuctionCarModel model = new AuctionCarModel();
            if (data != null) {
                BaseCarItemModel.parserModel(model, data);
                model.tenders = ParserUtil.getString(data, "tenders");
                model.cantender = ParserUtil.getBoolean(data, "cantender");
            }
            return model;
        }

        @ParserMethod
        public static List<AuctionCarModel> parserList(JSONArray list) {

            List<AuctionCarModel> carList = new ArrayList<>();
            // A null array gives an empty list. Entries that are not objects come back from
            // optJSONObject as null, so they become models with default fields rather than being
            // skipped.
            int liveLength = list == null ? 0 : list.length();
            for (int i = 0; i < liveLength; i++) {
                carList.add(parserModel(list.optJSONObject(i)));
            }
            return carList;
        }

        @Override
        public void setTenders(String tenders) {
            // Stores the pushed tender text; it appears in the row only on the next bindModel.
            this.tenders = tenders;
        }
    }

    public static class CarsShowCarModel extends BaseCarItemModel {

        /**
         * When false, updateTime shows the disabled cannot-bid badge in place of any countdown.
         */
        public boolean iscanpai;

        @ParserMethod
        public static CarsShowCarModel parserModel(JSONObject data) {

            CarsShowCarModel model = new CarsShowCarModel();
            if (data != null) {
                BaseCarItemModel.parserModel(model, data);
                model.iscanpai = ParserUtil.getBoolean(data, "iscanpai");
            }
            return model;
        }

        @ParserMethod
        public static List<CarsShowCarModel> parserList(JSONArray list) {

            List<CarsShowCarModel> liveRoomList = new ArrayList<>();
            // Same rules as the auction list parser: a null array yields an empty list, and
            // entries that are not objects become models with default fields.
            int liveLength = list == null ? 0 : list.length();
            for (int i = 0; i < liveLength; i++) {
                liveRoomList.add(parserModel(list.optJSONObject(i)));
            }
            return liveRoomList;
        }
    }
}
