package com.zenletor.videos.data;

/**
 * A position in a YAML stream.
 */
public final class YamlMark {
    public final int line;
    public final int column;

    public YamlMark(int line, int column) {
        this.line = line;
        this.column = column;
    }
}
