/*
 * Builds the account menu screen. It shows the signed-in user's name, username, like count and
 * profile picture from the stored "user_data" object, and routes each menu row to another screen.
 * Most rows open a WebViewFragment with their own URL through callWebView. Edit and likes open
 * their own fragments in the shared flContainer. Logout asks for confirmation, wipes the "Prefs"
 * preference file, empties the back stack and shows the welcome screen. The hardware back key is
 * swallowed, so this screen is left only through these rows or the drawer.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.app.AlertDialog;
import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.activities.HomeActivity;
import android.bollylearn.com.bollylearn.utils.GeneralFunctions;
import android.bollylearn.com.bollylearn.utils.Prefs;
import android.bollylearn.com.bollylearn.webservices.pojo.UserDetail;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class MoreFragment extends Fragment {
    private AppCompatActivity activity;
    ImageView ivMenu, ivShare;
    /**
     * Each menu entry has one row, and onViewCreated gives each row its own click listener.
     */
    RelativeLayout relLike, relLogout, relRequest, relcertificate,
            relHistory, relResources, relAbout, relSupport, relYoutube,
            relIntagram, relFacebook, reltwitter, relPrivacyPolicy, relTerm;
    String fName, lName;
    int like;
    SimpleDraweeView imgProfile;
    TextView tvName, tvEdit, tvLike, tvUsername;
    Prefs mPrefs;
    Uri userPic;
    String pic = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivMenu = (ImageView) view.findViewById(R.id.ivMenu);
        ivShare = (ImageView) view.findViewById(R.id.ivShare);
        imgProfile = (SimpleDraweeView) view.findViewById(R.id.ivProfilePic);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvEdit = (TextView) view.findViewById(R.id.tvEdit);
        tvLike = (TextView) view.findViewById(R.id.tvLike);
        tvUsername = (TextView) view.findViewById(R.id.tvUsername);

        relLike = (RelativeLayout) view.findViewById(R.id.relLike);
        relLogout = (RelativeLayout) view.findViewById(R.id.relLogout);
        relRequest = (RelativeLayout) view.findViewById(R.id.relRequest);
        relcertificate = (RelativeLayout) view.findViewById(R.id.relCertificate);
        relHistory = (RelativeLayout) view.findViewById(R.id.relHistory);
        relResources = (RelativeLayout) view.findViewById(R.id.relResources);
        relAbout = (RelativeLayout) view.findViewById(R.id.relAboutUs);
        relSupport = (RelativeLayout) view.findViewById(R.id.relSupport);
        relYoutube = (RelativeLayout) view.findViewById(R.id.relYouTube);
        relIntagram = (RelativeLayout) view.findViewById(R.id.relInstagram);
        relFacebook = (RelativeLayout) view.findViewById(R.id.relFacebook);
        reltwitter = (RelativeLayout) view.findViewById(R.id.relTwitter);
        relPrivacyPolicy = (RelativeLayout) view.findViewById(R.id.relPrivacyPolicy);
        relTerm = (RelativeLayout) view.findViewById(R.id.relTermsOfUse);
        activity = (AppCompatActivity) getActivity();

        mPrefs = Prefs.with(getContext());

        // When no user is stored, none of the profile views are filled and they keep their layout
        // defaults.
        UserDetail userDetail = mPrefs.getObject("user_data", UserDetail.class);
        if (userDetail != null) {
            String profile = userDetail.getProfilePictureUrl();
            String fName = userDetail.getFirstName();
            String lName = userDetail.getLastName();
            String username = userDetail.getUsername();
            // The like total is shown as a plain number; for example, 12 becomes the text "12".
            like = userDetail.getTotalPostLike();
            tvLike.setText(String.valueOf(like));

            imgProfile.setImageURI(userPic);

            // String concatenation turns a null part into the text null, so a missing last name
            // shows as, for example, "Ann null".
            tvName.setText(fName + " " + lName);
            // Only a non-null profile URL is parsed and loaded into the picture view.
            if (profile != null) {
                imgProfile.setImageURI(Uri.parse(profile));
            }
            // A null username leaves the username view as it is.
            if (username != null) {
                tvUsername.setText(username);
            }
        }

        // The root view takes focus so its key listener can swallow the back key; returning true
        // keeps this screen in place.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Each row maps to one fixed page that callWebView opens in a web view screen.
        relRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView("http://stepstudio.example/request");
            }
        });
        relcertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView("http://stepstudio.example/certification");
            }
        });
        relHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView("http://stepstudio.example/history");
            }
        });
        relResources.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView("http://stepstudio.example/resources");
            }
        });
        relAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView("http://stepstudio.example//about");
            }
        });
        relSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView("http://support.stepstudio.example");
            }
        });
        relYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView("http://youtube.stepstudio.example");
            }
        });
        relIntagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView("http://instagram.stepstudio.example");
            }
        });
        relFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView("http://facebook.stepstudio.example");
            }
        });
        reltwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView("http://twitter.stepstudio.example");
            }
        });
        relPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView("http://stepstudio.example/privacy");
            }
        });
        relTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebView("http://stepstudio.example/terms");
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The editor is opened through the same helper as the other rows and committed at
                // once; it differs from the Like and web rows only in the first flag, which is
                // true here.
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new EditFragment(), "", R.id.flContainer, true, true, 3).commit();
            }
        });
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer opens only when the host activity is a HomeActivity; under any other
                // host the icon does nothing.
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).openDrawer();
                }
            }
        });
        relLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The liked-posts screen is opened in flContainer and committed at once.
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new LikeFragment(), "", R.id.flContainer, false, true, 3).commit();
            }
        });
        relLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /**
     * The URL travels in the new fragment's arguments under the key "URL", and fragment arguments
     * survive when the system recreates the fragment.
     */
    private void callWebView(String url) {
        WebViewFragment start = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        start.setArguments(bundle);
        GeneralFunctions.startFragmentTransaction(getFragmentManager(), start, "", R.id.flContainer, false, true, 3).commit();
    }

    private void logout() {
        // Logout takes effect only after the user confirms it in this themed dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);

        builder.setMessage("Are you sure you want to Logout?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Both edits target the same private file "Prefs" and clear every key in it;
                // commit writes synchronously, so the data is gone before the welcome screen is
                // shown.
                SharedPreferences settings = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit().clear().commit();
                if (editor != null) {
                    editor.clear();
                    editor.commit();
                }
                // The sections' back stack goes, so that back from the login screen shows none.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // This runs after the pop, so the welcome screen is placed on an emptied back
                // stack inside flContainer.
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new WelcomeFragment(), "", R.id.flContainer, true, false, 5).commit();

                // The dialog is closed once the welcome screen transaction has been committed.
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // do nothing
                    }
                });

        // Choosing "No" closes the dialog without touching preferences or the back stack.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
