package com.dorvilin.security.component.tools.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fills "${key}" placeholders in a byte stream with values taken from a map.
 */
public class FileTemplate {

    private final static Logger LOG = LoggerFactory.getLogger(FileTemplate.class);

    private final static String EMPTY_VAR = "EMPTY_VAR";

    public static void template(String tplPath, String htmlPath, Map<String, String> vars) throws IOException {
        template(Paths.get(tplPath),Paths.get(htmlPath),vars);
    }

    /**
     * Both files are closed whether or not templating fails, and an existing output file is
     * overwritten.
     */
    public static void template(Path tpl, Path html, Map<String, String> vars) throws IOException {

        try (FileInputStream in = new FileInputStream(tpl.toFile());
             FileOutputStream out = new FileOutputStream(html.toFile())) {

            template(in,out,vars);

        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Reads one byte at a time. Text from "${" up to the next '}' is buffered as a key, and '$' and
     * '{' never enter the key; a '$' not followed by '{' is plain text. Example: "${name}" with
     * name=Tom writes "Tom".
     */
    public static void template(InputStream in, OutputStream out, Map<String, String> vars) throws IOException {
        int inStart = 0;
        int b;
        StringBuilder placeholder = new StringBuilder();
        StringBuilder var = new StringBuilder();
        while ((b = in.read()) != -1) {
            char c = (char) b;
            // '$' 后不是 '{'，该 '$' 按普通字符写出
            if (inStart == 1 && c != '{') {
                out.write('$');
                inStart = 0;
                placeholder.delete(0, placeholder.length());
            }
            if (c == '$' || (c == '{' && inStart > 0)) {
                inStart++;
                placeholder.append(c);
                continue;
            }
            /*
            如果 一个变量超过30个定义字符长度，就当作普通字符处理。
             */
            if (inStart >= 30) {
                // inStart counts the chars buffered since '$'. At 30 the buffer is written out
                // unchanged and the current byte passes through as plain text.
                out.write(placeholder.toString().getBytes(StandardCharsets.ISO_8859_1));
                inStart = 0;
                var.delete(0, var.length());
                placeholder.delete(0, placeholder.length());
            }
            if (inStart == 0) {
                out.write(b);
            }

            if (c == '}' && inStart > 0) {

                // A key missing from the map, or mapped to null, writes the literal EMPTY_VAR.
                // The key's bytes are decoded as UTF-8, so keys with non-ASCII characters match.
                String value = Optional.ofNullable(vars.get(new String(var.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8))).orElse(EMPTY_VAR);
                LOG.debug("Variable: {}, value: {}",var,value);
                out.write(value.getBytes(StandardCharsets.UTF_8));

                inStart = 0;
                var.delete(0, var.length());
                placeholder.delete(0, placeholder.length());
            }

            if (inStart > 0 ) {
                inStart++;
                placeholder.append(c);
                var.append(c);
            }
        }
        // A '$' still open at the end of the stream is plain text.
        out.write(placeholder.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

}
