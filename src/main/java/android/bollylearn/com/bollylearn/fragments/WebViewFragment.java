/*
 * Loads the URL passed in the arguments into a WebView with JavaScript on. The back button pops
 * this fragment off the back stack.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.bollylearn.com.bollylearn.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page named by the "URL" argument; back returns to the screen before.
 */
public class WebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links load inside this WebView rather than opening a browser
        // app.
        webView.setWebViewClient(new WebViewClient());
        // The fragment's arguments must hold a "URL" string. Without arguments, getArguments
        // returns null and this line throws.
        webView.loadUrl(getArguments().getString("URL"));
        view.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only returns to the previous screen if the transaction that showed this
                // fragment was added to the back stack.
                getFragmentManager().popBackStackImmediate();
            }
        });
    }
}
