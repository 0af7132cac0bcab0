/*
 * Holds a Glide request for a target and accepts a priority.
 */
package com.zenletor.videos.data;

import com.bumptech.glide.request.Request;

public interface RequestTarget {
  void setRequest(Request request);
  Request getRequest();
  void setPriority(int priority);
}
