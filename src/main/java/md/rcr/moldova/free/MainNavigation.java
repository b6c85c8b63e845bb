/*
 * Holds the bottom navigation bar and links it to the navigation controller of nav_host_fragment,
 * so choosing a tab changes the shown destination.
 */
package md.rcr.moldova.free;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainNavigation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // The five tab destinations are listed as top-level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_exam, R.id.navigation_task, R.id.navigation_statistics,
                 R.id.navigation_activation, R.id.navigation_others)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Tapping an item navigates to its destination, and the highlighted item follows the
        // current destination.
        NavigationUI.setupWithNavController(navView, navController);

    }


}
