/*
 * Gson-mapped wrapper holding the single PojoComment found under the "comment" key;
 * PojoCommentResponse uses it as its response body.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoCallComment {

    /**
     * Null when the key is absent.
     */
    @SerializedName("comment")
    @Expose
    private PojoComment comment;

    /**
     * @return The comment
     */
    public PojoComment getComment() {
        return comment;
    }

    /**
     * @param comment The comment
     */
    public void setComment(PojoComment comment) {
        this.comment = comment;
    }

}
