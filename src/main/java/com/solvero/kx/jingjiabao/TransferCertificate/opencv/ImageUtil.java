package com.solvero.kx.jingjiabao.TransferCertificate.opencv;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * 图片模糊判断: 灰度图做拉普拉斯变换, 方差小于阈值即为模糊.
 * Uses OpenCV's Java API (org.opencv.*) from org.bytedeco:opencv; Loader.load(opencv_java.class)
 * loads its native files for this machine (linux-x86_64 or linux-arm64, both on the class path).
 */
public class ImageUtil {

    /**
     * 拉普拉斯方差阈值, 低于它认为模糊
     */
    public static final double BLUR_THRESHOLD = 100.0;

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
        Loader.load(opencv_java.class);
        // 灰度读入
        Mat gray = Imgcodecs.imread(imagePath, Imgcodecs.IMREAD_GRAYSCALE);
        if (gray.empty()) {
            gray.release();
            return false;
        }
        // 拉普拉斯变换 (核 [0,1,0; 1,-4,1; 0,1,0]), 求标准差, 平方即方差
        Mat laplacian = new Mat();
        Imgproc.Laplacian(gray, laplacian, CvType.CV_64F);
        MatOfDouble mean = new MatOfDouble();
        MatOfDouble stdDev = new MatOfDouble();
        Core.meanStdDev(laplacian, mean, stdDev);
        double deviation = stdDev.get(0, 0)[0];
        gray.release();
        laplacian.release();
        mean.release();
        stdDev.release();
        return deviation * deviation < BLUR_THRESHOLD;
    }
}
