/*
 * Gson-mapped envelope for a comment call. The "meta" key fills a Meta object and the "response"
 * key fills a PojoCallComment, whose own "comment" key holds the PojoComment.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoCommentResponse {

    @SerializedName("meta")
    @Expose
    private Meta meta;
    /**
     * Reach the comment as getResponse().getComment(); either call may return null if its key was
     * missing from the JSON.
     */
    @SerializedName("response")
    @Expose
    private PojoCallComment response;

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
    public PojoCallComment getResponse() {
        return response;
    }

    /**
     *
     * @param response
     * The response
     */
    public void setResponse(PojoCallComment response) {
        this.response = response;
    }

}
