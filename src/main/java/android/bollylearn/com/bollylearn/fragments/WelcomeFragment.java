/*
 * Signs the user in with Google or Facebook and, for Google, trades the account for a backend
 * session before opening HomeActivity. A Gmail tap shows a progress dialog and starts the sign-in
 * intent; onActivityResult passes the result to handleSignInResult, which keeps the account
 * details and starts RetrieveTokenTask. That task fetches an OAuth token off the main thread,
 * saves it as "access_token" and calls callApi, which posts it to the backend and, on a meta code
 * of 200, stores the returned UserDetail as "user_data". Facebook login is handed to
 * mFacebookLogin, and mPrefs is set here; both are inherited from SocialLoginFragment.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.activities.HomeActivity;
import android.bollylearn.com.bollylearn.utils.ApplicationGlobal;
import android.bollylearn.com.bollylearn.utils.GeneralFunctions;
import android.bollylearn.com.bollylearn.utils.Prefs;
import android.bollylearn.com.bollylearn.webservices.api.Api;
import android.bollylearn.com.bollylearn.webservices.api.RestClient;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoGoogleToken;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoSuccess;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoUserGoogle;
import android.bollylearn.com.bollylearn.webservices.pojo.UserDetail;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public  class WelcomeFragment extends SocialLoginFragment implements GoogleApiClient.OnConnectionFailedListener {

    Button btnFacebook,btnGmail;

    /**
     * Tag for this class's log lines.
     */
    private static final String TAG = "GPlusFragent";
    private static final int REQ_SIGN_IN_REQUIRED = 1;
    /**
     * Built in onViewCreated and auto-managed by the activity until onPause stops that.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * The request code of the sign-in intent; the consent screen's, REQ_SIGN_IN_REQUIRED, differs,
     * so that onActivityResult tells their results apart.
     */
    private int RC_SIGN_IN = 0;
    /**
     * Filled by handleSignInResult; email is read again when consent is granted, to repeat the
     * token fetch. photoUrl is set only for accounts with a photo and otherwise keeps its earlier
     * value.
     */
    String name,email,googleId,photoUrl;
    Dialog mProgressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnFacebook=(Button) view.findViewById(R.id.btnFacebook);
        btnGmail=(Button) view.findViewById(R.id.btnGmail);

        mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
        mPrefs = Prefs.with(getContext());

        // Requesting email makes acct.getEmail() return the address, which names the account for
        // the token fetch.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder( GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties connecting and disconnecting to the activity's lifecycle and
        // routes unresolved connection errors to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(GeneralFunctions.isOnline(getActivity()))
                {
                    // Logging out first clears any Facebook session left from an earlier login, so
                    // it is not reused.
                    LoginManager.getInstance().logOut();

                    mFacebookLogin.setFacebookLoginListener(WelcomeFragment.this, false);
                    mFacebookLogin.performLogin();
                }
                else
                {
                    GeneralFunctions.showNetworkError(getView());
                }

            }
        });

        btnGmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shown here is dismissed by the failure branch of
                // handleSignInResult, a failed token fetch, a refused consent or the backend
                // reply.
                mProgressDialog.show();
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes arrive here because the sign-in screen and the consent screen are
        // both started through this fragment's startActivityForResult.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (requestCode == REQ_SIGN_IN_REQUIRED) {
            // Once consent is granted the token is fetched again; a refusal ends the sign-in.
            if (resultCode == Activity.RESULT_OK) {
                new RetrieveTokenTask().execute(email);
            } else {
                mProgressDialog.dismiss();
            }
        }

    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        // A failed result covers a cancelled or failed Google sign-in; the dialog is closed and a
        // generic error is shown.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            name=acct.getDisplayName();
            email=acct.getEmail();
            googleId=acct.getId();
            if(acct.getPhotoUrl()!=null)
            {
                photoUrl=acct.getPhotoUrl().toString();
            }

            // The token fetch blocks, so it runs in an AsyncTask rather than on the main thread.
            new RetrieveTokenTask().execute(email);

        } else {
            mProgressDialog.dismiss();
            GeneralFunctions.showRetrofitError(getView());
        }
    }





    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        GeneralFunctions.showNetworkError(getView());
    }

    // Fetches an OAuth token for the signed-in account and sends it to the backend
    private class RetrieveTokenTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            String accountName = params[0];
            // GoogleAuthUtil expects "oauth2:" followed by space-separated scopes; this asks for
            // profile, email and one further Google API scope.
            String scopes = "oauth2:profile email https://www.googleapis.com/auth/androidpublisher";
            String token = null;
            try
            {
                token = GoogleAuthUtil.getToken(FacebookSdk.getApplicationContext(), accountName, scopes);
                // Saved before the backend call, so it is stored even if that call later fails.
                mPrefs.save("access_token",token);
                Log.i("TTTTTOOOOOOOOKKEN----","token received");
                // callApi runs on this background thread; Retrofit's enqueue still delivers its
                // callbacks on the main thread.
                callApi(token);

            }
            catch (IOException e) {
                Log.e(TAG, e.getMessage());
                mProgressDialog.dismiss();
                GeneralFunctions.showRetrofitError(getView());
            }
            catch (UserRecoverableAuthException e)
            {
                // The user must grant consent. The returned intent shows that prompt, and
                // onActivityResult fetches the token again after it.
                startActivityForResult(e.getIntent(), REQ_SIGN_IN_REQUIRED);
            }
            catch (GoogleAuthException e)
            {
                Log.e(TAG, e.getMessage());
                mProgressDialog.dismiss();
                GeneralFunctions.showRetrofitError(getView());
            }
            // Null whenever an exception was caught; the token has already been handed to callApi
            // in the success case.
            return token;
        }

        @Override
        protected void onPostExecute(String token)
        {
            // Nothing more is done with the result, since all work on the token happens in
            // doInBackground.
            super.onPostExecute(token);
        }
    }

    private void callApi( String token)
    {
        if(GeneralFunctions.isOnline(getContext()))
        {
            // A separate Retrofit instance is built on every call, on RestClient's base URL
            // setting. The scalars converter comes before Gson, so String bodies are not
            // JSON-encoded.
            final Retrofit retrofit=new Retrofit.Builder()
                    .baseUrl(RestClient.baseUrl())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            final Api apiInterface=retrofit.create(Api.class);

            // The token is wrapped in a PojoGoogleToken set on a PojoUserGoogle, and that outer
            // object is the request body.
            PojoUserGoogle user=new PojoUserGoogle();
            PojoGoogleToken googlePojo=new PojoGoogleToken();
            googlePojo.setToken(token);
            user.setToken(googlePojo);

            Call<PojoSuccess> call=apiInterface.getUserGoogle("application/vnd.bollylearn+json; version=1","application/json",user);
            call.enqueue(new Callback<PojoSuccess>() {

                @Override
                public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response)
                {
                    // Once the user has left this screen, its activity is gone and nothing is done.
                    if (getActivity() == null) {
                        return;
                    }
                    mProgressDialog.dismiss();
                    // All three checks must pass; any other reply, including a non-2xx one whose
                    // body is null, only dismisses the dialog and shows nothing.
                    if(response.body()!=null && response.body().getMeta().getCode()==200 && response.body().getResponse()!=null)
                    {
                        UserDetail data = response.body().getResponse();
                        mPrefs.save("user_data",data);
                        // The numeric id is kept as a String in ApplicationGlobal.user_id for use
                        // elsewhere.
                        ApplicationGlobal.user_id=String.valueOf(data.getId());

                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(intent);
                        // The slide-in animation is set right after starting HomeActivity, and
                        // finishing this activity keeps back from returning to the welcome screen.
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
                        getActivity().finish();
                    }

                }

                @Override
                public void onFailure(Call<PojoSuccess> call, Throwable t)
                {
                    // Reached on transport errors only; HTTP error codes go to onResponse instead.
                    mProgressDialog.dismiss();
                    GeneralFunctions.showRetrofitError(getView());

                }
            });
        }
        else
        {
            // Offline: the dialog from the Gmail tap is closed and a network message is shown
            // instead.
            mProgressDialog.dismiss();
            GeneralFunctions.showNetworkError(getView());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopAutoManage releases the activity's auto-managed client taken by enableAutoManage, so
        // onViewCreated can enable it again when the view is rebuilt; disconnect then closes the
        // connection.
        mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient.disconnect();
    }
}
