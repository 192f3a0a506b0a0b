// Stand-in for Glide's Transformation (com.github.bumptech.glide, served only as an AAR).
package com.bumptech.glide.load;

/** Changes a decoded image before it is shown. */
public interface Transformation<T> {
    T transform(T resource);
}
