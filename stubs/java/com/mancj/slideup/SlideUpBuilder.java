// Stand-in for SlideUp's com.mancj.slideup.SlideUpBuilder: collects the view, start state, gravity, slide duration
// and listeners and builds the SlideUp.
package com.mancj.slideup;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideUpBuilder {
    private final View view;
    private SlideUp.State startState = SlideUp.State.HIDDEN;
    private int startGravity = Gravity.BOTTOM;
    private int slideDuration = 300;
    private final List<SlideUp.Listener> listeners = new ArrayList<>();

    public SlideUpBuilder(View view) {
        this.view = view;
    }

    public SlideUpBuilder withStartState(SlideUp.State startState) {
        this.startState = startState;
        return this;
    }

    public SlideUpBuilder withStartGravity(int gravity) {
        this.startGravity = gravity;
        return this;
    }

    public SlideUpBuilder withSlideDuration(int slideDuration) {
        this.slideDuration = slideDuration;
        return this;
    }

    public SlideUpBuilder withListeners(SlideUp.Listener... listeners) {
        this.listeners.addAll(Arrays.asList(listeners));
        return this;
    }

    public SlideUp build() {
        return new SlideUp(view, startState, startGravity, slideDuration, listeners);
    }
}
