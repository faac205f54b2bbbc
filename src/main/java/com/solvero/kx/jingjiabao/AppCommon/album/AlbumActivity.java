/*
 * Lets the user pick up to a capped number of JPEG or PNG images from the device's media store,
 * browsing them one folder at a time. onCreate reads the cap (default 5) and any preselected
 * paths. initDataList then scans the media store on a background thread into a FolderManager and
 * signals handleMessage, which fills the grid and builds the folder popup. Every part shares one
 * PhotoSelectedManager as the selection: grid taps, the preview screen's result and the done
 * button all read or rewrite it. The done button, or an OK result from the preview, returns the
 * selected paths and finishes the activity.
 */
package com.solvero.kx.jingjiabao.AppCommon.album;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.Locale;

@EasyOpenAnn(activityTitle = "相册", paramsKey = {AlbumActivity.EXTRA_MAX_SELECTED,
        AlbumActivity.EXTRA_PHOTO_LIST})
public class AlbumActivity extends BaseActivity {
    // Intent keys, also listed in EasyOpenAnn: the selection cap and a list of already selected
    // paths.
    public final static String EXTRA_MAX_SELECTED = "extra_max_selected";
    public final static String EXTRA_PHOTO_LIST = "extra_photo_list";
    // Marks PreviewActivity requests so onActivityResult can tell their results from any other
    // request.
    private final static int REQUEST_CODE_PREVIEW = 0x1011;

    // Message code the loader thread sends once FolderManager is filled; handleMessage reacts only
    // to this code.
    private final static int WHAT_DATA_LOADED = 1;

    private RecyclerView mRecyclerView;
    private AlbumAdapter mAdapter;
    private ProgressDialog mProgressDialog;


    // Written by the loader thread and read only after WHAT_DATA_LOADED arrives; stays null if the
    // media store query returns no cursor.
    private FolderManager mFolderManager;

    private ListImageDirPopupWindow mDirListPopupWindow;

    private TextView mDirNameView;
    private TextView mPreviewView;

    // The single selection state: the adapter, its view holders and the preview screen all get
    // this same object, so its size is the selected count.
    private PhotoSelectedManager mPhotoSelectedManager = new PhotoSelectedManager();
    private int mMaxSelectedCount;

    // Key of the shown folder, and the key FolderManager looks folders up by: "/" for the
    // all-photos folder, otherwise the folder's absolute path. mCurFileCount is that folder's
    // image count, shown in the label.
    private String mCurDirPath;
    private int mCurFileCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EasyParams easyParams = EasyOpenUtil.createEasyParams(getIntent());
        mMaxSelectedCount = easyParams.getInt(EXTRA_MAX_SELECTED, 5);
        // The cap must be set before the preselected paths are added, because add drops any path
        // once the cap is reached; e.g. cap 5 with 7 preselected paths keeps the first 5.
        mPhotoSelectedManager.setMaxSelectedAble(mMaxSelectedCount);

        ArrayList<String> photoList = easyParams.getStringArrayList(EXTRA_PHOTO_LIST, new ArrayList<String>());
        for (String path : photoList) { mPhotoSelectedManager.add(path); }

