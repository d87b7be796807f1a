// Stand-in for Facebook Audience Network's ad type (the ad service can't be had here).
package com.facebook.ads;

/**
 * Declares no methods here, unlike Audience Network's Ad, which declares destroy().
 */
public interface Ad {
}
