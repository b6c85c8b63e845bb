/*
 * Runs one quiz screen in one of three modes picked by the saved sTypeQuestions value: the
 * questions of one subject, a single question opened from statistics, or a timed theoretical exam.
 * LoadDataListView reads the mode and its keys from shared preferences and sets the question
 * range, and for the exam it also loads the question groups and starts the countdown.
 * NumberQuestions draws the strip of numbered buttons. LoadDataQuestions draws the current
 * question, or the results once iQuestionCurrent passes iMaxQuestions. A tap on an answer goes to
 * CheckAnswer, which records the result in the static arrays and the database, then calls
 * nextQuestion or redraws. Progress is kept in static fields so that the instance made after
 * rotation inherits it, and onCreate decides whether to keep it or reset it.
 */
package md.rcr.moldova.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Questions extends Activity implements OnClickListener {

	/**
	 * Theme flag read from preferences: true picks the day colours and drawables, false the night
	 * ones. Each GetXxxDayNight helper is passed this value.
	 */
	public static boolean day_night = true;

	/**
	 * Language code for the UI, loaded in LoadDataListView with "ro" as the default. It builds the
	 * Locale behind localResources.
	 */
	public static String isLanguage = "";

	/**
	 * Each method opens its own database handle from this helper and closes it before returning.
	 */
	DBHelper dbHelper;
	/**
	 * Resources built for the chosen language. Every user-visible string and the language filter
	 * in each query comes from here, not from the activity's own resources.
	 */
	Resources localResources;

	LinearLayout llQuestions;
	LinearLayout llTitleQuestions;
	ImageButton ibBackQuestions;
	TextView tvNameQuestions;
	/**
	 * Content code that selects the rows. Queries match it with like '%…%', so it works as a
	 * substring match on code_content.
	 */
	public static String sCodeContent = "";
	/**
	 * Content code taken from the last answered ticket row in CheckAnswer. It groups the
	 * statistics counts, which can differ from sCodeContent.
	 */
	public static String sCodeContentStatistics = "";
	public static String sCodeSubject = "";
	/**
	 * In subject mode this holds the subject name. In exam mode it holds the starting time
	 * formatted as mm:ss, or "" if formatting failed.
	 */
	public static String sNameSubject = "";

	/**
	 * One of "QuestionsSubject", "StatisticQuestions" or "TheoreticalExam". Each mode-specific
	 * block compares against these exact strings, and any other value matches none of them.
	 */
	public static String sTypeQuestions = "";
	/**
	 * Inclusive range of question positions. Subject mode uses order_ticket values, statistic mode
	 * a single number_question, and the exam runs from 1 to the content row's number_questions.
	 */
	public static int iMinQuestions = 0;
	public static int iMaxQuestions = 0;
	/**
	 * Position shown now. A value of iMaxQuestions + 1 means the run is over, and
	 * LoadDataQuestions then draws the results instead of a question.
	 */
	public static int iQuestionCurrent = 1;
	/**
	 * Counts wrong answers in this run. The shown code only resets and increments it.
	 */
	public static int iWrongAnswerQuestions = 0;
	/**
	 * Result per position: 0 unanswered, 1 correct, 2 wrong, 3 left unanswered when the exam time
	 * ran out. Positions index all four arrays directly, so only positions 0 to 999 fit.
	 */
	public static int[] iResponse = new int[1000];
	/**
	 * Option number (1 to 5) the user picked at each position, or 0 if none. Answer rows use it to
	 * colour the chosen wrong option red.
	 */
	public static int[] iNumberResponse = new int[1000];
	/**
	 * number_ticket of the ticket shown at each position. In the exam, 0 means no ticket has been
	 * drawn yet; once set, redraws show the same ticket again.
	 */
	public static int[] iNumberTicket = new int[1000];
	/**
	 * question_ticket group for each exam position, filled in order by LoadDataListView. onCreate
	 * resets every entry to "N00".
	 */
	public static String[] sQuestionTicket = new String[1000];
	/**
	 * Attempt numbers read from the database and raised by one for an unfinished run. The results
	 * screen writes them back.
	 */
	public static int iNumberAttemptsContent = 0;
	public static int iNumberAttemptsSubject = 0;
	/**
	 * Exam length in minutes, from content.time_ticket. It is multiplied by 60000 for the timer.
	 */
	public static int iTimeTicket = 0;
	/**
	 * Exam answer counter read from content.calculate_limit. CheckAnswer increments it and stores
	 * it back after each exam answer.
	 */
	public static int iCalculateLimit = 0;

	HorizontalScrollView hsvQuestions;
	LinearLayout llNumberQuestions;
	ScrollView svQuestions;
	TextView tvNameSubjectQuestions;

	LinearLayout llViewQuestionsQS;
	LinearLayout llViewButtonOkQS;
	/**
	 * number_question used in statistic mode, read from preferences as text and placed straight
	 * into the SQL.
	 */
	public static String sNumberQuestion = "";

	final String ATTRIBUTE_NAME_TEXT = "text";
	final String ATTRIBUTE_NAME_QUESTIONS = "questions";
	final String ATTRIBUTE_NAME_CODE_SUBJECT = "code_subject";

	/**
	 * Display rotation saved in preferences. onCreate compares it with the current rotation to
	 * tell a device turn from a fresh start.
	 */
	public static int iOrientation = 0;
	/**
	 * True while a countdown belongs to the current run. onTick cancels its own timer when this is
	 * false, and LoadDataListView only creates a timer when it is false.
	 */
	public static boolean bTimerRunning = false;
	/**
	 * Time left in ms, updated on every tick. A value of 0 means "not started", and
	 * LoadDataListView then sets the full exam length.
	 */
	public static long lMillisUntilFinished = 0;
	/**
	 * Countdown of the current instance. It stays null outside exam mode, which is why every
	 * cancel call is wrapped in try/catch.
	 */
	CountDownTimer cTimeTicket;

	DisplayMetrics metrics;

	/**
	 * Decode options for the question images. inSampleSize 1 decodes them at full size.
	 */
	BitmapFactory.Options opts = new BitmapFactory.Options();
	/**
	 * Last decoded question image. It is replaced on each redraw.
	 */
	Bitmap bitmap;

	/**
	 * Sets the theme and layout, decides whether progress survives this start, and then draws
	 * everything through LoadDataListView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title window feature has to be requested before setContentView, or the framework
		// rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Chooses the app-wide night mode from the saved flag before the layout is inflated. Any
		// failure here is ignored and the default mode stays.
		try {
	        SharedPreferences sPrefSetting = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
	        day_night = sPrefSetting.getBoolean("day_night", true);
	        
	        if (day_night)
	        	AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
	    	else 
	    		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		} catch (Exception e) {

		}

		setContentView(R.layout.questions);
        
		// Keeps the screen awake while a question or the exam timer is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Screen metrics feed getDPI and the strip scroll width. They must be read before any
		// drawing method runs.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		dbHelper = new DBHelper(this);

		// Shared options for every image decode in LoadDataQuestions.
		opts.inPurgeable = true;
		opts.inSampleSize = 1;

		llQuestions = findViewById(R.id.illQuestions);
		llTitleQuestions = findViewById(R.id.illTitleQuestions);
		ibBackQuestions = findViewById(R.id.iibBackQuestions);
		tvNameQuestions = findViewById(R.id.itvNameQuestions);

		hsvQuestions = findViewById(R.id.ihsvQuestions);
		llNumberQuestions = findViewById(R.id.illNumberQuestions);
		svQuestions = findViewById(R.id.isvQuestions);
		tvNameSubjectQuestions = findViewById(R.id.itvNameSubjectQuestions);
		llViewQuestionsQS = findViewById(R.id.illViewQuestionsQS);
		llViewButtonOkQS = findViewById(R.id.illViewButtonOkQS);

		// The back arrow is handled by onClick below, which asks for confirmation mid-run.
		ibBackQuestions.setOnClickListener(this);

		SharedPreferences sPref;
		sPref = Questions.this.getSharedPreferences(getPackageName() + "_preferences",
				MODE_PRIVATE);

		// With no saved rotation yet, the default is the current rotation, so a first launch
		// always counts as a fresh session.
		iOrientation = sPref.getInt("iOrientation",
				getWindowManager().getDefaultDisplay().getRotation());

		// A start with no saved state, or the same rotation as the last saved one, is a new
		// session, and all state is reset. Recreation at a different rotation follows turning the
		// device, so the answers, the current question and the remaining time held in the static
		// fields are kept.
		if (savedInstanceState == null || iOrientation == getWindowManager().getDefaultDisplay().getRotation()) {
			iQuestionCurrent = 1;
			iWrongAnswerQuestions = 0;
			bTimerRunning = false;
			lMillisUntilFinished = 0;

			// Clears all 1000 slots, not just the current range, so no answers from a previous run
			// remain.
			for (int iNumber = 0; iNumber <= 999; iNumber++) {
				iResponse[iNumber] = 0; // Не отвечено
				iNumberResponse[iNumber] = 0;
				iNumberTicket[iNumber] = 0;
				sQuestionTicket[iNumber] = "N00";
			}
		}
		else {
			// cTimeTicket belongs to the new instance and is still null here, so the cancel
			// failure is swallowed; the old instance cancelled its own in onDestroy. Clearing
			// bTimerRunning lets LoadDataListView start a new timer from lMillisUntilFinished.
			bTimerRunning = false;
			try { cTimeTicket.cancel(); } catch (Exception e) {};
		}

		// Stores the current rotation after the check, so the next recreation compares against
		// this instance's rotation.
		Editor ed = sPref.edit();
		ed.putInt("iOrientation",
				getWindowManager().getDefaultDisplay().getRotation());
		ed.commit();

		// Builds the screen. onResume calls LoadDataListView again right after onCreate.
		LoadDataListView();
		NumberQuestions();
	}

	/**
	 * Converts dp to pixels using integer arithmetic against the 160 dpi baseline. Example: at
	 * densityDpi 480, getDPI(49) = 49 * 480 / 160 = 147 px; at 160 dpi the size is unchanged.
	 */
	public static int getDPI(int size, DisplayMetrics metricsTable) {
		return size * metricsTable.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	/**
	 * Reloads settings and mode keys, applies language and colours, and sets the question range
	 * and mode totals from the database. In the exam it also loads the groups and starts the
	 * timer, then redraws the strip and the question. The method runs from onCreate and from every
	 * onResume, so it must tolerate repeats: the timer guard and the attempt rule both depend on
	 * that.
	 */
	private void LoadDataListView() {
		llViewQuestionsQS.removeAllViews();
		llViewButtonOkQS.removeAllViews();
		// Clears the old question and resets the scroll to the top before anything is rebuilt.
		svQuestions.fullScroll(ScrollView.FOCUS_UP);
		svQuestions.pageScroll(ScrollView.FOCUS_UP);

		SharedPreferences sPref;
		sPref = Questions.this.getSharedPreferences(getPackageName() + "_preferences",
				MODE_PRIVATE);

		// Загружаем переменную с языком приложения
		isLanguage = sPref.getString("isLanguage", "ro");

		// Re-read here because onResume may follow a change of the setting elsewhere.
		day_night = sPref.getBoolean("day_night", true);

		// Таблица содержаний вопросов
		sCodeContent = sPref.getString("sCodeContent", "");
		// Код предмета
		sCodeSubject = sPref.getString("sCodeSubject", "");
		// Тип вопросов
		sTypeQuestions = sPref.getString("sTypeQuestions", "QuestionsSubject");
		// Код вопроса для класса Статистика вопросов
		sNumberQuestion = sPref.getString("sNumberQuestion", "");

		// Builds a separate Resources with the saved locale and sets it as the JVM default.
		// Strings then follow the app setting rather than the system language.
		Resources mResources = this.getResources();

		Locale myLocale = new Locale(isLanguage);
		Locale.setDefault(myLocale);
		Configuration cfg = new Configuration();
		cfg.locale = myLocale;

		localResources = new Resources(mResources.getAssets(),
				mResources.getDisplayMetrics(), cfg);

		// Colours the status bar, navigation bar, title row and subject label for day or night.
		// Views added later pick their colours through the GetXxxDayNight helpers.
		if (day_night) {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
			getWindow().setNavigationBarColor(getResources().getColor(R.color.colorAccent));

			llQuestions.setBackgroundColor(this.getResources().getColor(R.color.cDayBG));
			llTitleQuestions.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
			ibBackQuestions.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
			tvNameQuestions.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));

			tvNameQuestions.setTextColor(this.getResources().getColor(R.color.colorAccent));
			tvNameSubjectQuestions.setBackgroundColor(Color.parseColor("#cbe5b3"));
			tvNameSubjectQuestions.setTextColor(Color.parseColor("#605a5d"));
		} else {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.cNightPrimaryDark));
			getWindow().setNavigationBarColor(getResources().getColor(R.color.cNightPrimaryDark));

			llQuestions.setBackgroundColor(this.getResources().getColor(R.color.cNightBG));
			llTitleQuestions.setBackgroundColor(this.getResources().getColor(R.color.cNightPrimary));
			ibBackQuestions.setBackgroundColor(this.getResources().getColor(R.color.cNightPrimary));
			tvNameQuestions.setBackgroundColor(this.getResources().getColor(R.color.cNightPrimary));

			tvNameQuestions.setTextColor(this.getResources().getColor(R.color.cNightText));
			tvNameSubjectQuestions.setBackgroundColor(Color.parseColor("#373f2f"));
			tvNameSubjectQuestions.setTextColor(Color.parseColor("#dcebcd"));
		}

		// One handle serves all the queries below and is closed before the strip and question are
		// drawn.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c, c1;
		int iNumberQuestion;

		// -------------------------- Вопросы по теме и Предмет
		if (sTypeQuestions.compareTo("QuestionsSubject") == 0) {
			// Отображаем название экзамена ----------------------------------
			tvNameQuestions.setText(localResources.getString(R.string.caption_content));

			// Subject name and stored attempt count for the chosen subject in the current
			// language. The subject code uses like without wildcards, so it matches as a whole
			// value.
			c = db.rawQuery(" SELECT name, number_attempts " +
					" FROM subject " +
					" WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
					"   AND code_content like '%" + sCodeContent.trim() + "%' " +
					"   AND code_subject like '" + sCodeSubject.trim() + "' " +			
					" ORDER BY order_subject", null);		

			// Mode totals are zeroed first, so values from another mode never carry over when the
			// query returns no row.
			sNameSubject = "";
			iNumberAttemptsContent = 0;
			iNumberAttemptsSubject = 0;
			iTimeTicket = 0;
			iCalculateLimit = 0;

			// If several rows match, the last one in order_subject order wins.
			if (c.moveToFirst()) {
				do {
					sNameSubject = c.getString(c.getColumnIndex("name"));
					// The stored name contains the two characters backslash and n. They are turned
					// into real line breaks for the label.
					sNameSubject = sNameSubject.replace("\\n", "\n");

					iNumberAttemptsSubject = c.getInt(c.getColumnIndex("number_attempts"));
				} while (c.moveToNext());
			}
			
			c.close();

			// Переносим название экзамена ----------------------------------
			tvNameSubjectQuestions.setText(sNameSubject.trim());
			tvNameSubjectQuestions.setVisibility(LinearLayout.VISIBLE);

			// Takes the question range from the subject's order_ticket values. Example: tickets
			// numbered 1 to 20 give iMinQuestions 1 and iMaxQuestions 20, so the strip shows 20
			// buttons.
			c1 = db.rawQuery(" SELECT MIN(order_ticket) AS min_ticket, MAX(order_ticket) AS max_ticket " +
					" FROM ticket " +
					" WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
					"   AND code_content like '%" + sCodeContent.trim() + "%' " +
					"   AND code_subject like '" + sCodeSubject.trim() + "' "
					, null);
			if (c1.moveToFirst()) {
				do {

					iMinQuestions = c1.getInt(c1.getColumnIndex("min_ticket"));
					iMaxQuestions = c1.getInt(c1.getColumnIndex("max_ticket"));

				} while (c1.moveToNext());
			}
			
			c1.close();

			// Attempt number of this run. It is written back to the subject row only when the
			// results screen is reached; a redrawn results screen has read that number back.
			if (iQuestionCurrent <= iMaxQuestions)
				iNumberAttemptsSubject = iNumberAttemptsSubject + 1;
		}

		// --------------------------  Статистика вопросов
		if (sTypeQuestions.compareTo("StatisticQuestions") == 0) {
			// Отображаем название экзамена ----------------------------------
			tvNameQuestions.setText(localResources.getString(R.string.exam_questions) + " " + sNumberQuestion.trim());

			sNameSubject = "";
			iNumberAttemptsContent = 0;
			iNumberAttemptsSubject = 0;
			iTimeTicket = 0;
			iCalculateLimit = 0;

			// Both MIN and MAX are taken over rows with a single number_question, so the range
			// collapses to that one number. Example: "57" gives 57..57, one question in the strip.
			c1 = db.rawQuery(" SELECT MIN(number_question) AS min_ticket, MAX(number_question) AS max_ticket " +
					" FROM ticket " +
					" WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
					"   AND code_content like '%" + sCodeContent.trim() + "%' " +
					"   AND number_question = " + sNumberQuestion.trim() + " "
					, null);
			if (c1.moveToFirst()) {
				do {

					iMinQuestions = c1.getInt(c1.getColumnIndex("min_ticket"));
					iMaxQuestions = c1.getInt(c1.getColumnIndex("max_ticket"));

				} while (c1.moveToNext());
			}
			
			c1.close();
		}

		// --------------------------  Теоретический экзамен
		if (sTypeQuestions.compareTo("TheoreticalExam") == 0) {
			// Отображаем название теоретического экзамена -------------------
			tvNameQuestions.setText(localResources.getString(R.string.caption_exam));

			// Reads the exam settings from the active THEORETICAL_EXAM content row. If no row
			// matches, iMaxQuestions keeps its previous value and iTimeTicket stays 0.
			c1 = db.rawQuery(" SELECT number_questions, number_attempts, time_ticket, calculate_limit " +
					" FROM content " +
					" WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
					"   AND code_content like '%" + sCodeContent.trim() + "%' " +
					"   AND type like 'THEORETICAL_EXAM' " +
					"   AND active = 1 "
					, null);

			// Exam positions always start at 1. The positional bands in the results (1–24, 25–30,
			// 31–36) rely on that.
			iMinQuestions = 1;
			iNumberAttemptsContent = 0;
			iNumberAttemptsSubject = 0;
			iTimeTicket = 0;

			if (c1.moveToFirst()) {
				do {

					iTimeTicket = c1.getInt(c1.getColumnIndex("time_ticket"));
					iMaxQuestions = c1.getInt(c1.getColumnIndex("number_questions"));
					iNumberAttemptsContent = c1.getInt(c1.getColumnIndex("number_attempts"));
					iCalculateLimit = c1.getInt(c1.getColumnIndex("calculate_limit"));

				} while (c1.moveToNext());
			}
			
			c1.close();

			// As in subject mode, this attempt number is stored only when the results screen is
			// shown, and a redrawn results screen has read it back.
			if (iQuestionCurrent <= iMaxQuestions)
				iNumberAttemptsContent = iNumberAttemptsContent + 1;

			// Группы вопросов экзамена по порядку
			c = db.rawQuery(" SELECT question_ticket " +
					" FROM ticket " +
					" WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
					"   AND code_content like '%" + sCodeContent.trim() + "%' " +
					" GROUP BY order_content, question_ticket " +
					" ORDER BY order_content, question_ticket "
					, null);

			// Maps the ordered groups to positions 1, 2, 3… Example: the third group row becomes
			// sQuestionTicket[3]. LoadDataQuestions later draws one ticket from each group.
			iNumberQuestion = iMinQuestions;
			if (c.moveToFirst()) {
				do {
					// A row beyond the 1000-slot arrays throws here. The exception is swallowed
					// and that group is skipped, but the position counter still advances.
					try {
						sQuestionTicket[iNumberQuestion] = c.getString(c.getColumnIndex("question_ticket"));
					} catch (Exception e) {
					}
					iNumberQuestion++;
				} while (c.moveToNext());
			}
			
			c.close();

			// Parsing the minute count with "mm" and formatting with "mm:ss" turns a length such
			// as 30 into "30:00".
			SimpleDateFormat myFormat = new SimpleDateFormat("mm");
			SimpleDateFormat sdf2 = new SimpleDateFormat("mm:ss");
			try {
				// Only a fresh run takes the full length. Example: 30 minutes gives 30 * 60000 =
				// 1,800,000 ms. After a rotation the saved remainder is kept.
				if (lMillisUntilFinished == 0)
					lMillisUntilFinished = iTimeTicket * 60000;

				// Any exception in this block lands in the catch below, and then no timer is
				// created for this call.
				sNameSubject = sdf2.format(myFormat.parse(String.valueOf(iTimeTicket)));

				// Without this guard each onResume would start another countdown on top of the
				// running one.
				if (bTimerRunning == false) {
					cTimeTicket = new CountDownTimer(lMillisUntilFinished,	1000) {
						// Runs once a second while time remains and writes the remainder to the
						// static field. A rotated instance restarts from that value.
						public void onTick(long millisUntilFinished) {
							if (bTimerRunning == false)
								cancel();
							else {
								lMillisUntilFinished = millisUntilFinished;

								// Example: 125000 ms gives 125000 / 60000 = 2 minutes and (125000
								// % 60000) / 1000 = 5 seconds, shown as "02:05".
								String minutes = String.format("%02d",
										millisUntilFinished / (60 * 1000));
								int seconds = (int) (millisUntilFinished % (1000 * 60) / 1000);

								tvNameSubjectQuestions.setText(localResources.getString(R.string.remaining_time) + " " + minutes + ":"
										+ String.format("%02d", seconds));
							}
						}

						// Called when time runs out. It ends the run by moving past the last
						// position and marking what was left, then redraws so the results appear.
						public void onFinish() {
							bTimerRunning = false;
							tvNameSubjectQuestions.setText(localResources.getString(R.string.remaining_time) + " 00:00");
							// Moves past the last question so LoadDataQuestions shows the results.
							iQuestionCurrent = iMaxQuestions + 1;

							// Unanswered positions become 3. The strip draws them grey, and the
							// results count them as unanswered, not wrong.
							for (int iNumber = iMinQuestions; iNumber <= iMaxQuestions; iNumber++) {
								if (iResponse[iNumber] == 0) {
									iResponse[iNumber] = 3;
								}
							}

							NumberQuestions();
							LoadDataQuestions(false);
						}
					};

					// Set before start so the first tick does not cancel the timer just created.
					bTimerRunning = true;
					cTimeTicket.start();
				}
			} catch (Exception e) {
				// The subject label in exam mode then starts without a time until the first tick
				// fills it.
				sNameSubject = "";
			}
			
			tvNameSubjectQuestions.setVisibility(LinearLayout.VISIBLE);
		}

		// The handle closes before the drawing methods, which open their own.
		db.close();

		// Moves a fresh run onto the first valid position. Example: a subject whose tickets start
		// at 5 turns the default 1 into 5.
		if (iQuestionCurrent < iMinQuestions)
			iQuestionCurrent = iMinQuestions;

		NumberQuestions();

		LoadDataQuestions(false);

	}

	/**
	 * Rebuilds the strip of numbered buttons for the range. It adds a "*" button once every
	 * position is answered, colours each button by its result, and scrolls so the current one sits
	 * in the middle.
	 */
	public void NumberQuestions() {
		int iNumber;
		SharedPreferences sPref;
		sPref = Questions.this.getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);

		// checked3 draws every answered button dark grey, hiding whether it was right. checked4
		// makes the buttons clickable for jumping between questions.
		boolean bBoxGrey = sPref.getBoolean("checked3", false);
		boolean bNextButton = sPref.getBoolean("checked4", false);

		llNumberQuestions.removeAllViews();

		// Each button is 49 dp square with 3 dp margins, so one button takes 55 dp of strip width.
		// The scroll calculation below relies on that.
		LayoutParams lParam = new LayoutParams(getDPI(49, metrics), getDPI(49, metrics));
		lParam.setMargins(getDPI(3, metrics), getDPI(3, metrics), getDPI(3, metrics), getDPI(3, metrics));

		// Starts at 1 and drops to 0 if any position is unanswered, or always in statistic mode.
		// Example: with 20 questions all answered, the loop below runs to 21 and adds a "*"
		// button.
		int iButtonFinish = 1;
		for (iNumber = iMinQuestions; iNumber <= iMaxQuestions; iNumber++) {
			if (sTypeQuestions.compareTo("StatisticQuestions") == 0 || iResponse[iNumber] == 0)
				iButtonFinish = 0;
		}

		// The extra position iMaxQuestions + 1 is the "*" button. Tapping it when jumping is
		// enabled sets the current position past the end and so opens the results.
		for (iNumber = iMinQuestions; iNumber <= iMaxQuestions + iButtonFinish; iNumber++) {
			Button bNumber = new Button(this);
			if (iNumber < iMaxQuestions + 1)
				bNumber.setText(String.valueOf(iNumber));
			else
				bNumber.setText("*");

			bNumber.setTextSize(16);

			bNumber.setPadding(0, 0, 0, 0);

			if (bNextButton == true) {
				final int iNumerQuestions = iNumber;

				bNumber.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						iQuestionCurrent = iNumerQuestions;
						NumberQuestions();
						LoadDataQuestions(false);
					}
				});
			}

			// The current position is yellow. Otherwise results 0 and 3 are grey, 1 green and 2
			// red, unless checked3 turns answered ones dark grey.
			if (iNumber == iQuestionCurrent) {
				bNumber.setBackgroundResource(R.drawable.rectangle_yellow);
			} else {
				if (iResponse[iNumber] == 0 || (iResponse[iNumber] == 3)) {
					bNumber.setBackgroundResource(R.drawable.rectangle_gray_day);
				} else if (iResponse[iNumber] == 1) {
					if (bBoxGrey)
						bNumber.setBackgroundResource(R.drawable.rectangle_dark_gray);
					else
						bNumber.setBackgroundResource(GetBackgroundGreenColorDayNight(day_night));
				} else if (iResponse[iNumber] == 2) {
					if (bBoxGrey)
						bNumber.setBackgroundResource(R.drawable.rectangle_dark_gray);
					else
						bNumber.setBackgroundResource(GetBackgroundRedColorDayNight(day_night));
				}

			}

			llNumberQuestions.addView(bNumber, lParam);
		}

		// Centres the current button. Example at 160 dpi (55 px per button): position 10 of a
		// range starting at 1 on a 720 px screen gives 10*55 − 27 − 360 = 163 px; below 0 it
		// scrolls to the start.
		try {
			int iScrollWidth = (iQuestionCurrent - iMinQuestions + 1) * getDPI(55, metrics)
					- getDPI(55, metrics) / 2 - metrics.widthPixels / 2;

			if (iScrollWidth > 0)
				hsvQuestions.scrollTo(iScrollWidth, 0);
			else

				hsvQuestions.scrollTo(0, 0);
		} catch (Exception e) {
		}

	}

	/**
	 * Draws either the current question or the results into the two containers. With bImmediately
	 * true, used after a wrong answer in subject mode, it also adds a "next question" button and
	 * scrolls to the bottom.
	 */
	public void LoadDataQuestions(boolean bImmediately) {
		SharedPreferences sPref;
		sPref = Questions.this.getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);

		// checked2 shows hints in the subject and statistic modes. checked5 makes the answer rows
		// themselves tappable instead of numbered buttons.
		boolean checked2 = sPref.getBoolean("checked2", false);
		boolean bColor = sPref.getBoolean("checked5", false);

		llViewQuestionsQS.removeAllViews();
		llViewButtonOkQS.removeAllViews();

		svQuestions.fullScroll(ScrollView.FOCUS_UP);
		svQuestions.pageScroll(ScrollView.FOCUS_UP);

		// Positions up to iMaxQuestions show a question. Past the end, the else branch below
		// finishes the run and shows the summary.
		if (iQuestionCurrent <= iMaxQuestions) {
			llViewQuestionsQS.setVisibility(LinearLayout.VISIBLE);
			llViewButtonOkQS.setVisibility(LinearLayout.GONE);

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor c;
			int order_content, order_subject, order_ticket, Number_attempts, Question_answer, Correct_answer, Wrong_answer, Number_Responses_Amount, iChoiceAnswer;
			String sRows = "";
			
			// Shared column list. The three mode branches only add the FROM and WHERE parts.
			sRows = " SELECT question, response_01, response_02, response_03, response_04, response_05, hint, order_content, order_subject, \n" +
				" 						order_ticket, code_subject, number_attempts, correct_answer, wrong_answer, number_ticket, question_answer \n";
			
			String sQuestion = "";
			String sHint = "";

			if (sTypeQuestions.compareTo("QuestionsSubject") == 0) {
				sQuestion = sRows + " FROM ticket " +
						" WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
						"   AND code_content like '%" + sCodeContent.trim() + "%' " +
						"   AND code_subject like '" + sCodeSubject.trim() + "' " +
						"   AND order_ticket = " + iQuestionCurrent + " " +
						" ORDER BY order_ticket";		
			}

			if (sTypeQuestions.compareTo("StatisticQuestions") == 0) {
				sQuestion = sRows + " FROM ticket " +
						" WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
						"   AND code_content like '%" + sCodeContent.trim() + "%' "  +
						"   AND number_question = " + sNumberQuestion.trim() + " ";
			}

			// The first visit to an exam position draws one ticket at random from that position's
			// group, among the tickets with the fewest stored attempts. Later visits fetch the
			// same ticket by the number_ticket saved below.
			if (sTypeQuestions.compareTo("TheoreticalExam") == 0) {
				if (iNumberTicket[iQuestionCurrent] == 0)
					sQuestion = sRows + " FROM ticket " +
						" WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
						"   AND code_content like '%" + sCodeContent.trim() + "%' " +
						"   AND question_ticket like '" +  sQuestionTicket[iQuestionCurrent] + "' " +
						"   AND number_attempts in (SELECT min(number_attempts)" +
						"    \t                        FROM ticket " +
						" 									   WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
						"                              AND code_content like '%" + sCodeContent.trim() + "%' " +
						"                              AND question_ticket like '" +  sQuestionTicket[iQuestionCurrent] + "' ) ORDER BY Random() LIMIT 1 ";
				else
					sQuestion = sRows + " FROM ticket " +
					" WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
					   "   AND code_content like '%" + sCodeContent.trim() + "%' " +
					   "   AND number_ticket = " + iNumberTicket[iQuestionCurrent] + " " +
					   "   AND question_ticket like '" +  sQuestionTicket[iQuestionCurrent] + "' " +
					" ORDER BY order_ticket";
			}

			// If sTypeQuestions matches no mode, sQuestion stays empty and this query has no
			// statement to run.
			c = db.rawQuery(sQuestion, null);

			if (c.moveToFirst()) {
				// определяем номера столбцов по имени в выборке
				int order_contentColIndex = c.getColumnIndex("order_content");
				int order_subjectColIndex = c.getColumnIndex("order_subject");
				int order_ticketColIndex = c.getColumnIndex("order_ticket");

				do {
					// Remembers which ticket is shown at this position. The exam branch above then
					// reuses it on the next redraw.
					iNumberTicket[iQuestionCurrent] = c.getInt(c.getColumnIndex("number_ticket"));

					order_content = c.getInt(order_contentColIndex);
					order_subject = c.getInt(order_subjectColIndex);
					order_ticket = c.getInt(order_ticketColIndex);

					Question_answer = c.getInt(c.getColumnIndex("question_answer"));

					Number_attempts = c.getInt(c.getColumnIndex("number_attempts"));
					Correct_answer = c.getInt(c.getColumnIndex("correct_answer"));
					Wrong_answer = c.getInt(c.getColumnIndex("wrong_answer"));

					// Печатаем предупреждение, что экзамен уже не сдан
					if (sTypeQuestions.compareTo("QuestionsSubject") == 0) {

					}
					if (sTypeQuestions.compareTo("StatisticQuestions") == 0) {

					}

					// Counts wrong answers so far by exam band and shows a "not passed, continue"
					// banner as soon as one band is over its limit, while the exam goes on.
					if (sTypeQuestions.compareTo("TheoreticalExam") == 0) {

						int iCount1 = 0;
						int iCount2 = 0;
						int iCount3 = 0;
						int iQuest = iMinQuestions;

						// iQuest walks the array positions and iQuest2 the 1-based exam position.
						// The loop ends when iQuest passes iMaxQuestions, which the body
						// increments.
						for (int iQuest2 = 1; iQuest <= iMaxQuestions; iQuest2++) {
							if (iResponse[iQuest] == 2) {

								if (iQuest2 >= 1 && iQuest2 <= 24)
									iCount1 = iCount1 + 1;
								if (iQuest2 >= 25 && iQuest2 <= 30)
									iCount2 = iCount2 + 1;
								if (iQuest2 >= 31 && iQuest2 <= 36)
									iCount3 = iCount3 + 1;

							}
							iQuest++;
						}

						// A band fails with more than 2 wrong in positions 1–24, or more than 1
						// wrong in 25–30 or in 31–36. Example: 3 wrong among the first 24 shows
						// the banner.
						if (iCount1 > 2 || iCount2 > 1 || iCount3 > 1) {
							TextView txtContent2 = new TextView(this);

							txtContent2.setTextSize(16);
							txtContent2.setBackgroundColor(Color.parseColor("#d42f2f"));
							txtContent2.setTextColor(Color.parseColor("#000000"));
							txtContent2.setGravity(Gravity.CENTER);

							txtContent2.setPadding(10, 10, 10, 10);
							txtContent2.setText(localResources.getString(R.string.exam_not_passed_continue));

							ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							txtContent2.setLayoutParams(lParams);

							llViewQuestionsQS.addView(txtContent2);
						}

					}

					// Small line with the ticket's stored attempt, correct and wrong counters, as
					// they were before this answer was saved.
					TextView txtContent = new TextView(this);

					txtContent.setTextSize(10);
					txtContent.setTextColor(GetTextColorDayNight(day_night));

					txtContent.setGravity(Gravity.CENTER);
					txtContent.setPadding(10, 10, 10, 10);

					txtContent.setText(localResources.getString(R.string.attempts) + " " + Number_attempts 
							+ "   " + localResources.getString(R.string.correct_answer) + " " + Correct_answer 
							+ "   " + localResources.getString(R.string.wrong_answer) + " " + Wrong_answer);
					
					
					ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtContent.setLayoutParams(lParams);

					llViewQuestionsQS.addView(txtContent);

					// A thin separator, an optional image and the bold question text are drawn
					// only when the question text is not blank.
					if (c.getString(c.getColumnIndex("question")).trim().length() > 0) {

						TextView txtQuest4 = new TextView(this);
						txtQuest4.setTextColor(Color.parseColor("#000000"));
						txtQuest4.setBackgroundColor(Color.parseColor("#cbe5b3"));

						ViewGroup.LayoutParams lParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDPI(1, metrics));
						txtQuest4.setLayoutParams(lParams2);
						llViewQuestionsQS.addView(txtQuest4);
						
						try {
							// Image resources are found by position in the content. Example:
							// order_content 3, order_subject 12, order_ticket 7 look up the
							// drawable named c03_s12_t007.
							int resID = getResources().getIdentifier("c" + String.format("%02d", c.getInt(order_contentColIndex)) + 
									                                 "_s" + String.format("%02d", c.getInt(order_subjectColIndex)) + 
									                                 "_t" + String.format("%03d", c.getInt(order_ticketColIndex)), "drawable", getPackageName());
				
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap = null;
							}

							// Only OutOfMemoryError is caught, and it leaves bitmap null, so the
							// question is then drawn without its picture.
							bitmap = BitmapFactory.decodeResource(getResources(), resID, opts);
							
						} catch (OutOfMemoryError e) {
							bitmap = null;
						}
						
						// The image is centred in its own vertical layout, which keeps its aspect
						// ratio at natural size.
						if (bitmap != null) {
							LinearLayout linearLayout = new LinearLayout(this);
					        linearLayout.setOrientation(LinearLayout.VERTICAL);
					        linearLayout.setPadding(0, 0, 0, 0);
					        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
							ImageView imageView = new ImageView(this);
	
							imageView.setImageBitmap(bitmap);
							imageView.setAdjustViewBounds(true);
							imageView.setPadding(10, 10, 10, 0);
							imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
							LayoutParams lImage = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							imageView.setLayoutParams(lImage);
		
							linearLayout.addView(imageView);
							llViewQuestionsQS.addView(linearLayout);
						}
						
						txtContent = new TextView(this);

						txtContent.setTextSize(16);
						txtContent.setTypeface(null, Typeface.BOLD);
						txtContent.setTextColor(GetTextColorDayNight(day_night));

						txtContent.setGravity(Gravity.FILL_HORIZONTAL);
						txtContent.setPadding(10, 10, 10, 10);

						txtContent.setText(c.getString(c
								.getColumnIndex("question")));
						ViewGroup.LayoutParams lParams3 = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						txtContent.setLayoutParams(lParams3);
						llViewQuestionsQS.addView(txtContent);
					}

					// Each of the five response columns adds a spacer and an answer row only when
					// its text is not blank. Number_Responses_Amount then gives how many number
					// buttons to draw.
					iChoiceAnswer = 0;
					Number_Responses_Amount = 0;

					// Option 1. The blocks for options 2 to 5 below repeat this one, with a 10 dp
					// spacer instead of 5 dp.
					if (c.getString(c.getColumnIndex("response_01"))
							.trim().length() > 0) {
						Number_Responses_Amount = Number_Responses_Amount + 1;
						txtContent = new TextView(this);
						lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDPI(5, metrics));
						txtContent.setLayoutParams(lParams);
						llViewQuestionsQS.addView(txtContent);

						txtContent = new TextView(this);
						txtContent.setText(c.getString(c.getColumnIndex("response_01")));

						txtContent.setTextSize(16);
						txtContent.setTextColor(GetTextColorDayNight(day_night));

						txtContent.setGravity(Gravity.FILL_HORIZONTAL);

						// Before an answer every row is grey. Afterwards the correct option is
						// green, the chosen option red if it was wrong, and the rest grey.
						// Example: correct 3, chosen 1 gives row 1 red and row 3 green.
						iChoiceAnswer = iNumberResponse[iQuestionCurrent];
						if (iChoiceAnswer == 0) {
							txtContent.setBackgroundResource(GetBackgroundGrayColorDayNight(day_night));
						} else {
							if (1 == Question_answer)
								txtContent.setBackgroundResource(GetBackgroundGreenColorDayNight(day_night));
							else if (1 == iChoiceAnswer)
								txtContent.setBackgroundResource(GetBackgroundRedColorDayNight(day_night));
							else
								txtContent.setBackgroundResource(GetBackgroundGrayColorDayNight(day_night));
						}

						txtContent.setPadding(20, 20, 20, 20);

						lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						txtContent.setLayoutParams(lParams);

						final int flow_order_content = order_content;
						final int flow_order_subject = order_subject;
						final int flow_order_ticket = order_ticket;

						// The order values are copied into finals so the click handler can pass
						// this ticket's keys to CheckAnswer. The check on iResponse ignores taps
						// once the position has a result.
						if (bColor) {
							txtContent.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (iResponse[iQuestionCurrent] == 0) {
										CheckAnswer(flow_order_content,	flow_order_subject,	flow_order_ticket, 1);
									}
								}
							});
						}

						llViewQuestionsQS.addView(txtContent);
					}

					// Option 2, drawn and coloured as option 1 with its own index.
					if (c.getString(c.getColumnIndex("response_02"))
							.trim().length() > 0) {
						Number_Responses_Amount = Number_Responses_Amount + 1;
						txtContent = new TextView(this);
						lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDPI(10, metrics));
						txtContent.setLayoutParams(lParams);
						llViewQuestionsQS.addView(txtContent);

						txtContent = new TextView(this);
						txtContent.setText(c.getString(c
								.getColumnIndex("response_02")));

						txtContent.setTextSize(16);
						txtContent.setTextColor(GetTextColorDayNight(day_night));

						txtContent.setGravity(Gravity.FILL_HORIZONTAL);
						iChoiceAnswer = iNumberResponse[iQuestionCurrent];
						if (iChoiceAnswer == 0) {
							txtContent.setBackgroundResource(GetBackgroundGrayColorDayNight(day_night));
						} else {
							if (2 == Question_answer)
								txtContent.setBackgroundResource(GetBackgroundGreenColorDayNight(day_night));
							else if (2 == iChoiceAnswer)
								txtContent.setBackgroundResource(GetBackgroundRedColorDayNight(day_night));
							else
								txtContent.setBackgroundResource(GetBackgroundGrayColorDayNight(day_night));
						}

						txtContent.setPadding(20, 20, 20, 20);

						lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						txtContent.setLayoutParams(lParams);

						final int flow_order_content = order_content;
						final int flow_order_subject = order_subject;
						final int flow_order_ticket = order_ticket;

						if (bColor) {
							txtContent.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											if (iResponse[iQuestionCurrent] == 0) {
												CheckAnswer(flow_order_content,	flow_order_subject,	flow_order_ticket, 2);
											}
										}
									});
						}

						llViewQuestionsQS.addView(txtContent);
					}

					// Option 3, same pattern.
					if (c.getString(c.getColumnIndex("response_03"))
							.trim().length() > 0) {
						Number_Responses_Amount = Number_Responses_Amount + 1;
						txtContent = new TextView(this);
						lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDPI(10, metrics));
						txtContent.setLayoutParams(lParams);
						llViewQuestionsQS.addView(txtContent);

						txtContent = new TextView(this);
						txtContent.setText(c.getString(c
								.getColumnIndex("response_03")));

						txtContent.setTextSize(16);
						txtContent.setTextColor(GetTextColorDayNight(day_night));

						txtContent.setGravity(Gravity.FILL_HORIZONTAL);
						iChoiceAnswer = iNumberResponse[iQuestionCurrent];
						if (iChoiceAnswer == 0) {
							txtContent.setBackgroundResource(GetBackgroundGrayColorDayNight(day_night));
						} else {
							if (3 == Question_answer)
								txtContent.setBackgroundResource(GetBackgroundGreenColorDayNight(day_night));
							else if (3 == iChoiceAnswer)
								txtContent.setBackgroundResource(GetBackgroundRedColorDayNight(day_night));
							else
								txtContent.setBackgroundResource(GetBackgroundGrayColorDayNight(day_night));
						}

						txtContent.setPadding(20, 20, 20, 20);

						lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						txtContent.setLayoutParams(lParams);

						final int flow_order_content = order_content;
						final int flow_order_subject = order_subject;
						final int flow_order_ticket = order_ticket;

						if (bColor) {
							txtContent.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (iResponse[iQuestionCurrent] == 0) {
										CheckAnswer(flow_order_content,	flow_order_subject,	flow_order_ticket, 3);
									}
								}
							});
						}

						llViewQuestionsQS.addView(txtContent);
					}

					// Option 4, same pattern.
					if (c.getString(c.getColumnIndex("response_04"))
							.trim().length() > 0) {
						Number_Responses_Amount = Number_Responses_Amount + 1;
						txtContent = new TextView(this);
						lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDPI(10, metrics));
						txtContent.setLayoutParams(lParams);
						llViewQuestionsQS.addView(txtContent);

						txtContent = new TextView(this);
						txtContent.setText(c.getString(c
								.getColumnIndex("response_04")));

						txtContent.setTextSize(16);
						txtContent.setTextColor(GetTextColorDayNight(day_night));

						txtContent.setGravity(Gravity.FILL_HORIZONTAL);
						iChoiceAnswer = iNumberResponse[iQuestionCurrent];
						if (iChoiceAnswer == 0) {
							txtContent.setBackgroundResource(GetBackgroundGrayColorDayNight(day_night));
						} else {
							if (4 == Question_answer)
								txtContent.setBackgroundResource(GetBackgroundGreenColorDayNight(day_night));
							else if (4 == iChoiceAnswer)
								txtContent.setBackgroundResource(GetBackgroundRedColorDayNight(day_night));
							else
								txtContent.setBackgroundResource(GetBackgroundGrayColorDayNight(day_night));
						}

						txtContent.setPadding(20, 20, 20, 20);

						lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						txtContent.setLayoutParams(lParams);

						final int flow_order_content = order_content;
						final int flow_order_subject = order_subject;
						final int flow_order_ticket = order_ticket;

						if (bColor) {
							txtContent.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (iResponse[iQuestionCurrent] == 0) {
										CheckAnswer(flow_order_content, flow_order_subject, flow_order_ticket, 4);
									}
								}
							});
						}

						llViewQuestionsQS.addView(txtContent);
					}

					// Option 5, same pattern.
					if (c.getString(c.getColumnIndex("response_05"))
							.trim().length() > 0) {
						Number_Responses_Amount = Number_Responses_Amount + 1;
						txtContent = new TextView(this);
						lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDPI(10, metrics));
						txtContent.setLayoutParams(lParams);
						llViewQuestionsQS.addView(txtContent);

						txtContent = new TextView(this);
						txtContent.setText(c.getString(c.getColumnIndex("response_05")));

						txtContent.setTextSize(16);
						txtContent.setTextColor(GetTextColorDayNight(day_night));

						txtContent.setGravity(Gravity.FILL_HORIZONTAL);
						iChoiceAnswer = iNumberResponse[iQuestionCurrent];
						if (iChoiceAnswer == 0) {
							txtContent.setBackgroundResource(GetBackgroundGrayColorDayNight(day_night));
						} else {
							if (5 == Question_answer)
								txtContent.setBackgroundResource(GetBackgroundGreenColorDayNight(day_night));
							else if (5 == iChoiceAnswer)
								txtContent.setBackgroundResource(GetBackgroundRedColorDayNight(day_night));
							else
								txtContent.setBackgroundResource(GetBackgroundGrayColorDayNight(day_night));
						}

						txtContent.setPadding(20, 20, 20, 20);

						lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						txtContent.setLayoutParams(lParams);

						final int flow_order_content = order_content;
						final int flow_order_subject = order_subject;
						final int flow_order_ticket = order_ticket;

						if (bColor) {
							txtContent.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									if (iResponse[iQuestionCurrent] == 0) {
										CheckAnswer(flow_order_content,	flow_order_subject,	flow_order_ticket, 5);
									}
								}
							});
						}

						llViewQuestionsQS.addView(txtContent);
					}

					// -------------------------------------------------- КНОПКИ
					// С НОМЕРОМ ----------------------------------------------
					if (Number_Responses_Amount > 0 && bColor == false) {
						// When the rows are not tappable, a prompt and one numbered button per
						// drawn option are shown. Buttons are numbered 1 to
						// Number_Responses_Amount, so they match the options only if the blank
						// responses are the last ones.
						txtContent = new TextView(this);
						lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDPI(10, metrics));
						txtContent.setLayoutParams(lParams);
						llViewQuestionsQS.addView(txtContent);

						txtContent = new TextView(this);

						txtContent.setTextSize(12);
						txtContent.setTextColor(GetTextColorDayNight(day_night));

						txtContent.setGravity(Gravity.CENTER);
						txtContent.setPadding(10, 20, 10, 10);

						txtContent.setText(localResources.getString(R.string.select_answer));
						lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						txtContent.setLayoutParams(lParams);
						llViewQuestionsQS.addView(txtContent);

						int i;
						LinearLayout linearLayout = new LinearLayout(this);
						LinearLayout LayoutButton = new LinearLayout(this);
						LayoutButton.setOrientation(LinearLayout.HORIZONTAL);
						LayoutButton.setGravity(Gravity.CENTER_HORIZONTAL);
						LayoutButton.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));

						LayoutParams lParamsQuest = new LayoutParams(getDPI(55, metrics), getDPI(55, metrics));
						lParamsQuest.setMargins(5, 5, 5, 20);
						// Each 55 dp button takes its colour the way the answer rows do, and a tap
						// ignores positions that already have a result.
						for (i = 1; i <= Number_Responses_Amount; i++) {
							Button bNumber = new Button(this);
							bNumber.setText(String.valueOf(i));
							bNumber.setTextSize(16);

							bNumber.setPadding(1, 1, 1, 1);

							iChoiceAnswer = iNumberResponse[iQuestionCurrent];
							if (iChoiceAnswer == 0) {
								bNumber.setBackgroundResource(R.drawable.rectangle_gray_day);
							} else {
								if (i == Question_answer)
									bNumber.setBackgroundResource(GetBackgroundGreenColorDayNight(day_night));
								else if (i == iChoiceAnswer)
									bNumber.setBackgroundResource(GetBackgroundRedColorDayNight(day_night));
								else
									bNumber.setBackgroundResource(R.drawable.rectangle_gray_day);

							}

							if (bColor == false) {
								final int iNumber2 = i;

								final int flow_order_content = order_content;
								final int flow_order_subject = order_subject;
								final int flow_order_ticket = order_ticket;

								bNumber.setOnClickListener(new OnClickListener() {
											public void onClick(View v) {
												if (iResponse[iQuestionCurrent] == 0) {
													CheckAnswer(flow_order_content,	flow_order_subject,	flow_order_ticket, iNumber2);
												}
											}
								});
							}

							LayoutButton.addView(bNumber, lParamsQuest);
						}

						llViewQuestionsQS.addView(LayoutButton);
					}

					// Показываем подсказку
					Boolean bHint = false;
					// In the subject and statistic modes the hint follows checked2. In the exam it
					// is only shown after the current position has been answered.
					if (sTypeQuestions.compareTo("QuestionsSubject") == 0) {
						bHint = checked2;
					}

					if (sTypeQuestions.compareTo("StatisticQuestions") == 0) {
						bHint = checked2;
					}

					if (sTypeQuestions.compareTo("TheoreticalExam") == 0 && iResponse[iQuestionCurrent] != 0) {
						bHint = true;
					}

					// Blank hint text shows nothing at all.
					if (bHint && c.getString(c.getColumnIndex("hint")).trim().length() > 0) {

						sHint = c.getString(c.getColumnIndex("hint"));
						final String sHint2 = sHint;
						// While unanswered, a yellow "show hint" box appears. Tapping it removes
						// the box and appends the hint at the end of the container, below the
						// trailing spacer.
						if (iResponse[iQuestionCurrent] == 0) {

							txtContent = new TextView(this);
							lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDPI(10, metrics));
							txtContent.setLayoutParams(lParams);
							llViewQuestionsQS.addView(txtContent);

							txtContent = new TextView(this);

							txtContent.setTextSize(14);
							txtContent.setTextColor(GetTextColorDayNight(day_night));

							txtContent.setText(localResources.getString(R.string.check_2));

							txtContent.setBackgroundResource(GetBackgroundYellowColorDayNight(day_night));
							txtContent.setPadding(10, 20, 10, 20);
							txtContent.setGravity(Gravity.CENTER);

							lParams = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							txtContent.setLayoutParams(lParams);
							// The handler gets the box itself as v, so it removes just that view.
							txtContent.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									llViewQuestionsQS.removeView(v);

									BriefCommentAuthor(sHint2);
								}

							});

							llViewQuestionsQS.addView(txtContent);
						} else {
							// Once answered, the hint text is appended straight away.
							txtContent = new TextView(this);
							lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDPI(10, metrics));
							txtContent.setLayoutParams(lParams);
							llViewQuestionsQS.addView(txtContent);

							BriefCommentAuthor(sHint2);
						}
					}

					// Кнопка перехода к следующему вопросу
					if (bImmediately) {
						// Only after a wrong answer with checked1 set. The button lets the user
						// read the coloured answers before nextQuestion moves on.
						txtContent = new TextView(this);

						txtContent.setTextSize(14);
						txtContent.setTextColor(GetTextColorDayNight(day_night));

						txtContent.setText(localResources.getString(R.string.next_question));

						txtContent.setBackgroundResource(R.drawable.rectangle_blue);
						txtContent.setPadding(10, 20, 10, 20);
						txtContent.setGravity(Gravity.CENTER);

						lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						txtContent.setLayoutParams(lParams);
						txtContent.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								nextQuestion();
							}
						});

						llViewQuestionsQS.addView(txtContent);

						try {

							// Posted so the scroll runs after the new views are laid out; an
							// immediate scroll would stop short of the button.
							svQuestions.post(new Runnable() {
								public void run() {
									svQuestions.fullScroll(ScrollView.FOCUS_DOWN);
								}
							});

						} catch (Exception e) {
						}

					}

					// Bottom spacer closing each ticket.
					txtContent = new TextView(this);

					lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDPI(10, metrics));
					txtContent.setLayoutParams(lParams);
					llViewQuestionsQS.addView(txtContent);

				} while (c.moveToNext());
			}
			c.close();

			db.close();

		} else {
			// The run is over, so the countdown stops. The flag is cleared first so a tick already
			// queued also cancels itself.
			if (bTimerRunning == true) {
				try {
					bTimerRunning = false;
					cTimeTicket.cancel();
				} catch (Exception e) {
				}
			}

			llViewQuestionsQS.removeAllViews();
			llViewQuestionsQS.setVisibility(LinearLayout.VISIBLE);

			// The bottom container holds only the return button and its separators, which are
			// shown with the results.
			llViewButtonOkQS.setVisibility(LinearLayout.VISIBLE);

			TextView txtQuest = new TextView(this);
			txtQuest.setTextSize(16);
			txtQuest.setBackgroundColor(Color.parseColor("#cbe5b3"));
			txtQuest.setTextColor(Color.parseColor("#605a5d"));
			txtQuest.setGravity(Gravity.CENTER);

			txtQuest.setPadding(10, 10, 10, 10);

			txtQuest.setText(localResources.getString(R.string.result));
			ViewGroup.LayoutParams lParams3 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			txtQuest.setLayoutParams(lParams3);
			llViewQuestionsQS.addView(txtQuest);

			// ----------------------------------- ЭКЗАМЕН ПО ТЕМЕ
			if (sTypeQuestions.compareTo("QuestionsSubject") == 0) {
				// Counts the range: 1 is correct, 2 is wrong, and 0 or 3 count as unanswered.
				int iCorrectAnswer = 0;
				int iWrongAnswer = 0;
				int iNoAnswer = 0;

				for (int iNumber = iMinQuestions; iNumber <= iMaxQuestions; iNumber++) {
					if (iResponse[iNumber] == 1)
						iCorrectAnswer = iCorrectAnswer + 1;

					if (iResponse[iNumber] == 2)
						iWrongAnswer = iWrongAnswer + 1;

					if (iResponse[iNumber] == 0 || iResponse[iNumber] == 3)
						iNoAnswer = iNoAnswer + 1;
				}

				txtQuest = new TextView(this);
				txtQuest.setTextSize(16);
				txtQuest.setTextColor(Color.parseColor("#59a214"));
				txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

				txtQuest.setPadding(10, 10, 10, 10);

				txtQuest.setText(localResources.getString(R.string.correct_answer) + " "
						+ String.valueOf(iCorrectAnswer));
				lParams3 = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				txtQuest.setLayoutParams(lParams3);
				llViewQuestionsQS.addView(txtQuest);

				txtQuest = new TextView(this);
				txtQuest.setTextSize(16);
				txtQuest.setTextColor(Color.parseColor("#ff0000"));
				txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

				txtQuest.setPadding(10, 5, 10, 5);
				txtQuest.setText(localResources.getString(R.string.wrong_answer) + " "
						+ String.valueOf(iWrongAnswer));

				lParams3 = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				txtQuest.setLayoutParams(lParams3);

				llViewQuestionsQS.addView(txtQuest);

				txtQuest = new TextView(this);
				txtQuest.setTextSize(16);
				txtQuest.setTextColor(Color.parseColor("#cdb302"));
				txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

				txtQuest.setPadding(10, 10, 10, 10);
				txtQuest.setText(localResources.getString(R.string.unanswered) + " "
						+ String.valueOf(iNoAnswer));

				lParams3 = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				txtQuest.setLayoutParams(lParams3);

				llViewQuestionsQS.addView(txtQuest);

				// Saves this run's attempt number and correct count on the subject row. The next
				// run's LoadDataListView reads them, and they are what a redraw of the results
				// shows again.
				SQLiteDatabase db2 = dbHelper.getWritableDatabase();
				ContentValues cv2 = new ContentValues();
				cv2.clear();
				cv2.put("number_attempts", iNumberAttemptsSubject);
				cv2.put("correct_answer", iCorrectAnswer);

				db2.update("subject", cv2,
						"    code_content like '%" + sCodeContent.trim() + "%' " +
						"			      AND code_subject like '" + sCodeSubject.trim() + "' ", null);

				db2.close();
			}

			// ----------------------------------- СТАТИСТИКА ВОПРОСОВ
			if (sTypeQuestions.compareTo("StatisticQuestions") == 0) {

			}

			// ----------------------------------- ТЕОРЕТИЧЕСКИЙ ЭКЗАМЕН
			if (sTypeQuestions.compareTo("TheoreticalExam") == 0) {
				// Counts results separately for the bands 1–24, 25–30 and 31–36, numbered by
				// iCountNumber from the first position.
				int iCorrectAnswer1 = 0;
				int iWrongAnswer1 = 0;
				int iNoAnswer1 = 0;

				int iCorrectAnswer2 = 0;
				int iWrongAnswer2 = 0;
				int iNoAnswer2 = 0;

				int iCorrectAnswer3 = 0;
				int iWrongAnswer3 = 0;
				int iNoAnswer3 = 0;

				// Positions past 36 fall into no band and are left out of every total.
				int iCountNumber = 1;

				for (int iNumber = iMinQuestions; iNumber <= iMaxQuestions; iNumber++) {
					if (iResponse[iNumber] == 1) {
						if (iCountNumber >= 1 && iCountNumber <= 24)
							iCorrectAnswer1 = iCorrectAnswer1 + 1;
						if (iCountNumber >= 25 && iCountNumber <= 30)
							iCorrectAnswer2 = iCorrectAnswer2 + 1;
						if (iCountNumber >= 31 && iCountNumber <= 36)
							iCorrectAnswer3 = iCorrectAnswer3 + 1;
					}

					if (iResponse[iNumber] == 2) {
						if (iCountNumber >= 1 && iCountNumber <= 24)
							iWrongAnswer1 = iWrongAnswer1 + 1;
						if (iCountNumber >= 25 && iCountNumber <= 30)
							iWrongAnswer2 = iWrongAnswer2 + 1;
						if (iCountNumber >= 31 && iCountNumber <= 36)
							iWrongAnswer3 = iWrongAnswer3 + 1;
					}

					if (iResponse[iNumber] == 0 || iResponse[iNumber] == 3) {
						if (iCountNumber >= 1 && iCountNumber <= 24)
							iNoAnswer1 = iNoAnswer1 + 1;
						if (iCountNumber >= 25 && iCountNumber <= 30)
							iNoAnswer2 = iNoAnswer2 + 1;
						if (iCountNumber >= 31 && iCountNumber <= 36)
							iNoAnswer3 = iNoAnswer3 + 1;
					}

					iCountNumber++;
				}
				
				// Same limits as the in-exam banner, but on the final counts. Unanswered positions
				// do not count. Example: 2 wrong in 1–24 and 1 in 25–30 passes; 2 wrong in 31–36
				// fails.
				if (iWrongAnswer1 > 2 || iWrongAnswer2 > 1 || iWrongAnswer3 > 1) {
					// ИСПЫТАНИЕ НЕ СДАНО
					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setBackgroundColor(Color.parseColor("#d42f2f"));
					txtQuest.setTextColor(Color.parseColor("#000000"));
					txtQuest.setGravity(Gravity.CENTER);

					txtQuest.setPadding(10, 10, 10, 10);
					txtQuest.setText(localResources.getString(R.string.exam_not_passed));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);
				}

				// Both branches show the category B label with the 1–24 counts for this content
				// code and for any other.
				if (sCodeContent.trim().toUpperCase().compareTo(
						"EXAM_A1_A2_A_B1_B") == 0) {
					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(GetTextColorDayNight(day_night));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 10, 10, 10);
					txtQuest.setText(localResources.getString(R.string.categorie) + " B \n" + localResources.getString(R.string.valid_up_to_2_wrong_answer));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);

					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(Color.parseColor("#59a214"));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 10, 10, 10);
					txtQuest.setText(localResources.getString(R.string.correct_answer) + " " + String.valueOf(iCorrectAnswer1));
					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);
					llViewQuestionsQS.addView(txtQuest);

					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(Color.parseColor("#ff0000"));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 5, 10, 5);
					txtQuest.setText(localResources.getString(R.string.wrong_answer) + " " + String.valueOf(iWrongAnswer1));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);

					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(Color.parseColor("#cdb302"));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 10, 10, 10);
					txtQuest.setText(localResources.getString(R.string.unanswered) + " " + String.valueOf(iNoAnswer1));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);

				} else {
					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(GetTextColorDayNight(day_night));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 10, 10, 10);

					txtQuest.setText(localResources.getString(R.string.categorie) + " B \n" + localResources.getString(R.string.valid_up_to_2_wrong_answer));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);

					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(Color.parseColor("#59a214"));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 10, 10, 10);
					txtQuest.setText(localResources.getString(R.string.correct_answer) + " " + String.valueOf(iCorrectAnswer1));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);

					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(Color.parseColor("#ff0000"));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 5, 10, 5);
					txtQuest.setText(localResources.getString(R.string.wrong_answer) + " " + String.valueOf(iWrongAnswer1));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);

					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(Color.parseColor("#cdb302"));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 10, 10, 10);
					txtQuest.setText(localResources.getString(R.string.unanswered) + " "
							+ String.valueOf(iNoAnswer1));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);
				}

				// 25-30
				if (iCorrectAnswer2 > 0 || iWrongAnswer2 > 0 || iNoAnswer2 > 0) {
					// The 25–30 section only appears if some position landed in that band.
					// Example: a 24-question exam shows only the first section.
					txtQuest = new TextView(this);
					txtQuest.setTextColor(Color.parseColor("#000000"));
					txtQuest.setBackgroundColor(Color.parseColor("#cbe5b3"));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, getDPI(1, metrics));
					txtQuest.setLayoutParams(lParams3);
					llViewQuestionsQS.addView(txtQuest);

					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(GetTextColorDayNight(day_night));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 10, 10, 10);
					// The label of the 25–30 band depends on the content code: C1/C, D1/D or F for
					// the codes listed, E otherwise.
					if (sCodeContent.trim().toUpperCase().compareTo("EXAM_C1_C") == 0
							|| sCodeContent.trim().toUpperCase().compareTo(
									"EXAM_C1_E_C_E") == 0) {
						txtQuest
								.setText(localResources.getString(R.string.categorie) + " C1/C \n" + localResources.getString(R.string.valid_up_to_1_wrong_answer));
					} else {
						if (sCodeContent.trim().toUpperCase().compareTo("EXAM_D1_D") == 0
								|| sCodeContent.trim().toUpperCase()
										.compareTo("EXAM_D1_E_D_E") == 0) {
							txtQuest
									.setText(localResources.getString(R.string.categorie) + " D1/D \n" + localResources.getString(R.string.valid_up_to_1_wrong_answer));
						} else {
							if (sCodeContent.trim().toUpperCase().compareTo(
									"EXAM_F") == 0) {
								txtQuest.setText(localResources.getString(R.string.categorie) + " F \n" + localResources.getString(R.string.valid_up_to_1_wrong_answer));
							} else {
								txtQuest.setText(localResources.getString(R.string.categorie) + " E \n" + localResources.getString(R.string.valid_up_to_1_wrong_answer));
							}
						}
					}
					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);

					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(Color.parseColor("#59a214"));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 10, 10, 10);
					txtQuest.setText(localResources.getString(R.string.correct_answer) + " " + String.valueOf(iCorrectAnswer2));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);

					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(Color.parseColor("#ff0000"));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 5, 10, 5);
					txtQuest.setText(localResources.getString(R.string.wrong_answer) + " " + String.valueOf(iWrongAnswer2));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);

					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(Color.parseColor("#cdb302"));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 10, 10, 10);
					txtQuest.setText(localResources.getString(R.string.unanswered) + " " + String.valueOf(iNoAnswer2));
					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);
				}

				// 31-36
				if (iCorrectAnswer3 > 0 || iWrongAnswer3 > 0 || iNoAnswer3 > 0) {
					// The 31–36 section is always labelled E and also appears only when the band
					// has positions.
					txtQuest = new TextView(this);
					txtQuest.setTextColor(Color.parseColor("#000000"));
					txtQuest.setBackgroundColor(Color.parseColor("#cbe5b3"));

					lParams3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDPI(1, metrics));
					txtQuest.setLayoutParams(lParams3);
					llViewQuestionsQS.addView(txtQuest);

					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(GetTextColorDayNight(day_night));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 10, 10, 10);
					txtQuest.setText(localResources.getString(R.string.categorie) + " E \n" + localResources.getString(R.string.valid_up_to_1_wrong_answer));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);
					llViewQuestionsQS.addView(txtQuest);

					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(Color.parseColor("#59a214"));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 10, 10, 10);
					txtQuest.setText(localResources.getString(R.string.correct_answer) + " " + String.valueOf(iCorrectAnswer3));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);

					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(Color.parseColor("#ff0000"));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 5, 10, 5);
					txtQuest.setText(localResources.getString(R.string.wrong_answer) + " " + String.valueOf(iWrongAnswer3));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);

					txtQuest = new TextView(this);
					txtQuest.setTextSize(16);
					txtQuest.setTextColor(Color.parseColor("#cdb302"));
					txtQuest.setGravity(Gravity.FILL_HORIZONTAL);

					txtQuest.setPadding(10, 10, 10, 10);
					txtQuest.setText(localResources.getString(R.string.unanswered) + " "
							+ String.valueOf(iNoAnswer3));

					lParams3 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					txtQuest.setLayoutParams(lParams3);

					llViewQuestionsQS.addView(txtQuest);
				}

				// Stores the attempt number and the total correct answers over all three bands on
				// the active exam content row.
				SQLiteDatabase db2 = dbHelper.getWritableDatabase();
				ContentValues cv3 = new ContentValues();
				cv3.clear();
				cv3.put("number_attempts", iNumberAttemptsContent);
				cv3.put("correct_answer", iCorrectAnswer1+iCorrectAnswer2+iCorrectAnswer3);

				db2.update("content", cv3,
						"    code_content like '%" + sCodeContent.trim() + "%' " +
						"			      AND type like 'THEORETICAL_EXAM' " +
						"			      AND active = 1 ", null);

				db2.close();
			}

			txtQuest = new TextView(this);
			txtQuest.setTextColor(Color.parseColor("#000000"));
			txtQuest.setBackgroundColor(Color.parseColor("#cbe5b3"));
			txtQuest.setPadding(10, 10, 10, 10);

			ViewGroup.LayoutParams lParams2 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					getDPI(1, metrics));
			txtQuest.setLayoutParams(lParams2);
			llViewButtonOkQS.addView(txtQuest);

			// The return button cancels any timer, still null outside the exam, and closes the
			// activity with the slide-right animation.
			Button btnOk = new Button(this);
			btnOk.setText(localResources.getString(R.string.return_menu));
			btnOk.setGravity(Gravity.CENTER);
			btnOk.setBackgroundColor(Color.GRAY);
			btnOk.setPadding(10, 10, 10, 10);
			lParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			btnOk.setLayoutParams(lParams2);
			btnOk.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						cTimeTicket.cancel();
					} catch (Exception e) {
					}
					finish();
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				}
			});
			llViewButtonOkQS.addView(btnOk);

			txtQuest = new TextView(this);
			txtQuest.setTextColor(Color.parseColor("#000000"));
			txtQuest.setBackgroundColor(Color.parseColor("#cbe5b3"));
			txtQuest.setPadding(10, 10, 10, 10);

			lParams2 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					getDPI(1, metrics));
			txtQuest.setLayoutParams(lParams2);
			llViewButtonOkQS.addView(txtQuest);
		}

	}

	/**
	 * Records one answer for the current position and then moves on according to the mode. It
	 * loads the ticket by its three order values and updates that ticket's counters and
	 * last_answer. It then recounts correct and wrong tickets for the ticket's statistics group
	 * and saves them, and in the exam also bumps the answer counter and saves today's date.
	 */
	public void CheckAnswer(final int order_content,	// content
			final int order_subject,	// subject
			final int order_ticket,		// ticket
			final int iNumberResponseChoice	// Выбранный ответ
	) 
	{
		SharedPreferences sPref;
		sPref = Questions.this.getSharedPreferences(getPackageName() + "_preferences",
				MODE_PRIVATE);
		// checked1 keeps a wrong subject answer on screen, with a "next" button, instead of
		// advancing at once.
		boolean bRest = sPref.getBoolean("checked1", false);
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sRows;
		Cursor c, c1, c2;
		int Question_answer, iNumberAttempts, iCorrectAnswer, iWrongAnswer, iLastAnswer;
		
		sRows = " SELECT question, response_01, response_02, response_03, response_04, response_05, hint, order_content, \n" +
				      " order_subject, order_ticket, question_answer, number_attempts, correct_answer, wrong_answer, code_content_stat \n";

		// Finds the ticket by its order values in the current language.
		c = db.rawQuery(sRows + " FROM ticket " +
				" WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
				"   AND order_content = " + order_content + " " +
				"   AND order_subject = " + order_subject + " " +
				"   AND order_ticket = " + order_ticket + " " +
				" ORDER BY order_ticket",
				null);

		// With no matching row this stays 0. A choice from 1 to 5 never equals it, so in subject
		// mode the flow takes the wrong-answer path.
		Question_answer = 0;

		if (c.moveToFirst()) {
			// определяем номера столбцов по имени в выборке
			int order_contentColIndex = c.getColumnIndex("order_content");
			int order_subjectColIndex = c.getColumnIndex("order_subject");
			int order_ticketColIndex = c.getColumnIndex("order_ticket");

			// 1 only after a correct answer. It becomes the ticket's last_answer, and the
			// statistics below count it.
			iLastAnswer = 0;
			do {
				Question_answer = c.getInt(c.getColumnIndex("question_answer"));

				iNumberAttempts = c.getInt(c.getColumnIndex("number_attempts"));
				iCorrectAnswer = c.getInt(c.getColumnIndex("correct_answer"));
				iWrongAnswer = c.getInt(c.getColumnIndex("wrong_answer"));

				sCodeContentStatistics = c.getString(c.getColumnIndex("code_content_stat"));

				// The stored attempt, correct and wrong counters each go up by one for this
				// answer. Example: 4 attempts with 3 correct become 5 and 4 after a right answer.
				iNumberAttempts = iNumberAttempts + 1;

				// The choice is saved before the check, so the redraw can colour the chosen
				// option.
				iNumberResponse[iQuestionCurrent] = iNumberResponseChoice;

				// The result code set here controls the strip colours, the tap guard and the
				// results counts.
				if (iNumberResponseChoice == Question_answer) {
					// Вопрос отвечено правильно
					iResponse[iQuestionCurrent] = 1;
					iCorrectAnswer = iCorrectAnswer + 1;
					iLastAnswer = 1;
				} else {
					// Вопрос отвечено не правильно
					iResponse[iQuestionCurrent] = 2;
					iWrongAnswer = iWrongAnswer + 1;
					iWrongAnswerQuestions = iWrongAnswerQuestions + 1;
				}

			} while (c.moveToNext());

			// The update is matched by the three order values alone, with no language condition.
			ContentValues cv = new ContentValues();
			cv.clear();
			cv.put("number_attempts", iNumberAttempts);
			cv.put("correct_answer", iCorrectAnswer);
			cv.put("wrong_answer", iWrongAnswer);
			cv.put("last_answer", iLastAnswer);

			db.update("ticket", cv,
									"     order_content = " + order_content + " " +
									"                  AND order_subject = " + order_subject + " " +
									"                  AND order_ticket = " + order_ticket + " ", null);

			// Заносим количество правильных ответов -------------------------------------
			int iCountCorrect = 0;
			
			// Правильных ответов
			c1 = db.rawQuery(" SELECT COUNT(1) AS count_correct_answer " +
					" FROM ticket " +
					" WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
					"   AND code_content like '%" + sCodeContentStatistics.trim() + "%' " +
					"   AND last_answer > 0 " +
					"   AND number_attempts > 0 "
					, null);
			
			// COUNT returns one row. Tickets of the statistics group that were answered at least
			// once count as correct when their latest answer was right. Example: 10 answered
			// tickets with 7 right last time give 7 correct and 3 wrong.
			if (c1.moveToFirst()) {
				do {

					iCountCorrect = c1.getInt(c1.getColumnIndex("count_correct_answer"));	

				} while (c1.moveToNext());
			}
			
			c1.close();
			
			// Mirror count: answered tickets whose latest answer was wrong.
			int iCountWrong = 0;

			// Не правильных ответов
			c2 = db.rawQuery(" SELECT COUNT(1) AS count_wrong_answer " +
					" FROM ticket " +
					" WHERE language like '" + localResources.getString(R.string.language).trim() + "' " +
					"   AND code_content like '%" + sCodeContentStatistics.trim() + "%' " +
					"   AND last_answer = 0 " +
					"   AND number_attempts > 0 "
					, null);
			
			if (c2.moveToFirst()) {
				do {

					iCountWrong = c2.getInt(c2.getColumnIndex("count_wrong_answer"));

				} while (c2.moveToNext());
			}
			
			c2.close();

			// The totals are stored on the active EXAM_TASK content row of the same statistics
			// group.
			ContentValues cv2 = new ContentValues();
			cv2.clear();
			cv2.put("correct_answer", iCountCorrect);
			cv2.put("wrong_answer", iCountWrong);

			db.update("content", cv2,
										" code_content like '%" + sCodeContentStatistics.trim() + "%' " +
										" AND type like 'EXAM_TASK' " +
										" AND active = 1 ", null);

			// Счётчик ответов и дата теоретического экзамена
			if (sTypeQuestions.compareTo("TheoreticalExam") == 0) {
				// Each exam answer raises the stored counter by one, and the date of the answer is
				// saved under view_day as an eight-digit year-month-day string.
				iCalculateLimit = iCalculateLimit + 1;

				ContentValues cv3 = new ContentValues();
				cv3.clear();
				cv3.put("calculate_limit", iCalculateLimit);

				db.update("content", cv3,
						"    code_content like '%" + sCodeContent.trim() + "%' " +
						"			      AND type like 'THEORETICAL_EXAM' " +
						"			      AND active = 1 ", null);

				Calendar cal = Calendar.getInstance();
				String sViewDay = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());

				Editor ed = sPref.edit();
				ed.putString("view_day", sViewDay);
				ed.commit();
			}
		}

		c.close();
		db.close();

		// Subject mode moves on after a right answer. A wrong one either moves on or, with
		// checked1, redraws in place with the answers coloured and a "next" button.
		if (sTypeQuestions.compareTo("QuestionsSubject") == 0) {
			if (iNumberResponseChoice == Question_answer) {
				nextQuestion();
			} else {
				if (bRest == true) {
					LoadDataQuestions(true);
				} else {
					nextQuestion();
				}
			}
		}

		// Statistic mode has a single question, so it just redraws it with the answer coloured.
		if (sTypeQuestions.compareTo("StatisticQuestions") == 0) {
			LoadDataQuestions(false);
		}

		// The exam moves on after every answer without showing the result.
		if (sTypeQuestions.compareTo("TheoreticalExam") == 0) {
			nextQuestion();
		}

	}

	/**
	 * Moves to the next unanswered position after the current one, wraps around to the first
	 * unanswered from the start, and ends past iMaxQuestions when none is left, which shows the
	 * results. Example: range 1–5 with 1, 2 and 4 answered: from 2 it goes to 3, and from 4 to 5.
	 */
	public void nextQuestion() {
		iQuestionCurrent = iQuestionCurrent + 1;

		int iNextQuestion = iQuestionCurrent;
		// Already past the end: look for any gap from the start. If none is found the position
		// stays past the end and the results are drawn.
		if (iNextQuestion > iMaxQuestions) {
			for (int iNumber = iMinQuestions; iNumber <= iMaxQuestions; iNumber++) {
				if (iResponse[iNumber] == 0) {
					iQuestionCurrent = iNumber;
					break;
				}
			}
		} else {
			// iQuestionCurrent walks along with the loop, so it ends either on a gap or at
			// iMaxQuestions + 1.
			for (int iNumber = iNextQuestion; iNumber <= iMaxQuestions; iNumber++) {
				if (iResponse[iNumber] == 0) {
					iQuestionCurrent = iNumber;
					break;
				}

				iQuestionCurrent = iQuestionCurrent + 1;
			}

			// Example: range 1–5 with only 3 unanswered, moving on from 4 when 5 is answered: the
			// scan reaches 6, and this wraps back to 3.
			if (iQuestionCurrent > iMaxQuestions) {
				for (int iNumber = iMinQuestions; iNumber <= iMaxQuestions; iNumber++) {
					if (iResponse[iNumber] == 0) {
						iQuestionCurrent = iNumber;
						break;
					}
				}
			}
		}

		NumberQuestions();
		LoadDataQuestions(false);
	}

	/**
	 * Appends the hint text in a yellow box followed by a 10 dp spacer. It always adds at the end
	 * of the question container.
	 */
	public void BriefCommentAuthor(String sComment) {
		TextView txtContent = new TextView(this);
		txtContent.setTextSize(16);
		txtContent.setTextColor(GetTextColorDayNight(day_night));
		txtContent.setText(sComment);

		txtContent.setPadding(20, 20, 20, 20);
		txtContent.setGravity(Gravity.FILL_HORIZONTAL);

		txtContent.setBackgroundResource(GetBackgroundYellowColorDayNight(day_night));

		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtContent.setLayoutParams(lParams);

		llViewQuestionsQS.addView(txtContent);

		txtContent = new TextView(this);

		lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDPI(10, metrics));
		txtContent.setLayoutParams(lParams);
		llViewQuestionsQS.addView(txtContent);
	}

	/**
	 * Returns black text for day and a light colour for night.
	 */
	public int GetTextColorDayNight(boolean day_night) {
		int iColor;
		if (day_night)
			iColor = Color.parseColor("#000000");
		else
			iColor = Color.parseColor("#FAF7E9");

		return iColor;
	}

	/**
	 * The back arrow closes the screen at once in statistic mode or after the results. In a run
	 * that is still going, the other modes ask for confirmation first and cancel the timer before
	 * closing.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.iibBackQuestions) {
			if (iQuestionCurrent <= iMaxQuestions) {
				if (sTypeQuestions.compareTo("StatisticQuestions") == 0) {
					finish();
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				} else {
					new AlertDialog.Builder(this, R.style.AlertDialogTheme)
							.setMessage(localResources.getString(R.string.return_menu))
							.setPositiveButton(localResources.getString(R.string.yes),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											try {
												cTimeTicket.cancel();
											} catch (Exception e) {
											};
											finish();
											overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
										}
									})
							.setNegativeButton(localResources.getString(R.string.no),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface arg0, int arg1) {
										}
									}).show();
				}
			} else {
				try {
					cTimeTicket.cancel();
				} catch (Exception e) {
				};
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		}
	}

	/**
	 * Same rules as the back arrow in onClick. A run in progress needs confirmation except in
	 * statistic mode.
	 */
	public void onBackPressed() {
		// переопределение onBackPressed()
		if (iQuestionCurrent <= iMaxQuestions) {
			if (sTypeQuestions.compareTo("StatisticQuestions") == 0) {
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			} else {
				new AlertDialog.Builder(this, R.style.AlertDialogTheme)
						.setMessage(localResources.getString(R.string.return_menu))
						.setPositiveButton(localResources.getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										try {	
											cTimeTicket.cancel();
										} catch (Exception e) {
										};
										finish();
										overridePendingTransition(
												R.anim.slide_right_in,
												R.anim.slide_right_out);
									}
								})
						.setNegativeButton(localResources.getString(R.string.no),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
									}
								}).show();
			}
		} else {
			try {
				cTimeTicket.cancel();
			} catch (Exception e) {
			};
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
	}
	
	/**
	 * The cancel is wrapped because cTimeTicket is null outside the exam.
	 */
	@Override
	protected void onDestroy() {
		// A turned device makes a new instance with its own timer, so this one's must stop.
		try { cTimeTicket.cancel(); } catch (Exception e) {};
		super.onDestroy();
	}

	/**
	 * Redraws the screen every time it comes back to the foreground, so changed settings take
	 * effect. Any exception during the reload is swallowed so the screen still resumes.
	 */
	@Override
	protected void onResume() {
		try {
			LoadDataListView();			
		} catch (Exception e) {
						
		}

		super.onResume();
	}

	/**
	 * Grey answer-row background for day or night.
	 */
	public int GetBackgroundGrayColorDayNight(boolean day_night) {
		int iIndex;
		if (day_night)
			iIndex = R.drawable.rectangle_gray_day;
		else
			iIndex = R.drawable.rectangle_gray_night;

		return iIndex;
	}

	/**
	 * Green background used for correct answers in rows, number buttons and the strip.
	 */
	public int GetBackgroundGreenColorDayNight(boolean day_night) {
		int iIndex;
		if (day_night)
			iIndex = R.drawable.rectangle_green_day;
		else
			iIndex = R.drawable.rectangle_green_night;

		return iIndex;
	}

	/**
	 * Red background used for a wrong choice.
	 */
	public int GetBackgroundRedColorDayNight(boolean day_night) {
		int iIndex;
		if (day_night)
			iIndex = R.drawable.rectangle_red_day;
		else
			iIndex = R.drawable.rectangle_red_night;

		return iIndex;
	}

	/**
	 * Yellow background for the hint box and its "show hint" prompt.
	 */
	public int GetBackgroundYellowColorDayNight(boolean day_night) {
		int iIndex;
		if (day_night)
			iIndex = R.drawable.rectangle_dark_yellow_day;
		else
			iIndex = R.drawable.rectangle_dark_yellow_night;

		return iIndex;
	}

}
