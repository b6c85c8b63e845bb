/*
 * Shows a list of exam tasks read from the local SQLite "content" table, coloured by the stored
 * day/night flag and captioned in the stored language. onViewCreated sets up the views, the
 * adapter and a touch listener, then LoadData reads the preferences, builds locale-specific
 * Resources, colours the screen and fills taskInfoList. A tap stores the task's code_content in
 * shared preferences, remembers the row index in the static position_list and opens Subject. On a
 * later resume, onResume either switches the bottom navigation to the activation tab when
 * iSubjectLock is 1, or re-reads that one task's counters and refreshes its label.
 */
package md.rcr.moldova.free.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import md.rcr.moldova.free.DBHelper;
import md.rcr.moldova.free.R;
import md.rcr.moldova.free.Subject;
import md.rcr.moldova.free.adapter.TaskInfo;
import md.rcr.moldova.free.adapter.TaskRecyclerAdapter;

public class TaskFragment extends Fragment {

    /**
     * Static, so it is shared by every instance of this fragment; true means the day theme, and
     * LoadData reloads it from the "day_night" preference.
     */
    private static boolean day_night = true;
    /**
     * Language code from the "isLanguage" preference, "ro" when unset; LoadData builds the locale
     * from it.
     */
    private static String isLanguage = "";

    /**
     * Resources built in LoadData with the chosen locale; all captions and the SQL language filter
     * come from it, while colours come from getResources().
     */
    Resources localResources;
    ConstraintLayout clTask;
    TextView tvTitleTask;
    TextView tvSubTitleTask;

    DBHelper dbHelper;

    /**
     * Index of the last tapped row, or -1 before any tap; being static, it survives re-creation of
     * the fragment and tells onResume which row to refresh.
     */
    private static int position_list = -1;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private TaskRecyclerAdapter mAdapter;
    /**
     * LoadData clears and refills this same list object rather than replacing it, then notifies
     * the adapter that was constructed with it.
     */
    List<TaskInfo> taskInfoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        dbHelper = new DBHelper(getContext());
        clTask = getView().findViewById(R.id.iclTask);
        tvTitleTask = getView().findViewById(R.id.itvTitleTask);
        tvSubTitleTask = getView().findViewById(R.id.itvSubTitleTask);

        mRecyclerView = getView().findViewById(R.id.irvTaskFragment);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new TaskRecyclerAdapter(taskInfoList);
        mRecyclerView.setAdapter(mAdapter);
        // LoadData must run after the views and the adapter are set up, because it colours the
        // views and notifies the adapter.
        LoadData();
        // Taps recognised by RecyclerTouchListener arrive here with the child's adapter position.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), mRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    // The position can be -1 while the list is changing; get then throws and the
                    // catch block drops the tap.
                    TaskInfo taskInfo = taskInfoList.get(position);
                    position_list = position;
                    // Pass the selected task to the Subject activity
                    String sCodeContent = taskInfo.getCodeContent();

                    // The same preferences file is used in LoadData and onResume; commit writes
                    // synchronously, so the value is stored before Subject is started.
                    SharedPreferences preferences = getActivity().getSharedPreferences(getActivity().getPackageName() + "_preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("sCodeContent", sCodeContent);
                    editor.commit();

                    Intent intent = new Intent();
                    intent.setClass(getContext(),
                            Subject.class);
                    startActivity(intent);
                    // Applies the slide-left animation to the activity transition just requested.
                    getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                } catch (Exception e) {

                }
            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Maps the theme flag to a colour: true gives white, false gives #2c2c2c, an opaque dark grey
     * with alpha 0xFF.
     */
    public int GetBackgroundColorDayNight(boolean day_night) {
        int rstColor = Color.parseColor("#ffffff");
        if(!day_night) {
            // Night
            rstColor = Color.parseColor("#2c2c2c");
        }
        return rstColor;
    }

