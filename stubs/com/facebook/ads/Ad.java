/* Stand-in for Meta Audience Network (not served by a public registry): an ad. */
package com.facebook.ads;

public interface Ad {
}
