/*
 * Shows the detail page for one transfer certificate, whose id arrives through the launch intent's
 * easy-open parameters. loadData posts that id and turns the response into an ordered list of row
 * models: a titled block of photos laid out two per row, then an optional titled description
 * block, each closed by separator rows. The list is handed to the page callback for rendering.
 * mapViewHolder tells the base detail page which view holder and layout render each of the three
 * custom model types, so every model type added in loadData needs a matching entry there.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.os.Bundle;

import com.solvero.appbase.ui.base.DetailPageActivity;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.ui.detail_page.model.CutLineModel;
import com.solvero.appbase.ui.detail_page.model.EmptyModel;
import com.solvero.appbase.ui.detail_page.model.GroupSplitModel;
import com.solvero.appbase.util.common.ArrayUtil;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.common.StringUtil;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.http.OnLoadDataCallback;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.AssignCertDetailDescViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.AssignCertDetailPhotoViewHolder;
import com.solvero.kx.jingjiabao.TradeCenter.item_ui.AssignCertDetailTitleViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@EasyOpenAnn(activityTitle = "过户凭证详情", paramsKey = "id" , needLogin = true)
public class AssignCertDetailActivity extends DetailPageActivity {
    /**
     * Launch parameters parsed from the intent; mId is the "id" value named as paramsKey in the
     * annotation.
     */
    private EasyParams mEasyParams;

    private String mId ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parameters are read before super.onCreate, so mId is already set for anything the base
        // class's onCreate starts.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        mId = mEasyParams.getString("id");
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
    }

    @Override
    public void loadData(final OnLoadDataCallback callback) {
        // The certificate id is the only request input; on success the response data object holds
        // a "list" of photo entries and an optional "comments" string.
        HttpClient.post(HttpParamsUtil.transferCarTicketList(mId), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                JSONObject jsonObject = httpResult.getDataAsJSONObject() ;

                JSONArray jsonArray = ParserUtil.getJSONArray(jsonObject , "list") ;
                // photoCount decides both whether the photo section appears at all and how many
                // rows the pairing loop below produces.
                int photoCount = ArrayUtil.count(jsonArray) ;


                List datas = new ArrayList();
                // With no photos the whole section is skipped, including its title and separators,
                // so the page can start directly with the description.
                if (photoCount > 0) {
                    AssignCertDetailTitleViewHolder.TitleModel photoTitleModel = new AssignCertDetailTitleViewHolder.TitleModel("图片");
                    datas.add(photoTitleModel);

                    CutLineModel cutLineModel = new CutLineModel() ;
                    datas.add(cutLineModel) ;

                    // two photos per row
                    for(int i = 0 ; i < photoCount ;i += 2) {
                        JSONObject photoJSONObject =  ParserUtil.getJSONObject(jsonArray , i);
                        String leftUrl = photoJSONObject.optString("picurl") ;
                        String rightUrl = null ;
                        // Photos are paired by index: with 5 photos the loop runs for i = 0, 2, 4
                        // and builds rows (0,1), (2,3) and (4, null), so rightUrl stays null for
                        // the last row when the count is odd.
                        int rightIndex = i + 1 ;
                        if (rightIndex < photoCount) {
                            JSONObject rightJSONObject =  ParserUtil.getJSONObject(jsonArray , rightIndex);
                            rightUrl = rightJSONObject.optString("picurl") ;
                        }

                        AssignCertDetailPhotoViewHolder.PhotoModel photoModel = AssignCertDetailPhotoViewHolder.PhotoModel.createModel(leftUrl , rightUrl) ;
                        datas.add(photoModel);
                    }

                    // Adds a 12dp white spacer under the last photo row before the section's
                    // closing separators.
                    EmptyModel emptyModel = new EmptyModel(ResourceUtils.getColor(R.color.white), DimenUtils.dp2px(12) , -1);
                    datas.add(emptyModel) ;

                    // The section ends with cut line, group split, cut line, so a following
                    // description block starts after a visible gap.
                    datas.add(new CutLineModel()) ;
                    datas.add(new GroupSplitModel()) ;
                    datas.add(new CutLineModel()) ;
                }


                // The description block is built only when StringUtil.isNull reports the comments
                // value as present.
                String comments = ParserUtil.getString(jsonObject , "comments") ;
                if (!StringUtil.isNull(comments)) {
                    AssignCertDetailTitleViewHolder.TitleModel descTitleModel = new AssignCertDetailTitleViewHolder.TitleModel("补充说明");
                    datas.add(descTitleModel);

                    CutLineModel cutLineModel = new CutLineModel() ;
                    datas.add(cutLineModel) ;

                    AssignCertDetailDescViewHolder.DescModel descModel = new AssignCertDetailDescViewHolder.DescModel(comments);
                    datas.add(descModel);

                    datas.add(new CutLineModel()) ;
                    datas.add(new GroupSplitModel()) ;
                }

                // If there are neither photos nor comments, the callback receives an empty list.
                callback.onSuccess(datas);
            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult httpResult) {
                // The shared listener handles the error first; the page callback is then told the
                // load failed.
                super.onFailure(errorType, httpResult);
                callback.onFailure();
            }
        });
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(final Set<ViewHolderMapItem> viewHolderMapItems) {
        // Each entry binds a model class to its view holder class and row layout; a model added in
        // loadData without an entry here has no custom holder to render it.
        viewHolderMapItems.add(new ViewHolderMapItem(AssignCertDetailTitleViewHolder.TitleModel.class , AssignCertDetailTitleViewHolder.class ,
                R.layout.page_detail_assign_cert_detail_title_layout));
        viewHolderMapItems.add(new ViewHolderMapItem(AssignCertDetailDescViewHolder.DescModel.class , AssignCertDetailDescViewHolder.class ,
                R.layout.page_detail_assign_cert_detail_desc_layout));
        viewHolderMapItems.add(new ViewHolderMapItem(AssignCertDetailPhotoViewHolder.PhotoModel.class , AssignCertDetailPhotoViewHolder.class ,
                R.layout.page_detail_assign_cert_detail_photo_layout));

        return super.mapViewHolder(viewHolderMapItems);
    }
}
