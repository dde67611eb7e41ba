/*
 * Gson-mapped holder for one string stored under the JSON key "facebook_user_token"; PojoUser
 * nests it under "user".
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoFBToken {

    /**
     * The accessors are named getToken and setToken rather than after the field, but they still
     * read and write this key.
     */
    @SerializedName("facebook_user_token")
    @Expose
    private String facebook_user_token;

    /**
     *
     * @return
     * The fbToken
     */
    public String getToken() {
        return facebook_user_token;
    }

    /**
     *
     * @param token
     * The fbToken
     */
    public void setToken(String token) {
        this.facebook_user_token = token;
    }
}
