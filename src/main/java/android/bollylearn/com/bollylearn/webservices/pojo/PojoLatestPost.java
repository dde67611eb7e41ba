/*
 * Holds one lesson or watch post as Gson reads it from the backend's JSON, and moves it between
 * screens through Android's Parcel. writeToParcel and CREATOR handle eleven fields in one fixed
 * order; each boxed Integer or Boolean goes through writeValue and readValue so that a null
 * survives the trip, the image list goes through writeStringList, and the nested comments go
 * through writeTypedList, which hands each element to PojoComment's own parcel code. The comment
 * count and comment list are the only fields with setters, so they are the only parts of a loaded
 * post that other code can replace.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoLatestPost implements Parcelable {

    /**
     * A lesson or watch post. It travels in Bundles between screens, so it is Parcelable.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    @SerializedName("image_url")
    @Expose
    private List<String> imageUrl = null;
    /**
     * 1 marks a locked lesson that must be bought under inappProdId.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("inapp_prod_id")
    @Expose
    private String inappProdId;
    @SerializedName("like_counts")
    @Expose
    private Integer likeCounts;
    @SerializedName("is_liked")
    @Expose
    private Boolean isLiked;
    @SerializedName("comment_counts")
    @Expose
    private Integer commentCounts;
    @SerializedName("comments")
    @Expose
    private List<PojoComment> comments = null;

    public static final Creator<PojoLatestPost> CREATOR = new Creator<PojoLatestPost>() {
        @Override
        public PojoLatestPost createFromParcel(Parcel in) {
            PojoLatestPost post = new PojoLatestPost();
            // The one loader is passed to each readValue call below; the values read with it are
            // boxed Integer and Boolean.
            ClassLoader loader = PojoLatestPost.class.getClassLoader();
            post.id = (Integer) in.readValue(loader);
            post.title = in.readString();
            post.text = in.readString();
            post.videoUrl = in.readString();
            // When writeStringList was given a null list, createStringArrayList returns null, so a
            // post without images stays without a list instead of getting an empty one.
            post.imageUrl = in.createStringArrayList();
            post.status = (Integer) in.readValue(loader);
            post.inappProdId = in.readString();
            post.likeCounts = (Integer) in.readValue(loader);
            // Boolean rather than boolean, so a post whose JSON has no is_liked key keeps null
            // here after a parcel round trip.
            post.isLiked = (Boolean) in.readValue(loader);
            post.commentCounts = (Integer) in.readValue(loader);
            // Reads the list written by writeTypedList with PojoComment.CREATOR; a null comment
            // list written there comes back as null, which is the case the Watch tests build with
            // setComments(null).
            post.comments = in.createTypedArrayList(PojoComment.CREATOR);
            return post;
        }

        @Override
        public PojoLatestPost[] newArray(int size) {
            return new PojoLatestPost[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public String getInappProdId() {
        return inappProdId;
    }

    public Integer getLikeCounts() {
        return likeCounts;
    }

    public Boolean getIsLiked() {
        return isLiked;
    }

    public Integer getCommentCounts() {
        return commentCounts;
    }

    /**
     * Together with setComments, lets a screen update a post already shown, for example raising
     * the count from 1 to 2 after a new comment, without loading the post again.
     */
    public void setCommentCounts(Integer commentCounts) {
        this.commentCounts = commentCounts;
    }

    public List<PojoComment> getComments() {
        return comments;
    }

    public void setComments(List<PojoComment> comments) {
        this.comments = comments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in CREATOR one for one; adding a field means adding it
        // at the same position on both sides.
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(videoUrl);
        dest.writeStringList(imageUrl);
        dest.writeValue(status);
        dest.writeString(inappProdId);
        dest.writeValue(likeCounts);
        dest.writeValue(isLiked);
        dest.writeValue(commentCounts);
        dest.writeTypedList(comments);
    }

}
