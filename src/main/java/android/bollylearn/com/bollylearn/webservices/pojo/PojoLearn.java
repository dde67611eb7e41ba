/*
 * Gson-mapped envelope pairing a Meta object under "meta" with a PojoBeginner under "response";
 * the post list sits at response.posts.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoLearn {

    @SerializedName("meta")
    @Expose
    private Meta meta;
    /**
     * Read the list as getResponse().getPosts(); both calls may return null when the JSON lacks
     * the key.
     */
    @SerializedName("response")
    @Expose
    private PojoBeginner response;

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
    public PojoBeginner getResponse() {
        return response;
    }

    /**
     *
     * @param response
     * The response
     */
    public void setResponse(PojoBeginner response) {
        this.response = response;
    }

}
