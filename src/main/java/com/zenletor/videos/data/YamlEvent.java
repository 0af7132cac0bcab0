package com.zenletor.videos.data;

/**
 * An event of a YAML parse, between its start and end marks.
 */
public abstract class YamlEvent {
    public enum Id {
        DocumentStart
    }

    public final YamlMark startMark;
    public final YamlMark endMark;

    public YamlEvent(YamlMark startMark, YamlMark endMark) {
        this.startMark = startMark;
        this.endMark = endMark;
    }

    /**
     * Subclasses report their kind; DocumentStart is the only Id defined.
     */
    public abstract Id getType();
}
