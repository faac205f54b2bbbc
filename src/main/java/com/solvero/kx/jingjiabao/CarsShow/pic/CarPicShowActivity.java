/*
 * Shows a swipeable, zoomable gallery of car pictures. onCreate reads a HashMap from the launch
 * params under EXTRA_TRANSFER_CERT_INFO, turns it into a CarPicModel, copies its pictures into
 * picsList, then wires the pager and jumps to the chosen picture. MyAdapter builds one PhotoView
 * per page from picsList, and the page listener keeps the title and "n/total" counter in step with
 * the visible page. setViewData goes the other way, turning a model into maps and opening this
 * activity with them.
 */
package com.solvero.kx.jingjiabao.CarsShow.pic;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.appbase.util.json.JsonUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyParams;
import com.solvero.kx.jingjiabao.R;
import com.solvero.photoview.PhotoView;
import com.solvero.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@EasyOpenAnn(
        activityTitle = "图片列表",
        paramsKey = CarPicShowActivity.EXTRA_TRANSFER_CERT_INFO,
        needLogin = true)
public class CarPicShowActivity extends BaseActivity {
    /**
     * Key under which the picture data travels in the launch params; the annotation names it as
     * paramsKey, and onCreate reads it back.
     */
    public static final String EXTRA_TRANSFER_CERT_INFO = "transfer_cert_info";
    private EasyParams mEasyParams;
    private CarPicModel model = null;
    private PhotoViewPager viewPager;
    private MyAdapter mMyAdapter;
    /**
     * Shared by the adapter and the page listener; it is filled once in onCreate, before the
     * adapter is attached, and is never reassigned.
     */
    private List<PicList> picsList = new ArrayList<PicList>();
    private int seletedIndex = 0;
    private TextView num;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //获取入参信息
        mEasyParams = EasyOpenUtil.createEasyParams(getIntent());
        // Anything other than a HashMap, or a conversion that yields null, leaves picsList empty
        // and seletedIndex at 0.
        Object extObj = mEasyParams.get(EXTRA_TRANSFER_CERT_INFO);
        if (extObj instanceof HashMap) {
            model = JsonUtil.hashMap2Model((HashMap) extObj, CarPicModel.class);
            if (model != null) {
                // A map without "picsList" leaves picsList empty, since getPicsList then returns null.
                if (model.getPicsList() != null) {
                    picsList.addAll(model.getPicsList());
                }
                seletedIndex = model.getSeletedIndex();
            }
        }
        super.onCreate(savedInstanceState);
        setActivityTitle(mEasyParams.getActivityTitle());
        initView();
        // Must follow initView, which creates viewPager and mMyAdapter; in the other order both
        // fields would still be null here.
        setViewPager();
        viewPager.setCurrentItem(seletedIndex);
        mMyAdapter.notifyDataSetChanged();
        // The index follows the pager's clamped page, and the title is skipped for an empty list.
        // With 5 pictures and index 2 the counter reads "3/5".
        seletedIndex = viewPager.getCurrentItem();
        if (!picsList.isEmpty()) {
            title.setText(picsList.get(seletedIndex).getTitle());
        }
        num.setText((seletedIndex + 1) + "/" + picsList.size());
    }

    /**
     * 设置viewPager
     */
    public void setViewPager() {
        viewPager.setAdapter(mMyAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position comes from the pager, so it lies between 0 and picsList.size() - 1.
                title.setText(picsList.get(position).getTitle());
                num.setText((position + 1) + "/" + picsList.size());
                // Each child added by instantiateItem is a PhotoView and gets a fresh
                // PhotoViewAttacher set to FIT_CENTER; an exception is printed and skipped, so the
                // remaining children are still handled.
                int count = viewPager.getChildCount();
                for (int j = 0; j < count; j++) {
                    View view = viewPager.getChildAt(j);
                    if (view != null) {
                        try {
                            if (view instanceof PhotoView) {
                                new PhotoViewAttacher((PhotoView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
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
     * 初始化view
     */
    public void initView() {
        viewPager = (PhotoViewPager) findViewById(R.id.viewPager);
        title = (TextView) findViewById(R.id.title);
        num = (TextView) findViewById(R.id.num);
        mMyAdapter = new MyAdapter();
    }

    /**
     * 打开图片列表页面
     */
    public void setViewData(CarPicModel model) {
        // Converts the model into maps and lists with JsonUtil and opens a new CarPicShowActivity
        // with them; a null model opens nothing.
        if (model != null && model instanceof CarPicModel) {
            EasyOpenUtil.open(thisActivity(),
                    CarPicShowActivity.class, JsonUtil.parse2HashMapOrArrayList(model));
        }

    }

    @Override
    protected int getContentLayoutIdUseCommonTitle() {
        return R.layout.activity_car_pic_show;
    }

    /**
     * The page count follows picsList, and each page's view doubles as its key object.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return picsList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Loads the picture's src into a new PhotoView, with default_thumbnail shown both
            // while loading and on error, then adds it to the container and returns it as the key
            // that isViewFromObject matches by identity.
            PhotoView photoView = new PhotoView(container.getContext());
            PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
            attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);//还原缩放
            LoadImageAgent.xUtils().load(picsList.get(position).getSrc()).fitCenter().placeholder(R.drawable.default_thumbnail).error(R.drawable.default_thumbnail).into(photoView);
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
