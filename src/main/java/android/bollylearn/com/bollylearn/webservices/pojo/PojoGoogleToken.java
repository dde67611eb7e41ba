/*
 * Gson-mapped holder for one string under the JSON key "google_access_token"; PojoUserGoogle nests
 * it under "user".
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoGoogleToken {

    /**
     * The accessors are getToken and setToken, the same names as in PojoFBToken, even though the
     * JSON key differs.
     */
    @SerializedName("google_access_token")
    @Expose
    private String google_access_token;

    /**
     *
     * @return
     * The googleToken
     */
    public String getToken() {
        return google_access_token;
    }

    /**
     *
     * @param token
     * The googleToken
     */
    public void setToken(String token) {
        this.google_access_token = token;
    }

}
