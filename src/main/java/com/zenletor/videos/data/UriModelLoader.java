/*
 * Lets Glide load data for local URIs by pairing one generic model loader with a pluggable fetcher
 * factory. Each nested factory builds a loader that uses the factory itself to create fetchers:
 * one for input streams, one for parcel file descriptors and one for asset file descriptors. Each
 * is bound to the ContentResolver it was given. The loader accepts only file, android.resource and
 * content schemes and keys every load by the URI.
 */
package com.zenletor.videos.data;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A {@link ModelLoader} for {@link Uri Uris} with local schemes ("file:", "android.resource:" or
 * "content:") that obtains its data through fetchers created by a {@link DataFetcherFactory}.
 *
 * @param <Data> The type of data that will be obtained for the Uri (generally either an
 *               {@link InputStream}, {@link ParcelFileDescriptor} or {@link AssetFileDescriptor}).
 */
public class UriModelLoader<Data> implements ModelLoader<Uri, Data> {

    /**
     * Wrapped as unmodifiable so the shared static set cannot be changed by code that reads it.
     */
    public static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(new HashSet<String>(
                    Arrays.asList(ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_ANDROID_RESOURCE,
                            ContentResolver.SCHEME_CONTENT)));
    public final DataFetcherFactory<Data> dataFetcherFactory;

    public UriModelLoader(DataFetcherFactory<Data> dataFetcherFactory) {
        this.dataFetcherFactory = dataFetcherFactory;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height,
                                        Options options) {
        // Width, height and options are ignored; the ObjectKey makes the load key follow the Uri's
        // equals, so two equal URIs map to the same key.
        return new LoadData<>(new ObjectKey(uri),
                dataFetcherFactory.buildFetcher(uri));
    }

    @Override
    public boolean handles(Uri uri) {
        // A URI with no scheme gives null, which the HashSet does not contain, so such URIs are
        // rejected.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * Decouples which data type is fetched from the loader, so one loader class serves all three
     * factories below.
     */
    public interface DataFetcherFactory<Data> {
        DataFetcher<Data> buildFetcher(Uri uri);
    }

    /**
     * Factory for loading {@link InputStream InputStreams} from {@link Uri Uris}.
     */
    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>,
            DataFetcherFactory<InputStream> {
        public final ContentResolver contentResolver;

        public StreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Passes itself as the fetcher factory, so every loader built here creates
            // InputStreamFetcher instances on this ContentResolver.
            return new UriModelLoader<>(this);
        }

        /**
         * Nothing to release: the factory holds only the resolver reference.
         */
        @Override
        public void teardown() {
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri uri) {
            return new InputStreamFetcher(contentResolver, uri);
        }
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor ParcelFileDescriptors} from {@link Uri Uris}.
     */
    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            DataFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // Same pattern as the stream factory, creating ParcelFileDescriptorFetcher instances.
            return new UriModelLoader<>(this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            return new ParcelFileDescriptorFetcher(contentResolver, uri);
        }
    }

    /**
     * Factory for loading {@link AssetFileDescriptor AssetFileDescriptors} from {@link Uri Uris}.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            DataFetcherFactory<AssetFileDescriptor> {
        public final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // Builds loaders producing AssetFileDescriptorFetcher instances on the given resolver.
            return new UriModelLoader<>(this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            // A new fetcher per URI, so no fetcher state is shared across loads.
            return new AssetFileDescriptorFetcher(contentResolver, uri);
        }
    }
}
