// Stand-in for SlideUp (com.mancj.slideup.SlideUp): slides a view out of place towards its gravity's edge (BOTTOM:
// down by its height, TOP: up) by animating translationY, and reports the slide as a percent (0 shown, 100 hidden)
// and the view's visibility (VISIBLE/GONE) to its listeners. show()/hide() act at once; slideUp()/slideDown()
// animate over the slide duration. Built by SlideUpBuilder.
package com.mancj.slideup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;

import java.util.List;

public class SlideUp {

    public enum State {
        HIDDEN, SHOWED
    }

    public interface Listener {
        interface Slide extends Listener {
            void onSlide(float percent);
        }

        interface Visibility extends Listener {
            void onVisibilityChanged(int visibility);
        }

        interface Events extends Slide, Visibility {
        }
    }

    private final View view;
    private final int gravity;
    private final long slideDuration;
    private final List<Listener> listeners;
    private ValueAnimator animator;
    private float percent;

    SlideUp(View view, State startState, int gravity, long slideDuration, List<Listener> listeners) {
        this.view = view;
        this.gravity = gravity;
        this.slideDuration = slideDuration;
        this.listeners = listeners;
        if (startState == State.HIDDEN) {
            percent = 100;
            view.setVisibility(View.GONE);
        } else {
            percent = 0;
            view.setVisibility(View.VISIBLE);
        }
        applyPercent();
    }

    /** Shows the view at once. */
    public void show() {
        cancelAnimation();
        setVisibility(View.VISIBLE);
        setPercent(0);
    }

    /** Hides the view at once. */
    public void hide() {
        cancelAnimation();
        setPercent(100);
        setVisibility(View.GONE);
    }

    /** Animates the view into place. */
    public void slideUp() {
        if (view.getVisibility() == View.VISIBLE && percent == 0) {
            return;
        }
        setVisibility(View.VISIBLE);
        animateTo(0);
    }

    /** Animates the view out of place, then makes it GONE. */
    public void slideDown() {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        animateTo(100);
    }

    private void animateTo(final float target) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(percent, target);
        animator.setDuration(slideDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercent((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled slide ends short of 100 and leaves the visibility to whoever cancelled it.
                if (percent == 100) {
                    setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    private void setPercent(float percent) {
        this.percent = percent;
        applyPercent();
        for (Listener listener : listeners) {
            if (listener instanceof Listener.Slide) {
                ((Listener.Slide) listener).onSlide(percent);
            }
        }
    }

    private void applyPercent() {
        float direction = gravity == Gravity.TOP ? -1 : 1;
        view.setTranslationY(direction * view.getHeight() * percent / 100);
    }

    private void setVisibility(int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
            for (Listener listener : listeners) {
                if (listener instanceof Listener.Visibility) {
                    ((Listener.Visibility) listener).onVisibilityChanged(visibility);
                }
            }
        }
    }
}
