/*
 * Binds an InfoSessionList to RecyclerView rows. onCreateViewHolder inflates item_info_session
 * once for each reusable row, and onBindViewHolder fills in the employer and summary of the
 * session at that position. Each holder's click listener passes the tapped position to the
 * OnItemClickListener given at construction. The adapter keeps the list by reference and reads it
 * on every bind and count, so a caller that changes the list must also notify the adapter.
 */
package com.altetra.uwis.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altetra.uwis.R;
import com.altetra.uwis.model.InfoSession;

/**
 * Rows of employer and summary for a list of info sessions; a tap reports the row's position.
 */
public class InfoSessionAdapter extends RecyclerView.Adapter<InfoSessionAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final InfoSessionList sessions;
    private final Context context;
    private final OnItemClickListener listener;

    public InfoSessionAdapter(InfoSessionList sessions, Context context, OnItemClickListener listener) {
        this.sessions = sessions;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while the
        // parent still supplies the row's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_session, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InfoSession session = sessions.getItems().get(position);
        holder.employer.setText(session.getEmployer());
        holder.summary.setText(session.getSummary());
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView employer;
        final TextView summary;

        ViewHolder(View view) {
            super(view);
            employer = (TextView) view.findViewById(R.id.tv_employer_name);
            summary = (TextView) view.findViewById(R.id.tv_schedule_info);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured when the holder is
                    // created, because a holder is rebound to different rows as the list scrolls.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
