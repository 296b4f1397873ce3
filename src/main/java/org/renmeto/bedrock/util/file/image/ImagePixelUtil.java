/*
 * Scores how alike two images are pixel by pixel. Both are first resized to the smaller width and
 * the smaller height of the pair. The absolute red, green and blue differences are then summed and
 * scaled against the largest possible total.
 */
package org.renmeto.bedrock.util.file.image;

import java.awt.image.BufferedImage;

/**
 * 像素匹配工具类，提供逐像素比较的图片相似度计算
 */
public class ImagePixelUtil {

    private ImagePixelUtil() {
    }

    /**
     * 将两张图片缩放到相同尺寸后逐像素比较，计算像素相似度
     * @param image1 第一张图片
     * @param image2 第二张图片
     * @return 像素相似度，范围在[0, 1]，1表示所有像素完全相同
     */
    public static double calculatePixelSimilarityWithResize(BufferedImage image1, BufferedImage image2) {
        // 取两张图片宽、高各自的较小值作为公共尺寸
        int width = Math.min(image1.getWidth(), image2.getWidth());
        // Width and height are chosen independently: 100x50 and 80x60 both become 80x50, which
        // stretches an image whose aspect ratio differs.
        int height = Math.min(image1.getHeight(), image2.getHeight());
        BufferedImage resizedImage1 = ImageUtil.resizeImage(image1, width, height);
        BufferedImage resizedImage2 = ImageUtil.resizeImage(image2, width, height);

        // 累加每个像素RGB三个通道的差值
        long difference = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb1 = resizedImage1.getRGB(x, y);
                int rgb2 = resizedImage2.getRGB(x, y);
                // Shifts 0, 8 and 16 pick blue, green and red; the alpha byte at bit 24 is
                // skipped.
                for (int shift = 0; shift <= 16; shift += 8) {
                    // The long accumulator and the floating 3.0 divisor keep large images out of
                    // int overflow; a 1x1 pair differing by 255 in one channel scores 1 - 255/765
                    // ≈ 0.667.
                    difference += Math.abs(((rgb1 >> shift) & 0xFF) - ((rgb2 >> shift) & 0xFF));
                }
            }
        }

        // 以最大可能差值归一化
        return 1.0 - difference / (3.0 * 255 * width * height);
    }
}
