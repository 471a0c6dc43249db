/*
 * Adapts RecyclerView drag and swipe gestures from ItemTouchHelper to a SwipeListener, passing on
 * adapter positions for moves and dismissals. Both dragging and swiping are allowed up and down
 * only, and dragging must be started from code since long press is off.
 */
package com.selnevia.breastWorkout03.cls;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeCallback extends ItemTouchHelper.Callback {

    private SwipeListener listener;

    public interface SwipeListener {
        void onItemDismissed(final int position);

        void onItemSelected(final RecyclerView.ViewHolder viewHolder, final int actionState);

        void onItemMoved(int fromPosition, int toPosition);
    }

    public SwipeCallback(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a gesture ends, actionState is idle and ItemTouchHelper passes a null viewHolder,
        // so listeners must accept null.
        listener.onItemSelected(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read at swipe time; the listener is expected to remove that item from
        // its data.
        listener.onItemDismissed(viewHolder.getAdapterPosition());
    }

    @Override
    public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        // First argument is drag directions, second swipe directions.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move is done, so the listener's onItemMoved
        // must update the data to match.
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long press off, a drag only begins when ItemTouchHelper.startDrag is called, for
        // example from a handle.
        return false;
    }

    /**
     * Fades the item out while it is swiped, the further it is moved horizontally
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            // calculate alpha
            float alpha = 1 - Math.abs(dX) / recyclerView.getWidth();
            // Example: dX of 270 on a 1080-pixel-wide list gives alpha 1 - 0.25 = 0.75.
            viewHolder.itemView.setAlpha(alpha);
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
