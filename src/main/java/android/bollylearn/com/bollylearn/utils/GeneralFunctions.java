package android.bollylearn.com.bollylearn.utils;

import android.app.Activity;
import android.app.Dialog;
import android.bollylearn.com.bollylearn.R;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Helpers that every screen shares: fragment transactions, the progress dialog, connectivity and
 * error messages, the keyboard and the tab style.
 */
public class GeneralFunctions {

    /**
     * Builds an uncommitted transaction that puts fragment in containerId, replacing what is there
     * when replace is true, else adding over it. Animation 3 slides the fragment in from the right,
     * 5 flips it in; any other value shows it at once.
     */
    public static FragmentTransaction startFragmentTransaction(FragmentManager manager, Fragment fragment, String tag,
                                                               int containerId, boolean replace,
                                                               boolean addToBackStack, int animation) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (animation == 3) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.stay);
        } else if (animation == 5) {
            transaction.setCustomAnimations(R.anim.flip_in, R.anim.flip_out);
        }
        if (replace) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        return transaction;
    }

    public static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNetworkError(View view) {
        showMessage(view, "No internet connection");
    }

    public static void showRetrofitError(View view) {
        showMessage(view, "Something went wrong, please try again");
    }

    /**
     * The view is that of a fragment, which is null once the fragment has gone; then nothing shows.
     */
    private static void showMessage(View view, String message) {
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows each tab's title, taken from the pager's adapter, in bold.
     */
    public static void applyFontedTab(Activity activity, ViewPager viewPager, TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView title = new TextView(activity);
            title.setText(viewPager.getAdapter().getPageTitle(i));
            title.setTypeface(Typeface.DEFAULT_BOLD);
            tabLayout.getTabAt(i).setCustomView(title);
        }
    }
}
