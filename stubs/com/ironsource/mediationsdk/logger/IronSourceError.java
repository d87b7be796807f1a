// Stand-in for ironSource's error type (the ad service can't be had here).
package com.ironsource.mediationsdk.logger;

/**
 * No code or message.
 */
public class IronSourceError {
}
