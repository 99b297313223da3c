/*
 * Pads every item by half the space on all four sides, so neighbours end up space apart and outer
 * edges get half. With space 9, integer division gives 4 per side and 8 between items.
 */
package app.video.player.core.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space in pixels between the items: half of it on each side of each item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
