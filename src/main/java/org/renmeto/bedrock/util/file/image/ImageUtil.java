/*
 * Provides the fixed-size resize used by the feature code and fuses several image similarity
 * measures into one weighted score. calculateFusedSimilarity asks the SimilarityConfig which
 * measures are enabled, runs each through its utility class, records the score under a fixed name
 * and accumulates score times weight and the weight itself; the overall value is their ratio. Hash
 * measures go through calculateHashSimilarities, whose keys are mapped back to their weights. Path
 * and default-config overloads load images with ImageFeatureUtil.readImage or build a new
 * SimilarityConfig, then delegate.
 */
package org.renmeto.bedrock.util.file.image;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.renmeto.bedrock.base.image.SimilarityConfig;
import org.renmeto.bedrock.base.image.SimilarityResult;

/**
 * 图像处理工具类，提供图像相似度计算等功能
 */
public class ImageUtil {

    /**
     * 调整图片大小
     * @param originalImage 原始图片
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return 调整大小后的图片
     */
    public static BufferedImage resizeImage(BufferedImage originalImage, int targetWidth, int targetHeight) {
        // The output is always exactly targetWidth x targetHeight with no aspect-ratio
        // preservation, and TYPE_INT_RGB has no alpha, so transparent source pixels end up over
        // the zero-initialised black background.
        Image resultingImage = originalImage.getScaledInstance(targetWidth, targetHeight, Image.SCALE_DEFAULT);
        BufferedImage outputImage = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_RGB);
        outputImage.getGraphics().drawImage(resultingImage, 0, 0, null);
        return outputImage;
    }

    /**
     * 计算融合后的图片相似度
     * @param image1 第一张图片
     * @param image2 第二张图片
     * @param config 相似度计算配置
     * @return 图片相似度结果
     */
    public static SimilarityResult calculateFusedSimilarity(BufferedImage image1, BufferedImage image2, SimilarityConfig config) {
        // Each enabled measure adds one entry under its fixed key, so the map also tells callers
        // which measures ran.
        Map<String, Double> similarities = new HashMap<>();
        double totalWeight = 0.0;
        // The overall score is weightedSum / totalWeight over the enabled measures: pixel 0.8 with
        // weight 2 and histogram 0.5 with weight 1 give (1.6 + 0.5) / 3 = 0.7.
        double weightedSum = 0.0;
        
        // 计算像素匹配相似度
        if (config.isPixelMatchingEnabled()) {
            double pixelMatchingSimilarity = ImagePixelUtil.calculatePixelSimilarityWithResize(image1, image2);
            similarities.put("PixelMatching", pixelMatchingSimilarity);
            weightedSum += pixelMatchingSimilarity * config.getPixelMatchingWeight();
            totalWeight += config.getPixelMatchingWeight();
        }
        
        // 计算颜色分布相似度
        if (config.isHistogramEnabled()) {
            double histogramSimilarity = ImageHistogramUtil.calculateSimilarity(image1, image2);
            similarities.put("Histogram", histogramSimilarity);
            weightedSum += histogramSimilarity * config.getHistogramWeight();
            totalWeight += config.getHistogramWeight();
        }
        
        // 计算结构相似度
        if (config.isSsimEnabled()) {
            double ssimSimilarity = ImageStructureUtil.calculateSSIM(image1, image2);
            similarities.put("SSIM", ssimSimilarity);
            weightedSum += ssimSimilarity * config.getSsimWeight();
            totalWeight += config.getSsimWeight();
        }
        
        // 计算哈希相似度
        if (config.isAvgHashEnabled() || config.isPHashEnabled() || config.isDHashEnabled()) {
            Map<String, Double> hashSimilarities = calculateHashSimilarities(image1, image2, config);
            for (Map.Entry<String, Double> entry : hashSimilarities.entrySet()) {
                similarities.put(entry.getKey(), entry.getValue());
                // Each key produced by calculateHashSimilarities matches one of these case labels,
                // so every hash score is both recorded and weighted.
                switch (entry.getKey()) {
                    case "AverageHash":
                        weightedSum += entry.getValue() * config.getAvgHashWeight();
                        totalWeight += config.getAvgHashWeight();
                        break;
                    case "PerceptualHash":
                        weightedSum += entry.getValue() * config.getPHashWeight();
                        totalWeight += config.getPHashWeight();
                        break;
                    case "DifferenceHash":
                        weightedSum += entry.getValue() * config.getDHashWeight();
                        totalWeight += config.getDHashWeight();
                        break;
                }
            }
        }
        
        // 计算特征点匹配相似度
        if (config.isFeatureMatchingEnabled()) {
            double featureMatchingSimilarity = ImageFeatureUtil.calculateFeatureMatchingSimilarity(image1, image2);
            similarities.put("FeatureMatching", featureMatchingSimilarity);
            weightedSum += featureMatchingSimilarity * config.getFeatureMatchingWeight();
            totalWeight += config.getFeatureMatchingWeight();
        }
        
        // 计算整体相似度
        double overallSimilarity = totalWeight > 0 ? weightedSum / totalWeight : 0.0;
        
        // The overall score falls back to 0 whenever the summed weight is not positive, for
        // example when no measure is enabled; the map then holds whatever scores were computed.
        return new SimilarityResult(similarities, overallSimilarity);
    }
    
    /**
     * 计算哈希相似度
     * @param image1 第一张图片
     * @param image2 第二张图片
     * @param config 相似度计算配置
     * @return 哈希相似度映射
     */
    private static Map<String, Double> calculateHashSimilarities(BufferedImage image1, BufferedImage image2, SimilarityConfig config) {
        // Only enabled hashes are computed; these keys must stay in step with the switch labels in
        // calculateFusedSimilarity, or a score would be recorded without affecting the overall
        // value.
        Map<String, Double> hashSimilarities = new HashMap<>();
        if (config.isAvgHashEnabled()) {
            double avgHashSimilarity = ImageHashUtil.calculateAverageHashSimilarity(image1, image2);
            hashSimilarities.put("AverageHash", avgHashSimilarity);
        }
        if (config.isPHashEnabled()) {
            double pHashSimilarity = ImageHashUtil.calculatePerceptualHashSimilarity(image1, image2);
            hashSimilarities.put("PerceptualHash", pHashSimilarity);
        }
        if (config.isDHashEnabled()) {
            double dHashSimilarity = ImageHashUtil.calculateDifferenceHashSimilarity(image1, image2);
            hashSimilarities.put("DifferenceHash", dHashSimilarity);
        }
        return hashSimilarities;
    }

    /**
     * 计算融合后的图片相似度
     * @param image1 第一张图片
     * @param image2 第二张图片
     * @return 图片相似度结果
     */
    public static SimilarityResult calculateFusedSimilarity(BufferedImage image1, BufferedImage image2) {
        // The enabled measures and weights are whatever a fresh SimilarityConfig starts with.
        return calculateFusedSimilarity(image1, image2, new SimilarityConfig());
    }
    
    /**
     * 计算融合后的图片相似度
     * @param imagePath1 第一张图片的路径
     * @param imagePath2 第二张图片的路径
     * @param config 相似度计算配置
     * @return 图片相似度结果
     * @throws IOException 当图片读取失败时抛出异常
     */
    public static SimilarityResult calculateFusedSimilarity(String imagePath1, String imagePath2, SimilarityConfig config) throws IOException {
        // Both images are loaded before any measure runs; an unreadable file or unsupported format
        // throws IOException.
        BufferedImage image1 = ImageFeatureUtil.readImage(imagePath1);
        BufferedImage image2 = ImageFeatureUtil.readImage(imagePath2);
        return calculateFusedSimilarity(image1, image2, config);
    }
    
    /**
     * 计算融合后的图片相似度
     * @param imagePath1 第一张图片的路径
     * @param imagePath2 第二张图片的路径
     * @return 图片相似度结果
     * @throws IOException 当图片读取失败时抛出异常
     */
    public static SimilarityResult calculateFusedSimilarity(String imagePath1, String imagePath2) throws IOException {
        return calculateFusedSimilarity(imagePath1, imagePath2, new SimilarityConfig());
    }
}
