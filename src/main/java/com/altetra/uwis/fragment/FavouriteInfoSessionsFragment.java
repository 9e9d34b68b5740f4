/*
 * Lists the sessions stored as favourites, read through PreferenceStore under the key
 * FAVOURITE_SESSION_PREF, and shows a placeholder message when there are none. The stored list is
 * read again in onResume, so changes to it appear when the fragment resumes. Tapping a row opens
 * the detail activity with the chosen session.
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
import com.altetra.uwis.util.PreferenceStore;

/**
 * A simple {@link Fragment} subclass.
 */
public class FavouriteInfoSessionsFragment extends Fragment {
    /**
     * May be null after loading. onResume treats null the same as an empty list.
     */
    private InfoSessionList favourites;
    private RecyclerView recyclerView;
    private InfoSessionAdapter adapter;
    private Context context;

    private void loadFavourites() {
        // Reads and casts the stored object on every call. The cast throws ClassCastException if
        // the stored object is not an InfoSessionList.
        favourites = (InfoSessionList) PreferenceStore.loadObject(this.getContext(), "FAVOURITE_SESSION_PREF");
        // When the result is null, any adapter set by an earlier resume stays attached to the
        // RecyclerView.
        if(favourites != null) {
            adapter = new InfoSessionAdapter(favourites, getActivity().getApplicationContext(), new InfoSessionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Reads the field when the row is clicked, so the position indexes the list
                    // stored by the latest load.
                    InfoSession session = favourites.getItems().get(position);
                    Intent intent = new Intent(context, InfoSessionDetailActivity.class);
                    intent.putExtra("INFO_SESSION_DETAIL_NODE",session);
                    FavouriteInfoSessionsFragment.this.startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_favourite_info_sessions, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_fav_infosession);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavourites();
        // Runs after loadFavourites so the placeholder matches the freshly loaded list. getView
        // returns the view from onCreateView, which runs before onResume.
        if(favourites == null || favourites.size() == 0) {
            TextView textView = (TextView) this.getView().findViewById(R.id.tv_no_favourite_infosession);
            textView.setVisibility(View.VISIBLE);
        } else {
            // The placeholder is hidden explicitly because an earlier empty resume may have left
            // it visible.
            this.getView().findViewById(R.id.tv_no_favourite_infosession).setVisibility(View.GONE);
        }
    }
}
