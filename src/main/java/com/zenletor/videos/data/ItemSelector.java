/*
 * Declares an accept test on T and a next method that yields T.
 */
package com.zenletor.videos.data;

public interface ItemSelector<T> {

    boolean accept(T t);

    T next();
}
