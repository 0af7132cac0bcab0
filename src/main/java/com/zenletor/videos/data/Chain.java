package com.zenletor.videos.data;

/**
 * The chain an Interceptor works on.
 */
public interface Chain {
}
