/*
 * Lists the active exam-task rows of the local SQLite content table in the saved language, with an
 * image, answered, correct and wrong counts, and percentages for each row. onViewCreated finds the
 * views, attaches an adapter over statisticsInfoList and calls LoadData. LoadData applies language
 * and theme from preferences, then queries the rows and rebuilds the list. A tap stores the row's
 * code_content in preferences, records its index in the static position_list and starts
 * StatDetails. On resume, if "iSubjectLock" was 1 the bottom navigation switches item; otherwise
 * the figures of the last tapped item are re-read and updated in place.
 */
package md.rcr.moldova.free.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import md.rcr.moldova.free.StatDetails;
import md.rcr.moldova.free.adapter.StatisticsInfo;
import md.rcr.moldova.free.adapter.StatisticsRecyclerAdapter;

public class StatisticsFragment extends Fragment {

    ConstraintLayout clStatistics;
    TextView tvTitleStatistics;

    List<StatisticsInfo> statisticsInfoList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private StatisticsRecyclerAdapter mAdapter;

    /**
     * Created in onViewCreated; each query opens a database from it and closes it when done.
     */
    DBHelper dbHelper;

    /**
     * Static, so every instance shares them. isLanguage and day_night are re-read on each
     * LoadData. position_list stays -1 until the first tap, and until then onResume skips its
     * refresh.
     */
    private static String isLanguage = "";
    private static boolean day_night = true;
    private static int position_list = -1;

    /**
     * Built in LoadData with the saved locale; it supplies the labels and the language value used
     * as the query parameter.
     */
    Resources localResources;

    public StatisticsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_statistics, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before LoadData, which queries through it.
        dbHelper = new DBHelper(getContext());

        clStatistics = getView().findViewById(R.id.iclStatistics);
        tvTitleStatistics = getView().findViewById(R.id.itvTitleStatistics);

        mRecyclerView = getView().findViewById(R.id.irvStatisticsFragment);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter is attached before LoadData so that its final notifyDataSetChanged reaches a
        // bound RecyclerView.
        mAdapter = new StatisticsRecyclerAdapter(statisticsInfoList);
        mRecyclerView.setAdapter(mAdapter);

        LoadData();

