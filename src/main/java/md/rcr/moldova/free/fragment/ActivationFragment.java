/*
 * Shows a screen of exam categories the user can buy. It gets prices and owned purchases from
 * Google Play Billing, and it records owned categories in shared preferences and in the local
 * "content" table. When onViewCreated runs while online, it first clears both stored ownership
 * flags and restores the question limits, then starts billing, whose callbacks record ownership
 * again through payComplete. Callbacks never redraw the screen themselves: they set iRefresh to 1,
 * and a Handler runnable polling every 500 ms then calls LoadData, which rebuilds the list from
 * the flags and the fetched ProductDetails. iBillingResponseCode links these paths: 0 means ready,
 * -1 billing unavailable, -2 no connection, and any other value is a billing response code shown
 * to the user.
 */
package md.rcr.moldova.free.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import md.rcr.moldova.free.DBHelper;
import md.rcr.moldova.free.R;
import md.rcr.moldova.free.adapter.ProductInfo;
import md.rcr.moldova.free.adapter.ProductRecyclerAdapter;

/**
 * Implements View.OnClickListener only for the refresh button; list taps go through
 * RecyclerTouchListener and ClickListener below.
 */
public class ActivationFragment extends Fragment implements View.OnClickListener {

    NestedScrollView nsActivation;
    LinearLayout llTitleActivation;
    TextView tvTitleActivation;
    ImageButton ibRefreshActivation;
    LinearLayout llRefreshActivation;
    TextView tvRefreshActivation;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProductRecyclerAdapter mAdapter;

    Resources localResources;
    DBHelper dbHelper;
    /**
     * These four fields are static, so their values outlive a single fragment instance and are
     * shared by all instances; LoadData reloads them from preferences on every call.
     */
    public static boolean day_night = true;
    public static String isLanguage = "";
    /**
     * Becomes true once the a_b category is recorded as owned, and the same holds for activ_c_d_e
     * with its own category; both default to false when the preference is absent.
     */
    public static boolean activ_a_b = false;
    public static boolean activ_c_d_e = false;

    /**
     * Filled at the end of every LoadData call from the device serial, or from the Wi-Fi MAC
     * address when the serial is empty.
     */
    String serialNumber = "";
    /**
     * 0 means purchases can start; -1 and -2 are values this class sets itself; any other value
     * comes from launchBilling and is shown as a numeric billing problem.
     */
    int iBillingResponseCode = 0;
    /**
     * Set to 1 to ask for a redraw; the timer runnable resets it to 0 before it calls LoadData, so
     * several requests before one tick lead to a single reload.
     */
    int iRefresh = 0;

    List<ProductInfo> productInfoList = new ArrayList<>();


    private BillingClient mBillingClient;
    /**
     * Keyed by the product id that Play returns; it stays empty until queryProductDetails
     * succeeds, and LoadData uses "empty" to decide whether to show the generic buy label instead
     * of a price.
     */
    private Map<String, ProductDetails> mProductDetailsMap = new HashMap<>();

    /**
     * These ids are compared with product ids lowercased by the billing listeners, so they must
     * stay lowercase to match.
     */
    private String mProductIdAB = "category_a_b";
    private String mProductIdCD= "category_c_d_e_f";
    private String mProductIdFull= "category_full";
    private String mProductIdAddAB= "category_add_a_b";
    private String mProductIdAddCD= "category_add_c_d_e_f";

