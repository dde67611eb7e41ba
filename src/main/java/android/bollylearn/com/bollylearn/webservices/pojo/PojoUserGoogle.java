/*
 * Gson-mapped wrapper nesting a PojoGoogleToken under "user", so it serializes as {"user":
 * {"google_access_token": ...}}.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoUserGoogle {

    @SerializedName("user")
    @Expose
    private PojoGoogleToken token;

    /**
     *
     * @return
     * The googleToken
     */
    public PojoGoogleToken getToken() {
        return token;
    }

    /**
     *
     * @param token
     * The googleToken
     */
    public void setToken(PojoGoogleToken token) {
        this.token = token;
    }
}
