/*
 * Extends LifecycleListener with attach, detach, save, resume, start and stop callbacks, each
 * taking a LifecycleHost argument.
 */
package com.zenletor.videos.data;

public interface EventSink extends LifecycleListener {

    void onAttach(LifecycleHost lifecycleOwner);

    void onDetach(LifecycleHost lifecycleOwner);

    void onSave(LifecycleHost lifecycleOwner);

    void onResume(LifecycleHost lifecycleOwner);

    void onStart(LifecycleHost lifecycleOwner);

    void onStop(LifecycleHost lifecycleOwner);
}
