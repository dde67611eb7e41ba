/*
 * Shows the advance-level posts and starts purchases for locked ones. The view first shows the
 * list cached in Prefs under "advance". callApi then fetches a fresh list, saves it back under the
 * same key and refreshes the BeginnerAdapter. A Subscribe tap in the adapter arrives as a local
 * "advance" broadcast: the receiver stores the row index and checkBilling creates a
 * BillingProcessor, whose onBillingInitialized callback buys that row's product. The isPaused flag,
 * set by the lifecycle methods, stops callApi from running while the fragment is paused, stopped
 * or destroyed.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.adapters.BeginnerAdapter;
import android.bollylearn.com.bollylearn.utils.GeneralFunctions;
import android.bollylearn.com.bollylearn.utils.Prefs;
import android.bollylearn.com.bollylearn.webservices.api.RestClient;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoBillingCheckout;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoBillingID;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLatestPost;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLearn;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoSuccess;
import android.bollylearn.com.bollylearn.webservices.pojo.UserDetail;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvanceFragment extends Fragment implements BillingProcessor.IBillingHandler {

    BillingProcessor bp;
    RecyclerView recyclerView;
    RelativeLayout relNoData;
    String authToken,accessToken;
    Dialog mProgressDialog;
    /**
     * True after onPause, onStop or onDestroy and false after onStart or onResume; callApi does
     * nothing while it is true.
     */
    Boolean isPaused = false;
    Prefs mPrefs;
    /**
     * Starts empty and is replaced by the cached list or the server list; position indexes
     * whichever list is current.
     */
    List<PojoLatestPost> list = new ArrayList<>();
    BeginnerAdapter mAdapter;
    /**
     * Row index from the last Subscribe broadcast; onBillingInitialized reads it, so it must be
     * set before billing initializes.
     */
    int position;
    /**
     * The level's cache key and broadcast action, and its level for the adapter; BeginnerFragment
     * and IntermediateFragment set their own.
     */
    String action = "advance";
    int level = 3;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra falls back to row 0.
            position = intent.getIntExtra("position",0);
            checkBilling();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_beginner, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        relNoData = (RelativeLayout) view.findViewById(R.id.relNoData);
        mPrefs = Prefs.with(getContext());
        mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
        // With an absent or empty cache, the no-data view shows and the adapter starts with an
        // empty list.
        if (mPrefs.getPosts(action) != null && !mPrefs.getPosts(action).isEmpty()) {
            list = mPrefs.getPosts(action);
            relNoData.setVisibility(View.GONE);
        } else {
            relNoData.setVisibility(View.VISIBLE);
        }
        accessToken = mPrefs.getString("access_token","YOUR_ACCESS_TOKEN");
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Level 3 makes the adapter's Subscribe buttons broadcast "advance", the action registered
        // just below.
        mAdapter = new BeginnerAdapter(list,getActivity(),level);
        recyclerView.setAdapter(mAdapter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver,new IntentFilter(action));
        // On first creation isPaused is still false, so the request runs. When the view is rebuilt
        // from the back stack, onStop has left isPaused true and only the cached list is shown.
        callApi();
    }

    /**
     * The backend call that lists this level's lessons.
     */
    Call<PojoLearn> callLevel(String auth, String accept, String contentType) {
        return RestClient.get().getAdvance(auth, accept, contentType);
    }

    private void callApi() {
        if (!isPaused){
            if (GeneralFunctions.isOnline(getContext())) {
                // When no user is stored, authToken keeps its earlier value, which is null on a
                // fresh instance.
                UserDetail userDetail = mPrefs.getObject("user_data",UserDetail.class);
                if (userDetail != null){
                    authToken = userDetail.getToken();
                }
                // The token is sent as "Token token=<token>", together with a versioned vendor
                // media type and a JSON content type.
                Call<PojoLearn> call = callLevel("Token token=" + authToken, "application/vnd.bollylearn+json; version=1", "application/json");
                call.enqueue(new Callback<PojoLearn>() {
                    @Override
                    public void onResponse(Call<PojoLearn> call, Response<PojoLearn> response) {
                        mProgressDialog.dismiss();
                        if (response.isSuccessful()) {
                            // Only a meta code of 200 counts as success. Any other code, an
                            // unsuccessful HTTP status or an empty list hides the list and shows
                            // the no-data view.
                            if (response.body().getMeta().getCode() == 200) {
                                list = response.body().getResponse().getPosts();
                                // The list is cached before the empty check, so an empty reply
                                // also empties the cache and the next view starts on the no-data
                                // screen.
                                mPrefs.save(action,list);
                                if (!list.isEmpty()) {
                                    mAdapter.notifyList(list);
                                    // Setting the same adapter again makes the RecyclerView rebind
                                    // every row.
                                    recyclerView.setAdapter(mAdapter);
                                    relNoData.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    relNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                relNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            relNoData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<PojoLearn> call, Throwable t) {
                        mProgressDialog.dismiss();
                        // A transport failure leaves the cached list on screen and shows an error
                        // on the fragment's view.
                        GeneralFunctions.showRetrofitError(getView());
                    }
                });
            } else {
                mProgressDialog.dismiss();
                GeneralFunctions.showNetworkError(getView());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isPaused = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        isPaused = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // HomeActivity hands on the store's purchase result. Reads the purchase extras; only with
        // RESULT_OK is the purchase JSON parsed for its productId, which is logged, and a parse
        // failure is logged as well.
        int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        if (resultCode== Activity.RESULT_OK) {

            try {
                JSONObject jo = new JSONObject(purchaseData);
                String sku = jo.getString("productId");
                Log.e("SUCCESSS", "You have bought the " + sku + ". Excellent choice, adventurer!");

            }
            catch (JSONException e) {
                Log.e("Errorrrrr", "Failed to parse purchase data.");
                e.printStackTrace();
            }
        }
        // The processor that a tap created checks the purchase and calls onProductPurchased.
        if (bp != null)
            bp.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs once per Subscribe tap and builds a new processor each time, using the license key from
     * resources with this fragment as handler. The outcome arrives through onBillingInitialized or
     * onBillingError. Example: a tap on row 4 sets position to 4, then initialization buys the
     * in-app product id of list.get(4).
     */
    private void checkBilling(){
        // In-app Billing
        if (!BillingProcessor.isIabServiceAvailable(getActivity())) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
        bp = new BillingProcessor(getActivity(), getActivity().getString(R.string.inapp_lisence_key), this);
    }

    /**
     * Shows the purchased product id in a long toast and posts the purchase to the backend.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        showToast(productId);
        callSubscriptionApi(productId, details);
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Every billing error, whatever its code, shows the same "Product not available" toast.
     */
    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        showToast("Product not available");
    }

    /**
     * The product id is turned into a string for purchase; if callApi has replaced the list since
     * the tap, position indexes the new list.
     */
    @Override
    public void onBillingInitialized() {
        // Billing is ready, start the purchase of the item that was tapped
        bp.purchase(getActivity(), String.valueOf(list.get(position).getInappProdId()));
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        // Releases the billing processor only if a tap created one.
        if (bp != null)
            bp.release();
        super.onDestroy();
        isPaused = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops "advance" broadcasts from reaching a fragment whose view is gone;
        // onViewCreated registers again when the pager rebuilds the view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    private void callSubscriptionApi(String productId , TransactionDetails details){
        if (GeneralFunctions.isOnline(getContext())) {
            PojoBillingCheckout checkout = new PojoBillingCheckout();
            PojoBillingID id = new PojoBillingID();
            id.setSubscription_id(productId);
            id.setAccess_token(accessToken);
            id.setApp_token(authToken);
            checkout.setCheckout(id);
            Call<PojoSuccess> call = RestClient.get().getReceipt("Token token=" + authToken,"application/vnd.bollylearn+json; version=1","application/json",checkout);
            call.enqueue(new Callback<PojoSuccess>() {
                @Override
                public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                    if (response.isSuccessful()){
                    }
                }

                @Override
                public void onFailure(Call<PojoSuccess> call, Throwable t) {

                }
            });
        }
    }
}
