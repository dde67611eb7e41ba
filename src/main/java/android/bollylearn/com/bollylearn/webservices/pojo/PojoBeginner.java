/*
 * Gson-mapped body holding the list found under the JSON key "posts"; PojoLearn carries it as its
 * response.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
* Holds the list of posts.
 */

public class PojoBeginner {

    /**
     * Stays null, not an empty list, when the JSON has no "posts" key.
     */
    @SerializedName("posts")
    @Expose
    private List<PojoLatestPost> posts = null;

    public List<PojoLatestPost> getPosts() {
        return posts;
    }

    public void setPosts(List<PojoLatestPost> posts) {
        this.posts = posts;
    }

}
