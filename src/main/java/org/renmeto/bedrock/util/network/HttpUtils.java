package org.renmeto.bedrock.util.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.renmeto.bedrock.util.BaseUtils;
import org.renmeto.bedrock.util.JsonUtil;

/**
 * 功能描述：网络请求工具类
 *
 */
public class HttpUtils {
    private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

    private HttpUtils() {
    }

    /**
     * post请求
     *
     * @param url         请求地址
     * @param headers     请求头
     * @param requestBody body参数
     * @return 返回字符串
     */
    public static String httpPost(String url, Map<String, String> headers, Map<String, ?> requestBody) {
        // Passes null request params so this resolves to the Map-body overload with no query
        // string.
        return httpPost(url, headers, null, requestBody);
    }

    /**
     * post请求
     *
     * @param url         请求地址
     * @param headers     请求头
     * @param requestBody body参数
     * @return 返回字符串
     */
    public static String httpPost(String url, Map<String, String> headers, String requestBody) {
        // Passes null request params so this resolves to the String-body overload with no query
        // string.
        return httpPost(url, headers, null, requestBody);
    }

    /**
     * post请求
     *
     * @param url          请求地址
     * @param headers      请求头
     * @param requestParam 请求参数
     * @param requestBody  body参数
     * @return 返回字符串
     */
    public static String httpPost(String url, Map<String, String> headers, Map<String, ?> requestParam,
                                  Map<String, ?> requestBody) {
        return httpPost(url, headers, requestParam, requestBody, "UTF-8");
    }

    /**
     * post请求
     *
     * @param url          请求地址
     * @param headers      请求头
     * @param requestParam 请求参数
     * @param requestBody  请求体
     * @return 返回字符串
     */
    public static String httpPost(String url, Map<String, String> headers, Map<String, ?> requestParam,
                                  String requestBody) {
        return httpPost(url, headers, requestParam, requestBody, "UTF-8");
    }

    /**
     * http post 请求
     *
     * @param url Url
     * @return String
     */
    public static String httpPost(String url, Map<String, String> headers, Map<String, ?> requestParam,
                                  Map<String, ?> requestBody, String charset) {
        // The Map body is serialized to JSON before sending.
        return httpPost(url, headers, requestParam, JsonUtil.mapToJson(requestBody, true), charset);
    }

    /**
     * http post 请求
     *
     * @param url Url
     * @return String
     */
    public static String httpPost(String url, Map<String, String> headers, Map<String, ?> requestParam,
                                  String requestBody, String charset) {
        // Default timeouts in milliseconds: 6000 to connect, 3000 to read.
        return httpPost(url, 6000, 3000, headers, requestParam, requestBody, charset);
    }

    /**
     * POST请求
     *
     * @param url            请求地址
     * @param connectTimeout 超时时间
     * @param readTimeout    传输超时时间
     * @param headers        请求头
     * @param requestParam   请求参数
     * @param requestBody    body参数
     * @param charset        请求响应字符集
     * @return String
     */
    public static String httpPost(String url, int connectTimeout, int readTimeout, Map<String, String> headers,
                                  Map<String, ?> requestParam, String requestBody, String charset) {
        // Returns null on any IOException, including a malformed URL or an unsupported charset
        // name. An error status or 204 is not an error here: it yields the error body or the
        // code/message JSON. Runtime exceptions are not caught.
        String result = null;
        url = setRequestParam(url, requestParam);
        try {
            result = httpRequest(url, connectTimeout, readTimeout, "POST", headers, requestBody, charset);
        } catch (IOException e) {
            log.error("httpPOST", e);
        }
        return result;
    }

    /**
     * http get 请求
     *
     * @param url          Url
     * @param requestParam 请求参数
     * @return String
     */
    public static String httpGet(String url, Map<String, ?> requestParam) {
        return httpGet(url, requestParam, "UTF-8");
    }

    /**
     * http get 请求
     *
     * @param url         Url
     * @param requestBody body参数
     * @return String
     */
    public static String httpGet(String url, String requestBody) {
        return httpGet(url, requestBody, "UTF-8");
    }

    /**
     * http get 请求
     *
     * @param url         Url
     * @param requestBody body参数
     * @param charset     编码方式
     * @return String
     */
    public static String httpGet(String url, String requestBody, String charset) {
        return httpGet(url, null, requestBody, charset);
    }

    /**
     * http get 请求
     *
     * @param url          Url
     * @param requestParam 请求参数
     * @param requestBody  body参数
     * @return String
     */
    public static String httpGet(String url, Map<String, ?> requestParam, String requestBody) {
        return httpGet(url, null, requestParam, requestBody);
    }

    /**
     * http get 请求
     *
     * @param url          Url
     * @param headers      请求头
     * @param requestParam 请求参数
     * @return String
     */
    public static String httpGet(String url, Map<String, String> headers, Map<String, ?> requestParam) {
        return httpGet(url, headers, requestParam, null);
    }

