/*
 * Startup screen that reads stored preferences, applies the day or night mode and a language, and
 * replaces the bundled database when the stored version is below DBHelper.DB_VERSION. It then
 * resets exam counters when the stored day is earlier than today, and clears limits for the
 * activated category groups. If a language was already stored, it goes straight on to
 * MainNavigation. Otherwise it stays open with three language buttons, whose handler stores the
 * choice and some defaults before moving on. Database failures show a dialog, and its button
 * closes the activity.
 */
package md.rcr.moldova.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends Activity implements View.OnClickListener {

    TextView itvLanguageTextMain;
    /**
     * Empty means no language has been stored yet; onCreate then picks one from the device locale.
     */
    static public String isLanguage = ""; // ro, ru, en

    /**
     * Stored day in yyyyMMdd form, compared with today to decide whether the exam counters are
     * reset.
     */
    static public String sViewDay = "";
    /**
     * When true, onCreate zeroes the limits of the A/B exam and task rows on every start;
     * activ_c_d_e does the same for its own codes.
     */
    static public boolean activ_a_b = false;
    static public boolean activ_c_d_e = false;

    /**
     * Resources built for the chosen locale, used for the dialog's button text.
     */
    Resources localResources;
    /**
     * True when no language was stored, so this screen stays open for the user to pick one.
     */
    static public boolean isSelectLanguage = true;
    /**
     * True selects light mode (MODE_NIGHT_NO), false selects night mode.
     */
    public static boolean day_night = true;
    
    
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Removing Title from Activity

        // A failure here is ignored, leaving day_night unchanged and the night mode not set.
        try {
            SharedPreferences prefs = this.getSharedPreferences(
                    getPackageName() + "_preferences", Context.MODE_PRIVATE);
            day_night = prefs.getBoolean("day_night", true);
            if (day_night) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        } catch (Exception ex) {
        }
    	
        setContentView(R.layout.activity_main);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        itvLanguageTextMain = findViewById(R.id.iitvLanguageTextMain);
        ibLanguageRomaniaMain = findViewById(R.id.iibLanguageRomaniaMain);
        ibLanguageRussianMain = findViewById(R.id.iibLanguageRussianMain);
        ibLanguageEnglishMain = findViewById(R.id.iibLanguageEnglishMain);
        ibLanguageRomaniaMain.setOnClickListener(this);
        ibLanguageRussianMain.setOnClickListener(this);
        ibLanguageEnglishMain.setOnClickListener(this);

        
        SharedPreferences prefs = this.getSharedPreferences(
        		getPackageName() + "_preferences", Context.MODE_PRIVATE);

        // A stored version of 0 on first run is below any positive DB_VERSION, so the database
        // copy runs.
        iDataBaseVersion = prefs.getInt("iDataBaseVersion", 0);
        isLanguage = prefs.getString("isLanguage", "");
        sViewDay = prefs.getString("view_day", "");
        activ_a_b = prefs.getBoolean("activ_a_b", false);
        activ_c_d_e = prefs.getBoolean("activ_c_d_e", false);
        
        
        // An empty or blank stored value counts as no choice.
        if(isLanguage.trim().length() == 0) {
            isSelectLanguage = true;
        	//Default Language it's Romanian
            isLanguage = "ro";
            Locale locale = getResources().getConfiguration().locale;
	    	// Uses the first two characters of the locale string, so "ru_MD" gives "ru"; any
	    	// language other than ru, ro or en keeps "ro".
	    	if(locale.toString().substring(0,2).toLowerCase().compareTo("ru") == 0){ isLanguage = "ru";};
	    	if(locale.toString().substring(0,2).toLowerCase().compareTo("ro") == 0){ isLanguage = "ro";};
	    	if(locale.toString().substring(0,2).toLowerCase().compareTo("en") == 0){ isLanguage = "en";};
        } else {
            isSelectLanguage = false;
        }



        //Language selection
        Resources res = this.getResources();
 
        // The new Configuration is applied only to localResources, while Locale.setDefault changes
        // the default for the whole process.
        Locale locale = new Locale(isLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // set configuration for locale resources
        localResources = new Resources(res.getAssets(), res.getDisplayMetrics(), config);

        //checking data base version
        dbHelper = new DBHelper(this);
        // With a stored version below DB_VERSION, the copy runs and DB_VERSION is then stored, so
        // later starts skip it until DB_VERSION is raised.
        if(DBHelper.DB_VERSION > iDataBaseVersion) {
              
                try {  
                // Replace the database with a fresh copy, with no handle open on the old file
                    dbHelper.close();
                    dbHelper.copyDataBase();
                    SharedPreferences.Editor editor = this.getSharedPreferences(
                        getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
                    editor.putInt("iDataBaseVersion", DBHelper.DB_VERSION); 
                    // commit writes synchronously, so the new version is saved before onCreate
                    // goes on.
                    editor.commit();
                } catch (Exception e) {
                    // The version is not stored on failure, so the copy is tried again on the next
                    // start; returning also skips navigation.
                    createAndShowDialog("Restart the application", "Updating.");
                    return;
                }
        }  

        //Limit Exam new Day
        try {
        		        	
        		Calendar cal = Calendar.getInstance();
    	    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    	    	String sToday;
    	    	sToday = dateFormat.format(cal.getTime());
    	    	// With no stored day, today is used, so the comparison below gives 0 and nothing
    	    	// is reset.
    	    	if(sViewDay.isEmpty()) { sViewDay = dateFormat.format(cal.getTime()); }
                // Both strings are parsed back to dates; a stored day earlier than today compares
                // as positive and triggers the reset.
                if (dateFormat.parse(sToday).compareTo(dateFormat.parse(sViewDay)) > 0) {  
            		// Zeroes calculate_limit for every active theoretical exam row; any error in
            		// this block is ignored.
            		SQLiteDatabase db = dbHelper.getWritableDatabase();
                    ContentValues cvData = new ContentValues();
                    cvData.clear();
                    cvData.put("calculate_limit", Integer.valueOf(0));
                    db.update("content", cvData, "  " +
                   " type like 'THEORETICAL_EXAM' AND active = 1 ", 
                   null);
                    db.close();
                }
        } catch (Exception ex) {
        }

        //Activate categories A, B and C, D, E
        try {
            // Matching rows of both types get max_limit and max_limit_stat set to 0.
            if(activ_a_b) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cvData = new ContentValues();
                cvData.clear();
                cvData.put("max_limit", Integer.valueOf(0));
                cvData.put("max_limit_stat", Integer.valueOf(0));
                db.update("content", cvData, "  " +
                   "  code_content in ('TASK_A1_A2_A_B1_B', 'EXAM_A1_A2_A_B1_B')   " + 
                   "\t\t\t      AND type in ('THEORETICAL_EXAM', 'EXAM_TASK') ", 
                   null);
                db.close();
            }
            if(activ_c_d_e) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cvData = new ContentValues();
                cvData.clear();
                cvData.put("max_limit", Integer.valueOf(0));
                cvData.put("max_limit_stat", Integer.valueOf(0));
                db.update("content", cvData, "  " +
                   "  code_content in ('TASK_C1_C', 'TASK_D1_D', 'TASK_E', 'TASK_F', 'EXAM_C1_C', 'EXAM_B_E', 'EXAM_C1_E_C_E', 'EXAM_D1_E_D_E', 'EXAM_D1_D', 'EXAM_F')   " + 
                   "\t\t\t      AND type in ('THEORETICAL_EXAM', 'EXAM_TASK') ", 
                   null);
                db.close();
            }

        } catch (Exception ex) {
            // Any failure in the activation updates replaces the database with a fresh copy and
            // shows the SQLite message; if the copy also fails, the generic restart dialog
            // appears. Both paths return before navigation.
            try {
                // Replace the database with a fresh copy
                dbHelper.copyDataBase();
                createAndShowDialog(getString(R.string.sql_lite_exception), getString(R.string.recommendation));
                return;
            } catch (Exception e) {
                createAndShowDialog("Restart the application", "Updating.");
                return;
            }
        }

         // go to the main activity
        if(!isSelectLanguage) {
            // Reached only when a language was already stored; finish removes this screen from the
            // back stack, and the transition call then sets the slide animation.
            Intent goWelcome = new Intent();
            goWelcome.setClass(MainActivity.this, MainNavigation.class);
            startActivity(goWelcome);
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            
        }
    }
    // data base version //
    DBHelper dbHelper;
    /**
     * Static copy of the stored database version, loaded in onCreate.
     */
    static public int iDataBaseVersion = 0; 
        	
    /**
     * localResources is set in onCreate before any call, so the button label can be resolved. The
     * positive button finishes the activity; if building or showing the dialog throws, the
     * activity is finished at once.
     */
    private void createAndShowDialog(String message, String title) {
       try {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme);
               builder
               .setMessage(message)
               .setTitle(title)
               .setPositiveButton(localResources.getString(R.string.close), new DialogInterface.OnClickListener() {
            	   public void onClick(DialogInterface dialog, int id) {
            		   finish();
            	   }
               });
            builder.show();
       } catch (Exception ex) {
            // Close the activity if the dialog cannot be shown
            finish();
       }
   }
	
