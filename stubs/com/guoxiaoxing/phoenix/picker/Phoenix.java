// Stand-in for the Phoenix picker library (com.guoxiaoxing.phoenix): only the members this app calls.
package com.guoxiaoxing.phoenix.picker;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Phoenix's own result() reads back the list that its picker activity put in the result intent;
 * this stub instead reads the system picker's reply. It takes the uris from the clip data or data
 * uri and turns each into a readable local file, copying content that has none into the cache. It
 * keeps only images and videos, adds them after the earlier picks given to the last start(), and
 * drops repeated paths and anything past maxPickNumber.
 */
public class Phoenix {

    public static PhoenixOption with() {
        return new PhoenixOption();
    }

    /**
     * The picked media of the system picker's result (its data uri or clip data), after the items
     * picked before; up to maxPickNumber, each path once, only images and videos.
     */
    public static List<MediaEntity> result(Intent data) {
        List<MediaEntity> result = new ArrayList<>();
        PhoenixOption option = PhoenixOption.last();
        if (option == null || data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<MediaEntity> all = new ArrayList<>(option.getPickedMediaList());
        for (Uri uri : uris) {
            try {
                MediaEntity entity = toEntity(option.getContext(), uri);
                if (entity != null) all.add(entity);
            } catch (IOException e) {
                Log.w("Phoenix", "cannot read " + uri, e);
            }
        }
        List<String> paths = new ArrayList<>();
        for (MediaEntity entity : all) {
            if (result.size() < option.getMaxPickNumber() && !paths.contains(entity.getLocalPath())) {
                paths.add(entity.getLocalPath());
                result.add(entity);
            }
        }
        return result;
    }

    private static MediaEntity toEntity(Context context, Uri uri) throws IOException {
        if (uri == null) return null;
        ContentResolver resolver = context.getContentResolver();
        File file = null;
        String name = uri.getLastPathSegment();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else {
            String[] columns = {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA};
            try (Cursor cursor = resolver.query(uri, columns, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (nameColumn >= 0 && cursor.getString(nameColumn) != null) name = cursor.getString(nameColumn);
                    if (dataColumn >= 0 && cursor.getString(dataColumn) != null) file = new File(cursor.getString(dataColumn));
                }
            }
            if (file == null || !file.canRead()) {
                // 没有可读的本地路径: 拷贝到缓存目录
                File dir = new File(context.getCacheDir(), "phoenix");
                dir.mkdirs();
                file = new File(dir, name);
                try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
        }
        String mime = resolver.getType(uri);
        if (mime == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (mime == null) mime = URLConnection.guessContentTypeFromName(file.getName());
        int fileType = mime == null ? MimeType.ALL
                : mime.startsWith("image/") ? MimeType.IMAGE : mime.startsWith("video/") ? MimeType.VIDEO : MimeType.ALL;
        if (fileType == MimeType.ALL || !file.isFile()) return null;
        return new MediaEntity(fileType, mime, file.getName(), file.getAbsolutePath(), file.length());
    }
}
