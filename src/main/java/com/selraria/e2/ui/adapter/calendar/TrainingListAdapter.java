/*
 * Lists training summaries, each row showing start time, duration, distance, an environment icon
 * and a plan type icon. The delete listener is attached once per view holder and reads the summary
 * stored on the holder at click time. The row click listener is replaced on every bind and sends
 * the bind-time position and the list to the shared click listener.
 */
package com.selraria.e2.ui.adapter.calendar;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.ui.dialog.DeleteTrainingDialog;
import com.selraria.e2.ui.utils.PlanDesignHelper;
import com.selraria.e2.ui.utils.TrainingDesignHelper;

public class TrainingListAdapter extends CalendarListAdapter<SumTraining, TrainingListAdapter.ViewHolder> {

    public TrainingListAdapter(Activity activity, CalendarListClickListener<SumTraining> clickListener,
                               ManagerCallback<Boolean> deleteCallback) {
        super(activity, clickListener, deleteCallback);
    }

    @Override
    public TrainingListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getViewFromRes(R.layout.row_training_list, parent);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        // Same rule as the base class: a null list counts as zero rows.
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int finalPosition) {

        final SumTraining sumTraining = dataSet.get(finalPosition);
        holder.sumTraining = sumTraining;

        // All three texts come preformatted from SumTraining.
        holder.tvStart.setText(sumTraining.getFormattedStartTime());
        holder.tvDuration.setText(sumTraining.getFormattedDuration());
        holder.tvDistance.setText(sumTraining.getFormattedDistance());
        // Set to VISIBLE on every bind, so a recycled row always shows it.
        holder.tvStart.setVisibility(View.VISIBLE);
        // Two separate helpers are used: the environment type sets imgType, and the plan training
        // type sets imgPlan.
        TrainingDesignHelper.setTypeIcon(sumTraining.getTrainingEnvironmentType(), holder.imgType);
        PlanDesignHelper.setTypeIcon(sumTraining.getPlanTrainingType(), holder.imgPlan);

        // A new listener on each bind captures the position passed to this bind, unlike the event
        // list, which reads getAdapterPosition at click time.
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(finalPosition, dataSet);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutMain;

        private TextView tvStart;
        private TextView tvDuration;
        private TextView tvDistance;

        private ImageView imgType;
        private ImageView imgPlan;

        private LinearLayout llDelete;

        /**
         * Reassigned on every bind; the delete listener reads it when clicked, so one listener
         * serves every summary this holder shows.
         */
        SumTraining sumTraining;

        ViewHolder(View view) {
            super(view);

            layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
            tvStart = (TextView) view.findViewById(R.id.tvStart);
            tvDuration = (TextView) view.findViewById(R.id.tvDuration);
            tvDistance = (TextView) view.findViewById(R.id.tvDistance);
            imgType = (ImageView) view.findViewById(R.id.imgType);
            imgPlan = (ImageView) view.findViewById(R.id.imgPlan);
            llDelete = (LinearLayout) view.findViewById(R.id.llDelete);

            llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog receives the summary and the shared delete callback; this adapter
                    // does nothing further after a delete.
                    DeleteTrainingDialog.showDeleteTrainingDialog(activity, sumTraining, deleteCallback);
                }
            });
        }
    }
}
