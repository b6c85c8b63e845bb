/*
 * Tests the Statistics tab: a task row opens StatDetails, a grid with one cell per question. A
 * cell opens that single question in Questions. After a wrong answer, the cell turns red and
 * counts it, and the task row's totals and percentages follow once the screens resume. The tests
 * also cover a question opened after the display turns, a locked cell past the free limit that
 * leads to the activation tab, and a task with zero questions.
 */
package md.rcr.moldova.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;
import java.util.List;

/** J6: statistics per task, the grid of its questions and a single question answered from it. */
public class StatisticsTest extends AppTestSupport {

    private ActivityController<MainNavigation> nav;

    /**
     * Reads the list from nav's current activity on each call, so a relaunched nav is picked up.
     */
    private RecyclerView statistics() {
        return nav.get().findViewById(R.id.irvStatisticsFragment);
    }

    private ActivityController<StatDetails> openGrid(int row) {
        tab(nav, R.id.navigation_statistics);
        tapRow(statistics(), row);
        return follow(nav.get(), StatDetails.class);
    }

    @Test
    public void aQuestionFromTheGridIsAnsweredAndItsCellAndTaskFollow() {
        nav = startApp(R.id.iibLanguageEnglishMain);
        ActivityController<StatDetails> grid = openGrid(0);
        RecyclerView cells = grid.get().findViewById(R.id.irvStatDetails);
        // The first task has nine questions, one grid cell each.
        assertEquals(9, cells.getAdapter().getItemCount());

        tapRow(cells, 4);
        assertEquals("StatisticQuestions", prefs().getString("sTypeQuestions", ""));
        // Cells are counted from 0 and questions from 1, so cell 4 stores question "5" as a
        // string.
        assertEquals("5", prefs().getString("sNumberQuestion", ""));
        Questions question = follow(grid.get(), Questions.class).get();
        assertTrue(texts(question.findViewById(R.id.illQuestions)).contains("Question 5"));
        // The subject name is hidden for a question opened from the grid.
        assertEquals(View.GONE, question.findViewById(R.id.itvNameSubjectQuestions).getVisibility());
        answer(question, false);
        View shown = question.findViewById(R.id.illViewQuestionsQS);
        // After a wrong answer, the correct "Yes" gets the green day drawable and the chosen "No"
        // the red one.
        assertEquals(R.drawable.rectangle_green_day, shadowOf(textView(shown, "Yes").getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.rectangle_red_day, shadowOf(textView(shown, "No").getBackground()).getCreatedFromResId());
        assertEquals(1, queryInt("SELECT wrong_answer FROM ticket WHERE number_question = 5 AND code_content_stat = 'TASK_A1_A2_A_B1_B' AND language = 'ro'"));
        assertEquals(1, queryInt("SELECT wrong_answer FROM content WHERE code_content = 'TASK_A1_A2_A_B1_B' AND language = 'en'"));

        grid.pause().resume();
        // The result of rows() is unused; it is called before findViewByPosition so the cell has a
        // view to read.
        rows(cells);
        View cell = cells.getLayoutManager().findViewByPosition(4);
        // Cell 4 turns solid red, and its texts read question 5, 0 correct and 1 wrong.
        assertEquals(0xFFFA1B1B, ((ColorDrawable) cell.getBackground()).getColor());
        assertTrue(texts(cell).containsAll(List.of("5", "0", "1")));

        nav.pause().resume();
        // One of nine questions done gives 1/9 = 11.1%, shown as 11%. The single wrong answer also
        // shows 11%, and 0 correct shows 0%.
        assertTrue(rows(statistics()).containsAll(List.of("Done: 1", "11%", "Wrong: 1", "Correct: 0", "0%")));
    }

    @Test
    public void aQuestionOpenedAfterTurningTheDeviceStartsAfresh() {
        nav = startApp(R.id.iibLanguageEnglishMain);
        ActivityController<StatDetails> grid = openGrid(0);
        RecyclerView cells = grid.get().findViewById(R.id.irvStatDetails);
        tapRow(cells, 4);
        Questions first = follow(grid.get(), Questions.class).get();
        answer(first, true);
        first.findViewById(R.id.iibBackQuestions).performClick();

        // The display turns to 90 degrees and the looper runs for one second so the change
        // settles. Cell 1 must then open question 2 fresh, not the question answered before.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapRow(cells, 1);
        Questions second = follow(grid.get(), Questions.class).get();
        assertEquals(2, Questions.iQuestionCurrent);
        assertTrue(texts(second.findViewById(R.id.illQuestions)).contains("Question 2"));
    }

    @Test
    public void questionsPastTheFreeLimitAreLockedAndActivationOpensItsTab() {
        nav = startApp(R.id.iibLanguageEnglishMain);
        ActivityController<StatDetails> grid = openGrid(1);
        RecyclerView cells = grid.get().findViewById(R.id.irvStatDetails);
        // Cell 4 of the second task is past the free limit: no activity starts and the free_app
        // dialog appears.
        tapRow(cells, 4);
        assertNull(shadowOf(grid.get()).getNextStartedActivity());
        assertEquals(string("en", R.string.free_app), dialogMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(grid.get().isFinishing());

        nav.pause().resume();
        idle();
        assertEquals(R.id.navigation_activation, ((BottomNavigationView) nav.get().findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void percentagesOfATaskWithoutQuestionsAreZero() {
        startApp(R.id.iibLanguageEnglishMain);
        // TASK_C1_C gets zero questions before a fresh launch. Its row must show 0% everywhere
        // rather than dividing 0 by 0.
        exec("UPDATE content SET number_questions = 0 WHERE code_content = 'TASK_C1_C'");
        nav = launch();
        tab(nav, R.id.navigation_statistics);
        rows(statistics());
        View row = statistics().getLayoutManager().findViewByPosition(1);
        assertEquals(List.of("Categories\nC1, C", "Done: 0", "0%", "Correct: 0", "0%", "Wrong: 0", "0%"), texts(row));
    }
}
