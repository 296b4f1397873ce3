/*
 * Holds an on/off flag and a weight for each of seven similarity algorithms, and Lombok generates
 * the accessors and toString. By default every algorithm is enabled.
 */
package org.renmeto.bedrock.base.image;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class SimilarityConfig {
    /**
     * The seven default weights add up to 1.00 (0.15+0.15+0.25+0.10+0.15+0.10+0.10).
     */
    private boolean pixelMatchingEnabled = true;
    private double pixelMatchingWeight = 0.15;

    private boolean histogramEnabled = true;
    private double histogramWeight = 0.15;

    private boolean ssimEnabled = true;
    private double ssimWeight = 0.25;

    private boolean avgHashEnabled = true;
    private double avgHashWeight = 0.10;

    private boolean pHashEnabled = true;
    private double pHashWeight = 0.15;

    private boolean dHashEnabled = true;
    private double dHashWeight = 0.10;

    private boolean featureMatchingEnabled = true;
    private double featureMatchingWeight = 0.10;
}
