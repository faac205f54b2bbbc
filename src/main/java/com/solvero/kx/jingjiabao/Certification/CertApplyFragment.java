/*
 * Base fragment for certification forms that provides layout selection, an empty page-refresh
 * contract and photo helpers. onCreateView picks the face-personal layout when the certification
 * type is 1 and the enterprise layout otherwise, so setCertApplyType must be called before the
 * view is created. For photos it creates a fresh file path and launches the system camera or the
 * sticker camera to write there under REQUEST_CODE_CAMERA. It can also show local or remote
 * images, compress a file into a rotated JPEG sampled down to fit 1024 pixels, and store path
 * lists in shared preferences as comma-joined strings.
 */
package com.solvero.kx.jingjiabao.Certification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvero.appbase.ui.base.BaseFragment;
import com.solvero.appbase.ui.base.NetErrorViewHolder;
import com.solvero.appbase.ui.base.NoDataViewHolder;
import com.solvero.appbase.ui.base.PageRefreshManager;
import com.solvero.appbase.ui.common.ChangeAvatarManager;
import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.appbase.ui.detail_page.ViewHolderMapItem;
import com.solvero.appbase.util.http.OnLoadListDataCallback;
import com.solvero.appbase.util.image.LoadImageAgent;
import com.solvero.appbase.util.storage.FileUtil;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.solvero.kx.jingjiabao.R;
import com.solvero.kx.jingjiabao.camera.ui.CameraStickerActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.xutils.common.util.IOUtil;
import org.xutils.image.ImageDecoder;

public class CertApplyFragment extends BaseFragment implements PageRefreshManager.PageHolder {
    public static final int REQUEST_CODE_PREVIEW_ADD=1;
    public static final int REQUEST_CODE_CAMERA=3;
    /**
     * Set by createImagePath; it holds the last capture path created and is read by both camera
     * launchers.
     */
    public String mCameraImagePath;


    private boolean mIsDefaultLayout;
    /**
     * Stays -1 until set; only 1 selects the face-personal layout, and every other value gives the
     * enterprise layout.
     */
    private int CertApplyType=-1;
    public int getCertApplyType() {
        return CertApplyType;
    }
    public void setCertApplyType(int certApplyType) {
        CertApplyType = certApplyType;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Records that the default layout was inflated; onViewCreated checks this flag.
        mIsDefaultLayout = true;
        View view = inflater.inflate(getCertApplyType()==1?
                R.layout.fragment_face_personal_cert_apply:R.layout.fragment_enterprise_cert_apply, container, false);
        return setRootView(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mIsDefaultLayout) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
    }

    protected boolean isResumeRefresh() {
        return false;
    }

    @Override
    public void onLoadData(int pageIndex, OnLoadListDataCallback onLoadListDataCallback) {
        // Reports failure for every requested page at once, so this fragment loads no list data.
        onLoadListDataCallback.onFailure(pageIndex);
    }

    @Override
    public Object netErrorModel() {
        return new NetErrorViewHolder.NetErrorModel();
    }

