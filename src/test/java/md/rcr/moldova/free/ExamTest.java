/*
 * Tests of the exam list and the timed exam. A finished exam stores its attempt and result in the
 * content and ticket tables, and a recreated exam keeps a single timer and counts its result once.
 * The tests also cover the pass rules per group of positions, the timer's end, wrapping to the
 * next unanswered question, confirmation on back, the lock dialogs by limit tier and the one-time
 * activation check. Exams open from row 0 (EXAM_A1_A2_A_B1_B) or row 1 (EXAM_C1_C). Questions are
 * answered through AppTestSupport.answer, and openLongExam adds ticket rows to reach the later
 * groups.
 */
package md.rcr.moldova.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;
import java.util.List;

/** J3 and J4: the exam list, its locks, and the timed exam with its pass rule. */
public class ExamTest extends AppTestSupport {

    private ActivityController<MainNavigation> nav;

    private RecyclerView examList() {
        return nav.get().findViewById(R.id.irvExamFragment);
    }

    /**
     * Starts the app in the given language and opens the exam in the given row of the exam list.
     */
    private Questions openExam(int language, int row) {
        nav = startApp(language);
        tapRow(examList(), row);
        return follow(nav.get(), Questions.class).get();
    }

    private List<String> shown(Questions questions) {
        return texts(questions.findViewById(R.id.illQuestions));
    }

    @Test
    public void answeringEveryPositionShowsTheResultsAndStoresTheAttempt() {
        Questions exam = openExam(R.id.iibLanguageEnglishMain, 0);
        assertEquals("TheoreticalExam", prefs().getString("sTypeQuestions", ""));
        assertEquals("EXAM_A1_A2_A_B1_B", prefs().getString("sCodeContent", ""));
        assertTrue(shown(exam).contains("Time left 30:00") || shown(exam).get(1).startsWith("Time left"));
        // This exam has four questions, so four right answers finish it.
        for (int i = 0; i < 4; i++) answer(exam, true);

        assertTrue(shown(exam).contains("Result"));
        assertTrue(shown(exam).contains("Correct: 4"));
        assertFalse(shown(exam).contains("Exam not passed"));
        assertEquals(1, queryInt("SELECT number_attempts FROM content WHERE code_content = 'EXAM_A1_A2_A_B1_B' AND language = 'en'"));
        // correct_answer is read from the 'ro' row although the exam ran in English.
        assertEquals(4, queryInt("SELECT correct_answer FROM content WHERE code_content = 'EXAM_A1_A2_A_B1_B' AND language = 'ro'"));
        assertEquals(4, queryInt("SELECT calculate_limit FROM content WHERE code_content = 'EXAM_A1_A2_A_B1_B' AND language = 'en'"));
        assertEquals(4, queryInt("SELECT sum(number_attempts) FROM ticket WHERE language = 'en'"));
        // view_day has to hold exactly eight digits.
        assertTrue(prefs().getString("view_day", "").matches("\\d{8}"));

        // Pausing and resuming the main screen reloads the exam list with the new attempt.
        nav.pause().resume();
        assertTrue(rows(examList()).contains("Attempts: 1\nLast result: 4 of 4"));
    }

    @Test
    public void aTurnedExamGoesOnWithOneTimerAndItsResultCountsOnce() {
        nav = startApp(R.id.iibLanguageEnglishMain);
        tapRow(examList(), 0);
        ActivityController<Questions> controller = follow(nav.get(), Questions.class);
        Questions before = controller.get();
        answer(before, true);
        // Recreating after setting the rotation rebuilds the Questions activity with the same
        // controller. The static iQuestionCurrent is 2 after one answer.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        controller.recreate();
        assertEquals(2, Questions.iQuestionCurrent);
        TextView oldTime = before.findViewById(R.id.itvNameSubjectQuestions);
        String stopped = oldTime.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The old instance's time text stays the same for 5 seconds, so only the new instance's
        // timer keeps running.
        assertEquals(stopped, oldTime.getText().toString());

        for (int i = 0; i < 3; i++) answer(controller.get(), true);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        controller.recreate();
        assertTrue(shown(controller.get()).contains("Correct: 4"));
        // After two recreations the attempt is still stored only once.
        assertEquals(1, queryInt("SELECT number_attempts FROM content WHERE code_content = 'EXAM_A1_A2_A_B1_B' AND language = 'en'"));
    }

