/*
 * Checks that ImageSimilarityResult computes its overall score as a fixed weighted sum of its
 * inputs and prints scores to four decimals.
 */
package org.renmeto.bedrock.base.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ImageSimilarityResultTest {

    @Test
    void overallIsTheFixedWeightSumAndToStringShowsIt() {
        // All inputs at 1 give exactly 1, so the weights add up to 1.
        assertEquals(1.0, new ImageSimilarityResult(1, 1, 1, 1, 1, 1, 1).getOverallSimilarity(), 1e-9);
        ImageSimilarityResult result = new ImageSimilarityResult(1, 0.5, 0, 0, 0, 0, 1);
        assertEquals(0.15 + 0.10 + 0.10, result.getOverallSimilarity(), 1e-9);
        String text = result.toString();
        assertTrue(text.contains(String.format("SSIM相似度=%.4f,", 0.5)));
        // %n is turned back into \n because the text is expected to end with a plain newline
        // before the closing brace.
        assertTrue(text.contains(String.format("综合相似度=%.4f%n}", 0.35).replace(System.lineSeparator(), "\n")));
    }
}
