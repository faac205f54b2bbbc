/*
 * Lets the user add photos for a transfer certificate, either from an in-app camera or from an
 * album picker, and keeps them per slot in photoMap. Both camera launches call createImagePath
 * first and do nothing when it leaves mCameraImagePath empty. Each image view shows a placeholder
 * icon when there is no path, or else loads a local file or network image. compressImage
 * downsamples and re-orients a chosen photo into a new JPEG in the photo directory, and the
 * comma-joined string helpers save and load path lists under a preference key.
 */
package com.solvero.kx.jingjiabao.TransferCertificate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.ChangeAvatarManager;
import com.solvero.appbase.util.common.ResourceUtils;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.appbase.util.storage.FileUtil;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.AppCommon.album.AlbumActivity;
import com.solvero.kx.jingjiabao.AppCommon.easy_open.EasyOpenUtil;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.TransferCertificate.model.PZPicArrayModel;
import com.solvero.kx.jingjiabao.camera.ui.CameraStickerActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.xutils.common.util.IOUtil;
import org.xutils.image.ImageDecoder;

public class BaseTransferCertificateActivity extends BaseActivity {

    /**
     * Keyed by slot index, starting at 0 as filled by initPhotoMap; compressImage2 looks up
     * mPosition here.
     */
    public HashMap<Integer, PZPicArrayModel> photoMap = new HashMap<>();//相拍/拍照的存储
    public final static int REQUEST_CODE_PREVIEW_ADD = 1;//浏览和添加图片
    public final static int REQUEST_CODE_CAMERA = 3;//相机
    public ArrayList<String> mPhotoPathList = new ArrayList<>();
    /**
     * -1 means no slot is selected; compressImage2 needs this to be a key present in photoMap.
     */
    public int mPosition = -1;
    public List<PZPicArrayModel> mPZPicArray = new ArrayList<>();
    /**
     * Set only by createImagePath; both camera launches pass it as the place to write the photo.
     */
    public String mCameraImagePath;


    public void initPhotoMap(List<PZPicArrayModel> list) {//添加图片之前首先先把原来的图片存到map里

        // A null or empty list leaves the map as it was.
        if (list == null || list.size() <= 0) {
            return;
        }

        // Keys 0 to size-1 replace any entries already at those indexes, while keys past the
        // list's size stay in the map.
        for (int i = 0; i < list.size(); i++) {
            photoMap.put(i, list.get(i));
        }
    }


