/*
 * Holds one comment on a post, filled by Gson from the keys named in its annotations and carried
 * between screens inside PojoLatestPost's parcel. CREATOR rebuilds a comment by reading the four
 * fields in exactly the order writeToParcel writes them: id as a nullable value, then content,
 * user name and picture URL as strings. Changing the order on one side only would shift every
 * later field into the wrong slot.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoComment implements Parcelable {

    /**
     * One comment on a post with its author's name and picture; it travels inside PojoLatestPost.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("profile_picture_url")
    @Expose
    private String profilePictureUrl;

    public static final Creator<PojoComment> CREATOR = new Creator<PojoComment>() {
        @Override
        public PojoComment createFromParcel(Parcel in) {
            PojoComment comment = new PojoComment();
            // readValue returns whatever writeValue stored, so a comment whose id was null comes
            // back with a null id instead of failing on unboxing.
            comment.id = (Integer) in.readValue(Integer.class.getClassLoader());
            comment.content = in.readString();
            comment.userName = in.readString();
            comment.profilePictureUrl = in.readString();
            return comment;
        }

        @Override
        public PojoComment[] newArray(int size) {
            return new PojoComment[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with createFromParcel above: same four fields, same order, same write
        // and read pairs.
        dest.writeValue(id);
        dest.writeString(content);
        dest.writeString(userName);
        dest.writeString(profilePictureUrl);
    }

}
