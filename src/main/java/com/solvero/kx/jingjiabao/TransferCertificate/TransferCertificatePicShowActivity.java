/*
 * Shows one picture from a path or URL full screen, with zoom support, and the caller's title
 * above it. onCreate reads the title and image path from the intent, then builds a one-page
 * ViewPager. Its single page is a PhotoView fitted to center, which loads the image with a default
 * thumbnail as both placeholder and error image. The calling activity passes its arguments in the
 * order of the paramsKey entries here.
 */
package com.solvero.kx.jingjiabao.TransferCertificate;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.CarsShow.pic.PhotoViewPager;
import com.solvero.kx.jingjiabao.R;
import com.solvero.photoview.PhotoView;
import com.solvero.photoview.PhotoViewAttacher;

@EasyOpenAnn(activityTitle = "图片查看",
        needLogin = true,
        paramsKey = {TransferCertificatePicShowActivity.TITLE_NAME, TransferCertificatePicShowActivity.IMAGE_PATH})
public class TransferCertificatePicShowActivity extends BaseActivity {
    public static final String TITLE_NAME = "title";
    public static final String IMAGE_PATH = "image_path";
    /**
     * 当前所选择的图片序号
     */
    private int seletedIndex = 0;
    private PhotoViewPager viewPager;
    private MyAdapter mMyAdapter;

    private TextView title;
    private TextView num;

    private EasyParams mEasyParams;
    private String titleName = "";
    private String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent params are read before super.onCreate, so imagePath is set before the adapter
        // can build a page.
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        titleName = mEasyParams.getString(TITLE_NAME);
        imagePath = mEasyParams.getString(IMAGE_PATH);

        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        // initView creates the adapter before setViewPager uses it, and the adapter must be set
        // before setCurrentItem is called.
        initView();
        setViewPager();
        viewPager.setCurrentItem(seletedIndex);
        mMyAdapter.notifyDataSetChanged();
        title.setText(titleName);

    }

    /**
     * 初始化ViewPager
     */
    public void setViewPager() {
        //设置图片滑动View
        viewPager.setAdapter(mMyAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                title.setText(titleName);
                // Each time a page is selected, every PhotoView child gets a new attacher with
                // FIT_CENTER, which resets its zoom. Any error from one child is caught and
                // printed, so the other children are still handled.
                int count = viewPager.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = viewPager.getChildAt(i);
                    if (null != view) {
                        try {
                            if (view instanceof PhotoView) {
                                PhotoView photoView = (PhotoView) view;
                                PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(photoView);
                                photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化View
     */
    public void initView() {
        viewPager = (PhotoViewPager) findViewById(R.id.viewPager);
        title = (TextView) findViewById(R.id.title);
        num = (TextView) findViewById(R.id.num);
        mMyAdapter = new MyAdapter();
    }

    //图片适配器
    public class MyAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // A fixed count of one page, matching the single imagePath.
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == o;
        }


        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(photoView);
            // The attacher is set up before the image is loaded, so the picture is fitted to
            // center as soon as it appears.
            photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LoadImageAgent.xUtils().load(imagePath).
                    placeholder(R.drawable.default_thumbnail).
                    error(R.drawable.default_thumbnail).
                    into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        // Supplies the layout holding the viewPager, title and num views that initView looks up.
        return R.layout.activity_car_pic_show;
    }

}
