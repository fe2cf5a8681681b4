/*
 * Turns an asset file or any input stream into a string, reading all the bytes before decoding
 * them as UTF-8.
 */
package com.ellevan.complete.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class VTBStringUtils {
    /** The text of the asset file at path. */
    public static String getJson(String path, Context context) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            return read(in);
        }
    }

    /** The rest of the stream as UTF-8 text. */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream and, with a non-empty buffer, never returns 0,
        // so the loop ends only there.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Decoding once at the end keeps intact a multi-byte character that was split across two
        // reads.
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
