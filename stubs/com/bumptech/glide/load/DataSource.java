// Stand-in for Glide's DataSource (com.github.bumptech.glide, served only as an AAR).
package com.bumptech.glide.load;

/** Where a loaded image came from. */
public enum DataSource {
    REMOTE
}
