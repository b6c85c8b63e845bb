/*
 * Shows a localized about screen. onCreate inflates the layout, binds every view and registers the
 * back button, then calls LoadData. LoadData reads the saved language and day/night flag, looks up
 * all text through a Resources object built for that language, adds the app version and the
 * current year, and applies one of two colour schemes. The on-screen back button and the system
 * back key both end the screen the same way, with a slide-right animation.
 */
package md.rcr.moldova.free;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class About extends Activity implements View.OnClickListener {
    LinearLayout llAbout, llTitleAbout;

    ImageButton ibBackAbout;

    /**
     * All of these text views get both their text and their colour from LoadData, so a new one
     * must be bound in onCreate and set in both colour branches.
     */
    TextView tvNameAbout, tvAboutCountryAbout, tvAboutVersionAbout, tvAboutInfoAbout;
    TextView tvAboutInfoDescBook1About, tvAboutInfoDescBook2About, tvAboutInfoDescAuthorsAbout, tvAboutInfoDescAttentionAbout, tvAboutInfoEmailAbout, tvAboutInfoDescCopyrightAbout;

    /**
     * Built in LoadData for the saved language and used for every string on this screen. Colours
     * are still read through the activity's own getResources().
     */
    Resources localResources;

    /**
     * Both statics are overwritten by LoadData on every onCreate. They hold "" and true only
     * before the first run.
     */
    public static String isLanguage = "";
    public static boolean day_night = true;     // true=day; false=night


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);       // keep screen on while app is running

        llAbout           = findViewById(R.id.illAbout);
        llTitleAbout      = findViewById(R.id.illTitleAbout);
        ibBackAbout       = findViewById(R.id.iibBackAbout);
        tvNameAbout       = findViewById(R.id.itvNameAbout);
        tvAboutCountryAbout    = findViewById(R.id.itvAboutCountryAbout);
        tvAboutVersionAbout    = findViewById(R.id.itvAboutVersionAbout);
        tvAboutInfoAbout       = findViewById(R.id.itvAboutInfoAbout);
        tvAboutInfoDescBook1About     = findViewById(R.id.itvAboutInfoDescBook1About);
        tvAboutInfoDescBook2About     = findViewById(R.id.itvAboutInfoDescBook2About);
        tvAboutInfoDescAuthorsAbout    = findViewById(R.id.itvAboutInfoDescAuthorsAbout);
        tvAboutInfoDescAttentionAbout = findViewById(R.id.itvAboutInfoDescAttentionAbout);
        tvAboutInfoEmailAbout      = findViewById(R.id.itvAboutInfoEmailAbout);
        tvAboutInfoDescCopyrightAbout = findViewById(R.id.itvAboutInfoDescCopyrightAbout);

        // The only click listener in this class, so onClick sees nothing but the back button.
        ibBackAbout.setOnClickListener(this);
        // Must run after all the findViewById calls above, because it writes text and colours into
        // every bound view.
        LoadData();
    }

    private void LoadData() {
        // The file name is the package name plus "_preferences", the same name Android uses for
        // the default shared preferences. Values written through the default preference API are
        // read here.
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Falls back to "ro" when the key has never been saved, and day mode (true) likewise
        // below.
        isLanguage  = prefs.getString("isLanguage", "ro");
        day_night   = prefs.getBoolean("day_night", true);

        Resources res = getResources();
        Locale myLocale = new Locale(isLanguage);
        // Changes the default locale for the whole process, not just this screen. The
        // SimpleDateFormat below picks up this locale too, because it is built without one.
        Locale.setDefault(myLocale);
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        // A separate Resources object that carries only the chosen locale. The activity's own
        // resources and the device configuration keep their language.
        localResources = new Resources(res.getAssets(), res.getDisplayMetrics(), conf);

        tvNameAbout.setText(localResources.getString(R.string.title_about));
        tvAboutCountryAbout.setText(localResources.getString(R.string.country));

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The text is the localized label, then ": ", then the installed versionName.
            tvAboutVersionAbout.setText(localResources.getString(R.string.version) + ": " + packageInfo.versionName);
        } catch (Exception e) {
            // Any failure to read the package info leaves the version line empty rather than
            // ending the activity.
            tvAboutVersionAbout.setText("");
        }

        tvAboutInfoAbout.setText(localResources.getString(R.string.about_info));
        tvAboutInfoDescBook1About.setText(localResources.getString(R.string.about_info_desc_book_01));
        tvAboutInfoDescBook2About.setText(localResources.getString(R.string.about_info_desc_book_02));
        tvAboutInfoDescAuthorsAbout.setText(localResources.getString(R.string.about_info_desc_authors));
        tvAboutInfoDescAttentionAbout.setText(localResources.getString(R.string.about_info_desc_attention));
        tvAboutInfoEmailAbout.setText(localResources.getString(R.string.about_info_e_mail));
        // currentDate
        Calendar cal              = Calendar.getInstance();
        // "yyyy" gives the four-digit current year, read fresh on each onCreate.
        String sYear              = new SimpleDateFormat("yyyy").format(cal.getTime());
        // Copyright + year
        tvAboutInfoDescCopyrightAbout.setText(localResources.getString(R.string.about_info_desc_copyright) + sYear + localResources.getString(R.string.about_info_desc_copyright2));

        // true selects the day scheme. Both branches colour the same set of views, so a view left
        // out of one branch keeps whatever colour the other mode or the layout gave it.
        if (day_night) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorAccent));
            llAbout.setBackgroundColor(getResources().getColor(R.color.cDayBG));
            llTitleAbout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ibBackAbout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvNameAbout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvNameAbout.setTextColor(getResources().getColor(R.color.colorAccent));
            tvAboutCountryAbout.setTextColor(Color.parseColor("#605a5d"));
            tvAboutVersionAbout.setTextColor(Color.parseColor("#605a5d"));
            tvAboutInfoAbout.setTextColor(Color.parseColor("#605a5d"));
            tvAboutInfoDescBook1About.setTextColor(Color.parseColor("#605a5d"));
            tvAboutInfoDescBook2About.setTextColor(Color.parseColor("#605a5d"));
            tvAboutInfoDescAuthorsAbout.setTextColor(Color.parseColor("#605a5d"));
            tvAboutInfoDescAttentionAbout.setTextColor(Color.parseColor("#605a5d"));
            tvAboutInfoDescCopyrightAbout.setTextColor(Color.parseColor("#605a5d"));
            // The e-mail line gets its own colour in each mode, set apart from the other text.
            tvAboutInfoEmailAbout.setTextColor(Color.parseColor("#0033EE"));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.cNightPrimaryDark));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.cNightPrimaryDark));
            llAbout.setBackgroundColor(getResources().getColor(R.color.cNightBG));
            llTitleAbout.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            ibBackAbout.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            tvNameAbout.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            tvNameAbout.setTextColor(getResources().getColor(R.color.cNightText));
            tvAboutCountryAbout.setTextColor(Color.parseColor("#dcebcd"));
            tvAboutVersionAbout.setTextColor(Color.parseColor("#dcebcd"));
            tvAboutInfoAbout.setTextColor(Color.parseColor("#dcebcd"));
            tvAboutInfoDescBook1About.setTextColor(Color.parseColor("#dcebcd"));
            tvAboutInfoDescBook2About.setTextColor(Color.parseColor("#dcebcd"));
            tvAboutInfoDescAuthorsAbout.setTextColor(Color.parseColor("#dcebcd"));
            tvAboutInfoDescAttentionAbout.setTextColor(Color.parseColor("#dcebcd"));
            tvAboutInfoDescCopyrightAbout.setTextColor(Color.parseColor("#dcebcd"));
            tvAboutInfoEmailAbout.setTextColor(Color.parseColor("#6183FF"));
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.iibBackAbout) {
            this.finish();
            // Called right after finish() so that this exit uses the slide-right animation instead
            // of the default transition.
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
    }


    /**
     * Does the same as the on-screen back button, so both exits look alike. super is not called,
     * so finish runs only once.
     */
    public void onBackPressed() {                                        // override Button back functionality
        this.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
