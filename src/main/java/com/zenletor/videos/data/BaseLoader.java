package com.zenletor.videos.data;

/**
 * Base of the loaders.
 */
public class BaseLoader {
}
