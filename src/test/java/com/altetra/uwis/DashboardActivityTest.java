package com.altetra.uwis;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static com.altetra.uwis.Fixtures.json;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private final LocalDate today = LocalDate.now();

    @Test
    public void showsTheCurrentTermsSessionsInTheAllTab() throws Exception {
        DashboardActivity dashboard = (DashboardActivity) Start.loaded(Start.launch(Fixtures.file(
                json(1, "Acme", today, "Talk"), json(2, "Next Term Co", today.plusMonths(4), ""))).get());
        RecyclerView all = dashboard.findViewById(R.id.rv_all_infosession);
        assertEquals(1, all.getAdapter().getItemCount());
        TextView employer = all.getChildAt(0).findViewById(R.id.tv_employer_name);
        assertEquals("Acme", employer.getText().toString());
    }
}
