/*
 * Wrappers over android.os.Trace, where each beginSection needs a matching endSection on the same
 * thread.
 */
package com.zenletor.videos.data;

import android.os.Trace;

public final class TraceUtil {

  public static void beginSection(String sectionName) {
    Trace.beginSection(sectionName);
  }

  public static void endSection() {
    Trace.endSection();
  }

}
