/*
 * Shows a short menu list with settings and about entries in a RecyclerView, styled and labelled
 * from saved preferences. onViewCreated finds the views, attaches an adapter over othersInfoList
 * and calls LoadData. LoadData reads the language and day/night preferences, builds a
 * locale-specific Resources, colours the window and views, and refills the list. onResume refills
 * the list again with the same labels. A RecyclerTouchListener turns taps into ClickListener
 * callbacks, and the tap handler starts the activity that matches the tapped entry's code.
 */
package md.rcr.moldova.free.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import md.rcr.moldova.free.About;
import md.rcr.moldova.free.R;
import md.rcr.moldova.free.Settings;
import md.rcr.moldova.free.adapter.OthersInfo;
import md.rcr.moldova.free.adapter.OthersRecyclerAdapter;

public class OthersFragment extends Fragment {

    ConstraintLayout clOthers;
    TextView tvTitleOthers;

    /**
     * Passed to the adapter once in onViewCreated; LoadData and onResume clear and refill this
     * same object and never reassign it, so the adapter keeps seeing the current entries.
     */
    List<OthersInfo> othersInfoList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private OthersRecyclerAdapter mAdapter;

    /**
     * Static, so the last read language and theme are shared by every instance. Both are re-read
     * from preferences on each LoadData.
     */
    private static String isLanguage = "";
    private static boolean bDayNight = true;

    /**
     * Built in LoadData with the saved locale and used only for string lookups; colours still come
     * from getResources().
     */
    Resources localResources;

    public OthersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_others, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // At this point getView() returns the view just inflated in onCreateView, so these lookups
        // search fragment_others.
        clOthers = getView().findViewById(R.id.iclOthers);
        tvTitleOthers = getView().findViewById(R.id.itvTitleOthers);

        mRecyclerView = getView().findViewById(R.id.irvOthersFragment);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter is attached before LoadData runs, so the notifyDataSetChanged at the end of
        // LoadData reaches a bound RecyclerView; LoadData also needs clOthers and tvTitleOthers
        // found above.
        mAdapter = new OthersRecyclerAdapter(othersInfoList);
        mRecyclerView.setAdapter(mAdapter);

        LoadData();

        //RecyclerView onClick
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), mRecyclerView, new OthersFragment.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    // A position of -1 (NO_POSITION) or one past the list end makes get throw, and
                    // the empty catch below turns such a tap into a no-op.
                    String sCodeOthers = othersInfoList.get(position).getCodeOthers();

                    // compareTo returning 0 means an exact, case-sensitive match; any other code
                    // falls through both branches and nothing happens.
                    if (sCodeOthers.compareTo("settings") == 0) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), Settings.class);
                        startActivity(intent);
                        // Must follow startActivity so that the new screen uses the slide
                        // animation instead of the default transition.
                        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

                    } else if (sCodeOthers.compareTo("about") == 0) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), About.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }

        }));
    }

    // Applies language and day/night theme, then fills the list
    private void LoadData() {

        // Same file name as the app's default shared preferences; a missing "isLanguage" gives
        // "ro" and a missing "day_night" gives true, the day theme.
        SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName() + "_preferences", Context.MODE_PRIVATE);
        isLanguage = sp.getString("isLanguage", "ro");
        bDayNight = sp.getBoolean("day_night", true);

        Resources standartResources = getResources();
        Configuration configuration = new Configuration();
        Locale locale = new Locale(isLanguage);
        // setDefault changes the process-wide default locale, so later formatting anywhere in the
        // app also uses it.
        Locale.setDefault(locale);
        configuration.locale = locale;
        // The app's own assets and display metrics combined with a configuration holding only the
        // locale give a Resources whose strings come from the matching language folder, e.g.
        // values-ro for "ro", falling back to the default values.
        localResources = new Resources(standartResources.getAssets(), standartResources.getDisplayMetrics(), configuration);

        // true selects the day colours and MODE_NIGHT_NO; false selects the night colours and
        // MODE_NIGHT_YES. setDefaultNightMode applies to the whole app, not only to this fragment.
        if (bDayNight) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.colorAccent));
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            clOthers.setBackgroundColor(getResources().getColor(R.color.cDayBG));

            tvTitleOthers.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvTitleOthers.setTextColor(getResources().getColor(R.color.colorAccent));

        } else {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.cNightPrimaryDark));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.cNightPrimaryDark));
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            clOthers.setBackgroundColor(getResources().getColor(R.color.cNightBG));

            tvTitleOthers.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            tvTitleOthers.setTextColor(getResources().getColor(R.color.cNightText));
        }

        // Taken from localResources so the title follows the saved language instead of the device
        // language.
        tvTitleOthers.setText(localResources.getString(R.string.title_others));

        // Cleared first so that repeated calls do not append duplicate entries; the third
        // constructor argument is the code the tap handler compares against.
        othersInfoList.clear();

        OthersInfo settingsInfo = new OthersInfo(R.drawable.navigation_settings, localResources.getString(R.string.title_settings), "settings");
        othersInfoList.add(settingsInfo);

        OthersInfo aboutInfo = new OthersInfo(R.drawable.navigation_about, localResources.getString(R.string.title_about), "about");
        othersInfoList.add(aboutInfo);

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
        private OthersFragment.ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final OthersFragment.ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            // Every intercepted event is fed to this detector; onSingleTapUp returning true is
            // what makes gestureDetector.onTouchEvent report true on the lifting event of a single
            // tap.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Fires after the long-press timeout while the finger is still down; this
                    // fragment's onLongClick does nothing with it.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Runs for every event reaching the RecyclerView, so the detector sees the whole
            // down/up sequence; onClick fires only on the event the detector reports as a single
            // tap over a child.
            View child = rv.findChildViewUnder(e.getX(), e.getY());

            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }

            // Returning false never takes over the gesture, so scrolling and the item views still
            // receive the events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        }
    }

    /**
     * Rebuilds the entries with the localResources from the last LoadData, so labels keep the
     * locale read when the view was created. Any exception is swallowed, so super.onResume() is
     * always reached.
     */
    @Override
    public void onResume() {
        try {
            othersInfoList.clear();

            OthersInfo settingsInfo = new OthersInfo(R.drawable.navigation_settings, localResources.getString(R.string.title_settings), "settings");
            othersInfoList.add(settingsInfo);

            OthersInfo aboutInfo = new OthersInfo(R.drawable.navigation_about, localResources.getString(R.string.title_about), "about");
            othersInfoList.add(aboutInfo);

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
        }

        super.onResume();
    }
}
