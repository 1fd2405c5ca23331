/*
 * Stores bytes in a fixed-size circular array, tracking the index of the oldest byte and the count
 * of stored bytes; the write position is always derived from these two. push copies only as much
 * as fits, while overrunPush keeps writing and lets advance discard the oldest bytes. peek copies
 * without consuming, and pop is peek followed by drop of the copied count; the PeekCallback form
 * lends views of the internal array instead of copying. ShortView encodes shorts as big-endian
 * byte pairs through ByteBuffer and delegates every operation to the same ring, dividing byte
 * counts by two.
 */
package com.calverex.smart.mediaplayer.record;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class ThingRingBuffer {

    /**
     * Receives views over the ring's own storage from peek(PeekCallback), one call for contiguous
     * data and two when the data wraps past the array end.
     */
    public interface PeekCallback {
        void borrow(ByteBuffer buffer);
    }

    /**
     * Has no state of its own, so any number of views read and write the same bytes as the
     * enclosing ring.
     */
    public class ShortView {

        public final int push(final short... vals) {
            Objects.requireNonNull(vals);
            return push(vals, 0, vals.length);
        }

        public final int push(final short[] vals, final int off) {
            Objects.requireNonNull(vals);
            return push(vals, off, vals.length - off);
        }

        public final int push(final short[] vals, final int off, final int len) {
            Objects.requireNonNull(vals);

            int len2 = len;
            int free = sizeFree();
            if (len2 > free) len2 = free;

            // The shorts are encoded big-endian into a temporary array before the byte push; for
            // example with 5 free bytes sizeFree gives 2, so pushing 3 shorts writes 4 bytes and
            // returns 2.
            ByteBuffer buf = ByteBuffer.allocate(len2 * Short.BYTES);
            buf.asShortBuffer().put(vals, off, len2);

            return ThingRingBuffer.this.push(buf.array(), buf.arrayOffset(), buf.limit()) / Short.BYTES;
        }


        public final void overrunPush(final short... vals) {
            Objects.requireNonNull(vals);
            overrunPush(vals, 0, vals.length);
        }

        public final void overrunPush(final short[] vals, final int off) {
            Objects.requireNonNull(vals);
            overrunPush(vals, off, vals.length - off);
        }

        public final void overrunPush(final short[] vals, final int off, final int len) {
            Objects.requireNonNull(vals);

            final int total = sizeTotal();
            // A capacity under two bytes holds no whole short, so nothing is written.
            if (total < 1) return;

            // Unlike push, len is not clamped, because the byte-level overrunPush overwrites the
            // oldest data to make room.
            ByteBuffer buf = ByteBuffer.allocate(len * Short.BYTES);
            buf.asShortBuffer().put(vals, off, len);

            ThingRingBuffer.this.overrunPush(buf.array(), buf.arrayOffset(), buf.limit());
        }

        public final short[] peek(int len) {
            final int used = sizeUsed();
            if (len > used) len = used;

            final short[] out = new short[len];
            peek(out);
            return out;
        }

        public final int peek(final short[] out) {
            Objects.requireNonNull(out);
            return peek(out, 0, out.length);
        }

        public final int peek(final short[] out, final int off) {
            Objects.requireNonNull(out);
            return peek(out, off, out.length - off);
        }

        public final int peek(final short[] out, final int off, final int len) {
            Objects.requireNonNull(out);

            int len2 = len;
            int used = sizeUsed();
            if (len2 > used) len2 = used;

            // The clamped byte count is copied into a temporary array, then decoded big-endian
            // into out starting at off.
            ByteBuffer out2 = ByteBuffer.allocate(len2 * Short.BYTES);
            int ret = ThingRingBuffer.this.peek(out2.array(), out2.arrayOffset() + out2.position(), out2.limit());
            out2.asShortBuffer().get(out, off, len2);
            return ret / Short.BYTES;
        }

        public final short[] pop(int len) {
            final int used = sizeUsed();
            if (len > used) len = used;

            final short[] out = new short[len];
            pop(out);
            return out;
        }

        public final int pop(final short[] out) {
            return pop(out, 0, out.length);
        }

        public final int pop(final short[] out, final int off) {
            return pop(out, off, out.length - off);
        }

        public final int pop(final short[] out, final int off, final int len) {
            Objects.requireNonNull(out);

            int len2 = len;
            int used = sizeUsed();
            if (len2 > used) len2 = used;

            ByteBuffer out2 = ByteBuffer.allocate(len2 * Short.BYTES);
            // Same path as peek, but the byte-level pop also drops the bytes it copied.
            int ret = ThingRingBuffer.this.pop(out2.array(), out2.arrayOffset() + out2.position(), out2.limit());
            out2.asShortBuffer().get(out, off, len2);
            return ret / Short.BYTES;
        }

        public final void drop(int len) {
            final int used = sizeUsed();
            if (len > used) len = used;
            // len is clamped to whole stored shorts first, so the drop is len * 2 bytes.
            ThingRingBuffer.this.drop(len * Short.BYTES);
        }


        public final int sizeUsed() {
            // Integer division, so with an odd byte count the trailing single byte is not counted.
            return ThingRingBuffer.this.sizeUsed() / Short.BYTES;
        }

        public final int sizeTotal() {
            return ThingRingBuffer.this.sizeTotal() / Short.BYTES;
        }

        public final int sizeFree() {
            return ThingRingBuffer.this.sizeFree() / Short.BYTES;
        }
    }

    /**
     * Capacity is fixed at construction; start is the index of the oldest byte and size the number
     * stored, kept with 0 <= size <= buffer.length.
     */
    private final byte[] buffer;
    private int start = 0;
    private int size = 0;


    public ThingRingBuffer(final int size) {
        buffer = new byte[size];
    }

    public final int sizeUsed() { return size; }

    public final int sizeTotal() { return buffer.length; }

    public final int sizeFree() { return sizeTotal() - sizeUsed(); }


    public final int push(final byte... in) {
        Objects.requireNonNull(in);
        return push(in, 0, in.length);
    }

    public final int push(final byte[] in, final int off) {
        Objects.requireNonNull(in);
        return push(in, off, in.length - off);
    }

    public final int push(final byte[] in, final int off, final int len) {
        Objects.requireNonNull(in);
        // Copies in contiguous chunks: up to the array end first, then from index 0 up to start,
        // until the input is used up or no free space is left.
        int remain = len;
        int off2 = off;
        while (true) {
            int ofs = nextOffset();
            int end = availableAfter(ofs);
            if (end != 0) {
                end = Math.min(remain, end);
                System.arraycopy(in, off2, buffer, ofs, end);
                advance(end);
                remain = remain - end;
                off2 = off2 + end;
                if (remain > 0) {
                    continue;
                }
            }
            // Returns the bytes actually written; with capacity 8, start 2, size 3, pushing 6
            // writes 3 at 5..7, then 2 at 0..1, then finds 0 free and returns 5.
            return len - remain;
        }
    }


    public final void overrunPush(final byte... in) {
        Objects.requireNonNull(in);
        overrunPush(in, 0, in.length);
    }

    public final void overrunPush(final byte[] in, final int off) {
        Objects.requireNonNull(in);
        overrunPush(in, off, in.length - off);
    }

    public final void overrunPush(final byte[] in, final int off, int len) {
        int off2;

        Objects.requireNonNull(in);

        // The fast path is taken when the data reaches no further than the array end; advance
        // still moves start if this overwrites the oldest bytes.
        if (!overflows(len)) {
            System.arraycopy(in, off, buffer, nextOffset(), len);
            advance(len);
            return;
        }

        int off3 = off;
        // Each chunk runs to the array end or the end of the input; with capacity 8, start 0, size
        // 6 and 5 bytes, 2 go to 6..7, then 3 go to 0..2 and start moves to 3.
        do {
            off2 = nextOffset();
            int end = Math.min(len, buffer.length - off2);
            System.arraycopy(in, off3, buffer, off2, end);
            advance(end);
            len -= end;
            off3 += end;
        } while (len > 0);
    }


    public final byte[] peek(int len) {
        final int used = sizeUsed();
        if (len > used) len = used;

        final byte[] out = new byte[len];
        peek(out);
        return out;
    }

    public final int peek(final byte[] out) {
        Objects.requireNonNull(out);
        return peek(out, 0, out.length);
    }

    public final int peek(final byte[] out, final int off, final int len) {
        Objects.requireNonNull(out);
        if (size == 0) {
            return 0;
        }

        // At most the stored byte count is copied, even if out has room for more.
        final int used = Math.min(len, size);

        final int newOfs = nextOffset();
        // The first segment runs from start to the array end, or to the end of the data when it
        // does not wrap.
        int end = buffer.length - start;
        if (end > size) {
            end = size;
        }
        if (end >= used) {
            end = used;
        }
        System.arraycopy(buffer, this.start, out, off, end);

        int off2 = off + end;
        int remain = used - end;
        if (remain == 0) {
            return end;
        }
        // The stored data wraps around; copy the rest from the front of the buffer.
        int copied = Math.min(buffer.length - end, remain);
        System.arraycopy(buffer, newOfs > start ? size : 0, out, off2, copied);
        return used - (remain - copied);
    }


    public final int peek(final ByteBuffer buf) {
        return peek(buf, buf.limit() - buf.position());
    }

    public final int peek(final ByteBuffer buf, final int len) {
        // Writes into the backing array at the current position without moving the position, so
        // the ByteBuffer must expose an accessible array.
        return peek(buf.array(), buf.arrayOffset() + buf.position(), len);
    }

    public final void peek(final PeekCallback pcb) {
        int end = buffer.length - start;
        if (end > size) {
            end = size;
        }

        // The wrapped buffers share the ring's array rather than copying it, so changes through
        // them alter the stored bytes.
        ByteBuffer buf = ByteBuffer.wrap(buffer, start, end);
        pcb.borrow(buf);
        if (end != size) {
            buf = ByteBuffer.wrap(buffer, 0, size - end);
            pcb.borrow(buf);
        }
    }


    public final byte[] pop(int len) {
        final int used = sizeUsed();
        if (len > used) len = used;

        final byte[] out = new byte[len];
        pop(out);
        return out;
    }

    public final int pop(final byte[] out) {
        return pop(out, 0, out.length);
    }

    public final int pop(final byte[] out, final int off) {
        return pop(out, off, out.length - off);
    }

    public final int pop(final byte[] out, final int off, final int len) {
        // Only the number of bytes actually copied is dropped, so a short copy never discards
        // unread data.
        final int ret = peek(out, off, len);
        drop(ret);
        return ret;
    }


    public final void drop(int len) {
        final int used = sizeUsed();
        if (len > used) len = used;

        // len becomes the bytes kept and inc the bytes removed; with capacity 8, start 6, size 5,
        // dropping 3 keeps 2 and moves start to (6 + 3) % 8 = 1.
        len = used - len;
        int inc = used - len;
        start = (start + inc) % buffer.length;
        size = len;
    }


    public final void clear() {
        // Only the indices are reset; old bytes stay in the array but are no longer readable.
        start = 0;
        size = 0;
    }

    
    public final ShortView shortView() {
        // A new view is created on each call, with no state to share or lose.
        return new ShortView();
    }


    private final boolean overflows(final int len) {
        return (nextOffset() + len) > buffer.length;
    }

    private final void advance(final int len) {
        // Adds len to size and, past capacity, moves start forward by the excess, discarding the
        // oldest bytes; capacity 8, size 6, len 4 gives size 8 and start + 2.
        int over = (size + len) - buffer.length;
        if (over > 0) {
            size = buffer.length;
        } else {
            size += len;
        }

        if (over < 0) {
            over = 0;
        }
        start = (start + over) % buffer.length;
    }

    private final int nextOffset() {
        // The first free slot just after the newest byte, wrapping to 0 past the array end.
        return (start + size) % buffer.length;
    }

    private final int availableAfter(final int off) {
        int len;
        // When the write offset has wrapped to or behind start, free space ends at start; a full
        // ring gives 0, but an empty one, where the offsets also meet, gives the room up to the
        // array end.
        if (start >= off) {
            if (size > 0) {
                len = start - off;
            } else {
                len = buffer.length - off;
            }
        } else {
            len = buffer.length - off;
        }
        return len;
    }
}
