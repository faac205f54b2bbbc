/*
 * Routes taps on list rows and menu buttons to the screens that handle them. Each listener reads
 * the model bound to the tapped view under the R.id.tag key and checks its type. It then either
 * opens a screen through EasyOpenUtil, by activity class or by script path with a parameter map,
 * or posts a Message to the hosting BaseActivity's handler for that screen to act on. The binding
 * code must call setTag(R.id.tag, model) before any click; a missing tag or a model of another
 * type makes the click do nothing. The listeners keep no fields of their own, so one static
 * instance can be shared by every row that uses it.
 */
package com.solvero.kx.jingjiabao.AppCommon;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.ActivityResumeListener;
import com.solvero.appbase.util.common.FixUtil;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.CarsShow.item_ui.AuctionCarItemViewHolder1;
import com.solvero.kx.jingjiabao.CarsShow.pic.CarPicModel;
import com.solvero.kx.jingjiabao.CarsShow.pic.CarPicShowActivity;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfInterfaceData.KeyAndValueModel;
import com.solvero.kx.jingjiabao.CommonModelView.model.model_OfView.PicLookAtItemModel;
import com.solvero.kx.jingjiabao.DefaultProcessing.DefaultProcessingListActivity;
import com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterAddressListActivity;
import com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterCommonCarList2Activity;
import com.solvero.kx.jingjiabao.MainMenu.subscription.NewFilterCommonCarListActivity;
import com.solvero.kx.jingjiabao.MainMenu.subscription.model.FilterInfoModel;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.FilterGridItemRightButtonViewHolder;
import com.solvero.kx.jingjiabao.MainMenu.subscription.viewHolder.FilterGridItemViewHolder;
import com.solvero.kx.jingjiabao.Pay.PayMethodActivity;
import com.solvero.kx.jingjiabao.PersonInfo.cert_manager.AddCustomApplyActivity;
import com.solvero.kx.jingjiabao.PersonInfo.cert_manager.AddThirdApplyActivity;
import com.solvero.kx.jingjiabao.PersonInfo.cert_manager.CertApplyDetailActivity;
import com.solvero.kx.jingjiabao.PersonInfo.cert_manager.CertApplyProcedureActivity;
import com.solvero.kx.jingjiabao.PersonInfo.cert_manager.CertManagerActivity;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.BidHistoryListActivity;
import com.solvero.kx.jingjiabao.TradeCenter.CarLookAtWebActivity;
import com.solvero.kx.jingjiabao.TradeCenter.CarSigningWebActivity;
import com.solvero.kx.jingjiabao.TradeCenter.NewAssignCertActivity;
import com.solvero.kx.jingjiabao.TradeCenter.TradeDetailActivity;
import com.solvero.kx.jingjiabao.TradeCenter.TradeListActivity;
import com.solvero.kx.jingjiabao.TradeCenter.TransferCertListActivity;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.BidHistoryItemViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeItemModel;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.TradeMenuViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.ReCheckReportDetailActivity_New;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.ContentItemModel;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.model.PicModel;
import com.solvero.kx.jingjiabao.TradeCenter.recheck.utils.PicParseUtil;
import com.solvero.kx.jingjiabao.TransferCertificate.TransferCertificateUploadActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static listener fields, so adapters and view holders attach them as
 * CommonListener.xxx without creating an instance.
 */
public class CommonListener {

