/*
 * The photo selection as an ArrayList of paths, with an optional cap that add(String) enforces; a
 * cap of -1 means no limit.
 */
package com.solvero.kx.jingjiabao.AppCommon.album;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片选择管理器
 *
 */
class PhotoSelectedManager extends ArrayList<String> {
	final static int MAX_SELECTED_COUNT_NO_LIMIT = -1;

	private int mMaxSelectedCount = MAX_SELECTED_COUNT_NO_LIMIT;

	PhotoSelectedManager() {
	}

	PhotoSelectedManager(List<String> selectedList, int maxSelected) {
		init(selectedList, maxSelected);
	}

	public boolean contains(PhotoInfo photoInfo) {
		return photoInfo != null && contains(photoInfo.filePath);
	}

	public boolean remove(PhotoInfo photoInfo) {
		return photoInfo != null && remove(photoInfo.filePath);
	}

	/**
	 * Only the PhotoInfo overload skips duplicates; add(String) accepts a path that is already
	 * present.
	 */
	public boolean add(PhotoInfo photoInfo) {
		return photoInfo != null && ! contains(photoInfo) && add(photoInfo.filePath);
	}

	@Override
	public boolean add(String path) {
		// Refuses once size reaches the cap, e.g. cap 5 with 5 paths returns false. A cap of 0, or
		// any negative value other than -1, refuses every path.
		return (mMaxSelectedCount == MAX_SELECTED_COUNT_NO_LIMIT || mMaxSelectedCount > size()) && super.add(path);
	}

	void setMaxSelectedAble(int maxSelected) {
		mMaxSelectedCount = maxSelected;
	}

	int getMaxSelectedCount() {
		return mMaxSelectedCount;
	}


	void init(List<String> list, int maxSelected) {
		// Clears first, sets the cap, then re-adds in order, so paths past the cap are dropped;
		// e.g. 7 paths under cap 5 keep the first 5.
		clear();
		mMaxSelectedCount = maxSelected;
		for (String path : list) { add(path); }
	}

}
