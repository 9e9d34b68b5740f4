/*
 * Shows one info session passed in the "INFO_SESSION_DETAIL_NODE" extra. onCreate stores it in
 * infoSession and then runs the setup steps, each of which reads that field, so it must be set
 * first. Text views show employer, summary, building, description and audience; a MapView places a
 * marker at the building once the map is ready; the toolbar holds back, favourite and share
 * buttons, and the register button opens WebViewActivity. Favourite state lives in PreferenceStore
 * and is read each time rather than kept here.
 */
package com.altetra.uwis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetra.uwis.model.InfoSession;
import com.altetra.uwis.util.PreferenceStore;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class InfoSessionDetailActivity extends AppCompatActivity {
    private GoogleMap map;
    /**
     * Set once in onCreate before any setup method; the map callback also reads it later.
     */
    InfoSession infoSession;
    /**
     * onCreate and onResume are forwarded to the MapView by hand, since a MapView inside an
     * activity needs its lifecycle calls passed on. A failed MapsInitializer call is printed, and
     * the map is still requested.
     */
    private void setupMap(Bundle savedInstanceState){
        MapView mapView = (MapView) findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Runs once the map is ready, which can be after onCreate returns. The marker sits
                // at the building's latitude and longitude, titled with its name, and the camera
                // animates there at zoom 16.
                map = googleMap;
                LatLng infoSessionLocation = new LatLng(infoSession.getBuilding().getLatitude(),
                        infoSession.getBuilding().getLongitude());
                map.addMarker(new MarkerOptions().position(infoSessionLocation)
                        .title(infoSession.getBuilding().getName())
                        .snippet(infoSession.getEmployer() + " InfoSession"));
                CameraPosition cameraPosition = new CameraPosition.Builder().target(infoSessionLocation).zoom(16).build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });
    }

    /**
     * The stored state, not the icon, decides the branch. A session not yet stored gets the filled
     * star and is added, and one already stored gets the empty star and is removed, so the icon
     * and the store change together.
     */
    private void toggleFavourite(ImageView btnFavourite) {
        if(!PreferenceStore.isFavourite(getApplicationContext(), infoSession)){

            btnFavourite.setImageResource(R.drawable.ic_star_filled);
            PreferenceStore.addFavourite(infoSession, getApplicationContext());
        }
        else{
            btnFavourite.setImageResource(R.drawable.ic_star);
            PreferenceStore.removeFavourite(infoSession, getApplicationContext());
        }
    }

    private void setupRegisterButton(){
        Button btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address is built by appending the session id, and it is passed under
                // "URL", the extra WebViewActivity reads.
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("URL", "http://www.ceca.uwaterloo.ca/students/hiresessions_details.php?id="
                        + infoSession.getId());
                startActivity(intent);
            }
        });
    }
    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.infosession_detail_toolbar);
        setSupportActionBar(toolbar);
        ImageView backButton = (ImageView) toolbar.findViewById(R.id.iv_setting_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {onBackPressed();
            }
        });
        TextView toolBarText = (TextView)toolbar.findViewById(R.id.tv_employer_title_name);
        toolBarText.setText(infoSession.getEmployer());
        // The icon starts from the stored favourite state, so it is right before any tap.
        final ImageView btnFavourite = (ImageView) findViewById(R.id.btn_favourite);
        // Show the favouriteSessions icon if the Node has already been favourited
        if(PreferenceStore.isFavourite(getApplicationContext(), infoSession)){
            btnFavourite.setImageResource(R.drawable.ic_star_filled);
        }
        else{
            btnFavourite.setImageResource(R.drawable.ic_star);
        }
        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite(btnFavourite);
            }
        });
        ImageView btnShare = (ImageView) findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the employer, summary and building name, one per line,
                // offered through a chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, infoSession.getEmployer() + "\n"
                        + infoSession.getSummary() + "\n" + infoSession.getBuilding().getName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });
    }
    private void showSessionInfo(){
        TextView emName = (TextView) findViewById(R.id.tv_employer_name_detail);
        emName.setText(infoSession.getEmployer());
        TextView summary = (TextView) findViewById(R.id.tv_schedule_info_detail);
        summary.setText(infoSession.getSummary());
        TextView location = (TextView) findViewById(R.id.tv_location_info_detail);
        location.setText(infoSession.getBuilding().getName());
    }
    private void setupDescription(){
        TextView description = (TextView) findViewById(R.id.tv_decription);
        String desc = infoSession.getDescription();
        // An empty description hides the whole card instead of showing a blank one; getDescription
        // must not return null, since length is called on it.
        if (desc.length() > 0)
            description.setText(desc);
        else {
            CardView card = (CardView) findViewById(R.id.cv_info_session_description);
            card.setVisibility(View.GONE);
        }
    }
    private void setupAudience(){
        TextView audience = (TextView) findViewById(R.id.tv_audience);
        audience.setText(infoSession.getAudienceText());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_session_detail);
        Intent informationIntent = getIntent();
        infoSession = (InfoSession) informationIntent.getSerializableExtra("INFO_SESSION_DETAIL_NODE");
        setupToolbar();
        showSessionInfo();
        setupMap(savedInstanceState);
        setupDescription();
        setupAudience();
        setupRegisterButton();
    }
}
