// Stand-in for ExoPlayer 2.5's upstream.Allocator: hands out the segments the stand-in player loads media into.
package com.google.android.exoplayer2.upstream;

public interface Allocator {
    Allocation allocate();

    void release(Allocation allocation);

    int getTotalBytesAllocated();
}
