/*
 * Base of the app's Robolectric tests, which drive the app as a user would and read back what it
 * shows and stores. Screens start from the launcher, and follow builds each activity that another
 * one started, with the intent it sent. Taps, tab switches and dialog presses idle the main looper
 * afterwards, so posted work runs before the asserts. Tests read and write the app's preferences
 * file and its database file directly, through connections that each helper opens and closes.
 */
package md.rcr.moldova.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user would: the launcher first, then taps; reads what is shown and stored. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * The application context of the test run; preferences, string lookups and the database path
     * come from it.
     */
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Same file name that Subject and the other screens use, so the tests see the app's keys.
     */
    SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    static void idle() {
        // idle() runs only tasks already due; the tests call idleFor where the clock has to
        // advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First start: the language screen, then a tap on the language's button opens the main screen. */
    ActivityController<MainNavigation> startApp(int languageButton) {
        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(languageButton).performClick();
        return follow(main, MainNavigation.class);
    }

    /** A later start: the language is stored, so the launcher goes straight on to the main screen. */
    static ActivityController<MainNavigation> launch() {
        return follow(Robolectric.buildActivity(MainActivity.class).setup().get(), MainNavigation.class);
    }

    /** Builds the screen that {@code from} started, with the intent it sent. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        // Robolectric records a started activity but does not launch it. The intent is taken here,
        // checked against the expected class and used to build that screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    static Fragment tab(ActivityController<MainNavigation> nav, int item) {
        BottomNavigationView bar = nav.get().findViewById(R.id.nav_view);
        // Selecting the menu item switches tabs the same way a user's tap would.
        bar.setSelectedItemId(item);
        idle();
        return shownFragment(nav);
    }

    static Fragment shownFragment(ActivityController<MainNavigation> nav) {
        // The shown tab is the primary navigation fragment of the nav host fragment's child
        // manager.
        return nav.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** A finger's tap on a row of the list. */
    static void tapRow(RecyclerView list, int position) {
        // Laying out the list first makes findViewByPosition return a view; without a layout it
        // would find none.
        rows(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's left and top are relative to the list, so x and y are the row's centre in the
        // coordinates the list's touch handling receives.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 10 ms apart at the same point make a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The texts of the list's rows, laid out anew as the screen would after a change. */
    static List<String> rows(RecyclerView list) {
        // The fixed size of 480 by 4000 pixels lets every row of these short lists be laid out.
        // Rows below 4000 pixels would not be created or read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return texts(list);
    }

    static AlertDialog dialog() {
        // The most recent dialog shown anywhere in the app.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void press(int button) {
        // button is one of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
        dialog().getButton(button).performClick();
        idle();
    }

    static String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /**
     * Depth-first walk: GONE views and everything under them are skipped, while INVISIBLE ones are
     * still read.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.GONE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Returns the first view found depth-first whose text equals the given text exactly, or null.
     */
    static TextView textView(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    String string(String language, int id) {
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = new java.util.Locale(language);
        // A configuration context gives the app's string in the given language, independent of the
        // device locale.
        return app.createConfigurationContext(config).getString(id);
    }

    SQLiteDatabase db() {
        // A separate read-write connection to the app's database file, closed by each caller.
        return SQLiteDatabase.openDatabase(app.getDatabasePath("rcr_ticket.db3").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    int queryInt(String sql, String... args) {
        // try-with-resources closes the cursor and the connection. The query has to return at
        // least one row.
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    void exec(String sql, Object... args) {
        try (SQLiteDatabase db = db()) {
            db.execSQL(sql, args);
        }
    }

    /**
     * Answers the question that Questions shows, right or wrong, by tapping the answer text (option
     * 5) or its numbered button.
     */
    void answer(Activity questions, boolean right) {
        View list = questions.findViewById(R.id.illViewQuestionsQS);
        // The first shown text that equals a ticket's question identifies the question on screen.
        for (String text : texts(list)) {
            try (SQLiteDatabase db = db(); Cursor c = db.rawQuery("SELECT question_answer, response_01, response_02, response_03, response_04, response_05"
                    + " FROM ticket WHERE question = ?", new String[]{text})) {
                if (!c.moveToFirst()) continue;
                int count = 0;
                while (count < 5 && c.getString(count + 1).length() > 0) count++;
                // The wrong choice is answer % count + 1, which differs from the right answer
                // whenever count is at least 2. Example: with count 2, answer 1 gives 2 and answer
                // 2 gives 1.
                int choice = right ? c.getInt(0) : c.getInt(0) % count + 1;
                TextView response = textView(list, c.getString(choice));
                // If the answer text is not clickable, the numbered button labelled with the
                // choice is tapped instead.
                if (!response.hasOnClickListeners()) response = textView(list, String.valueOf(choice));
                response.performClick();
                idle();
                return;
            }
        }
        // Reached only when no shown text matches a ticket's question.
        throw new AssertionError("no question shown: " + texts(list));
    }
}
