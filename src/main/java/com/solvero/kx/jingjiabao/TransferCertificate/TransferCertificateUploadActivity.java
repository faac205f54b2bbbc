/*
 * Shows and submits the photo proofs for one transfer record, identified by the id passed in when
 * the screen opens. On create it reads the id and a status code, fetches the record's detail, and
 * lays out one grid tile per required photo slot; the status code and the returned audit state
 * decide whether the slots and the remarks box can still be edited. Tapping an editable slot
 * stores its index in mPosition and offers camera or album. The chosen image returns through
 * onActivityResult or onResume into initShowPhoto, which puts the local path into photoMap at that
 * index, redraws the tile and uploads the file. The upload callback swaps the returned URL into
 * photoMap at the same index, and submit sends photoMap with the remarks once every slot has a
 * URL.
 */
package com.solvero.kx.jingjiabao.TransferCertificate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.appbase.util.security.PermissionManager;
import com.solvero.appbase.util.task.TaskPipe;
import com.solvero.kx.jingjiabao.AppCommon.HttpParamsUtil;
import com.solvero.kx.jingjiabao.AppCommon.album.AlbumActivity;
import com.solvero.kx.jingjiabao.AppCommon.album.PreviewActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.AppCommon.http.HttpCommonCallbackListener;
import com.solvero.kx.jingjiabao.MainMenu.utils.PermisionUtils;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TradeCenter.UploadFileTask;
import com.solvero.kx.jingjiabao.TransferCertificate.model.PZPicArrayModel;
import com.solvero.kx.jingjiabao.TransferCertificate.model.TransferCertificateUploadDetailModel;
import com.solvero.kx.jingjiabao.TransferCertificate.opencv.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The two paramsKey entries are the same keys onCreate reads back from the launch parameters, so a
 * caller must supply the record id and the status code under these names.
 */
@EasyOpenAnn(
        activityTitle = "过户凭证",
        needLogin = true,
        paramsKey = {
                TransferCertificateUploadActivity.TRANSFER_ID,
                TransferCertificateUploadActivity.TRANSFER_STATUS_CODE
        }
)
public class TransferCertificateUploadActivity extends BaseTransferCertificateActivity implements View.OnClickListener, PermissionManager.PermissionsListener {
    private TextView cert_info_tv, bohui_reason;
    private EditText et_instructions;
    private TextView tv_submit;
    public static final String TRANSFER_ID = "id";
    public static final String TRANSFER_STATUS_CODE = "pzStatusCode";
    private EasyParams mEasyParams;
    // 传过来的ID
    private String mId;
    // Compared as the strings "1" to "4" in setShowViewByData; null or any other value changes no
    // title and starts no detail fetch, so the grid stays empty.
    private String mPZStatusCode;
    private TextView mCountView;
    protected GridLayout mPhotosGridLayout;
    // Line count that createPhotoItemView passes to getMaxLineHeight when sizing each tile's label
    // area; it stays 0 until setTextLineCount is called, and 0 reserves room for exactly one line.
    int textLineCount = 0;
    /**
     * 凭证图片详情
     */
    private TransferCertificateUploadDetailModel detailModel;

    // Loads the OpenCV native library once, when the class is loaded and before any instance
    // exists, so native OpenCV calls made later from this screen can resolve.
    static
    {
        System.loadLibrary("opencv_java3");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch parameters are parsed before super.onCreate, so mId and mPZStatusCode are
        // already set when the rest of creation runs.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        mId = mEasyParams.getString(TRANSFER_ID);
        mPZStatusCode = mEasyParams.getString(TRANSFER_STATUS_CODE);
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        // initWidget must run before setShowViewByData, because the status branches enable or
        // disable et_instructions and show or hide tv_submit and cert_info_tv through the fields
        // bound here.
        initWidget();
        setWidgetListener();
        setShowViewByData(mPZStatusCode, mId);

        // 需要相机权限,强制检查权限
        if (!getPermissionManager().hasPermission(PermisionUtils.PERMISSIONS_CAMERA))
        {
            // Permission is requested only when it is missing; the outcome arrives in
            // onRequestPermissionSuccess or onRequestPermissionFailure, and a refusal closes the
            // screen.
            getPermissionManager().checkPermissionAndRequest(this, PermisionUtils.PERMISSIONS_CAMERA);
        }
    }

