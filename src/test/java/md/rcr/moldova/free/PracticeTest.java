/*
 * Tests practice by subject: the Tasks tab opens a Subject list, and a subject row opens
 * Questions. Answers raise the subject's attempts and the task's correct count. These are seen
 * after each screen is paused and resumed. Subjects past the free limit open no questions but a
 * free_app dialog. Declining that dialog closes the list and leaves MainNavigation on the
 * activation tab. The last two tests check the option that keeps a wrongly answered question
 * behind a "Next question" button, and the hint that shows only after a tap. openTask needs nav
 * set first.
 */
package md.rcr.moldova.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** J5: practice by subject, from the Tasks tab through the subject list to its questions. */
public class PracticeTest extends AppTestSupport {

    private ActivityController<MainNavigation> nav;

    /**
     * Switches to the Tasks tab, taps the given task row and follows the Subject activity it
     * starts.
     */
    private ActivityController<Subject> openTask(int row) {
        tab(nav, R.id.navigation_task);
        tapRow(nav.get().findViewById(R.id.irvTaskFragment), row);
        return follow(nav.get(), Subject.class);
    }

    private static RecyclerView subjects(ActivityController<Subject> subject) {
        return subject.get().findViewById(R.id.irvSubject);
    }

    @Test
    public void aSubjectsQuestionsAreAnsweredAndItsAttemptsGrow() {
        nav = startApp(R.id.iibLanguageRussianMain);
        ActivityController<Subject> subject = openTask(0);
        // Before any answer, the first task's row reads 0 correct.
        assertTrue(rows(nav.get().findViewById(R.id.irvTaskFragment)).contains("Вопрос 9\nПравильных: 0"));
        List<String> rows = rows(subjects(subject));
        assertTrue(rows.containsAll(List.of("Дорожные знаки", "Приоритет", "Скорость", "Попыток: 0\nВопросов: 3")));

        tapRow(subjects(subject), 1);
        // The tap stores the subject code and the question type in preferences before Questions
        // starts.
        assertEquals("S02", prefs().getString("sCodeSubject", ""));
        assertEquals("QuestionsSubject", prefs().getString("sTypeQuestions", ""));
        ActivityController<Questions> run = follow(subject.get(), Questions.class);
        Questions questions = run.get();
        assertTrue(texts(questions.findViewById(R.id.illQuestions)).contains("Приоритет"));
        // Subject S02 holds three questions, per "Вопросов: 3". Three correct answers finish it,
        // giving a result of 3 correct, 0 wrong and 0 unanswered.
        answer(questions, true);
        answer(questions, true);
        answer(questions, true);
        assertTrue(texts(questions.findViewById(R.id.illViewQuestionsQS)).containsAll(List.of("Результат", "Правильных: 3", "Неправильных: 0", "Без ответа: 0")));
        // The attempts row is checked only after Questions is paused and resumed.
        run.pause().resume();
        assertEquals(1, queryInt("SELECT number_attempts FROM subject WHERE code_subject = 'S02' AND code_content = 'TASK_A1_A2_A_B1_B' AND language = 'en'"));

        // Resuming Subject refreshes its list to one attempt and a last result of 3 of 3. Resuming
        // nav shows the task row at 3 correct.
        subject.pause().resume();
        assertTrue(rows(subjects(subject)).contains("Попыток: 1\nПоследний результат: 3 из 3"));
        nav.pause().resume();
        assertTrue(rows(nav.get().findViewById(R.id.irvTaskFragment)).contains("Вопрос 9\nПравильных: 3"));
    }

    @Test
    public void subjectsPastTheTasksLimitAreLockedAndActivationOpensItsTab() {
        nav = startApp(R.id.iibLanguageEnglishMain);
        ActivityController<Subject> subject = openTask(1);
        // Subject row 4 is still within the free limit and starts Questions, while row 5 starts
        // nothing and shows the free_app dialog instead.
        tapRow(subjects(subject), 4);
        assertEquals(Questions.class.getName(), shadowOf(subject.get()).getNextStartedActivity().getComponent().getClassName());

        tapRow(subjects(subject), 5);
        assertNull(shadowOf(subject.get()).getNextStartedActivity());
        assertEquals(string("en", R.string.free_app), dialogMessage());
        // The positive button keeps the Subject screen open. The negative one, on a second locked
        // tap, finishes it.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(subject.get().isFinishing());
        tapRow(subjects(subject), 5);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(subject.get().isFinishing());

        // After nav resumes and idle() runs, the activation tab is selected and iSubjectLock reads
        // 0.
        nav.pause().resume();
        idle();
        assertEquals(R.id.navigation_activation, ((BottomNavigationView) nav.get().findViewById(R.id.nav_view)).getSelectedItemId());
        assertEquals(0, prefs().getInt("iSubjectLock", -1));
    }

    @Test
    public void optionOneKeepsAWronglyAnsweredQuestionWithANextButton() {
        // The night theme is set before the start, so the contrast check runs against night
        // colours. A ratio of 3 is the usual minimum for large text and controls.
        prefs().edit().putBoolean("day_night", false).commit();
        nav = startApp(R.id.iibLanguageEnglishMain);
        ActivityController<Subject> subject = openTask(1);
        tapRow(subjects(subject), 0);
        Questions questions = follow(subject.get(), Questions.class).get();
        answer(questions, false);
        // With checked1 ticked by default, a wrong answer stays on question 1 until "Next
        // question" is tapped.
        assertEquals(1, Questions.iQuestionCurrent);
        TextView next = textView(questions.findViewById(R.id.illViewQuestionsQS), "Next question");
        assertTrue(ColorUtils.calculateContrast(next.getCurrentTextColor(), ((GradientDrawable) next.getBackground()).getColor().getDefaultColor()) >= 3);
        next.performClick();
        assertEquals(2, Questions.iQuestionCurrent);

        // Clearing checked1 in the middle of the run makes the next wrong answer move straight
        // from 2 to 3. The option is therefore read at each answer.
        prefs().edit().putBoolean("checked1", false).commit();
        answer(questions, false);
        assertEquals(3, Questions.iQuestionCurrent);
    }

    @Test
    public void optionTwoOffersTheHintBehindATap() {
        nav = startApp(R.id.iibLanguageEnglishMain);
        ActivityController<Subject> subject = openTask(0);
        tapRow(subjects(subject), 0);
        Questions questions = follow(subject.get(), Questions.class).get();
        List<String> shown = texts(questions.findViewById(R.id.illViewQuestionsQS));
        // The hint text is absent until "Show the hint" is tapped.
        assertFalse(shown.contains("Red always means stop."));
        textView(questions.findViewById(R.id.illViewQuestionsQS), "Show the hint").performClick();
        assertTrue(texts(questions.findViewById(R.id.illViewQuestionsQS)).contains("Red always means stop."));
    }
}
