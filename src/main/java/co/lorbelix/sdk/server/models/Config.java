/*
 * Stores an app identifier under the JSON key "id"; the no-argument constructor leaves it null
 * until Gson fills it, and the other constructor sets it directly.
 */
package co.lorbelix.sdk.server.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Config {

    @SerializedName("id")
    @Expose
    private String appId;
    
    public Config(){
        
    }

    public Config(String appId) {
        this.appId = appId;
    }

    /**
     * 
     * @return
     *     The appId
     */
    public String getAppId() {
        return appId;
    }

}
