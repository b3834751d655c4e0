/*
 * Static wrapper over one shared Jackson ObjectMapper that turns JSON text or bytes into objects
 * and back, rethrowing parse and write errors as UncheckedIOException.
 */
package com.dorvilin.security.component.tools.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

/**
 * JSON 工具（Jackson），无受检异常：内容无法解析时抛出 UncheckedIOException
 */
public final class Jsons {

    /**
     * Unknown JSON fields are ignored rather than failing, so a payload with extra properties
     * still binds; the mapper is configured once here and afterwards only read.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private Jsons() {
    }

    public static <T> T parse(String json, Class<T> type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T> T parse(byte[] json, Class<T> type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String toJsonString(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // JsonProcessingException is a subclass of IOException, which is why it can be wrapped
            // in UncheckedIOException.
            throw new UncheckedIOException(e);
        }
    }

    public static byte[] toJsonUTF8Bytes(Object object) {
        try {
            // writeValueAsBytes encodes the output as UTF-8.
            return MAPPER.writeValueAsBytes(object);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Map<String, Object> toMap(Object object) {
        // The anonymous TypeReference keeps the generic Map type at runtime; nested beans become
        // nested maps or lists.
        return MAPPER.convertValue(object, new TypeReference<Map<String, Object>>() {
        });
    }
}
