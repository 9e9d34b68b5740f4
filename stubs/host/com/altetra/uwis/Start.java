/*
 * The start: runs the app in Robolectric, its host here, against the API stand-in serving the
 * data file given by -Ddata. It launches the manifest's launcher activity, waits for the term to
 * load, prints the tab titles and the rows on screen and writes target/dashboard.png.
 * It is no test: run it with the README's start command.
 */
package com.altetra.uwis;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        JUnitCore.main(Start.class.getName());
    }

    /**
     * Runs the main looper until done holds, while the app's background loads go on.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The launcher activity that the manifest names, started against the stand-in and shown.
     */
    static ActivityController<? extends Activity> launch(String dataFile) throws Exception {
        ApiStandIn.start(dataFile);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup();
    }

    /**
     * Waits until the dashboard has loaded its term (its progress bar is gone).
     */
    static <T extends Activity> T loaded(T activity) throws InterruptedException {
        final View progress = activity.findViewById(R.id.dashboard_progress_bar);
        waitFor(() -> progress.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void start() throws Exception {
        Activity activity = loaded(launch(System.getProperty("data")).get());
        TabLayout tabs = activity.findViewById(R.id.dashboard_tablayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        RecyclerView list = activity.findViewById(R.id.rv_all_infosession);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row: " + ((TextView) row.findViewById(R.id.tv_employer_name)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.tv_schedule_info)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/dashboard.png");
    }
}
