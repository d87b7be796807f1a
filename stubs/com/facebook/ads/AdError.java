// Stand-in for Facebook Audience Network's ad error (the ad service can't be had here).
package com.facebook.ads;

public class AdError {
    private String errorMessage;

    /**
     * Always null here, since nothing sets it.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
