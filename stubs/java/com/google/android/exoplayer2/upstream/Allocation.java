// Stand-in for ExoPlayer 2.5's upstream.Allocation: one segment of buffer memory handed out by an Allocator.
package com.google.android.exoplayer2.upstream;

public final class Allocation {
    public final byte[] data;

    public Allocation(byte[] data) {
        this.data = data;
    }
}
