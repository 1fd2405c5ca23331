package com.calverex.smart.camera.record;

import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Bytes live in buffer from start for size bytes, wrapping past the end of the array back to index
 * 0; size never exceeds the array length.
 */
public final class ThingRingBuffer {
    private final byte[] buffer;
    private int size;
    private int start;

    /**
     * Capacity must be positive, or every modulo by the array length throws ArithmeticException.
     */
    public ThingRingBuffer(int capacity) {
        this.buffer = new byte[capacity];
    }

    /**
     * Marks i newly written bytes as used. Once the array is full, the extra bytes overwrite the
     * oldest data, so start moves forward by that many; with capacity 8, size 6 and i 4, size
     * becomes 8 and start moves 2.
     */
    private final void advance(int i) {
        int i2 = this.size + i;
        if (i2 > this.buffer.length) {
            // Overwritten bytes move the start forward
            this.size = this.buffer.length;
            i2 -= this.buffer.length;
        } else {
            this.size = i2;
            i2 = 0;
        }
        this.start = (this.start + i2) % this.buffer.length;
    }

    // Contiguous free space from the given offset up to the start or the end of the array
    private final int availableAfter(int offset) {
        return (this.start >= offset ? this.size > 0 ? this.start : this.buffer.length : this.buffer.length) - offset;
    }

    public final void clear() {
        this.start = 0;
        this.size = 0;
    }

    /**
     * Removes the oldest bytes, clamped to what is stored: dropping 10 from 4 stored bytes leaves
     * size 0 and moves start by 4.
     */
    public final void drop(int dropSize) {
        int consumed = this.size - (dropSize > this.size ? this.size : dropSize);
        this.start = (this.start + (this.size - consumed)) % this.buffer.length;
        this.size = consumed;
    }

    private final int nextOffset() {
        return (this.start + this.size) % this.buffer.length;
    }

    /**
     * Unlike push, this never refuses data and overwrites the oldest bytes when the ring is full.
     */
    public final void overrunPush(byte... bArr) {
        Objects.requireNonNull(bArr);
        overrunPush(bArr, 0, bArr.length);
    }

    public final void overrunPush(byte[] buffer, int offset) {
        Objects.requireNonNull(buffer);
        overrunPush(buffer, offset, buffer.length - offset);
    }

    public final void overrunPush(byte[] buffer, int offset, int length) {
        Objects.requireNonNull(buffer);
        // A write that fits before the array end is copied in one step.
        if (!overflows(length)) {
            System.arraycopy(buffer, offset, this.buffer, nextOffset(), length);
            advance(length);
            return;
        }
        int i = offset;
        int i2 = length;
        // Otherwise it is split at the array end, and each chunk advances the write position
        // before the next copy.
        do {
            int nextOffset = nextOffset();
            int min = Math.min(i2, this.buffer.length - nextOffset);
            System.arraycopy(buffer, i, this.buffer, nextOffset, min);
            advance(min);
            i2 -= min;
            i += min;
        } while (i2 > 0);
    }

    public final int peek(ByteBuffer byteBuffer) {
        return peek(byteBuffer, byteBuffer.limit() - byteBuffer.position());
    }

    public final int peek(ByteBuffer byteBuffer, int length) {
        return peek(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), length);
    }

    public final int peek(byte[] buffer) {
        Objects.requireNonNull(buffer);
        return peek(buffer, 0, buffer.length);
    }

    /**
     * Copies without removing anything and returns how many bytes were copied, at most min(length,
     * sizeUsed()); an empty ring returns 0.
     */
    public final int peek(byte[] buffer, int offset, int length) {
        Objects.requireNonNull(buffer);
        if (this.size == 0) {
            return 0;
        }
        int min = Math.min(length, this.size);
        int offset2 = nextOffset();
        int length2 = this.buffer.length - this.start;
        if (length2 > this.size) {
            length2 = this.size;
        }
        int min2 = length2 < min ? length2 : min;
        System.arraycopy(this.buffer, this.start, buffer, offset, min2);
        int offset3 = offset + min2;
        min -= min2;
        if (min == 0) {
            return min2;
        }
        int srcPos = offset2 > this.start ? this.size : 0;
        int length3 = this.buffer.length - min2;
        if (length3 >= min) {
            length3 = min;
        }
        System.arraycopy(this.buffer, srcPos, buffer, offset3, length3);
        return min2 + length3;
    }

    /**
     * The consumer is called once, or twice when the stored data wraps past the array end. The
     * wrapped buffers share this ring's array, so writes through them change the stored bytes.
     */
    public final void peek(ByteBufferConsumer byteBufferConsumer) {
        int length = this.buffer.length - this.start;
        int min = length > this.size ? this.size : length;
        byteBufferConsumer.accept(ByteBuffer.wrap(this.buffer, this.start, min));
        if (min != this.size) {
            byteBufferConsumer.accept(ByteBuffer.wrap(this.buffer, 0, this.size - min));
        }
    }

    /**
     * The result is sized to min(size, sizeUsed()), so it is never padded.
     */
    public final byte[] peek(int size) {
        int size2 = sizeUsed();
        byte[] bArr = new byte[size > size2 ? size2 : size];
        peek(bArr);
        return bArr;
    }

    public final int pop(byte[] buffer) {
        return pop(buffer, 0, buffer.length);
    }

    public final int pop(byte[] buffer, int offset) {
        return pop(buffer, offset, buffer.length - offset);
    }

    /**
     * Only the bytes actually copied are dropped.
     */
    public final int pop(byte[] buffer, int offset, int length) {
        int peek = peek(buffer, offset, length);
        drop(peek);
        return peek;
    }

    public final byte[] pop(int size) {
        int size2 = sizeUsed();
        byte[] bArr = new byte[size > size2 ? size2 : size];
        pop(bArr);
        return bArr;
    }

    public final int push(byte... bArr) {
        Objects.requireNonNull(bArr);
        return push(bArr, 0, bArr.length);
    }

    public final int push(byte[] buffer, int offset) {
        Objects.requireNonNull(buffer);
        return push(buffer, offset, buffer.length - offset);
    }

    /**
     * Writes only into free space and stops when the ring is full. It returns the number of bytes
     * accepted, which may be less than length.
     */
    public final int push(byte[] buffer, int offset, int length) {
        Objects.requireNonNull(buffer);
        int i = length;
        int offset2 = offset;
        do {
            int nextOffset = nextOffset();
            int availableAfter = availableAfter(nextOffset);
            if (availableAfter == 0) {
                break;
            }
            int min = Math.min(i, availableAfter);
            System.arraycopy(buffer, offset2, this.buffer, nextOffset, min);
            advance(min);
            i -= min;
            offset2 += min;
        } while (i > 0);
        return length - i;
    }

    /**
     * True when the write would run past the array end, not when it would exceed free space.
     */
    private final boolean overflows(int size) {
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
