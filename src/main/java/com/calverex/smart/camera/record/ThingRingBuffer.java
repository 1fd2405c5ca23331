/*
 * Stores bytes in a fixed-size circular array, where start marks the oldest byte and size counts
 * the stored bytes. Writes land at the next offset and then call advance to update these two
 * fields. push keeps existing data and accepts only what fits, while overrunPush overwrites the
 * oldest bytes. peek copies data out without removing it, and pop is a peek followed by a drop of
 * exactly the bytes copied.
 */
package com.calverex.smart.camera.record;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class ThingRingBuffer {
    /**
     * Its length is the capacity and never changes, so every offset is taken modulo it.
     */
    private final byte[] buffer;
    /**
     * Count of stored bytes, from 0 up to the capacity.
     */
    private int size;
    /**
     * Index of the oldest stored byte.
     */
    private int start;

    public ThingRingBuffer(int capacity) {
        this.buffer = new byte[capacity];
    }

    /**
     * Marks count newly written bytes as used. Once the array is full, the extra bytes overwrite
     * the oldest data, so start moves forward by that many; with capacity 8, size 6 and count 4,
     * size becomes 8 and start moves 2.
     */
    private final void advance(int count) {
        int total = this.size + count;
        if (total > this.buffer.length) {
            // Overwritten bytes move the start forward
            this.size = this.buffer.length;
            total -= this.buffer.length;
        } else {
            this.size = total;
            total = 0;
        }
        this.start = (this.start + total) % this.buffer.length;
    }

    // Contiguous free space from the given offset up to the start or the end of the array
    private final int availableAfter(int offset) {
        // With capacity 8, start 2 and size 3, offset 5 is past start, so this gives 8 - 5 = 3
        // bytes up to the array end. After wrapping to offset 0 it gives 2 - 0 = 2. When the
        // buffer is full, offset equals start with size > 0, which gives 0.
        return (this.start >= offset ? this.size > 0 ? this.start : this.buffer.length : this.buffer.length) - offset;
    }

    public final void clear() {
        this.start = 0;
        this.size = 0;
    }

    public final void drop(int dropSize) {
        // Holds the bytes that remain, not the bytes removed. A dropSize above size is clamped:
        // with size 5 and dropSize 7, all 5 go and size becomes 0.
        int consumed = this.size - (dropSize > this.size ? this.size : dropSize);
        // start moves past the dropped bytes, wrapping at the array end.
        this.start = (this.start + (this.size - consumed)) % this.buffer.length;
        this.size = consumed;
    }

    private final int nextOffset() {
        // The write position, just after the newest byte.
        return (this.start + this.size) % this.buffer.length;
    }

    public final void overrunPush(byte... data) {
        Objects.requireNonNull(data);
        overrunPush(data, 0, data.length);
    }

    public final void overrunPush(byte[] buffer, int offset) {
        Objects.requireNonNull(buffer);
        overrunPush(buffer, offset, buffer.length - offset);
    }

    public final void overrunPush(byte[] buffer, int offset, int length) {
        Objects.requireNonNull(buffer);
        // When the data fits before the array end, one copy is enough; advance still pushes start
        // forward if it overwrote old bytes.
        if (!overflows(length)) {
            System.arraycopy(buffer, offset, this.buffer, nextOffset(), length);
            advance(length);
            return;
        }
        int readOffset = offset;
        int remaining = length;
        // Copies in chunks that stop at the array end and then continue from 0. With capacity 8,
        // next offset 6 and length 5, it copies 2 bytes and then 3.
        do {
            int nextOffset = nextOffset();
            int min = Math.min(remaining, this.buffer.length - nextOffset);
            System.arraycopy(buffer, readOffset, this.buffer, nextOffset, min);
            advance(min);
            remaining -= min;
            readOffset += min;
        } while (remaining > 0);
    }

    public final int peek(ByteBuffer byteBuffer) {
        // Uses the remaining bytes of the ByteBuffer as the limit; its position is not moved here.
        return peek(byteBuffer, byteBuffer.limit() - byteBuffer.position());
    }

    public final int peek(ByteBuffer byteBuffer, int length) {
        // Needs an array-backed ByteBuffer, since the copy goes straight into its backing array at
        // the current position.
        return peek(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), length);
    }

    public final int peek(byte[] buffer) {
        Objects.requireNonNull(buffer);
        return peek(buffer, 0, buffer.length);
    }

    public final int peek(byte[] buffer, int offset, int length) {
        Objects.requireNonNull(buffer);
        // An empty buffer copies nothing.
        if (this.size == 0) {
            return 0;
        }
        int toCopy = Math.min(length, this.size);
        int writeOffset = nextOffset();
        // The first segment runs from start to the array end, or only as far as the stored bytes
        // reach.
        int firstPart = this.buffer.length - this.start;
        if (firstPart > this.size) {
            firstPart = this.size;
        }
        int firstCopied = firstPart < toCopy ? firstPart : toCopy;
        System.arraycopy(this.buffer, this.start, buffer, offset, firstCopied);
        int secondOffset = offset + firstCopied;
        toCopy -= firstCopied;
        // If the first segment satisfied the request, no wrapped part is read.
        if (toCopy == 0) {
            return firstCopied;
        }
        int srcPos = writeOffset > this.start ? this.size : 0;
        int secondCopied = this.buffer.length - firstCopied;
        if (secondCopied >= toCopy) {
            secondCopied = toCopy;
        }
        System.arraycopy(this.buffer, srcPos, buffer, secondOffset, secondCopied);
        return firstCopied + secondCopied;
    }

    public final void peek(ByteBufferConsumer byteBufferConsumer) {
        // Passes the stored bytes as one or two wrapped views that share the backing array; with
        // size 0 the consumer still gets one empty buffer.
        int length = this.buffer.length - this.start;
        int min = length > this.size ? this.size : length;
        byteBufferConsumer.accept(ByteBuffer.wrap(this.buffer, this.start, min));
        if (min != this.size) {
            byteBufferConsumer.accept(ByteBuffer.wrap(this.buffer, 0, this.size - min));
        }
    }

    public final byte[] peek(int size) {
        int used = sizeUsed();
        // The result length is capped at the stored byte count; nothing is removed.
        byte[] result = new byte[size > used ? used : size];
        peek(result);
        return result;
    }

    public final int pop(byte[] buffer) {
        return pop(buffer, 0, buffer.length);
    }

    public final int pop(byte[] buffer, int offset) {
        return pop(buffer, offset, buffer.length - offset);
    }

    public final int pop(byte[] buffer, int offset, int length) {
        // Drops exactly what was copied, so a short destination leaves the rest stored.
        int peek = peek(buffer, offset, length);
        drop(peek);
        return peek;
    }

    public final byte[] pop(int size) {
        int used = sizeUsed();
        byte[] result = new byte[size > used ? used : size];
        pop(result);
        return result;
    }

    public final int push(byte... data) {
        Objects.requireNonNull(data);
        return push(data, 0, data.length);
    }

    public final int push(byte[] buffer, int offset) {
        Objects.requireNonNull(buffer);
        return push(buffer, offset, buffer.length - offset);
    }

    public final int push(byte[] buffer, int offset, int length) {
        Objects.requireNonNull(buffer);
        // Never overwrites: it stops when no free space remains and returns the count accepted.
        // With capacity 8 and size 6, pushing 5 bytes returns 2.
        int remaining = length;
        int readOffset = offset;
        do {
            int nextOffset = nextOffset();
            int availableAfter = availableAfter(nextOffset);
            if (availableAfter == 0) {
                break;
            }
            int min = Math.min(remaining, availableAfter);
            System.arraycopy(buffer, readOffset, this.buffer, nextOffset, min);
            advance(min);
            remaining -= min;
            readOffset += min;
        } while (remaining > 0);
        return length - remaining;
    }

    private final boolean overflows(int size) {
        // True when the write would pass the array end, whether or not the buffer is full.
        return nextOffset() + size > this.buffer.length;
    }

    public final ShortView shortView() {
        return new ShortView();
    }

    public final int sizeFree() {
        return sizeTotal() - sizeUsed();
    }

    public final int sizeTotal() {
        return this.buffer.length;
    }

    public final int sizeUsed() {
        return this.size;
    }

    // Receives the stored bytes as up to two contiguous segments
    public interface ByteBufferConsumer {
        void accept(ByteBuffer byteBuffer);
    }

    public class ShortView {
    }
}
