/*
 * Static file helpers: content URIs through the app's FileProvider, an audio file's length read
 * with MediaMetadataRetriever, one cached copy of the ad data JSON in the files directory under
 * AppConfig.dataFileName, and Glide image loading with a caption. The three cache methods share
 * getCachedFile, so they always touch the same file.
 */
package com.sg.cyveria.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class MediaFileUtils {

    /**
     * A content URI for the file through the app's FileProvider ({@code <package>.provider}).
     */
    public static Uri getFileUri(File file, Context context) {
        // The authority must match a provider declared for the app, and the file must lie in one
        // of its configured paths, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static Uri getExistingFileUri(String path, Context context) {
        return getFileUri(new File(path), context);
    }

    /**
     * The recording's length as mm:ss, or "00:00" when it cannot be read.
     */
    public static String getAudioDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration makes extractMetadata return null and parseLong throw
            // NumberFormatException, which the catch turns into "00:00". Example: 125400 ms gives
            // 125 s, printed as "02:05". Minutes are not capped, so 3725 s gives "62:05".
            long seconds = Long.parseLong(durationMs) / 1000;
            // Locale.US keeps the digits ASCII whatever the device locale.
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        } catch (RuntimeException e) {
            return "00:00";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
                // release() declares IOException from API 30 on.
            }
        }
    }

    /**
     * Writes the ad data JSON to the app's files directory.
     */
    public static void writeCachedFile(Context context, String data) {
        // Replaces any earlier file. A failed write is only printed; the caller is not told.
        try (OutputStream outputStream = new FileOutputStream(getCachedFile(context))) {
            outputStream.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached ad data JSON, or "" when there is none.
     */
    public static String readCachedFile(Context context) {
        File file = getCachedFile(context);
        if (!file.exists()) {
            return "";
        }
        try (InputStream inputStream = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            // Decoding the whole buffer at once keeps a multibyte character that is split across
            // two 4096-byte reads intact.
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void deleteCachedFile(Context context) {
        // The delete result is ignored, so a missing file is not an error.
        getCachedFile(context).delete();
    }

    public static void showImageWithCaption(ImageView imageView, String imageUrl, String caption, TextView textView, Context context) {
        Glide.with(context).load(imageUrl).into(imageView);
        textView.setText(caption);
    }

    private static File getCachedFile(Context context) {
        return new File(context.getFilesDir(), AppConfig.dataFileName);
    }
}
