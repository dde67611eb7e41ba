/*
 * Lists the posts the user has liked, first from a cached copy in preferences so something shows
 * at once, then refreshed from the server. onViewCreated reads the "like" cache into list, builds
 * the adapter over it and toggles the no-data panel. It then calls callLikeApi, which fetches the
 * likes with the stored token. A reply with meta code 200 replaces list, writes it back to the
 * cache and pushes it to the adapter. The back arrow and the hardware back key both pop this
 * fragment off the back stack.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.app.Dialog;
import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.adapters.LikeAdapter;
import android.bollylearn.com.bollylearn.utils.GeneralFunctions;
import android.bollylearn.com.bollylearn.utils.Prefs;
import android.bollylearn.com.bollylearn.webservices.api.RestClient;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLatestPost;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLearn;
import android.bollylearn.com.bollylearn.webservices.pojo.UserDetail;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikeFragment extends Fragment {
    LikeAdapter mAdapter;
    /**
     * Starts empty so the adapter always gets a list, even when nothing is cached.
     */
    List<PojoLatestPost> list = new ArrayList<>();
    RecyclerView recyclerView;
    RelativeLayout relNoData;
    Dialog mProgressDialog;
    Prefs mPrefs;
    String authToken;

    ImageView ivBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_like, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);

        relNoData = (RelativeLayout) view.findViewById(R.id.relNoData);

        mPrefs = Prefs.with(getContext());
        mProgressDialog = GeneralFunctions.createProgressDialog(getContext());

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });

        // A cached list with at least one post replaces the empty default and hides the panel; a
        // null or empty cache leaves the list empty and shows the no-data panel.
        if (mPrefs.getPosts("like") != null && !mPrefs.getPosts("like").isEmpty()) {
            list = mPrefs.getPosts("like");
            relNoData.setVisibility(View.GONE);
        } else {
            relNoData.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mAdapter = new LikeAdapter(list);
        recyclerView.setAdapter(mAdapter);

        // The root view takes focus so its key listener receives the back key, which pops this
        // screen at once and is reported as handled.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getFragmentManager().popBackStackImmediate();
                    return true;
                } else {
                    return false;
                }
            }
        });

        callLikeApi();
    }

    private void callLikeApi() {
        if (GeneralFunctions.isOnline(getContext())) {
            // With no stored user, authToken keeps whatever it held before and the request is
            // still sent.
            UserDetail userDetail = mPrefs.getObject("user_data", UserDetail.class);
            if (userDetail != null) {
                authToken = userDetail.getToken();
            }

            // Three headers go with the request: the authorization value built from the token, an
            // API version media type, and a JSON content type.
            Call<PojoLearn> call = RestClient.get().getMyLikes("Token token=" + authToken, "application/vnd.stepstudio+json; version=1", "application/json");

            call.enqueue(new Callback<PojoLearn>() {
                @Override
                public void onResponse(Call<PojoLearn> call, Response<PojoLearn> response) {
                    // Retrofit delivers enqueue callbacks on the main thread, so the views below
                    // can be touched directly.
                    mProgressDialog.dismiss();
                    if (response.isSuccessful()) {

                        // An HTTP success is not enough: the body's meta code must also be 200;
                        // any other code shows the no-data panel and keeps the cached list in the
                        // adapter.
                        if (response.body().getMeta().getCode() == 200) {
                            list = response.body().getResponse().getPosts();
                            // The fresh list is written back under "like", so the next opening of
                            // this screen shows it before the network replies.
                            mPrefs.save("like", list);

                            mAdapter.notifyList(list);
                            recyclerView.setAdapter(mAdapter);

                            // A successful reply with zero posts still shows the no-data panel.
                            if (list.isEmpty()) {
                                relNoData.setVisibility(View.VISIBLE);
                            } else {
                                relNoData.setVisibility(View.GONE);
                            }

                        } else {
                            relNoData.setVisibility(View.VISIBLE);
                        }

                    } else {
                        relNoData.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailure(Call<PojoLearn> call, Throwable t) {
                    // On a transport failure the cached list stays on screen and only an error
                    // message is added.
                    GeneralFunctions.showRetrofitError(getView());
                }
            });
        } else {
            // Offline, only the cached list from onViewCreated is shown.
            GeneralFunctions.showNetworkError(getView());
        }
    }
}
