package md.rcr.moldova.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** J7: the activation tab, its prices from billing, and what a completed purchase unlocks. */
public class ActivationTest extends AppTestSupport {

    /**
     * Each test assigns the controller of the main screen it starts.
     */
    private ActivityController<MainNavigation> nav;

    /**
     * BillingClient.purchases is static, so it is emptied after every test; otherwise a purchase
     * would carry into the next test.
     */
    @After
    public void emptyTheStore() {
        TestStore.clear();
    }

    /**
     * The one-second idle lets delayed main-looper work finish before the rows are read.
     */
    private List<String> openActivation() {
        tab(nav, R.id.navigation_activation);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return rows(nav.get().findViewById(R.id.irvProductFragment));
    }

    @Test
    public void theCategoriesShowTheStorePricesAndATapLeavesTheAppUnpaid() {
        nav = startApp(R.id.iibLanguageEnglishMain);
        List<String> rows = openActivation();
        // containsAll checks only which row texts are present, not their order.
        assertTrue(rows.containsAll(List.of("A1, A2, A, B1, B", "49,00 MDL", "C1, C, D1, D, E, F", "59,00 MDL", "All categories", "89,00 MDL")));

        // Tapping the third product row while the store holds no purchase sets no flag, keeps the
        // exam limit at 80 and leaves 89,00 MDL listed.
        tapRow(nav.get().findViewById(R.id.irvProductFragment), 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(prefs().getBoolean("activ_a_b", false) || prefs().getBoolean("activ_c_d_e", false));
        assertEquals(80, queryInt("SELECT max_limit FROM content WHERE code_content = 'EXAM_A1_A2_A_B1_B' AND language = 'en'"));
        assertTrue(rows(nav.get().findViewById(R.id.irvProductFragment)).contains("89,00 MDL"));
    }

    @Test
    public void aCompletedPurchaseSetsItsFlagAndLiftsItsLimits() {
        // The purchase is in the store before the app starts, so the first load of the tab already
        // finds it.
        TestStore.buy("category_c_d_e_f");
        nav = startApp(R.id.iibLanguageEnglishMain);
        List<String> rows = openActivation();

        assertTrue(prefs().getBoolean("activ_c_d_e", false));
        assertFalse(prefs().getBoolean("activ_a_b", true));
        // The max_limit and max_limit_stat sums being 0 show that both limits of the C content
        // were lifted. The next line shows that the A/B task limit stayed at 5.
        assertEquals(0, queryInt("SELECT max(max_limit) + max(max_limit_stat) FROM content WHERE code_content in ('EXAM_C1_C', 'TASK_C1_C')"));
        assertEquals(5, queryInt("SELECT max_limit FROM content WHERE code_content = 'TASK_A1_A2_A_B1_B' AND language = 'ro'"));
        // Here the order is asserted: the bought category comes first, then the other category
        // with its price.
        assertEquals(List.of("Category", "C1, C, D1, D, E, F", "Bought", "Category", "A1, A2, A, B1, B", "39,00 MDL"), rows);
    }

    @Test
    public void withoutAConnectionTheTabSaysSo() {
        nav = startApp(R.id.iibLanguageEnglishMain);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed after startup but before the tab is opened.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        List<String> rows = openActivation();
        assertEquals("No internet connection.", ((TextView) nav.get().findViewById(R.id.itvRefreshActivation)).getText().toString());
        assertTrue(rows.contains("Buy"));
    }

    @Test
    public void refreshAsksTheStoreAgain() {
        nav = startApp(R.id.iibLanguageEnglishMain);
        openActivation();
        // The purchase is added after the tab's first load, so only the refresh button can make
        // the tab see it.
        TestStore.buy("category_full");
        nav.get().findViewById(R.id.iibRefreshActivation).performClick();
        List<String> rows = openActivation();
        assertTrue(prefs().getBoolean("activ_a_b", false) && prefs().getBoolean("activ_c_d_e", false));
        assertEquals(List.of("Category", "A1, A2, A, B1, B", "Bought", "Category", "C1, C, D1, D, E, F", "Bought"), rows);
        RecyclerView products = nav.get().findViewById(R.id.irvProductFragment);
        // After the full purchase the list keeps two category items, both marked bought.
        assertEquals(2, products.getAdapter().getItemCount());
    }
}