    /**
     * 交易中心的顶部按钮的点击事件
     */
    public static final View.OnClickListener tradeCenterClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view) 
        {
            // The menu item's model decides the destination. Every check uses instanceof and the
            // first match wins, so the TradeMenuModel branch is reached only after the more
            // specific menu types have been ruled out.
            Object v = view.getTag(R.id.tag);
            if(v != null)
            {
                if(v instanceof TradeMenuViewHolder.CertificateModel)
                {
                    // 转证列表
                    EasyOpenUtil.open(FixUtil.getBaseActivity(view), TransferCertListActivity.class);
                }
                else if(v instanceof TradeMenuViewHolder.BidHistoryModel)
                {
                    // 出价历史
                    EasyOpenUtil.open(FixUtil.getBaseActivity(view), BidHistoryListActivity.class);
                }
                else if(v instanceof TradeMenuViewHolder.DefaultProcessingModel)
                {
                    // 违约处理列表
                    EasyOpenUtil.open(FixUtil.getBaseActivity(view), DefaultProcessingListActivity.class);
                }
                else if(v instanceof TradeMenuViewHolder.CertManagerModel)
                {
                    // 证件管理
                    EasyOpenUtil.open(FixUtil.getBaseActivity(view), CertManagerActivity.class);
                }
                else if(v instanceof TradeMenuViewHolder.TransferCertificateModel)
                {
                    // 转证上传-C端
                    EasyOpenUtil.open(FixUtil.getBaseActivity(view), TransferCertificateUploadActivity.class);
                }
                else if(v instanceof TradeMenuViewHolder.TradeMenuModel)
                {
                    // 交易列表
                    TradeMenuViewHolder.TradeMenuModel model = (TradeMenuViewHolder.TradeMenuModel)v;
                    // Unlike the other menu entries, the trade list is opened with the menu's name
                    // and code as extra arguments, in that order, so one list screen can serve
                    // several menu entries.
                    EasyOpenUtil.open(FixUtil.getBaseActivity(view), TradeListActivity.class, model.name, model.code);
                }

            }
        }
    };


    /**
     * 标的车辆的点击事件
     */
    public static final View.OnClickListener auctionCarItemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view) 
        {
            Object v = view.getTag(R.id.tag);
            if(v != null)
            {
                if(v instanceof AuctionCarItemViewHolder1.BaseCarItemModel)
                {
                    AuctionCarItemViewHolder1.BaseCarItemModel model = (AuctionCarItemViewHolder1.BaseCarItemModel)v;
                    // Marks the model as read in place. Nothing here refreshes the row, so the
                    // change shows only when the view is bound again.
                    model.readed = true;

                    // The report is a script screen opened by path, not by class. The map carries
                    // a "ViewTitle" string plus a "ConfigData" map with the car id, title and icon
                    // url, which is everything the script receives.
                    HashMap<String, Object> result = new HashMap<String, Object>();
                    result.put("ViewTitle", "车辆详情");
                    HashMap<String,Object> config = new HashMap<String, Object>();
                    config.put("carShowID", model.id);
                    config.put("carTitle", model.title);
                    config.put("carIconUrl",model.iconurl);

                    result.put("ConfigData", config);

                    // 打开报告界面
                    EasyOpenUtil.open(FixUtil.getBaseActivity(view), "CarsShow/CarReport.js", result);
                }
            }
        }
    };


    /**
     * 交易车辆的点击事件
     */
    public static final View.OnClickListener tradeItemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object v = view.getTag(R.id.tag);
            if(v != null)
            {
                // One listener serves both trade rows and bid-history rows. The two models are
                // told apart only by instanceof.
                if(v instanceof TradeItemModel)
                {
                    TradeItemModel model = (TradeItemModel)v;

                    // Picks one of three routes. readReport true opens the report; otherwise a
                    // statuscode of "20" opens the same report; any other status opens
                    // TradeDetailActivity with only the id. Example: readReport false and
                    // statuscode "30" leads to the trade detail screen. Both report routes build
                    // the same map as the auction listener, plus reportOnly=true, and neither
                    // marks the model as read.
                    if(model.readReport) // 查看车况报告是否支持点击
                    {
                        HashMap<String, Object> result = new HashMap<String, Object>();
                        result.put("ViewTitle", "车辆详情");
                        HashMap<String,Object> config = new HashMap<String, Object>();
                        config.put("carShowID", model.id);
                        config.put("reportOnly", true);
                        config.put("carTitle", model.title);
                        config.put("carIconUrl",model.iconurl);

                        result.put("ConfigData", config);

                        // 打开报告界面
                        EasyOpenUtil.open(FixUtil.getBaseActivity(view), "CarsShow/CarReport.js", result);
                    }
                    else
                    {
                        // 状态码为20时，点击查看车况报告
                        if(model.statuscode.equals("20")){
                            HashMap<String, Object> result = new HashMap<String, Object>();
                            result.put("ViewTitle", "车辆详情");
                            HashMap<String,Object> config = new HashMap<String, Object>();
                            config.put("carShowID", model.id);
                            config.put("reportOnly", true);
                            config.put("carTitle", model.title);
                            config.put("carIconUrl",model.iconurl);

                            result.put("ConfigData", config);

                            // 打开报告界面
                            EasyOpenUtil.open(FixUtil.getBaseActivity(view), "CarsShow/CarReport.js", result);

                        }else{
                            // 打开 交易
                            EasyOpenUtil.open(FixUtil.getBaseActivity(view), TradeDetailActivity.class, model.id);
                        }

                    }


                }
                else if(v instanceof BidHistoryItemViewHolder.BidHistoryItemModel)
                {
                    // Bid-history rows always go to the report in reportOnly mode. No status is
                    // checked.
                    BidHistoryItemViewHolder.BidHistoryItemModel model = (BidHistoryItemViewHolder.BidHistoryItemModel)v;

                    HashMap<String, Object> result = new HashMap<String, Object>();
                    result.put("ViewTitle", "车辆详情");
                    HashMap<String,Object> config = new HashMap<String, Object>();
                    config.put("carShowID", model.id);
                    config.put("reportOnly", true);
                    config.put("carTitle", model.title);
                    config.put("carIconUrl",model.iconurl);

                    result.put("ConfigData", config);

                    // 打开报告界面
                    EasyOpenUtil.open(FixUtil.getBaseActivity(view), "CarsShow/CarReport.js", result);

                }
            }
        }
    };

    /**
     * 交易车辆确认加价
     */
    public static final View.OnClickListener confirmBidClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object v = view.getTag(R.id.tag);
            if(v != null)
            {
                if(v instanceof TradeItemModel)
                {
                    TradeItemModel model = (TradeItemModel)v;

                    // The activity is looked up from the view. If none is found the click is
                    // dropped rather than posting to a missing handler.
                    BaseActivity activity = FixUtil.getBaseActivity(view);
                    if(activity != null)
                    {
                        // Message.obtain takes a message from the system pool instead of
                        // allocating one. The model travels in obj, and the activity's handler
                        // picks the action by the what code. The cancel and confirm-price
                        // listeners below differ from this one only in that code.
                        Message m = Message.obtain();
                        m.obj = model;
                        m.what = 10001;
                        activity.getHandler().sendMessage(m);
                    }
                }

            }
        }
    };


    /**
     * 交易车辆取消竞价
     */
    public static View.OnClickListener cancelBidClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object v = view.getTag(R.id.tag);
            if(v != null)
            {
                if(v instanceof TradeItemModel)
                {
                    TradeItemModel model = (TradeItemModel)v;

                    BaseActivity activity = FixUtil.getBaseActivity(view);
                    if(activity != null)
                    {
                        // Same flow as the confirm-bid listener, with what set to 10005. The
                        // handler must have a case for this exact value or the tap has no effect.
                        Message m = Message.obtain();
                        m.obj = model;
                        m.what = 10005;
                        activity.getHandler().sendMessage(m);
                    }
                }

            }
        }
    };


    /**
     * 交易车辆已成交待确认的 确认车辆价格的点击事件
     */
    public static final View.OnClickListener confirmPriceClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object v = view.getTag(R.id.tag);
            if(v != null)
            {
                if(v instanceof TradeItemModel)
                {
                    TradeItemModel model = (TradeItemModel)v;

                    BaseActivity activity = FixUtil.getBaseActivity(view);
                    if(activity != null)
                    {
                        // Same flow again, with what set to 10000. Changing any of these three
                        // codes needs a matching change in the handler that reads them.
                        Message m = Message.obtain();
                        m.obj = model;
                        m.what = 10000;
                        activity.getHandler().sendMessage(m);
                    }
                }

            }
        }
    };


    /**
     * 交易车辆 已确认价格待付款 待签约状态下的签约按钮
     */
    public static final View.OnClickListener signingClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object v = view.getTag(R.id.tag);
            if(v != null)
            {
                if(v instanceof TradeItemModel)
                {
                    TradeItemModel model = (TradeItemModel)v;

                    // A non-empty pdfUrl opens that document in CarLookAtWebActivity. A null or
                    // empty one opens the signing page keyed by merContractNo. Example: pdfUrl ""
                    // goes to the signing page.
                    if(model.pdfUrl!= null && model.pdfUrl.length()>0)
                    {
                        // 打开H5
                        EasyOpenUtil.open(FixUtil.getBaseActivity(view), CarLookAtWebActivity.class, model.pdfUrl);
                    }
                    else // 没提交过
                    {
                        // 打开H5
                        EasyOpenUtil.open(FixUtil.getBaseActivity(view), CarSigningWebActivity.class, model.merContractNo);
                    }

                }

            }
        }
    };


    /**
     * 交易车辆已重检的列表中 查看报告的点击事件
     */
    public static final View.OnClickListener hasReReportClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object v = view.getTag(R.id.tag);
            if(v != null)
            {
                if(v instanceof TradeItemModel)
                {
                    // The recheck report is opened by class with the trade id as its only
                    // argument. No read flag or status is checked.
                    TradeItemModel model = (TradeItemModel)v;

                    // 打开车况报告界面
                    EasyOpenUtil.open(FixUtil.getBaseActivity(view), ReCheckReportDetailActivity_New.class, model.id);
                }
            }
        }
    };
    /**
     * 交易车辆已重检的列表中 看照片的点击事件
     */
    public static final View.OnClickListener recheckLookatPicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object v = view.getTag(R.id.tag);
            if (v != null) {
                if (v instanceof ContentItemModel) {
                    ContentItemModel model = (ContentItemModel) v;
                    //将传递过来的模型中的问题照片放在 列表中准备转换成JSON--话页面好传参数
                    if(model.getRecheck_task_detail_pic_list()!= null && model.getRecheck_task_detail_pic_list().size()>0){
                        ArrayList<String> object = new ArrayList<>();
                        int count = model.getRecheck_task_detail_pic_list().size();
                        for (int i = 0; i < count; i++) {
                            object.add(model.getRecheck_task_detail_pic_list().get(i).getPic_url());
                        }

                        try {
                            // 照片数据转换成CarPicModel
                            Object cpm = PicParseUtil.getCarPicModel(model.getDifference_item_no(), object);
                            if (cpm instanceof CarPicModel) {
                                // 打开-看照片页面
                                EasyOpenUtil.open(FixUtil.getBaseActivity(view), CarPicShowActivity.class, JsonUtil.parse2HashMapOrArrayList(cpm));
                            }

                        } catch (Exception ex) {
                            // A failure while building or converting the model is only printed.
                            // The tap then ends without opening a screen or telling the user.
                            ex.printStackTrace();
                        }

                    }

                }
            }
        }
    };
    /**
     * 看照片的点击事件
     */
    public static final View.OnClickListener newRecheckLookatPicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object v = view.getTag(R.id.tag);
            if (v != null) {
                if (v instanceof PicLookAtItemModel) {
                    PicLookAtItemModel model = (PicLookAtItemModel) v;
                    //将传递过来的模型中的问题照片放在 列表中准备转换成JSON--话页面好传参数
                    if(model.getPicUrlList()!= null && model.getPicUrlList().size()>0){
                        ArrayList<String> object = new ArrayList<>();
                        int count = model.getPicUrlList().size();
                        for (int i = 0; i < count; i++) {
                            object.add(model.getPicUrlList().get(i).getValue());
                        }

                        try {
                            // 照片数据转换成CarPicModel
                            Object cpm = PicParseUtil.getCarPicModel(model.getPicTitle(), object);
                            if (cpm instanceof CarPicModel) {
                                // 打开-看照片页面
                                EasyOpenUtil.open(FixUtil.getBaseActivity(view), CarPicShowActivity.class, JsonUtil.parse2HashMapOrArrayList(cpm));
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                }
            }
        }
    };

    /**
     * 交易车辆已确认价格列表中 去支付的点击事件
     */
    public static final View.OnClickListener payClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object v = view.getTag(R.id.tag);
            if(v != null)
            {
                if(v instanceof TradeItemModel)
                {
                    // Opens the payment-method screen with the trade id only. The payment itself
                    // happens in that screen.
                    TradeItemModel model = (TradeItemModel)v;

                    // 打开支付方式界面
                    EasyOpenUtil.open(FixUtil.getBaseActivity(view), PayMethodActivity.class, model.id);
                }
            }
        }
    };

    /**
     * 交易史的转证上传的点击事件
     */
    public static final View.OnClickListener uploadTransferCerClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object v = view.getTag(R.id.tag);
            if(v != null)
            {
                if(v instanceof TradeItemModel)
                {
                    TradeItemModel model = (TradeItemModel)v;

                    BaseActivity activity = FixUtil.getBaseActivity(view);
                    if(activity != null)
                    {
                        // open returns the request code that the result check below compares
                        // against. The activity reference is reused inside the callback, so it
                        // must be the same one the screen was opened from.
                        int requestCode = EasyOpenUtil.open(activity, NewAssignCertActivity.class, model.id);
                        activity.setActivityResumeListener(new ActivityResumeListener() {
                            @Override
                            public void onActivityResume() {
                                // Clears itself before doing anything else, so the callback runs
                                // on the first resume only and later resumes do not reload again.
                                activity.setActivityResumeListener(null);

                                // The result is read and cleared in one call, so it cannot trigger
                                // another reload later. Data reloads only when the result is OK
                                // and belongs to this request. Example: backing out of the screen
                                // without an OK result leaves the list as it was.
                                EasyResult result = EasyOpenUtil.getAndClearResult(NewAssignCertActivity.class);
                                if(result != null && result.isOk() && result.isRequest(requestCode))
                                {
                                    activity.reloadData();
                                }
                            }
                        });
                    }

                }
            }
        }
    };


    /**
     * 交易史的开始转证的点击事件
     */
    public static final View.OnClickListener startTransferCerClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object v = view.getTag(R.id.tag);
            if(v != null)
            {
                if(v instanceof TradeItemModel)
                {
                    // Passes the trade id and pzStatusCode, in that order, to the certificate
                    // upload screen.
                    TradeItemModel model = (TradeItemModel)v;

                    // 打开证件上传界面
                    EasyOpenUtil.open(FixUtil.getBaseActivity(view), TransferCertificateUploadActivity.class, model.id, model.pzStatusCode);

                }
            }
        }
    };

    /**
     * 交易史中的添加证件申请的点击事件
     */
    public static final View.OnClickListener addCertApplyClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object v = view.getTag(R.id.tag);
            if(v != null)
            {
                if(v instanceof TradeItemModel)
                {
                    TradeItemModel model = (TradeItemModel)v;

                    // carGoodsId stays "" unless hasFinishTime is set, in which case it takes
                    // finishTime. It is always sent as the second argument.
                    String carGoodsId = "";

                    if(model.hasFinishTime)
                    {
                        carGoodsId = model.finishTime;
                    }
                    // Only transfercartype "10" and "20" open a screen. Any other value makes the
                    // tap do nothing.
                    if(model.transfercartype.equals("10"))
                    {
                        // 自主转证
                        // 打开自定义申请界面
                        EasyOpenUtil.open(FixUtil.getBaseActivity(view), AddCustomApplyActivity.class,model.id, carGoodsId);
                    }
                    else if(model.transfercartype.equals("20"))
                    {
                        // 三方转证
                        // 打开第三方转证申请
                        EasyOpenUtil.open(FixUtil.getBaseActivity(view), AddThirdApplyActivity.class,model.id, carGoodsId);
                    }

                }
            }
        }
    };


    /**
     * 交易史中的 查看流程的点击事件
     */
    public static final View.OnClickListener certProcedureClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object v = view.getTag(R.id.tag);
            if(v != null)
            {
                if(v instanceof TradeItemModel)
                {
                    // Opens the procedure screen with the trade id only.
                    TradeItemModel model = (TradeItemModel)v;

                    // 打开流程说明界面
                    EasyOpenUtil.open(FixUtil.getBaseActivity(view), CertApplyProcedureActivity.class, model.id);
                }
            }
        }
    };

    /**
     * 交易史中的 查看申请的点击事件
     */
    public static final View.OnClickListener seeApplyClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object v = view.getTag(R.id.tag);
            if(v != null)
            {
                if(v instanceof TradeItemModel)
                {
                    // Opens the application detail screen with the trade id only.
                    TradeItemModel model = (TradeItemModel)v;

                    // 打开申请详情界面
                    EasyOpenUtil.open(FixUtil.getBaseActivity(view), CertApplyDetailActivity.class, model.id);
                }
            }
        }
    };


    /**
     * 订阅筛选的品牌的添加删除按钮的点击事件
     */
    public static final View.OnClickListener brandAddEditClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object object = view.getTag(R.id.tag);
            if(object != null)
            {
                if(object instanceof FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel)
                {
                    FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel itemModel = (FilterGridItemRightButtonViewHolder.FilterGridItemRightButtonModel)object;

                    // A null or empty selection skips the lists and opens the filter screen with
                    // "" in place of the map. This lets the screen start with nothing preselected.
                    if(itemModel.getFilterInfoList() != null && itemModel.getFilterInfoList().size() > 0)
                    {
                        // getEnterType() decides which filter screen opens. "subscription_filter"
                        // gets the full set of lists; any other value gets only the brand ids.
                        if (itemModel.getEnterType().equals("subscription_filter")){
                            ArrayList<String> isCheckedGroupBrandList =new ArrayList<String>();//所有的品牌IdList
                            ArrayList<String> isCheckedChildModelIdBrandList =new ArrayList<String>();//所有的车型IdList
                            ArrayList<String> isCheckedChildModelNameBrandList =new ArrayList<String>();//所有的车型名称List
                            ArrayList<String> isCheckedChildMakeNameBrandList =new ArrayList<String>();//所有的品牌名称List
                            ArrayList<String> isCheckedChildGroupNameBrandList =new ArrayList<String>();//所有的分组名称List

                            // All five lists take one entry per FilterInfoModel in the same loop,
                            // so index i in every list refers to the same item. Example: two
                            // selected models give lists of length two, with index 0 from the
                            // first model. The lists are not de-duplicated, so two models of one
                            // brand repeat that brand's id.
                            for (FilterInfoModel filterInfoModel :itemModel.getFilterInfoList()){

                                isCheckedGroupBrandList.add(filterInfoModel.getMakeId());
                                isCheckedChildModelIdBrandList.add(filterInfoModel.getModelId());
                                isCheckedChildModelNameBrandList.add(filterInfoModel.getModelName());
                                isCheckedChildMakeNameBrandList.add(filterInfoModel.getMakeName());
                                isCheckedChildGroupNameBrandList.add(filterInfoModel.getGroupName());
                            }
                            HashMap<String, Object > configData = new HashMap<String, Object>();
                            configData.put("isCheckedGroupBrandList",isCheckedGroupBrandList); //所有的品牌Id
                            // Both keys point to the very same ArrayList object, not to a copy. A
                            // change made through one key shows up under the other.
                            configData.put("isCheckedAllGroupIdBrandList",isCheckedGroupBrandList);//所有的品牌Id
                            configData.put("isCheckedChildModelIdBrandList",isCheckedChildModelIdBrandList);//所有的车型Id
                            configData.put("isCheckedChildModelNameBrandList",isCheckedChildModelNameBrandList);//所有的车型Name
                            configData.put("isCheckedChildMakeNameBrandList",isCheckedChildMakeNameBrandList);//所有的品牌Name
                            configData.put("isCheckedChildGroupNameBrandList",isCheckedChildGroupNameBrandList);//所有的分组Name


                            //非交易中心的筛选界面
                            NewFilterCommonCarList2Activity.openForFilter(FixUtil.getBaseActivity(view), configData);
                        }else{
                            ArrayList<String> isCheckedGroupBrandList =new ArrayList<String>();
                            // The other screen receives only the brand ids, one per selected
                            // entry, in list order.
                            for (FilterInfoModel filterInfoModel :itemModel.getFilterInfoList()){
                                isCheckedGroupBrandList.add(filterInfoModel.getMakeId());
                                Log.e("getMakeId()= ",""+filterInfoModel.getMakeId());
                            }

                            HashMap<String, Object > configData = new HashMap<String, Object>();
                            configData.put("isCheckedGroupBrandList",isCheckedGroupBrandList);

                            //打开筛选列表品牌界面
                            NewFilterCommonCarListActivity.openForFilter(FixUtil.getBaseActivity(view), configData);
                        }
                    }
                    else
                    {
                        // Same screen choice as above, but the empty-string argument replaces the
                        // map when there is no selection.
                        if (itemModel.getEnterType().equals("subscription_filter")){
                            //非交易中心的筛选界面
                            NewFilterCommonCarList2Activity.openForFilter(FixUtil.getBaseActivity(view), "");
                        }else{
                            NewFilterCommonCarListActivity.openForFilter(FixUtil.getBaseActivity(view), "");
                        }

                    }
                }

            }
        }
    };

    /**
     * 订阅筛选的地区的添加删除按钮的点击事件
     */
    public static final View.OnClickListener addressAddEditClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object object = view.getTag(R.id.tag);
            if(object != null)
            {
                // Unlike the brand listener, this one expects a FilterGridItemModel whose list
                // holds further FilterGridItemModel entries, one for each selected region.
                if(object instanceof FilterGridItemViewHolder.FilterGridItemModel)
                {
                    FilterGridItemViewHolder.FilterGridItemModel itemModel = (FilterGridItemViewHolder.FilterGridItemModel)object;

                    if (itemModel.getFilterInfoList()!=null){
                        Log.e("(1)getFilterInfoList= ",""+itemModel.getFilterInfoList().size());
                    }
                    //有地区信息的时候进入
                    if(itemModel.getFilterInfoList() != null && itemModel.getFilterInfoList().size() > 0)
                    {
                        ArrayList<String> isCheckedGroupAddressList =new ArrayList<String>();
                        ArrayList<String> isCheckedChildAddressList =new ArrayList<String>();

                        // The two loops walk the same list in the same order. Index i of the value
                        // list and of the title list therefore describe the same region.
                        for (FilterGridItemViewHolder.FilterGridItemModel brandModel :itemModel.getFilterInfoList()){
                            Log.e("(1)brandModel.getValue()= ",""+brandModel.getValue());
                            isCheckedGroupAddressList.add(brandModel.getValue());
                        }
                        for (FilterGridItemViewHolder.FilterGridItemModel brandModel :itemModel.getFilterInfoList()){
                            Log.e("(1)brandModel.getTitle()= ",""+brandModel.getTitle());
                            isCheckedChildAddressList.add(brandModel.getTitle());
                        }
                        Log.e("(1)isCheckedGroupAddressList= ",""+isCheckedGroupAddressList.size());
                        Log.e("(1)isCheckedChildAddressList= ",""+isCheckedChildAddressList.size());
                        HashMap<String, Object > configData = new HashMap<String, Object>();


                        //地区级id
                        configData.put("isCheckedGroupAddressList",isCheckedGroupAddressList);
                        //下级名称
                        configData.put("isCheckedChildAddressList",isCheckedChildAddressList);
                        //打开筛选列表地区界面
                        NewFilterAddressListActivity.openForFilter(FixUtil.getBaseActivity(view), configData);
                    }
                    else
                    {
                        // 打开筛选列表地区界面
                        NewFilterAddressListActivity.openForFilter(FixUtil.getBaseActivity(view), "");
                    }
                }

            }
        }
    };

}
