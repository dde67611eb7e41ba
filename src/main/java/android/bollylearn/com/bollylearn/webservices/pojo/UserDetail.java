/*
 * Maps the backend's user JSON through Gson; the tests store such JSON under "user_data" and read
 * it back into this class with Prefs.getObject. Only totalPostLike has a setter, so the like total
 * is the one field that can change on a stored user without building it from new JSON.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetail {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("profile_picture_url")
    @Expose
    private String profilePictureUrl;
    /**
     * Sent back as "Token token=<token>" in the Authorization header of later calls.
     */
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Boxed, so a user JSON without total_post_like leaves it null and code that unboxes it must
     * check first.
     */
    @SerializedName("total_post_like")
    @Expose
    private Integer totalPostLike;

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUsername() {
        return username;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public String getToken() {
        return token;
    }

    public Integer getTotalPostLike() {
        return totalPostLike;
    }

    /**
     * The Watch tests expect the stored total to follow each like and unlike: 2 becomes 1 after an
     * unlike and 2 again after a like.
     */
    public void setTotalPostLike(Integer totalPostLike) {
        this.totalPostLike = totalPostLike;
    }

}