    @Test
    public void moreThanTwoWrongInTheFirstGroupFailsTheExam() {
        Questions exam = openExam(R.id.iibLanguageEnglishMain, 0);
        answer(exam, false);
        // Two wrong answers in the first group do not yet show the message; the third does.
        answer(exam, false);
        assertFalse(shown(exam).contains("The exam can no longer be passed; you may go on"));
        answer(exam, false);
        assertTrue(shown(exam).contains("The exam can no longer be passed; you may go on"));
        answer(exam, true);
        assertTrue(shown(exam).contains("Exam not passed"));
        assertTrue(shown(exam).contains("Wrong: 3"));
    }

    @Test
    public void twoWrongInTheFirstGroupStillPassAnsweredByNumberButtons() {
        nav = startApp(R.id.iibLanguageEnglishMain);
        // With checked5 false the exam shows numbered answer buttons, and answer() falls back to
        // them.
        prefs().edit().putBoolean("checked5", false).commit();
        tapRow(examList(), 0);
        Questions exam = follow(nav.get(), Questions.class).get();
        assertTrue(shown(exam).contains("Choose the answer's number"));
        answer(exam, false);
        answer(exam, false);
        answer(exam, true);
        answer(exam, true);
        assertFalse(shown(exam).contains("Exam not passed"));
    }

    @Test
    public void theTimersEndMarksTheRestUnanswered() {
        // Romanian language, row 1. After one right answer, running the clock 26 minutes ends the
        // timer and leaves 5 questions unanswered.
        Questions exam = openExam(R.id.iibLanguageRomaniaMain, 1);
        answer(exam, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(26));
        List<String> texts = shown(exam);
        assertTrue(texts.contains("Timp rămas 00:00"));
        assertTrue(texts.contains("Corecte: 1"));
        assertTrue(texts.contains("Fără răspuns: 5"));
        assertEquals(1, queryInt("SELECT number_attempts FROM content WHERE code_content = 'EXAM_C1_C' AND language = 'ro'"));
    }

    @Test
    public void nextQuestionWrapsRoundToTheFirstUnanswered() {
        Questions exam = openExam(R.id.iibLanguageEnglishMain, 0);
        View strip = exam.findViewById(R.id.illNumberQuestions);
        // Starting at question 3, two answers reach the last question and wrap round to 1, the
        // first unanswered. The next answer moves to 2.
        textView(strip, "3").performClick();
        answer(exam, true);
        answer(exam, true);
        assertEquals(1, Questions.iQuestionCurrent);
        answer(exam, true);
        assertEquals(2, Questions.iQuestionCurrent);
    }

