/*
 * Shows the theoretical exam entries from the local SQLite content table as a list, in the saved
 * language and with day or night colours taken from shared preferences. onViewCreated binds the
 * RecyclerView to examInfoList and calls LoadData, which refills that list in place, styles the
 * header and notifies the adapter. A tap on an unlocked row writes the chosen code and question
 * type to preferences and opens the Questions activity; a tap on a locked row shows a message
 * chosen by max_limit. The tapped position is kept in a static field so that onResume can re-query
 * only that row and refresh its text and lock state.
 */
package md.rcr.moldova.free.fragment;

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
import md.rcr.moldova.free.Questions;
import md.rcr.moldova.free.R;
import md.rcr.moldova.free.adapter.ExamInfo;
import md.rcr.moldova.free.adapter.ExamRecyclerAdapter;

public class ExamFragment extends Fragment {

    /**
     * Static, so the values are shared by every instance. They are reloaded from preferences on
     * each LoadData call.
     */
    public static boolean activ_a_b = false;
    public static boolean activ_c_d_e = false;
    /**
     * Copy of the checkActivation preference as LoadData read it. LoadData always writes the
     * preference back as true, so the activation dialog can appear only on a load where it was
     * still false.
     */
    private static boolean checkActivation = false;
    /**
     * Index into examInfoList of the last tapped row, or -1 before any tap. onResume refreshes
     * nothing while it is negative.
     */
    private static int position_list = -1;
    private static boolean day_night = true;

    /**
     * Language code from the isLanguage preference, "ro" when unset. LoadData builds the locale
     * for localResources from it.
     */
    private static String isLanguage = "";

    DBHelper dbHelper;
    /**
     * Resources for the saved locale, built in LoadData. Every user-visible string, and the
     * language value used in both queries, comes from here, so LoadData must run before a tap
     * handler or onResume uses it.
     */
    Resources localResources;

    ConstraintLayout clExam;
    TextView tvTitleExam, tvSubTitleExam;

    private ExamRecyclerAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;

