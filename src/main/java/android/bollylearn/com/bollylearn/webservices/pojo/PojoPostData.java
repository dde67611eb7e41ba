/*
 * Gson-mapped holder for two post lists, read from the snake_case keys "liked_posts" and
 * "latest_posts" into camelCase fields; PojoFeeds nests it under "posts".
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoPostData {

    /**
     * Each list stays null, not empty, when its key is missing, and the two lists are filled
     * independently.
     */
    @SerializedName("liked_posts")
    @Expose
    private List<PojoLatestPost> likedPosts = null;
    @SerializedName("latest_posts")
    @Expose
    private List<PojoLatestPost> latestPosts = null;

    /**
     * @return The likedPosts
     */
    public List<PojoLatestPost> getLikedPosts() {
        return likedPosts;
    }

    /**
     * @param likedPosts The liked_posts
     */
    public void setLikedPosts(List<PojoLatestPost> likedPosts) {
        this.likedPosts = likedPosts;
    }

    /**
     * @return The latestPosts
     */
    public List<PojoLatestPost> getLatestPosts() {
        return latestPosts;
    }

    /**
     * @param latestPosts The latest_posts
     */
    public void setLatestPosts(List<PojoLatestPost> latestPosts) {
        this.latestPosts = latestPosts;
    }

}
