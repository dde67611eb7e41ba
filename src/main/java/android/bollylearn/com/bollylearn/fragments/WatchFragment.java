/*
 * Shows a paged feed of posts from the server, starting with a cached first page kept in Prefs
 * under "all_posts" so rows appear before the network answers. onViewCreated builds the views and
 * an adapter over the shared list, then calls callApi for page 1. Pulling up from the bottom, or a
 * "paging" local broadcast, bumps pageNum and calls callApi again. callApi reads the login token
 * saved as "user_data", replaces the list on page 1, appends later pages, and takes pageNum back
 * when a page fails. The lifecycle callbacks set isPaused so that no request starts while the
 * screen is not in front.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.app.Dialog;
import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.activities.HomeActivity;
import android.bollylearn.com.bollylearn.adapters.WatchAdapter;
import android.bollylearn.com.bollylearn.utils.GeneralFunctions;
import android.bollylearn.com.bollylearn.utils.Prefs;
import android.bollylearn.com.bollylearn.utils.RecyclerItemClickListener;
import android.bollylearn.com.bollylearn.webservices.api.RestClient;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLatestPost;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLearn;
import android.bollylearn.com.bollylearn.webservices.pojo.UserDetail;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatchFragment extends Fragment {

    /**
     * Cast in onViewCreated, so the menu button opens the drawer only when the host is a
     * HomeActivity.
     */
    private AppCompatActivity activity;
    RecyclerView recyclerView;
    ImageView ivMenu,ivShare;
    LinearLayoutManager manager;
    WatchAdapter mAdapter;

    /**
     * isPaused is true between onPause/onStop and onResume, and while true callApi does nothing.
     * isFirst makes the cache write happen once per fragment instance.
     */
    Boolean isPaused=false,isFirst=false;
    /**
     * pageNum is the 1-based server page last requested, taken back when its request fails;
     * itemPos is the row to scroll back to after a page is appended.
     */
    int pageNum=1,itemPos;
    /**
     * Backing list of mAdapter and of the detail screen's arguments. It is swapped for the cached
     * posts before the adapter is built, and after that callApi only clears and fills it in place,
     * so the adapter keeps seeing the same object.
     */
    List<PojoLatestPost> list=new ArrayList<>();
    Prefs mPrefs;
    Dialog mProgressDialog;
    /**
     * Refilled from the saved UserDetail on each call; when none is saved it keeps the value from
     * the last call, which is null before any.
     */
    String authToken;
    RelativeLayout relNoData;

    /**
     * Set up for bottom pulls only, which load the next page rather than refresh the current one.
     */
    SwipyRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_watch, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivMenu = (ImageView) view.findViewById(R.id.ivMenu);
        ivShare = (ImageView) view.findViewById(R.id.ivShare);
        relNoData = (RelativeLayout) view.findViewById(R.id.relNoData);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout=(SwipyRefreshLayout)view.findViewById(R.id.swipeToRefesh);

        mPrefs = Prefs.with(getContext());
        mProgressDialog = GeneralFunctions.createProgressDialog(getContext());

        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if(direction == SwipyRefreshLayoutDirection.BOTTOM){
                    // Example: with 20 rows shown, a pull asks for page 2 and sets itemPos to 19,
                    // so after the append the list scrolls back to the last old row instead of the
                    // top.
                    pageNum ++;
                    itemPos=list.size()-1;
                    callApi();
                }
            }
        });


        // The root view must be focusable and hold focus, or its key listener below never receives
        // the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Consume the back key while this screen is shown
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Returning true marks both the down and up events of the back key as handled,
                    // so the activity never sees them; other keys return false and pass on.
                    return true;
                }
                return false;
            }
        } );

        // A missing or empty cache shows the no-data panel until the first reply arrives; the list
        // then stays the empty ArrayList made at its declaration.
        if(mPrefs.getPosts("all_posts") != null && !mPrefs.getPosts("all_posts").isEmpty())
        {
            list = mPrefs.getPosts("all_posts");
            relNoData.setVisibility(View.GONE);
        }
        else
        {
            relNoData.setVisibility(View.VISIBLE);
        }



        manager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        mAdapter=new WatchAdapter(list,getActivity(),this);
        recyclerView.setAdapter(mAdapter);

        activity = (AppCompatActivity) getActivity();

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(activity instanceof HomeActivity)
                    ((HomeActivity)activity).openDrawer();
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {
                WatchDetailFragment fragment=new WatchDetailFragment();
                Bundle bundle=new Bundle();
                // The tapped post, its index and the full list, under the key "comments", all go
                // to the detail screen.
                bundle.putParcelable("posts", list.get(position));
                bundle.putInt("position",position);
                bundle.putParcelableArrayList("comments", (ArrayList<? extends Parcelable>) list);
                fragment.setArguments(bundle);
                // The helper builds a transaction for the detail screen with the container
                // R.id.flContainer, and it is committed straight away.
                FragmentTransaction transaction = GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.flContainer, false, true, 3);
                transaction.commit();
            }
        }));

        // Registered on the activity's LocalBroadcastManager on each view creation and removed
        // only in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver,new IntentFilter("paging"));
        // The first request is for page 1, whose reply replaces the cached rows shown above.
        callApi();
    }


    /**
     * Requests page pageNum and appends its posts to list; page 1 replaces the list. Calls made
     * while isPaused is true are dropped without clearing the refresh spinner.
     */
    public  void callApi()
    {
        if(!isPaused)
        {
            if(GeneralFunctions.isOnline(getContext()))
            {
                // "user_data" is the UserDetail that WelcomeFragment saves after a successful
                // Google login.
                UserDetail userDetail=mPrefs.getObject("user_data", UserDetail.class);
                if(userDetail!=null)
                {
                    authToken=userDetail.getToken();
                }

                // The last argument is the path and query; for pageNum 3 it is
                // "post/search?type=3&page_no=3". The two media-type strings and the "Token
                // token=" prefix are passed unchanged on every call.
                Call<PojoLearn> call=RestClient.get().getWatch("Token token="+authToken,"application/vnd.bollylearn+json; version=1","application/json","post/search?type=3&page_no="+pageNum);
                call.enqueue(new Callback<PojoLearn>()
                {
                    @Override
                    public void onResponse(@NonNull Call<PojoLearn> call, @NonNull Response<PojoLearn> response)
                    {
                        // The progress dialog and spinner are cleared on every reply, but a
                        // non-2xx HTTP status then leaves the screen unchanged and shows no
                        // message. A failed page is taken back, so the next pull asks for it again.
                        mProgressDialog.dismiss();
                        refreshLayout.setRefreshing(false);

                        if(response.isSuccessful())
                        {
                            // A 2xx reply can still carry a failure code in its meta block; any
                            // code other than 200 takes the page back and shows the no-data panel,
                            // even over rows already listed.
                            if(response.body().getMeta().getCode() == 200)
                            {
                                // A null posts list shows the no-data panel but keeps pageNum, so
                                // that page counts as loaded.
                                if(response.body().getResponse().getPosts()!=null)
                                {
                                    // Page 1 replaces the cached posts, which are an earlier
                                    // page 1; later pages are appended, so list grows across
                                    // pages.
                                    if(pageNum==1)
                                    {
                                        list.clear();
                                    }
                                    // addAll keeps the server's order, so the new page's rows go
                                    // after the ones already shown.
                                    list.addAll(response.body().getResponse().getPosts());

                                    // An empty page 1 leaves the list empty and shows the panel;
                                    // an empty later page keeps the earlier rows and redraws them.
                                    if(!list.isEmpty())
                                    {
                                        // Only the first non-empty result is cached. Later
                                        // pages are never written to the cache.
                                        if(!isFirst)
                                        {
                                            mPrefs.save("all_posts",list);
                                            isFirst=true;
                                        }
                                        mAdapter.notifyList(list);
                                        // Setting the adapter again sends the list back to its
                                        // top, which is why scrollToPosition follows; itemPos
                                        // stays 0 until a bottom pull sets it.
                                        recyclerView.setAdapter(mAdapter);
                                        relNoData.setVisibility(View.GONE);
                                        recyclerView.scrollToPosition(itemPos);
                                    }
                                    else
                                    {
                                        relNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                                else
                                {
                                    relNoData.setVisibility(View.VISIBLE);

                                }
                            }
                            else
                            {
                                pageNum--;
                                relNoData.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onFailure(Call<PojoLearn> call, Throwable t)
                    {
                        mProgressDialog.dismiss();
                        refreshLayout.setRefreshing(false);
                        // Transport errors such as timeouts land here rather than in onResponse,
                        // and take the page back the same way.
                        pageNum--;

                        GeneralFunctions.showRetrofitError(getView());
                    }
                });
            }
            else
            {
                mProgressDialog.dismiss();
                refreshLayout.setRefreshing(false);
                // When the first load finds no network, pageNum drops from 1 to 0, so the next
                // pull asks for page 1 again and its reply replaces the list.
                pageNum--;
                GeneralFunctions.showNetworkError(getView());
            }
        }
    }

    // Loads the next page when a "paging" broadcast arrives
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Bumps the page and shows its number as a toast before fetching it; while paused or
            // stopped, callApi fetches nothing, so the page stays where it is.
            if(!isPaused)
            {
                pageNum=pageNum+1;
                Toast.makeText(context,String.valueOf(pageNum),Toast.LENGTH_SHORT).show();
                // itemPos is not set here, so the appended page scrolls to the row saved by the
                // last bottom pull, or to the top if there was none.
                callApi();
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        isPaused=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only onResume clears the flag, so requests and paging broadcasts take effect again once
        // the screen is back in front.
        isPaused=false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused=true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isPaused=true;
        // Undoes the registration made in onViewCreated, after which "paging" broadcasts no longer
        // reach this fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }
}
