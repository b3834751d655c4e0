/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.utils;

import com.alibaba.fastjson.JSON;

import java.util.Collection;
import java.util.Map;

/**
 * XML 工具：对象（含嵌套对象、集合）整体转为 &lt;xml&gt; 根节点的 XML
 */
public class XMLUtils {

    public static String objectAllToXML(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("object is null");
        }
        StringBuilder xml = new StringBuilder("<xml>");
        Object json = JSON.toJSON(object);
        if (json instanceof Map) {
            appendMap(xml, (Map<?, ?>) json);
        } else {
            appendValue(xml, json);
        }
        return xml.append("</xml>").toString();
    }

    private static void appendMap(StringBuilder xml, Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            String name = String.valueOf(entry.getKey());
            xml.append('<').append(name).append('>');
            appendValue(xml, entry.getValue());
            xml.append("</").append(name).append('>');
        }
    }

    private static void appendValue(StringBuilder xml, Object value) {
        if (value instanceof Map) {
            appendMap(xml, (Map<?, ?>) value);
        } else if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                xml.append("<item>");
                appendValue(xml, item);
                xml.append("</item>");
            }
        } else if (value != null) {
            xml.append(escape(String.valueOf(value)));
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
