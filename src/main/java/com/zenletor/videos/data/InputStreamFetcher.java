/*
 * Supplies UriFetcher with an InputStream opened from a Uri through the ContentResolver, closes it
 * when done, and names InputStream as its data type.
 */
package com.zenletor.videos.data;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamFetcher extends UriFetcher<InputStream> {
    public InputStreamFetcher(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public InputStream loadData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        InputStream stream = contentResolver.openInputStream(uri);
        // openInputStream may return null; throwing FileNotFoundException turns that into a load
        // failure rather than a null stream.
        if (stream == null) {
            throw new FileNotFoundException("InputStream is null for: " + uri);
        }
        return stream;
    }

    @Override
    public void close(InputStream data) throws IOException {
        data.close();
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
