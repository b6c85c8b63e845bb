/*
 * Shows the subjects of one content code, each with a lock state and an attempts summary read from
 * the SQLite database. A tap opens the questions screen or, for a locked row, an activation
 * prompt. onCreate finds the views, binds the adapter to subjectInfoList and calls LoadData.
 * LoadData reads the language, the day/night flag and sCodeContent from the preferences file,
 * builds localized Resources, colours the views, reads max_limit and refills the shared list.
 * NumberAttempts builds each row's summary text, and onResume reuses it to refresh only the row
 * whose index is kept in the static position_list. Later screens learn what was chosen only
 * through preference keys committed before startActivity or finish.
 */
package md.rcr.moldova.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import md.rcr.moldova.free.adapter.SubjectInfo;
import md.rcr.moldova.free.adapter.SubjectRecyclerAdapter;

/**
 * Lists the subjects of the task stored in sCodeContent. Tapping a free subject opens its
 * questions; subjects past the task's max_limit are locked and offer the activation instead.
 */
public class Subject extends Activity implements View.OnClickListener {
    /**
     * Reloaded from preferences by every LoadData call; true selects the day colours.
     */
    private static boolean day_night = true;
    /**
     * Language code read by LoadData (default "ro"); it builds the Locale behind localResources.
     */
    private static String isLanguage = "";
    /**
     * Content code that selects rows in the content, subject and ticket tables. LoadData
     * overwrites it from preferences and NumberAttempts reads it later.
     */
    public static String sCodeContent = "";
    /**
     * Number of free subjects: a row whose index is at least this value is locked, and 0 locks
     * none. LoadData sets it; the tap handler reads it.
     */
    public static int iMaxLimit;
    /**
     * Index of the last tapped row, or -1 before any tap. It is static, so it outlives one
     * instance of the screen, and onResume uses it to pick the row to refresh.
     */
    private static int position_list = -1;
    DBHelper dbHelper;
    Resources localResources;
    LinearLayout llSubject, llTitleSubject;
    ImageButton ibBackSubject;
    TextView tvNameSubject;
    private RecyclerView mRecyclerView;
    private SubjectRecyclerAdapter mAdapter;
    /**
     * The adapter gets this same list object in onCreate, so LoadData and onResume change the rows
     * by changing this list and then calling notifyDataSetChanged.
     */
    List<SubjectInfo> subjectInfoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView; Android throws if it comes
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.subject);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dbHelper = new DBHelper(this);

        llSubject = findViewById(R.id.illSubject);
        llTitleSubject = findViewById(R.id.illTitleSubject);
        ibBackSubject = findViewById(R.id.iibBackSubject);
        tvNameSubject = findViewById(R.id.itvNameSubject);
        mRecyclerView = findViewById(R.id.irvSubject);

        ibBackSubject.setOnClickListener(this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds subjectInfoList itself rather than a snapshot, so LoadData can fill it
        // after this line.
        mAdapter = new SubjectRecyclerAdapter(subjectInfoList);
        mRecyclerView.setAdapter(mAdapter);

        // LoadData has to run after the views are found and the adapter is set, because it colours
        // those views and ends with mAdapter.notifyDataSetChanged().
        LoadData();

        // StatDetails.RecyclerTouchListener delivers the tap together with the row's adapter
        // position, and that position indexes subjectInfoList directly.
        mRecyclerView.addOnItemTouchListener(new StatDetails.RecyclerTouchListener(Subject.this, mRecyclerView, new StatDetails.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                try {
                    // position_list is set before the lock check, so even a tap on a locked row
                    // marks that row for the refresh in onResume.
                    SubjectInfo subjectInfo = subjectInfoList.get(position);
                    position_list = position;

                    // subjects past the free limit are locked
                    if (position >= iMaxLimit && iMaxLimit != 0) {
                        // Example: with iMaxLimit 3, rows 0 to 2 open their questions and row 3
                        // onward shows this dialog. With iMaxLimit 0 no row reaches this branch.
                        new AlertDialog.Builder(Subject.this, R.style.AlertDialogTheme)
                                .setMessage(localResources.getString(R.string.free_app))
                                .setNegativeButton(localResources.getString(R.string.activation), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // TaskFragment.onResume reads this and opens the activation tab.
                                        SharedPreferences.Editor editor = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).edit();
                                        editor.putInt("iSubjectLock", 1);
                                        // commit() writes synchronously, so the flag is stored
                                        // before finish() returns to the previous screen.
                                        editor.commit();

                                        finish();
                                        // The slide animation is set right after finish(), so it
                                        // applies to this screen's exit.
                                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                                    }
                                })
                                .setPositiveButton(localResources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    // Cancel only dismisses the dialog; position_list keeps the
                                    // tapped index.
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .show();
                    } else {
                        // Questions is started next, so the subject code, the question set type
                        // and the rotation are committed first.
                        SharedPreferences.Editor editor = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).edit();
                        editor.putString("sCodeSubject", subjectInfo.getCodeSubject());
                        editor.putString("sTypeQuestions", "QuestionsSubject");
                        // getRotation() returns one of the Surface.ROTATION_* constants, 0 to 3.
                        editor.putInt("iOrientation", getWindowManager().getDefaultDisplay().getRotation());
                        editor.commit();

                        // Intent().setClass names the Questions activity explicitly.
                        startActivity(new Intent().setClass(Subject.this, Questions.class));
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    }
                } catch (Exception e) {
                }
            }

            // A long press does nothing.
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    private void LoadData() {
        // The file name is the package name plus "_preferences". The tap handler and the tests use
        // the same name, so they share these keys.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        isLanguage = sharedPreferences.getString("isLanguage", "ro");
        day_night = sharedPreferences.getBoolean("day_night", true);
        sCodeContent = sharedPreferences.getString("sCodeContent", "");

        Resources res = getResources();
        // The language becomes the default Locale and also the locale of a separate Resources
        // object. Strings read through localResources then follow the stored language, not the
        // device setting.
        Locale locale = new Locale(isLanguage);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        // The new Resources shares the app's assets and display metrics; only its configuration
        // differs.
        localResources = new Resources(res.getAssets(), res.getDisplayMetrics(), configuration);

        tvNameSubject.setText(localResources.getString(R.string.caption_content));

        // Each branch colours the same seven targets: the status bar, the navigation bar, the two
        // layouts, the back button and the title's background and text.
        if (day_night) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorAccent));
            llSubject.setBackgroundColor(getResources().getColor(R.color.cDayBG));
            llTitleSubject.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ibBackSubject.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvNameSubject.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvNameSubject.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.cNightPrimaryDark));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.cNightPrimaryDark));
            llSubject.setBackgroundColor(getResources().getColor(R.color.cNightBG));
            llTitleSubject.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            ibBackSubject.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            tvNameSubject.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            tvNameSubject.setTextColor(getResources().getColor(R.color.cNightText));
        }

        // The list is cleared first so that a repeated LoadData does not duplicate the rows.
        subjectInfoList.clear();
        // The localized "language" string is the value matched against the language column of both
        // queries.
        String language = localResources.getString(R.string.language).trim();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The reset to 0 means that, when no active EXAM_TASK row matches, no subject is locked.
        iMaxLimit = 0;
        // Only the first matching row is read. LIKE with these arguments has no wildcard
        // characters added here, and SQLite's LIKE ignores ASCII letter case.
        Cursor cursor = db.rawQuery(" SELECT max_limit FROM content " +
                        " WHERE language like ? AND type like 'EXAM_TASK' AND code_content like ? AND active = 1",
                new String[]{language, sCodeContent.trim()});
        if (cursor.moveToFirst()) {
            iMaxLimit = cursor.getInt(cursor.getColumnIndex("max_limit"));
        }
        cursor.close();

        // ORDER BY order_subject makes the list index follow the stored order, and the lock rule
        // below relies on that index.
        cursor = db.rawQuery(" SELECT name, code_subject FROM subject " +
                        " WHERE language like ? AND code_content like ? ORDER BY order_subject",
                new String[]{language, sCodeContent.trim()});
        // iCount is the zero-based index of the current row, compared with iMaxLimit.
        int iCount = 0;
        if (cursor.moveToFirst()) {
            do {
                // Rows from index iMaxLimit on are locked; max_limit 0 locks nothing.
                int state = (iCount >= iMaxLimit && iMaxLimit != 0) ? R.drawable.state_lock : R.drawable.state_unlock;
                String sCodeSubject = cursor.getString(cursor.getColumnIndex("code_subject"));
                // The stored names hold the two characters backslash and n, which are turned into
                // a real line break here.
                subjectInfoList.add(new SubjectInfo(state,
                        cursor.getString(cursor.getColumnIndex("name")).replace("\\n", "\n"),
                        NumberAttempts(db, language, sCodeSubject), sCodeSubject));
                iCount++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The database is closed only after both cursors, including each NumberAttempts cursor,
        // are closed.
        db.close();

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Attempts of the subject, then its question count before the first attempt and the last
     * result ("correct of total") after it, as the exam list shows them.
     */
    private String NumberAttempts(SQLiteDatabase db, String language, String sCodeSubject) {
        // If no subject row matches, the summary stays empty.
        String sNumberAttempts = "";
        // The first three arguments belong to the ticket subquery and the last three to the outer
        // subject query. The subquery wraps the content code in %, so it counts tickets whose
        // code_content contains that code. The outer query matches the code without wildcards.
        Cursor cursor = db.rawQuery(" SELECT number_attempts, correct_answer, " +
                        " (SELECT COUNT(1) FROM ticket WHERE language like ? AND code_content like ? AND code_subject like ?) AS number_questions " +
                        " FROM subject WHERE language like ? AND code_content like ? AND code_subject like ?",
                new String[]{language, "%" + sCodeContent.trim() + "%", sCodeSubject, language, sCodeContent.trim(), sCodeSubject});
        if (cursor.moveToFirst()) {
            int iNumberAttempts = cursor.getInt(cursor.getColumnIndex("number_attempts"));
            String sNumberQuestions = String.valueOf(cursor.getInt(cursor.getColumnIndex("number_questions")));
            // Example: 0 attempts and 20 tickets give the attempts label, " 0", a line break, then
            // the questions label and " 20". With 2 attempts and 17 correct, the second line
            // becomes the last-result label, " 17 ", the "of" word and " 20".
            sNumberAttempts = localResources.getString(R.string.attempts) + " " + iNumberAttempts + "\n" + (iNumberAttempts == 0
                    ? localResources.getString(R.string.questions) + " " + sNumberQuestions
                    : localResources.getString(R.string.last_result) + " " + cursor.getInt(cursor.getColumnIndex("correct_answer")) + " " + localResources.getString(R.string.of) + " " + sNumberQuestions);
        }
        cursor.close();
        return sNumberAttempts;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        if (v.getId() == R.id.iibBackSubject) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key leaves the screen the same way as the on-screen back button.
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected void onResume() {
        // refresh the attempts of the last opened subject
        try {
            // position_list is static, so it can still hold an index from an earlier instance of
            // this screen. An index beyond the current list throws, and the catch below swallows
            // it.
            if (position_list >= 0) {
                SubjectInfo subjectInfo = subjectInfoList.get(position_list);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // localResources exists here because onCreate, through LoadData, always runs
                // before onResume.
                subjectInfo.setNumberAttempts(NumberAttempts(db, localResources.getString(R.string.language).trim(), subjectInfo.getCodeSubject()));
                db.close();
                // Redrawing the list shows the new summary of the subject that was just practised.
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
        super.onResume();
    }
}
