package com.fendatro.sdk.net.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * application/x-www-form-urlencoded 表单请求
 */
public class PostFormRequest extends HttpRequest {

    /**
     * @param files PostFormBuilder 不添加文件，始终为空
     */
    public PostFormRequest(ParamsBus paramsBus, List<PostFormBuilder.FileInput> files) {
        super(paramsBus);
    }

    /**
     * 每个值按 UTF-8 做 URL 编码；加密时只有 special_info=<密文>
     */
    @Override
    protected String getBody() {
        try {
            if (encryptBus != null && encryptBus.isSuccess()) {
                String cipher = mParameters.substring(mParameters.indexOf('=') + 1);
                return "special_info=" + URLEncoder.encode(cipher, "UTF-8");
            }
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
