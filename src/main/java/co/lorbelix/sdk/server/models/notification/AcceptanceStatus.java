/*
 * Body holding a single description string. It has no getter, so the only way to fill it is to
 * call setDescription before sending.
 */
package co.lorbelix.sdk.server.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcceptanceStatus {

    @SerializedName("description")
    @Expose
    private String description;

    public void setDescription(String description) {
        this.description = description;
    }
}
