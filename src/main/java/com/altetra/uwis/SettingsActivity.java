/*
 * Edits two stored alarm settings: whether the alarm is on by default, and which of the 15, 30 or
 * 60 minute options is chosen. Each control first shows its value from PreferenceStore, then gets
 * a listener that saves every change and shows a short message. The option is stored as a code, 1,
 * 2 or 3 for the 15, 30 and 60 minute buttons.
 */
package com.altetra.uwis;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.altetra.uwis.util.PreferenceStore;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's back icon acts like the system back button.
        ImageView backButton = (ImageView) toolbar.findViewById(R.id.iv_setting_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Switch that stores whether the alarm is on by default
        Switch defaultNotificationSwitch = (Switch) findViewById(R.id.switch_default_alarm);
        // The stored choices are shown before the listeners are set, so showing them writes nothing.
        defaultNotificationSwitch.setChecked(
                PreferenceStore.loadBoolean(this, "SETTINGS_DEFAULT_ALARM"));
        defaultNotificationSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {
                        // Each toggle saves the new value under "SETTINGS_DEFAULT_ALARM" and shows
                        // alarm_set or alarm_unset.
                        if(isChecked){
                            PreferenceStore.showMessage(SettingsActivity.this, R.string.alarm_set);
                            PreferenceStore.saveBoolean(getApplicationContext(),
                                    true, "SETTINGS_DEFAULT_ALARM");
                        }
                        else{
                            PreferenceStore.showMessage(SettingsActivity.this, R.string.alarm_unset);
                            PreferenceStore.saveBoolean(getApplicationContext(),
                                    false, "SETTINGS_DEFAULT_ALARM");
                        }
                    }
                }
        );
        RadioGroup timeGroup = (RadioGroup) findViewById(R.id.radioGroup_alarm_time);
        // Codes map back to buttons: 1 checks rb_15min, 2 checks rb_30min, and any larger code
        // checks rb_60min; 0 or less leaves the group unchecked.
        int storedTime = PreferenceStore.loadInt(this, "SETTINGS_ALARM_TIME");
        if (storedTime > 0) {
            timeGroup.check(storedTime == 1 ? R.id.rb_15min
                    : storedTime == 2 ? R.id.rb_30min : R.id.rb_60min);
        }
        timeGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Get the radio button that was checked and show its text
                        RadioButton checkedRadioButton = (RadioButton)findViewById(checkedId);
                        PreferenceStore.showMessageText(SettingsActivity.this,
                                "Alarm would ring " + checkedRadioButton.getText());
                        // Any id other than the 15 and 30 minute buttons saves code 3.
                        if(checkedId == R.id.rb_15min){
                            PreferenceStore.saveInt(getApplicationContext(),
                                    1, "SETTINGS_ALARM_TIME");
                        }
                        else if (checkedId == R.id.rb_30min) {
                            PreferenceStore.saveInt(getApplicationContext(),
                                    2, "SETTINGS_ALARM_TIME");
                        }
                        else{
                            PreferenceStore.saveInt(getApplicationContext(),
                                    3, "SETTINGS_ALARM_TIME");
                        }
                    }
                }
        );
    }
}
