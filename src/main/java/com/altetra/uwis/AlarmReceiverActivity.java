package com.altetra.uwis;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.altetra.uwis.model.InfoSession;

import java.io.IOException;

/**
 * Full-screen alarm for one info session. It plays the default alarm sound until the stop button
 * is touched or the screen is closed.
 */
public class AlarmReceiverActivity extends AppCompatActivity {
    private MediaPlayer mediaPlayer;

    /**
     * Playback starts only when the alarm stream volume is not zero. When muted, the player is
     * created but never prepared or started. An IOException from setDataSource or prepare is
     * logged and the screen stays silent.
     */
    private void playAlarm(Context context, Uri alarmSound) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, alarmSound);
            final AudioManager audioManager = (AudioManager)
                    context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IOException e) {
            Log.e("UWInfoSession", "IO exception occurred");
        }
    }

    /**
     * Tries the default alarm sound first, then notification, then ringtone, keeping the first
     * non-null URI.
     */
    private Uri getDefaultAlarmUri() {
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (alarmSound == null) {
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (alarmSound == null) {
                // If it all else is failing get ringtone
                alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        return alarmSound;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alarm_receiver);
        // Expects a serializable InfoSession under "ALARM_CONTENT". The title is built from its
        // employer.
        InfoSession infoSession = (InfoSession) getIntent().getSerializableExtra("ALARM_CONTENT");
        TextView tv = (TextView) findViewById(R.id.tv_infosession_text);
        tv.setText(infoSession.getEmployer() + " infosession");
        Button closeButton = (Button) findViewById(R.id.stopAlarm);
        closeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The player is only started when the alarm volume is not muted
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                finish();
                return false;
            }
        });

        // Sound starts only after the stop listener is attached.
        Uri defaultUri = getDefaultAlarmUri();
        playAlarm(this, defaultUri);
    }

    @Override
    protected void onDestroy() {
        // However the screen is left, the player is released so no sound outlives it.
        mediaPlayer.release();
        super.onDestroy();
    }
}
