package com.zenletor.videos.data;

import java.nio.ByteBuffer;

/**
 * A table in the FlatBuffers layout: the table at position starts with the signed offset back to
 * its vtable, which holds its own size, the table's size, then a 16-bit offset per field (0 when
 * the field is absent).
 */
public class BufferTable {
    public ByteBuffer buffer;
    public int position;

    public void reset(int position, ByteBuffer buffer) {
        this.buffer = buffer;
        this.position = position;
    }

    /** The offset of a field from the table's start; vtableOffset is 4 for the first field. */
    public int fieldOffset(int vtableOffset) {
        // The int at the table's start is a signed offset; subtracting it gives the vtable.
        int vtable = position - buffer.getInt(position);
        // Offsets at or past the vtable's size count as absent and give 0. E.g. a vtable of size 8
        // covers offsets 4 and 6, and offset 8 gives 0.
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }

    /** The element count of the vector that the field at offset points to. */
    public int vectorLength(int offset) {
        offset += position;
        // The field holds an offset relative to itself. The vector starts with its int length.
        return buffer.getInt(offset + buffer.getInt(offset));
    }

    /** Where the elements of the vector that the field at offset points to start. */
    public int vectorStart(int offset) {
        offset += position;
        // Adds 4 to skip the length prefix.
        return offset + buffer.getInt(offset) + 4;
    }
}
