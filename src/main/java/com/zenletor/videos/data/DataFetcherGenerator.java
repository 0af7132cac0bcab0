/*
 * Defines a source of fetchers that a load steps through with startNext and can stop with cancel.
 * Each attempt reports back through FetcherReadyCallback, either with the data and its keys or
 * with the failure and the key tried.
 */
package com.zenletor.videos.data;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Finds data for a load, one fetcher at a time.
 */
public interface DataFetcherGenerator {
    interface FetcherReadyCallback {
        void onDataFetcherReady(Key sourceKey, Object data, DataFetcher<?> fetcher, DataSource dataSource,
                                Key attemptedKey);

        void onDataFetcherFailed(Key attemptedKey, Exception e, DataFetcher<?> fetcher, DataSource dataSource);
    }

    boolean startNext();

    void cancel();
}
