package com.u2020.sdk.okio;

/**
 * Provides utility methods for encoding strings in UTF-8.
 * 用于编码类型的协助
 */
public final class Utf8 {

    private Utf8() {

    }

    /**
     * 返回对该字符串进行UTF-8编码后的字节数.
     */
    public static long size(String string) {
        return size(string, 0, string.length());
    }

    //求出该字符串在beginIndex与endIndex之间的UTF-8的字节数
    public static long size(String string, int beginIndex, int endIndex) {
        if (string == null) {
            throw new IllegalArgumentException("string == null");
        }
        if (beginIndex < 0) {
            throw new IllegalArgumentException("beginIndex < 0: " + beginIndex);
        }
        if (endIndex < beginIndex) {
            throw new IllegalArgumentException(
                    "endIndex < beginIndex: " + endIndex + " < " + beginIndex);
        }
        if (endIndex > string.length()) {
            throw new IllegalArgumentException(
                    "endIndex > string.length: " + endIndex + " > " + string.length());
        }

        long result = 0;
        for (int i = beginIndex; i < endIndex; ) {
            int c = string.charAt(i);
            if (c < 0x80) {//小于128的字符
                result++;//utf-8中小于128的字符，占一个字节
                i++;
                //这里i++,表示跳过一个字符
            } else if (c < 0x800) {//小于0x800的字符
                result += 2;//大于等于128且小于0x800的字符，占两个字节
                i++;
            } else if (c < 0xd800 || c > 0xdfff) {//不在0xd800~0xdfff范围的字符
                result += 3;//占3个字节
                i++;
            } else {//在0xd800~0xdfff之间的字符，采用代理对的方式。4字节
                //info:如果字符串有代理对"\uD83C\uDF31"，利用utf-8进行编码，对应的编码为"\xF0\x9F\x8C\xB1",是4个字节
                //在java中代理对由Character.isHighSurrogate()，Character.isLowSurrogate()判断。
                //高代理对(high surrogate)是其值在U+D800到U+DBFF之间的Unicode码
                //低代理对(low surrogate)是其值在U+DC00到U+DFFF之间的Unicode码。
                int low = i + 1 < endIndex ? string.charAt(i + 1) : 0;
                //如果字符s是0xd800~0xdbff的高unicode代理对，且如果s的下一个相同string中
                //是0xdc00~0xdfff的低代理对unicode，那么这两个会组成一个4字节的utf8字符
                if (c > 0xdbff || low < 0xdc00 || low > 0xdfff) {
                    result++;
                    i++;
                    continue;
                }

                result += 4;
                i += 2;
            }
        }
        return result;
    }
}
