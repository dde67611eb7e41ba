package android.bollylearn.com.bollylearn.fragments;

import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLatestPost;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Plays an open lesson: the post under "posts", at "position" in its level's list, with its title,
 * text and embedded video.
 */
public class LearnDetailFragment extends Fragment {

    PojoLatestPost post;
    int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_learn_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        post = getArguments().getParcelable("posts");
        position = getArguments().getInt("position");
        ((TextView) view.findViewById(R.id.tvTitle)).setText(post.getTitle());
        ((TextView) view.findViewById(R.id.tvDescription)).setText(post.getText());
        WebView webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // A YouTube watch link plays in its embeddable form, as in the watch detail.
        webView.loadUrl(post.getVideoUrl().replace("watch?v=", "embed/"));
        view.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });
    }
}
