/*
 * Marks the start of a YAML document between two marks, reporting the DocumentStart event type.
 */
package com.zenletor.videos.data;

public final class DocumentStartEvent extends YamlEvent {
    public DocumentStartEvent(YamlMark startMarker, YamlMark endMarker) {
        super(startMarker, endMarker);
    }

    @Override
    public YamlEvent.Id getType() {
        return YamlEvent.Id.DocumentStart;
    }
}
