/*
 * Shows today's sessions, passed in the fragment arguments under BUNDLE_TODAY_INFOSESSIONS, and
 * reveals a message when that list is null or empty. The adapter is built once in onCreateView and
 * again in loadSessions on every resume, both times from the same argument. Tapping a row opens
 * the detail activity with the session attached.
 */
package com.altetra.uwis.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altetra.uwis.InfoSessionDetailActivity;
import com.altetra.uwis.R;
import com.altetra.uwis.model.InfoSession;
import com.altetra.uwis.util.InfoSessionAdapter;
import com.altetra.uwis.util.InfoSessionList;

/**
 * A simple {@link Fragment} subclass.
 */
public class TodayInfoSessionsFragment extends Fragment {
    private InfoSessionList sessions;
    private InfoSessionAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;

    private void loadSessions() {
        // A null value skips the adapter setup and leaves the RecyclerView empty. onResume then
        // shows the placeholder message.
        sessions = (InfoSessionList) this.getArguments().getSerializable("BUNDLE_TODAY_INFOSESSIONS");
        if(sessions != null) {
            adapter = new InfoSessionAdapter(sessions, getActivity().getApplicationContext(), new InfoSessionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Reads the field when the row is clicked, so the position indexes whatever
                    // list loadSessions stored last.
                    InfoSession session = sessions.getItems().get(position);
                    Intent intent = new Intent(context, InfoSessionDetailActivity.class);
                    intent.putExtra("INFO_SESSION_DETAIL_NODE",session);
                    TodayInfoSessionsFragment.this.startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today_info_sessions, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_today_infosession);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Same setup as loadSessions, run as soon as the view is created, so the list is filled
        // before the first onResume. The adapter is then replaced on every resume.
        sessions = (InfoSessionList) this.getArguments().getSerializable("BUNDLE_TODAY_INFOSESSIONS");
        if(sessions != null) {
            adapter = new InfoSessionAdapter(sessions, getActivity().getApplicationContext(), new InfoSessionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    InfoSession session = sessions.getItems().get(position);
                    // context is captured in onCreate, which runs before onCreateView, so it is
                    // already set when a row is clicked.
                    Intent intent = new Intent(context, InfoSessionDetailActivity.class);
                    intent.putExtra("INFO_SESSION_DETAIL_NODE",session);
                    TodayInfoSessionsFragment.this.startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSessions();
        // Null and empty lists are treated alike. This class only ever makes the message visible
        // and never hides it again.
        if(sessions == null || sessions.size() == 0) {
            TextView textView = (TextView) this.getView().findViewById(R.id.tv_no_infosession_today);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
