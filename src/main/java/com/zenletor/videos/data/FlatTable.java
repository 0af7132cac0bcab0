/*
 * Reads typed fields from a table stored in a ByteBuffer. Each getter asks fieldOffset for its
 * slot and returns 0 or false when the field is absent. Call wrap or initWith to point it at a
 * table position before using any getter.
 */
package com.zenletor.videos.data;

import java.nio.ByteBuffer;

public final class FlatTable extends BufferTable {
  public void initWith(int i, ByteBuffer byteBuffer) { super.reset(i, byteBuffer); }
  /**
   * Returns this, so one instance can be re-pointed at successive tables.
   */
  public FlatTable wrap(int i, ByteBuffer byteBuffer) { initWith(i, byteBuffer); return this; }
  public short getFlags() { int offset = fieldOffset(8); return offset != 0 ? this.buffer.getShort(offset + this.position) : 0; }
  public short getPriority() { int offset = fieldOffset(12); return offset != 0 ? this.buffer.getShort(offset + this.position) : 0; }
  public short getCount() { int offset = fieldOffset(14); return offset != 0 ? this.buffer.getShort(offset + this.position) : 0; }
  public boolean isEnabled() { int offset = fieldOffset(6); return offset != 0 ? 0!=this.buffer.get(offset + this.position) : false; }
  public int getVersion() { int offset = fieldOffset(4); return offset != 0 ? this.buffer.getInt(offset + this.position) : 0; }
  // 返回字段 16 处向量的长度
  public int getPayload() { int offset = fieldOffset(16); return offset != 0 ? vectorLength(offset) : 0; }
  /**
   * Reads the j-th 4-byte int of the vector in slot 16; for example, j = 2 reads 8 bytes past the
   * vector start. j is not checked against getPayload.
   */
  public int getVectorInt(int j) { int offset = fieldOffset(16); return offset != 0 ? this.buffer.getInt(vectorStart(offset) + j * 4) : 0; }
}
