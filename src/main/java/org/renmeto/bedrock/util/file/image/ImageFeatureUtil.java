/*
 * Derives descriptive features from BufferedImage pixels: a few representative colors, a Sobel
 * edge map, a text summary, a solid-background test and two image-to-image similarity scores. Most
 * paths first normalise input with ImageUtil.resizeImage to a fixed size and convertToGray, then
 * read gray levels through getGrayValue. Keypoint similarity runs extractKeypoints,
 * generateDescriptors and matchFeatures in that order on 100x100 gray copies, while vector
 * similarity flattens a 32x32 gray copy and compares it by cosine. String-path overloads load
 * through readImage and delegate to the BufferedImage versions, and no state is kept between
 * calls.
 */
package org.renmeto.bedrock.util.file.image;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.renmeto.bedrock.base.image.Point;

/**
 * 图片特征提取工具类，提供图片特征提取与匹配相关功能
 */
public class ImageFeatureUtil {

    /**
     * 提取图片的主要颜色特征
     * @param image 待提取的图片对象
     * @param count 要提取的主要颜色数量
     * @return 主要颜色数组
     */
    public static Color[] extractDominantColors(BufferedImage image, int count) {
        // 将图片调整为固定大小以提高处理速度
        BufferedImage resizedImage = ImageUtil.resizeImage(image, 150, 150);
        int width = resizedImage.getWidth();
        int height = resizedImage.getHeight();
        
        // 存储所有像素的RGB值
        int[] colors = new int[width * height];
        // Pixels are copied row by row into a flat array of packed ARGB ints; because of the
        // 150x150 resize this array always holds 22,500 entries, so the helpers below never
        // receive an empty array from here.
        int index = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                colors[index++] = resizedImage.getRGB(x, y);
            }
        }
        
        // 提取平均颜色、最亮颜色、最暗颜色、最红颜色、最蓝颜色
        Color[] dominantColors = new Color[Math.min(count, 5)];
        // The array length is min(count, 5), so count 3 gives three slots and count 9 still gives
        // five; count must be at least 1, since slot 0 is always written, and 0 gives a
        // zero-length array (ArrayIndexOutOfBoundsException) while a negative count throws
        // NegativeArraySizeException.
        dominantColors[0] = calculateAverageColor(colors); // 平均颜色
        
        // Slot k is filled only when count > k, which together with the array length keeps every
        // write in bounds and skips the scans nobody asked for.
        if (count > 1) {
            dominantColors[1] = getBrightestColor(colors); // 最亮颜色
        }
        if (count > 2) {
            dominantColors[2] = getDarkestColor(colors); // 最暗颜色
        }
        if (count > 3) {
            dominantColors[3] = getMostRedColor(colors); // 最红颜色
        }
        if (count > 4) {
            dominantColors[4] = getMostBlueColor(colors); // 最蓝颜色
        }
        
        return dominantColors;
    }
    
    /**
     * 计算平均颜色
     * @param colors 颜色数组
     * @return 平均颜色
     */
    private static Color calculateAverageColor(int[] colors) {
        // Channels are summed in long and divided with integer division, so means truncate: red
        // values 10 and 11 average to 10. new Color(int) ignores alpha, and an empty array makes
        // the division throw ArithmeticException.
        long red = 0, green = 0, blue = 0;
        for (int color : colors) {
            Color c = new Color(color);
            red += c.getRed();
            green += c.getGreen();
            blue += c.getBlue();
        }
        int pixelCount = colors.length;
        return new Color((int)(red / pixelCount), (int)(green / pixelCount), (int)(blue / pixelCount));
    }
    
    /**
     * 获取最亮颜色
     * @param colors 颜色数组
     * @return 最亮颜色
     */
    private static Color getBrightestColor(int[] colors) {
        // Starts from the first pixel and replaces the candidate only on a strictly larger HSB
        // brightness, the third RGBtoHSB component, which equals max(r, g, b) / 255; among ties
        // the earliest pixel in row order is kept. An empty array throws at colors[0].
        Color brightest = new Color(colors[0]);
        float maxBrightness = Color.RGBtoHSB(brightest.getRed(), brightest.getGreen(), brightest.getBlue(), null)[2];
        
        for (int color : colors) {
            Color c = new Color(color);
            float brightness = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null)[2];
            if (brightness > maxBrightness) {
                maxBrightness = brightness;
                brightest = c;
            }
        }
        
        return brightest;
    }
    
    /**
     * 获取最暗颜色
     * @param colors 颜色数组
     * @return 最暗颜色
     */
    private static Color getDarkestColor(int[] colors) {
        // Mirror of getBrightestColor with a strictly smaller test, so once a pure black pixel
        // (brightness 0) is found it stays the answer.
        Color darkest = new Color(colors[0]);
        float minBrightness = Color.RGBtoHSB(darkest.getRed(), darkest.getGreen(), darkest.getBlue(), null)[2];
        
        for (int color : colors) {
            Color c = new Color(color);
            float brightness = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null)[2];
            if (brightness < minBrightness) {
                minBrightness = brightness;
                darkest = c;
            }
        }
        
        return darkest;
    }
    
    /**
     * 获取最红颜色
     * @param colors 颜色数组
     * @return 最红颜色
     */
    private static Color getMostRedColor(int[] colors) {
        // Only the red channel is compared, so white (255, 255, 255) and pure red (255, 0, 0) tie
        // and whichever comes first is kept.
        Color mostRed = new Color(colors[0]);
        int maxRed = mostRed.getRed();
        
        for (int color : colors) {
            Color c = new Color(color);
            if (c.getRed() > maxRed) {
                maxRed = c.getRed();
                mostRed = c;
            }
        }
        
        return mostRed;
    }
    
    /**
     * 获取最蓝颜色
     * @param colors 颜色数组
     * @return 最蓝颜色
     */
    private static Color getMostBlueColor(int[] colors) {
        // Same scheme as getMostRedColor on the blue channel; green and red play no part in the
        // choice.
        Color mostBlue = new Color(colors[0]);
        int maxBlue = mostBlue.getBlue();
        
        for (int color : colors) {
            Color c = new Color(color);
            if (c.getBlue() > maxBlue) {
                maxBlue = c.getBlue();
                mostBlue = c;
            }
        }
        
        return mostBlue;
    }
    
    /**
     * 提取图片的边缘特征
     * @param image 待提取的图片对象
     * @return 边缘特征图
     */
    public static BufferedImage extractEdgeFeatures(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        
        // 创建输出图像
        BufferedImage edgeImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        
        // 使用Sobel算子提取边缘
        for (int y = 1; y < height - 1; y++) {
            // Both loops skip the outer one-pixel frame so every 3x3 neighbourhood stays in
            // bounds; the frame is never written and keeps the new TYPE_BYTE_GRAY image's initial
            // 0, so it shows black, and an image under 3 pixels wide or high comes back all black.
            for (int x = 1; x < width - 1; x++) {
                // 计算Sobel算子的梯度
                int gx = -getGrayValue(image, x-1, y-1) - 2 * getGrayValue(image, x-1, y) - getGrayValue(image, x-1, y+1)
                        + getGrayValue(image, x+1, y-1) + 2 * getGrayValue(image, x+1, y) + getGrayValue(image, x+1, y+1);
                
                // gx is the right column minus the left and gy the bottom row minus the top, each
                // with the middle line doubled, so each ranges from -1020 to 1020.
                int gy = -getGrayValue(image, x-1, y-1) - 2 * getGrayValue(image, x, y-1) - getGrayValue(image, x+1, y-1)
                        + getGrayValue(image, x-1, y+1) + 2 * getGrayValue(image, x, y+1) + getGrayValue(image, x+1, y+1);
                
                // 计算梯度幅值
                int gradient = (int) Math.sqrt(gx * gx + gy * gy);
                
                // 取反，使边缘为黑色，背景为白色
                gradient = Math.min(255, gradient);
                // Magnitudes are clamped before inverting: gx 300 and gy 400 give 500, clamped to
                // 255, so the pixel becomes 0 (a black edge), while a flat area gives 0 and stays
                // 255 (white).
                int gray = 255 - gradient;
                
                // The gray Color is packed to RGB and stored with setRGB, which maps it into the
                // image's single gray band.
                edgeImage.setRGB(x, y, new Color(gray, gray, gray).getRGB());
            }
        }
        
        return edgeImage;
    }
    
    /**
     * 获取像素的灰度值
     * @param image 图像对象
     * @param x x坐标
     * @param y y坐标
     * @return 灰度值
     */
    private static int getGrayValue(BufferedImage image, int x, int y) {
        Color color = new Color(image.getRGB(x, y));
        // The three weights sum to 1 and the cast truncates: pure red (255, 0, 0) gives 76.245,
        // returned as 76. Coordinates must lie inside the image or getRGB throws.
        return (int) (0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue());
    }
    
    /**
     * 提取图片的基本特征信息
     * @param image 待提取的图片对象
     * @return 包含图片基本特征的字符串
     */
    public static String extractBasicFeatures(BufferedImage image) {
        StringBuilder features = new StringBuilder();
        
        // 基本图片信息
        features.append("图片尺寸: ").append(image.getWidth()).append("x").append(image.getHeight()).append("\n");
        features.append("色彩模型: ").append(image.getColorModel().toString()).append("\n");
        
        // 提取图片的平均颜色
        int width = image.getWidth();
        int height = image.getHeight();
        // Unlike extractDominantColors there is no resize, so the average covers every pixel of
        // the original and the array grows with width * height.
        int[] colors = new int[width * height];
        int index = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                colors[index++] = image.getRGB(x, y);
            }
        }
        Color avgColor = calculateAverageColor(colors);
        features.append("平均颜色: RGB(").append(avgColor.getRed()).append(",")
                .append(avgColor.getGreen()).append(",")
                .append(avgColor.getBlue()).append(")\n");
        
        // 提取图片的平均灰度值
        BufferedImage grayImage = convertToGray(image);
        // Brightness is measured on a separate convertToGray copy, so it follows the Java2D gray
        // conversion rather than getGrayValue.
        long totalBrightness = 0;
        for (int y = 0; y < grayImage.getHeight(); y++) {
            for (int x = 0; x < grayImage.getWidth(); x++) {
                Color color = new Color(grayImage.getRGB(x, y));
                totalBrightness += color.getRed(); // 灰度图像中RGB相等
            }
        }
        // The total is divided as a double and shown with two decimals: a total of 1,275 over 10
        // pixels prints 127.50; %.2f follows the default locale, so the decimal mark may be a
        // comma.
        double avgBrightness = (double) totalBrightness / (grayImage.getWidth() * grayImage.getHeight());
        features.append("平均亮度: ").append(String.format("%.2f", avgBrightness)).append("\n");
        
        return features.toString();
    }
    
    /**
     * 提取图片的基本特征信息
     * @param imagePath 图片路径
     * @return 包含图片基本特征的字符串
     * @throws IOException 当图片读取失败时抛出异常
     */
    public static String extractBasicFeatures(String imagePath) throws IOException {
        // A missing file or an unsupported format surfaces as IOException from readImage before
        // any feature is computed.
        BufferedImage image = readImage(imagePath);
        return extractBasicFeatures(image);
    }
    
    /**
     * 读取图片文件
     * @param imagePath 图片路径
     * @return 图片
     * @throws IOException 当文件无法读取，或没有已安装的读取器能识别其格式时抛出异常
     */
    static BufferedImage readImage(String imagePath) throws IOException {
        // ImageIO.read returns null instead of throwing when no installed reader recognises the
        // data, so the null check turns that case into an IOException as well; being
        // package-private, this reader is also used by ImageUtil.
        BufferedImage image = ImageIO.read(new File(imagePath));
        if (image == null) {
            throw new IOException("不支持的图片格式: " + imagePath);
        }
        return image;
    }
    
    /**
     * 将图像转换为灰度图像
     * @param image 原始图像
     * @return 灰度图像
     */
    static BufferedImage convertToGray(BufferedImage image) {
        // Drawing into a TYPE_BYTE_GRAY target makes Java2D perform the colour-to-gray conversion
        // at the source's size; transparent source pixels leave the initial 0 (black), and dispose
        // releases the Graphics once drawing is done.
        BufferedImage grayImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        Graphics g = grayImage.getGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return grayImage;
    }
    
    /**
     * 计算图像的平均颜色
     * @param image 图像对象
     * @return 平均颜色
     */
    private static Color calculateAverageColor(BufferedImage image) {
        // Same truncating per-channel mean as the int[] overload, read straight from the image
        // without building a pixel array.
        int width = image.getWidth();
        int height = image.getHeight();
        long red = 0, green = 0, blue = 0;
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Color color = new Color(image.getRGB(x, y));
                red += color.getRed();
                green += color.getGreen();
                blue += color.getBlue();
            }
        }
        
        int pixelCount = width * height;
        return new Color((int)(red / pixelCount), (int)(green / pixelCount), (int)(blue / pixelCount));
    }
    
    /**
     * 判断图片背景是否为纯色
     * @param image 待判断的图片对象
     * @return 如果图片背景为纯色则返回true，否则返回false
     */
    public static boolean isSolidColorBackground(BufferedImage image) {
        // The 0.65 default means at least 65% of the counted pixels must share one exact ARGB
        // value.
        return isSolidColorBackground(image, 0.65f); // 默认阈值为65%
    }
    
    /**
     * 判断图片背景是否为纯色
     * @param image 待判断的图片对象
     * @param threshold 纯色背景的阈值，0-1之间，值越大表示要求的颜色一致性越高
     * @return 如果图片背景为纯色则返回true，否则返回false
     */
    public static boolean isSolidColorBackground(BufferedImage image, float threshold) {
        if (threshold <= 0 || threshold > 1) {
            throw new IllegalArgumentException("阈值必须在(0, 1]范围内");
        }
        
        int width = image.getWidth();
        int height = image.getHeight();
        // Colors are compared as exact packed ARGB ints, so pixels differing by one level in any
        // channel or in alpha count as separate colors.
        int totalPixels = width * height;
        
        if (totalPixels == 0) {
            return false;
        }
        
        // 对于大尺寸图片，使用采样方式提高性能
        if (totalPixels > 10000) {
            // Above 10,000 pixels a sampled grid is used; up to that size, 100x100 included, every
            // pixel is counted and the most frequent value must reach (int)(threshold *
            // totalPixels), e.g. threshold 0.5 on 50x50 = 2,500 pixels needs 1,250.
            return isSolidColorBackgroundWithSampling(image, threshold);
        }
        
        // 使用Map来计数每种颜色出现的次数
        Map<Integer, Integer> colorCountMap = new HashMap<>();
        
        // 统计每种颜色出现的次数
        populateColorCountMap(image, colorCountMap, width, height, 1);
        
        // 计算需要达到的阈值像素数
        int thresholdCount = (int) (threshold * totalPixels);
        
        // 找出出现次数最多的颜色
        int maxCount = findMaxColorCount(colorCountMap);
        
        // 检查是否有颜色的出现次数达到阈值
        return maxCount >= thresholdCount;
    }
    
    /**
     * 填充颜色计数映射表
     * @param image 图像对象
     * @param colorCountMap 颜色计数映射表
     * @param width 图像宽度
     * @param height 图像高度
     * @param sampleInterval 采样间隔
     * @return 采样的像素总数
     */
    private static int populateColorCountMap(BufferedImage image, Map<Integer, Integer> colorCountMap, int width, int height, int sampleInterval) {
        // Visits pixels at multiples of sampleInterval from (0, 0) in both axes and tallies each
        // ARGB value into the caller's map; the returned count is ceil(width / interval) *
        // ceil(height / interval), which the exact path ignores because there it equals width *
        // height.
        int pixelCount = 0;
        for (int y = 0; y < height; y += sampleInterval) {
            for (int x = 0; x < width; x += sampleInterval) {
                int color = image.getRGB(x, y);
                colorCountMap.put(color, colorCountMap.getOrDefault(color, 0) + 1);
                pixelCount++;
            }
        }
        return pixelCount;
    }
    
    /**
     * 使用采样方式判断图片背景是否为纯色（适用于大尺寸图片）
     * @param image 待判断的图片对象
     * @param threshold 纯色背景的阈值，0-1之间
     * @return 如果图片背景为纯色则返回true，否则返回false
     */
    private static boolean isSolidColorBackgroundWithSampling(BufferedImage image, float threshold) {
        int width = image.getWidth();
        int height = image.getHeight();
        int totalPixels = width * height;
        
        // 采样间隔，根据图片大小动态调整
        int sampleInterval = (int) Math.sqrt(totalPixels / 10000.0);
        // The interval is the truncated square root of pixels / 10,000, aiming at about 10,000
        // samples: 1000x1000 gives 10 and so 100 x 100 samples, while any image up to 39,999
        // pixels still gets 1 and is counted in full.
        if (sampleInterval < 1) sampleInterval = 1;
        
        // 使用Map来计数每种颜色出现的次数
        Map<Integer, Integer> colorCountMap = new HashMap<>();
        
        // 统计每种颜色出现的次数（采样方式）
        int sampleCount = populateColorCountMap(image, colorCountMap, width, height, sampleInterval);
        
        // 由于是采样，直接计算比例而不考虑具体阈值对应的像素数量
        if (sampleCount == 0) {
            // With at least one sample, the decision uses the sampled share directly rather than a
            // pixel count: 7,000 of 10,000 samples in one color gives 0.7, which passes the 0.65
            // default.
            return false;
        }
        
        // 找出出现次数最多的颜色
        int maxCount = findMaxColorCount(colorCountMap);
        
        // 计算采样像素中主要颜色的比例
        float ratio = (float) maxCount / sampleCount;
        
        // 检查比例是否达到阈值
        return ratio >= threshold;
    }
    
    /**
     * 找出颜色计数映射表中出现次数最多的颜色计数
     * @param colorCountMap 颜色计数映射表
     * @return 最大的颜色计数
     */
    private static int findMaxColorCount(Map<Integer, Integer> colorCountMap) {
        // Only the largest tally is returned, not which color owns it; an empty map yields 0.
        int maxCount = 0;
        for (int count : colorCountMap.values()) {
            if (count > maxCount) {
                maxCount = count;
            }
        }
        return maxCount;
    }
    
    /**
     * 判断图片背景是否为纯色
     * @param imagePath 图片路径
     * @return 如果图片背景为纯色则返回true，否则返回false
     * @throws IOException 当图片读取失败时抛出异常
     */
    public static boolean isSolidColorBackground(String imagePath) throws IOException {
        return isSolidColorBackground(imagePath, 0.65f); // 默认阈值为65%
    }
    
    /**
     * 判断图片背景是否为纯色
     * @param imagePath 图片路径
     * @param threshold 纯色背景的阈值，0-1之间，值越大表示要求的颜色一致性越高
     * @return 如果图片背景为纯色则返回true，否则返回false
     * @throws IOException 当图片读取失败时抛出异常
     */
    public static boolean isSolidColorBackground(String imagePath, float threshold) throws IOException {
        // The file is read first, so an out-of-range threshold is only rejected with
        // IllegalArgumentException after a successful load.
        BufferedImage image = readImage(imagePath);
        return isSolidColorBackground(image, threshold);
    }
    
    /**
     * 计算两张图片的特征点匹配相似度
     * @param image1 第一张图片
     * @param image2 第二张图片
     * @return 特征点匹配的相似度，缩放到0-1之间
     */
    public static double calculateFeatureMatchingSimilarity(BufferedImage image1, BufferedImage image2) {
        // 调整图片大小以提高处理速度
        BufferedImage resizedImage1 = ImageUtil.resizeImage(image1, 100, 100);
        // Both inputs are forced to 100x100 regardless of aspect ratio, which fixes the keypoint
        // grid below at 8 x 8 = 64 candidate positions per image.
        BufferedImage resizedImage2 = ImageUtil.resizeImage(image2, 100, 100);
        
        // 转换为灰度图像
        BufferedImage grayImage1 = convertToGray(resizedImage1);
        BufferedImage grayImage2 = convertToGray(resizedImage2);
        
        // 提取特征点
        List<Point> keypoints1 = extractKeypoints(grayImage1);
        List<Point> keypoints2 = extractKeypoints(grayImage2);
        
        // 生成特征描述符
        Map<Point, int[]> descriptors1 = generateDescriptors(grayImage1, keypoints1);
        Map<Point, int[]> descriptors2 = generateDescriptors(grayImage2, keypoints2);
        
        // 匹配特征点
        int matches = matchFeatures(descriptors1, descriptors2);
        
        // 计算匹配率
        int totalFeatures = Math.max(descriptors1.size(), descriptors2.size());
        // matches can never exceed the first image's descriptor count and the divisor is the
        // larger of the two counts, so the score stays within [0, 1]: 20 and 25 keypoints with 15
        // matches give 15 / 25 = 0.6. Because matches are counted from image1's side, swapping the
        // arguments can change the score.
        if (totalFeatures == 0) {
            return 0.0;
        }
        
        return (double) matches / totalFeatures;
    }
    
    /**
     * 计算两张图片的特征点匹配相似度
     * @param imagePath1 第一张图片的路径
     * @param imagePath2 第二张图片的路径
     * @return 特征点匹配的相似度，缩放到0-1之间
     * @throws IOException 当图片读取失败时抛出异常
     */
    public static double calculateFeatureMatchingSimilarity(String imagePath1, String imagePath2) throws IOException {
        BufferedImage image1 = readImage(imagePath1);
        BufferedImage image2 = readImage(imagePath2);
        return calculateFeatureMatchingSimilarity(image1, image2);
    }
    
    /**
     * 提取图像的特征点
     * @param image 灰度图像
     * @return 特征点列表
     */
    private static List<Point> extractKeypoints(BufferedImage image) {
        List<Point> keypoints = new ArrayList<>();
        int width = image.getWidth();
        int height = image.getHeight();
        // Candidates lie on a 10-pixel grid starting 10 in and stopping before the last 10 pixels;
        // on 100x100 that is x and y in 10, 20, ..., 80, keeping isCorner's 3x3 reads in bounds.
        int gridSpacing = 10; // 网格间隔
        
        // 使用网格采样和角点检测相结合的方法
        for (int y = gridSpacing; y < height - gridSpacing; y += gridSpacing) {
            for (int x = gridSpacing; x < width - gridSpacing; x += gridSpacing) {
                // 检查是否为角点
                if (isCorner(image, x, y)) {
                    keypoints.add(new Point(x, y));
                }
            }
        }
        
        return keypoints;
    }
    
    /**
     * 检查像素点是否为角点
     * @param image 灰度图像
     * @param x x坐标
     * @param y y坐标
     * @return 是否为角点
     */
    private static boolean isCorner(BufferedImage image, int x, int y) {
        // 获取中心像素的灰度值
        int center = getGrayValue(image, x, y);
        // A neighbour counts when its gray level differs from the centre by strictly more than 30,
        // and 4 of 8 must: centre 100 with four neighbours at 140 qualifies, while neighbours at
        // 130 would not count.
        int threshold = 30;
        
        // 检查周围8个像素的梯度变化
        int[] neighbors = new int[8];
        // The 3x3 reads need x and y at least one pixel from every edge, or getRGB throws.
        neighbors[0] = getGrayValue(image, x-1, y-1);
        neighbors[1] = getGrayValue(image, x, y-1);
        neighbors[2] = getGrayValue(image, x+1, y-1);
        neighbors[3] = getGrayValue(image, x-1, y);
        neighbors[4] = getGrayValue(image, x+1, y);
        neighbors[5] = getGrayValue(image, x-1, y+1);
        neighbors[6] = getGrayValue(image, x, y+1);
        neighbors[7] = getGrayValue(image, x+1, y+1);
        
        // 统计梯度变化大的邻居数量
        int count = 0;
        for (int neighbor : neighbors) {
            if (Math.abs(neighbor - center) > threshold) {
                count++;
            }
        }
        
        // 如果有至少4个邻居的梯度变化大，则认为是角点
        return count >= 4;
    }
    
    /**
     * 为特征点生成描述符
     * @param image 灰度图像
     * @param keypoints 特征点列表
     * @return 特征点描述符映射
     */
    private static Map<Point, int[]> generateDescriptors(BufferedImage image, List<Point> keypoints) {
        Map<Point, int[]> descriptors = new HashMap<>();
        
        for (Point keypoint : keypoints) {
            // 提取特征点周围4x4网格的灰度值作为描述符
            int[] descriptor = new int[16];
            int index = 0;
            
            // dy and dx run from -2 to 1, a 4x4 window shifted one pixel up-left of the keypoint;
            // values fill row by row, so index i holds offset dx = i % 4 - 2, dy = i / 4 - 2.
            for (int dy = -2; dy <= 1; dy++) {
                for (int dx = -2; dx <= 1; dx++) {
                    int x = keypoint.getX() + dx;
                    int y = keypoint.getY() + dy;
                    
                    // 检查边界
                    if (x >= 0 && x < image.getWidth() && y >= 0 && y < image.getHeight()) {
                        descriptor[index++] = getGrayValue(image, x, y);
                    } else {
                        // Out-of-image positions read as 0; for keypoints from extractKeypoints on
                        // a 100x100 image the window spans 8 to 81 and stays inside, so this
                        // applies only to points nearer an edge.
                        descriptor[index++] = 0; // 边界外的像素设为0
                    }
                }
            }
            
            descriptors.put(keypoint, descriptor);
        }
        
        return descriptors;
    }
    
    /**
     * 匹配两个图像的特征点
     * @param descriptors1 第一个图像的特征点描述符
     * @param descriptors2 第二个图像的特征点描述符
     * @return 匹配的特征点数量
     */
    private static int matchFeatures(Map<Point, int[]> descriptors1, Map<Point, int[]> descriptors2) {
        int matches = 0;
        // Each distance sums 16 absolute gray differences, so it ranges from 0 to 16 * 255 =
        // 4,080; the strict limit of 1,000 allows an average difference just under 62.5 per cell.
        int threshold = 1000; // 匹配阈值
        
        for (Map.Entry<Point, int[]> entry1 : descriptors1.entrySet()) {
            int[] descriptor1 = entry1.getValue();
            // Each first-image descriptor scans the whole second map for its nearest neighbour;
            // several may pick the same second-image descriptor, and keypoint positions play no
            // part.
            int minDistance = Integer.MAX_VALUE;
            int[] bestMatch = null;
            
            // 查找最佳匹配
            for (Map.Entry<Point, int[]> entry2 : descriptors2.entrySet()) {
                int[] descriptor2 = entry2.getValue();
                
                // 计算描述符之间的曼哈顿距离
                int distance = calculateDescriptorDistance(descriptor1, descriptor2);
                
                if (distance < minDistance) {
                    minDistance = distance;
                    bestMatch = descriptor2;
                }
            }
            
            // 如果最佳匹配距离小于阈值，则认为匹配成功
            if (bestMatch != null && minDistance < threshold) {
                // An empty second map leaves bestMatch null, so no descriptor of the first image
                // can count as matched.
                matches++;
            }
        }
        
        return matches;
    }
    
    /**
     * 计算两个描述符之间的距离
     * @param desc1 第一个描述符
     * @param desc2 第二个描述符
     * @return 描述符之间的曼哈顿距离
     */
    private static int calculateDescriptorDistance(int[] desc1, int[] desc2) {
        // Arrays of different length are rejected; generateDescriptors always produces 16 entries.
        if (desc1.length != desc2.length) {
            throw new IllegalArgumentException("描述符长度不匹配");
        }
        
        int distance = 0;
        for (int i = 0; i < desc1.length; i++) {
            // Manhattan distance: (10, 20) against (13, 15) gives 3 + 5 = 8.
            distance += Math.abs(desc1[i] - desc2[i]);
        }
        
        return distance;
    }
    
    /**
     * 提取图片的特征向量，用于相似度计算
     * @param image 待提取特征的图片对象
     * @return 图片的特征向量
     */
    public static double[] extractFeatureVector(BufferedImage image) {
        // 将图片调整为固定大小
        BufferedImage resized = ImageUtil.resizeImage(image, 32, 32);
        
        // 转换为灰度图像
        BufferedImage gray = convertToGray(resized);
        
        // 提取特征向量（简单起见，使用灰度图像的像素值作为特征）
        double[] features = new double[32 * 32];
        // The vector always has 1,024 entries in row-major order (index y * 32 + x), each gray
        // level divided by 255.0, so black maps to 0.0 and white to 1.0 and any two images give
        // vectors of equal length.
        int index = 0;
        
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                features[index++] = getGrayValue(gray, x, y) / 255.0;
            }
        }
        
        return features;
    }
    
    /**
     * 计算两个特征向量的余弦相似度
     * @param vector1 第一个特征向量
     * @param vector2 第二个特征向量
     * @return 余弦相似度，范围在[-1, 1]，任一向量为零向量时返回0
     */
    public static double calculateCosineSimilarity(double[] vector1, double[] vector2) {
        // Returns dot / (|v1| * |v2|): (1, 0) against (1, 1) gives 1 / sqrt(2), about 0.707. A
        // zero-norm vector, such as an all-black image's features, returns 0 instead of dividing
        // by zero.
        if (vector1.length != vector2.length) {
            throw new IllegalArgumentException("特征向量长度不匹配");
        }
        
        double dotProduct = 0.0;
        double norm1 = 0.0;
        double norm2 = 0.0;
        
        for (int i = 0; i < vector1.length; i++) {
            dotProduct += vector1[i] * vector2[i];
            norm1 += Math.pow(vector1[i], 2);
            norm2 += Math.pow(vector2[i], 2);
        }
        
        if (norm1 == 0.0 || norm2 == 0.0) {
            return 0.0;
        }
        
        return dotProduct / (Math.sqrt(norm1) * Math.sqrt(norm2));
    }
    
    /**
     * 计算两张图片的特征向量相似度
     * @param image1 第一张图片
     * @param image2 第二张图片
     * @return 特征向量的余弦相似度，范围在[0, 1]
     */
    public static double calculateFeatureVectorSimilarity(BufferedImage image1, BufferedImage image2) {
        // Feature entries are never negative, so the cosine falls in [0, 1]; since cosine ignores
        // vector length, images whose gray levels differ only by a common factor score 1 apart
        // from rounding.
        double[] vector1 = extractFeatureVector(image1);
        double[] vector2 = extractFeatureVector(image2);
        return calculateCosineSimilarity(vector1, vector2);
    }
    
    /**
     * 计算两张图片的特征向量相似度
     * @param imagePath1 第一张图片的路径
     * @param imagePath2 第二张图片的路径
     * @return 特征向量的余弦相似度，范围在[0, 1]
     * @throws IOException 当图片读取失败时抛出异常
     */
    public static double calculateFeatureVectorSimilarity(String imagePath1, String imagePath2) throws IOException {
        // Both files are read before any comparison, and either one failing throws IOException.
        BufferedImage image1 = readImage(imagePath1);
        BufferedImage image2 = readImage(imagePath2);
        return calculateFeatureVectorSimilarity(image1, image2);
    }
}
