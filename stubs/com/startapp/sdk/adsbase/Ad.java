package com.startapp.sdk.adsbase;

/**
 * Stand-in for the Start.io (StartApp) ad base type, passed to the ad listeners.
 */
public abstract class Ad {
}
