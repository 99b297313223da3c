/*
 * Touch listener that scales a view down on press and back to 1 on release or cancel. One instance
 * is shared by every view passed to attach. Until setScale is called, scale is 1 and duration 0,
 * so a press changes nothing visible.
 */
package app.video.player.core.util.anim;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks a view to the scale while it is pressed and brings it back when it is released.
 * The touch is not consumed, so the view's click listener still runs.
 */
public class PressAnimation implements View.OnTouchListener {
    private int duration;
    private float scale = 1f;

    public static PressAnimation attach(View... views) {
        PressAnimation animation = new PressAnimation();
        // setOnTouchListener replaces any touch listener the view already had.
        for (View view : views) view.setOnTouchListener(animation);
        return animation;
    }

    /** duration is in milliseconds. */
    public PressAnimation setScale(int duration, float scale) {
        this.duration = duration;
        this.scale = scale;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) animate(view, scale);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) animate(view, 1f);
        return false;
    }

    private void animate(View view, float to) {
        view.animate().scaleX(to).scaleY(to).setDuration(duration).start();
    }
}
