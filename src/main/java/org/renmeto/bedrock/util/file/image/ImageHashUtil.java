/*
 * Computes three 64-bit image fingerprints and turns a pair of them into a similarity: a
 * mean-threshold hash, a horizontal-gradient hash and a low-frequency DCT hash. Each public method
 * hashes both images with the same private function and hands the two longs to
 * calculateHashSimilarity. Every hash starts from toGray, which resizes through
 * ImageUtil.resizeImage and converts through ImageFeatureUtil.convertToGray before band 0 of the
 * raster is read. Bit i of each hash stands for one cell of a fixed grid, so two hashes only
 * compare meaningfully when built by the same function.
 */
package org.renmeto.bedrock.util.file.image;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;

/**
 * 图片哈希工具类，提供平均哈希、感知哈希与差异哈希的相似度计算
 * 每种哈希为64位，相似度 = 1 - 汉明距离 / 64
 */
public class ImageHashUtil {

    /**
     * 感知哈希先缩放到的边长
     */
    private static final int DCT_SIZE = 32;

    /**
     * 感知哈希保留的低频系数边长
     */
    private static final int HASH_SIZE = 8;

    private ImageHashUtil() {
    }

    /**
     * 计算两张图片的平均哈希相似度
     * @param image1 第一张图片
     * @param image2 第二张图片
     * @return 平均哈希相似度，范围在[0, 1]
     */
    public static double calculateAverageHashSimilarity(BufferedImage image1, BufferedImage image2) {
        return calculateHashSimilarity(averageHash(image1), averageHash(image2));
    }

    /**
     * 计算两张图片的感知哈希（DCT）相似度
     * @param image1 第一张图片
     * @param image2 第二张图片
     * @return 感知哈希相似度，范围在[0, 1]
     */
    public static double calculatePerceptualHashSimilarity(BufferedImage image1, BufferedImage image2) {
        return calculateHashSimilarity(perceptualHash(image1), perceptualHash(image2));
    }

    /**
     * 计算两张图片的差异哈希相似度
     * @param image1 第一张图片
     * @param image2 第二张图片
     * @return 差异哈希相似度，范围在[0, 1]
     */
    public static double calculateDifferenceHashSimilarity(BufferedImage image1, BufferedImage image2) {
        return calculateHashSimilarity(differenceHash(image1), differenceHash(image2));
    }

    /**
     * 由两个哈希的汉明距离计算相似度
     */
    private static double calculateHashSimilarity(long hash1, long hash2) {
        // Differing bits are counted with XOR and bitCount: 16 differing bits give 1 - 16/64 =
        // 0.75, equal hashes give 1 and complementary hashes give 0.
        return 1.0 - Long.bitCount(hash1 ^ hash2) / 64.0;
    }

    /**
     * 将图片缩放到指定尺寸并转为灰度
     */
    private static Raster toGray(BufferedImage image, int width, int height) {
        // Resizing comes before graying, so each hash only ever sees the small fixed grid it asks
        // for.
        return ImageFeatureUtil.convertToGray(ImageUtil.resizeImage(image, width, height)).getRaster();
    }

    /**
     * 平均哈希：缩放到8x8灰度图，像素不小于平均值的位为1
     */
    private static long averageHash(BufferedImage image) {
        // getSamples returns the 64 gray values row by row, so bit i below stands for pixel (i %
        // 8, i / 8).
        int[] pixels = toGray(image, HASH_SIZE, HASH_SIZE).getSamples(0, 0, HASH_SIZE, HASH_SIZE, 0, new int[HASH_SIZE * HASH_SIZE]);
        double mean = 0.0;
        for (int pixel : pixels) {
            mean += pixel;
        }
        mean /= pixels.length;
        long hash = 0L;
        for (int i = 0; i < pixels.length; i++) {
            // The comparison is >=, so a flat image whose pixels all equal the mean gets all 64
            // bits set.
            if (pixels[i] >= mean) {
                hash |= 1L << i;
            }
        }
        return hash;
    }

    /**
     * 差异哈希：缩放到9x8灰度图，每行左侧像素大于右侧相邻像素的位为1
     */
    private static long differenceHash(BufferedImage image) {
        // Nine columns give eight adjacent pairs per row, so 8 rows yield exactly 64 comparisons.
        Raster gray = toGray(image, HASH_SIZE + 1, HASH_SIZE);
        long hash = 0L;
        int bit = 0;
        for (int y = 0; y < HASH_SIZE; y++) {
            for (int x = 0; x < HASH_SIZE; x++) {
                // Strictly greater: equal neighbours leave the bit at 0, so a flat image hashes to
                // 0.
                if (gray.getSample(x, y, 0) > gray.getSample(x + 1, y, 0)) {
                    hash |= 1L << bit;
                }
                bit++;
            }
        }
        return hash;
    }

    /**
     * 感知哈希：缩放到32x32灰度图做二维DCT，取左上角8x8低频系数，
     * 大于这些系数（不含直流分量）平均值的位为1
     */
    private static long perceptualHash(BufferedImage image) {
        Raster gray = toGray(image, DCT_SIZE, DCT_SIZE);
        // 预先计算余弦表 cos((2x + 1) * u * PI / (2 * N))
        double[][] cosines = new double[HASH_SIZE][DCT_SIZE];
        // Only the first 8 frequencies are tabulated because just the 8x8 low-frequency corner is
        // computed; the same table serves the horizontal (u) and vertical (v) factors.
        for (int u = 0; u < HASH_SIZE; u++) {
            for (int x = 0; x < DCT_SIZE; x++) {
                cosines[u][x] = Math.cos((2 * x + 1) * u * Math.PI / (2 * DCT_SIZE));
            }
        }
        double[] coefficients = new double[HASH_SIZE * HASH_SIZE];
        for (int v = 0; v < HASH_SIZE; v++) {
            for (int u = 0; u < HASH_SIZE; u++) {
                double sum = 0.0;
                for (int y = 0; y < DCT_SIZE; y++) {
                    for (int x = 0; x < DCT_SIZE; x++) {
                        // Each coefficient sums all 32x32 samples, so one hash takes 64 x 1024 =
                        // 65,536 products.
                        sum += gray.getSample(x, y, 0) * cosines[u][x] * cosines[v][y];
                    }
                }
                // Stored with v as the row; index 0 holds the u = v = 0 term, which with cos 0 = 1
                // is the plain sum of all 1024 samples.
                coefficients[v * HASH_SIZE + u] = sum;
            }
        }
        double mean = 0.0;
        // Starting at 1 leaves that DC sum out of the mean, since it can be far larger than the
        // other coefficients and would pull the threshold up.
        for (int i = 1; i < coefficients.length; i++) {
            mean += coefficients[i];
        }
        // 63 coefficients were summed, hence length - 1.
        mean /= coefficients.length - 1;
        long hash = 0L;
        // The loop still covers index 0, so the DC coefficient also gets a bit, compared against
        // the mean of the others.
        for (int i = 0; i < coefficients.length; i++) {
            if (coefficients[i] > mean) {
                hash |= 1L << i;
            }
        }
        return hash;
    }
}
