/*
 * Gson-mapped body pairing a post under "post" with a UserDetail under "user"; PojoLikeResponse
 * carries it as its response.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoGetLike {

    /**
     * Typed as PojoLatestPost, the same element type used by the lists in PojoBeginner and
     * PojoPostData, so a single post mapping covers all of them.
     */
    @SerializedName("post")
    @Expose
    private PojoLatestPost post;
    @SerializedName("user")
    @Expose
    private UserDetail user;

    /**
     * @return The post
     */
    public PojoLatestPost getPost() {
        return post;
    }

    /**
     * @param post The post
     */
    public void setPost(PojoLatestPost post) {
        this.post = post;
    }

    /**
     * @return The user
     */
    public UserDetail getUser() {
        return user;
    }

    /**
     * @param user The user
     */
    public void setUser(UserDetail user) {
        this.user = user;
    }

}