    /**
     * 根据状态更改数据
     */

    public void setShowViewByData(String mPZStatusCode, String mId) {
        // Every recognised code sets a title and fetches the detail. Codes "2" and "3" also lock
        // the remarks box and hide submit, "4" unlocks them and shows the banner, and "1" leaves
        // the layout in its initial state.
        if (mPZStatusCode != null) {
            if (mPZStatusCode.equals("1")) {
                setActivityTitle("凭证上传");
                TransferCarTicketDetail();
            } else if (mPZStatusCode.equals("2")) {
                setActivityTitle("凭证审核通过");
                setSuccessView();
                TransferCarTicketDetail();
            } else if (mPZStatusCode.equals("3")) {
                setActivityTitle("凭证正在审核");
                setSuccessView();
                TransferCarTicketDetail();
            } else if (mPZStatusCode.equals("4")) {
                setActivityTitle("凭证审核被驳回");
                setfailedView();
                TransferCarTicketDetail();
            }

        }
    }

    public void setShowTishiViewData(String auditState, String pzStatusName, String auditExplain) {
        // The banner follows the audit state from the server: "1" hides it, while "2", "3" and "4"
        // show the explanation with their own background and text colour pair. The six leading
        // spaces indent the first line. Any other value leaves the banner as it was.
        if (auditState != null) {
            if (auditState.equals("1")) {
                cert_info_tv.setVisibility(View.GONE);
            } else if (auditState.equals("2")) {
                cert_info_tv.setVisibility(View.VISIBLE);
                cert_info_tv.setBackgroundColor(ResourceUtils.getColor(R.color.pz_shtg_bg));
                cert_info_tv.setTextColor(ResourceUtils.getColor(R.color.pz_shtg));
                cert_info_tv.setText("      " + auditExplain);
            } else if (auditState.equals("3")) {
                cert_info_tv.setVisibility(View.VISIBLE);
                cert_info_tv.setBackgroundColor(ResourceUtils.getColor(R.color.pz_zzsh_bg));
                cert_info_tv.setTextColor(ResourceUtils.getColor(R.color.pz_zzsh));
                cert_info_tv.setText("      " + auditExplain);
            } else if (auditState.equals("4")) {
                cert_info_tv.setVisibility(View.VISIBLE);
                cert_info_tv.setBackgroundColor(ResourceUtils.getColor(R.color.pz_shbbh_bg));
                cert_info_tv.setTextColor(ResourceUtils.getColor(R.color.pz_shbbh));
                cert_info_tv.setText("      " + auditExplain);
            }
        }
    }

    /**
     * 根据审核状态 设置列表布局
     */

    public void setSuccessView() {
        // Read-only mode: remarks cannot be edited and no submit button is shown.
        et_instructions.setEnabled(false);
        tv_submit.setVisibility(View.GONE);
    }

    public void setfailedView() {
        // Editable mode: remarks and submit become available again, and the banner is shown so the
        // explanation can be read.
        et_instructions.setEnabled(true);
        tv_submit.setVisibility(View.VISIBLE);
        cert_info_tv.setVisibility(View.VISIBLE);
    }

    public void setSuccessFailedData(TransferCertificateUploadDetailModel state) {
        // Runs after each successful detail fetch. A null or empty audit state hides the banner,
        // and the grid is always rebuilt from pzarr. Remark text is overwritten only when the
        // server returns a non-empty value; otherwise text the user already typed is kept.
        if (state.getAuditState() != null && !state.getAuditState().equals("")) {
            setShowTishiViewData(state.getAuditState(), state.getPzStatusName(), state.getAuditExplain());
        } else {
            cert_info_tv.setVisibility(View.GONE);
        }
        initPhotoGridLayout(state.getPzarr());
        if (state.getSupplementaryInstruction() != null && !state.getSupplementaryInstruction().equals("")) {
            et_instructions.setText(state.getSupplementaryInstruction());
        }
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_transfer_certificate_upload;
    }