        //RecyclerView onClick
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), mRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    final StatisticsInfo statisticsInfo = statisticsInfoList.get(position);

                    // Recorded before leaving so that onResume, which runs on return, knows which
                    // item to refresh; being static, it also survives a new instance of this
                    // fragment within the same process.
                    position_list = position;
                    String shCodeContent = statisticsInfo.getCodeContent();

                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName() + "_preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("sCodeContent", shCodeContent);
                    // commit writes synchronously, so the code is stored before StatDetails is
                    // started.
                    editor.commit();

                    Intent intent = new Intent();
                    intent.setClass(getContext(), StatDetails.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                } catch (Exception e) {
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }

        }));
    }

    // Applies language and day/night theme, then loads the exam statistics
    private void LoadData() {

        SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Same preferences file and defaults as the tap handler uses: "ro" and true, the day
        // theme.
        isLanguage = sp.getString("isLanguage", "ro");
        day_night = sp.getBoolean("day_night", true);

        Resources standartResources = getResources();
        Configuration configuration = new Configuration();
        Locale locale = new Locale(isLanguage);
        // Changes the process-wide default locale, not only this fragment's strings.
        Locale.setDefault(locale);
        configuration.locale = locale;
        // The app's assets and metrics combined with a locale-only configuration yield strings
        // from that language's resource folder, falling back to the default values.
        localResources = new Resources(standartResources.getAssets(), standartResources.getDisplayMetrics(), configuration);

        // true gives the day colours and MODE_NIGHT_NO, false the night colours and
        // MODE_NIGHT_YES; the night mode applies to the whole app.
        if (day_night) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.colorAccent));
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            clStatistics.setBackgroundColor(getResources().getColor(R.color.cDayBG));

            tvTitleStatistics.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvTitleStatistics.setTextColor(getResources().getColor(R.color.colorAccent));

        } else {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.cNightPrimaryDark));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.cNightPrimaryDark));
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            clStatistics.setBackgroundColor(getResources().getColor(R.color.cNightBG));

            tvTitleStatistics.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            tvTitleStatistics.setTextColor(getResources().getColor(R.color.cNightText));
        }

        tvTitleStatistics.setText(localResources.getString(R.string.title_statistics));

        // Cleared before querying so that each call rebuilds the list from the database instead of
        // appending.
        statisticsInfoList.clear();
        // Opened for this query and closed after the cursor once all rows are read.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // The language parameter is the trimmed R.string.language text from localResources, so the
        // rows follow the saved language. In SQLite, LIKE without wildcards matches the whole
        // value and ignores ASCII case. The rows keep the order_content order.
        Cursor cursor = database.rawQuery(" SELECT name, code_content, number_attempts, number_questions, correct_answer, wrong_answer "
                + " FROM content "
                + " WHERE language like ? "
                + "   AND type like 'EXAM_TASK' "
                + "   AND active = 1 "
                + " ORDER BY order_content", new String[]{localResources.getString(R.string.language).trim()});

        // moveToFirst is false on an empty result, which leaves the list empty.
        if (cursor.moveToFirst()) {
            do {
                // Stays in place when the lookup below throws or finds no drawable.
                int imgResources = R.drawable.black;
                try {
                    // Drawable names hold only lowercase letters, digits and underscores, so the
                    // code is lowercased before the lookup, e.g. "ABC_1" is looked up as "abc_1".
                    String sImgResources = cursor.getString(cursor.getColumnIndex("code_content")).toLowerCase();
                    // getIdentifier returns 0 when no drawable has this lowercased name, and the
                    // black default then stays.
                    int iFound = getResources().getIdentifier(sImgResources, "drawable", getActivity().getPackageName());
                    if (iFound != 0) imgResources = iFound;
                } catch (Exception e) {
                }

                // Read into doubles so that the percentage divisions below are not integer
                // divisions.
                double dWrong_answer = cursor.getInt(cursor.getColumnIndex("wrong_answer"));
                double dCorrect_answer = cursor.getInt(cursor.getColumnIndex("correct_answer"));
                double dNumber_questions = cursor.getInt(cursor.getColumnIndex("number_questions"));

                String sCorrect_answer = localResources.getString(R.string.correct_answer) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("correct_answer")));
                String sWrong_answer = localResources.getString(R.string.wrong_answer) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("wrong_answer")));

                // Example: with 20 questions, 13 correct and 4 wrong, 1300/20 gives 65 and 400/20
                // gives 20. With 0 questions and 0 answers, 0/0 is NaN, and Math.round turns it
                // into 0.
                int iCorrectPercent = (int) Math.round((dCorrect_answer * 100) / dNumber_questions);
                int iWrongPercent = (int) Math.round((dWrong_answer * 100) / dNumber_questions);
                // Each part is rounded before summing, so the total can differ by one from
                // rounding the whole: with 3 questions, 1 correct and 1 wrong give 33 + 33 = 66,
                // not 67.
                int iPassedPercent = iCorrectPercent + iWrongPercent;

                // Raw count of answered questions, correct plus wrong, e.g. 13 + 4 = 17.
                int iPassed = cursor.getInt(cursor.getColumnIndex("correct_answer"));
                iPassed += cursor.getInt(cursor.getColumnIndex("wrong_answer"));
                String sPassed = localResources.getString(R.string.passed) + " " + String.valueOf(iPassed);

                StatisticsInfo statisticsInfo = new StatisticsInfo(imgResources,
                        cursor.getString(cursor.getColumnIndex("name")).replace("\\n", "\n")
                        , cursor.getString(cursor.getColumnIndex("code_content"))
                        , iPassedPercent
                        , sPassed
                        , iCorrectPercent
                        , sCorrect_answer
                        , iWrongPercent
                        , sWrong_answer);

                statisticsInfoList.add(statisticsInfo);

            } while (cursor.moveToNext());
        }

        // Both are closed only when no exception occurs above; LoadData has no catch of its own.
        cursor.close();
        database.close();

        mAdapter.notifyDataSetChanged();
    }

    //RecyclerView ClickListener
    public static interface ClickListener {
        public void onClick(View view, int position);
        public void onLongClick(View view, int position);

    }

    //RecyclerView TouchListener
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            // Each intercepted event passes through this detector; onSingleTapUp returning true
            // marks the lifting event of a single tap.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Runs after the long-press timeout with the finger still down; this
                    // fragment's onLongClick ignores it.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // The click fires only when the detector reports a single tap on an event over a
            // child, and the reported position is that child's adapter position.
            View child = rv.findChildViewUnder(e.getX(), e.getY());

            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }

            // Never takes over the gesture, so scrolling still works.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        }
    }

    // Refreshes the statistics of the last opened item when returning from the details screen
    @Override
    public void onResume() {
        try {
            // Skipped until an item has been tapped at least once.
            if (position_list >= 0) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName() + "_preferences", Context.MODE_PRIVATE);
                // The flag is read and then reset to 0 before it is acted on, so a stored 1 causes
                // the navigation switch only once.
                final int iSubjectLock = sharedPreferences.getInt("iSubjectLock", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("iSubjectLock", 0);
                editor.commit();

                if (iSubjectLock == 1) {
                    BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.nav_view);
                    // setSelectedItemId acts like tapping that item, so the host activity's
                    // selection listener runs; without a nav_view in the activity, the resulting
                    // exception is absorbed by the catch.
                    bottomNavigationView.setSelectedItemId(R.id.navigation_activation);
                } else {
                    // Indexes the current list; the item object is changed in place. If the list
                    // no longer has this index, get throws and the refresh is skipped.
                    final StatisticsInfo statisticsInfo = statisticsInfoList.get(position_list);

                    SQLiteDatabase database = dbHelper.getWritableDatabase();
                    // code_content is matched exactly, so only the tapped item's row is read.
                    Cursor cursor = database.rawQuery(" SELECT name, code_content, number_attempts, number_questions, correct_answer, wrong_answer "
                            + " FROM content "
                            + " WHERE language like ? "
                            + "   AND type like 'EXAM_TASK' "
                            + "   AND code_content = ? "
                            + "   AND active = 1 "
                            + " ORDER BY order_content", new String[]{localResources.getString(R.string.language).trim(), String.valueOf(statisticsInfo.getCodeContent())});

                    // Same derivation as in LoadData; only the texts and percentages change, while
                    // name and image stay as built there.
                    if (cursor.moveToFirst()) {
                        do {
                            double dWrong_answer = cursor.getInt(cursor.getColumnIndex("wrong_answer"));
                            double dCorrect_answer = cursor.getInt(cursor.getColumnIndex("correct_answer"));
                            double dNumber_questions = cursor.getInt(cursor.getColumnIndex("number_questions"));

                            String sCorrect_answer = localResources.getString(R.string.correct_answer) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("correct_answer")));
                            String sWrong_answer = localResources.getString(R.string.wrong_answer) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("wrong_answer")));

                            int iCorrectPercent = (int) Math.round((dCorrect_answer * 100) / dNumber_questions);
                            int iWrongPercent = (int) Math.round((dWrong_answer * 100) / dNumber_questions);
                            int iPassedPercent = iCorrectPercent + iWrongPercent;

                            int iPassed = cursor.getInt(cursor.getColumnIndex("correct_answer"));
                            iPassed += cursor.getInt(cursor.getColumnIndex("wrong_answer"));
                            String sPassed = localResources.getString(R.string.passed) + " " + String.valueOf(iPassed);


                            statisticsInfo.setCorrectText(sCorrect_answer);
                            statisticsInfo.setCorrectPercent(iCorrectPercent);
                            statisticsInfo.setWrongText(sWrong_answer);
                            statisticsInfo.setWrongPercent(iWrongPercent);
                            statisticsInfo.setPassedText(sPassed);
                            statisticsInfo.setPassedPercent(iPassedPercent);

                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                    database.close();

                    if (mAdapter != null) {
                        // The item was changed in place, so this redraw is what shows its new
                        // figures.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
        }

        // Reached even when the refresh fails, because every exception above is caught.
        super.onResume();
    }
}
