/*
 * Implements Glide's DataFetcher for a Uri. loadData opens the data through the subclass, reports
 * it to the callback and keeps it in data. cleanup later passes that same object to the subclass's
 * close. The data source is always reported as LOCAL.
 */
package com.zenletor.videos.data;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Fetches the data of a local Uri through a ContentResolver; subclasses say how it is opened and
 * closed.
 */
public abstract class UriFetcher<T> implements DataFetcher<T> {
    public final ContentResolver contentResolver;
    public final Uri uri;
    public T data;

    public UriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    public abstract T loadData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    public abstract void close(T data) throws IOException;

    @Override
    public void loadData(Priority priority, DataCallback<? super T> callback) {
        try {
            // Only FileNotFoundException becomes onLoadFailed; any runtime exception from the
            // subclass escapes this method.
            data = loadData(uri, contentResolver);
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
            return;
        }
        callback.onDataReady(data);
    }

    @Override
    public void cleanup() {
        // data stays null if opening failed, so there is then nothing to close.
        if (data != null) {
            try {
                close(data);
            } catch (IOException e) {
                // Nothing is left to release.
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
