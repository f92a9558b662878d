// Stand-in for Play Core 1.x (com.google.android.play.core), which no registry serves here.
package com.google.android.play.core.review;

/** The handle a review request answers with; it carries nothing. */
public final class ReviewInfo {

    ReviewInfo() {
    }
}
