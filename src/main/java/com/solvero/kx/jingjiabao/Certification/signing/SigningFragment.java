/*
 * Base class for the two signing web fragments. It inflates a layout with a WebView, enables
 * JavaScript and pinch zoom on it, and records the screen metrics that subclasses use to choose an
 * initial zoom. It implements PageRefreshManager.PageHolder with stubs: every load reports
 * failure, there is no header or footer, and the view-holder map passes through unchanged. Static
 * flags shared by every subclass instance coordinate the order in which the two signing pages load
 * and carry the success result.
 */
package com.solvero.kx.jingjiabao.Certification.signing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solvero.appbase.ui.base.BaseFragment;
import com.solvero.appbase.ui.base.NetErrorViewHolder;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.base.PageRefreshManager;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.kx.jingjiabao.R;

import java.util.List;
import java.util.Set;

public class SigningFragment extends BaseFragment implements PageRefreshManager.PageHolder {

    /**
     * Null until initWebView runs inside onViewCreated, so subclasses must call
     * super.onViewCreated before touching it.
     */
    public WebView mWebView;
    /**
     * Along with the fields below, this stays 0 until getScreenDensity_ByWindowManager runs during
     * initWebView.
     */
    public int width;//界面宽度
    public int height;//界面高度
    public float density;//屏幕的密度
    public int densityDpi;
    /**
     * Static, so these values are shared by all instances of both subclasses for the life of the
     * process. Nothing in this class sets them back to false.
     */
    public static boolean SCALE_WEB_END = false;
    public static boolean CAOZUO_WEB_END = false;
    /**
     * Per instance, unlike the static flags around it.
     */
    public boolean _isMobileSignContractSave=false;
    public static boolean _isSuccess=false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attach set to false, because the fragment framework adds the returned view
        // to the container itself.
        return setRootView(inflater.inflate(R.layout.fragment_signing_web,container,false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
    }

    @Override
    public void onLoadData(int tag, OnLoadListDataCallback OnLoadListDataCallback) {
        // Fails at once for every tag, so any load requested through the PageHolder contract takes
        // the failure path.
        OnLoadListDataCallback.onFailure(tag);
    }

    @Override
    public Object noDataModel(boolean shouldScroll) {
        return new NoDataViewHolder.NoDataModel(shouldScroll);
    }

    @Override
    public Object netErrorModel() {
        return new NetErrorViewHolder.NetErrorModel();
    }

    @Override
    public Object footerModel() {
        return null;
    }

    @Override
    public List<Object> headerListData() {
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position, Object data) {

    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        return set;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return (RecyclerView) findViewById(R.id.recycler_view);
    }

    /**
     * Subclasses override this and also return false.
     */
    protected boolean isResumeRefresh() {
        return false;
    }

    /**
     * Reads physical pixel metrics from the activity's default display, so the fragment must be
     * attached when this runs. For example, a 1080x1920 screen gives width 1080, which puts both
     * subclasses in their widest zoom branch.
     */
    public void getScreenDensity_ByWindowManager() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
        Log.e("屏幕信息: ", "宽度width= " + width + "\n高度height= " + height + "\n密度density= " + density + "\ndensityDpi= " + densityDpi);

    }

    public void initWebView() {
        mWebView = (WebView) findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Reads the metrics here so width is ready before subclasses call setInitStateValue right
        // after super.onViewCreated.
        getScreenDensity_ByWindowManager();
        mWebView.getSettings().setSupportZoom(true);//能够缩放代表是支持缩放
        mWebView.getSettings().setBuiltInZoomControls(true);//能够放大缩小
        mWebView.getSettings().setDisplayZoomControls(false);//隐藏变焦控制
    }
}
