/* Stand-in for the MoPub SDK (not served by a public registry): initialisation callback. */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
