/*
 * Gson-mapped envelope pairing a Meta object with a PojoFeeds response. The post lists sit two
 * levels down, at response.posts.likedPosts and response.posts.latestPosts.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoGetFeeds {

    @SerializedName("meta")
    @Expose
    private Meta meta;
    /**
     * Reach a list through getResponse().getPosts().getLatestPosts(), checking each step for null
     * because any key may be absent.
     */
    @SerializedName("response")
    @Expose
    private PojoFeeds response;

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
    public PojoFeeds getResponse() {
        return response;
    }

    /**
     *
     * @param response
     * The response
     */
    public void setResponse(PojoFeeds response) {
        this.response = response;
    }

}
