package xfkj.fitpro.utils;

import java.io.File;

/**
 * Deletes a downloaded file that is no longer needed.
 */
public class DeleteFileUtil {

    /**
     * Deletes the file at the path; false when there is no such file or it cannot be deleted.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