    public void addPicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity());
        builder.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both choices clear mPhotoPathList first so an earlier selection does not carry
                // over; item 0 starts the camera, item 1 opens the album.
                if (which == 0) {
                    mPhotoPathList.clear();
                    startBorderCamera();
                } else if (which == 1) {
                    mPhotoPathList.clear();

                    // The album gets the selection limit and the cleared path list.
                    EasyOpenUtil.open(
                            thisActivity(),
                            AlbumActivity.class,
                            getMaxSelectImageCount(),
                            mPhotoPathList);

                }
            }
        });
        builder.show();
    }

    /**
     * Subclasses can override this to allow more than one album pick.
     */
    public int getMaxSelectImageCount() {

        return 1;
    }

    //显示相拍
    public void displayPicToImageView(ImageView imageView, int iconId, String mPicPath) {

        // With no path, the given icon is centred over the tag background; DST_OVER with white
        // paints white behind the background's own pixels, so its transparent parts turn white.
        if (TextUtils.isEmpty(mPicPath)) {
            imageView.setBackgroundResource(
                    R.drawable.car_item_tag_bg);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(iconId);
            imageView.getBackground().setColorFilter(
                    ResourceUtils.getColor(R.color.white),
                    PorterDuff.Mode.DST_OVER);
        } else {
            // A non-empty path is read as a local File here, whereas displayNetPicToImageView
            // hands the string itself to the loader; both resize to the imageWidth and imageHeight
            // dimensions.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LoadImageAgent.xUtils().load(new File(mPicPath)).
                    centerCrop()
                    .resizeFitDP(thisActivity().getResources().getDimension(R.dimen.imageWidth),
                            thisActivity().getResources().getDimension(R.dimen.imageHeight))
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(imageView);
        }
    }

    //显示相拍
    public void displayNetPicToImageView(ImageView imageView, int iconId, String mPicPath) {

        // Same empty-path fallback as displayPicToImageView.
        if (TextUtils.isEmpty(mPicPath)) {
            imageView.setBackgroundResource(
                    R.drawable.car_item_tag_bg);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(iconId);
            imageView.getBackground().setColorFilter(
                    ResourceUtils.getColor(R.color.white),
                    PorterDuff.Mode.DST_OVER);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LoadImageAgent.xUtils().load(mPicPath).
                    centerCrop()
                    .resizeFitDP(
                            thisActivity().getResources().getDimension(R.dimen.imageWidth),
                            thisActivity().getResources().getDimension(R.dimen.imageHeight))
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(imageView);
        }
    }


    protected String compressImage(String path) throws IOException {
        File file = new File(path);
        // A missing path or a directory fails here with FileNotFoundException instead of producing
        // a null bitmap later.
        if (!file.exists() || !file.isFile()) {
            throw new FileNotFoundException(
                    String.format(Locale.CHINA, "图片%s不存在", path));
        }

        // Decode
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills in outWidth and outHeight without loading pixels; the flag
        // is then reset so the second decode loads the image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int width = options.outWidth;
        int height = options.outHeight;
        int angle = ImageDecoder.getRotateAngle(file.getAbsolutePath());
        // For 90 or 270 degrees, angle / 90 % 2 is 1 and width and height swap to match the
        // upright image; for 180 it is 0 and nothing swaps.
        if (angle / 90 % 2 == 1) {
            width = options.outHeight;
            height = options.outWidth;
        }
        // Sample size is the larger ceiling ratio against 1024x1024, rounded up to a power of two;
        // for 3000x4000 that is max(3, 4) = 4, giving roughly 750x1000.
        options.inSampleSize = calculateSampleSize(width, height, 1024, 1024);
        Bitmap baseBitmap = BitmapFactory.decodeFile(path, options);
        // Rotation happens after downsampling, so only the smaller bitmap is rotated.
        if (angle != 0) {
            baseBitmap = ImageDecoder.rotate(baseBitmap, angle, true);
        }

        File dir = FileUtil.getPhotoDir();
        // The name carries the current time in milliseconds, and any file already there under that
        // name is deleted before writing.
        File thumbnailFile =
                new File(
                        dir,
                        "question_thumb_"
                                + System.currentTimeMillis()
                                + ".jpg");

        if (thumbnailFile.exists()) {
            if (!thumbnailFile.delete()) {
                throw new IOException(
                        String.format(Locale.CHINA, "图片%s异常", path));
            }
        }

        BufferedOutputStream outputStream = null;
        try {
            outputStream =
                    new BufferedOutputStream(
                            new FileOutputStream(thumbnailFile));
            // JPEG quality is 96; on success the new file's absolute path is returned.
            if (baseBitmap.compress(
                    Bitmap.CompressFormat.JPEG, 96, outputStream)) {
                return thumbnailFile.getAbsolutePath();
            } else {
                throw new IOException(
                        String.format(Locale.CHINA, "图片%s异常", path));
            }
        } catch (Exception e) {
            // Any failure, including the IOException thrown in the try when compress returns
            // false, lands here, deletes the partly written file and rethrows with the source
            // path; the finally block closes the stream either way.
            IOUtil.deleteFileOrDir(thumbnailFile);
            throw new IOException(
                    String.format(Locale.CHINA, "图片%s异常", path));
        } finally {
            IOUtil.closeQuietly(outputStream);
        }

    }

    private int calculateSampleSize(int width,
                                    int height,
                                    int maxWidth,
                                    int maxHeight) {
        //图片大小不超过最大尺寸,不压缩
        if (width <= maxWidth && height <= maxHeight) {
            return 1;
        }
        // For example, 1500x900: ceil(1.46) = 2 and ceil(0.88) = 1, so the max is 2 and
        // highestOneBit(1) << 1 gives a sample size of 2.
        int widthRatio = (int) Math.ceil(width * 1f / maxWidth);  //计算比例
        int heightRatio = (int) Math.ceil(height * 1f / maxHeight);
        // The decoder only honours powers of two, so round the ratio up to the next one.
        return Integer.highestOneBit(Math.max(widthRatio, heightRatio) - 1) << 1;
    }


    /*
     * 启动相机
     */
    public void openCamera() {
        // Uses the system capture app; EXTRA_OUTPUT makes it write the full image to
        // mCameraImagePath through the URI from ChangeAvatarManager.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Must run before the emptiness check, since it is the only place that sets
        // mCameraImagePath.
        createImagePath();
        if (TextUtils.isEmpty(mCameraImagePath)) {
            return;
        }


        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ChangeAvatarManager.getUri(mCameraImagePath));
        Log.e("mCameraImagePath5555= ", "" + mCameraImagePath);
        startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
    }

    public void startBorderCamera() {
        createImagePath();

        if (TextUtils.isEmpty(mCameraImagePath)) {
            return;
        }
        // The in-app camera gets the path under "image_path"; both launches use
        // REQUEST_CODE_CAMERA, so a result handler cannot tell them apart by request code.
        Intent i = new Intent(thisActivity(), CameraStickerActivity.class);
        i.putExtra("image_path", mCameraImagePath);
        startActivityForResult(i, REQUEST_CODE_CAMERA);
    }

    public void createImagePath() {
        File dir = FileUtil.getPhotoDir();
        File imageFile =
                new File(
                        dir,
                        "transfer_cert_"
                                + System.currentTimeMillis()
                                + ".jpg");
        Log.e("imageFile= ", "" + imageFile.getName());
        // The parent directory must exist or be created, and a file with the same name must be
        // absent or deleted; if either step fails, mCameraImagePath keeps its previous value.
        if (imageFile.getParentFile().exists() ||
                imageFile.getParentFile().mkdirs()) {
            if (!imageFile.exists() || imageFile.delete()) {
                mCameraImagePath =
                        imageFile.getAbsolutePath();
                Log.e("mCameraImagePath4444= ", "" + mCameraImagePath);

            }
        }
    }

    public String compressImage2() throws IOException {
        // Compresses the photo in the selected slot; mPosition must be a key in photoMap.
        return compressImage(photoMap.get(mPosition).getUrl());
    }

    public int getPhotoCount(){

        return photoMap==null?0:photoMap.size();
    }

    public void savePicToNative(List<String> mPicArray,String mKey){
        // The list is saved as one comma-joined string built by ArrayList2String.
        SharedPreferences.putString(mKey,ArrayList2String(mPicArray));
    }

    public List<String> getPicArrayByString(String mKey){
        String mPicStr = SharedPreferences.getString(mKey,"");
        // Splitting an empty stored value gives a list with one empty string, not an empty list;
        // "a,b" gives [a, b].
        List<String> mList = new ArrayList<>(Arrays.asList(mPicStr.split(",")));
        return mList;
    }

    public String ArrayList2String(List<String> mList){
        String mStr = "";
        // For [a, b] the loop builds "a,b," and the trailing comma is cut to give "a,b"; a null or
        // empty list gives "".
        if (mList!=null && mList.size()>0){
            for (String item : mList){
                mStr+=item+",";
            }
            mStr = mStr.substring(0,mStr.length()-1);
        }
        return mStr;
    }

}
