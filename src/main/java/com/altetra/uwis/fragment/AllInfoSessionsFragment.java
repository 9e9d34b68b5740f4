/*
 * Shows the full session list from the fragment arguments in a vertical RecyclerView, scrolled to
 * the first session dated today or later. onCreate computes today's date as a yyyyMMdd integer,
 * and onCreateView inflates the layout and gives the list its layout manager. onResume then builds
 * the adapter and sets the scroll position. Tapping a row opens the detail activity with that
 * session attached to the intent.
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

import com.altetra.uwis.InfoSessionDetailActivity;
import com.altetra.uwis.R;
import com.altetra.uwis.model.InfoSession;
import com.altetra.uwis.util.InfoSessionAdapter;
import com.altetra.uwis.util.InfoSessionList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AllInfoSessionsFragment extends Fragment {
    private InfoSessionList sessions;
    private RecyclerView recyclerView;
    private InfoSessionAdapter adapter;
    private Context context;
    /**
     * Today's date as a yyyyMMdd integer, set in onCreate and compared with InfoSession.getDateKey
     * in findUpcomingIndex.
     */
    private int todayKey;

    private void loadSessions() {
        sessions = (InfoSessionList) this.getArguments().getSerializable("BUNDLE_ALL_INFO_SESSIONS");
        // Scrolling uses the layout manager set in onCreateView, and onResume runs after the view
        // exists.
        int targetPosition = findUpcomingIndex(sessions.getItems());
        recyclerView.getLayoutManager().scrollToPosition(targetPosition);
        if(sessions != null) {
            // The click listener reads the session at the clicked position from the same list that
            // was handed to the adapter.
            adapter = new InfoSessionAdapter(sessions, getActivity().getApplicationContext(), new InfoSessionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    InfoSession session = sessions.getItems().get(position);
                    Intent intent = new Intent(context, InfoSessionDetailActivity.class);
                    // InfoSession is Serializable, so the whole object can be attached to the
                    // intent.
                    intent.putExtra("INFO_SESSION_DETAIL_NODE",session);
                    AllInfoSessionsFragment.this.startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    // Index of the first session on or after today, or 0 if there is none.
    public int findUpcomingIndex(List<InfoSession> sessions){
        // Counts positions until the first session whose key is not before today; keys for
        // yesterday, today and tomorrow give 1.
        int result = 0;
        for(InfoSession session : sessions) {
            if(session.getDateKey() >= todayKey) {
                return result;
            }
            result++;
        }
        // With no session from today onward the method falls back to 0, the same result as when
        // the first item already qualifies.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_info_sessions, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_all_infosession);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getContext();
        Date date = new Date();
        SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
        String today = DATE_FORMAT.format(date);
        // Removes the dashes from yyyy-MM-dd, so month 03 and day 05 give the four year digits
        // followed by 0305. This is the same form as InfoSession's dateKey, and the formatter uses
        // the device's default time zone.
        todayKey = Integer.valueOf(today.substring(0, 4) +
                today.substring(5, 7) + today.substring(8));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here means the adapter and scroll position are rebuilt each time the fragment
        // resumes, not only when the view is created.
        loadSessions();
    }
}