        setActivityTitle("相册");
        getTitleRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager is itself an ArrayList of paths, so it is handed back as the
                // selected list.
                EasyOpenUtil.setResult(thisActivity(), Activity.RESULT_OK, mPhotoSelectedManager);
                finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mDirNameView = (TextView) findViewById(R.id.tv_dirname);
        mDirNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is only created once loading finishes, so a tap on the folder name
                // before then, or with no storage card, does nothing.
                if (mDirListPopupWindow == null) {
                    return;
                }
                mDirListPopupWindow.setAnimationStyle(R.style.dir_popupwindow_anim);
                mDirListPopupWindow.showAsDropDown(mDirNameView, 0, 0);
                lightOff();
            }
        });

        mPreviewView = (TextView) findViewById(R.id.tv_preview);
        // Labels read as selected/cap, e.g. 2 selected of 5 gives 预览(2/5) and 完成(2/5); preview
        // stays disabled while nothing is selected.
        mPreviewView.setText(String.format(Locale.CHINA, "预览(%d/%d)", mPhotoSelectedManager.size(), mMaxSelectedCount));
        getTitleRightTextButton().setText(String.format(Locale.CHINA, "完成(%d/%d)",
                mPhotoSelectedManager.size(), mMaxSelectedCount));
        mPreviewView.setEnabled(!mPhotoSelectedManager.isEmpty());
        mPreviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previews only the selected photos: the selection is passed both as the selection
                // and as the list to page through, starting at index 0.
                PreviewActivity.openActivityForResult(thisActivity(), REQUEST_CODE_PREVIEW, mPhotoSelectedManager,
                        mPhotoSelectedManager.getMaxSelectedCount(), mPhotoSelectedManager, 0);
            }
        });


        initDataList();
    }

    private void initDataList() {
        String external = Environment.getExternalStorageState();
        // Without mounted external storage nothing is loaded, so the grid stays empty and the
        // folder popup is never built.
        if (external.equals(Environment.MEDIA_MOUNTED)) {
            mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
            new Thread() {
                @Override
                public void run() {
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver resolver = thisActivity().getContentResolver();
                    // Only JPEG and PNG rows are requested, ordered by their modification date
                    // column.
                    Cursor cursor = resolver.query(mImageUri, null,
                            MediaStore.Images.Media.MIME_TYPE + " = ? or " + MediaStore.Images.Media.MIME_TYPE + " = ?",
                            new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

                    // With no cursor the thread ends before creating FolderManager or sending the
                    // message, so no grid or popup is built.
                    if (cursor == null)
                        return;
                    mFolderManager = new FolderManager();

                    while (cursor.moveToNext()) {
                        // Each file path goes through FolderManager, which groups it by parent
                        // folder and also adds it to the all-photos folder.
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        mFolderManager.addImagePath(path);
                    }
                    // The first view is the all-photos folder "/" with the total image count.
                    mCurFileCount = mFolderManager.getAllCount();
                    mCurDirPath = "/";

                    cursor.close();

                    // The view work is left to handleMessage, reached through the activity's
                    // handler after the cursor is closed.
                    getHandler().sendEmptyMessage(WHAT_DATA_LOADED);
                }
            }.start();
        } else {
            Toast.l("当前存储卡不可用");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_DATA_LOADED: {
                mProgressDialog.dismiss();
                // Fills the grid before the popup is built; the popup starts with mCurDirPath "/",
                // so the all-photos row carries the check mark.
                data2View();
                initDirPopupWindow();
                break;
            }
        }
        return true;
    }

    private void initDirPopupWindow() {
        mDirListPopupWindow = new ListImageDirPopupWindow(this, mFolderManager.getFolderModelList(), mCurDirPath);
        mDirListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lightOn();
            }
        });
        mDirListPopupWindow.setDirSelectedListener(new ListImageDirPopupWindow.OnDirSelectedListener() {
            @Override
            public void onSelected(FolderModel folder) {
                // Switching folders rebuilds the adapter from that folder's list. Dismissing then
                // runs the dismiss listener, whose lightOn call undoes the lightOff made when the
                // popup opened.
                mCurDirPath = folder.getDir();
                mCurFileCount = folder.getCount();
                AlbumActivity.this.data2View();
                mDirListPopupWindow.dismiss();
            }
        });

    }

    private void data2View() {
        // Builds a new adapter for each folder over that folder's own path list from
        // FolderManager, always with the shared selection, so selection marks survive a folder
        // switch.
        mAdapter = new AlbumAdapter(this, mPhotoSelectedManager, mFolderManager.getFilePathList(mCurDirPath), mAlbumItemClickListener);
        mRecyclerView.setAdapter(mAdapter);

        // e.g. a folder DCIM with 12 images shows DCIM 12张; the all-photos folder shows its name
        // 全部.
        mDirNameView.setText(String.format(Locale.CHINA, "%s %d张", mFolderManager.getDirName(mCurDirPath), mCurFileCount));

    }

    private AlbumItemClickListener mAlbumItemClickListener = new AlbumItemClickListener() {
        @Override
        public void selectClicked(boolean selected, View item, int position, String file) {
            // Reads the selection size as it stands when called and refreshes both counters; a
            // size of zero disables preview.
            int size = mPhotoSelectedManager.size();
            if (size == 0)
                mPreviewView.setEnabled(false);
            else
                mPreviewView.setEnabled(true);
            mPreviewView.setText(String.format(Locale.CHINA, "预览(%d/%d)", size, mMaxSelectedCount));
            getTitleRightTextButton().setText(String.format(Locale.CHINA, "完成(%d/%d)",
                    mPhotoSelectedManager.size(), mMaxSelectedCount));
        }

        @Override
        public void outOfSelected(View item, int position, String file) {
            Toast.l(String.format(Locale.CHINA, "你最多只能选择%d张相片", mMaxSelectedCount));
        }

        @Override
        public void itemClicked(View item, int position, String file) {
            // Opens the preview over the whole current folder, starting at the tapped photo's
            // position.
            PreviewActivity.openActivityForResult(thisActivity(), REQUEST_CODE_PREVIEW, mPhotoSelectedManager,
                    mPhotoSelectedManager.getMaxSelectedCount(), mFolderManager.getFilePathList(mCurDirPath),
                    position);
        }

    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request is left to the base class.
        if (requestCode != REQUEST_CODE_PREVIEW) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        ArrayList<String> list = data.getStringArrayListExtra("result_data_selected_file_path");
        // The preview sends back the selected paths and its cap; a missing cap reads as no limit
        // (-1).
        int maxSelected = data.getIntExtra("result_data_max_selected", PhotoSelectedManager.MAX_SELECTED_COUNT_NO_LIMIT);
        // init clears the shared selection and re-adds the returned paths under the returned cap,
        // so the grid and counters follow the changes made in the preview.
        mPhotoSelectedManager.init(list, maxSelected);
        // The current adapter is reused; the refresh redraws each item's selected state from the
        // shared manager.
        mAdapter.notifyDataSetChanged();

        mPreviewView.setText(String.format(Locale.CHINA, "预览(%d/%d)", mPhotoSelectedManager.size(), mMaxSelectedCount));
        getTitleRightTextButton().setText(String.format(Locale.CHINA, "完成(%d/%d)",
                mPhotoSelectedManager.size(), mMaxSelectedCount));

        // An OK result from the preview finishes picking here as well, returning the preview's
        // list.
        if (resultCode == Activity.RESULT_OK) {
            EasyOpenUtil.setResult(thisActivity(), Activity.RESULT_OK, list);
            finish();
        }
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_content_album;
    }
}
