/*
 * Gathers the fixed inputs of one image load: its model, signature, size, options,
 * transformations, target classes, disk cache and priority. It answers questions about them by
 * querying Glide's registry each time it is asked. Nothing is cached here, so each call to
 * getCacheKeys builds load data again.
 */
package com.zenletor.videos.data;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.UnitTransformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What one load decodes: its model, size, options and transformations, answered through Glide's
 * registry.
 */
public final class DecodeHelper<Transcode> {
    public final Glide glide;
    public final Object model;
    public final Key signature;
    public final int width;
    public final int height;
    public final Options options;
    public final Map<Class<?>, Transformation<?>> transformations;
    public final Class<?> resourceClass;
    public final Class<Transcode> transcodeClass;
    public final DiskCache diskCache;
    public final Priority priority;

    /**
     * All parts are stored as given, with no null checks; transformations is later read by class
     * in getTransformation.
     */
    public DecodeHelper(Glide glide, Object model, Key signature, int width, int height, Options options,
                        Map<Class<?>, Transformation<?>> transformations, Class<?> resourceClass,
                        Class<Transcode> transcodeClass, DiskCache diskCache, Priority priority) {
        this.glide = glide;
        this.model = model;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.options = options;
        this.transformations = transformations;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.diskCache = diskCache;
        this.priority = priority;
    }

    /**
     * The source keys of every loader of the model, with their alternates, once each.
     */
    public List<Key> getCacheKeys() {
        List<Key> keys = new ArrayList<>();
        for (ModelLoader<Object, ?> loader : glide.getRegistry().getModelLoaders(model)) {
            ModelLoader.LoadData<?> loadData = loader.buildLoadData(model, width, height, options);
            // A loader may return null when it cannot handle this model at this size, and that
            // loader is then skipped.
            if (loadData != null) {
                // Alternates go in before the source key, and the contains check keeps the first
                // position of each key. For example, loader A with alternate A1 and source K,
                // followed by loader B with source K, gives [A1, K].
                for (Key key : loadData.alternateKeys) {
                    if (!keys.contains(key)) {
                        keys.add(key);
                    }
                }
                if (!keys.contains(loadData.sourceKey)) {
                    keys.add(loadData.sourceKey);
                }
            }
        }
        return keys;
    }

    public List<Class<?>> getRegisteredResourceClasses() {
        // Asks the registry which resource classes it has registered for the model's class
        // together with resourceClass and transcodeClass.
        return glide.getRegistry().getRegisteredResourceClasses(model.getClass(), resourceClass, transcodeClass);
    }

    public List<ModelLoader<File, ?>> getModelLoaders(File file) {
        return glide.getRegistry().getModelLoaders(file);
    }

    public boolean hasLoadPath(Class<?> dataClass) {
        // True when the registry has a path that decodes dataClass into resourceClass and
        // transcodes the result to transcodeClass.
        return glide.getRegistry().getLoadPath(dataClass, resourceClass, transcodeClass) != null;
    }

    @SuppressWarnings("unchecked")
    public <Z> Transformation<Z> getTransformation(Class<Z> resourceClass) {
        Transformation<?> transformation = transformations.get(resourceClass);
        // The lookup is by exact class key; with no entry, the unit transformation is used, which
        // returns the resource unchanged.
        return transformation != null ? (Transformation<Z>) transformation : UnitTransformation.get();
    }

    public Class<?> getModelClass() {
        return model.getClass();
    }

    public Class<Transcode> getTranscodeClass() {
        return transcodeClass;
    }

    public ArrayPool getArrayPool() {
        return glide.getArrayPool();
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public Key getSignature() {
        return signature;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Options getOptions() {
        return options;
    }

    public Priority getPriority() {
        return priority;
    }
}