    @Override
    public Object noDataModel(boolean isLoading) {
        return new NoDataViewHolder.NoDataModel(isLoading);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Nullable
    @Override
    public List<Object> headerListData() {
        // No header rows; footerModel below likewise supplies no footer.
        return null;
    }

    @Override
    public Object footerModel() {
        return null;
    }

    @Override
    public Set<ViewHolderMapItem> mapViewHolder(Set<ViewHolderMapItem> set) {
        // Registers no view holders and returns the set unchanged.
        return set;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i, Object o) {
    }
    /**
     * When localUrl is empty, iconId is shown as a drawable resource.
     */
    public void displayPicToImageView(ImageView imageView, int iconId, String localUrl) {
        if (TextUtils.isEmpty(localUrl)) {
            imageView.setImageResource(iconId);
        } else {
            // A non-empty path is loaded from the file, center-cropped and resized to the
            // imageWidth and imageHeight dimensions. The default thumbnail shows while loading and
            // on error. getActivity is used for the sizes, so the fragment must be attached.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LoadImageAgent.xUtils()
                    .load(new File(localUrl))
                    .centerCrop()
                    .resizeFitDP(getActivity().getResources().getDimension(R.dimen.imageWidth), getActivity().getResources().getDimension(R.dimen.imageHeight))
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(imageView);
        }
    }
    /**
     * Works like displayPicToImageView, but netUrl is loaded as a remote address instead of a
     * local file; an empty URL shows the drawable iconId.
     */
    public void displayNetPicToImageView(ImageView imageView, int iconId, String netUrl) {
        if (TextUtils.isEmpty(netUrl)) {
            imageView.setImageResource(iconId);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LoadImageAgent.xUtils()
                    .load(netUrl)
                    .centerCrop()
                    .resizeFitDP(getActivity().getResources().getDimension(R.dimen.imageWidth), getActivity().getResources().getDimension(R.dimen.imageHeight))
                    .placeholder(R.drawable.default_thumbnail)
                    .error(R.drawable.default_thumbnail)
                    .into(imageView);
        }
    }
    /**
     * Returns the path of a new JPEG in the photo directory. The image is decoded with a
     * power-of-two sample size and turned by the file's recorded rotation angle; the source file
     * is never written. A missing file, or any failure while writing, throws IOException.
     */
    protected String compressImage(String imagePath) throws IOException {
        File imageFile = new File(imagePath);

        if (!imageFile.exists() || !imageFile.isFile()) {
            throw new FileNotFoundException(String.format(Locale.CHINA, "图片%s不存在", imagePath));
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions without allocating pixels; the flag is
        // cleared before the real decode.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        int rotateAngle = ImageDecoder.getRotateAngle(imageFile.getAbsolutePath());

        // Swaps the sides for quarter turns so the size limit applies to the upright image: 90
        // gives 1 and 270 gives 3, both odd, while 180 gives 2 and keeps the sides.
        if ((rotateAngle / 90) % 2 == 1) {
            outWidth = options.outHeight;
            outHeight = options.outWidth;
        }

        // Example: a 3000 by 2000 photo gets a sample size of 4 and decodes to 750 by 500.
        options.inSampleSize = calculateSampleSize(
                outWidth,
                outHeight,
                1024,
                1024
        );

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

        if (rotateAngle != 0) {
            bitmap = ImageDecoder.rotate(bitmap, rotateAngle, true);
        }

        File file = FileUtil.getPhotoDir();

        // The millisecond timestamp makes a name clash unlikely; an existing file that cannot be
        // deleted stops the method with IOException.
        File thumb = new File(file, "question_thumb_" + System.currentTimeMillis() + ".jpg");
        if (thumb.exists() && !thumb.delete()) {
            throw new IOException(String.format(Locale.CHINA, "图片%s异常", imagePath));
        }

        BufferedOutputStream stream = null;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(thumb));
            // Quality is 96 of 100. The IOException thrown when compress returns false is caught
            // below like any other exception, so each failure deletes the partial thumbnail and
            // rethrows one IOException naming the source path.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 96, stream)) {
                return thumb.getAbsolutePath();
            } else {
                throw new IOException(String.format(Locale.CHINA, "图片%s异常", imagePath));
            }
        } catch (Exception e) {
            IOUtil.deleteFileOrDir(thumb);
            throw new IOException(String.format(Locale.CHINA, "图片%s异常", imagePath));
        }  finally {
            // Runs on every path, including the successful return.
            IOUtil.closeQuietly(stream);
        }
    }
    /**
     * Returns 1 when the image already fits. Otherwise returns the larger of the two rounded-up
     * ratios, raised to a power of two, so both sides end at or under the maximum.
     */
    private int calculateSampleSize(
            int targetWidth,
            int targetHeight,
            @SuppressWarnings("SameParameterValue") int maxWidth,
            @SuppressWarnings("SameParameterValue") int maxHeight
    ) {
        // Example: 1024 by 800 fits and returns 1; 2048 by 1024 gives ratio 2 and returns 2; 2050
        // by 1000 gives ratios 3 and 1, so highestOneBit(2) << 1 returns 4.
        if (targetWidth <= maxWidth && targetHeight <= maxHeight) {
            return 1;
        }

        // The decoder only honours powers of two, so round the ratio up to the next one.
        return Integer.highestOneBit(Math.max(
                (int) Math.ceil(targetWidth * 1.0f / maxWidth),
                (int) Math.ceil(targetHeight * 1.0f / maxHeight)
        ) - 1) << 1;
    }

    /**
     * @return 最多可选图片张数
     */
    public int getMaxSelectImageCount() {
        // Limits selection to a single image.
        return 1;
    }

    public void openCamera(){
        // EXTRA_OUTPUT makes the camera app write the full-size photo to the created path instead
        // of returning a thumbnail.
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        createImagePath();
        // createImagePath returns without assigning when the directory cannot be made or an old
        // file cannot be deleted; an empty path stops here.
        if (TextUtils.isEmpty(mCameraImagePath)) {
            return;
        }
        Uri imageUri = ChangeAvatarManager.getUri(mCameraImagePath);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        Log.e("mCameraImagePath5555= ",""+mCameraImagePath);
        startActivityForResult(imageCaptureIntent, REQUEST_CODE_CAMERA);
    }

    public void startBorderCamera() {
        createImagePath();
        if (TextUtils.isEmpty(mCameraImagePath)) {
            return;
        }

        // The sticker camera receives the target path as the image_path extra and reports back
        // under the same REQUEST_CODE_CAMERA as openCamera.
        Intent intent = new Intent(getActivity(), CameraStickerActivity.class);
        intent.putExtra("image_path", mCameraImagePath);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
    /**
     * 创建照片地址，作为拍摄地址
     */
    public void createImagePath() {


        // Each call names a new file after the current milliseconds; missing parent directories
        // are created before the path is stored.
        File file = new File(FileUtil.getPhotoDir(), "cert_" + System.currentTimeMillis() + ".jpg");
        Log.e("imageFile= ",""+file.getName());
        if(!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                return;
            }
        }
        if(file.exists()){
            if(!file.delete()){
                return;
            }
        }
        mCameraImagePath = file.getAbsolutePath();
        Log.e("mCameraImagePath4444= ",""+mCameraImagePath);
    }
    /**
     * Saves the list under tag as one comma-joined string. A null or empty list saves an empty
     * string, which getPicArrayByString reads back as an empty list.
     */
    public void savePicToNative(List<String> picArrayList,String tag){
        SharedPreferences.putString(tag,ArrayList2String(picArrayList));
    }

    public List<String> getPicArrayByString(String tag){
        // A missing key yields "", which is returned as an empty list.
        String getStr=SharedPreferences.getString(tag,"");
        if (TextUtils.isEmpty(getStr)) {
            return new ArrayList<>();
        }
        // Example: a stored a.jpg,b.jpg splits into a modifiable list of two paths.
        return new ArrayList<>(Arrays.asList(getStr.split(",")));
    }

    public  String ArrayList2String(List<String> strings) {
        // Example: [a.jpg, b.jpg] builds a.jpg,b.jpg, because the substring drops the trailing
        // comma; null or empty input returns the empty string.
        String string = "";
        if (strings != null && strings.size() > 0) {
            for (String str : strings) {
                string += str + ",";
            }
            string = string.substring(0, string.length() - 1);
        }
        return string;
    }
}
