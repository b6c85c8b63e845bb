/*
 * Shows a settings screen that keeps the interface language, a day or night theme and five on/off
 * options in the app's default shared preferences, and that can zero the answer statistics held in
 * the database. onCreate applies the stored night mode, inflates the layout, finds every view,
 * registers the activity as the one click listener and then calls LoadData. LoadData copies the
 * preferences into the public static fields, builds a Resources object for the chosen language to
 * relabel each view, paints the colors of the chosen theme and restores the check boxes. onClick
 * writes each change to the preferences straight away and calls LoadData again after a language or
 * theme change, so the screen updates without being recreated. Resetting statistics asks for
 * confirmation first, and both the back arrow and the system back key close the screen with the
 * same slide animation.
 */
package md.rcr.moldova.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Every clickable control on the screen is sent to the single onClick below, which tells them
 * apart by view id, so a new control needs both a setOnClickListener call in onCreate and a case
 * in that switch.
 */
public class Settings extends Activity implements View.OnClickListener {

    /**
     * Created in onCreate and used only by the Yes button of the reset dialog, which is the only
     * place a database is opened here.
     */
    DBHelper dbHelper;

    LinearLayout llSettings, llTitleSettings;
    ImageButton ibMainLanguageRomanian, ibMainLanguageRussian, ibMainLanguageEnglish, ibBackSettings;
    TextView tvLanguageSettings, tvNameSettings, tvDayNight, tvTextCheckSettings,
            tvTextChecked1Settings, tvTextChecked2Settings,
            tvTextChecked3Settings, tvTextChecked4Settings;
    RadioButton rbDayDesc, dbNightDesc;

    CheckBox cbChecked1Settings, cbChecked2Settings, cbChecked3Settings,
            cbChecked4Settings, cbChecked5Settings;

    Button bResetStatisticsSettings;

    /**
     * Built by each LoadData call for the stored language; the reset dialog in onClick takes its
     * message and button texts from it, which works because onCreate always calls LoadData before
     * any click can arrive.
     */
    Resources localResources;

