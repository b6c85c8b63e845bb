/*
 * Tests the launcher activity MainActivity under Robolectric, with the app, preferences and SQL
 * helpers from AppTestSupport. The first start copies rcr_ticket.db3 and shows the language
 * screen. A language tap stores the language, the database version and the default options, then
 * hands over to MainNavigation. Every later start goes straight on, after first resetting the
 * daily exam limits, applying stored activations, replacing an outdated database copy, or
 * recovering a broken one behind a dialog. Each test builds a fresh activity with setup() and
 * reads back preferences, table rows or the next started activity.
 */
package md.rcr.moldova.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** J1: the first start, the language choice, and what every later start does first. */
public class MainActivityTest extends AppTestSupport {

    @Test
    public void firstStartShowsLanguagesAndEnglishOpensTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((TextView) main.findViewById(R.id.iitvLanguageTextMain)).getText().toString().contains("Choose the language"));
        // The database file already exists before any language is tapped, so the copy is made on
        // the first start itself.
        assertTrue(app.getDatabasePath("rcr_ticket.db3").exists());
        assertNotNull(main.findViewById(R.id.iibLanguageRussianMain));

        main.findViewById(R.id.iibLanguageEnglishMain).performClick();

        assertEquals("en", prefs().getString("isLanguage", ""));
        assertEquals(DBHelper.DB_VERSION, prefs().getInt("iDataBaseVersion", 0));
        // Each getBoolean fallback is the opposite of the expected value, so a key that was never
        // written fails the check instead of passing on its default.
        assertTrue(prefs().getBoolean("checked5", false));
        assertFalse(prefs().getBoolean("checked3", true));
        assertEquals(MainNavigation.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterStartSkipsTheLanguageScreen() {
        // Presetting the language and the current database version makes the app look already set
        // up, with no click needed.
        prefs().edit().putString("isLanguage", "ru").putInt("iDataBaseVersion", DBHelper.DB_VERSION).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainNavigation.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * Gives the date offset days from today in the eight-digit yyyyMMdd form kept in view_day; an
     * offset of -1 gives yesterday.
     */
    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }

    /**
     * Sets every calculate_limit to 40 after a Romanian first start, stores the given view_day,
     * starts again and reads one row back. A stored day other than today yields 0, while today
     * leaves 40.
     */
    private int calculateLimitAfterStartOn(String viewDay) {
        startApp(R.id.iibLanguageRomaniaMain);
        exec("UPDATE content SET calculate_limit = 40");
        prefs().edit().putString("view_day", viewDay).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        return queryInt("SELECT calculate_limit FROM content WHERE code_content = 'EXAM_C1_C' AND language = 'ro'");
    }

    @Test
    public void aNewDayResetsTheExamLimits() {
        assertEquals(0, calculateLimitAfterStartOn(day(-1)));
    }

    @Test
    public void theSameDayKeepsTheExamLimits() {
        assertEquals(40, calculateLimitAfterStartOn(day(0)));
    }

    @Test
    public void storedActivationLiftsTheLimitsOfItsCategoriesOnly() {
        startApp(R.id.iibLanguageRomaniaMain);
        prefs().edit().putBoolean("activ_a_b", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both maxima are 0 only if every A-B exam and task row has max_limit and max_limit_stat
        // at 0, given that limits are never negative.
        assertEquals(0, queryInt("SELECT max(max_limit) + max(max_limit_stat) FROM content WHERE code_content in ('EXAM_A1_A2_A_B1_B', 'TASK_A1_A2_A_B1_B')"));
        // The C1-C category was not activated, so its limit stays at 100.
        assertEquals(100, queryInt("SELECT max_limit FROM content WHERE code_content = 'EXAM_C1_C' AND language = 'ro'"));
    }

    @Test
    public void aNewerDatabaseVersionReplacesTheStoredCopy() {
        startApp(R.id.iibLanguageRomaniaMain);
        exec("UPDATE ticket SET number_attempts = 3");
        // One version below DB_VERSION makes the next start treat the stored copy as outdated. The
        // attempts set to 3 just before then vanish with it.
        prefs().edit().putInt("iDataBaseVersion", DBHelper.DB_VERSION - 1).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, queryInt("SELECT max(number_attempts) FROM ticket"));
        assertEquals(DBHelper.DB_VERSION, prefs().getInt("iDataBaseVersion", 0));
    }

    @Test
    public void aDatabaseErrorGivesAFreshCopyAndADialog() {
        startApp(R.id.iibLanguageEnglishMain);
        prefs().edit().putBoolean("activ_c_d_e", true).commit();
        // Renaming the content table makes the next start's queries on content fail. The English
        // dialog, three EXAM_C1_C rows afterwards and an activity that stays open show the
        // recovery path.
        exec("ALTER TABLE content RENAME TO broken");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(string("en", R.string.sql_lite_exception), dialogMessage());
        assertEquals(3, queryInt("SELECT count(*) FROM content WHERE code_content = 'EXAM_C1_C'"));
        assertFalse(main.isFinishing());
    }
}
