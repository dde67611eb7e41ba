/*
 * Gson-mapped wrapper holding a PojoPostData under "posts"; PojoGetFeeds carries it as its
 * response, and PojoPostData splits the posts into liked and latest lists.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoFeeds {

    @SerializedName("posts")
    @Expose
    private PojoPostData posts;

    /**
     * @return The posts
     */
    public PojoPostData getPosts() {
        return posts;
    }

    /**
     * @param posts The posts
     */
    public void setPosts(PojoPostData posts) {
        this.posts = posts;
    }

}
