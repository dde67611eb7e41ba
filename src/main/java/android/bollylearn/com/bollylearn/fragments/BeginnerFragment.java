/*
 * Configures AdvanceFragment for the beginner level. The constructor fills the inherited action
 * and level fields, and callLevel returns the level-1 request.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.bollylearn.com.bollylearn.webservices.api.RestClient;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLearn;

import retrofit2.Call;

/**
 * The beginner lessons, level 1: cached under "beg", whose broadcast starts billing.
 */
public class BeginnerFragment extends AdvanceFragment {

    public BeginnerFragment() {
        action = "beg";
        level = 1;
    }

    @Override
    Call<PojoLearn> callLevel(String auth, String accept, String contentType) {
        return RestClient.get().getBeginner(auth, accept, contentType);
    }
}
