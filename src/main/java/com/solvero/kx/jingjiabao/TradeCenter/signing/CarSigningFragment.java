/*
 * Base fragment for the signing pages. It inflates a layout with one WebView, turns on JavaScript
 * and pinch zoom, and records the screen size so subclasses can pick an initial zoom. The
 * PageRefreshManager.PageHolder list hooks give empty answers, and onLoadData reports failure at
 * once, so page content comes from the WebView alone. Two static flags let the subclass pages see,
 * across instances, whether each page has finished loading.
 */
package com.solvero.kx.jingjiabao.TradeCenter.signing;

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

public class CarSigningFragment extends BaseFragment implements PageRefreshManager.PageHolder {

    /**
     * Null until initWebView runs from onViewCreated, so subclasses touch it only after calling
     * super.onViewCreated.
     */
    public WebView mWebView;


    /**
     * Static, so one value is shared by every instance of every subclass and outlives any single
     * fragment; CarSigningScaleFragment sets it and CarSigningCaozuoFragment reads it to decide
     * when to load.
     */
    public static boolean SCALE_WEB_END = false;

    public static boolean CAOZUO_WEB_END = false;

    /**
     * Filled by getScreenDensity_ByWindowManager; width is in pixels and drives the subclasses'
     * zoom tables.
     */
    public int densityDpi,width,height;
    public float density;

    /**
     * Static, so the signing result stays readable after the fragment and its activity are gone,
     * unlike the per-instance save flag below.
     */
    public static boolean _isSuccess = false;
    public boolean _isMobileSignContractSave = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setRootView(inflater.inflate(R.layout.fragment_signing_web, container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onFragmentShow()
    {
        super.onFragmentShow();
    }

    @Override
    public void onLoadData(int goalNum, OnLoadListDataCallback mOnLoadListDataCallback)
    {

        // Fails the request at once, so the refresh manager never gets list data for this page.
        mOnLoadListDataCallback.onFailure(goalNum);
    }

    @Override
    public List<Object> headerListData()
    {        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Object data)
    {
    }

    @Override
    public Object footerModel()
    {
        return null;
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> mItems)
    {
        // Returns the given set unchanged, so no extra view holders are registered.
        return mItems;
    }

    @Override
    public Object netErrorModel()
    {

        return new NetErrorViewHolder.NetErrorModel();
    }

    @Override
    public Object noDataModel(boolean haveData)
    {

        return new NoDataViewHolder.NoDataModel(haveData);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout()
    {

        return (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    public RecyclerView getRecyclerView()
    {

        return (RecyclerView) findViewById(R.id.recycler_view);
    }

    protected boolean isResumeRefresh()
    {
        return false;
    }

    /**
     * Needs an attached activity, which holds when it is called from onViewCreated through
     * initWebView.
     */
    public void getScreenDensity_ByWindowManager(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
        Log.e("屏幕信息: ","宽度width= "+width+"\n高度height= "+height+"\n密度density= "+density+"\ndensityDpi= "+densityDpi);
    }


    /**
     * After this runs, mWebView and width are both set, which the subclasses' setInitStateValue
     * relies on.
     */
    public void initWebView(){
        mWebView = (WebView) findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);

       getScreenDensity_ByWindowManager();

        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);//缩放
        // Pinch zoom stays on through the built-in controls while the on-screen zoom buttons are
        // hidden.
        mWebView.getSettings().setDisplayZoomControls(false);
    }


}
