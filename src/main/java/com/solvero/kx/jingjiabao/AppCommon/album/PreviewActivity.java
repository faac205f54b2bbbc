/*
 * Shows a swipeable full-screen preview of a list of photo paths, with a checkbox that toggles
 * whether the current photo is selected and a done button. A caller starts it through
 * openActivityForResult with the full path list, a starting index, the current selection and a
 * limit. onCreate clamps the index and builds a PhotoSelectedManager from the selection, then
 * keeps the page counter and checkbox in step on every page change. Tapping a photo hides or shows
 * both bars. finish always returns the current selection and limit, and mResultCode tells the
 * caller whether done was tapped.
 */
package com.solvero.kx.jingjiabao.AppCommon.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@EasyOpenAnn(activityTitle = "预览")
public class PreviewActivity extends BaseActivity {

  private static final String EXTRA_PHOTO_LIST = "extra_photo_list";
  private static final String EXTRA_SELECTED_FILE_PATH = "extra_selected_file_path";
  private static final String EXTRA_MAX_SELECTED = "extra_max_selected";
  private static final String EXTRA_INDEX = "extra_index";

  public static final String RESULT_DATA_SELECTED_FILE_PATH = "result_data_selected_file_path";
  public static final String RESULT_DATA_MAX_SELECTED = "result_data_max_selected";

  private PhotoSelectedManager mPhotoSelectedManager;

  // 要预览的文件总数
  private int mCurFileCount;

  private List<String> mFilePathList;

  private ViewGroup mTopContainer;
  private ViewGroup mBottomContainer;
  private TextView mCurPositionView;
  private CheckBox mSelectView;
  private TextView mOkView;
  private ViewPager mViewPager;

  /**
   * This stays 0, the value of RESULT_CANCELED, unless the done button sets RESULT_OK before
   * finish.
   */
  private int mResultCode = 0;

  // 标识是否为程序自动设置的 checkbox 选中操作
  private boolean mIsAutoChecking;
  /**
   * Tracks whether the bars are hidden. Photo taps toggle it, and every page change resets it to
   * false.
   */
  private boolean mIsFullScreen;

