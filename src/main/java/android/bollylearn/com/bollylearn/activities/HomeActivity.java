/*
 * Hosts the main screen: a drawer menu whose header shows the stored user's name and picture, and
 * a container, flContainer, into which section fragments are swapped. onCreate reads the stored
 * "user_data" once into pic, fName and lName, and openDrawer reuses those fields. onClick switches
 * sections through GeneralFunctions.startFragmentTransaction. It keeps four flags naming the
 * current section, so a repeat tap does not stack a duplicate. Logout asks for confirmation,
 * clears the "Prefs" store and shows WelcomeFragment in the same container.
 */
package android.bollylearn.com.bollylearn.activities;

import android.app.AlertDialog;
import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.fragments.ImproveFragment;
import android.bollylearn.com.bollylearn.fragments.LearnFragment;
import android.bollylearn.com.bollylearn.fragments.MoreFragment;
import android.bollylearn.com.bollylearn.fragments.WatchFragment;
import android.bollylearn.com.bollylearn.fragments.WelcomeFragment;
import android.bollylearn.com.bollylearn.utils.GeneralFunctions;
import android.bollylearn.com.bollylearn.utils.Prefs;
import android.bollylearn.com.bollylearn.webservices.pojo.UserDetail;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private View drawerView;
    Prefs mPrefs;
    Uri userPic;
    SimpleDraweeView ivProfilePic;
    TextView tvName,tvTitle;
    private DrawerLayout mDrawerLayout;
    /**
     * After any section tap exactly one of these is true; Learn starts true because onCreate shows
     * LearnFragment first.
     */
    Boolean isLearn = true,isWatch = false,isImprove = false,isMore = false;
    /**
     * Filled once in onCreate from the stored user and reused by openDrawer.
     */
    String pic = "",fName,lName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before setContentView inflates the layout, because the layout
        // contains a SimpleDraweeView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_home);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        // The first fragment goes in through setFragmentView, which adds it and puts it on the
        // back stack. A recreated activity keeps the fragments it had and takes its flags from
        // them.
        if (savedInstanceState == null) {
            setFragmentView(new LearnFragment());
        } else {
            setSectionFlags();
        }
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerView = findViewById(R.id.layout_side_menu);
        ivProfilePic = (SimpleDraweeView)findViewById(R.id.ivProfilePic);
        tvName = (TextView)findViewById(R.id.tvName);

        mPrefs = Prefs.with(this);
        // The stored user is null-checked; with nothing saved, the header keeps its layout
        // defaults and the name fields stay unset.
        UserDetail userDetail = mPrefs.getObject("user_data",UserDetail.class);
        if (userDetail != null){
            pic = userDetail.getProfilePictureUrl();
            fName = userDetail.getFirstName();
            lName = userDetail.getLastName();
            // userPic has not been assigned yet, so this passes a null Uri; the stored picture is
            // applied below only when a URL exists.
            ivProfilePic.setImageURI(userPic);
            tvName.setText(fName + " " + lName);
            if (pic != null) {
                ivProfilePic.setImageURI(Uri.parse(pic));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each section case closes the drawer first, then starts a transaction only when that
        // section is not already current. Example: on Learn, tapping Learn just closes the drawer,
        // while tapping Watch puts WatchFragment in the container and leaves only isWatch true.
        switch (v.getId()) {
            case R.id.lLearn:
                closeDrawer();
                if(!isLearn) {
                    GeneralFunctions.startFragmentTransaction(getSupportFragmentManager(), new LearnFragment(), "", R.id.flContainer, true, true,3).commit();
                }
                isLearn = true;
                isImprove = false;
                isMore = false;
                isWatch = false;
                break;
            case R.id.lWatch:
                closeDrawer();
                if (!isWatch) {
                    GeneralFunctions.startFragmentTransaction(getSupportFragmentManager(), new WatchFragment(), "", R.id.flContainer, true, true,3).commit();
                }
                isLearn = false;
                isImprove = false;
                isMore = false;
                isWatch = true;
                break;
            case R.id.lImprove:
                closeDrawer();
                if (!isImprove) {
                    GeneralFunctions.startFragmentTransaction(getSupportFragmentManager(), new ImproveFragment(), "", R.id.flContainer, true, true,3).commit();
                }
                isLearn = false;
                isImprove = true;
                isMore = false;
                isWatch = false;
                break;
            case R.id.lMore:
                closeDrawer();
                if (!isMore) {
                    GeneralFunctions.startFragmentTransaction(getSupportFragmentManager(), new MoreFragment(), "", R.id.flContainer, true, true,3).commit();
                }
                isLearn = false;
                isImprove = false;
                isMore = true;
                isWatch = false;
                break;
            // Logout leaves the section flags alone; the dialog decides whether anything is
            // cleared.
            case R.id.lLogout:
                closeDrawer();
                logout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer before anything else, so that press does not change the
        // content underneath.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // The first entry is the first LearnFragment, which back leaves in place.
            getSupportFragmentManager().popBackStackImmediate();
            setSectionFlags();
        } else if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * The store returns a purchase's result to this activity; it goes on to the lesson levels,
     * LearnFragment's pages, which hand it to billing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LearnFragment) {
                for (Fragment level : fragment.getChildFragmentManager().getFragments()) {
                    level.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Sets the section flags from the section fragment that the container holds, when back or a
     * recreation has changed it without a drawer tap.
     */
    private void setSectionFlags() {
        isLearn = isWatch = isImprove = isMore = false;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            isLearn |= fragment instanceof LearnFragment;
            isWatch |= fragment instanceof WatchFragment;
            isImprove |= fragment instanceof ImproveFragment;
            isMore |= fragment instanceof MoreFragment;
        }
    }

    private void logout(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
        builder.setMessage("Are you sure you want to Logout?");
        // Yes wipes every key in the "Prefs" shared preferences, including the stored user, then
        // shows WelcomeFragment in flContainer.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                SharedPreferences settings = getSharedPreferences("Prefs",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                SharedPreferences preferences = getSharedPreferences("Prefs",Context.MODE_PRIVATE);
                preferences.edit().clear().commit();
                if (editor != null) {
                    editor.clear();
                    editor.commit();
                }
                // The sections' back stack goes, so that back from the login screen shows none.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                GeneralFunctions.startFragmentTransaction(getSupportFragmentManager(),new WelcomeFragment(),"",R.id.flContainer,true,false,5).commit();
                dialogInterface.dismiss();
            }

        });
        // No has an empty handler; the AlertDialog button dismisses the dialog by itself.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
            }
        });

        AlertDialog alertDialog =builder.create();
        alertDialog.show();
    }

    public void openDrawer() {
        // Header values come from the fields filled in onCreate; a null pic passes a null Uri to
        // the drawee.
        tvName.setText(fName + " " + lName);
        userPic = pic != null ? Uri.parse(pic) : null;
        ivProfilePic.setImageURI(userPic);
        // The keyboard is hidden first so it does not stay over the opening menu.
        GeneralFunctions.hideKeyboard(HomeActivity.this);
        mDrawerLayout.openDrawer(drawerView, true);
    }

    public void closeDrawer() {
        GeneralFunctions.hideKeyboard(HomeActivity.this);
        mDrawerLayout.closeDrawer(drawerView, true);
    }

    /**
     * Adds rather than replaces, so it suits an empty container; a null fragment is ignored.
     */
    public void setFragmentView(Fragment fragment){
        if (fragment != null) {
            FragmentManager managerMain = getSupportFragmentManager();
            FragmentTransaction transaction = managerMain.beginTransaction();
            transaction.add(R.id.flContainer,fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
