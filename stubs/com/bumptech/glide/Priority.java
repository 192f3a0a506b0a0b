// Stand-in for Glide's Priority (com.github.bumptech.glide, served only as an AAR).
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE, NORMAL
}
