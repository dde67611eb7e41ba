/*
 * Loads the stored user into three fields. On save it checks the first name, then sends a PUT with
 * all three trimmed values and the stored token. On success it stores the returned user and pops
 * back. The progress dialog is shown before the request and dismissed in both callbacks.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.app.Dialog;
import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.utils.GeneralFunctions;
import android.bollylearn.com.bollylearn.utils.Prefs;
import android.bollylearn.com.bollylearn.webservices.api.RestClient;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoEditDetail;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoEditProfile;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoSuccess;
import android.bollylearn.com.bollylearn.webservices.pojo.UserDetail;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the stored user's names and username. Save sends them to the backend, stores the user that
 * comes back and returns to the More screen; an empty first name is not sent.
 */
public class EditFragment extends Fragment {

    EditText edFirstName, edLastName, edUsername;
    Prefs mPrefs;
    Dialog mProgressDialog;
    /**
     * Read from the stored user; it stays null when no user is stored.
     */
    String authToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edFirstName = (EditText) view.findViewById(R.id.edFirstName);
        edLastName = (EditText) view.findViewById(R.id.edLastName);
        edUsername = (EditText) view.findViewById(R.id.edUsername);
        mPrefs = Prefs.with(getContext());
        mProgressDialog = GeneralFunctions.createProgressDialog(getContext());

        // Prefs keeps the user as JSON under "user_data". When nothing is stored this is null and
        // the fields start empty.
        UserDetail userDetail = mPrefs.getObject("user_data", UserDetail.class);
        if (userDetail != null) {
            authToken = userDetail.getToken();
            edFirstName.setText(userDetail.getFirstName());
            edLastName.setText(userDetail.getLastName());
            edUsername.setText(userDetail.getUsername());
        }

        view.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before popping, because hideKeyboard needs the activity's
                // currently focused view.
                GeneralFunctions.hideKeyboard(getActivity());
                getFragmentManager().popBackStackImmediate();
            }
        });
        view.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a blank of only spaces count as empty. Only the first name is
                // required; last name and username may be sent empty.
                if (edFirstName.getText().toString().trim().isEmpty()) {
                    edFirstName.setError("Enter your first name");
                } else {
                    callEditApi();
                }
            }
        });
    }

    private void callEditApi() {
        // When offline, only the network message shows and no request is made.
        if (GeneralFunctions.isOnline(getContext())) {
            PojoEditDetail detail = new PojoEditDetail();
            detail.setFirstName(edFirstName.getText().toString().trim());
            detail.setLastName(edLastName.getText().toString().trim());
            detail.setUsername(edUsername.getText().toString().trim());
            PojoEditProfile profile = new PojoEditProfile();
            // The backend expects the fields wrapped under a user object, which PojoEditProfile
            // provides.
            profile.setUser(detail);
            mProgressDialog.show();
            // The token goes in as "Token token=<token>". The Accept value selects version 1 of
            // the backend's JSON media type.
            Call<PojoSuccess> call = RestClient.get().getEditProfile("Token token=" + authToken,
                    "application/vnd.bollylearn+json; version=1", "application/json", profile);
            call.enqueue(new Callback<PojoSuccess>() {
                @Override
                public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                    mProgressDialog.dismiss();
                    // Success needs both a parsed body and a meta code of 200. An HTTP error
                    // leaves the body null and falls to the error message.
                    if (response.body() != null && response.body().getMeta().getCode() == 200) {
                        // Overwriting "user_data" means later screens read the edited names.
                        mPrefs.save("user_data", response.body().getResponse());
                        GeneralFunctions.hideKeyboard(getActivity());
                        getFragmentManager().popBackStackImmediate();
                    } else {
                        // getView is null once the fragment has gone, and then showMessage shows
                        // nothing.
                        GeneralFunctions.showRetrofitError(getView());
                    }
                }

                @Override
                public void onFailure(Call<PojoSuccess> call, Throwable t) {
                    mProgressDialog.dismiss();
                    GeneralFunctions.showRetrofitError(getView());
                }
            });
        } else {
            GeneralFunctions.showNetworkError(getView());
        }
    }
}
