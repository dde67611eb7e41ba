/*
 * Gson-mapped envelope pairing a Meta object under "meta" with a UserDetail under "response", so
 * the user data is read directly from getResponse().
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoSuccess {

    @SerializedName("meta")
    @Expose
    private Meta meta;
    /**
     * Unlike PojoLikeResponse, which wraps its user inside PojoGetLike, this response is the user
     * object itself.
     */
    @SerializedName("response")
    @Expose
    private UserDetail response;

    /**
     *
     * @return
     * The meta
     */
    public Meta getMeta() {
        return meta;
    }

    /**
     *
     * @param meta
     * The meta
     */
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     *
     * @return
     * The response
     */
    public UserDetail getResponse() {
        return response;
    }

    /**
     *
     * @param response
     * The response
     */
    public void setResponse(UserDetail response) {
        this.response = response;
    }


}