    /**
     * Public static fields that hold the last values loaded from preferences. They are refreshed
     * in onCreate and LoadData.
     */
    public static String isLanguage = "";
    /**
     * true means the day theme, matching the default used when the key is missing from the
     * preferences.
     */
    public static boolean day_night = true;
    /**
     * Each flag mirrors the preference key of the same name, checked1 to checked5, and defaults to
     * false when the key is absent.
     */
    public static boolean checked1 = false, checked2 = false, checked3 = false, checked4 = false, checked5 = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            // The same file name is used in LoadData and onClick. packageName + "_preferences" is
            // the name Android uses for the default shared preferences, so both read the same
            // values.
            SharedPreferences saved_values = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
            // The stored flag maps onto AppCompat's default night mode, true to MODE_NIGHT_NO and
            // false to MODE_NIGHT_YES; a missing key reads as true, so a first launch is treated
            // as day.
            day_night = saved_values.getBoolean("day_night", true);
            if (day_night) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        } catch (Exception e) {
        }

        setContentView(R.layout.settings);
        // Keeps the display from sleeping for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Building the helper here does not open a database; that only happens once a reset is
        // confirmed.
        dbHelper = new DBHelper(this);

        llSettings = findViewById(R.id.illSettings);
        llTitleSettings = findViewById(R.id.illTitleSettings);

        ibBackSettings = findViewById(R.id.iibBackSettings);
        tvNameSettings = findViewById(R.id.itvNameSettings);

        tvLanguageSettings = findViewById(R.id.itvLanguageSettings);
        ibMainLanguageRomanian = findViewById(R.id.iibMainLanguageRomanian);
        ibMainLanguageRussian = findViewById(R.id.iibMainLanguageRussian);
        ibMainLanguageEnglish = findViewById(R.id.iibMainLanguageEnglish);

        tvDayNight = findViewById(R.id.itvDayNight);
        rbDayDesc = findViewById(R.id.irbDayDesc);
        dbNightDesc = findViewById(R.id.idbNightDesc);

        tvTextCheckSettings = findViewById(R.id.itvTextCheckSettings);

        cbChecked1Settings = findViewById(R.id.icbChecked1Settings);
        tvTextChecked1Settings = findViewById(R.id.itvTextChecked1Settings);

        cbChecked2Settings = findViewById(R.id.icbChecked2Settings);
        tvTextChecked2Settings = findViewById(R.id.itvTextChecked2Settings);

        cbChecked3Settings = findViewById(R.id.icbChecked3Settings);
        tvTextChecked3Settings = findViewById(R.id.itvTextChecked3Settings);

        cbChecked4Settings = findViewById(R.id.icbChecked4Settings);
        tvTextChecked4Settings = findViewById(R.id.itvTextChecked4Settings);

        cbChecked5Settings = findViewById(R.id.icbChecked5Settings);

        bResetStatisticsSettings = findViewById(R.id.ibResetStatisticsSettings);


        ibBackSettings.setOnClickListener(this);

        ibMainLanguageRomanian.setOnClickListener(this);
        ibMainLanguageRussian.setOnClickListener(this);
        ibMainLanguageEnglish.setOnClickListener(this);

        // The two radio buttons each get their own listener; LoadData sets both of them
        // explicitly, one on and one off, so they always show the stored theme as a pair.
        rbDayDesc.setOnClickListener(this);
        dbNightDesc.setOnClickListener(this);

        cbChecked1Settings.setOnClickListener(this);
        cbChecked2Settings.setOnClickListener(this);
        cbChecked3Settings.setOnClickListener(this);
        cbChecked4Settings.setOnClickListener(this);
        cbChecked5Settings.setOnClickListener(this);

        bResetStatisticsSettings.setOnClickListener(this);

        // LoadData must run after the views are found and the listeners are set. setChecked there
        // does not fire OnClickListener, so restoring the boxes writes nothing back.
        LoadData();
    }

    /**
     * Уставнока загрузка данных
     */
    private void LoadData() {
        SharedPreferences saved_values = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        // A missing language key falls back to "ro".
        isLanguage = saved_values.getString("isLanguage", "ro");
        day_night = saved_values.getBoolean("day_night", true);
        checked1 = saved_values.getBoolean("checked1", false);
        checked2 = saved_values.getBoolean("checked2", false);
        checked3 = saved_values.getBoolean("checked3", false);
        checked4 = saved_values.getBoolean("checked4", false);
        checked5 = saved_values.getBoolean("checked5", false);

        // получаем ресурсы
        Resources res = getResources();
        Locale locale;
        // словарь локализации
        if (isLanguage.equals("ru")) {
            locale = new Locale(isLanguage); // ru
        } else if (isLanguage.equals("en")) {
            locale = new Locale(isLanguage); // en
        } else {
            locale = new Locale(isLanguage); // ro
        }
        // Locale.setDefault changes the default locale for the whole process, not just this
        // screen, so later locale-dependent formatting anywhere in the app follows the chosen
        // language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Only localResources carries the chosen locale; strings are read through it below, while
        // colors and drawables are still read through the activity's own getResources().
        localResources = new Resources(res.getAssets(), res.getDisplayMetrics(), config);

        // Every label is set again on each LoadData call, which is what lets a language button
        // relabel the screen in place.
        tvNameSettings.setText(localResources.getString(R.string.title_settings));

        tvTextCheckSettings.setText(localResources.getString(R.string.text_check));
        tvLanguageSettings.setText(localResources.getString(R.string.recipes_lang));

        tvDayNight.setText(localResources.getString(R.string.day_night));
        rbDayDesc.setText(localResources.getString(R.string.day));
        dbNightDesc.setText(localResources.getString(R.string.night));

        cbChecked1Settings.setText(localResources.getString(R.string.check_1));
        tvTextChecked1Settings.setText(localResources.getString(R.string.text_check_1));

        cbChecked2Settings.setText(localResources.getString(R.string.check_2));
        tvTextChecked2Settings.setText(localResources.getString(R.string.text_check_2));

        cbChecked3Settings.setText(localResources.getString(R.string.check_3));
        tvTextChecked3Settings.setText(localResources.getString(R.string.text_check_3));

        cbChecked4Settings.setText(localResources.getString(R.string.check_4));
        tvTextChecked4Settings.setText(localResources.getString(R.string.text_check_4));

        cbChecked5Settings.setText(localResources.getString(R.string.check_5));

        bResetStatisticsSettings.setText(localResources.getString(R.string.reset_statistics));

        //установка выбраной темы
        if (day_night) {
            getWindow().setStatusBarColor(ContextCompat.getColor(Settings.this, R.color.colorPrimaryDark));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorAccent));

            // The radio buttons are driven by day_night here, so after a theme click they match
            // what was just committed.
            rbDayDesc.setChecked(true);
            dbNightDesc.setChecked(false);

            llSettings.setBackgroundColor(getResources().getColor(R.color.cDayBG));
            llTitleSettings.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ibBackSettings.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvNameSettings.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvNameSettings.setTextColor(getResources().getColor(R.color.colorAccent));

            tvLanguageSettings.setBackgroundColor(Color.parseColor("#cbe5b3"));
            tvLanguageSettings.setTextColor(Color.parseColor("#605a5d"));

            tvDayNight.setBackgroundColor(Color.parseColor("#cbe5b3"));
            tvDayNight.setTextColor(Color.parseColor("#605a5d"));
            rbDayDesc.setTextColor(Color.parseColor("#000000"));
            dbNightDesc.setTextColor(Color.parseColor("#000000"));

            tvTextCheckSettings.setBackgroundColor(Color.parseColor("#cbe5b3"));
            tvTextCheckSettings.setTextColor(Color.parseColor("#605a5d"));

            cbChecked1Settings.setTextColor(Color.parseColor("#000000"));
            cbChecked2Settings.setTextColor(Color.parseColor("#000000"));
            cbChecked3Settings.setTextColor(Color.parseColor("#000000"));
            cbChecked4Settings.setTextColor(Color.parseColor("#000000"));
            cbChecked5Settings.setTextColor(Color.parseColor("#000000"));

            // The reset button changes drawable rather than color, using a separate selector for
            // each theme.
            bResetStatisticsSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green_selector));

        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(Settings.this, R.color.cNightPrimaryDark));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.cNightPrimaryDark));

            rbDayDesc.setChecked(false);
            dbNightDesc.setChecked(true);

            llSettings.setBackgroundColor(getResources().getColor(R.color.cNightBG));
            llTitleSettings.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            ibBackSettings.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            tvNameSettings.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            tvNameSettings.setTextColor(getResources().getColor(R.color.cNightText));

            tvLanguageSettings.setBackgroundColor(Color.parseColor("#373f2f"));
            tvLanguageSettings.setTextColor(Color.parseColor("#dcebcd"));

            tvDayNight.setBackgroundColor(Color.parseColor("#373f2f"));
            tvDayNight.setTextColor(Color.parseColor("#dcebcd"));
            rbDayDesc.setTextColor(Color.parseColor("#ffffff"));
            dbNightDesc.setTextColor(Color.parseColor("#ffffff"));

            tvTextCheckSettings.setBackgroundColor(Color.parseColor("#373f2f"));
            tvTextCheckSettings.setTextColor(Color.parseColor("#dcebcd"));

            cbChecked1Settings.setTextColor(Color.parseColor("#ffffff"));
            cbChecked2Settings.setTextColor(Color.parseColor("#ffffff"));
            cbChecked3Settings.setTextColor(Color.parseColor("#ffffff"));
            cbChecked4Settings.setTextColor(Color.parseColor("#ffffff"));
            cbChecked5Settings.setTextColor(Color.parseColor("#ffffff"));

            bResetStatisticsSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray_selector));
        }

        // The boxes take the values just read from the preferences; since each box click commits
        // at once, these match what the user last left on screen.
        cbChecked1Settings.setChecked(checked1);
        cbChecked2Settings.setChecked(checked2);
        cbChecked3Settings.setChecked(checked3);
        cbChecked4Settings.setChecked(checked4);
        cbChecked5Settings.setChecked(checked5);
    }

    @Override
    public void onClick(View v) {
        //Запись в настройки
        SharedPreferences saved_values = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        switch (v.getId()) {
            case R.id.iibBackSettings:
                finish();
                // overridePendingTransition is called right after finish so that closing this
                // screen uses the slide animations instead of the default transition.
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;

            // The three language cases differ only in the code they store, "ro", "ru" or "en",
            // which are the values LoadData's locale branches test for.
            case R.id.iibMainLanguageRomanian:
                //запись в настройку
                SharedPreferences.Editor edRomanian = saved_values.edit();
                edRomanian.putString("isLanguage", "ro");
                // The value is committed before LoadData runs, because LoadData rereads the
                // language from the file and relabels this screen in place.
                edRomanian.commit();

                LoadData();
                break;
            case R.id.iibMainLanguageRussian:
                //запись в настройку
                SharedPreferences.Editor edRussian = saved_values.edit();
                edRussian.putString("isLanguage", "ru");
                edRussian.commit();

                LoadData();
                break;
            case R.id.iibMainLanguageEnglish:
                //запись в настройку
                SharedPreferences.Editor edEnglish = saved_values.edit();
                edEnglish.putString("isLanguage", "en");
                edEnglish.commit();

                LoadData();
                break;

            case R.id.irbDayDesc:
                // This sets the app-wide mode for screens created later. This screen's own colors
                // are repainted by LoadData below.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                //запись в настройку
                SharedPreferences.Editor edDay = saved_values.edit();
                // true selects the day theme, the same meaning LoadData and onCreate give this
                // key.
                edDay.putBoolean("day_night", true);
                edDay.commit();

                LoadData();
                break;
            case R.id.idbNightDesc:
                // Mirror of the day case: night mode on, false stored, then the screen is
                // repainted by LoadData.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                //запись в настройку
                SharedPreferences.Editor edNight = saved_values.edit();
                edNight.putBoolean("day_night", false);
                edNight.commit();

                LoadData();
                break;

            case R.id.icbChecked1Settings:
                //запись в настройку
                SharedPreferences.Editor edChecked1 = saved_values.edit();
                // OnClickListener fires after the box has toggled, so isChecked is already the new
                // state. The static checked fields are not updated here; they refresh on the next
                // LoadData.
                if (cbChecked1Settings.isChecked()) {
                    // The stored value is always the box's current state; for example, tapping an
                    // unchecked box makes isChecked true, so "checked1" is committed as true.
                    edChecked1.putBoolean("checked1", true);
                } else {
                    edChecked1.putBoolean("checked1", false);
                }
                edChecked1.commit();
                break;
            // Boxes 2 to 5 repeat the same pattern, each under its own key.
            case R.id.icbChecked2Settings:
                //запись в настройку
                SharedPreferences.Editor edChecked2 = saved_values.edit();
                if (cbChecked2Settings.isChecked()) {
                    edChecked2.putBoolean("checked2", true);
                } else {
                    edChecked2.putBoolean("checked2", false);
                }
                edChecked2.commit();
                break;
            case R.id.icbChecked3Settings:
                //запись в настройку
                SharedPreferences.Editor edChecked3 = saved_values.edit();
                if (cbChecked3Settings.isChecked()) {
                    edChecked3.putBoolean("checked3", true);
                } else {
                    edChecked3.putBoolean("checked3", false);
                }
                edChecked3.commit();
                break;
            case R.id.icbChecked4Settings:
                //запись в настройку
                SharedPreferences.Editor edChecked4 = saved_values.edit();
                if (cbChecked4Settings.isChecked()) {
                    edChecked4.putBoolean("checked4", true);
                } else {
                    edChecked4.putBoolean("checked4", false);
                }
                edChecked4.commit();
                break;
            // Unlike boxes 1 to 4, box 5 has no description text view, so only its label is set by
            // LoadData.
            case R.id.icbChecked5Settings:
                //запись в настройку
                SharedPreferences.Editor edChecked5 = saved_values.edit();
                if (cbChecked5Settings.isChecked()) {
                    edChecked5.putBoolean("checked5", true);
                } else {
                    edChecked5.putBoolean("checked5", false);
                }
                edChecked5.commit();
                break;

            // Nothing is written until the user confirms; the click itself only shows the dialog.
            case R.id.ibResetStatisticsSettings:
                //подтверждение для сброса статистики
                new AlertDialog.Builder(Settings.this, R.style.AlertDialogTheme)
                        .setMessage(localResources.getString(R.string.reset_statistics) + "?")
                        .setPositiveButton(localResources.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The writable database is opened only inside the Yes handler and
                                // closed after the three updates; the updates run without a
                                // transaction, so each one is committed on its own.
                                SQLiteDatabase db = dbHelper.getWritableDatabase();

                                ContentValues cvIsContentResetStatistics = new ContentValues();
                                cvIsContentResetStatistics.clear();
                                // In "content" the attempt, correct and wrong counters are all set
                                // to 0.
                                cvIsContentResetStatistics.put("number_attempts", 0);
                                cvIsContentResetStatistics.put("correct_answer", 0);
                                cvIsContentResetStatistics.put("wrong_answer", 0);
                                db.update("content", cvIsContentResetStatistics, "", null);


                                ContentValues cvIsSubjectResetStatistics = new ContentValues();
                                cvIsSubjectResetStatistics.clear();
                                cvIsSubjectResetStatistics.put("number_attempts", 0);
                                // In "subject" only number_attempts is reset; no answer counters
                                // are written for this table.
                                db.update("subject", cvIsSubjectResetStatistics, "", null);

                                ContentValues cvIsTicketResetStatistics = new ContentValues();
                                cvIsTicketResetStatistics.clear();
                                cvIsTicketResetStatistics.put("number_attempts", 0);
                                cvIsTicketResetStatistics.put("correct_answer", 0);
                                cvIsTicketResetStatistics.put("wrong_answer", 0);
                                // "ticket" gets the same three counters as "content" plus
                                // last_answer, all set to 0.
                                cvIsTicketResetStatistics.put("last_answer", 0);
                                db.update("ticket", cvIsTicketResetStatistics, "", null);


                                db.close();
                            }
                        }).setNegativeButton(localResources.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key behaves like the back arrow: the screen finishes and uses the same
        // slide-right animations.
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
