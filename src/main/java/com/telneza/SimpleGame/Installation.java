/*
 * Hands out a per-install id as raw bytes. The static synchronized lock keeps two threads from
 * both finding the file missing and writing different UUIDs.
 */
package com.telneza.SimpleGame;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * An id made once per install: a random UUID written to the app's files folder on first use and
 * read back on every later call.
 */
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";

    public synchronized static byte[] id(Context context) {
        File installation = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (!installation.exists()) {
                FileOutputStream out = new FileOutputStream(installation);
                out.write(UUID.randomUUID().toString().getBytes());
                out.close();
            }
            RandomAccessFile f = new RandomAccessFile(installation, "r");
            // Returns the whole file, which for a file written here is the 36 characters of the
            // UUID text.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            f.close();
            return bytes;
        } catch (IOException e) {
            // Any read or write failure reaches the caller unchecked.
            throw new RuntimeException(e);
        }
    }
}
