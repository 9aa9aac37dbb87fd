/*
 * Stand-in for the YouTube Android Player API's initialisation result (see YouTubePlayer).
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, INTERNAL_ERROR
}
