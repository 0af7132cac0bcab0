/*
 * Declares one hook that takes a Chain and returns a Chain.
 */
package com.zenletor.videos.data;

public interface Interceptor {

    Chain intercept(Chain chain);
}
