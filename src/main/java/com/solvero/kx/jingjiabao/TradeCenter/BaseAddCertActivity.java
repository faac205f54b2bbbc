/*
 * Base screen for picking, showing and preparing certificate photos before upload. Subclasses
 * supply the layout, call init, override uploadButtonClicked, and may raise getMaxSelectImageCount
 * above its default of one. mPhotoPathList is the single source of truth: every change to it
 * (album result in onResume, preview results, camera capture, delete) is followed by
 * initPhotoGridLayout, which rebuilds the whole grid from the list so that view tags always match
 * current list indices. Photos come from the album screen, or from the camera via a one-item
 * preview whose result is appended. compressImages turns the list into downscaled,
 * rotation-corrected JPEG copies for upload.
 */
package com.solvero.kx.jingjiabao.TradeCenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.ChangeAvatarManager;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.appbase.util.storage.FileUtil;
import com.solvero.kx.jingjiabao.AppCommon.MyAlertDialog;
import com.solvero.kx.jingjiabao.AppCommon.album.AlbumActivity;
import com.solvero.kx.jingjiabao.AppCommon.album.PreviewActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyResult;
import com.solvero.kx.jingjiabao.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.xutils.common.util.IOUtil;
import org.xutils.image.ImageDecoder;

public abstract class BaseAddCertActivity extends BaseActivity {

    /**
     * Request codes routed by onActivityResult: ADD appends the preview result, REPLACE swaps in
     * the whole list, CAMERA forwards a new shot to an ADD preview.
     */
    public static final int REQUEST_CODE_PREVIEW_ADD = 1 ;
    public static final int REQUEST_CODE_PREVIEW_REPLACE = 2 ;
    public static final int REQUEST_CODE_CAMERA = 3 ;




    protected GridLayout mPhotosGridLayout ;
    /**
     * Paths of the currently selected photos, in grid order; it may be replaced wholesale, so the
     * null checks elsewhere guard against a null result list.
     */
    protected ArrayList<String> mPhotoPathList = new ArrayList<String>() ;



    private static int size = DimenUtils.dp2px(95) ;