    /**
     * Reads theme and language, colours the window and header, then rebuilds taskInfoList from all
     * active EXAM_TASK rows in the chosen language.
     */
    private void LoadData() {
        SharedPreferences preferences = getActivity().getSharedPreferences(getActivity().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        isLanguage = preferences.getString("isLanguage", "ro");
        day_night = preferences.getBoolean("day_night", true);

        Resources res = getResources();
        Locale myLoc = new Locale(isLanguage);
        // Locale.setDefault changes the default locale for the whole process, not only for
        // localResources.
        Locale.setDefault(myLoc);
        Configuration config = new Configuration();
        config.locale = myLoc;
        // The Configuration holds only the locale, so localResources shares assets and display
        // metrics with the normal Resources but resolves strings for myLoc.
        localResources = new Resources(res.getAssets(), res.getDisplayMetrics(), config);

        if(day_night) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(),R.color.colorPrimaryDark));
            getActivity().getWindow().setNavigationBarColor(this.getResources().getColor(R.color.colorAccent));
            // setDefaultNightMode applies to the whole app, not just this screen.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            clTask.setBackgroundColor(this.getResources().getColor(R.color.cDayBG));
            tvTitleTask.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
            tvTitleTask.setTextColor(this.getResources().getColor(R.color.colorAccent));
            tvSubTitleTask.setBackgroundColor(this.getResources().getColor(R.color.cDayCaptionTextBG));
            tvSubTitleTask.setTextColor(this.getResources().getColor(R.color.cDayCaptionText));
        } else {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(),R.color.cNightPrimaryDark));
            getActivity().getWindow().setNavigationBarColor(this.getResources().getColor(R.color.cNightPrimaryDark));
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            clTask.setBackgroundColor(this.getResources().getColor(R.color.cNightBG));
            tvTitleTask.setBackgroundColor(this.getResources().getColor(R.color.cNightPrimary));
            tvTitleTask.setTextColor(this.getResources().getColor(R.color.cNightText));
            tvSubTitleTask.setBackgroundColor(this.getResources().getColor(R.color.cNightCaptionTextBG));
            tvSubTitleTask.setTextColor(this.getResources().getColor(R.color.cNightCaptionText));
        }

        tvTitleTask.setText(localResources.getString(R.string.caption_content));
        tvSubTitleTask.setText(localResources.getString(R.string.caption_content_desc));

        // Clearing first keeps repeated calls from duplicating rows.
        taskInfoList.clear();

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Rows are filtered by the language string from localResources and sorted by
        // order_content; list indices follow this order, and both onClick and onResume rely on it.
        String query = " SELECT name, code_content, correct_answer, number_questions  " +
                "FROM content  " +
                "WHERE language like '" + localResources.getString(R.string.language).trim() + "' "  +
                "   AND type like 'EXAM_TASK' " +
                "   AND active = 1  "  +
                "ORDER BY order_content"
                ;

        Cursor cursor = db.rawQuery(query, null);

        // On an empty result moveToFirst returns false and the list stays empty.
        if (cursor.moveToFirst()) {
            do {
                // The category image is the drawable named after the lower-cased code_content, for
                // example "task1" for "TASK1"; black is the default.
                int imageResourceCategory = R.drawable.black;
                try {
                    // An unknown name makes getIdentifier return 0, and R.drawable.black then
                    // remains.
                    int iFound = getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("code_content")).toLowerCase(), "drawable", getActivity().getPackageName());
                    if (iFound != 0) imageResourceCategory = iFound;
                } catch (Exception e) {
                }
                int imageResourceEmblem = R.drawable.black;
                try {
                    // The emblem uses the same name with every "task" replaced by "auto", so
                    // "task1" becomes "auto1"; the same 0 check keeps black when no such drawable
                    // exists.
                    int iFound = getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("code_content")).toLowerCase().replace("task", "auto"), "drawable", getActivity().getPackageName());
                    if (iFound != 0) imageResourceEmblem = iFound;
                } catch (Exception e) {
                }

                // Builds a two-line label, for example number_questions 20 and correct_answer 18
                // give "<exam_questions> 20" and "<correct_answer> 18" on separate lines.
                String sNumberAttempts = localResources.getString(R.string.exam_questions) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("number_questions"))) + "\n" +
                        localResources.getString(R.string.correct_answer) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("correct_answer"))) ;

                // The name column stores a backslash followed by n as literal text; replace turns
                // each one into a real line break.
                TaskInfo taskInfo = new TaskInfo(imageResourceCategory, imageResourceEmblem,
                        cursor.getString(cursor.getColumnIndex("name")).replace("\\n", "\n"),
                        cursor.getString(cursor.getColumnIndex("code_content")),
                        sNumberAttempts
                );
                taskInfoList.add(taskInfo);

            } while (cursor.moveToNext());
        }
        // The cursor and the database are closed after each load; the next query opens them again
        // through dbHelper.
        cursor.close();
        db.close();

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {

        try {
            // Runs only after a tap in this or an earlier instance; position_list stays set, so
            // every later resume repeats this step.
            if (position_list >= 0) {
                SharedPreferences preferences = getActivity().getSharedPreferences(getActivity().getPackageName() + "_preferences", Context.MODE_PRIVATE);
                // The flag is read and then reset to 0, so one setting of it causes a single
                // redirect.
                int iSubjectLock = preferences.getInt("iSubjectLock", 0);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("iSubjectLock", 0);
                editor.commit();

                if (iSubjectLock == 1) {
                    BottomNavigationView navView = getActivity().findViewById(R.id.nav_view);
                    // Selecting the item switches the bottom navigation to the activation
                    // destination, as a user tap on it would.
                    navView.setSelectedItemId(R.id.navigation_activation);
                } else {

                    // The row is looked up by the stored index, which assumes the list order has
                    // not changed since the tap; an index out of range throws and is caught below.
                    TaskInfo taskInfo = taskInfoList.get(position_list);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    // Of the columns selected, only number_questions and correct_answer are read;
                    // they rebuild the tapped row's label in place, in the same format as
                    // LoadData.
                    String query = " SELECT name, code_content, order_content, number_attempts, number_questions, correct_answer, max_limit, calculate_limit  " +
                            "FROM content  " +
                            "WHERE language like '" + localResources.getString(R.string.language).trim() + "' "  +
                            "   AND type like 'EXAM_TASK' "  +
                            "   AND code_content like '" + taskInfo.getCodeContent() + "' " +
                            "   AND active = 1  "  +
                            "ORDER BY order_content"
                            ;

                    Cursor cursor = db.rawQuery(query, null);

                    if (cursor.moveToFirst()) {
                        do {

                            String sNumberAttempts = localResources.getString(R.string.exam_questions) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("number_questions"))) + "\n" +
                                    localResources.getString(R.string.correct_answer) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("correct_answer"))) ;

                            taskInfo.setNumberAttempts(sNumberAttempts);

                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    db.close();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
        }
        super.onResume();
    }

    /**
     * Callbacks for a tap and a long press, each given the child view and its adapter position.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Watches touches without consuming them and uses a GestureDetector to recognise taps and long
     * presses on list children.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes gestureDetector.onTouchEvent return true for the
                    // finger-up of a single tap, which onInterceptTouchEvent uses as the click
                    // signal.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long press is resolved to the child under the press point; a press
                    // between items has no child and is ignored.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }


        /**
         * Every event is fed to the detector; onClick fires only when a child is under the finger
         * and the detector reports a completed single tap.
         */
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so the RecyclerView still scrolls and its
            // children still get the events.
            return false;
        }

        /**
         * RecyclerView calls this only after onInterceptTouchEvent returns true, which never
         * happens here.
         */
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }
    }

}
