/*
 * Copies one file to another through an 8 KB buffer. It returns false instead of throwing when an
 * argument is null, when the source is not a regular file, or when reading or writing fails.
 */
package com.bradetor.net_controller_library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies src over dst. Returns false when src is missing or the copy fails.
     */
    public static boolean copyFile(File src, File dst) {
        if (src == null || dst == null || !src.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            // Streams the data in 8 KB chunks so a large file is never held whole in memory; read
            // returns -1 only at end of file.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogHelper.print("==copyFile " + e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Closes quietly: null is skipped and a failing close is swallowed, so cleanup in finally
     * cannot replace the method's return value.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
