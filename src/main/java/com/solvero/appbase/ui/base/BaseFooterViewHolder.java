/*
 * Tracks a paged list's footer as one of four status codes, moved by the start, success and
 * failure hooks. setStatus is the single place the state changes, so overriding it catches every
 * transition.
 */
package com.solvero.appbase.ui.base;

import android.view.View;

import com.solvero.appbase.ui.detail_page.ViewHolder;

import java.util.List;

public abstract class BaseFooterViewHolder extends ViewHolder{

    public static final int STATUS_LOAD_MORE = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAILURE = 3;
    public static final int STATUS_NOMORE = 4;

    private int mCurrentStatus;

    public BaseFooterViewHolder(View itemView) {
        super(itemView);
    }

    public void onStartLoad(int currentPageNum){
        setStatus(STATUS_LOADING);
    }

    public void onLoadSuccess(int currentPageNum, int totalPagesNum, List<?> bizList){
        // On page 2 of 5 the footer goes back to load-more. On page 5 of 5, or any page beyond the
        // total, it shows no-more. Before any call the status is 0.
        if (currentPageNum < totalPagesNum) {
            setStatus(STATUS_LOAD_MORE);
        } else {
            setStatus(STATUS_NOMORE);
        }
    }

    public void onLoadFailure(int currentPageNum){
        setStatus(STATUS_FAILURE);
    }

    public int getStatus() {
        return mCurrentStatus;
    }

    public void setStatus(int status) {
        mCurrentStatus = status;
    }
}