    @Test
    public void backDuringTheExamAsksFirst() {
        Questions exam = openExam(R.id.iibLanguageEnglishMain, 0);
        // The back button only shows a dialog; the screen finishes after the positive button is
        // pressed.
        exam.findViewById(R.id.iibBackQuestions).performClick();
        assertFalse(exam.isFinishing());
        assertEquals("Back to the menu", dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(exam.isFinishing());
    }

    @Test
    public void aLockedExamShowsTheFreeLimitAndLeadsToActivation() {
        startApp(R.id.iibLanguageEnglishMain);
        // calculate_limit set equal to max_limit locks both THEORETICAL_EXAM rows. launch()
        // restarts the main screen so the list reads the change.
        exec("UPDATE content SET calculate_limit = max_limit WHERE type = 'THEORETICAL_EXAM'");
        nav = launch();
        tapRow(examList(), 0);
        assertTrue(shadowOf(nav.get()).getNextStartedActivity() == null);
        assertEquals(string("en", R.string.free_desc_96), dialogMessage());
        tapRow(examList(), 1);
        assertEquals(string("en", R.string.free_desc_96), dialogMessage());
        // The activation button uses colorPrimary as its text colour.
        assertEquals(app.getColor(R.color.colorPrimary), dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(R.id.navigation_activation, ((BottomNavigationView) nav.get().findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void theFreeLimitTextFollowsTheLimitsTier() {
        startApp(R.id.iibLanguageEnglishMain);
        // 60/60 leads to free_desc_60 and 70/75 to free_desc_78, as the two assertions below
        // expect.
        exec("UPDATE content SET max_limit = 60, calculate_limit = 60 WHERE code_content = 'EXAM_A1_A2_A_B1_B'");
        exec("UPDATE content SET max_limit = 70, calculate_limit = 75 WHERE code_content = 'EXAM_C1_C'");
        nav = launch();
        tapRow(examList(), 0);
        assertEquals(string("en", R.string.free_desc_60), dialogMessage());
        tapRow(examList(), 1);
        assertEquals(string("en", R.string.free_desc_78), dialogMessage());
    }

    @Test
    public void aZeroLimitNeverLocks() {
        startApp(R.id.iibLanguageEnglishMain);
        // With max_limit 0 the exam opens even though calculate_limit is far higher.
        exec("UPDATE content SET max_limit = 0, calculate_limit = 500");
        nav = launch();
        tapRow(examList(), 1);
        assertEquals(Questions.class.getName(), shadowOf(nav.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedActivationAsksOnceToCheckIt() {
        // as after an update from a version that had no such check
        prefs().edit().putBoolean("activ_a_b", true).commit();
        nav = startApp(R.id.iibLanguageEnglishMain);
        assertEquals(string("en", R.string.check_message), dialogMessage());
        // checkActivation is set once the question has been asked.
        assertTrue(prefs().getBoolean("checkActivation", false));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(R.id.navigation_activation, ((BottomNavigationView) nav.get().findViewById(R.id.nav_view)).getSelectedItemId());
    }

    /** EXAM_C1_C grown to 32 positions, so that it reaches the groups 25-30 and 31-36. */
    private Questions openLongExam() {
        startApp(R.id.iibLanguageEnglishMain);
        // Adds positions 7 to 32, 26 tickets. The arguments fill order_ticket, number_ticket (100
        // plus the position), number_question, question_ticket and question.
        for (int position = 7; position <= 32; position++) {
            exec("INSERT INTO ticket (language, code_content, code_content_stat, code_subject, order_content, order_subject, order_ticket,"
                    + " number_ticket, number_question, question_ticket, question_answer, question, response_01, response_02, response_03,"
                    + " response_04, response_05, hint) VALUES ('en', 'EXAM_C1_C', 'TASK_X', 'S01', 3, 1, ?, ?, ?, ?, 1, ?, 'Yes', 'No', '', '', '', '')",
                    position, 100 + position, position, String.format("X%02d", position), "Extra question " + position);
        }
        exec("UPDATE content SET number_questions = 32 WHERE code_content = 'EXAM_C1_C'");
        nav = launch();
        tapRow(examList(), 1);
        return follow(nav.get(), Questions.class).get();
    }

    private void answerAt(Questions exam, int position, boolean right) {
        // Jumps to the position through the number strip and answers it there.
        textView(exam.findViewById(R.id.illNumberQuestions), String.valueOf(position)).performClick();
        answer(exam, right);
    }

    @Test
    public void twoWrongOfPositions25To30FailTheExamWhereOneDoesNot() {
        Questions exam = openLongExam();
        // Positions 1 and 2 are wrong and so is position 25; the message appears only after the
        // second wrong answer in 25 to 30. Running out the timer then shows the result.
        answerAt(exam, 1, false);
        answerAt(exam, 2, false);
        answerAt(exam, 25, false);
        assertFalse(shown(exam).contains("The exam can no longer be passed; you may go on"));
        answerAt(exam, 26, false);
        assertTrue(shown(exam).contains("The exam can no longer be passed; you may go on"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(26));
        assertTrue(shown(exam).containsAll(List.of("Exam not passed", "Category C1/C \nat most 1 wrong answer allowed", "Wrong: 2", "Unanswered: 4")));
    }

    @Test
    public void twoWrongOfPositions31To36FailTheExam() {
        Questions exam = openLongExam();
        // One wrong answer in 31 to 36 does not show the message; the second wrong answer is
        // followed by a result of "Exam not passed".
        answerAt(exam, 31, false);
        assertFalse(shown(exam).contains("The exam can no longer be passed; you may go on"));
        answerAt(exam, 32, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(26));
        assertTrue(shown(exam).containsAll(List.of("Exam not passed", "Category E \nat most 1 wrong answer allowed", "Wrong: 2", "Unanswered: 0")));
    }
}
