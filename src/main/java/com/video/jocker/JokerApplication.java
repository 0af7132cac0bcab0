/*
 * Sets the config file name for the base application helper and starts the shared video repository
 * after the base onCreate runs.
 */
package com.video.jocker;

import com.zenletor.videos.data.AppHelper;
import com.zenletor.videos.data.VideoRepository;

public final class JokerApplication extends AppHelper {
    @Override
    public String getConfigFileName() {
        return "config-d.ya";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VideoRepository.INSTANCE.initialize();
    }
}