    /**
     * Must run after the subclass has set a content view containing gl_photos_container, because
     * it looks the grid up and fills it immediately.
     */
    protected void init() {
        getTitleRightTextButton().setText("上传");
        getTitleRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadButtonClicked(v);
            }
        });
        mPhotosGridLayout = (GridLayout)findViewById(R.id.gl_photos_container) ;
        initPhotoGridLayout();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The album screen reports back through EasyOpenUtil rather than onActivityResult;
        // getAndClearResult consumes the result, so it is applied only once even though onResume
        // runs repeatedly.
        EasyResult easyResult = EasyOpenUtil.getAndClearResult(AlbumActivity.class);
        if (easyResult != null && easyResult.isOk()) {
            ArrayList<String> filePathList = (ArrayList<String>) easyResult.getResultData();
            // The album result replaces the list rather than appending, because the album was
            // opened with the current list as its preselection.
            mPhotoPathList = filePathList == null ? new ArrayList<String>() : filePathList ;
            initPhotoGridLayout();
        }
    }

    /**
     * Rebuilds the grid from scratch, so indices stored in view tags stay equal to list positions
     * after any add or delete.
     */
    protected void initPhotoGridLayout() {
        int photoCount = mPhotoPathList == null ? 0 : mPhotoPathList.size() ;

        mPhotosGridLayout.removeAllViews();
        for (int i = 0 ; i<photoCount ;i++) {
            String photoPath = mPhotoPathList.get(i) ;
            View itemView = createPhotoItemView(i , photoPath) ;
            mPhotosGridLayout.addView(itemView);
        }

        // The plus tile takes index photoCount so it lands in the next grid cell; it is omitted
        // once the limit is reached, e.g. with the default limit of 1 a single photo hides it.
        if (photoCount < getMaxSelectImageCount()) {
            View plusItem = createPhotoItemView(photoCount , null) ;
            mPhotosGridLayout.addView(plusItem);
        }
    }

    protected View.OnClickListener mImageItemClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the photo's list index, set in createPhotoItemView, and tells the preview
            // which photo to show first.
            int index = (Integer)v.getTag(R.id.tag) ;
            PreviewActivity.openActivityForResult(thisActivity()
                    , REQUEST_CODE_PREVIEW_REPLACE , mPhotoPathList
                    , getMaxSelectImageCount(), mPhotoPathList , index);
        }
    };

    protected View.OnClickListener mPlusImageClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (Integer)v.getTag(R.id.tag) ;

            // Option 0 opens the camera, option 1 opens the album; the dialog item order must
            // match these indices.
            final String[] openArray = {"拍照" , "从相册选择"} ;
            AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity());
            builder.setItems(openArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        int photoCount = mPhotoPathList == null ? 0 : mPhotoPathList.size();
                        // Only the camera path checks the limit here; the album is given the limit
                        // and the current selection and enforces the count itself.
                        if (photoCount >= getMaxSelectImageCount()) {
                            Toast.s(String.format(Locale.CHINA, "你最多只能选择%d张相片", getMaxSelectImageCount()));
                        } else {
                            openCamera() ;
                        }
                    } else if (which == 1) {
                        EasyOpenUtil.open(thisActivity() , AlbumActivity.class , getMaxSelectImageCount() , mPhotoPathList);
                    }
                }
            }) ;
            builder.show() ;
        }
    };

    protected View.OnClickListener mDeleteViewClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity()) ;
            builder.setTitle("警告") ;
            builder.setMessage("确定要删除此照片?") ;
            builder.setNegativeButton("取消" , null) ;
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The index is read when the deletion is confirmed; it is still valid because
                    // the grid is rebuilt after every list change.
                    int index = (Integer)v.getTag(R.id.tag) ;
                    mPhotoPathList.remove(index);
                    initPhotoGridLayout();
                }
            }) ;
            builder.show() ;
        }
    };

    /**
     * Builds one grid cell: a photo thumbnail with a delete badge, or a plus tile when photoPath
     * is empty or null.
     */
    protected View createPhotoItemView(final int index , String photoPath) {
        boolean isPlusItem = TextUtils.isEmpty(photoPath) ;
        int horizontalSpacing = DimenUtils.getDimension(R.dimen.horizontal_margin);
        int verticalSpacing = DimenUtils.getDimension(R.dimen.vertical_margin);


        RelativeLayout containerLayout = new RelativeLayout(thisActivity()) ;
        // Three columns share the screen width minus four spacings; e.g. a 1080px screen with 30px
        // spacing gives (1080 - 120) / 3 = 320px squares.
        int width = (DimenUtils.getScreenWidth() - horizontalSpacing*4   ) / 3 ;
        int itemWidth = width ;


        //item view
        final ImageView plusItemView = new ImageView(thisActivity());
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        // Only the first column gets a left margin, so the left edge and the gaps between tiles
        // all equal one spacing.
        int col = index % 3 ;
        if (col == 0) {
            itemParams.setMargins(horizontalSpacing, verticalSpacing, 0, 0);
        } else {
            itemParams.setMargins(0, verticalSpacing, 0, 0);
        }
        plusItemView.setLayoutParams(itemParams);
        plusItemView.setTag(R.id.tag , index);
        if (isPlusItem) {
            plusItemView.setBackgroundResource(R.drawable.car_item_tag_bg);
            plusItemView.setScaleType(ImageView.ScaleType.CENTER);
            plusItemView.setImageResource(R.mipmap.icon_plus);
            // DST_OVER draws white behind the tag background, filling its transparent areas.
            plusItemView.getBackground().setColorFilter(ResourceUtils.getColor(R.color.white), PorterDuff.Mode.DST_OVER);
            plusItemView.setOnClickListener(mPlusImageClickedListener);
        } else {
            plusItemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            File photoPathFile = new File(photoPath);
            LoadImageAgent.xUtils().load(photoPathFile)
                    .centerCrop()
                    .resizeFitDP(80 , 80)
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(plusItemView) ;

            plusItemView.setOnClickListener(mImageItemClickedListener);
        }
        containerLayout.addView(plusItemView);


        if (!isPlusItem) {
            //delete view
            final View deleteView = new View(thisActivity());
            // This local size is the badge size, 21dp; it is unrelated to the static field of the
            // same name.
            int size = DimenUtils.dp2px(21);
            RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(size, size);
            deleteView.setLayoutParams(deleteParams);
            deleteView.setBackgroundResource(R.mipmap.icon_delete);
            deleteView.setTag(R.id.tag , index);
            deleteView.setOnClickListener(mDeleteViewClickedListener);



            deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // ALIGN_PARENT_END is added on API 17 and above alongside ALIGN_PARENT_RIGHT, so the
            // badge sits on the same edge in both layout directions.
            if (Build.VERSION.SDK_INT >= 17) {
                deleteParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            }
            // Offsetting the badge by half its size from the top and right keeps the whole badge
            // inside the container.
            deleteParams.setMargins(0, size / 2, size / 2, 0);
            containerLayout.addView(deleteView);



        }

        GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams() ;
        // Cell widths add up to the screen: with the numbers above, 320 + 60 = 380 for the first
        // column and 320 + 30 = 350 for the others, giving 380 + 350 + 350 = 1080.
        if (col == 0) {
            gridParams.width = itemWidth + 2 * horizontalSpacing ;
        } else {
            gridParams.width = itemWidth + horizontalSpacing ;
        }
        gridParams.height = itemWidth + verticalSpacing ;
        containerLayout.setLayoutParams(gridParams);

        return  containerLayout ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PREVIEW_ADD: {
                if (resultCode == RESULT_OK){
                    // A missing extra is treated as an empty list, so nothing is appended.
                    ArrayList<String> filePathList = data.getStringArrayListExtra("result_data_selected_file_path");
                    filePathList = filePathList == null ? new ArrayList<String>() : filePathList;

                    mPhotoPathList.addAll(filePathList) ;
                    initPhotoGridLayout();
                }
                break ;
            }
            case REQUEST_CODE_PREVIEW_REPLACE:{
                if (resultCode == RESULT_OK){
                    ArrayList<String> filePathList = data.getStringArrayListExtra("result_data_selected_file_path");
                    filePathList = filePathList == null ? new ArrayList<String>() : filePathList;
                    // A replace result becomes the whole selection, so deletions made inside the
                    // preview carry over.
                    mPhotoPathList = filePathList ;
                    initPhotoGridLayout();
                }
                break ;
            }
            case REQUEST_CODE_CAMERA: {
                if (resultCode == RESULT_OK){
                    // The camera is only trusted if the file it was told to write actually exists;
                    // the shot then goes through a one-photo preview whose ADD result appends it.
                    if (!TextUtils.isEmpty(mCameraImagePath) && new File(mCameraImagePath).exists()) {
                        ArrayList<String> list = new ArrayList<String>() ;
                        list.add(mCameraImagePath) ;
                        PreviewActivity.openActivityForResult(thisActivity() , REQUEST_CODE_PREVIEW_ADD , list , 1 , list , 0);
                    }
                }
                break ;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break ;
            }
        }

    }

    /**
     * Default limit of one photo; subclasses override this to allow more, and the grid, camera and
     * album all read the limit from here.
     */
    protected int getMaxSelectImageCount() {
        return 1 ;
    }



    protected int getPhotoCount() {
        return mPhotoPathList == null ? 0 : mPhotoPathList.size();
    }

    /**
     * Compresses every selected photo in order and returns the new paths in the same order; the
     * first failure throws and stops the loop.
     */
    protected ArrayList<String> compressImages() throws IOException {
        ArrayList<String> photoList = new ArrayList<String>() ;

        int photoCount = mPhotoPathList  == null ? 0 : mPhotoPathList.size() ;
        for (int i = 0 ; i<photoCount ;i++)
        {
            String photoPath = mPhotoPathList.get(i) ;
            String photoCompressedPath = compressImage(photoPath) ;
            photoList.add(photoCompressedPath) ;
        }

        return photoList ;
    }

    protected String compressImage(String photoPath) throws IOException {
        File sourceFile = new File(photoPath) ;
        // A missing or non-file path throws before any decoding is attempted.
        if (!(sourceFile.exists() && sourceFile.isFile())) {
            throw new FileNotFoundException(String.format(Locale.CHINA, "图片%s不存在", photoPath));
        }

        //首先尝试在Options中设置option = true ;解码并返回null ,获得图片的Width和Height
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the dimensions into options; no pixels are loaded.
        options.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(photoPath, options); // 此时返回bm为空
        options.inJustDecodeBounds = false;
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        int degree = ImageDecoder.getRotateAngle(sourceFile.getAbsolutePath());
        // For 90 and 270 degree rotations width and height are swapped, so the size limit is
        // checked against the upright image.
        if ((degree / 90) % 2 == 1) {
            srcWidth = options.outHeight;
            srcHeight = options.outWidth;
        }



        //根据图片的绝对尺寸和 max size计算最合适的缩放比例
        int baseMaxWidth = 1024 ;
        int baseMaxHeight = 1024 ;
        // Example: a 3000x2000 image gives max(ceil(3000/1024), ceil(2000/1024)) = max(3, 2) = 3,
        // rounded up to the power of two 4; images within 1024x1024 on both sides use 1.
        options.inSampleSize = calculateSampleSize(srcWidth, srcHeight, baseMaxWidth, baseMaxHeight);

        //根据计算出的比例重新解码Bitmap
        bm = BitmapFactory.decodeFile(photoPath, options);


        if (degree != 0) {
            bm = ImageDecoder.rotate(bm, degree, true);
        }

        // The file name includes the current time in milliseconds, so each call writes a new file
        // in the photo directory.
        File outFile = new File(FileUtil.getPhotoDir() , "question_thumb_" +  System.currentTimeMillis() + ".jpg") ;
        if (outFile.exists() && !outFile.delete()) {
            throw new IOException(String.format(Locale.CHINA, "图片%s异常", photoPath));
        }

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            try {
                fos = new FileOutputStream(outFile);
                bos = new BufferedOutputStream(fos);
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // Writes a JPEG at quality 96. Any failure here, including a null bitmap from a
                // failed decode, is caught below, the partial file is deleted and an IOException
                // is thrown.
                if (bm.compress(format, 96, bos)) {
                    return outFile.getAbsolutePath();
                } else {
                    throw new IOException(String.format(Locale.CHINA, "图片%s异常", photoPath));
                }
            } catch (Exception t) {
                IOUtil.deleteFileOrDir(outFile);
                throw new IOException(String.format(Locale.CHINA, "图片%s异常", photoPath));
            }
        } finally {
            // Closing the buffered stream also closes the underlying file stream.
            IOUtil.closeQuietly(bos);
        }

    }

    protected void uploadButtonClicked(View view) {}
    private int calculateSampleSize(int width, int height, int maxWidth, int maxHeight) {
        return width > maxWidth || height > maxHeight ? Integer.highestOneBit(Math.max((int) Math.ceil(1.0f * width / maxWidth), (int) Math.ceil(1.0f * height / maxHeight)) - 1) << 1 : 1;
    }


    /**
     * Set by createImagePath before the camera starts and read again in onActivityResult to find
     * the captured file.
     */
    private String mCameraImagePath ;

    private void openCamera(){
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        createImagePath();
        // The camera is not started if no output path could be prepared.
        if (TextUtils.isEmpty(mCameraImagePath)) {
            return ;
        }
        // The camera writes the full-size image to this path instead of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,ChangeAvatarManager.getUri(mCameraImagePath));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void createImagePath() {
        File outFile = new File(FileUtil.getPhotoDir() , "cert_" + System.currentTimeMillis() + ".jpg") ;
        //确保目录存在并删除同名旧文件
        if (outFile.getParentFile().exists() || outFile.getParentFile().mkdirs()) {
            if (!outFile.exists() || outFile.delete()) {
                mCameraImagePath = outFile.getAbsolutePath();
            }
        }
    }

    @Override
    protected boolean onBackButtonClicked(View v) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(thisActivity()) ;
        builder.setTitle("温馨提示") ;
        builder.setMessage("返回上一页将无法保存当前填写信息，确定返回上一页？") ;
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish() ;
            }
        }) ;
        builder.setNegativeButton("取消" , null) ;
        builder.show() ;
        // The activity finishes only when the positive button is pressed; cancelling leaves it
        // open with the selected photos kept.
        return true ;
    }
}
