package com.zenletor.videos.data;

/**
 * A label whose string form is its text
 */
public final class Label
{
    public final String text;


    /**
     * toString returns text exactly as given, null included.
     */
    public Label(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
