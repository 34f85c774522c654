/*
 * Holds one string read from the JSON key "resetToken"; getResetToken and getToken both return
 * that same field.
 */
package co.lorbelix.sdk.server.models.loginmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Token {

    @SerializedName("resetToken")
    @Expose
    private String token;

    /**
     *
     * @return
     * The resetToken
     */
    public String getResetToken() {
        return token;
    }

    public String getToken(){
        return token;
    }
    /**
     * Sets the value that is written under "resetToken" when serialized.
     */
    public void setResetToken(String token) {
        this.token = token;
    }
}