    /**
     * http get 请求
     *
     * @param url          Url
     * @param requestParam 请求参数
     * @param requestBody  body参数
     * @param charset      编码方式
     * @return String
     */
    public static String httpGet(String url, Map<String, ?> requestParam, String requestBody, String charset) {
        return httpGet(url, null, requestParam, requestBody, charset);
    }

    /**
     * http get 请求
     *
     * @param url          Url
     * @param headers      请求头
     * @param requestParam 请求参数
     * @param requestBody  body参数
     * @return String
     */
    public static String httpGet(String url, Map<String, String> headers, Map<String, ?> requestParam, String requestBody) {
        return httpGet(url, headers, requestParam, requestBody, "UTF-8");
    }

    /**
     * http get 请求
     *
     * @param url          Url
     * @param headers      请求头
     * @param requestParam 请求参数
     * @param requestBody  body参数
     * @param charset      编码方式
     * @return String
     */
    public static String httpGet(String url, Map<String, String> headers, Map<String, ?> requestParam, String requestBody, String charset) {
        // Same defaults as POST: 6000 ms connect, 3000 ms read.
        return httpGet(url, 6000, 3000, headers, requestParam, requestBody, charset);
    }

    /**
     * GET请求
     *
     * @param url            请求地址
     * @param connectTimeout 超时时间
     * @param readTimeout    传输超时时间
     * @param headers        请求头
     * @param requestParam   请求参数
     * @param requestBody    body参数
     * @param charset        请求响应字符集
     * @return String
     */
    public static String httpGet(String url, int connectTimeout, int readTimeout, Map<String, String> headers,
                                 Map<String, ?> requestParam, String requestBody, String charset) {
        String result = null;
        url = setRequestParam(url, requestParam);
        try {
            result = httpRequest(url, connectTimeout, readTimeout, "GET", headers, requestBody, charset);
        } catch (IOException e) {
            log.error("httpGet", e);
        }
        return result;
    }

    /**
     * http请求
     *
     * @param url            请求地址
     * @param connectTimeout 连接超时时间
     * @param readTimeout    读取超时时间
     * @param requestMethod  请求方式
     * @param headers        请求头
     * @param requestBody    请求实体
     * @param charset        请求编码
     * @return String
     */
    public static String httpRequest(String url, int connectTimeout, int readTimeout, String requestMethod,
                                     Map<String, String> headers, String requestBody, String charset) throws IOException {
        HttpURLConnection httpConn = getHttpURLConnection(url, connectTimeout, readTimeout, requestMethod, headers);
        // The method and headers must already be set here, because setRequestProperty fails once
        // the connection is open.
        httpConn.connect();
        // For GET the body is never written, so a requestBody passed to httpGet does not reach the
        // server.
        if (!"GET".equals(requestMethod)) {
            setRequestBody(httpConn, requestBody);
        }
        // Reading the response code inside responseResult is what completes the exchange.
        return responseResult(httpConn, charset);
    }

    /**
     * 连接请求
     *
     * @param uri            请求地址
     * @param connectTimeout 连接超时
     * @param readTimeout    传输超时
     * @param headers        请求头
     * @return URLConnection
     */
    public static URLConnection getURLConnection(String uri, int connectTimeout, int readTimeout, Map<String, String> headers) throws IOException {
        URL url = new URL(uri);
        URLConnection urlConn = url.openConnection();
        urlConn.setConnectTimeout(connectTimeout);
        urlConn.setReadTimeout(readTimeout);
        // Defaults apply only when the caller gives no headers. An empty map passed in is filled
        // in place. A non-empty map gets no defaults, including no Content-Type.
        headers = defaultRequestHeaders(headers);
        headers.forEach(urlConn::setRequestProperty);
        return urlConn;
    }

    /**
     * 连接类型
     *
     * @param url            请求地址
     * @param connectTimeout 连接超时时间
     * @param readTimeout    传输超时时间
     * @param requestMethod  请求方式
     * @param headers        请求头
     * @return HttpURLConnection
     */
    public static HttpURLConnection getHttpURLConnection(String url, int connectTimeout, int readTimeout,
                                                         String requestMethod, Map<String, String> headers) throws IOException {
        // The cast needs an http or https URL. Other schemes throw ClassCastException, which the
        // IOException handlers do not catch.
        HttpURLConnection httpUrlConn = (HttpURLConnection) getURLConnection(url, connectTimeout, readTimeout, headers);
        httpUrlConn.setRequestMethod(requestMethod);
        // Every method but GET writes a body in httpRequest, so all of them enable output, which
        // getOutputStream in setRequestBody relies on.
        if (!"GET".equals(requestMethod)) {
            httpUrlConn.setDoOutput(true);
            httpUrlConn.setUseCaches(false);
        }
        return httpUrlConn;
    }

