/*
 * Gson-mapped wrapper that nests a PojoCommentContent under the JSON key "comment", producing
 * {"comment": {...}} when serialized.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoSendComment {

    /**
     * Uses the same key as PojoCallComment but holds a different type.
     */
    @SerializedName("comment")
    @Expose
    private PojoCommentContent comment;

    /**
     * @return The comment
     */
    public PojoCommentContent getComment() {
        return comment;
    }

    /**
     * @param comment The comment
     */
    public void setComment(PojoCommentContent comment) {
        this.comment = comment;
    }

}
