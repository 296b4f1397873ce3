/*
 * Prints the fused similarity of the two image files named by the first two command-line
 * arguments.
 */
import org.renmeto.bedrock.util.file.image.ImageUtil;

/**
 * 示例：计算两张图片的融合相似度并打印结果
 * 用法：java -cp ... example/FusedSimilarityExample.java 图片1路径 图片2路径
 */
public class FusedSimilarityExample {
    public static void main(String[] args) throws Exception {
        System.out.println(ImageUtil.calculateFusedSimilarity(args[0], args[1]));
    }
}
