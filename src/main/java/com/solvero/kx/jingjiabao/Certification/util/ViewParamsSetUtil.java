/*
 * Gives a ScrollView full width and wrap-content height, adding a bottom margin equal to the
 * item-height dimension when a bottom button is present so the content ends above it.
 */
package com.solvero.kx.jingjiabao.Certification.util;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.kx.jingjiabao.R;

public class ViewParamsSetUtil {

    private static final String TAG = "ViewParamsSetUtil";

    public static void showScrollViewToUpOfBottomButton(ScrollView view,
                                                        boolean hasButton) {
        // A null view is logged and ignored instead of throwing.
        if (view == null) {
            Log.e(TAG, "ScrollView is null");
            return;
        }

        // New params replace the view's current ones, so any RelativeLayout rules set earlier on
        // it are not kept.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        if (!hasButton) {
            layoutParams.setMargins(0, 0, 0, 0);
        }else {
            // The dimension is read through DimenUtils and used as a pixel margin.
            layoutParams.setMargins(0, 0, 0, DimenUtils.getDimension(R.dimen.ui_item_height));
        }
        view.setLayoutParams(layoutParams);

    }


}
