/*
 * Hands the bottom navigation view and the controller to NavigationUI, which keeps the selected
 * item and the current destination in step.
 */
package common;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Joins the bottom navigation to the tabs of the navigation graph.
 */
public class NavigationSetup {
    public static void setup(BottomNavigationView navView, NavController navController) {
        NavigationUI.setupWithNavController(navView, navController);
    }
}