    public void initWidget() {
        mPhotosGridLayout = (GridLayout) findViewById(R.id.gl_photos_container);
        cert_info_tv = (TextView) findViewById(R.id.cert_info_tv);
        bohui_reason = (TextView) findViewById(R.id.bohui_reason);
        et_instructions = (EditText) findViewById(R.id.et_instructions);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        mCountView = (TextView) findViewById(R.id.tv_count);

        // 置底
        et_instructions.getBackground()
                .setColorFilter(ResourceUtils.getColor(R.color.white), PorterDuff.Mode.DST_OVER);

        et_instructions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against a fixed 100, e.g. 37 characters give "37/100";
                // it is refreshed after each edit.
                mCountView.setText(String.format(Locale.CHINA, "%d/%d", s.length(), 100));

            }
        });
    }


    protected void initPhotoGridLayout(List<PZPicArrayModel> pzarr) {
        // A null list is treated as empty, giving zero tiles.
        int size = pzarr == null ? 0 : pzarr.size();
        /**
         * 初始化图片map,保存图片名称 图片数据 后台返回的地址
         */

        initPhotoMap(pzarr);
        // photoMap is refilled from pzarr before the old tiles are removed. Each new tile reads
        // its URL and name from photoMap at index i, so photoMap must hold every index from 0 to
        // size-1. Slots whose URL is empty render as add tiles.
        mPhotosGridLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            // isNetworkPath is true because these URLs come from the server rather than from local
            // files.
            mPhotosGridLayout.addView(createPhotoItemView(i, photoMap.get(i).getUrl(), photoMap.get(i).getName(), true));
        }
    }

    // ------------------------------------------------------------------------------------------------
    protected View createPhotoItemView(int position, final String path, String imageName, boolean isNetworkPath) {
        // Builds one tile: a RelativeLayout with a square image pinned to the top and the slot
        // name pinned to the bottom. A null or empty path gives an add tile with a plus icon;
        // otherwise the image loads from a URL or a local file, according to isNetworkPath. Both
        // kinds share mPlusImageClickedListener, which decides by audit state whether a tap views
        // or replaces the photo.
        boolean isAddTag = TextUtils.isEmpty(path);
        final int margin_horizontal = DimenUtils.getDimension(R.dimen.pz_pic_horizontal_margin);
        final int margin_vertical = DimenUtils.getDimension(R.dimen.pz_pic_vertical_margin);
        final int text_margin_top = DimenUtils.getDimension(R.dimen.pz_pic_name_top_margin);
        final int text_drawable_size = DimenUtils.getDimension(R.dimen.pz_pic_name_drawable_size);
        int text_drawable_margin = DimenUtils.getDimension(R.dimen.pz_pic_name_drawable_left_margin);

        //设置父容器
        RelativeLayout parentLayout = new RelativeLayout(thisActivity());

        //设置子控件
        int imageSize = (DimenUtils.getScreenWidth() - margin_horizontal * 4) / 3;
        ImageView imageView = new ImageView(thisActivity());
        TextView textView = new TextView(thisActivity());
        // Three columns share the screen width minus four horizontal margins, e.g. width 1080 and
        // margin 30 give (1080 - 120) / 3 = 320 px per image.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        // Only the first column (positions 0, 3, 6 …) gets a leading margin. The other columns
        // start flush, and the gap to their left comes from the extra width of the preceding cell.
        if (position % 3 == 0) {
            imageParams.setMargins(margin_horizontal, margin_vertical, 0, 0);
        } else {
            imageParams.setMargins(0, margin_vertical, 0, 0);
        }

        //上对齐
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(imageSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position % 3 == 0) {
            textParams.setMargins(margin_horizontal, margin_vertical, 0, 0);
        } else {
            textParams.setMargins(0, margin_vertical, 0, 0);
        }

        //下对齐
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        imageView.setLayoutParams(imageParams);
        textView.setLayoutParams(textParams);

        // 文字水平居中
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        // Both views carry the index under R.id.tag; the click listeners cast it back to int to
        // look up the slot.
        imageView.setTag(R.id.tag, position);
        textView.setTag(R.id.tag, position);
        // 加号图标
        if (isAddTag) {
            // Add tile: a centred plus icon over the tag background, with white painted underneath
            // by DST_OVER.
            imageView.setBackgroundResource(R.drawable.car_item_tag_bg);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.mipmap.icon_plus);
            imageView.getBackground()
                    .setColorFilter(ResourceUtils.getColor(R.color.white), PorterDuff.Mode.DST_OVER);

            // 监听图片增加
            imageView.setOnClickListener(mPlusImageClickedListener);

            // 加载图片
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Network paths load by URL and local paths as a File; both are cropped to fit 80dp,
            // with the default thumbnail as placeholder and on error.
            if (isNetworkPath) {
                // 加载网络图片
                LoadImageAgent.xUtils()
                        .load(path)
                        .centerCrop()
                        .resizeFitDP(80, 80)
                        .placeholder(R.drawable.default_thumbnail)
                        .error(R.drawable.default_thumbnail)
                        .into(imageView);
            } else {
                // 加载本地图片
                LoadImageAgent.xUtils()
                        .load(new File(path))
                        .centerCrop()
                        .resizeFitDP(80, 80)
                        .placeholder(R.drawable.default_thumbnail)
                        .error(R.drawable.default_thumbnail)
                        .into(imageView);
            }

            // 监听图片点击
            imageView.setOnClickListener(mPlusImageClickedListener);
        }

        textView.setText(imageName);
        textView.setPadding(0, text_margin_top, 0, 0);
        // The name is measured at 14sp, e.g. a 42 px font at scaledDensity 3. If it is wider than
        // the image (320 px in the earlier example), it is cut in the middle on one line, gets a
        // leading icon, and a tap opens the full name in a popup. Names that fit get no click
        // listener.
        int textWidth = (int) getTextWidth(thisActivity(), imageName, 14);
        Log.e("textWidth= ", "" + textWidth);
        Log.e("imageSize= ", "" + imageSize);
        if (textWidth > imageSize) {
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
            setTextDrawable(textView, text_drawable_margin, text_drawable_size);
            textView.setOnClickListener(mTextClickedListener);
        }
        //添加控件
        parentLayout.addView(imageView);
        parentLayout.addView(textView);

        //设置GridLayout

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();

        // Cell widths are 2m + imageSize for column 0 and m + imageSize for the others; with m 30
        // and image 320 this gives 380 + 350 + 350 = 1080, filling the screen width exactly.
        if (position % 3 == 0) {
            params.width = margin_horizontal * 2 + imageSize;
        } else {
            params.width = margin_horizontal + imageSize;
        }

        // Height is image + vertical margin + label height + label top padding. With the default
        // line count of 0, the label gets one line's height, e.g. 320 + 20 + 50 + 10 = 400 px.
        params.height = imageSize + margin_vertical + (int) getMaxLineHeight(textView, imageName, Integer.MIN_VALUE, getTextLineCount()) + text_margin_top;
        parentLayout.setLayoutParams(params);

        return parentLayout;
    }

    public float getTextWidth(Context context, String text, int textSize) {
        TextPaint textPaint = new TextPaint();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts sp to px through scaledDensity, then returns the px width of the text drawn on
        // one line with the default paint.
        textPaint.setTextSize(textSize * dm.scaledDensity);
        return textPaint.measureText(text);    //得到总体长度
    }

    public void setTextDrawable(TextView textView, int textMargin, int drawableSize) {
        Drawable nav_up = getResources().getDrawable(R.mipmap.my_icon_more_text);
        // The icon is placed left of the text at its intrinsic size, separated from it by
        // textMargin.
        textView.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
        textView.setCompoundDrawablePadding(textMargin);
    }

    // Opens a full-width popup anchored at the bottom-left of rootRL that shows the complete text.
    // The whole window is dimmed to half while it is open and restored when it closes.
    public void openPop(View view, String textStr) {
        // 取得popup_layout.xml视图
        View layout = LayoutInflater.from(thisActivity()).inflate(R.layout.popup_window_more_text, null);
        //获取应用程序的主视图
        View rootView = findViewById(R.id.rootRL);
        // 新建popup_window，宽度为屏幕宽度
        PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textView = (TextView) layout.findViewById(R.id.tv_more_content);
        textView.setText(textStr);
        setBackgroundAlpha(0.5f);
        // Giving the popup a background together with focusable is what lets a touch outside it,
        // or the back key, dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击popup外区域可以关闭popup
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs however the popup closes, so the dimming is always undone.
                setBackgroundAlpha(1);
            }
        });
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = thisActivity().getWindow().getAttributes();
        // Window alpha ranges from 0.0 (transparent) to 1.0 (opaque) and applies to the whole
        // activity window.
        lp.alpha = bgAlpha;  //0.0-1.0
        thisActivity().getWindow().setAttributes(lp);
    }


    public int getTextLineCount() {
        return textLineCount;
    }

    public void setTextLineCount(int textLineCount) {
        this.textLineCount = textLineCount;
    }

    // Posts to the view's queue so the count is read after layout, since getLineCount returns 0
    // before the text is laid out. The stored value only affects tiles created afterwards.
    public void getTextLineCount(final TextView textView) {
        if (textView != null) {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("lineCount= ", "" + textView.getLineCount());
                    setTextLineCount(textView.getLineCount());
                }
            });
        }
    }

    /**
     * 根据行数计算 TextView 文本显示需要的高度
     *
     * @param textView  TextView 控件
     * @param textValue TextView 控件的文本内容
     * @param maxLines  文本行数
     */
    private float getMaxLineHeight(TextView textView, String textValue, int ellipsizeFlag, int maxLines) {
        // One line's height is descent - ascent; ascent is negative, so the result is positive.
        // The total is (line height + extra spacing) × (maxLines + 1), e.g. descent 11 and ascent
        // -39 give 50, and with extra 4 and maxLines 0 the result is 54.
        int imageSize = textView.getMeasuredWidth();
        DisplayMetrics metrics = thisActivity().getResources()
                .getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int textMarginLeft = ((RelativeLayout) textView.getParent()).getPaddingLeft();
        int textMarginRight = ((RelativeLayout) textView.getParent()).getPaddingRight();
        float lineSpacingExtra = 0;
        // getLineSpacingExtra exists from API 16; on older versions the extra spacing counts as 0.
        if (Build.VERSION.SDK_INT >= 16) {
            lineSpacingExtra = textView.getLineSpacingExtra();

        }
        float height = textView.getPaint().getFontMetrics().descent - textView.getPaint().getFontMetrics().ascent;
        float textHeight = height * (maxLines + 1) + lineSpacingExtra * (maxLines + 1);
        Log.e("height= ", "" + textHeight);

        return textHeight;
    }


    // 点击事件集合======
    // 点击图片名称,弹出完整名称
    protected View.OnClickListener mTextClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup shows the name from detailModel at the tile's index, not the label text.
            // Before the detail has loaded, a tap does nothing.
            int position = (int) v.getTag(R.id.tag);
            if (detailModel != null) {
                openPop(v, detailModel.getPzarr().get(position).getName());
            }
        }
    };

    // 监听图片添加, 打开dialog时需要记录位置, 供回调使用
    protected View.OnClickListener mPlusImageClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The index is stored in mPosition before the picker opens, so the later camera or
            // album result and the upload callback know which slot to fill. Audit states "2" and
            // "3" make tiles view-only and open the server URL instead. Any other state, or no
            // detail yet, lets the user pick a new photo.
            int position = (int) v.getTag(R.id.tag);
            if (detailModel == null) {
                mPosition = position;
                addPicDialog();
            } else if ("2".equals(detailModel.getAuditState()) || "3".equals(detailModel.getAuditState())) {

                startPicShowActivity(detailModel.getPzarr().get(position).getUrl(), detailModel.getPzarr().get(position).getName());
            } else {
                mPosition = position;
                addPicDialog();
            }
        }
    };

    /**
     * 查看大图
     */
    protected View.OnClickListener mImageItemClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the viewer for the tile's server URL, so it can only be used once detailModel
            // has been loaded.
            int position = (int) v.getTag(R.id.tag);
            startPicShowActivity(detailModel.getPzarr().get(position).getUrl(), detailModel.getPzarr().get(position).getName());
        }
    };

    /**
     * 设置图片上传监听
     */
    private TaskPipe.SimpleProgressListener mPicListener = new TaskPipe.SimpleProgressListener() {
        @Override
        public void onSuccess(HttpResult... results) {

            // The submit button and loading dialog are restored first, whatever the result holds.
            if (tv_submit != null) {
                tv_submit.setEnabled(true);
            }
            getLoadingDialogManager().closeLoadingDialog();

            PZPicArrayModel pzPicArrayModel = new PZPicArrayModel();
            Log.e("PICURL= ", "" + results[0].getDataAsString());
            // The first result's data string is taken as the uploaded file's URL. It replaces the
            // local path in photoMap at mPosition, so submit sends server URLs, while the tile
            // keeps showing the local image.
            pzPicArrayModel.setUrl(results[0].getDataAsString());
            pzPicArrayModel.setName(detailModel.getPzarr().get(mPosition).getName());
            photoMap.put(mPosition, pzPicArrayModel);

        }

        @Override
        public void onFailure(ErrorType errorType, HttpResult... results) {
            Toast.s("图片上传失败");
            // The slot's URL is cleared and its tile redrawn; an empty URL turns it back into an
            // add tile, and submitCert will then report the slot as missing.
            PZPicArrayModel failedModel = photoMap.get(mPosition);
            if (failedModel != null) {
                failedModel.setUrl("");
                initPhotoGridLayout(failedModel, mPosition);
            }
            if (tv_submit != null) {
                tv_submit.setEnabled(true);
            }
            getLoadingDialogManager().closeLoadingDialog();
        }
    };

    @Override
    public void addPicDialog() {
        // Offers two choices. Both first clear mPhotoPathList so an earlier selection cannot be
        // reused. The camera result arrives through onActivityResult, and the album result through
        // updateReturnData in onResume.
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity());
        // 设置列表内容
        builder.setItems(new String[]{"拍照", "从相册选择",}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which表示点击列表的索引
                if (which == 0) {
                    mPhotoPathList.clear();
                    startBorderCamera();
                } else if (which == 1) {
                    mPhotoPathList.clear();

                    // The album gets the maximum selection count and the list to fill, and returns
                    // its selection as an EasyOpenUtil result.
                    EasyOpenUtil.open(thisActivity(), AlbumActivity.class, getMaxSelectImageCount(), mPhotoPathList);

                }
            }
        });
        // dialog显示
        builder.show();
    }

    // 设置监听
    public void setWidgetListener() {
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed through this handler.
        switch (v.getId()) {
            case R.id.tv_submit:
                submitCert();
                break;
        }
    }

    // 更新上个界面返回的数据
    public void updateReturnData() {
        // getAndClearResult consumes the result, so one album selection is handled once even
        // though onResume runs on every return to the screen. Only an OK result replaces
        // mPhotoPathList and fills the slot at mPosition.
        EasyResult easyResult = EasyOpenUtil.getAndClearResult(AlbumActivity.class);

        if (easyResult != null && easyResult.isOk()) {
            mPhotoPathList = (ArrayList<String>) easyResult.getResultData();
            Log.e("mPhotoPathList.size= ", "" + mPhotoPathList.size());
            //初始化显示图片
            initShowPhoto(mPosition);
        }

    }

    /**
     * 在onResume中更新上个界面返回的数据
     */
    @Override
    public void onResume() {

        // super.onResume runs first, then any pending album result is picked up.
        super.onResume();
        // 更新上个界面返回的数据
        updateReturnData();
    }

    // ------------------------------------------------------------------------------------------------
    public void initShowPhoto(int position) {
        // Only the first selected path is used; an empty list changes nothing.
        if (mPhotoPathList.size() <= 0) {
            return;
        }
        /**
         * 判断发票图片是否模糊
         */
        String picPath = mPhotoPathList.get(0);
        String picName = detailModel.getPzarr().get(position).getName();
        // Only the slot whose name equals this fixed label gets the OpenCV blur check. A blurry
        // file shows a toast and leaves the slot untouched, and other slots skip the check.
        if (picName.equals("发票") && ImageUtil.isBlurByOpenCV(picPath)) {
            Toast.s("发票照片模糊，请重拍");
        } else {
            try {
                // 只有单张图片的时候使用此列表
                if (photoMap.size() > 0) {
                    PZPicArrayModel pzPicArrayModel = new PZPicArrayModel();
                    Log.e("setName= ", detailModel.getPzarr().get(position).getName());
                    pzPicArrayModel.setUrl(picPath);
                    pzPicArrayModel.setName(detailModel.getPzarr().get(position).getName());
                    photoMap.put(position, pzPicArrayModel);
                    // 刷新图片
                    initPhotoGridLayout(pzPicArrayModel, position);
                    // 上传图片
                    uploadPic();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param picArrayModel 新图片
     * @param position      图片位置
     */
    protected void initPhotoGridLayout(PZPicArrayModel picArrayModel, int position) {
        //移除指定位置的图片
        mPhotosGridLayout.removeViewAt(position);
        // 添加新图片到指定位置
        mPhotosGridLayout.addView(createPhotoItemView(position, picArrayModel.getUrl(), picArrayModel.getName(), false), position);
    }

    public void startPicShowActivity(String PicUrl, String picName) {
        // A null or empty URL, such as a slot with no uploaded photo, opens nothing.
        if (PicUrl == null || PicUrl.equals("")) {
            return;
        } else {
            EasyOpenUtil.open(thisActivity(), TransferCertificatePicShowActivity.class, picName, PicUrl);
        }
    }
    //获取相册和相机返回值

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries the album or preview selection, and 3 the camera. The camera
        // branch checks for a result code of 3 rather than RESULT_OK. A taken photo is sent
        // through PreviewActivity under request code 1, so both paths end in case 1.
        switch (requestCode) {
            // 选择或预览后的照片
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // A null extra becomes an empty list, so clear and addAll leave mPhotoPathList
                    // empty and initShowPhoto returns without change.
                    ArrayList<String> resultList = data.getStringArrayListExtra("result_data_selected_file_path");
                    if (resultList == null) {
                        resultList = new ArrayList<>();
                    }
                    mPhotoPathList.clear();
                    mPhotoPathList.addAll(resultList);
                    Log.e("picNum= ", "" + mPhotoPathList.size());

                    // 刷新页面
                    initShowPhoto(mPosition);
                }
                break;
            // 拍照返回,打开预览
            case 3:
                Log.e("mCameraImagePath1= ", "" + mCameraImagePath);
                if (resultCode == 3) {
                    Log.e("mCameraImagePath2= ", "" + mCameraImagePath);
                    String mPhotoPath = data.getStringExtra("result");
                    // The preview opens only for a non-empty path to a file that exists; otherwise
                    // the camera result is dropped.
                    if (!TextUtils.isEmpty(mPhotoPath) && new File(mPhotoPath).exists()) {
                        ArrayList<String> newImgList = new ArrayList<>();
                        newImgList.add(mPhotoPath);

                        // The preview is opened with request code 1 and a one-item list, so its
                        // answer is handled by case 1 above.
                        PreviewActivity.openActivityForResult(thisActivity(), 1, newImgList, 1, newImgList, 0);
                    }
                }
                break;
            default:
                // Any other request code is passed to the parent class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    //提交按键

    public void submitCert() {
        // 图片
        int picCount = getPhotoCount();
        Log.e("picCount= ", "" + picCount);
        // At least one slot is required. The loop then checks indices 0 to count-1 and stops at
        // the first slot with an empty URL, naming it in the toast. It checks only that the URL is
        // non-empty.
        if (picCount <= 0) {
            Toast.s("请添加凭证照片");
            return;
        } else if (picCount > 0) {
            boolean isPicNull = false;
            for (int i = 0; i < picCount; i++) {
                if (photoMap.get(i).getUrl() == null || photoMap.get(i).getUrl().equals("")) {
                    Toast.s("请添加(" + photoMap.get(i).getName() + ")照片");
                    isPicNull = true;
                    break;
                }
            }
            if (isPicNull) {
                return;
            }
        }

        TransferCarTicketAdd();
    }

    /**
     * 图片上传
     * <p>
     * 保存图片的路径,传输图片后,根据回调方法回调位置判断赋值给哪个key
     */
    public void uploadPic() {
        try {
            // Submit is disabled and a loading dialog shown while the file is compressed and
            // uploaded. If compression throws IOException, the slot at mPosition is reset to an
            // add tile and the button re-enabled.
            if (tv_submit != null) {
                tv_submit.setEnabled(false);
            }
            getLoadingDialogManager().showLoadingDialog("温馨提示", "正在上传图片");
            String filePath = compressImage2();
            TaskPipe taskPipe = TaskPipe.newPipe();
            // A one-task pipe uploads the compressed file; mPicListener receives the result and
            // writes to whatever slot mPosition holds when it fires.
            taskPipe.addTask(new UploadFileTask(filePath));
            taskPipe.setProgressListener(mPicListener);
            taskPipe.execute();

        } catch (IOException e) {
            e.printStackTrace();
            PZPicArrayModel failedModel = photoMap.get(mPosition);
            if (failedModel != null) {
                failedModel.setUrl("");
                initPhotoGridLayout(failedModel, mPosition);
            }
            getLoadingDialogManager().closeLoadingDialog();
            if (tv_submit != null) {
                tv_submit.setEnabled(true);
            }

        }
    }

    /**
     *  过户凭证提交
     *
     */

    public void TransferCarTicketAdd() {
        // The remark is read at submit time, and the button stays disabled until the server
        // answers.
        String remark = et_instructions.getText().toString();
        if (tv_submit != null) {
            tv_submit.setEnabled(false);
        }
        getLoadingDialogManager().showLoadingDialog("温馨提示", "正在提交凭证");
        // Sends the record id, the remark and the whole photoMap; a successful response closes the
        // screen.
        HttpClient.post(HttpParamsUtil.TransferCarTicketAdd(mId, remark, photoMap), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                if (tv_submit != null) {
                    tv_submit.setEnabled(true);
                }

                Toast.s("提交成功");
                getLoadingDialogManager().closeLoadingDialog();
                thisActivity().finish();

            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                // After the shared listener's failure handling runs, the button is re-enabled and
                // the dialog closed so the user can retry.
                super.onFailure(errorType, result);
                if (tv_submit != null) {
                    tv_submit.setEnabled(true);
                }
                getLoadingDialogManager().closeLoadingDialog();
            }

        });

    }

    /**
     *  查询不同状态下凭证详情
     *
     */

    public void TransferCarTicketDetail() {
        // Only a non-null parsed model replaces detailModel and fills the screen. With empty data
        // or a failed parse, the dialog still closes but the screen keeps its previous state.
        getLoadingDialogManager().showLoadingDialog();
        HttpClient.post(HttpParamsUtil.TransferCarTicketDetail(mId), new HttpCommonCallbackListener(thisActivity()) {
            @Override
            public void onSuccess(HttpResult result) {
                getLoadingDialogManager().closeLoadingDialog();
                JSONObject jsonObject = result.getDataAsJSONObject();
                if (jsonObject != null) {
                    TransferCertificateUploadDetailModel model = TransferCertificateUploadDetailModel.parse(jsonObject.toString());
                    Log.v("model=", "" + (model == null ? "is null" : "not is null"));
                    if (model != null) {
                        detailModel = model;
                        setSuccessFailedData(model);
                    }
                }


            }

            @Override
            public void onFailure(ErrorType errorType, HttpResult result) {
                super.onFailure(errorType, result);
                getLoadingDialogManager().closeLoadingDialog();
            }

        });

    }

    // Nothing further is needed once the camera permission is granted.
    @Override
    public void onRequestPermissionSuccess() {

    }

    @Override
    public void onRequestPermissionFailure(String[] failedPermissions) {
        // The screen cannot work without the camera, so a refusal shows a toast and closes it.
        Toast.s("此功能需要用户授权才可使用");
        thisActivity().finish();
    }
}