    /**
     * 默认请求头
     *
     * @param headers 请求头
     * @return Map
     */
    public static Map<String, String> defaultRequestHeaders(Map<String, String> headers) {
        if (BaseUtils.isNull(headers)) {
            headers = new HashMap<>();
        }
        if (headers.isEmpty()) {
            headers.put("accept", "*/*");
            headers.put("connection", "Keep-Alive");
            headers.put("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            headers.put("Content-Type", "application/json;charset=utf-8");
        }
        return headers;
    }

    /**
     * 请求参数设置
     *
     * @param url          请求地址
     * @param requestParam 请求参数
     * @return String
     */
    public static String setRequestParam(String url, Map<String, ?> requestParam) {
        if (BaseUtils.isNotEmpty(requestParam)) {
            // A URL that already carries a query string gets the pairs after an "&".
            StringBuilder urlParam = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
            // Any growth beyond this length means a pair has been written, so "&" only goes
            // between pairs.
            int start = urlParam.length();
            requestParam.forEach((k, v) -> {
                // 多个参数之间以 & 分隔
                if (urlParam.length() > start) {
                    urlParam.append("&");
                }
                // 参数名与参数值按UTF-8进行URL编码
                urlParam.append(URLEncoder.encode(k, StandardCharsets.UTF_8)).append("=")
                        .append(URLEncoder.encode(String.valueOf(v), StandardCharsets.UTF_8));
            });
            return urlParam.toString();
        }
        return url;
    }

    /**
     * 响应结果
     *
     * @param httpConn 网络连接
     * @return String
     */
    public static String responseResult(HttpURLConnection httpConn, String charset) throws IOException {
        // Success codes that carry a body (2xx but 204) read the normal stream. Other codes use
        // the error stream. When that is null, the result becomes the code/message JSON, e.g.
        // {"code":"204","message":"No Content"}.
        int responseCode = httpConn.getResponseCode();
        InputStream input;
        if (responseCode >= 200 && responseCode < 300 && responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
            input = httpConn.getInputStream();
        } else {
            input = httpConn.getErrorStream();
        }
        if (charset == null) {
            charset = StandardCharsets.UTF_8.name();
        }
        final StringBuilder result = new StringBuilder();
        if (input != null) {
            InputStreamReader inputReader = new InputStreamReader(input, charset);
            BufferedReader br = new BufferedReader(inputReader);
            char[] buffer = new char[1024];
            int length;
            // The body is read as it is, line breaks included.
            while (-1 != (length = br.read(buffer))) {
                result.append(buffer, 0, length);
            }
            // Closing the buffered reader first also closes the wrapped reader and stream. The
            // repeated closes that follow are harmless.
            HttpUtils.inputRelease(input, br, inputReader);
        } else {
            HttpUtils.httpResponse(httpConn, result);
        }
        httpConn.disconnect();
        return result.toString();
    }

    /**
     * 设置请求体
     *
     * @param httpConn    网络连接
     * @param requestBody 请求body
     */
    public static void setRequestBody(HttpURLConnection httpConn, String requestBody) throws IOException {
        OutputStream output = httpConn.getOutputStream();
        // The body is encoded as UTF-8, the charset the default Content-Type declares. The
        // charset argument affects only response decoding. A null body makes write throw
        // NullPointerException.
        OutputStreamWriter outputWriter = new OutputStreamWriter(output, StandardCharsets.UTF_8);
        outputWriter.write(requestBody);
        outputWriter.flush();
        // The writer is closed before the stream so its buffered characters reach the stream
        // first.
        HttpUtils.outputRelease(output, outputWriter);
    }

    /**
     * 响应体
     *
     * @param httpConn HttpURLConnection
     * @param result   StringBuilder
     * @throws IOException IOException
     */
    public static void httpResponse(HttpURLConnection httpConn, StringBuilder result) throws IOException {
        // 以JSON格式拼接响应码和响应信息
        result.append("{");
        // Both values are quoted as strings. A null response message is written as "null".
        result.append("\"").append("code").append("\"");
        result.append(":");
        result.append("\"").append(httpConn.getResponseCode()).append("\"");
        result.append(",");
        result.append("\"").append("message").append("\"");
        result.append(":");
        result.append("\"").append(httpConn.getResponseMessage()).append("\"");
        result.append("}");
    }

    /**
     * 输出流释放
     *
     * @param output 输出流
     * @param writer 输出流
     * @throws IOException IOException
     */
    public static void outputRelease(OutputStream output, Writer... writer) throws IOException {
        // Writers are closed before the underlying stream so pending characters are flushed into
        // it.
        for (Writer value : writer) {
            value.close();
        }
        output.close();
    }

    /**
     * 输入流释放
     *
     * @param input  输入流
     * @param reader 输入流
     * @throws IOException IOException
     */
    public static void inputRelease(InputStream input, Reader... reader) throws IOException {
        for (Reader value : reader) {
            value.close();
        }
        input.close();
    }


}
