/* Stand-in for the MoPub SDK (not served by a public registry): load error codes. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
