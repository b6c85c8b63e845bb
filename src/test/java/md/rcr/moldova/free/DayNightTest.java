/*
 * Checks background colours with day_night stored as false before the app starts, across each main
 * tab, each list's first card and the screens those lists open, and the day colours when nothing
 * is stored. Every screen is reached by tapping, so each one reads the flag as the app does. The
 * color helper reads the solid background colour of a view.
 */
package md.rcr.moldova.free;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** J11: the night look on every screen and card, the day look by default. */
public class DayNightTest extends AppTestSupport {

    private static int color(View view) {
        // The cast requires the view's background to be a ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Lays out the list and returns the background colour of its first row.
     */
    private static int card(Activity screen, int list) {
        RecyclerView rows = screen.findViewById(list);
        rows(rows);
        return color(rows.getLayoutManager().findViewByPosition(0));
    }

    @Test
    public void nightColoursEveryScreenAndCard() {
        prefs().edit().putBoolean("day_night", false).commit();
        ActivityController<MainNavigation> nav = startApp(R.id.iibLanguageEnglishMain);
        // The expected night card colour is given as a literal ARGB value.
        int night = app.getColor(R.color.cNightBG), nightCard = 0xFF3E3E3E;

        assertEquals(night, color(nav.get().findViewById(R.id.iclExam)));
        assertEquals(nightCard, card(nav.get(), R.id.irvExamFragment));
        tab(nav, R.id.navigation_task);
        assertEquals(night, color(nav.get().findViewById(R.id.iclTask)));
        assertEquals(nightCard, card(nav.get(), R.id.irvTaskFragment));
        // Tapping the first task row starts Subject, whose LoadData reads day_night from
        // preferences.
        tapRow(nav.get().findViewById(R.id.irvTaskFragment), 0);
        Subject subject = follow(nav.get(), Subject.class).get();
        assertEquals(night, color(subject.findViewById(R.id.illSubject)));
        assertEquals(nightCard, card(subject, R.id.irvSubject));
        tapRow(subject.findViewById(R.id.irvSubject), 0);
        assertEquals(night, color(follow(subject, Questions.class).get().findViewById(R.id.illQuestions)));

        // The later tab switches use the same main-screen controller; the screens started in
        // between are never finished.
        tab(nav, R.id.navigation_statistics);
        assertEquals(night, color(nav.get().findViewById(R.id.iclStatistics)));
        assertEquals(nightCard, card(nav.get(), R.id.irvStatisticsFragment));
        tapRow(nav.get().findViewById(R.id.irvStatisticsFragment), 0);
        assertEquals(night, color(follow(nav.get(), StatDetails.class).get().findViewById(R.id.illStatDetails)));

        tab(nav, R.id.navigation_activation);
        assertEquals(night, color(nav.get().findViewById(R.id.insActivation)));
        assertEquals(nightCard, card(nav.get(), R.id.irvProductFragment));

        tab(nav, R.id.navigation_others);
        assertEquals(night, color(nav.get().findViewById(R.id.iclOthers)));
        assertEquals(nightCard, card(nav.get(), R.id.irvOthersFragment));
        // Rows 0 and 1 of the others list lead to Settings and About.
        tapRow(nav.get().findViewById(R.id.irvOthersFragment), 0);
        assertEquals(night, color(follow(nav.get(), Settings.class).get().findViewById(R.id.illSettings)));
        tapRow(nav.get().findViewById(R.id.irvOthersFragment), 1);
        assertEquals(night, color(follow(nav.get(), About.class).get().findViewById(R.id.illAbout)));
    }

    @Test
    public void dayIsTheDefault() {
        ActivityController<MainNavigation> nav = startApp(R.id.iibLanguageEnglishMain);
        assertEquals(app.getColor(R.color.cDayBG), color(nav.get().findViewById(R.id.iclExam)));
        // Without a stored flag, the exam card uses opaque white.
        assertEquals(0xFFFFFFFF, card(nav.get(), R.id.irvExamFragment));
    }
}
