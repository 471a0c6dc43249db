package com.selnevia.breastWorkout03.cls;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f_2;

/**
 * Every event goes to the listener without a null check, so the listener passed in must not be
 * null.
 */
public class SwipeCallback extends f_2.f_3 {

    private SwipeListener listener;

    public interface SwipeListener {
        void onItemDismissed(final int position);

        void onItemSelected(final RecyclerView.b0 viewHolder, final int actionState);

        void onItemMoved(int nposition, int cposition);
    }

    public SwipeCallback(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public void A(RecyclerView.b0 viewHolder, int actionState) {
        listener.onItemSelected(viewHolder, actionState);
    }

    @Override
    public void B(RecyclerView.b0 viewHolder, int direction) {
        listener.onItemDismissed(viewHolder.j());
    }

    @Override
    public int k(final RecyclerView recyclerView, final RecyclerView.b0 viewHolder) {
        return f_2.f_3.t(3, 3);
    }

    @Override
    public boolean y(RecyclerView recyclerView, RecyclerView.b0 source, RecyclerView.b0 target) {
        listener.onItemMoved(source.j(), target.j());
        // Always reports the move as accepted and leaves any reordering of the data to the
        // listener.
        return true;
    }

    @Override
    public boolean r() {
        return false;
    }

    /**
     * Fades the item out in action state 1 the further it is moved horizontally
     */
    @Override
    public void u(Canvas c, RecyclerView recyclerView, RecyclerView.b0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == 1) {

            // calculate alpha
            float alpha = 1 - Math.abs(dX) / recyclerView.getWidth();
            viewHolder.c.setAlpha(alpha);
        }

        super.u(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
