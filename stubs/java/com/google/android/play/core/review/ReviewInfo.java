// Stand-in for Play Core's ReviewInfo: the token of a granted review request. Not the real library.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
