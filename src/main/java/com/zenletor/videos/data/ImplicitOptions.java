/*
 * Holds a pair of implicit and explicit flags; toString prints both in that order, e.g.
 * implicit=[true, false], though the label names only the first.
 */
package com.zenletor.videos.data;

public class ImplicitOptions {
    public final boolean implicit;
    public final boolean explicit;

    public ImplicitOptions(boolean implicit, boolean explicit) {
        this.implicit = implicit;
        this.explicit = explicit;
    }

    public boolean isImplicit() {
        return implicit;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("implicit=");
        sb.append("[").append(implicit).append(", ").append(explicit).append("]");
        return sb.toString();
    }
}
