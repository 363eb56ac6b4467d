package com.kwad.sdk.utils.a;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.SecureRandom;

final class FileHelper {
    // Searches the keys stored at the even indexes of a key/value pair array
    static int binarySearch(int[] array, int key) {
        // Returns the pair index of a matching key. If the key is absent, it returns the pair
        // index of the largest smaller key, or -1. Example: keys 1, 5, 9 at indexes 0, 2, 4;
        // searching 6 returns 1, and searching 0 returns -1.
        int high = (array.length >> 1) - 1;
        int low = 0;
        while (low <= high) {
            // The unsigned shift keeps the midpoint non-negative even if the sum overflows.
            int mid = (high + low) >>> 1;
            int value = array[mid << 1];
            if (value < key) {
                low = mid + 1;
            } else if (value <= key) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return high;
    }

    /**
     * Null is ignored, and a failing close is swallowed so cleanup never throws.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Deletes a file or a whole directory tree; every failure is silently ignored.
     */
    static void deleteQuietly(File file) {
        try {
            if (file.exists()) {
                deleteTree(file);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Children go first because a directory can only be deleted once it is empty.
     */
    private static void deleteTree(File file) {
        File[] children;
        if (file.isDirectory() && (children = file.listFiles()) != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    static boolean ensureFile(File file) throws IOException {
        File parentFile;
        // True if a regular file exists or could be created, making parent directories as needed.
        // False for a path without a parent or an existing directory.
        return file.isFile() || ((parentFile = file.getParentFile()) != null && (parentFile.isDirectory() || parentFile.mkdirs()) && file.createNewFile());
    }

    /**
     * Falls back to 4096 whenever Unsafe or its pageSize method cannot be reached.
     */
    static int pageSize() {
        try {
            Class<?> cls = Class.forName("sun.misc.Unsafe");
            Field declaredField = cls.getDeclaredField("theUnsafe");
            declaredField.setAccessible(true);
            Method declaredMethod = cls.getDeclaredMethod("pageSize");
            declaredMethod.setAccessible(true);
            return (int) declaredMethod.invoke(declaredField.get(null));
        } catch (Throwable unused) {
            return 4096;
        }
    }

    static byte[] readBytes(File file) throws IOException {
        // Returns null rather than throwing when the path is not a regular file.
        if (!file.isFile()) {
            return null;
        }
        long length = file.length();
        // Only lengths that fit in 32 bits pass this check.
        if (length >> 32 == 0) {
            byte[] bytes = new byte[(int) length];
            readFully(file, bytes, (int) length);
            return bytes;
        }
        throw new IllegalArgumentException("file too large, path:" + file.getPath());
    }

    static void readFully(File file, byte[] buffer, int count) throws IOException {
        int read;
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        try {
            int offset = 0;
            // read may return fewer bytes than asked, so this loops. At end of file it stops
            // early, leaving the rest of the buffer untouched.
            while (offset < count && (read = randomAccessFile.read(buffer, offset, count - offset)) >= 0) {
                offset += read;
            }
            closeQuietly(randomAccessFile);
        } catch (Throwable throwable) {
            closeQuietly(randomAccessFile);
            throw throwable;
        }
    }

    /**
     * Returns 32 lowercase hex characters built from 16 random bytes.
     */
    static String randomHex() {
        byte[] bytes = new byte[16];
        HexRandom.RANDOM.nextBytes(bytes);
        char[] chars = new char[32];
        for (int i = 0; i < 16; i++) {
            byte b = bytes[i];
            int index = i << 1;
            char[] digits = HexRandom.HEX_DIGITS;
            // The high nibble comes first, and the mask drops sign extension. Byte -1 becomes
            // "ff".
            chars[index] = digits[(b >> 4) & 15];
            chars[index + 1] = digits[b & 15];
        }
        return new String(chars);
    }

    // Writes to a temporary file first, then replaces the target with it
    static boolean writeAtomically(File file, byte[] data) {
        try {
            // The temp file sits beside the target so the rename stays in one directory.
            File tmpFile = new File(file.getParent(), file.getName() + ".tmp");
            if (!ensureFile(tmpFile)) {
                return false;
            }
            RandomAccessFile randomAccessFile = new RandomAccessFile(tmpFile, "rw");
            try {
                // Sets the exact length so bytes left over from an older, longer temp file are cut
                // off.
                randomAccessFile.setLength(data.length);
                randomAccessFile.write(data);
            } finally {
                closeQuietly(randomAccessFile);
            }
            // The old target is removed before the rename. Any failure returns false.
            return (!file.exists() || file.delete()) && tmpFile.renameTo(file);
        } catch (Exception unused) {
        }
        return false;
    }

    static final class HexRandom {
        static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        static final SecureRandom RANDOM = new SecureRandom();
    }
}
