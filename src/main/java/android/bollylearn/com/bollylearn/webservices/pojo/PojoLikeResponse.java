/*
 * Gson-mapped envelope pairing a Meta object with a PojoGetLike response, so the post and the user
 * arrive as response.post and response.user.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoLikeResponse {

    @SerializedName("meta")
    @Expose
    private Meta meta;
    /**
     * Null when the JSON has no "response" key, so check it before calling getPost or getUser.
     */
    @SerializedName("response")
    @Expose
    private PojoGetLike response;

    /**
     * @return The meta
     */
    public Meta getMeta() {
        return meta;
    }

    /**
     * @param meta The meta
     */
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * @return The response
     */
    public PojoGetLike getResponse() {
        return response;
    }

    /**
     * @param response The response
     */
    public void setResponse(PojoGetLike response) {
        this.response = response;
    }

}
