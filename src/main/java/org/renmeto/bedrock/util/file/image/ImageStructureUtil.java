/*
 * Measures the structural similarity of two images as the mean of per-window SSIM scores.
 * calculateSSIM resizes both images to 256x256, converts them to gray and walks non-overlapping
 * 8x8 windows. calculateWindowSSIM combines each window's means, variances and covariance with the
 * constants C1 and C2. The average is clamped below at 0.
 */
package org.renmeto.bedrock.util.file.image;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;

/**
 * 结构相似度工具类，提供SSIM（结构相似性指数）计算
 */
public class ImageStructureUtil {

    /**
     * 比较前两张图片统一缩放到的边长
     */
    private static final int SIZE = 256;

    /**
     * 计算局部SSIM的窗口边长
     */
    private static final int WINDOW = 8;

    /**
     * 稳定常数：C1 = (0.01 * 255)^2，C2 = (0.03 * 255)^2
     */
    private static final double C1 = Math.pow(0.01 * 255, 2);
    /**
     * C2 = 7.65^2 = 58.5225 and C1 = 2.55^2 = 6.5025; they keep the denominator above zero even
     * when both windows are flat black.
     */
    private static final double C2 = Math.pow(0.03 * 255, 2);

    private ImageStructureUtil() {
    }

    /**
     * 计算两张图片的结构相似度（各窗口SSIM的平均值）
     * @param image1 第一张图片
     * @param image2 第二张图片
     * @return 结构相似度，范围在[0, 1]，负的SSIM按0计
     */
    public static double calculateSSIM(BufferedImage image1, BufferedImage image2) {
        // Both images go to the same square regardless of aspect ratio, so windows at the same
        // position line up.
        Raster gray1 = ImageFeatureUtil.convertToGray(ImageUtil.resizeImage(image1, SIZE, SIZE)).getRaster();
        Raster gray2 = ImageFeatureUtil.convertToGray(ImageUtil.resizeImage(image2, SIZE, SIZE)).getRaster();
        double total = 0.0;
        int windows = 0;
        // 256 / 8 = 32 windows per side, 1,024 in total, with no partial window because 256 is a
        // multiple of 8.
        for (int y = 0; y < SIZE; y += WINDOW) {
            for (int x = 0; x < SIZE; x += WINDOW) {
                total += calculateWindowSSIM(gray1, gray2, x, y);
                windows++;
            }
        }
        // Only the lower end needs clamping, since no window scores above 1.
        return Math.max(0.0, total / windows);
    }

    /**
     * 计算一个窗口内的SSIM：亮度、对比度与结构三项的乘积
     * @param gray1 第一张灰度图
     * @param gray2 第二张灰度图
     * @param startX 窗口左上角x坐标
     * @param startY 窗口左上角y坐标
     * @return 窗口的SSIM值，范围在[-1, 1]
     */
    private static double calculateWindowSSIM(Raster gray1, Raster gray2, int startX, int startY) {
        int count = WINDOW * WINDOW;
        // Band 0 of an 8x8 block, read row by row.
        int[] pixels1 = gray1.getSamples(startX, startY, WINDOW, WINDOW, 0, new int[count]);
        int[] pixels2 = gray2.getSamples(startX, startY, WINDOW, WINDOW, 0, new int[count]);
        double mean1 = 0.0;
        double mean2 = 0.0;
        for (int i = 0; i < count; i++) {
            mean1 += pixels1[i];
            mean2 += pixels2[i];
        }
        mean1 /= count;
        mean2 /= count;
        double variance1 = 0.0;
        double variance2 = 0.0;
        double covariance = 0.0;
        for (int i = 0; i < count; i++) {
            double d1 = pixels1[i] - mean1;
            double d2 = pixels2[i] - mean2;
            variance1 += d1 * d1;
            variance2 += d2 * d2;
            covariance += d1 * d2;
        }
        // All three use the n - 1 = 63 divisor, so they stay on the same scale inside the ratio.
        variance1 /= count - 1;
        variance2 /= count - 1;
        covariance /= count - 1;
        // Identical windows have equal means and variance equal to covariance, so the numerator
        // equals the denominator and the result is 1; flat windows at 0 and 255 give 6.5025 /
        // (65025 + 6.5025) ≈ 0.0001.
        return ((2 * mean1 * mean2 + C1) * (2 * covariance + C2))
                / ((mean1 * mean1 + mean2 * mean2 + C1) * (variance1 + variance2 + C2));
    }
}
