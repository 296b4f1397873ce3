package org.renmeto.bedrock.base.image;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SimilarityResult {
    private Map<String, Double> individualSimilarities;  // 各算法单独结果
    private double overallSimilarity;                  // 最终综合相似度

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SimilarityResult {\n");
        sb.append("  Overall Similarity: ").append(String.format("%.4f", overallSimilarity)).append("\n");
        sb.append("  Individual Similarities:\n");
        // A null map, as after the no-args constructor, prints no lines. Lines follow the map's
        // iteration order, and a null value prints as "null".
        if (individualSimilarities != null) {
            for (Map.Entry<String, Double> entry : individualSimilarities.entrySet()) {
                sb.append("    ").append(entry.getKey()).append(": ").append(String.format("%.4f", entry.getValue())).append("\n");
            }
        }
        sb.append("}");
        return sb.toString();
    }
}