/**
 * Bound to this listener in onCreate.
 */
ImageButton ibLanguageRomaniaMain;
ImageButton ibLanguageRussianMain;
ImageButton ibLanguageEnglishMain;

/**
 * The three buttons store the same settings and differ only in the language code. They also store
 * DB_VERSION, the current display rotation under iOrientation, and the checked1 to checked5
 * defaults, with only checked3 false. They then open MainNavigation and finish, as onCreate does
 * for a stored language.
 */
public void onClick(View srcView) {
    
    switch (srcView.getId()) {
    case R.id.iibLanguageRomaniaMain: {
    	SharedPreferences.Editor editor = this.getSharedPreferences(
    		getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
        editor.putInt("iDataBaseVersion", DBHelper.DB_VERSION);  
    	editor.putString("isLanguage", "ro");
    	editor.putInt("iOrientation", this.getWindowManager().getDefaultDisplay().getRotation());
    	editor.putBoolean("checked1", true);
    	editor.putBoolean("checked2", true);
    	editor.putBoolean("checked3", false);
    	editor.putBoolean("checked4", true);
    	editor.putBoolean("checked5", true);
    	editor.commit();

        Intent goSetup = new Intent();
    	goSetup.setClass(MainActivity.this, MainNavigation.class);
    	startActivity(goSetup);
    	finish();
    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        break;
    } 
    case R.id.iibLanguageRussianMain: {
    	SharedPreferences.Editor editor = this.getSharedPreferences(
    		getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
        editor.putInt("iDataBaseVersion", DBHelper.DB_VERSION);  
    	editor.putString("isLanguage", "ru");
    	editor.putInt("iOrientation", this.getWindowManager().getDefaultDisplay().getRotation());
    	editor.putBoolean("checked1", true);
    	editor.putBoolean("checked2", true);
    	editor.putBoolean("checked3", false);
    	editor.putBoolean("checked4", true);
    	editor.putBoolean("checked5", true);
    	editor.commit();

        Intent goSetup = new Intent();
    	goSetup.setClass(MainActivity.this, MainNavigation.class);
    	startActivity(goSetup);
    	finish();
    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        break;
    } 
    case R.id.iibLanguageEnglishMain: {
    	SharedPreferences.Editor editor = this.getSharedPreferences(
    		getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
        editor.putInt("iDataBaseVersion", DBHelper.DB_VERSION);  
    	editor.putString("isLanguage", "en");
    	editor.putInt("iOrientation", this.getWindowManager().getDefaultDisplay().getRotation());
    	editor.putBoolean("checked1", true);
    	editor.putBoolean("checked2", true);
    	editor.putBoolean("checked3", false);
    	editor.putBoolean("checked4", true);
    	editor.putBoolean("checked5", true);
    	editor.commit();

        Intent goSetup = new Intent();
    	goSetup.setClass(MainActivity.this, MainNavigation.class);
    	startActivity(goSetup);
    	finish();
    	overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        break;
    } 
    // Clicks from any other view are ignored.
    default:
    }
}
		
@Override
protected void onResume() {
    super.onResume();
}

@Override
protected void onDestroy() {
    // Closes the helper created in onCreate before the activity is torn down.
    dbHelper.close();
    super.onDestroy();
}


}
