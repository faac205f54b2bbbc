package com.solvero.kx.jingjiabao.TransferCertificate.opencv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片模糊判断: 灰度图做拉普拉斯变换, 方差小于阈值即为模糊.
 * The same check OpenCV's Laplacian + meanStdDev gives, done on the decoded Bitmap in plain Java.
 */
public class ImageUtil {

    /**
     * 拉普拉斯方差阈值, 低于它认为模糊
     */
    public static final double BLUR_THRESHOLD = 100.0;

    /**
     * 解码时最长边的上限, 大图按2的幂缩小
     */
    private static final int MAX_SIDE = 2048;

    private ImageUtil() {
    }

    /**
     * @param imagePath 本地图片路径
     * @return true 模糊; a file that cannot be decoded is not judged blurry
     */
    public static boolean isBlurByOpenCV(String imagePath) {
        if (imagePath == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return false;
        }
        double variance = laplacianVariance(bitmap);
        bitmap.recycle();
        return variance < BLUR_THRESHOLD;
    }

    /**
     * 4邻域拉普拉斯核 [0,1,0; 1,-4,1; 0,1,0] 在灰度图上的响应方差 (边缘一圈不计)
     */
    private static double laplacianVariance(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < 3 || height < 3) {
            return 0;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // 灰度 (与 OpenCV COLOR_BGR2GRAY 同权重)
        int[] gray = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            gray[i] = (int) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
        }

        double sum = 0;
        double sumSq = 0;
        long count = 0;
        for (int y = 1; y < height - 1; y++) {
            int row = y * width;
            for (int x = 1; x < width - 1; x++) {
                int i = row + x;
                int lap = gray[i - width] + gray[i + width] + gray[i - 1] + gray[i + 1] - 4 * gray[i];
                sum += lap;
                sumSq += (double) lap * lap;
                count++;
            }
        }
        double mean = sum / count;
        return sumSq / count - mean * mean;
    }
}
