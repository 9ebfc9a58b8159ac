// Stand-in for ExoPlayer 2.5's util.PriorityTaskManager: records the priorities of the tasks that are running.
package com.google.android.exoplayer2.util;

import java.util.ArrayList;
import java.util.List;

public class PriorityTaskManager {
    private final List<Integer> priorities = new ArrayList<>();

    public synchronized void add(int priority) {
        priorities.add(priority);
    }

    public synchronized void remove(int priority) {
        priorities.remove(Integer.valueOf(priority));
    }
}
