/*
 * Holds seven separate image similarity scores as a Lombok data object and combines them into one
 * score with fixed weights. These weights are set in the code and do not read SimilarityConfig.
 * toString prints all seven scores and the combined one.
 */
package org.renmeto.bedrock.base.image;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ImageSimilarityResult {
    private double histogramSimilarity;          // 直方图相似度
    private double ssimSimilarity;               // SSIM相似度
    private double avgHashSimilarity;            // 平均哈希相似度
    private double pHashSimilarity;              // 感知哈希相似度
    private double dHashSimilarity;              // 差异哈希相似度
    private double featureMatchingSimilarity;    // 特征匹配相似度
    private double featureVectorSimilarity;      // 特征向量相似度

    // 综合相似度计算（固定权重加权求和）
    public double getOverallSimilarity() {
        // The seven weights add up to 1.00, so scores in 0..1 give a result in 0..1. For example,
        // histogram 0.8 with every other score at 0 gives 0.8*0.15 = 0.12, and all scores at 1.0
        // give 1.0.
        return histogramSimilarity * 0.15 +
                ssimSimilarity * 0.20 +
                avgHashSimilarity * 0.10 +
                pHashSimilarity * 0.20 +
                dHashSimilarity * 0.10 +
                featureMatchingSimilarity * 0.15 +
                featureVectorSimilarity * 0.10;
    }

    @Override
    public String toString() {
        // Each %.4f rounds to four decimals and uses the default locale, so the decimal separator
        // can print as a comma.
        return String.format(
                "ImageSimilarityResult{\n" +
                        "  直方图相似度=%.4f,\n" +
                        "  SSIM相似度=%.4f,\n" +
                        "  平均哈希相似度=%.4f,\n" +
                        "  感知哈希相似度=%.4f,\n" +
                        "  差异哈希相似度=%.4f,\n" +
                        "  特征匹配相似度=%.4f,\n" +
                        "  特征向量相似度=%.4f,\n" +
                        "  综合相似度=%.4f\n" +
                        "}",
                histogramSimilarity, ssimSimilarity, avgHashSimilarity,
                pHashSimilarity, dHashSimilarity, featureMatchingSimilarity,
                featureVectorSimilarity, getOverallSimilarity()
        );
    }
}
