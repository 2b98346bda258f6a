package com.QuabeLio.BunkMasterFree;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.StatusBean;
import com.QuabeLio.BunkMasterFree.Model.TimeTableBean;
import com.QuabeLio.BunkMasterFree.activity.HomeActivity;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SetupChainTest {

    @Test
    public void typedSetupIsStoredAndReadBack() {
        // A third hour of -1 on the first day checks that a free hour is stored as -1.
        HomeActivity home = Setup.setUp(75, new String[]{"Maths", "Physics"},
                new int[][]{{0, 1, -1}, {1, 0, 0}}, new int[]{8, 5}, new int[]{10, 6});
        FileOp fop = new FileOp(home);
        DetailsBean details = fop.readDetailsBean();
        assertEquals("Asha", details.getName());
        assertEquals(3, details.getHoursPerDay());
        assertEquals(2, details.getWeekDays());
        assertEquals(Arrays.asList("Maths", "Physics"), fop.readSubjectBean().getSubName());
        TimeTableBean timetable = fop.readTimetableBean();
        assertEquals(Arrays.asList(Arrays.asList(0, 1, -1), Arrays.asList(1, 0, 0)), timetable.getTimeTable());
        StatusBean status = fop.readStatusBean();
        assertEquals(Arrays.asList(8, 5), status.getAttendedHoursPerSubject());
        assertEquals(Arrays.asList(10, 6), status.getTotalHoursPerSubject());
        // Vop 4 means setup is complete, and the splash then routes to home.
        assertEquals(4, fop.readVop());
    }
}
