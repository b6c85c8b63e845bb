/*
 * Shows per-question answer statistics for one exam set as a five-column grid, and opens a chosen
 * question. LoadData reads language, theme and content code from preferences, builds localized
 * resources, and reads the free-item limit from the content table. It then loads every ticket row
 * for that code into statDetailsInfoList, which the adapter shares, and marks rows past the limit
 * as locked. A tap on a locked item offers activation. A tap on any other item stores the question
 * in preferences and starts Questions. On return, onResume re-reads only the last tapped
 * question's figures.
 */
package md.rcr.moldova.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import md.rcr.moldova.free.adapter.StatDetailsInfo;
import md.rcr.moldova.free.adapter.StatDetailsRecyclerAdapter;

public class StatDetails extends Activity implements View.OnClickListener {
    /**
     * True selects the day colour set in LoadData and false selects the night set; it is reloaded
     * from preferences on each LoadData.
     */
    private static boolean day_night = true;
    private static String isLanguage = "";
    /**
     * Content code that filters both LoadData queries and the onResume refresh; it is trimmed
     * before it is bound as a LIKE argument.
     */
    public static String sCodeContent = "";
    /**
     * Number of leading items that stay unlocked; 0 means nothing is locked. It is static and is
     * not reset before its query, so if no content row matches it keeps the value from an earlier
     * load, which is 0 at process start.
     */
    public static int iMaxLimit;
    /**
     * Adapter position of the last tapped item, or -1 before any tap. Being static, it outlives
     * this activity instance, and onResume reads it.
     */
    private static int position_list = -1;
    DBHelper dbHelper;
    Resources localResources;
    LinearLayout llStatDetails, llTitleStatDetails;
    ImageButton ibBackStatDetails;
    TextView tvNameStatDetails, tvEQNStatDetails;
    private RecyclerView mRecyclerView;
    private StatDetailsRecyclerAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The same list object is handed to the adapter, so LoadData clears and refills it in place
     * rather than replacing it.
     */
    List<StatDetailsInfo> statDetailsInfoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stat_details);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dbHelper = new DBHelper(this);

        llStatDetails = findViewById(R.id.illStatDetails);
        llTitleStatDetails = findViewById(R.id.illTitleStatDetails);
        ibBackStatDetails = findViewById(R.id.iibBackStatDetails);
        tvNameStatDetails = findViewById(R.id.itvNameStatDetails);
        tvEQNStatDetails = findViewById(R.id.itvEQNStatDetails);
        mRecyclerView = findViewById(R.id.irvStatDetails);

        ibBackStatDetails.setOnClickListener(this);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new StatDetailsRecyclerAdapter(statDetailsInfoList);
        // This grid manager replaces the linear one set above, so items flow five per row:
        // position 7 sits in row 1, column 2, counting from zero.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 5);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Must run after the views and adapter exist, because it writes tvEQNStatDetails and
        // notifies mAdapter; it also sets localResources, which the tap dialog reads.
        LoadData();

        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener
                (StatDetails.this, mRecyclerView, new ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        try {
                            position_list = position;

                            // items past the free limit are locked
                            if (position >= iMaxLimit && iMaxLimit != 0) {
                                AlertDialog alertDialog = new AlertDialog.Builder(StatDetails.this, R.style.AlertDialogTheme)
                                        .setMessage(localResources.getString(R.string.free_app))
                                        .setNegativeButton(localResources.getString(R.string.activation), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                // commit writes iSubjectLock synchronously, so the
                                                // flag is stored before finish closes this screen
                                                // with the right-slide animation.
                                                SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putInt("iSubjectLock", 1);
                                                editor.commit();

                                                finish();
                                                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);      //Animation

                                            }
                                        })


                                        .setPositiveButton(localResources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            // Cancel does nothing beyond the dialog's own
                                            // dismissal.
                                            public void onClick(DialogInterface dialog, int whichButton) {


                                            }
                                        })
                                        .show();
                            } else {

                                // If the touch helper passes RecyclerView.NO_POSITION (-1), get
                                // throws; the surrounding catch absorbs it and the tap has no
                                // effect.
                                StatDetailsInfo itemInfo = statDetailsInfoList.get(position);

                                SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // The question is handed to Questions through the shared
                                // preferences file, not through Intent extras; the Intent carries
                                // only the target class.
                                editor.putString("sTypeQuestions", "StatisticQuestions");
                                editor.putString("sNumberQuestion", String.valueOf(itemInfo.getNumberQuestion()));
                                editor.commit();

                                Intent intent = new Intent();
                                intent.setClass(StatDetails.this, Questions.class);
                                startActivity(intent);

                                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);      //Animation
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }

    /**
     * Reloads settings, recolours the screen and rebuilds the whole item list from the database,
     * then notifies the adapter once at the end.
     */
    private void LoadData() {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        isLanguage = sharedPreferences.getString("isLanguage", "ro");
        day_night = sharedPreferences.getBoolean("day_night", true);
        sCodeContent = sharedPreferences.getString("sCodeContent", "");

        Resources resources = getResources();
        Locale locale = new Locale(isLanguage);
        // Also changes the process-wide default locale, not just the strings this screen reads.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        // Strings are read through these locale-specific resources, while colours still come from
        // getResources(), since they do not depend on language.
        localResources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), configuration);


        tvEQNStatDetails.setText(localResources.getString(R.string.exam_questions_number));

        if (day_night) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorAccent));

            llStatDetails.setBackgroundColor(getResources().getColor(R.color.cDayBG));
            llTitleStatDetails.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ibBackStatDetails.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvNameStatDetails.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvNameStatDetails.setTextColor(getResources().getColor(R.color.colorAccent));

            tvEQNStatDetails.setBackgroundColor(Color.parseColor("#cbe5b3"));
            tvEQNStatDetails.setTextColor(Color.parseColor("#605a5d"));

        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.cNightPrimaryDark));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.cNightPrimaryDark));

            llStatDetails.setBackgroundColor(getResources().getColor(R.color.cNightBG));
            llTitleStatDetails.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            ibBackStatDetails.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            tvNameStatDetails.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            tvNameStatDetails.setTextColor(getResources().getColor(R.color.cNightText));

            tvEQNStatDetails.setBackgroundColor(Color.parseColor("#373f2f"));
            tvEQNStatDetails.setTextColor(Color.parseColor("#dcebcd"));
        }

        statDetailsInfoList.clear();
        int iCount = 0;
        int state;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Every matching row overwrites iMaxLimit, so the value from the last row in order_content
        // order wins.
        Cursor cursor = db.rawQuery(
                " SELECT max_limit_stat" +
                        "  FROM content " +
                        " WHERE language like ?" +
                        "    AND type like 'EXAM_TASK'" +
                        "    AND code_content like ?" +
                        "    AND active = 1" +
                        " ORDER BY order_content",
                new String[]{localResources.getString(R.string.language).trim(), sCodeContent.trim()});
        if (cursor.moveToFirst()) {
            do {
                iMaxLimit = cursor.getInt(cursor.getColumnIndex("max_limit_stat"));
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Each ticket row becomes one grid item in subject order, then ticket order, so an item's
        // list index is its place in that sort.
        cursor = db.rawQuery(
                " SELECT number_question, number_attempts, correct_answer, wrong_answer, last_answer" +
                        "  FROM ticket " +
                        " WHERE language like ?" +
                        "    AND code_content_stat like ?" +
                        " ORDER BY order_subject, order_ticket",
                new String[]{localResources.getString(R.string.language).trim(), sCodeContent.trim()});
        if (cursor.moveToFirst()) {
            do {


                // iCount is the zero-based index the item will get. With iMaxLimit 3, rows 0–2 get
                // the unlock icon and row 3 onward gets the lock icon. With iMaxLimit 0, every row
                // is unlocked.
                if (iCount >= iMaxLimit && iMaxLimit != 0) {
                    state = R.drawable.state_lock;
                } else {
                    state = R.drawable.state_unlock;
                }

                StatDetailsInfo info = new StatDetailsInfo(
                        cursor.getString(cursor.getColumnIndex("number_question")),
                        cursor.getString(cursor.getColumnIndex("correct_answer")),
                        cursor.getString(cursor.getColumnIndex("wrong_answer")),
                        cursor.getInt(cursor.getColumnIndex("last_answer")),
                        state
                );


                statDetailsInfoList.add(info);

                iCount++;

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // One notification after the full rebuild redraws the grid from the refilled list.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iibBackStatDetails:
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);      //Animation
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the back button: finish with the same right-slide transition.
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);      //Animation
    }

    @Override
    protected void onResume() {
        try {

            // refresh the statistics of the last opened question
            if (position_list >= 0) {
                StatDetailsInfo info = statDetailsInfoList.get(position_list);

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = db.rawQuery(" SELECT number_question, number_attempts, correct_answer, wrong_answer, last_answer "
                        + " FROM ticket "
                        + " WHERE language like ?"
                        + "    AND code_content_stat like ?"
                        + "    AND number_question = " + info.getNumberQuestion()
                        + " ORDER BY order_subject, order_ticket",
                        new String[]{localResources.getString(R.string.language).trim(), sCodeContent.trim()});

                if (cursor.moveToFirst()) {
                    do {
                        info.setCorrect(cursor.getString(cursor.getColumnIndex("correct_answer")));
                        info.setWrong(cursor.getString(cursor.getColumnIndex("wrong_answer")));
                        info.setLastAnswer(cursor.getInt(cursor.getColumnIndex("last_answer")));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();

                // Guarded because the refresh reads mAdapter, which onCreate sets before the first
                // resume.
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
        // The superclass call comes after the refresh; any exception in the refresh is absorbed
        // above, so it is still reached.
        super.onResume();
    }

    /**
     * Turns raw touch events on the RecyclerView into tap and long-press callbacks carrying the
     * adapter position of the item under the finger.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here is what makes onTouchEvent report the lift of a single
                    // tap, which triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are reported from the detector's own callback, using the child
                    // under the press point.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every event is fed to the detector, but onClick fires only when the detector reports
            // a completed single tap and a child lies under that point.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Always false, so the RecyclerView keeps handling the events itself, including
            // scrolling, and onTouchEvent below is never needed.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Callback pair used by RecyclerTouchListener. The position may be RecyclerView.NO_POSITION
     * when the child is not bound to an adapter item.
     */
    public interface ClickListener {

        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

}
