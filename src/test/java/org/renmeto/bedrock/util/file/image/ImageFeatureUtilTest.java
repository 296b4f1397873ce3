/*
 * Drives the image feature helpers with images drawn in memory: flat colours and a dark-grey left
 * band on white. It checks dominant colours, an edge map, the text summary, solid-background
 * detection with its threshold and sampling, and two similarity measures, plus IOException for a
 * file no image reader accepts.
 */
package org.renmeto.bedrock.util.file.image;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageFeatureUtilTest {

    /**
     * Fills a whole TYPE_INT_RGB image with one colour; such flat images give the zero-feature
     * cases below.
     */
    private static BufferedImage plain(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }

    /**
     * 左侧 leftColumns 列为深灰色，其余为白色
     */
    private static BufferedImage split(int width, int height, int leftColumns) {
        BufferedImage image = plain(width, height, Color.WHITE);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, 0, leftColumns, height);
        g.dispose();
        return image;
    }

    @Test
    void extractsColoursEdgesBasicFeaturesAndSimilarities() {
        BufferedImage image = split(40, 30, 20);
        Color[] colors = ImageFeatureUtil.extractDominantColors(image, 5);
        assertEquals(5, colors.length);
        // Only slots 1 to 3 are pinned; slots 0 and 4 are left unchecked.
        assertEquals(Color.WHITE, colors[1]);
        assertEquals(Color.DARK_GRAY, colors[2]);
        assertEquals(Color.WHITE, colors[3]);

        BufferedImage edges = ImageFeatureUtil.extractEdgeFeatures(image);
        // Column 5 lies inside the flat grey band and maps to 255, while column 20, the boundary,
        // maps dark: edges come out dark on a light ground.
        assertEquals(255, edges.getRaster().getSample(5, 15, 0));
        assertTrue(edges.getRaster().getSample(20, 15, 0) < 128);

        String features = ImageFeatureUtil.extractBasicFeatures(image);
        assertTrue(features.startsWith("图片尺寸: 40x30\n"));
        // Half DARK_GRAY (64) and half WHITE (255) per channel averages 159.5, reported as 159.
        assertTrue(features.contains("平均颜色: RGB(159,159,159)"));

        assertTrue(ImageFeatureUtil.isSolidColorBackground(plain(10, 10, Color.GRAY)));

        BufferedImage board = ImageUtilTest.checkerboard(120, 90, 15);
        assertEquals(1.0, ImageFeatureUtil.calculateFeatureMatchingSimilarity(board, board));
        assertEquals(0.0, ImageFeatureUtil.calculateFeatureMatchingSimilarity(board, plain(120, 90, Color.GRAY)));
        assertEquals(1.0, ImageFeatureUtil.calculateFeatureVectorSimilarity(board, board), 1e-9);
    }

    @Test
    void aFileNoReaderRecognisesGivesAnIOException(@TempDir Path dir) throws Exception {
        // The .png name does not help: the content is plain text, which no image reader accepts.
        String text = Files.writeString(dir.resolve("note.png"), "not an image").toString();
        assertThrows(IOException.class, () -> ImageFeatureUtil.extractBasicFeatures(text));
        assertThrows(IOException.class, () -> ImageFeatureUtil.isSolidColorBackground(text));
        assertThrows(IOException.class, () -> ImageFeatureUtil.calculateFeatureMatchingSimilarity(text, text));
        assertThrows(IOException.class, () -> ImageFeatureUtil.calculateFeatureVectorSimilarity(text, text));
    }

    @Test
    void solidColourBackgroundNeedsTheThresholdShareOfOneColour() {
        // 100 像素中 65 个深灰色：默认阈值 0.65 恰好达到
        BufferedImage small = split(100, 1, 65);
        assertTrue(ImageFeatureUtil.isSolidColorBackground(small));
        assertFalse(ImageFeatureUtil.isSolidColorBackground(small, 0.7f));
        assertThrows(IllegalArgumentException.class, () -> ImageFeatureUtil.isSolidColorBackground(small, 0f));
        assertThrows(IllegalArgumentException.class, () -> ImageFeatureUtil.isSolidColorBackground(small, 1.1f));
    }

    @Test
    void largeImagesAreJudgedOnASampledGrid() {
        // 400x400 超过 10000 像素，按间隔 4 采样：深灰色列 0..257 全数只占 64.5%，采样中占 65/100
        BufferedImage large = split(400, 400, 258);
        // Sampled columns 0, 4, ..., 256 give 65 grey samples out of each 100.
        assertTrue(ImageFeatureUtil.isSolidColorBackground(large, 0.65f));
        assertFalse(ImageFeatureUtil.isSolidColorBackground(large, 0.66f));
    }

    @Test
    void vectorSimilarityOfAZeroVectorIsZeroAndLengthsMustMatch() {
        // Black gives an all-zero vector, as the last assertion shows, and cosine similarity with
        // a zero vector is expected to be 0.0 rather than NaN.
        assertEquals(0.0, ImageFeatureUtil.calculateFeatureVectorSimilarity(plain(8, 8, Color.BLACK), plain(8, 8, Color.WHITE)));
        // Two identical plain white images still score 0.0 for feature matching, so flat images
        // give 0 rather than 1.
        assertEquals(0.0, ImageFeatureUtil.calculateFeatureMatchingSimilarity(plain(50, 50, Color.WHITE), plain(50, 50, Color.WHITE)));
        assertThrows(IllegalArgumentException.class,
                () -> ImageFeatureUtil.calculateCosineSimilarity(new double[2], new double[3]));
        // The vector has 32*32 entries even for an 8x8 input.
        assertArrayEquals(new double[32 * 32], ImageFeatureUtil.extractFeatureVector(plain(8, 8, Color.BLACK)));
    }
}
