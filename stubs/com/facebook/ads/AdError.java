// Stand-in for the ad SDK, which no registry here serves: the stand-in never fails to load.
package com.facebook.ads;

/**
 * This is empty here; the SDK's AdError carries an error code and message.
 */
public class AdError {
}
