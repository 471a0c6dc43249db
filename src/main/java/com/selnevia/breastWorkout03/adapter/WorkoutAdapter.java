/*
 * Edits the motions of one saved program: each row shows an animation, a name and an editable
 * repetition count, with buttons to drag, delete and preview. items holds the display order and
 * originalItems the order at load. Database row ids are always read from originalItems by slot,
 * while action, start and count come from items, so saving a reorder writes the new content into
 * the existing rows. Rep edits are saved at once through updateRepeatCount, deletes go through a
 * confirmation dialog, and reorders are saved when ItemTouchHelper goes idle with pendingUpdate
 * set. A preview cycles the item's frame images on a Handler inside an ExerciseMenuDialog until it
 * closes. setTouchHelper must be called before any drag, and the host must be an
 * activitymenuMyProgram_AddEdit, because notifyActivity casts to it.
 */
package com.selnevia.breastWorkout03.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.activity.activitymenuMyProgram_AddEdit;
import com.selnevia.breastWorkout03.cls.SnackbarHelper;
import com.selnevia.breastWorkout03.cls.SwipeCallback;
import com.selnevia.breastWorkout03.database.ProgramDatabase;
import com.selnevia.breastWorkout03.dialog.ExerciseMenuDialog;
import com.selnevia.breastWorkout03.dialog.ImageChoiceDialog;
import com.selnevia.breastWorkout03.modle.AnimationHolder;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.cls_var;

import java.util.ArrayList;

public class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.ItemHolder> implements SwipeCallback.SwipeListener {
    /**
     * items is the display order; originalItems keeps the load order; deletes remove the same
     * index from both, so their lengths always match.
     */
    private ArrayList<cls_var> items;
    private ArrayList<cls_var> originalItems;
    private Activity activity = null;
    /**
     * Parallel to items: moved and removed with it, and read by position when binding.
     */
    ArrayList<AnimationDrawable> animations = new ArrayList<>();
    private androidx.recyclerview.widget.ItemTouchHelper touchHelper;
    /**
     * Set by onItemMoved; cleared when a drag starts or a delete begins; it decides whether an
     * idle state saves the order.
     */
    private boolean pendingUpdate = false;
    private int frameIndex = 0;
    private int frameCount = 0;
    private Runnable frameRunnable;
    private Handler handler;
    private int itemSize;
    private int frameSize;
    private ExerciseMenuDialog previewDialog;
    /**
     * Static, so it holds the last previewed position for restartPreview across instances.
     */
    private static int dialogPosition;
    private ProgramDatabase database;
    /**
     * One field of scratch data shared by every row's listeners.
     */
    private int reps;

    public WorkoutAdapter(Activity activity, ArrayList<cls_var> items) {
        this.activity = activity;
        this.items = new ArrayList<>();
        originalItems = new ArrayList<>();
        this.items.clear();
        originalItems.clear();
        this.items.addAll(items);
        originalItems.addAll(items);
        notifyDataSetChanged();
        loadAnimations();
        // Row height is one fifth of the content width plus 90, e.g. 1080 / 5 + 90 = 306.
        itemSize = WorkoutHelper.getContentWidth(activity);
        itemSize = itemSize / 5;
        itemSize += 90;
    }

    private void notifyActivity() {
        activitymenuMyProgram_AddEdit activityRef = (activitymenuMyProgram_AddEdit) activity;
        activityRef.loadPrograms();
    }

    private void bindItem(final ItemHolder holder, cls_var item, final int position) {
        // An item with no frames makes the activity reload its programs and leaves this row
        // unbound.
        if (item.frames.size() == 0) {
            notifyActivity();
            return;
        }
        resizeViews(holder);
        holder.nameView.setText(item.name + "");
        holder.repsInput.setText(item.time + "");
        startAnimation(holder, position);
    }

    private void loadAnimations() {
        for (int i = 0; i < items.size(); i++) {
            // The shared animation list is indexed by actionId - 1, so action id 3 reads index 2;
            // action ids must start at 1.
            AnimationHolder animationHolder = WorkoutHelper.getAnimations(activity).get(items.get(i).actionId - 1);
            animations.add(animationHolder.getAnimation());
        }
    }

