/*
 * Gson-mapped object carrying three string values: app token, access token and subscription id.
 * Each is read from or written to its own snake_case JSON key, and PojoBillingCheckout nests this
 * object under "checkout".
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoBillingID {

    /**
     * The accessor names keep the underscore of the JSON keys, so getApp_token reads the
     * "app_token" value.
     */
    @SerializedName("app_token")
    @Expose
    private String app_token;
    @SerializedName("access_token")
    @Expose
    private String access_token;
    /**
     * Held as a String, not a number type, like the two tokens.
     */
    @SerializedName("subscription_id")
    @Expose
    private String subscription_id;

    /**
     * @return The app_token
     */
    public String getApp_token() {
        return app_token;
    }

    /**
     * @param app_token The app_token
     */
    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    /**
     * @return The access_token
     */
    public String getAccess_token() {
        return access_token;
    }

    /**
     * @param access_token The access_token
     */
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * @return The subscription_id
     */
    public String getSubscription_id() {
        return subscription_id;
    }

    /**
     * @param subscription_id The subscription_id
     */
    public void setSubscription_id(String subscription_id) {
        this.subscription_id = subscription_id;
    }

}