    Handler timerHandler = new Handler();
    /**
     * Reposts itself every 500 ms whether or not it loaded anything, and keeps doing so until
     * onDestroy removes it.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (iRefresh == 1) {
                iRefresh = 0;
                // Exceptions from LoadData are swallowed so that one failed redraw does not stop
                // the polling loop.
                try {LoadData();} catch (Exception e) {}
            }
            timerHandler.postDelayed(this, 500);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1000 / 2 gives a 500 ms first delay, the same as the repeat interval. The loop starts
        // before the view exists, but it does nothing until a callback sets iRefresh.
        timerHandler.postDelayed(timerRunnable, 1000 / 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Opened per view; payComplete uses it to rewrite the limits of purchased categories.
        dbHelper = new DBHelper(getContext());
        nsActivation = getView().findViewById(R.id.insActivation);
        llTitleActivation = getView().findViewById(R.id.illTitleActivation);
        tvTitleActivation = getView().findViewById(R.id.itvTitleActivation);
        ibRefreshActivation = getView().findViewById(R.id.iibRefreshActivation);
        llRefreshActivation = getView().findViewById(R.id.illRefreshActivation);
        tvRefreshActivation = getView().findViewById(R.id.itvRefreshActivation);

        mRecyclerView = getView().findViewById(R.id.irvProductFragment);

        ibRefreshActivation.setOnClickListener(this);


        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter keeps a reference to productInfoList, and LoadData only clears and refills
        // that same list object, so the field must never be reassigned.
        mAdapter = new ProductRecyclerAdapter(productInfoList);
        mRecyclerView.setAdapter(mAdapter);

        // LoadData reads the ownership flags from preferences itself, so the reads just below only
        // repeat that work before the online reset.
        LoadData();

        // The file name is the package name plus "_preferences"; LoadData, payComplete and onClick
        // read and write the same file.
        SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName() + "_preferences", getActivity().MODE_PRIVATE);
        activ_a_b = sp.getBoolean("activ_a_b", false);
        activ_c_d_e = sp.getBoolean("activ_c_d_e", false);

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only when a connection exists are both ownership flags reset to false and the default
        // limits restored. queryPurchases then sets them again through payComplete for each
        // purchase still owned. Offline, the stored flags stay as they are.
        if (networkInfo != null && networkInfo.isConnected()) {
            try {
                activ_a_b = false;
                activ_c_d_e = false;

                SharedPreferences.Editor spe = sp.edit();
                spe.putBoolean("activ_a_b", false);
                spe.putBoolean("activ_c_d_e", false);
                // commit writes synchronously, so a LoadData triggered right after this already
                // reads false.
                spe.commit();

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();

                // Each update sets max_limit for rows selected by type and code_content;
                // payComplete later sets these same rows to 0. For example, the A1 to B exam rows
                // get 80 and their task rows get 5.
                cv.clear();
                cv.put("max_limit", 80);
                db.update("content", cv, " type in ('THEORETICAL_EXAM') AND code_content in ('EXAM_A1_A2_A_B1_B')", null);

                cv.clear();
                cv.put("max_limit", 5);
                db.update("content", cv, " type in ('EXAM_TASK') AND code_content in ('TASK_A1_A2_A_B1_B')", null);

                cv.clear();
                cv.put("max_limit", 100);
                db.update("content", cv, " type in ('THEORETICAL_EXAM') AND code_content in ('EXAM_C1_C', 'EXAM_B_E', 'EXAM_D1_D', 'EXAM_F')", null);

                cv.clear();
                cv.put("max_limit", 120);
                db.update("content", cv, " type in ('THEORETICAL_EXAM') AND code_content in ('EXAM_C1_E_C_E', 'EXAM_D1_E_D_E')", null);

                cv.clear();
                cv.put("max_limit", 5);
                db.update("content", cv, " type in ('EXAM_TASK') AND code_content in ('TASK_C1_C', 'TASK_D1_D')", null);

                cv.clear();
                cv.put("max_limit", 5);
                db.update("content", cv, " type in ('EXAM_TASK') AND code_content in ('TASK_E', 'TASK_F')", null);

                // Any failure while resetting is ignored, and billing still starts below.
                db.close();

            } catch (Exception e) { }

            initBilling();
        }

        // Taps on list rows arrive here with the adapter position of the tapped child.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), mRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                try {
                    // A purchase is tried only in the ready state 0. In any other state, only -1
                    // and -2 show a toast, and other codes do nothing on tap.
                    if (iBillingResponseCode == 0){
                        ProductInfo product = productInfoList.get(position);
                        String pi = "";
                        try {pi = product.getProductID();} catch (Exception e) {}
                        // Owned rows carry the id "bought" (set in LoadData), so a tap on them
                        // shows a toast instead of opening the purchase flow.
                        if (pi.trim().toLowerCase().compareTo("bought") == 0) {
                            Toast.makeText(getContext(), localResources.getString(R.string.bought), Toast.LENGTH_LONG).show();
                        } else {
                            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            if (networkInfo != null && networkInfo.isConnected()) {
                                // The launch result becomes the new state, and OK is 0. Any
                                // nonzero result blocks further purchase taps until the refresh
                                // button or a successful details query sets it back to 0.
                                iBillingResponseCode = launchBilling(pi);
                                // Asks for a redraw so the banner shows the new state on the next
                                // tick.
                                iRefresh = 1;
                            } else {
                                iBillingResponseCode = -2;
                                iRefresh = 1;
                            }
                        }

                    } else {
                        if (iBillingResponseCode == -1) {
                            Toast.makeText(getContext(), localResources.getString(R.string.billing_unavailable), Toast.LENGTH_LONG).show();
                        } else {
                            if (iBillingResponseCode == -2) {
                                Toast.makeText(getContext(), localResources.getString(R.string.no_connection), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Each call builds and connects a new BillingClient and overwrites mBillingClient; the refresh
     * button calls it again.
     */
    private void initBilling() {
        mBillingClient = BillingClient.newBuilder(getContext())
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < list.get(i).getProducts().size(); j ++) {
                                String Product = list.get(i).getProducts().get(j).toLowerCase();
                                if (TextUtils.equals(mProductIdAB, Product) ||
                                    TextUtils.equals(mProductIdCD, Product) ||
                                    TextUtils.equals(mProductIdFull, Product) ||
                                    TextUtils.equals(mProductIdAddAB, Product) ||
                                    TextUtils.equals(mProductIdAddCD, Product))
                                {
                                    // acknowledgePurchase checks the state itself, so purchases
                                    // that are still pending pass through here without being
                                    // acknowledged.
                                    acknowledgePurchase(list.get(i));
                                    if (list.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        payComplete(Product);
                                    }
                                }
                            }
                        }
                    }
                })
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On a successful setup, the product details and the owned purchases are both
                // requested asynchronously; their callbacks set iRefresh again when they finish.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails();
                    queryPurchases();
                    // Redraws at once, before either query has answered.
                    iRefresh = 1;
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    iBillingResponseCode = -1;
                    iRefresh = 1;
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    iBillingResponseCode = -2;
                    iRefresh = 1;
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
    /**
     * Requests details for all five in-app ids. On success it stores each result in
     * mProductDetailsMap and marks billing ready again with code 0; on failure nothing changes.
     */
    private void queryProductDetails() {
        ImmutableList<QueryProductDetailsParams.Product> Products =
                ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("category_a_b")
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("category_c_d_e_f")
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("category_full")
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("category_add_a_b")
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("category_add_c_d_e_f")
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(Products)
                        .build();


        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (int i = 0; i < productDetailsList.size(); i++) {
                    // Stored under the id Play returns; LoadData and launchBilling look entries up
                    // with the id fields above.
                    mProductDetailsMap.put(productDetailsList.get(i).getProductId(), productDetailsList.get(i));
                }
                iBillingResponseCode = 0;
                iRefresh = 1;
            }
        });
    }

    /**
     * Asks for the in-app purchases the account already owns. Only purchases in the PURCHASED
     * state whose product id matches a known id are recorded through payComplete; they are not
     * acknowledged here.
     */
    private void queryPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        mBillingClient.queryPurchasesAsync(params, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list.get(i).getProducts().size(); j ++) {
                        String Product = list.get(i).getProducts().get(j).toLowerCase();
                        if (list.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                            (TextUtils.equals(mProductIdAB, Product) ||
                             TextUtils.equals(mProductIdCD, Product) ||
                             TextUtils.equals(mProductIdFull, Product) ||
                             TextUtils.equals(mProductIdAddAB, Product) ||
                             TextUtils.equals(mProductIdAddCD, Product)))
                        {
                            payComplete(Product);
                        }
                    }
                }
            }
        });
    }
    /**
     * ACTION_SENDTO with a bare mailto URI limits the choice to email apps; if no activity can
     * handle the intent, the method does nothing.
     */
    public void composeEmail(String[] addresses, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Reloads the preferences, builds a Resources object in the chosen language, applies the light
     * or dark colours, sets the status banner and rebuilds the product list. It runs on the main
     * thread, from the timer, from onViewCreated and from the refresh button.
     */
    private void LoadData() {
        try {
            SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName() + "_preferences", getActivity().MODE_PRIVATE);
            // "ro" is the default language when the preference is unset.
            isLanguage = sp.getString("isLanguage", "ro");
            day_night = sp.getBoolean("day_night", true);
            activ_a_b = sp.getBoolean("activ_a_b", false);
            activ_c_d_e = sp.getBoolean("activ_c_d_e", false);

            Resources res = getResources();
            Locale locale = new Locale(isLanguage);
            // Also changes the process-wide default Locale, not only the strings this fragment
            // uses.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // localResources is used for every string on this screen and in the tap handler, so
            // its texts follow isLanguage and not the system locale.
            localResources = new Resources(res.getAssets(), res.getDisplayMetrics(), config);

        } catch (Exception e) {    }

        // day_night true selects the day colours and forces MODE_NIGHT_NO; false selects the night
        // colours and MODE_NIGHT_YES.
        if (day_night) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.colorAccent));
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            llTitleActivation.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            ibRefreshActivation.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            nsActivation.setBackgroundColor(getResources().getColor(R.color.cDayBG));
            tvTitleActivation.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvTitleActivation.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.cNightPrimaryDark));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.cNightPrimaryDark));
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            nsActivation.setBackgroundColor(getResources().getColor(R.color.cNightBG));
            llTitleActivation.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            ibRefreshActivation.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            tvTitleActivation.setBackgroundColor(getResources().getColor(R.color.cNightPrimary));
            tvTitleActivation.setTextColor(getResources().getColor(R.color.cNightText));
        }

        tvTitleActivation.setText(localResources.getString(R.string.title_activation));

        // Connectivity is checked only while at least one category is still unowned. Going offline
        // sets -2, and nothing here sets it back to 0, so it stays -2 until billing is
        // reinitialised.
        if (!activ_a_b || !activ_c_d_e) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                iBillingResponseCode = -2;
            }
        }

        // The banner is hidden only in state 0. Otherwise -1 and -2 get their own texts, and any
        // other code is added to the problem text; for example, a code of 7 shows that text
        // followed by "7".
        if (iBillingResponseCode == 0){
            llRefreshActivation.setVisibility(View.GONE);
            tvRefreshActivation.setText("");
        } else {
            llRefreshActivation.setVisibility(View.VISIBLE);
            if (iBillingResponseCode == -1) {
                tvRefreshActivation.setText(localResources.getString(R.string.billing_unavailable));
            } else {
                if (iBillingResponseCode == -2) {
                    tvRefreshActivation.setText(localResources.getString(R.string.no_connection));
                } else {
                    tvRefreshActivation.setText(localResources.getString(R.string.problem_billing) + String.valueOf(iBillingResponseCode));
                }
            }
        }

        // The list is rebuilt from scratch on every call, with owned categories first and
        // purchasable ones after.
        productInfoList.clear();

        if (activ_a_b){
            // Owned rows use "bought" as their product id, and the tap handler checks for that
            // value.
            ProductInfo productInfo = new ProductInfo(
                    getResources().getIdentifier("category_a_b", "drawable", getActivity().getPackageName()),
                    localResources.getString(R.string.category), localResources.getString(R.string.category_a_b),
                    localResources.getString(R.string.bought), "bought");
            productInfoList.add(productInfo);
        }

        if (activ_c_d_e){
            ProductInfo productInfo = new ProductInfo(
                    getResources().getIdentifier("category_c_d_e", "drawable", getActivity().getPackageName()),
                    localResources.getString(R.string.category), localResources.getString(R.string.category_c_d_e),
                    localResources.getString(R.string.bought), "bought");
            productInfoList.add(productInfo);
        }

        // Nothing more is added when both categories are owned. With neither owned, rows for a_b,
        // c_d_e and the full bundle follow, using the base ids. With exactly one owned, the other
        // category is offered under its add-on id. For example, with activ_a_b true and
        // activ_c_d_e false, the list is the bought a_b row, then c_d_e with category_add_c_d_e_f.
        if (!(activ_a_b && activ_c_d_e)) {

            if (!activ_a_b && !activ_c_d_e){
                if (!activ_a_b){
                    String pricePayment = localResources.getString(R.string.buy);
                    // A real price is shown only once details have arrived. If the map is not
                    // empty but lacks this id or its one-time offer, requireNonNull throws and
                    // LoadData ends before it notifies the adapter.
                    if (mProductDetailsMap.size() > 0){
                        pricePayment = Objects.requireNonNull(Objects.requireNonNull(mProductDetailsMap.get(mProductIdAB)).getOneTimePurchaseOfferDetails()).getFormattedPrice();
                    }

                    ProductInfo productInfo = new ProductInfo(
                            getResources().getIdentifier("category_a_b", "drawable", getActivity().getPackageName()),
                            localResources.getString(R.string.category), localResources.getString(R.string.category_a_b),
                            pricePayment, mProductIdAB);
                    productInfoList.add(productInfo);
                }

                if (!activ_c_d_e){
                    String pricePayment = localResources.getString(R.string.buy);
                    if (mProductDetailsMap.size() > 0){
                        pricePayment = Objects.requireNonNull(Objects.requireNonNull(mProductDetailsMap.get(mProductIdCD)).getOneTimePurchaseOfferDetails()).getFormattedPrice();
                    }

                    ProductInfo productInfo = new ProductInfo(
                            getResources().getIdentifier("category_c_d_e", "drawable", getActivity().getPackageName()),
                            localResources.getString(R.string.category), localResources.getString(R.string.category_c_d_e),
                            pricePayment, mProductIdCD);
                    productInfoList.add(productInfo);
                }

                if (!activ_a_b && !activ_c_d_e){
                    String pricePayment = localResources.getString(R.string.buy);
                    if (mProductDetailsMap.size() > 0){
                        pricePayment = Objects.requireNonNull(Objects.requireNonNull(mProductDetailsMap.get(mProductIdFull)).getOneTimePurchaseOfferDetails()).getFormattedPrice();
                    }

                    // The full bundle row passes an empty category label instead of the category
                    // string.
                    ProductInfo productInfo = new ProductInfo(
                            getResources().getIdentifier("category_full", "drawable", getActivity().getPackageName()),
                            "", localResources.getString(R.string.category_full), pricePayment, mProductIdFull);
                    productInfoList.add(productInfo);
                }
            } else {
                // Reached when exactly one of the two categories is owned, so only the missing one
                // is offered, under its add-on product.
                if (!activ_a_b) {
                    String pricePayment = localResources.getString(R.string.buy);
                    if (mProductDetailsMap.size() > 0){
                        pricePayment = Objects.requireNonNull(Objects.requireNonNull(mProductDetailsMap.get(mProductIdAddAB)).getOneTimePurchaseOfferDetails()).getFormattedPrice();
                    }

                    ProductInfo productInfo = new ProductInfo(
                            getResources().getIdentifier("category_a_b", "drawable", getActivity().getPackageName()),
                            localResources.getString(R.string.category), localResources.getString(R.string.category_a_b),
                            pricePayment, mProductIdAddAB);
                    productInfoList.add(productInfo);
                }

                if (!activ_c_d_e){
                    String pricePayment = localResources.getString(R.string.buy);
                    if (mProductDetailsMap.size() > 0){
                        pricePayment = Objects.requireNonNull(Objects.requireNonNull(mProductDetailsMap.get(mProductIdAddCD)).getOneTimePurchaseOfferDetails()).getFormattedPrice();
                    }

                    ProductInfo productInfo = new ProductInfo(
                            getResources().getIdentifier("category_c_d_e", "drawable", getActivity().getPackageName()),
                            localResources.getString(R.string.category), localResources.getString(R.string.category_c_d_e),
                            pricePayment, mProductIdAddCD);
                    productInfoList.add(productInfo);
                }
            }
        }
        // Tells the adapter that the shared list has changed, after every row is in place.
        mAdapter.notifyDataSetChanged();

        // Strips "unknown" and "null" from the serial and clears it if it contains "01234567". If
        // the result is blank, it falls back to the Wi-Fi MAC address with its colons removed, and
        // it ends as "" when that is null or the lookup fails.
        serialNumber = Build.SERIAL;
        serialNumber = serialNumber.replace("unknown","");
        serialNumber = serialNumber.replace("null","");
        if (serialNumber.contains("01234567")) {
            serialNumber = "";
        }
        if (serialNumber.trim().length() == 0) {
            try {
                WifiManager wm =  (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                serialNumber = wm.getConnectionInfo().getMacAddress();
                if (serialNumber == null){ serialNumber = "";}
                serialNumber = serialNumber.replace(":","");
            } catch (Exception e) {  }
        }
    }
    /**
     * Looks up the fetched details for the given id and throws NullPointerException if there are
     * none, for example before queryProductDetails has answered. It returns only the code from
     * launching the flow; the purchase result arrives later in the listener set in initBilling.
     */
    public int launchBilling (String Product) {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(Objects.requireNonNull(mProductDetailsMap.get(Product))).build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        int codeResponse = mBillingClient.launchBillingFlow(getActivity(), billingFlowParams).getResponseCode();
        return codeResponse;
    }

    /**
     * Acknowledges only completed purchases that are not yet acknowledged; the response is
     * ignored, so a failed acknowledgement is not retried here.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(
                        acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            }
                        });
            }
        }
    }

    /**
     * Maps a product to the categories it unlocks: a_b, the full bundle and the a_b add-on set
     * activ_a_b; c_d_e_f, the full bundle and the c_d_e_f add-on set activ_c_d_e. For example,
     * "category_full" matches both blocks. Each matched block sets max_limit and max_limit_stat to
     * 0 on that category's rows. Both sides of each comparison are trimmed and lowercased.
     */
    public void payComplete (String Product) {

        try {
            SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName() + "_preferences", getActivity().MODE_PRIVATE);

            //category_a_b
            if (Product.trim().toLowerCase().compareTo(mProductIdAB.trim().toLowerCase()) == 0 ||
                Product.trim().toLowerCase().compareTo(mProductIdFull.trim().toLowerCase()) == 0 ||
                Product.trim().toLowerCase().compareTo(mProductIdAddAB.trim().toLowerCase()) == 0)
            {
                SharedPreferences.Editor spe = sp.edit();
                spe.putBoolean("activ_a_b", true);
                // A synchronous commit, so the next LoadData already sees the category as owned.
                spe.commit();

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.clear();
                cv.put("max_limit", 0);
                cv.put("max_limit_stat", 0);
                db.update("content", cv,"    code_content in ('TASK_A1_A2_A_B1_B', 'EXAM_A1_A2_A_B1_B')   " +
                        "\t\t\t      AND type in ('THEORETICAL_EXAM', 'EXAM_TASK') ", null);
                db.close();
            }

            //category_c_d_e_f
            if (Product.trim().toLowerCase().compareTo(mProductIdCD.trim().toLowerCase()) == 0 ||
                Product.trim().toLowerCase().compareTo(mProductIdFull.trim().toLowerCase()) == 0 ||
                Product.trim().toLowerCase().compareTo(mProductIdAddCD.trim().toLowerCase()) == 0)
            {
                SharedPreferences.Editor spe = sp.edit();
                spe.putBoolean("activ_c_d_e", true);
                spe.commit();

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.clear();
                cv.put("max_limit", 0);
                cv.put("max_limit_stat", 0);
                db.update("content", cv,"    code_content in ('TASK_C1_C', 'TASK_D1_D', 'TASK_E', " +
                        "'TASK_F', 'EXAM_C1_C', 'EXAM_B_E', 'EXAM_C1_E_C_E', 'EXAM_D1_E_D_E', 'EXAM_D1_D', 'EXAM_F')   " +
                        "\t\t\t      AND type in ('THEORETICAL_EXAM', 'EXAM_TASK') ", null);
                db.close();
            }
        } catch (Exception e) {        }

        // Requests a redraw even if the writes above failed.
        iRefresh = 1;
    }

    @Override
    public void onClick(View view) {
        // The animation is loaded on every click, even though only the refresh button is handled.
        Animation animFadein = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);
        switch(view.getId()) {
            case R.id.iibRefreshActivation:
                view.startAnimation(animFadein);

                SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName() + "_preferences", getActivity().MODE_PRIVATE);
                activ_a_b = sp.getBoolean("activ_a_b", false);
                activ_c_d_e = sp.getBoolean("activ_c_d_e", false);

                // Billing is restarted only when something is still unbuyable...
                if (!activ_a_b || !activ_c_d_e) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        iBillingResponseCode = 0;
                        initBilling();
                    }
                }

                // Redraws at once, before the asynchronous billing answers; those answers set
                // iRefresh and trigger another reload.
                LoadData();
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling loop; without this, the runnable would keep reposting itself and keep
        // calling LoadData on a fragment that no longer exists.
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Detects taps on list rows with a GestureDetector and reports the child under the touch point
     * to a ClickListener. Returning false from interception lets the rows still receive their
     * touch events.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector report the up event of a single tap, which
                    // is the moment onInterceptTouchEvent fires onClick.
                    return true;
                }
                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        // Long presses are reported too, but the listener in onViewCreated ignores
                        // them.
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                // getChildAdapterPosition can return -1 for a child that is being removed; the
                // onClick in onViewCreated then fails in its list lookup and swallows the error.
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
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
     * Row callbacks carrying the tapped view and its adapter position.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);
        public void onLongClick(View view, int position);
    }
}
