/*
 * Supplies UriFetcher with a ParcelFileDescriptor opened read-only from a Uri through the
 * ContentResolver, reports that class from getDataClass, and closes the descriptor in close.
 */
package com.zenletor.videos.data;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ParcelFileDescriptorFetcher extends UriFetcher<ParcelFileDescriptor> {

    public ParcelFileDescriptorFetcher(ContentResolver contentResolver, Uri url) {
        super(contentResolver, url);
    }

    @Override
    public ParcelFileDescriptor loadData(Uri url, ContentResolver contentResolver)
            throws FileNotFoundException
    {
        AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(url, "r");
        // A null asset descriptor is reported as FileNotFoundException naming the Uri, so callers
        // see the same failure type as for a missing file.
        if (assetFileDescriptor == null)
            throw new FileNotFoundException("FileDescriptor is null for: " + url);

        // Only the underlying ParcelFileDescriptor is returned; the asset descriptor's start
        // offset and length are not passed on.
        return assetFileDescriptor.getParcelFileDescriptor();
    }

    @Override
    public Class<ParcelFileDescriptor> getDataClass()   {
        return ParcelFileDescriptor.class;
    }


    @Override
    public void close(ParcelFileDescriptor descriptor) throws IOException {
        descriptor.close();
    }
}
