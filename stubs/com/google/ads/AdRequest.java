package com.google.ads;

/**
 * Stand-in for the ad service's request: not the real ad library. It carries nothing.
 */
public class AdRequest {
}