    private void startAnimation(ItemHolder holder, final int position) {
        holder.animationView.setImageDrawable(animations.get(position));
        holder.animationView.post(new Runnable() {
            @Override
            public void run() {
                animations.get(position).start();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        if (getItem(position) == null)
            return;
        final cls_var item = getItem(position);
        // A recycled holder drops the watcher of its last bind before its reps text is set again.
        holder.repsInput.removeTextChangedListener(holder.repsWatcher);
        bindItem(holder, item, position);
        // A drag starts as soon as the handle is pressed; returning true consumes the event.
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pendingUpdate = false;
                    touchHelper.startDrag(holder);
                }
                return true;
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingUpdate = false;
                // The holder's current position is used rather than the bound one, since rows may
                // have moved.
                confirmDelete(holder.getAdapterPosition());
            }
        });
        holder.previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreview(holder.getAdapterPosition());
            }
        });


        holder.increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field counts as 1 before it is parsed.
                if (holder.repsInput.getText().length() < 1) {
                    holder.repsInput.setText("1");
                }

                reps = Integer.parseInt(holder.repsInput.getText().toString());

                // The button can reach 401, and the text watcher then pulls that value back to
                // 400.
                if (reps < 401) {
                    reps++;
                    holder.repsInput.setText(reps + "");
                }


            }
        });

        holder.decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.repsInput.getText().length() < 1)
                    holder.repsInput.setText("1");
                reps = Integer.parseInt(holder.repsInput.getText().toString());

                // Counts down to 0 at the lowest; an empty field first becomes 1 and then 0.
                if (reps > 0) {
                    reps--;
                    holder.repsInput.setText(reps + "");

                }
            }
        });

        holder.repsWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text writes nothing, so clearing the field leaves the stored count
                // unchanged.
                if (holder.repsInput.getText().length() > 0) {

                    int position = holder.getAdapterPosition();

                    reps = Integer.parseInt(holder.repsInput.getText().toString());
                    if (reps > 400) {
                        holder.repsInput.setText("400");
                        Toast.makeText(activity, "Maximum number 400", Toast.LENGTH_SHORT).show();
                    }
                    if (database == null)
                        database = new ProgramDatabase(activity);
                    // Every setText from the buttons also passes through here, so button changes
                    // are saved as well.
                    database.updateRepeatCount(originalItems.get(position).id, items.get(position).day, reps);
                    items.get(position).time = reps;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        // The watcher is attached after bindItem has set the text, so binding does not write to
        // the database.
        holder.repsInput.addTextChangedListener(holder.repsWatcher);


    }

    /**
     * Fills the dialog from the item, then repeatedly shows the next frame at 250 ms steps for
     * stretch actions and 1400 ms steps for the others.
     */
    private void startFrameLoop(final int position) {
        WorkoutHelper.returnedFromVideo = false;
        frameIndex = 0;
        frameCount = 0;
        final cls_var currItem = getItem(position);
        previewDialog.workout = currItem;
        previewDialog.textSubTitle.setText(currItem.name);
        previewDialog.textGravity.setText(currItem.info);
        frameCount = currItem.frames.size();
        frameSize = itemSize / 3;
        handler = new Handler();
        frameRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (WorkoutHelper.isStretchAction(currItem.actionId)) {
                        // It reposts itself before drawing, so a failed load is swallowed and the
                        // loop keeps going.
                        handler.postDelayed(this, 250);
                        frameIndex++;
                        // The index is increased before drawing and wraps at frameCount; with 3
                        // frames it shows 1, 2, 0, 1 and so on.
                        if (frameIndex == frameCount)
                            frameIndex = 0;
                    } else {
                        handler.postDelayed(this, 1400);
                        frameIndex++;
                        if (frameIndex == frameCount)
                            frameIndex = 0;
                    }
                    String imagePath = currItem.frames.get(frameIndex % frameCount);
                    if (imagePath != null) {
                        // Frames are decoded at a third of the row size, e.g. 306 / 3 = 102 pixels
                        // square.
                        previewDialog.imgExercies.setImageBitmap(WorkoutHelper.loadBitmap(activity, imagePath, frameSize, frameSize));
                    }
                } catch (Exception ignored) {
                }
                // Each tick checks the dialog, so the loop also ends if it closes without the
                // dismiss listener.
                if (!previewDialog.isShowing()) {
                    stopFrameLoop();
                }
            }
        };
        handler.postDelayed(frameRunnable, 0);
    }

    public void stopFrameLoop() {
        // A new Handler is made for each loop; clearing it drops the pending repost.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

    }

    public void restartPreview() {
        try {
            // The loop restarts only while the dialog is still shown and returnedFromVideo is set,
            // and each loop start clears that flag.
            if (previewDialog != null && previewDialog.isShowing() && WorkoutHelper.returnedFromVideo) {
                startFrameLoop(dialogPosition);
            }
        } catch (Exception ignored) {
        }
    }

    public void setTouchHelper(androidx.recyclerview.widget.ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }


    private void confirmDelete(final int position) {
        ImageChoiceDialog imageDialog = new ImageChoiceDialog(activity, new ImageChoiceDialog.ImageChoiceListener() {
            @Override
            public void onChoice(boolean choice) {
                if (choice) {
                    pendingUpdate = false;
                    if (database == null)
                        database = new ProgramDatabase(activity);
                    // The group is read from the first item's day.
                    int groupId = items.get(0).day;
                    // The row id comes from slot order (originalItems): a saved reorder keeps ids per slot.
                    boolean isDeleted = database.deleteMotion(originalItems.get(position).id, groupId);
                    final View contentView = activity.findViewById(android.R.id.content);
                    if (isDeleted)
                        new SnackbarHelper(activity, contentView, "Successful Delete From List", false);
                    else
                        new SnackbarHelper(activity, contentView, "Failed Delete From List", false);
                    // The same index is removed from all three parallel lists to keep them
                    // aligned.
                    items.remove(position);
                    originalItems.remove(position);
                    animations.remove(position);


                    notifyItemRemoved(position);
                    // Deleting the last motion closes the activity.
                    if (items.size() == 0)
                        activity.finish();
                }
            }

            @Override
            public void onDismissed() {

            }
        });
        imageDialog.show();
    }

    private void showPreview(int position) {
        if (previewDialog == null)
            previewDialog = new ExerciseMenuDialog(activity);
        // A tap while the preview is showing starts no second loop; only the dismiss listener is
        // set again.
        if (!previewDialog.isShowing()) {
            previewDialog.show();
            startFrameLoop(position);
            dialogPosition = position;
        }
        previewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopFrameLoop();
            }
        });
    }

    private void resizeViews(final ItemHolder holder) {
        holder.container.getLayoutParams().height = itemSize;
        holder.animationView.getLayoutParams().height = itemSize;
        holder.animationView.getLayoutParams().width = itemSize;
    }

    public cls_var getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onItemDismissed(int position) {
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When the state goes idle, every slot i writes items[i]'s action, start and count into
        // row originalItems[i].id. For example, with ids [11,12,13] and rows dragged to [C,A,B],
        // row 11 gets C, row 12 gets A and row 13 gets B.
        switch (actionState) {
            case androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_IDLE:
                // Save the reordered list to the database
                if (!pendingUpdate)
                    return;
                int groupId = items.get(0).day;
                if (database == null)
                    database = new ProgramDatabase(activity);
                Boolean isUpdated = false;
                final View contentView = activity.findViewById(android.R.id.content);
                for (int i = 0; i < items.size(); i++) {
                    isUpdated = database.updateMotion(originalItems.get(i).id, groupId, items.get(i).actionId,
                            items.get(i).startMillis, items.get(i).time);
                }
                // The snackbar reflects only the result of the last row's update.
                if (isUpdated)
                    new SnackbarHelper(activity, contentView, "Successful Update List", false);
                else
                    new SnackbarHelper(activity, contentView, "Failed Update List", false);
                pendingUpdate = true;
                break;
            // An actionState of 4 clears the flag; other states leave it as it is.
            case 4:
                pendingUpdate = false;
                break;
        }
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (WorkoutHelper.isRtlLanguage)
            view = LayoutInflater.from(activity).inflate(R.layout.list_item_rtl, parent, false);
        else
            view = LayoutInflater.from(activity).inflate(R.layout.list_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only items and animations move, so originalItems keeps each slot's row id; moving 0 to 2 in
     * [A,B,C] gives [B,C,A].
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        cls_var movedItem = items.get(fromPosition);
        AnimationDrawable movedAnimation = animations.get(fromPosition);
        items.remove(fromPosition);
        items.add(toPosition, movedItem);

        animations.remove(fromPosition);
        animations.add(toPosition, movedAnimation);

        notifyItemMoved(fromPosition, toPosition);
        pendingUpdate = true;
    }


    /**
     * Always shows the delete button and the drag-handle icon, and picks fonts for the name and
     * reps by layout direction.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        private TextView nameView = null;
        private LinearLayout container = null;
        private LinearLayout previewButton = null;
        private ImageView animationView, deleteButton, dragHandle, increaseButton, decreaseButton;
        private EditText repsInput;
        /**
         * Kept so the next bind can detach it before setting new text.
         */
        private TextWatcher repsWatcher;
        private Typeface countdownFont;

        ItemHolder(View itemView) {
            super(itemView);
            animationView = (ImageView) itemView.findViewById(R.id.animationView);
            nameView = (TextView) itemView.findViewById(R.id.nameView);
            deleteButton = (ImageView) itemView.findViewById(R.id.deleteButton);
            deleteButton.setVisibility(View.VISIBLE);
            container = (LinearLayout) itemView.findViewById(R.id.itemContainer);
            previewButton = (LinearLayout) itemView.findViewById(R.id.previewButton);

            repsInput = (EditText) itemView.findViewById(R.id.repsInput);
            repsInput.setTextSize(16);
            increaseButton = (ImageView) itemView.findViewById(R.id.increaseButton);

            decreaseButton = (ImageView) itemView.findViewById(R.id.decreaseButton);

            countdownFont = Typeface.createFromAsset(activity.getAssets(), "fonts/countdown.ttf");
            Typeface farsiFont = Typeface.createFromAsset(activity.getAssets(), "fonts/titr.ttf");
            dragHandle = (ImageView) itemView.findViewById(R.id.dragHandle);
            dragHandle.setImageResource(R.drawable.drag_handle);

            if (WorkoutHelper.isRtlLanguage) {
                nameView.setTypeface(farsiFont, Typeface.BOLD);
                nameView.setGravity(Gravity.RIGHT);
                nameView.setTextSize(14);
                repsInput.setTypeface(farsiFont, Typeface.BOLD);
            } else {
                nameView.setTypeface(countdownFont, Typeface.NORMAL);
                nameView.setTextSize(14);
                repsInput.setTypeface(countdownFont, Typeface.BOLD);
            }
        }

    }
}
