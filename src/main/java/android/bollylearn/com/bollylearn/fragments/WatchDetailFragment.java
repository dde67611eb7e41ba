/*
 * Shows one post in detail: title, text, like and comment counts, a YouTube video embedded in a
 * WebView, and the post's comments in a list. The post, a list of posts and a position come from
 * the fragment arguments, and the user's token and picture come from preferences. Liking and
 * commenting are sent as asynchronous REST calls signed with the stored token. A created comment
 * is appended to the shown list, written into the posts list at the given position, and saved
 * under "all_posts". A successful like updates the count and the user's total like count, which is
 * saved under "user_data".
 */
package android.bollylearn.com.bollylearn.fragments;

import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.adapters.AdapterComments;
import android.bollylearn.com.bollylearn.utils.GeneralFunctions;
import android.bollylearn.com.bollylearn.utils.Prefs;
import android.bollylearn.com.bollylearn.webservices.api.RestClient;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoComment;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoCommentContent;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoCommentResponse;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLatestPost;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLikeResponse;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoSendComment;
import android.bollylearn.com.bollylearn.webservices.pojo.UserDetail;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatchDetailFragment extends Fragment {

    EditText edComment;
    ImageView ivBack, ivPlay, ivLike, ivShare;
    RecyclerView recyclerView;
    SimpleDraweeView ivprofilePic, ivVideo;
    UserDetail userDetail;
    String authToken, profile;
    TextView tvTitle, tvdescription, tvLike, tvCommentCount;
    ProgressWheel wheel;
    PojoLatestPost feed;
    Prefs mPrefs;
    Button btnSend, btnLearn;
    AdapterComments mAdapter;
    /**
     * Starts empty and is replaced by the post's own comment list; the adapter shows this list and
     * new comments are appended to it.
     */
    List<PojoComment> list = new ArrayList<>();
    /**
     * Index into listPost of the post shown here; read from the arguments, used when saving a new
     * comment.
     */
    int position;
    WebView webView;
    /**
     * Set from the post's liked flag, then flipped on each tap before the server answers.
     */
    Boolean isLike = false;
    String newUrl;
    /**
     * List of posts from the arguments; it is saved back whole under "all_posts" after a comment
     * is created.
     */
    List<PojoLatestPost> listPost = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_watch_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
        ivLike = (ImageView) view.findViewById(R.id.ivLike);
        ivShare = (ImageView) view.findViewById(R.id.ivShare);
        ivprofilePic = (SimpleDraweeView) view.findViewById(R.id.ivProfilePic);
        ivVideo = (SimpleDraweeView) view.findViewById(R.id.ivVideo);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvLike = (TextView) view.findViewById(R.id.tvLike);
        tvCommentCount = (TextView) view.findViewById(R.id.tvCommentCount);
        tvdescription = (TextView) view.findViewById(R.id.tvDescription);
        btnSend = (Button) view.findViewById(R.id.btnSend);
        btnLearn = (Button) view.findViewById(R.id.btnLearn);
        edComment = (EditText) view.findViewById(R.id.edComment);
        wheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        webView = (WebView) view.findViewById(R.id.webView);
        mPrefs = Prefs.with(getContext());

        // The root view must be focusable and focused, or setOnKeyListener never receives the back
        // key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back pops this fragment and returns true so the key is consumed; any other key
                // returns false and passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getFragmentManager().popBackStackImmediate();
                    return true;
                }
                return false;
            }
        });

        // Without a saved user, authToken and profile stay null and no profile picture is set.
        userDetail = mPrefs.getObject("user_data", UserDetail.class);
        if (userDetail != null) {
            authToken = userDetail.getToken();
            profile = userDetail.getProfilePictureUrl();
            ivprofilePic.setImageURI(Uri.parse(profile));
        }

        // "position" indexes into the "comments" list (a list of posts), and a new comment is
        // written back at that index. A post without a comment list keeps the empty list.
        Bundle bundle = getArguments();
        if (bundle != null) {
            feed = bundle.getParcelable("posts");
            position = bundle.getInt("position");
            if (feed.getComments() != null) {
                list = feed.getComments();
            }
            listPost = bundle.getParcelableArrayList("comments");
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeneralFunctions.hideKeyboard(getActivity());
                getFragmentManager().popBackStackImmediate();
                // The WebView is destroyed after the pop, which releases the loaded page and its
                // player.
                webView.destroy();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openShareSheet(feed.getTitle());
            }
        });

        btnLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewFragment webViewFragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                // The URL is passed under the "URL" key, the name WebViewFragment is given it by.
                bundle.putString("URL", "http://tutorsite.example/request");
                webViewFragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), webViewFragment,
                        "", R.id.flContainer, false, true, 3).commit();
            }
        });


        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The heart icon flips at once as feedback; callLikeApi later sets it again from
                // the liked state the server returns.
                if (isLike) {
                    ivLike.setImageResource(R.drawable.heart_unfilled_);
                    isLike = false;
                } else {
                    ivLike.setImageResource(R.drawable.heart_filled_);
                    isLike = true;
                }
                callLikeApi();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so a whitespace-only entry sends nothing; the box is
                // cleared only after the server confirms the comment.
                if (!edComment.getText().toString().trim().isEmpty()) {
                    PojoSendComment comment = new PojoSendComment();
                    PojoCommentContent content = new PojoCommentContent();
                    content.setContent(edComment.getText().toString().trim());
                    comment.setComment(content);
                    callCommentApi(comment);
                }
            }
        });

        // Both the play icon and the thumbnail start hidden, so the embedded WebView is the only
        // video shown.
        ivPlay.setVisibility(View.GONE);
        ivVideo.setVisibility(View.GONE);

        // Turn a YouTube watch link into its embeddable form for the web view
        if (feed.getVideoUrl().contains("watch?v=")) {
            newUrl = feed.getVideoUrl().replace("watch?v=", "embed/");
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.loadUrl(newUrl);
            // A WebChromeClient is set because a WebView without one does not play HTML5 video.
            webView.setWebChromeClient(new WebChromeClient());
        }

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ivPlay.setVisibility(View.GONE);
                wheel.setVisibility(View.GONE);
                ivVideo.setVisibility(View.GONE);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is bound to the list chosen from the arguments; later changes go through
        // notifyList.
        mAdapter = new AdapterComments(list, getActivity());
        recyclerView.setAdapter(mAdapter);

        if (feed != null) {
            tvTitle.setText(feed.getTitle());
            tvdescription.setText(feed.getText());
            tvLike.setText(String.valueOf(feed.getLikeCounts()));

            // The video id is the watch link's "v" parameter: for "...watch?v=abc&t=9" it is
            // "abc". A short link such as "https://youtu.be/abc" has it as its last path segment.
            Uri videoUri = Uri.parse(feed.getVideoUrl());
            String thumbnailID = videoUri.getQueryParameter("v") != null
                    ? videoUri.getQueryParameter("v") : videoUri.getLastPathSegment();

            ivVideo.setImageURI(Uri.parse("https://img.youtube.com/vi/" + thumbnailID + "/0.jpg"));

            // Seeding isLike from the post makes the first tap flip from the server's real state.
            isLike = feed.getIsLiked();
            if (feed.getIsLiked()) {
                ivLike.setImageResource(R.drawable.heart_filled_);
            } else {
                ivLike.setImageResource(R.drawable.heart_unfilled_);
            }

            // An empty or missing comment list leaves the adapter on its current list.
            if (feed.getComments() != null && !feed.getComments().isEmpty()) {
                list = feed.getComments();
                mAdapter.notifyList(list);
                recyclerView.setAdapter(mAdapter);
            }


            // For example, 0 gives "No Comments", 1 gives "1 Comment" and 5 gives "5 Comments".
            if (feed.getCommentCounts() == 0) {
                tvCommentCount.setText("No Comments");
            } else if (feed.getCommentCounts() == 1) {
                tvCommentCount.setText("1 Comment");
            } else {
                tvCommentCount.setText(feed.getCommentCounts() + " Comments");
            }
        }
    }

    /**
     * Posts the comment to "post/{id}/comment" with the versioned vendor media type, a JSON
     * content type and a "Token token=" header. Offline, nothing is sent and a network error is
     * shown. The call is queued, and Retrofit delivers the callback on the main thread, so the
     * views can be updated directly in it.
     */
    private void callCommentApi(PojoSendComment comment) {
        if (GeneralFunctions.isOnline(getContext())) {

            Call<PojoCommentResponse> commentResponseCall = RestClient.get().getComment(
                    "application/vnd.bollylearn+json; version=1", "application/json",
                    "Token token=" + authToken, "post/" + feed.getId() + "/comment",
                    comment);

            commentResponseCall.enqueue(new Callback<PojoCommentResponse>() {
                @Override
                public void onResponse(Call<PojoCommentResponse> call, Response<PojoCommentResponse> response) {
                    // Only a 201 meta code counts as created; any other code, or an HTTP error
                    // without a body, leaves the text box and list untouched.
                    if (response.body() != null && response.body().getMeta().getCode() == 201) {
                        edComment.setText("");
                        list.add(response.body().getResponse().getComment());
                        // The new total is the post's stored count plus one; for example, 1
                        // becomes 2 and the label reads "2 Comments". The post's count is then
                        // updated to match.
                        int count = feed.getCommentCounts();
                        count++;

                        if (count == 0) {
                            tvCommentCount.setText("No Comments");
                        } else if (count == 1) {
                            tvCommentCount.setText("1 Comment");
                        } else {
                            tvCommentCount.setText(count + " Comments");
                        }
                        feed.setCommentCounts(count);
                        // The updated comment list is stored into the post at "position" before
                        // the whole post list is saved, so the saved copy includes the new
                        // comment.
                        listPost.get(position).setComments(list);

                        mPrefs.save("all_posts", listPost);

                        mAdapter.notifyList(list);

                        // The adapter is set again after notifyList, which rebinds the list to the
                        // new data.
                        recyclerView.setAdapter(mAdapter);

                    }
                }

                @Override
                public void onFailure(Call<PojoCommentResponse> call, Throwable t) {
                    // A transport or parsing failure only shows an error; the typed text stays in
                    // the box.
                    GeneralFunctions.showRetrofitError(getView());
                }
            });
        } else {
            GeneralFunctions.showNetworkError(getView());
        }
    }

    /**
     * Sends a like request with no body to "post/{id}/like", using the same headers as the comment
     * call. Offline, it only shows a network error, and the icon keeps the state the tap gave it.
     */
    private void callLikeApi() {
        if (GeneralFunctions.isOnline(getContext())) {

            Call<PojoLikeResponse> likeResponseCall = RestClient.get().getLikes(
                    "application/vnd.bollylearn+json; version=1", "application/json",
                    "Token token=" + authToken, "post/" + feed.getId() + "/like");

            likeResponseCall.enqueue(new Callback<PojoLikeResponse>() {
                @Override
                public void onResponse(Call<PojoLikeResponse> call, Response<PojoLikeResponse> response) {
                    // An HTTP error has no body and changes nothing.
                    if (response.body() != null && response.body().getMeta().getCode() == 201) {
                        // The post returned by the server replaces the current one, so later
                        // comment calls and like counts use its values.
                        feed = response.body().getResponse().getPost();

                        // The user's total like count goes up by one when the post is now liked.
                        // It goes down by one when unliked, but only from above zero: 3 becomes 4
                        // on a like, and 0 stays 0 on an unlike.
                        int like = userDetail.getTotalPostLike();
                        tvLike.setText(feed.getLikeCounts().toString());

                        if (feed.getIsLiked()) {
                            userDetail.setTotalPostLike(like + 1);
                            ivLike.setImageResource(R.drawable.heart_filled_);
                        } else {
                            if (like != 0) {
                                userDetail.setTotalPostLike(like - 1);
                            }
                            ivLike.setImageResource(R.drawable.heart_unfilled_);
                        }
                        // Saving the user object again keeps the new total for other screens that
                        // read "user_data".
                        mPrefs.save("user_data", userDetail);
                    }
                }

                @Override
                public void onFailure(Call<PojoLikeResponse> call, Throwable t) {
                    GeneralFunctions.showRetrofitError(getView());
                }
            });
        } else {
            GeneralFunctions.showNetworkError(getView());
        }
    }


    /**
     * Shares the post's title followed by the app link string.
     */
    private void openShareSheet(String title) {
        // The app link string is appended directly after the title, with no separator added.
        String text = title + getString(R.string.strAppLink);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/html");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser titled "Share using" lets the user pick any app that accepts a "text/html"
        // send.
        getActivity().startActivity(Intent.createChooser(sendIntent, "Share using"));
    }

}
