/*
 * Gson-mapped wrapper that nests a PojoEditDetail under the JSON key "user".
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoEditProfile {

    /**
     * Serialized as a nested object, so the JSON reads {"user": {...}}.
     */
    @SerializedName("user")
    @Expose
    private PojoEditDetail user;

    /**
     * @return The user
     */
    public PojoEditDetail getUser() {
        return user;
    }

    /**
     * @param user The user
     */
    public void setUser(PojoEditDetail user) {
        this.user = user;
    }

}
