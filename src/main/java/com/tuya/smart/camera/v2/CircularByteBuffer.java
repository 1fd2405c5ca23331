/*
 * Stores bytes in a fixed array used as a ring. The head field marks the oldest byte and size
 * counts the bytes held, so the write end is computed rather than stored. write copies in chunks
 * that stop at the array end and calls advanceTail after each chunk, which pushes head forward
 * once the ring is full. read copies bytes out starting at head, then consumes what it copied by
 * moving head forward and shrinking size.
 */
package com.tuya.smart.camera.v2;

import java.util.Objects;

/**
 * Fixed-size ring buffer; writing past capacity overwrites the oldest bytes.
 */
public final class CircularByteBuffer {
   public final byte[] buffer;
   /**
    * Index of the oldest stored byte; the modulo updates keep it in the range 0 to capacity-1.
    */
   public int head;
   /**
    * Number of stored bytes, kept between 0 and the array length; advanceTail clamps it at the
    * upper bound.
    */
   public int size;

   /**
    * Example with capacity 8, head 6 and size 4: (6+4)%8 gives a tail of 2. A capacity of 0 makes
    * this modulo throw, so the buffer needs a positive capacity.
    */
   public final int getTail() {
      return (this.head + this.size) % this.buffer.length;
   }

   /**
    * Past capacity, size is clamped and head skips the overflow. With capacity 8, size 6 and count
    * 4, size becomes 8 and overflow is 2, so head moves two places and the two oldest bytes are
    * dropped.
    */
   public final void advanceTail(int count) {
      int size = this.size + count;
      byte[] buf = this.buffer;
      int overflow = 0;
      if (size > buf.length) {
         this.size = buf.length;
         overflow = size - buf.length;
      } else {
         this.size = size;
      }
      this.head = (this.head + overflow) % this.buffer.length;
   }

   public final int getAvailableSpace() {
      return this.buffer.length - this.size;
   }

   public final int getSize() {
      return this.size;
   }

   public CircularByteBuffer(int capacity) {
      this.buffer = new byte[capacity];
   }

   public final int read(byte[] data) {
      int length = data.length;
      Objects.requireNonNull(data);
      int count = 0;
      if (this.size != 0) {
         int toRead = Math.min(length, this.size);
         int tail = getTail();
         int head = this.head;
         // The first copy is limited by the bytes before the array end, by size and by the
         // caller's array. Head 2, size 4, capacity 8 and a 3-byte array give first = 3 with
         // nothing left over.
         int first = this.buffer.length - head;
         if (first > this.size) {
            first = this.size;
         }
         if (first >= toRead) {
            first = toRead;
         }
         System.arraycopy(this.buffer, head, data, 0, first);
         int offset = first;
         int remaining = toRead - first;
         if (remaining == 0) {
            count = first;
         } else {
            if (tail > this.head) {
               count = this.size;
            }
            int second = this.buffer.length - first;
            if (second >= remaining) {
               second = remaining;
            }
            System.arraycopy(this.buffer, count, data, offset, second);
            count = toRead - (remaining - second);
         }
      }
      // The copied bytes are removed from the front. An empty buffer leaves count at 0, so head
      // and size stay unchanged and 0 is returned.
      int size = this.size;
      int newSize = size - (count > size ? size : count);
      int consumed = size - newSize;
      this.head = (this.head + consumed) % this.buffer.length;
      this.size = newSize;
      return count;
   }

   public final void write(byte... data) {
      Objects.requireNonNull(data);
      int offset = 0;
      int length = data.length - 0;
      // Fast path for data that fits between tail and the array end without wrapping; an empty
      // array also takes this path and changes nothing.
      if (getTail() + length <= this.buffer.length) {
         System.arraycopy(data, 0, this.buffer, getTail(), length);
         advanceTail(length);
        return;
      }
      // Wrapping case with capacity 8, head 0, size 6 and 5 bytes in: 2 bytes go to slots 6-7,
      // tail becomes 0, 3 bytes go to slots 0-2, and advanceTail moves head to 3, past the
      // overwritten bytes.
      do {
         int tail = getTail();
         int min = Math.min(length, this.buffer.length - tail);
         System.arraycopy(data, offset, this.buffer, tail, min);
         advanceTail(min);
         length -= min;
         offset += min;
      } while (length > 0);
   }
}
