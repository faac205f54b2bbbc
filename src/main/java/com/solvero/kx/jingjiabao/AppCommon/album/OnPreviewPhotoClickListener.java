/*
 * Callback for a tap on a preview photo, giving the view and the tap coordinates.
 */
package com.solvero.kx.jingjiabao.AppCommon.album;

import android.view.View;

interface OnPreviewPhotoClickListener {

    void onViewTap(View view, float x, float y);

}
