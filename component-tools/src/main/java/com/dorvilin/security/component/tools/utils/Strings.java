/*
 * Static string helpers for naming-style conversion, "{}" placeholder filling, joining lists with
 * a per-element prefix and suffix, building SQL IN-list literals, and UTF-8 URL encoding. sqlArray
 * builds on the join overloads, and the two-argument join is the three-function join with empty
 * prefix and suffix.
 */
package com.dorvilin.security.component.tools.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.util.Assert;

public class Strings {


    public static boolean isEmpty(String string) {
        return Objects.isNull(string) || string.length() == 0;
    }

    public static boolean nonEmpty(String string) {
        return ! isEmpty(string);
    }

    /**
     * 将驼峰式命名的字符串转换为下划线小写方式。如果转换前的字符串为空字符串，则返回空字符串。</br>
     * 例如：HelloWorld->hello_world
     *
     * @param input 转换前的驼峰式命名的字符串
     * @return 转换后下划线小写方式命名的字符串
     */
    public static String humpToUnderline(String input) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            if (i == 0 && Character.isUpperCase(input.charAt(i))) {
                // Adding 32 maps ASCII 'A'-'Z' to 'a'-'z', and the first letter gets no leading
                // underscore, so "HelloWorld" gives "hello_world".
                result.append((char) (input.charAt(i) + 32));
            } else {
                if (Character.isUpperCase((input.charAt(i))) && i > 0) {
                    result.append('_').append((char) (input.charAt(i) + 32));
                } else {
                    result.append(input.charAt(i));
                }
            }
        }
        return result.toString();
    }

    /**
     * 将下划线命名的字符串, 转换为驼峰命名字符串
     *
     * @param underlineString 待转字符串
     * @return 转换后的驼峰命名字符串
     */
    public static String underlineToHump(String underlineString) {
        StringBuilder resultString = new StringBuilder();
        int flag = 0;
        for (int i = 0; i < underlineString.length(); i++) {
            // Underscores are dropped and only mark the next character for upper case, so runs of
            // them collapse: "user__name" gives "userName", and "_id" gives "Id".
            if (underlineString.charAt(i) == '_') {
                flag++;
            } else {
                if (flag > 0) {
                    flag = 0;
                    resultString.append(Character.toUpperCase(underlineString.charAt(i)));
                } else {
                    resultString.append(underlineString.charAt(i));
                }
            }
        }
        return resultString.toString();
    }
    /**
     * 获得首字母大写的字符串
     *
     * @param word 待转变的字符串
     * @return 首字母大写的字符串
     */
    public static String firstUpperCase(String word) {
        // An empty word makes charAt(0) throw StringIndexOutOfBoundsException.
        return (Character.isUpperCase(word.charAt(0)) ? word.charAt(0) : Character.toUpperCase(word.charAt(0))) + word.substring(1);
    }

    /**
     * 根据给定的参数填充模板
     *
     * @param pattern 模板格式
     * @param args    填充数据,与{}一一对应
     * @return 填充后的模板
     */
    public static String template(String pattern, Object... args) {
        // A null pattern is treated as the text "null".
        pattern = Optional.ofNullable(pattern).orElse("null");
        StringBuilder finalStr = new StringBuilder();
        int index = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            // Each "{}" takes the next argument in order, a null argument prints "null", and any
            // surplus "{}" stays literal: template("a{}b{}", 1) gives "a1b{}".
            if (c == '{' && pattern.length() > i + 1) {
                i++;
                if (pattern.charAt(i) == '}') {
                    if (index < args.length) {
                        finalStr.append(Optional.ofNullable(args[index++]).orElse("null").toString());
                    } else {
                        finalStr.append("{}");
                    }

                    continue;
                }
                // When the next character is not a closing brace, step back so that character is
                // examined on its own turn and the '{' is written as plain text.
                i--;
            }
            finalStr.append(c);
        }
        return finalStr.toString();
    }

    /**
     * 将列表转换为指定分隔符的字符串
     *
     * @param delimiter 分隔符
     * @param prefix    转换前缀
     * @param suffix    转换后缀
     * @param elements  元素列表
     * @return 转换后的字符串
     */
    public static String join(String delimiter, Function<String, String> prefix, Function<String, String> suffix, List<?> elements) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Object element : elements) {
            // Every element is followed by the delimiter, and the final one is cut off below; an
            // empty list gives an empty string.
            stringBuilder.append(prefix.apply(element.toString())).append(element).append(suffix.apply(element.toString())).append(delimiter);
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(stringBuilder.length() - delimiter.length(), stringBuilder.length());
        }
        return stringBuilder.toString();
    }

    public static String join(String delimiter, List<?> elements) {
        return join(delimiter, (e) -> "", (e) -> "", elements);
    }

    public static String sqlArray(List<?> values) {
        Assert.notNull(values, "values must not null!");
        if (values.isEmpty()) {
            return "()";
        }
        // Quoting is decided by the first element alone: [1, 2] gives "(1,2)", while ["a", "O'K"]
        // gives "('a','O''K')".
        if (values.get(0) instanceof Number) {
            return "(" + join(",", values) + ")";
        }
        // 单引号加倍转义，避免字符串值破坏 SQL 字面量
        List<String> escaped = values.stream().map(value -> value.toString().replace("'", "''")).collect(Collectors.toList());
        return "(" + join(",", (e) -> "'", (e) -> "'", escaped) + ")";
    }

    /**
     * 将字符串进行URLEncoder.encode编码
     *
     * @param url url
     * @return 编码后字符串
     */
    public static String urlEncodeUTF8(String url) {
        try {
            // UTF-8 is a charset every JVM must support, so the null fallback is not reached in
            // practice; spaces are encoded as '+'.
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 将字符串进行URLDecoder.decode解码
     *
     * @param code 编码字符串
     * @return 还原后字符串
     */

    public static String urlDecodeUTF8(String code) {
        try {
            // A '+' decodes to a space, and %XX sequences are read as UTF-8 bytes.
            return URLDecoder.decode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
