/*
 * Looks up transformed resources in the disk cache and starts the first usable fetcher on a hit.
 * startNext walks every pair of source key and registered resource class and builds a
 * ResourceCacheKey for each. It keeps its indices in fields, so a later call resumes after the
 * last pair tried. The fetcher reports back through onDataReady or onLoadFailed, which forward to
 * the callback tagged as a resource disk cache load.
 */
package com.zenletor.videos.data;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.util.List;

/**
 * Generates {@link DataFetcher DataFetchers} from cache files that contain
 * resource data stored under a {@link ResourceCacheKey}.
 */
public class DataCacheGenerator implements DataFetcherGenerator,
        DataFetcher.DataCallback<Object> {
    public final DecodeHelper<?> helper;
    public final DataFetcherGenerator.FetcherReadyCallback cb;

    // Current index into the source keys.
    public int sourceIdIndex = 0;
    // Current index into modelLoaders;
    public int modelLoaderIndex;

    public ResourceCacheKey originalKey;

    public List<ModelLoader<File, ?>> modelLoaders;

    public volatile ModelLoader.LoadData<?> loadData;

    // Current cache file.
    public File cacheFile;

    // Current index into the registered resource classes.
    public int resourceClassIndex = -1;

    public Key sourceKey;

    public DataCacheGenerator(DecodeHelper<?> helper,
                              DataFetcherGenerator.FetcherReadyCallback cb) {
        this.helper = helper;
        this.cb = cb;
    }

    @Override
    public boolean startNext() {
        List<Key> sourceIds = helper.getCacheKeys();
        if (sourceIds.isEmpty()) {
            return false;
        }
        List<Class<?>> resourceClasses = helper.getRegisteredResourceClasses();
        if (resourceClasses.isEmpty()) {
            if (File.class.equals(helper.getTranscodeClass())) {
                return false;
            }
            throw new IllegalStateException("Failed to find any load path from " + helper.getModelClass()
                    + " to " + helper.getTranscodeClass());
        }
        // Runs until a cache hit yields model loaders not yet tried. With two source keys and
        // three classes the pairs go (0,0), (0,1), (0,2), then the class index wraps and the
        // source index moves, giving (1,0), (1,1), (1,2). Past the last pair it returns false.
        while (modelLoaders == null || !hasNextModelLoader()) {
            resourceClassIndex++;
            if (resourceClassIndex >= resourceClasses.size()) {
                sourceIdIndex++;
                if (sourceIdIndex >= sourceIds.size()) {
                    return false;
                }
                resourceClassIndex = 0;
            }

            Key sourceId = sourceIds.get(sourceIdIndex);
            Class<?> resourceClass = resourceClasses.get(resourceClassIndex);
            Transformation<?> transformation =
                    helper.getTransformation(resourceClass);
            originalKey = new ResourceCacheKey(helper.getArrayPool(), sourceId,
                    helper.getSignature(), helper.getWidth(), helper.getHeight(), transformation,
                    resourceClass, helper.getOptions());
            cacheFile = helper.getDiskCache().get(originalKey);
            // A miss leaves modelLoaders and its index as they were, so the loop moves on to the
            // next pair.
            if (cacheFile != null) {
                this.sourceKey = sourceId;
                modelLoaders = helper.getModelLoaders(cacheFile);
                modelLoaderIndex = 0;
            }
        }

        // Cleared first so cancel cannot reach a fetcher from an earlier call when no new one
        // starts.
        loadData = null;
        boolean started = false;
        while (!started && hasNextModelLoader()) {
            ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
            loadData = modelLoader.buildLoadData(cacheFile,
                    helper.getWidth(), helper.getHeight(), helper.getOptions());
            // A loader is skipped when it builds nothing or its data class has no decode path. The
            // first that passes is started and ends the loop, leaving modelLoaderIndex just past
            // it for the next call.
            if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
                started = true;
                loadData.fetcher.loadData(helper.getPriority(), this);
            }
        }
        return started;
    }

    public final boolean hasNextModelLoader() {
        return modelLoaderIndex < modelLoaders.size();
    }

    @Override
    public void cancel() {
        // Reads the volatile field once so the null check and the cancel act on the same object.
        ModelLoader.LoadData<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object data) {
        cb.onDataFetcherReady(sourceKey, data, loadData.fetcher,
                DataSource.RESOURCE_DISK_CACHE, originalKey);
    }

    @Override
    public void onLoadFailed(Exception e) {
        cb.onDataFetcherFailed(originalKey, e, loadData.fetcher,
                DataSource.RESOURCE_DISK_CACHE);
    }
}
