/*
 * Tests the Others tab and the two screens it opens, Settings and About, after a Romanian first
 * start. The settings tests cover the language switch, the option checkboxes, the day and night
 * theme, and the statistics reset behind a confirmation dialog. Each test stores its
 * MainNavigation controller in nav before calling open(). open() switches tabs, checks the two row
 * labels, taps a row and follows the started activity.
 */
package md.rcr.moldova.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

/** J8, J9 and J10: the Others tab, the settings and the about screen. */
public class OthersTest extends AppTestSupport {

    /**
     * Set by each test before open() runs, since open() reads it.
     */
    private ActivityController<MainNavigation> nav;

    /**
     * Row 0 opens Settings and row 1 opens About. The label check holds only after a Romanian
     * start, so every caller starts in Romanian.
     */
    private <T extends android.app.Activity> T open(int row, Class<T> screen) {
        tab(nav, R.id.navigation_others);
        RecyclerView list = nav.get().findViewById(R.id.irvOthersFragment);
        assertEquals(List.of("Setări", "Despre"), rows(list));
        tapRow(list, row);
        return follow(nav.get(), screen).get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void languageRelabelsSettingsAndTheScreensOpenedLater() {
        nav = startApp(R.id.iibLanguageRomaniaMain);
        Settings settings = open(0, Settings.class);
        assertEquals("Setări", text(settings, R.id.itvNameSettings));
        // The Russian button relabels the open Settings screen at once, without reopening it, and
        // stores "ru".
        settings.findViewById(R.id.iibMainLanguageRussian).performClick();
        assertEquals("Настройки", text(settings, R.id.itvNameSettings));
        assertEquals("Сбросить статистику", text(settings, R.id.ibResetStatisticsSettings));
        assertEquals("ru", prefs().getString("isLanguage", ""));

        // A fresh MainNavigation shows Russian exam labels, so screens opened later read the
        // stored language.
        nav = launch();
        assertTrue(rows(nav.get().findViewById(R.id.irvExamFragment)).contains("Экзамен\nC1, C"));
    }

    @Test
    public void themeAndOptionsAreSaved() {
        nav = startApp(R.id.iibLanguageRomaniaMain);
        Settings settings = open(0, Settings.class);
        // checked1 starts ticked, so the click below turns it off.
        assertTrue(((CheckBox) settings.findViewById(R.id.icbChecked1Settings)).isChecked());
        settings.findViewById(R.id.icbChecked1Settings).performClick();
        settings.findViewById(R.id.icbChecked3Settings).performClick();
        // The fallbacks are opposite to the expected values, so only a written key passes.
        assertFalse(prefs().getBoolean("checked1", true));
        assertTrue(prefs().getBoolean("checked3", false));

        // The night button stores day_night false and recolours the title bar to cNightPrimary on
        // the open screen. The day button sets day_night back to true.
        settings.findViewById(R.id.idbNightDesc).performClick();
        assertFalse(prefs().getBoolean("day_night", true));
        assertEquals(app.getColor(R.color.cNightPrimary), ((android.graphics.drawable.ColorDrawable) settings.findViewById(R.id.illTitleSettings).getBackground()).getColor());
        settings.findViewById(R.id.irbDayDesc).performClick();
        assertTrue(prefs().getBoolean("day_night", false));
    }

    @Test
    public void resetStatisticsAfterConfirmationZeroesTheCounters() {
        nav = startApp(R.id.iibLanguageRomaniaMain);
        // Nonzero counters in all three tables make each zero after the reset meaningful.
        exec("UPDATE content SET number_attempts = 2, correct_answer = 3, wrong_answer = 1");
        exec("UPDATE subject SET number_attempts = 4");
        exec("UPDATE ticket SET number_attempts = 2, correct_answer = 1, wrong_answer = 1, last_answer = 1");
        Settings settings = open(0, Settings.class);

        settings.findViewById(R.id.ibResetStatisticsSettings).performClick();
        assertEquals("Resetează statistica?", dialogMessage());
        // Declining leaves the counters alone; a minimum of 4 means every subject row still holds
        // 4.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(4, queryInt("SELECT min(number_attempts) FROM subject"));

        settings.findViewById(R.id.ibResetStatisticsSettings).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // With counters never negative, each sum of maxima is 0 only if every counter in the table
        // was zeroed.
        assertEquals(0, queryInt("SELECT max(number_attempts) + max(correct_answer) + max(wrong_answer) FROM content"));
        assertEquals(0, queryInt("SELECT max(number_attempts) FROM subject"));
        assertEquals(0, queryInt("SELECT max(number_attempts) + max(correct_answer) + max(wrong_answer) + max(last_answer) FROM ticket"));
    }

    @Test
    public void aboutShowsTheVersionAndThisYearsCopyright() {
        nav = startApp(R.id.iibLanguageRomaniaMain);
        About about = open(1, About.class);
        assertEquals("Despre", text(about, R.id.itvNameAbout));
        assertEquals("Versiunea: 4.6", text(about, R.id.itvAboutVersionAbout));
        assertTrue(text(about, R.id.itvAboutInfoDescCopyrightAbout).contains("-" + Calendar.getInstance().get(Calendar.YEAR) + "."));
        about.findViewById(R.id.iibBackAbout).performClick();
        assertTrue(about.isFinishing());
    }
}
