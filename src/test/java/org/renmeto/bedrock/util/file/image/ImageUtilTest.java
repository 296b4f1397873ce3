/*
 * Tests fused image similarity, which scores two images with seven methods and combines the
 * enabled ones into one weighted overall score. It covers an image against itself and against a
 * different one, path overloads matching image overloads, disabled methods dropping out of both
 * scores and weights, and images of different sizes. The checkerboard helper is also used by the
 * feature tests in this package.
 */
package org.renmeto.bedrock.util.file.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renmeto.bedrock.base.image.SimilarityConfig;
import org.renmeto.bedrock.base.image.SimilarityResult;

class ImageUtilTest {

    /**
     * Keys expected in the individual scores when every method is enabled.
     */
    private static final Set<String> KEYS = Set.of("PixelMatching", "Histogram", "SSIM", "AverageHash",
            "PerceptualHash", "DifferenceHash", "FeatureMatching");

    /**
     * Package-visible so other tests can reuse it. A cell is white when its column and row indexes
     * add to an even number: with cell 15, the cell at x 15, y 0 gives 1 and is black.
     */
    static BufferedImage checkerboard(int width, int height, int cell) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        for (int y = 0; y < height; y += cell) {
            for (int x = 0; x < width; x += cell) {
                g.setColor((x / cell + y / cell) % 2 == 0 ? Color.WHITE : Color.BLACK);
                g.fillRect(x, y, cell, cell);
            }
        }
        g.dispose();
        return image;
    }

    /**
     * Blue ground with a yellow oval filling the middle half in each direction, e.g. 200x200 gives
     * a circle of diameter 100 at 50,50.
     */
    static BufferedImage blueWithYellowCircle(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.YELLOW);
        g.fillOval(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        return image;
    }

    @Test
    void fusedSimilarityOfAnImageWithItselfIsOneAndOfADifferentImageLower() {
        BufferedImage board = checkerboard(120, 90, 15);
        SimilarityResult same = ImageUtil.calculateFusedSimilarity(board, board);
        assertEquals(KEYS, same.getIndividualSimilarities().keySet());
        same.getIndividualSimilarities().values().forEach(score -> assertEquals(1.0, score, 1e-9));
        assertEquals(1.0, same.getOverallSimilarity(), 1e-9);

        // The images also differ in size, 120x90 against 200x200.
        SimilarityResult different = ImageUtil.calculateFusedSimilarity(board, blueWithYellowCircle(200, 200));
        assertTrue(different.getOverallSimilarity() < 0.5);
        // The key is the assertion message, so a failure names the method.
        different.getIndividualSimilarities().forEach((key, score) -> assertTrue(score >= 0 && score < 0.9, key));
    }

    @Test
    void pathOverloadsGiveTheSameAsTheImageOnes(@TempDir Path dir) throws Exception {
        BufferedImage board = checkerboard(64, 48, 8);
        BufferedImage circle = blueWithYellowCircle(80, 60);
        File first = dir.resolve("first.png").toFile();
        File second = dir.resolve("second.png").toFile();
        ImageIO.write(board, "png", first);
        ImageIO.write(circle, "png", second);
        SimilarityResult fromImages = ImageUtil.calculateFusedSimilarity(board, circle);
        // PNG is lossless, so the files decode to the same pixels and each method's score must
        // match exactly.
        SimilarityResult fromPaths = ImageUtil.calculateFusedSimilarity(first.getPath(), second.getPath());
        assertEquals(fromImages.getIndividualSimilarities(), fromPaths.getIndividualSimilarities());
        assertEquals(fromImages.getOverallSimilarity(), fromPaths.getOverallSimilarity(), 1e-12);

        Path text = Files.writeString(dir.resolve("note.png"), "not an image");
        assertThrows(IOException.class, () -> ImageUtil.calculateFusedSimilarity(text.toString(), first.getPath()));
    }

    @Test
    void aDisabledMethodLeavesItsKeyAndWeightOut() {
        BufferedImage board = checkerboard(64, 48, 8);
        BufferedImage circle = blueWithYellowCircle(64, 48);
        SimilarityConfig config = new SimilarityConfig();
        config.setHistogramEnabled(false);
        config.setPHashEnabled(false);
        config.setFeatureMatchingEnabled(false);
        SimilarityResult result = ImageUtil.calculateFusedSimilarity(board, circle, config);
        Map<String, Double> scores = result.getIndividualSimilarities();
        assertEquals(Set.of("PixelMatching", "SSIM", "AverageHash", "DifferenceHash"), scores.keySet());
        // Enabled weights are 0.15+0.25+0.10+0.10=0.60; dividing by 0.60 means the overall score
        // is renormalised over the methods that ran.
        double weighted = scores.get("PixelMatching") * 0.15 + scores.get("SSIM") * 0.25
                + scores.get("AverageHash") * 0.10 + scores.get("DifferenceHash") * 0.10;
        assertEquals(weighted / 0.60, result.getOverallSimilarity(), 1e-9);

        SimilarityConfig none = new SimilarityConfig();
        none.setPixelMatchingEnabled(false);
        none.setHistogramEnabled(false);
        none.setSsimEnabled(false);
        none.setAvgHashEnabled(false);
        none.setPHashEnabled(false);
        none.setDHashEnabled(false);
        none.setFeatureMatchingEnabled(false);
        SimilarityResult empty = ImageUtil.calculateFusedSimilarity(board, board, none);
        assertTrue(empty.getIndividualSimilarities().isEmpty());
        // With no method the weight sum is zero; the expected 0.0 rules out the NaN that 0.0/0.0
        // would give.
        assertEquals(0.0, empty.getOverallSimilarity());
    }

    @Test
    void imagesOfDifferentSizesAreScaledBeforeComparing() {
        // The target size changes the aspect ratio from 1:1 to 4:3.
        BufferedImage resized = ImageUtil.resizeImage(checkerboard(64, 64, 8), 128, 96);
        assertEquals(128, resized.getWidth());
        assertEquals(96, resized.getHeight());
        SimilarityResult result = ImageUtil.calculateFusedSimilarity(checkerboard(64, 64, 8), resized);
        // Average hash and histogram are expected to ignore the scaling exactly; pixel matching
        // only above 0.9.
        assertEquals(1.0, result.getIndividualSimilarities().get("AverageHash"), 1e-9);
        assertEquals(1.0, result.getIndividualSimilarities().get("Histogram"), 1e-9);
        assertTrue(result.getIndividualSimilarities().get("PixelMatching") > 0.9);
        // The overall score may not exceed 1 beyond rounding.
        assertFalse(result.getOverallSimilarity() > 1.0 + 1e-9);
    }
}
