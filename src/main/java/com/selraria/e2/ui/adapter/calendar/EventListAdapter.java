/*
 * Lists planned events, one row each with a name, a done marker, a play button and a delete icon.
 * Play is active only when the event's timestamp falls on today and its session id is 0; otherwise
 * the button is dimmed, tinted grey and left without a listener. Tapping the name opens event
 * details, and the delete icon opens a dialog that receives the shared delete callback. Play taps
 * that pass plan validation go to the click listener with the holder's current adapter position
 * and the list.
 */
package com.selraria.e2.ui.adapter.calendar;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.PlanEvent;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.ui.activity.EventDetailsActivity;
import com.selraria.e2.ui.dialog.DeleteEventDialog;
import com.selraria.e2.ui.utils.DateFormatHelper;
import com.selraria.e2.ui.utils.Validate;

public class EventListAdapter extends CalendarListAdapter<PlanEvent, EventListAdapter.ViewHolderEventList> {

    public EventListAdapter(Activity activity, CalendarListClickListener<PlanEvent> clickListener,
                            ManagerCallback<Boolean> deleteCallback) {
        super(activity, clickListener, deleteCallback);
    }

    @Override
    public EventListAdapter.ViewHolderEventList onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getViewFromRes(R.layout.row_event_list, parent);
        ViewHolderEventList vh = new ViewHolderEventList(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final EventListAdapter.ViewHolderEventList holder, final int position) {
        // dataSet is non-null here because getItemCount returns zero while it is null.
        final PlanEvent planEvent = dataSet.get(position);
        holder.planEvent = planEvent;

        // Runs after planEvent is assigned, because initPlayEnable reads it.
        holder.initPlayEnable();
        holder.tvName.setText(planEvent.getPlan().getName());

        // The done marker shows only for a non-zero session id; INVISIBLE rather than GONE keeps
        // its space in the row.
        holder.llDone.setVisibility(planEvent.getEvent().getSessionId() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    class ViewHolderEventList extends RecyclerView.ViewHolder {

        PlanEvent planEvent;
        ImageView imgPlay;
        ImageView imgDelete;
        TextView tvName;
        LinearLayout llDone;

        ViewHolderEventList(View v) {
            super(v);
            imgPlay = (ImageView) v.findViewById(R.id.imgPlay);
            imgDelete = (ImageView) v.findViewById(R.id.imgDelete);
            tvName = (TextView) v.findViewById(R.id.tvName);
            llDone = (LinearLayout) v.findViewById(R.id.llDone);

            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventDetailsActivity.startActivity(activity, planEvent);
                }
            });
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteEventDialog.showDeleteEventDialog(activity, planEvent, deleteCallback);
                }
            });
        }

        /**
         * Runs on every bind, so a recycled holder never keeps the play state of an earlier event.
         * A null listener clears any old one. Example: timestamp today with session id 0 gives
         * alpha 1.0 and color_play. The same day with session id 5 gives alpha 0.5, colorGrey and
         * no listener.
         */
        private void initPlayEnable() {

            boolean enabled = DateFormatHelper.isSameDay(
                    planEvent.getEvent().getTimestamp(), System.currentTimeMillis())
                    && planEvent.getEvent().getSessionId() == 0;

            int colorId = enabled ? R.color.color_play : R.color.colorGrey;
            imgPlay.setAlpha(enabled ? 1.0f : 0.5f);
            imgPlay.setOnClickListener(enabled
                ? new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Validate.isPlanValid(activity, planEvent.getPlan())) {
                            // getAdapterPosition is read at click time, so the index matches the
                            // row's position when tapped.
                            clickListener.onItemClick(getAdapterPosition(), dataSet);
                        }
                    }
                }
                : null
            );

            Drawable background = imgPlay.getBackground();
            // mutate stops the color filter from reaching other views that share this background
            // drawable's state.
            background.mutate();
            // SRC_IN fills the background's shape with the chosen color.
            background.setColorFilter(ContextCompat.getColor(activity,
                    colorId), PorterDuff.Mode.SRC_IN);
        }
    }
}