    /**
     * This same list instance is handed to the adapter, so LoadData and onResume change it in
     * place and then notify the adapter instead of replacing it.
     */
    List<ExamInfo> examInfoList = new ArrayList<ExamInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_exam, container, false);
    }

    /**
     * The order matters here: the views and the adapter must exist before LoadData, because
     * LoadData colours these views and calls mAdapter.notifyDataSetChanged.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        dbHelper = new DBHelper(getContext());

        clExam = getView().findViewById(R.id.iclExam);
        tvTitleExam = getView().findViewById(R.id.itvTitleExam);
        tvSubTitleExam = getView().findViewById(R.id.itvSubTitleExam);
        mRecyclerView = getView().findViewById(R.id.irvExamFragment);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ExamRecyclerAdapter(examInfoList);
        mRecyclerView.setAdapter(mAdapter);

        LoadData();

        // Taps are read from raw touch events by RecyclerTouchListener, not from row click
        // listeners. Long presses are accepted but do nothing.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), mRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    String codeContent;
                    String state;
                    String maxLimit;
                    String messageAlertDialog = "";

                    // The position comes from getChildAdapterPosition. If it is -1 or past the end
                    // of the list, get throws and the catch below ends the handler with no effect.
                    ExamInfo examInfo = examInfoList.get(position);
                    // This is set before the lock check, so a tap on a locked row also makes
                    // onResume refresh that row later.
                    position_list = position;

                    codeContent = examInfo.getCodeContent();
                    state = examInfo.getState();
                    maxLimit = examInfo.getMaxLimit();

                    // state holds only "unlock" or "lock", as set by LoadData or onResume.
                    if (state.compareTo("unlock") == 0) {
                        // This is the same preferences file that LoadData reads.
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName() + "_preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("sCodeContent", codeContent);
                        editor.putString("sTypeQuestions", "TheoreticalExam");

                        // The display rotation constant is saved under iOrientation together with
                        // the chosen exam code.
                        int orientation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
                        editor.putInt("iOrientation", orientation);

                        // commit writes the values synchronously, so they are stored before the
                        // activity below starts.
                        editor.commit();

                        startActivity(new Intent().setClass(getContext(), Questions.class));
                        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    } else {
                        // The limit tiers are upper bounds checked in order. For example,
                        // max_limit 70 picks free_desc_78. The last tier takes every value above
                        // 78, such as 100 or 120. maxLimit always comes from
                        // String.valueOf(int), so it parses.
                        if (Integer.valueOf(maxLimit) <= 60)
                            messageAlertDialog = localResources.getString(R.string.free_desc_60);
                        else if (Integer.valueOf(maxLimit) <= 78)
                            messageAlertDialog = localResources.getString(R.string.free_desc_78);
                        else
                            messageAlertDialog = localResources.getString(R.string.free_desc_96);

                        // The activation button switches the bottom navigation to the activation
                        // tab. The other button only closes the dialog.
                        new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                                .setMessage(messageAlertDialog)
                                .setNegativeButton(localResources.getString(R.string.activation), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((BottomNavigationView) getActivity().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_activation);
                                    }
                                }).setPositiveButton(localResources.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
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
     * Reads the settings, builds localized resources, applies the day or night colours, then
     * rebuilds examInfoList from the database, one ExamInfo per active exam row. Finally it may
     * show the one-time activation dialog.
     */
    private void LoadData() {

        SQLiteDatabase db;
        Cursor cursor;

        String timeTicket = "0";
        int imageTimeTicket;
        int imagePicture;
        int imageCategory;
        int imageState;
        String nameExam;
        String numberAttempts;
        String state;

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        isLanguage = sharedPreferences.getString("isLanguage", "ro");
        day_night = sharedPreferences.getBoolean("day_night", true);
        checkActivation = sharedPreferences.getBoolean("checkActivation", false);
        activ_a_b = sharedPreferences.getBoolean("activ_a_b", false);
        activ_c_d_e = sharedPreferences.getBoolean("activ_c_d_e", false);

        Resources resources = this.getResources();
        // Locale.setDefault changes the default for the whole process. The new Resources object
        // carries only the locale in its configuration.
        Locale locale = new Locale(isLanguage);
        Locale.setDefault(locale);
        Configuration conf = new Configuration();
        conf.locale = locale;
        localResources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), conf);

        // day_night true selects the day colours. setDefaultNightMode applies to the whole app,
        // not only to this fragment.
        if (day_night) {
            // Day
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.colorAccent));
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            clExam.setBackgroundColor(getResources().getColor(R.color.cDayBG));
            tvTitleExam.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvTitleExam.setTextColor(getResources().getColor(R.color.colorAccent));
            tvSubTitleExam.setBackgroundColor(getResources().getColor(R.color.cDayCaptionTextBG));
            tvSubTitleExam.setTextColor(getResources().getColor(R.color.cDayCaptionText));
        } else {
            // Night
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.cNightPrimaryDark));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.cNightPrimaryDark));
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            clExam.setBackgroundColor(getResources().getColor(R.color.cNightBG));
            tvTitleExam.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            tvTitleExam.setTextColor(getResources().getColor(R.color.cNightText));
            tvSubTitleExam.setBackgroundColor(getResources().getColor(R.color.cNightCaptionTextBG));
            tvSubTitleExam.setTextColor(getResources().getColor(R.color.cNightCaptionText));
        }

        tvTitleExam.setText(localResources.getString(R.string.caption_exam));
        tvSubTitleExam.setText(localResources.getString(R.string.caption_exam_desc));

        // Load data from db
        examInfoList.clear();
        // The list was cleared first, so repeated calls do not duplicate rows.
        db = dbHelper.getWritableDatabase();
        List<String> allCategories = new ArrayList<String>();
        // Only active THEORETICAL_EXAM rows are selected whose language matches the localized
        // language string, trimmed. ORDER BY order_content sets the list order, and so the
        // positions that taps and position_list refer to.
        cursor = db.rawQuery(" SELECT name, code_content, order_content, number_attempts, number_questions, correct_answer, max_limit, calculate_limit, time_ticket " +
                " FROM content " +
                " WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
                "   AND type like '" + "THEORETICAL_EXAM" + "' " +
                "   AND active = 1 " +
                " ORDER BY order_content", null);
        // An empty result leaves the list empty, and the adapter is still notified below.
        if (cursor.moveToFirst()) {
            do {
                imagePicture = R.drawable.black;
                try {
                    // getIdentifier returns 0 when no drawable matches, and the black fallback then
                    // stays. The name is code_content in lower case. For example, "EXAM_A" looks
                    // up "exam_a".
                    int iFound = getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("code_content")).toLowerCase(), "drawable", getActivity().getPackageName());
                    if (iFound != 0) imagePicture = iFound;
                } catch (Exception ex) {
                }

                imageCategory = R.drawable.black;
                try {
                    // Every "exam" in the lower-cased code becomes "auto". For example, "EXAM_B"
                    // looks up "auto_b", and the black fallback stays if no such drawable exists.
                    int iFound = getResources().getIdentifier(cursor.getString(cursor.getColumnIndex("code_content")).toLowerCase().replace("exam", "auto"), "drawable", getActivity().getPackageName());
                    if (iFound != 0) imageCategory = iFound;
                } catch (Exception ex) {
                }

                // Stored names hold a backslash followed by n, which becomes a real line break for
                // display.
                nameExam = cursor.getString(cursor.getColumnIndex("name")).replace("\\n", "\n");

                // The second line depends on attempts. With 0 attempts and 20 questions it reads
                // attempts 0 then questions 20. With 3 attempts, 18 correct and 20 questions it
                // reads attempts 3 then last result 18 of 20.
                if (cursor.getInt(cursor.getColumnIndex("number_attempts")) == 0) {
                    numberAttempts = localResources.getString(R.string.attempts) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("number_attempts"))) + "\n" +
                            localResources.getString(R.string.questions) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("number_questions")));
                } else {
                    numberAttempts = localResources.getString(R.string.attempts) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("number_attempts"))) + "\n" +
                            localResources.getString(R.string.last_result) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("correct_answer"))) + " " + localResources.getString(R.string.of) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("number_questions")));
                }

                // For example, max_limit 60 with calculate_limit 60 or 61 is locked, with 59 it is
                // unlocked, and max_limit 0 is always unlocked.
                if (cursor.getInt(cursor.getColumnIndex("calculate_limit")) >= cursor.getInt(cursor.getColumnIndex("max_limit")) && cursor.getInt(cursor.getColumnIndex("max_limit")) != 0) {
                    state = "lock";
                    imageState = R.drawable.state_lock;

                } else {
                    state = "unlock";
                    imageState = R.drawable.state_unlock;
                }

                // The timer icon is chosen by exact string match on six values. Any other text,
                // such as "40" or " 30", gets the black drawable.
                timeTicket = cursor.getString(cursor.getColumnIndex("time_ticket"));
                if (cursor.getString(cursor.getColumnIndex("time_ticket")).compareTo("25") == 0)
                    imageTimeTicket = R.drawable.timer25;
                else if (cursor.getString(cursor.getColumnIndex("time_ticket")).compareTo("30") == 0)
                    imageTimeTicket = R.drawable.timer30;
                else if (cursor.getString(cursor.getColumnIndex("time_ticket")).compareTo("33") == 0)
                    imageTimeTicket = R.drawable.timer33;
                else if (cursor.getString(cursor.getColumnIndex("time_ticket")).compareTo("38") == 0)
                    imageTimeTicket = R.drawable.timer38;
                else if (cursor.getString(cursor.getColumnIndex("time_ticket")).compareTo("41") == 0)
                    imageTimeTicket = R.drawable.timer41;
                else if (cursor.getString(cursor.getColumnIndex("time_ticket")).compareTo("45") == 0)
                    imageTimeTicket = R.drawable.timer45;
                else imageTimeTicket = R.drawable.black;

                // max_limit is stored as text, and the tap handler parses it back to choose the
                // locked message.
                ExamInfo examInfo = new ExamInfo(imagePicture, imageCategory, imageState, imageTimeTicket, nameExam, cursor.getString(cursor.getColumnIndex("code_content")), state, timeTicket, numberAttempts, String.valueOf(cursor.getInt(cursor.getColumnIndex("max_limit"))));

                examInfoList.add(examInfo);
            } while (cursor.moveToNext());
        }

        // The cursor and database are closed on each call, and each call opens them again through
        // dbHelper.
        cursor.close();
        db.close();

        mAdapter.notifyDataSetChanged();

        // With neither activ flag set, the preference is only marked true and no dialog appears.
        // With either flag set and the preference still false, it is marked true and the dialog is
        // shown once.
        if (!activ_a_b && !activ_c_d_e) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("checkActivation", true);
            editor.commit();
        } else {
            if (!checkActivation) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("checkActivation", true);
                editor.commit();
                // setCancelable(false) means the dialog is closed only through its button, which
                // also switches to the activation tab.
                new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                        .setMessage(localResources.getString(R.string.check_message))
                        .setNegativeButton(localResources.getString(R.string.check_activation), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ((BottomNavigationView) getActivity().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_activation);
                            }
                        }).setCancelable(false)
                        .show();
            }
        }
    }

    /**
     * Returns the first colour literal for night and the second for day.
     */
    public int GetTextColorDayNight(boolean isDay) {
        if (!isDay) {
            //Night
            return Color.parseColor("#ffffff");
        } else {
            //Day
            return Color.parseColor("#000000");
        }
    }

    /**
     * Returns the background colour for the mode, with the same night and day split as
     * GetTextColorDayNight.
     */
    public int GetBackgroundColorDayNight(boolean isDay) {
        if (!isDay) {
            //Night
            return Color.parseColor("#2c2c2c");
        } else {
            //Day
            return Color.parseColor("#ffffff");
        }
    }

    /**
     * Refreshes only the row at position_list after returning, for example from Questions. The
     * query adds a code_content filter and leaves out time_ticket, so the name, pictures and timer
     * stay as LoadData set them. The same ExamInfo object is changed in place.
     */
    @Override
    public void onResume() {
        SQLiteDatabase db;
        Cursor cursor;
        ExamInfo examInfo;

        try {
            // position_list is static, so it can hold a position from an earlier list. If that is
            // out of range, get throws and the catch skips the refresh.
            if (position_list >= 0) {
                examInfo = examInfoList.get(position_list);
                db = dbHelper.getWritableDatabase();
                cursor = db.rawQuery(" SELECT name, code_content, order_content, number_attempts, number_questions, correct_answer, max_limit, calculate_limit " +
                        " FROM content " +
                        " WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
                        "   AND type like '" + "THEORETICAL_EXAM" + "' " +
                        "   AND code_content like '" + examInfo.getCodeContent() + "' " +
                        "   AND active = 1 " +
                        " ORDER BY order_content", null);
                if (cursor.moveToFirst()) {
                    do {
                        if (cursor.getInt(cursor.getColumnIndex("number_attempts")) == 0) {
                            examInfo.setNumberAttempts(localResources.getString(R.string.attempts) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("number_attempts"))) + "\n" +
                                    localResources.getString(R.string.questions) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("number_questions"))));
                        } else {
                            examInfo.setNumberAttempts(localResources.getString(R.string.attempts) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("number_attempts"))) + "\n" +
                                    localResources.getString(R.string.last_result) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("correct_answer"))) + " " + localResources.getString(R.string.of) + " " + String.valueOf(cursor.getInt(cursor.getColumnIndex("number_questions"))));
                        }

                        // Same lock rule as in LoadData, where max_limit 0 means never locked.
                        // Keep the two in step so a refreshed row matches a freshly loaded one.
                        if (cursor.getInt(cursor.getColumnIndex("calculate_limit")) >= cursor.getInt(cursor.getColumnIndex("max_limit")) && cursor.getInt(cursor.getColumnIndex("max_limit")) != 0) {
                            examInfo.setState("lock");
                            examInfo.setImageState(R.drawable.state_lock);
                        } else {
                            examInfo.setState("unlock");
                            examInfo.setImageState(R.drawable.state_unlock);
                        }
                        // max_limit is updated too, so a later tap on this row chooses the locked
                        // message from the new value.
                        examInfo.setMaxLimit(String.valueOf(cursor.getInt(cursor.getColumnIndex("max_limit"))));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
        // super.onResume runs after the refresh, whether or not the refresh succeeded.
        super.onResume();
    }

    /**
     * Callback used by RecyclerTouchListener to report a tapped or long-pressed row view and its
     * adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touch events on the RecyclerView into row taps and long presses by passing them to
     * a GestureDetector.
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
                    // up event of a single tap, which onInterceptTouchEvent uses as its click
                    // signal.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long press fires from the detector while the finger is still down, for
                    // whatever row lies under the press point.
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
            // The child check runs first, so events that are not over a row never reach the
            // detector. The click is reported on the up event of a tap.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false means the listener never takes over the touch stream, so scrolling
            // and the row views still get every event.
            return false;
        }

        /**
         * Left empty because onInterceptTouchEvent never returns true, so no event stream is
         * routed here.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        /**
         * Requests to stop intercepting need no handling, because this listener never intercepts.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
