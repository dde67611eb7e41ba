/*
 * Configures AdvanceFragment for the intermediate level. The constructor sets the inherited action
 * and level, and callLevel returns the level-2 request.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.bollylearn.com.bollylearn.webservices.api.RestClient;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLearn;

import retrofit2.Call;

/**
 * The intermediate lessons, level 2: cached under "inter", whose broadcast starts billing.
 */
public class IntermediateFragment extends AdvanceFragment {

    public IntermediateFragment() {
        action = "inter";
        level = 2;
    }

    @Override
    Call<PojoLearn> callLevel(String auth, String accept, String contentType) {
        return RestClient.get().getIntermediate(auth, accept, contentType);
    }
}
