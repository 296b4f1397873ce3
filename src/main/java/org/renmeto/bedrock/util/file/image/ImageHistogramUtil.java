/*
 * Compares two images by how their colours are distributed, regardless of where the colours sit.
 * calculateHistogram buckets each pixel's red, green and blue into 8 levels apiece and turns the
 * 512 counts into fractions. calculateSimilarity then sums the square roots of matching bin
 * products. Because both histograms sum to 1, images of different sizes can be compared.
 */
package org.renmeto.bedrock.util.file.image;

import java.awt.image.BufferedImage;

/**
 * 颜色直方图工具类，提供基于颜色分布的图片相似度计算
 */
public class ImageHistogramUtil {

    /**
     * 每个颜色通道的分箱数量
     */
    private static final int BINS = 8;

    private ImageHistogramUtil() {
    }

    /**
     * 计算两张图片颜色直方图的相似度（巴氏系数）
     * @param image1 第一张图片
     * @param image2 第二张图片
     * @return 颜色分布相似度，范围在[0, 1]，1表示颜色分布相同
     */
    public static double calculateSimilarity(BufferedImage image1, BufferedImage image2) {
        double[] histogram1 = calculateHistogram(image1);
        double[] histogram2 = calculateHistogram(image2);
        double coefficient = 0.0;
        // Identical distributions give the sum of h_i, which is 1; images whose pixels share no
        // bin give 0.
        for (int i = 0; i < histogram1.length; i++) {
            coefficient += Math.sqrt(histogram1[i] * histogram2[i]);
        }
        // 浮点误差可能使结果略大于1
        return Math.min(1.0, coefficient);
    }

    /**
     * 计算图片归一化后的RGB颜色直方图
     * @param image 图片
     * @return 各分箱像素占比，总和为1
     */
    private static double[] calculateHistogram(BufferedImage image) {
        double[] histogram = new double[BINS * BINS * BINS];
        int width = image.getWidth();
        int height = image.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                // Each 0-255 channel maps to a bin from 0 to 7; for example, 200 gives 200 * 8 /
                // 256 = 6. The alpha byte is never read.
                int red = ((rgb >> 16) & 0xFF) * BINS / 256;
                int green = ((rgb >> 8) & 0xFF) * BINS / 256;
                int blue = (rgb & 0xFF) * BINS / 256;
                // Index (r*8+g)*8+b covers 0 to 511; for example, bins (6, 1, 7) land at 49*8+7 =
                // 399.
                histogram[(red * BINS + green) * BINS + blue]++;
            }
        }
        int totalPixels = width * height;
        for (int i = 0; i < histogram.length; i++) {
            histogram[i] /= totalPixels;
        }
        return histogram;
    }
}