  public static void openActivityForResult(Activity activity, int requestCode,
                                           ArrayList<String> selectedFilePathList,
                                           int maxSelected,
                                           ArrayList<String> allFilePathList,
                                           int index) {
    Intent intent = new Intent(activity, PreviewActivity.class);
    intent.putStringArrayListExtra(EXTRA_SELECTED_FILE_PATH, selectedFilePathList);
    intent.putExtra(EXTRA_MAX_SELECTED, maxSelected);
    intent.putStringArrayListExtra(EXTRA_PHOTO_LIST, allFilePathList);
    intent.putExtra(EXTRA_INDEX, index);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Here the fragment starts the activity, so the result goes to the fragment's onActivityResult;
   * the activity is only used to build the Intent.
   */
  public static void openActivityForResult(Activity activity, Fragment fragment, int requestCode,
                                           ArrayList<String> selectedFilePathList,
                                           int maxSelected,
                                           ArrayList<String> allFilePathList,
                                           int index) {
    Intent intent = new Intent(activity, PreviewActivity.class);
    intent.putStringArrayListExtra(EXTRA_SELECTED_FILE_PATH, selectedFilePathList);
    intent.putExtra(EXTRA_MAX_SELECTED, maxSelected);
    intent.putStringArrayListExtra(EXTRA_PHOTO_LIST, allFilePathList);
    intent.putExtra(EXTRA_INDEX, index);
    fragment.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_preview);

    findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mResultCode = RESULT_CANCELED;
        finish();
      }
    });

    mTopContainer = (ViewGroup) findViewById(R.id.action_bar);
    mBottomContainer = (ViewGroup) findViewById(R.id.rl_bottom_container);
    mSelectView = (CheckBox) findViewById(R.id.cb_selected);
    mCurPositionView = (TextView) findViewById(R.id.tv_cur_position);
    mOkView = (TextView) findViewById(R.id.tv_ok);

    mOkView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mResultCode = RESULT_OK;
        finish();
      }
    });

    mFilePathList = getIntent().getStringArrayListExtra(EXTRA_PHOTO_LIST);
    if (mFilePathList == null) {
      mFilePathList = new ArrayList<>();
    }
    mCurFileCount = mFilePathList.size();

    // An out-of-range index is clamped into the list, e.g. index 5 with 3 files becomes 2. With no
    // files it becomes -1, and the count checks below keep that value from being used to read the
    // list.
    int initIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
    if (initIndex < 0) {
      initIndex = 0;
    } else if (initIndex >= mCurFileCount) {
      initIndex = mCurFileCount - 1;
    }

    // The counter is 1-based, so index 0 of 4 files shows 1/4.
    mCurPositionView.setText(String.format(Locale.CHINA, "%d/%d", initIndex + 1, mCurFileCount));

    // A limit of -1 is the default when none was passed, and the enable checks below treat -1 as
    // no limit.
    int maxSelected = getIntent().getIntExtra(EXTRA_MAX_SELECTED, -1);
    ArrayList<String> initSelected = getIntent().getStringArrayListExtra(EXTRA_SELECTED_FILE_PATH);
    mPhotoSelectedManager = new PhotoSelectedManager(initSelected, maxSelected);

    // 标识，当前由于初始化而进行的 checkbox 选中状态，而非用户操作引起 checkbox 选中
    mIsAutoChecking = true;
    // The count check keeps get from running on an empty list.
    mSelectView.setChecked(mCurFileCount > 0
        && mPhotoSelectedManager.contains(mFilePathList.get(initIndex)));
    mIsAutoChecking = false;


    mOkView.setText(String.format(Locale.CHINA, "完成(%d/%d)",
        mPhotoSelectedManager.size(), mPhotoSelectedManager.getMaxSelectedCount()));

    // The empty-list exit comes after the selection manager is built because the overridden finish
    // reads it to build the result.
    if (mCurFileCount == 0) {
      Toast.l("没有要预览的照片");
      finish();
      return;
    }

    mViewPager = (ViewPager) findViewById(R.id.view_pager);
    PreviewPhotoAdapter adapter = new PreviewPhotoAdapter(mFilePathList);
    adapter.setPhotoClickListener(new OnPreviewPhotoClickListener() {
      @Override
      public void onViewTap(View view, float x, float y) {
        mIsFullScreen = !mIsFullScreen;
        setFullScreen(mIsFullScreen);
      }
    });

    mViewPager.setAdapter(adapter);
    // Passing false skips the scroll animation, so the pager opens directly on the requested
    // photo.
    mViewPager.setCurrentItem(initIndex, false);
    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        mCurPositionView.setText(
            String.format(Locale.CHINA, "%d/%d", position + 1, mCurFileCount));

        // 设置 checkbox 选中状态
        mIsAutoChecking = true;
        // The flag makes the checked-change listener ignore this programmatic update, so showing a
        // page never adds or removes a selection. The enable check that follows uses the new
        // checked state: the box stays usable when the limit is -1, when the selection is below
        // the limit, or when this photo is already selected and can be unchecked. With limit 3 and
        // 3 selected, an unselected photo gets a disabled box. Enabled state is worked out only
        // here and once at start.
        mSelectView.setChecked(mPhotoSelectedManager.contains(mFilePathList.get(position)));
        mIsAutoChecking = false;

        // 设置 checkbox enable 状态
        mSelectView.setEnabled(mPhotoSelectedManager.getMaxSelectedCount() == -1 ||
            mPhotoSelectedManager.size() < mPhotoSelectedManager.getMaxSelectedCount() ||
            mSelectView.isChecked());

        // Any page change brings the bars back.
        setFullScreen(false);
      }
    });

    // 设置 checkbox enable 状态
    mSelectView.setEnabled(mPhotoSelectedManager.getMaxSelectedCount() == -1 ||
        mPhotoSelectedManager.size() < mPhotoSelectedManager.getMaxSelectedCount() ||
        mSelectView.isChecked());

    mSelectView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores the setChecked calls made while mIsAutoChecking is true.
        if (mIsAutoChecking) {
          return;
        }

        if (isChecked) {
          // The photo is taken from the pager's current item at click time. The done label is
          // refreshed afterwards to show selection size against the limit, e.g. 2/9.
          mPhotoSelectedManager.add(mFilePathList.get(mViewPager.getCurrentItem()));
        } else {
          mPhotoSelectedManager.remove(mFilePathList.get(mViewPager.getCurrentItem()));
        }
        mOkView.setText(String.format(Locale.CHINA, "完成(%d/%d)",
            mPhotoSelectedManager.size(), mPhotoSelectedManager.getMaxSelectedCount()));
      }
    });
  }

  /**
   * Stores the state, passes it to the inherited fullScreen method and hides or shows both bars
   * together.
   */
  private void setFullScreen(boolean fullScreen) {
    mIsFullScreen = fullScreen;

    if (mIsFullScreen) {
      fullScreen(true);
      mTopContainer.setVisibility(View.GONE);
      mBottomContainer.setVisibility(View.GONE);
    } else {
      fullScreen(false);
      mTopContainer.setVisibility(View.VISIBLE);
      mBottomContainer.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void finish() {
    // The selection manager itself is put into the result as the string list, so a cancel still
    // returns whatever was toggled; callers must check the result code to tell cancel from done.
    Intent data = new Intent();
    data.putStringArrayListExtra(RESULT_DATA_SELECTED_FILE_PATH, mPhotoSelectedManager);
    data.putExtra(RESULT_DATA_MAX_SELECTED, mPhotoSelectedManager.getMaxSelectedCount());
    setResult(mResultCode, data);
    super.finish();
  }

}
