/*
 * Callbacks from grid cells to AlbumActivity for a selection toggle, a photo tap and the
 * outOfSelected case.
 */
package com.solvero.kx.jingjiabao.AppCommon.album;

import android.view.View;

interface AlbumItemClickListener {
	void selectClicked(boolean selected, View item, int position, String file);

	void itemClicked(View item, int position, String file);

	void outOfSelected(View item, int position, String file);
}
