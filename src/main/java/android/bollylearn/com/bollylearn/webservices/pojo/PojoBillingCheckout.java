/*
 * Gson-mapped wrapper whose single "checkout" key holds a PojoBillingID with the app token, access
 * token and subscription id.
 */
package android.bollylearn.com.bollylearn.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoBillingCheckout {

    /**
     * Stays null when the JSON has no "checkout" object.
     */
    @SerializedName("checkout")
    @Expose
    private PojoBillingID checkout;

    /**
     * @return The checkout
     */
    public PojoBillingID getCheckout() {
        return checkout;
    }

    /**
     * @param checkout The checkout
     */
    public void setCheckout(PojoBillingID checkout) {
        this.checkout = checkout;
    }

}
