/*
 * Supplies UriFetcher with a read-only AssetFileDescriptor for a Uri: loadData opens it through
 * the ContentResolver, close releases it, and getDataClass names the type handed on.
 */
package com.zenletor.videos.data;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AssetFileDescriptorFetcher extends UriFetcher<AssetFileDescriptor> {
    public AssetFileDescriptorFetcher(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public AssetFileDescriptor loadData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        // A provider may return null instead of throwing; turning that into FileNotFoundException
        // keeps a null descriptor from being handed on.
        if (descriptor == null) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
        return descriptor;
    }

    @Override
    public void close(AssetFileDescriptor data) throws IOException {
        data.close();
    }

    @Override
    public Class<AssetFileDescriptor> getDataClass() {
        return AssetFileDescriptor.class;
    }
}
