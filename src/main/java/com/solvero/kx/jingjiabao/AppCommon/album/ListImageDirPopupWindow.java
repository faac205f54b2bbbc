/*
 * A popup listing the folders from FolderManager, each row with its cover, name and count, and a
 * check mark on the current folder. It is sized from the display and closes on touches outside it.
 * On a row tap it reports the folder to its OnDirSelectedListener, then moves the check mark to
 * that row. AlbumActivity builds one after loading, sets the listener, and dismisses the popup
 * from inside that listener.
 */
package com.solvero.kx.jingjiabao.AppCommon.album;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.kx.jingjiabao.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 相册选择列表
 *
 */
class ListImageDirPopupWindow extends PopupWindow {
	private int mWidth;
	private int mHeight;

	private View mConvertView;
	private ListView mListView;
	private ListDirAdapter mAdapter;

	/**
	 * The same list the adapter shows, so a row position indexes it directly.
	 */
	private List<FolderModel> mDataList;
	private OnDirSelectedListener mListener;

	void setDirSelectedListener(OnDirSelectedListener listener) {
		this.mListener = listener;
	}

	ListImageDirPopupWindow(Context context, List<FolderModel> list, String currentDirPath) {
		calWidthAndHeight(context);

		// Inflated without a parent, so the popup's size comes from setWidth and setHeight rather
		// than from the layout's root params.
		mConvertView = LayoutInflater.from(context).inflate(R.layout.album_dir_popup_layout, null);
		this.mDataList = list;

		setContentView(mConvertView);
		setWidth(mWidth);
		setHeight(mHeight);

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		/*设置空背景, 捕捉 外部点击事件*/
		setBackgroundDrawable(new BitmapDrawable());

		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the window dismisses it and is consumed; all other touches go on
				// to normal handling.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		mListView = (ListView) mConvertView.findViewById(R.id.list_view);
		mAdapter = new ListDirAdapter(context, mDataList);
		mAdapter.setCurDirPath(currentDirPath);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is told first, then the check mark moves; AlbumActivity's listener
				// dismisses the popup during that call.
				if (mListener != null) {
					mListener.onSelected(mDataList.get(position));
				}

				mAdapter.setCurDirPath(mDataList.get(position).getDir());
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void calWidthAndHeight(Context mContext) {
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);

		mWidth = outMetrics.widthPixels;
		// Full screen width and three quarters of the screen height, e.g. 1080x1920 pixels gives
		// 1080x1440.
		mHeight = (int) (outMetrics.heightPixels * 0.75);
	}

	interface OnDirSelectedListener {
		void onSelected(FolderModel folder);
	}

	/**
	 * ArrayAdapter over the folder list; mCurDirPath decides which row shows the check mark.
	 */
	private static class ListDirAdapter extends ArrayAdapter<FolderModel> {
		private List<FolderModel> mDatas;

		private LayoutInflater mInflater;

		private String mCurDirPath;

		ListDirAdapter(Context context, List<FolderModel> datas) {
			// Resource 0 is passed because getView inflates its own row layout.
			super(context, 0, datas);

			mInflater = LayoutInflater.from(context);
			mDatas = datas;
		}

		void setCurDirPath(String curDirPath) {
			this.mCurDirPath = curDirPath;
		}

		@NonNull
		@Override
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are reused: the holder is cached on the view under R.id.viewholder, so the view
			// lookups run once per inflated row.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.album_dir_popup_item_layout, parent, false);
				viewHolder.mImg 		= (ImageView) convertView.findViewById(R.id.iv_img);
				viewHolder.mDirName 	= (TextView) convertView.findViewById(R.id.tv_dirname);
				viewHolder.mDirCount 	= (TextView) convertView.findViewById(R.id.tv_count);
				viewHolder.mChooseView 	= (ImageView) convertView.findViewById(R.id.iv_choose);

				convertView.setTag(R.id.viewholder, viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag(R.id.viewholder);
			}
			// Each bind reloads the cover from firstImgPath, fitted to 80dp and center-cropped,
			// with one placeholder image used both while loading and on failure.
			FolderModel folder = mDatas.get(position);

			// 显示相册封面
			LoadImageAgent.xUtils().load(new File(folder.getFirstImgPath()))
					.resizeFitDP(80, 80)
					.centerCrop()
					.placeholder(R.mipmap.pictures_no).error(R.mipmap.pictures_no)
					.into(viewHolder.mImg);
			// 显示图片数量以及标题名称
			viewHolder.mDirName.setText(folder.getName());
			// The count shows as e.g. 12张. The check mark then shows only when the folder's dir
			// equals mCurDirPath, so a null path checks no row.
			viewHolder.mDirCount.setText(String.format(Locale.CHINA, "%d张", folder.getCount()));

			// 显示是否为当前选中的相册
			if (folder.getDir().equals(mCurDirPath))
				viewHolder.mChooseView.setVisibility(View.VISIBLE);
			else
				viewHolder.mChooseView.setVisibility(View.GONE);
			return convertView;
		}

		private static class ViewHolder {
			ImageView 	mImg;
			TextView 	mDirName;
			TextView 	mDirCount;
			ImageView 	mChooseView;
		}

	}

}
