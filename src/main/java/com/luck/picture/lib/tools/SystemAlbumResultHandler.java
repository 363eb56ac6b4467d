/*
 * Turns the result intent of a system picker into LocalMedia entries. It gathers the selected
 * URIs, resolves each one's metadata through the content resolver with several fallbacks, copies
 * content URIs into an app-owned pictures folder, and returns the list. When any item is an image
 * and the config enables cropping without original-image mode, it starts cropping instead and
 * returns an empty list. The shared config is read throughout, and in single-selection cropping
 * its originalPath is written before the crop is started.
 */
package com.luck.picture.lib.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.PictureContentResolver;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.manager.UCropManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SystemAlbumResultHandler {

    /**
     * Returns an empty list when data or config is null, when the intent carries no URIs, or when
     * no URI converts; URIs that fail to convert are dropped without notice.
     */
    public static List<LocalMedia> handleSystemAlbumResult(Activity activity, Intent data,
                                                           PictureSelectionConfig config) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (data == null || config == null) {
            return result;
        }
        List<Uri> uris = getSelectedUris(data);
        if (uris.isEmpty()) {
            return result;
        }
        for (Uri uri : uris) {
            LocalMedia media = uriToLocalMedia(activity, uri, config);
            if (media != null) {
                result.add(media);
            }
        }
        if (result.isEmpty()) {
            return result;
        }
        // A single image anywhere in the list is enough to send the whole list to cropping, videos
        // and audio included.
        boolean hasImage = false;
        for (LocalMedia item : result) {
            if (PictureMimeType.isHasImage(item.getMimeType())) {
                hasImage = true;
                break;
            }
        }
        // When cropping starts, the media is delivered later by the crop result
        if (hasImage && config.enableCrop && !config.isCheckOriginalImage) {
            // In selection mode 1 only the first item is cropped, and its path is stored on the
            // shared config before the crop call; any further items are discarded.
            if (config.selectionMode == 1 && result.size() > 0) {
                LocalMedia media = result.get(0);
                config.originalPath = media.getPath();
                UCropManager.ofCrop(activity, config.originalPath, media.getMimeType(),
                        media.getWidth(), media.getHeight());
                return new ArrayList<>();
            }
            // Other selection modes hand the entire list to the cropper, so the caller again gets
            // nothing back here.
            UCropManager.ofCrop(activity, result);
            return new ArrayList<>();
        }
        return result;
    }

    /**
     * Adds the getData() URI first, then every non-null clip item not already added, so a URI in
     * both places is processed once.
     */
    private static List<Uri> getSelectedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        Uri single = data.getData();
        if (single != null) {
            uris.add(single);
        }
        if (data.getClipData() != null) {
            int count = data.getClipData().getItemCount();
            for (int i = 0; i < count; i++) {
                Uri uri = data.getClipData().getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        return uris;
    }

    /**
     * A null uri gives null; otherwise failed queries do not abort the conversion, they only leave
     * id, size and dateAdded at 0 and let the later fallbacks fill mime type, name and dimensions.
     */
    private static LocalMedia uriToLocalMedia(Activity activity, Uri uri,
                                              PictureSelectionConfig config) {
        if (uri == null) {
            return null;
        }
        String originalUri = uri.toString();
        ContentResolver resolver = activity.getContentResolver();
        long id = 0;
        String mimeType = null;
        String fileName = null;
        long size = 0;
        long dateAdded = 0;
        int width = 0;
        int height = 0;
        Cursor cursor = null;
        try {
            // MediaStore image columns are requested even for video or audio URIs. All five index
            // lookups run before any value is read, so if a provider lacks one of them,
            // getColumnIndexOrThrow throws into the catch below and every field keeps its default.
            cursor = resolver.query(uri, new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT
            }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                int mimeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
                int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                int dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
                id = cursor.getLong(idIndex);
                fileName = cursor.getString(nameIndex);
                mimeType = cursor.getString(mimeIndex);
                size = cursor.getLong(sizeIndex);
                dateAdded = cursor.getLong(dateIndex);
                // Width and height are read only on API 29 and above; below that they stay 0 and
                // are filled by the image size probe further down. If these two columns are
                // missing, the earlier fields are already set and survive the exception.
                if (Build.VERSION.SDK_INT >= 29) {
                    int widthIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
                    int heightIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
                    width = cursor.getInt(widthIndex);
                    height = cursor.getInt(heightIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Fall back to the document columns when the media columns gave no mime type
        if (TextUtils.isEmpty(mimeType)) {
            try {
                // The cursor variable is reused; the first cursor was already closed in its
                // finally block.
                cursor = resolver.query(uri, new String[]{
                        DocumentsContract.Document.COLUMN_MIME_TYPE,
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        DocumentsContract.Document.COLUMN_SIZE
                }, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int mimeIndex = cursor.getColumnIndexOrThrow(
                            DocumentsContract.Document.COLUMN_MIME_TYPE);
                    int nameIndex = cursor.getColumnIndexOrThrow(
                            DocumentsContract.Document.COLUMN_DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndexOrThrow(
                            DocumentsContract.Document.COLUMN_SIZE);
                    mimeType = cursor.getString(mimeIndex);
                    fileName = cursor.getString(nameIndex);
                    size = cursor.getLong(sizeIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        // Third and fourth mime fallbacks: the resolver's own type for the URI, then a guess from
        // the URI string.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = resolver.getType(uri);
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = PictureMimeType.getImageMimeType(originalUri);
            }
        }
        // The name is the last path segment of the URI, so a path "/external/images/media/42"
        // gives "42". A path ending in '/' or with no path gives a generated "image_<millis>.jpg"
        // whatever the mime type.
        if (TextUtils.isEmpty(fileName)) {
            String uriPath = uri.getPath();
            if (uriPath != null) {
                int index = uriPath.lastIndexOf('/');
                if (index >= 0 && index < uriPath.length() - 1) {
                    fileName = uriPath.substring(index + 1);
                }
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = "image_" + System.currentTimeMillis() + ".jpg";
            }
        }
        // If either dimension is missing, both are replaced by the values probed from the URI
        // string.
        if (width <= 0 || height <= 0) {
            MediaExtraInfo extraInfo = MediaUtils.getImageSize(activity, originalUri);
            width = extraInfo.getWidth();
            height = extraInfo.getHeight();
        }
        // The mime type is tested for image, then video, then audio; a type matching none of them
        // takes the config's chooseMode.
        int mediaType;
        if (PictureMimeType.isHasImage(mimeType)) {
            mediaType = PictureMimeType.ofImage();
        } else if (PictureMimeType.isHasVideo(mimeType)) {
            mediaType = PictureMimeType.ofVideo();
        } else if (PictureMimeType.isHasAudio(mimeType)) {
            mediaType = PictureMimeType.ofAudio();
        } else {
            mediaType = config.chooseMode;
        }
        // The path defaults to the URI string. Content URIs are copied to a file, and if the copy
        // returns an empty string the content URI string is kept.
        String path = originalUri;
        if (PictureMimeType.isContent(originalUri)) {
            String virtualPath = copyUriToSandbox(activity, uri, mimeType, fileName);
            if (!TextUtils.isEmpty(virtualPath)) {
                path = virtualPath;
            }
        }
        // The same path is passed for both path arguments, and a fixed -1 and empty string fill
        // the remaining slots.
        LocalMedia media = LocalMedia.parseLocalMedia(id, path, path,
                fileName, "", 0, mediaType, mimeType,
                width, height, size, -1, dateAdded);
        // On Android Q and above the path is also recorded as the Android Q path.
        if (SdkVersionUtils.isQ()) {
            media.setAndroidQToPath(path);
        }
        return media;
    }

    // Copies the content into the app's pictures folder so it can be used as a plain file
    private static String copyUriToSandbox(Activity activity, Uri uri, String mimeType,
                                           String fileName) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // If external storage gives no folder, a "Pictures" folder under the internal files
            // directory is used; the result of mkdirs is not checked.
            File destFolder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (destFolder == null) {
                destFolder = new File(activity.getFilesDir(), "Pictures");
            }
            if (!destFolder.exists()) {
                destFolder.mkdirs();
            }
            // Only the last path segment of the display name is kept, so slashes in a name are not
            // treated as subfolders.
            if (!TextUtils.isEmpty(fileName)) {
                fileName = new File(fileName).getName();
            }
            if (TextUtils.isEmpty(fileName)) {
                String extension = PictureMimeType.getLastImgSuffix(mimeType);
                fileName = "image_" + System.currentTimeMillis() + extension;
            }
            File destFile = new File(destFolder, fileName);
            int count = 1;
            // Existing files get a counter before the extension: with "photo.jpg" taken,
            // "photo_1.jpg" is tried, then "photo_2.jpg". The counter is always applied to the
            // unchanged fileName, so suffixes do not pile up. A dot at position 0, as in
            // ".nomedia", counts as no extension and gives ".nomedia_1".
            while (destFile.exists()) {
                int dotPosition = fileName.lastIndexOf('.');
                String baseName;
                String extension;
                if (dotPosition > 0) {
                    baseName = fileName.substring(0, dotPosition);
                    extension = fileName.substring(dotPosition);
                } else {
                    baseName = fileName;
                    extension = "";
                }
                destFile = new File(destFolder, baseName + "_" + count + extension);
                count++;
            }
            // When no stream can be opened, an empty string is returned and the caller keeps the
            // content URI as the path.
            inputStream = PictureContentResolver.getContentResolverOpenInputStream(activity, uri);
            if (inputStream == null) {
                return "";
            }
            outputStream = new FileOutputStream(destFile);
            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8 KB chunks until read reports no more bytes.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            // The absolute path of the new file becomes the media path; any exception during the
            // copy returns an empty string instead.
            return destFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
