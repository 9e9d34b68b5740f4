/*
 * Robolectric tests of the settings screen, the alarm screen and the notification receiver.
 * Settings are checked through the default SharedPreferences they write to. The alarm is checked
 * through its private mediaPlayer field under ShadowMediaPlayer. The receiver is checked through
 * the shadow NotificationManager once the broadcast has been delivered on the main looper.
 */
package com.altetra.uwis;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static com.altetra.uwis.Fixtures.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAlarmNotificationTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsStoreTheAlarmChoices() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(app);
        // The first click turns the alarm on; each toggle writes SETTINGS_DEFAULT_ALARM at once
        // and shows a toast with the new state.
        settings.findViewById(R.id.switch_default_alarm).performClick();
        assertTrue(stored.getBoolean("SETTINGS_DEFAULT_ALARM", false));
        assertEquals(app.getString(R.string.alarm_set), ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.switch_default_alarm).performClick();
        // The default of true here makes the check fail if the key had been removed instead of set
        // to false.
        assertFalse(stored.getBoolean("SETTINGS_DEFAULT_ALARM", true));
        assertEquals(app.getString(R.string.alarm_unset), ShadowToast.getTextOfLatestToast());

        // Each radio button stores its own code under SETTINGS_ALARM_TIME: 15 minutes is 1, 30 is
        // 2 and 60 is 3.
        int[][] choices = {{R.id.rb_15min, 1}, {R.id.rb_30min, 2}, {R.id.rb_60min, 3}};
        for (int[] choice : choices) {
            RadioButton button = settings.findViewById(choice[0]);
            button.performClick();
            assertEquals(choice[1], stored.getInt("SETTINGS_ALARM_TIME", 0));
            assertEquals("Alarm would ring " + button.getText(), ShadowToast.getTextOfLatestToast());
        }
        // A third toggle leaves the alarm on with 60 minutes chosen, and a new SettingsActivity
        // must restore both from the stored values.
        settings.findViewById(R.id.switch_default_alarm).performClick();
        Activity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((Switch) reopened.findViewById(R.id.switch_default_alarm)).isChecked());
        assertTrue(((RadioButton) reopened.findViewById(R.id.rb_60min)).isChecked());
        settings.findViewById(R.id.iv_setting_back_btn).performClick();
        assertTrue(settings.isFinishing());
    }

    private ActivityController<AlarmReceiverActivity> alarm(int volume) throws Exception {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
        // ShadowMediaPlayer plays only sources it has been told about, so this registers the
        // default alarm sound as 60000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The session travels in the ALARM_CONTENT extra, and setup takes the screen through to
        // resumed.
        return Robolectric.buildActivity(AlarmReceiverActivity.class, new Intent().putExtra("ALARM_CONTENT",
                Fixtures.session(json(1, "Acme", "2017-03-06", "")))).setup();
    }

    @Test
    public void theAlarmRingsUntilStoppedUnlessMuted() throws Exception {
        ActivityController<AlarmReceiverActivity> controller = alarm(5);
        Activity ringing = controller.get();
        assertEquals("Acme infosession", ((TextView) ringing.findViewById(R.id.tv_infosession_text)).getText().toString());
        // mediaPlayer is private, so it is read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(ringing, "mediaPlayer");
        assertTrue(player.isPlaying());
        // A raw ACTION_DOWN touch is sent instead of a click, and the test expects that touch
        // alone to stop the alarm and finish the screen.
        ringing.findViewById(R.id.stopAlarm).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(player.isPlaying());
        assertTrue(ringing.isFinishing());
        controller.destroy();
        // After destroy the player is in the END state, which means it was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // With the alarm volume at 0, the player exists but is not playing.
        MediaPlayer muted = ReflectionHelpers.getField(alarm(0).get(), "mediaPlayer");
        assertFalse(muted.isPlaying());
    }

    /**
     * Sends a notification to NotificationPublisher the way a real broadcast would; a null id
     * leaves NOTIFICATION_ID out of the intent entirely.
     */
    private void publish(String title, Integer id) {
        Intent broadcast = new Intent(app, NotificationPublisher.class).putExtra("INFOSESSION_NOTIFICATION",
                new Notification.Builder(app, "sessions").setContentTitle(title).build());
        app.sendBroadcast(id == null ? broadcast : broadcast.putExtra("NOTIFICATION_ID", id));
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBroadcastPostsItsNotificationUnderItsId() {
        publish("First", 7);
        publish("Second", 7);
        publish("Third", null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The second post with id 7 replaces the first, and the one without an id lands under 0,
        // so two notifications remain.
        assertEquals(2, shadowOf(manager).size());
        assertEquals("Second", shadowOf(manager).getNotification(7).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Third", shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
