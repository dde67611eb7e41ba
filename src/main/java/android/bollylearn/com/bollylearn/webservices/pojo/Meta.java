package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meta {

    /**
     * The backend's result code: 200 for a read, 201 for a created like or comment.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    /**
     * @return The code
     */
    public Integer getCode() {
        return code;
    }

}
