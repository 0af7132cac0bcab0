/*
 * Adds no members, so it behaves exactly as BaseLoader.
 */
package com.zenletor.videos.data;

public class DefaultLoader extends BaseLoader
{
}
