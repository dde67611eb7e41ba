/*
 * Gson-mapped wrapper nesting a PojoFBToken under "user", so it serializes as {"user":
 * {"facebook_user_token": ...}}.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoUser {

    /**
     * The field is named token, but it maps to the "user" key.
     */
    @SerializedName("user")
    @Expose
    private PojoFBToken token;

    /**
     *
     * @return
     * The token
     */
    public PojoFBToken getToken() {
        return token;
    }

    /**
     *
     * @param token
     * The token
     */
    public void setToken(PojoFBToken token) {
        this.token = token;
    }
}
