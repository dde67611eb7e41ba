package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoCommentContent {

    /**
     * The text of an outgoing comment.
     */
    @SerializedName("content")
    @Expose
    private String content;

    /**
     * @param content The content
     */
    public void setContent(String content) {
        this.content = content;
    }

}
