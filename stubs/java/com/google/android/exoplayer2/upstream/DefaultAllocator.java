// Stand-in for ExoPlayer 2.5's upstream.DefaultAllocator: hands out fixed-size segments and counts the bytes held in
// them until they are released (no pooling).
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator implements Allocator {
    private final boolean trimOnReset;
    private final int individualAllocationSize;
    private int targetBufferSize;
    private int allocatedCount;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }

    public synchronized void reset() {
        if (trimOnReset) {
            setTargetBufferSize(0);
        }
    }

    public synchronized void setTargetBufferSize(int targetBufferSize) {
        // The target is only stored, whereas ExoPlayer also trims pooled segments when it is
        // lowered.
        this.targetBufferSize = targetBufferSize;
    }

    @Override
    public synchronized Allocation allocate() {
        allocatedCount++;
        return new Allocation(new byte[individualAllocationSize]);
    }

    @Override
    public synchronized void release(Allocation allocation) {
        allocatedCount--;
    }

    @Override
    public synchronized int getTotalBytesAllocated() {
        return allocatedCount * individualAllocationSize;
    }
}
