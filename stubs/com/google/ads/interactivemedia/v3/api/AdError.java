// Stand-in for the IMA SDK's ad error: a code and a message. The numbers are this stand-in's own, in
// the ranges of VAST error codes.
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {
    public enum AdErrorCode {
        /** The document could not be read as VAST or VMAP. */
        UNKNOWN_AD_RESPONSE(100),
        /** A request without what it needs (no ad tag URL, no stream request). */
        INVALID_ARGUMENTS(101),
        /** The document or stream could not be fetched. */
        ADS_REQUEST_NETWORK_ERROR(301),
        /** No stream server is set. */
        FAILED_TO_REQUEST_ADS(302),
        /** The document holds no playable ad. */
        VAST_EMPTY_RESPONSE(303),
        /** The ad player reported an error for the ad's media. */
        VIDEO_PLAY_ERROR(405),
        UNKNOWN_ERROR(900),
        PLAYLIST_NO_CONTENT_TRACKING(901),
        INTERNAL_ERROR(902);

        final int number;

        AdErrorCode(int number) {
            this.number = number;
        }
    }

    private final AdErrorCode errorCode;

    AdError(AdErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }

    public int getErrorCodeNumber() {
        return errorCode.number;
    }
}
