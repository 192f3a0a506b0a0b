// Stand-in for the IAB OMID SDK's TreeWalker (PubNative partner build, minified names; not rebuilt): the walk of the view tree that measures it.
package com.iab.omid.library.pubnativenet.walking;

/**
 * {@code h()} starts or resumes the walk of the view tree, {@code g()} pauses it, {@code j()}
 * stops it.
 */
public class TreeWalker {
    private static final TreeWalker INSTANCE = new TreeWalker();

    public static TreeWalker getInstance() {
        return INSTANCE;
    }

    public void h() {
    }

    public void g() {
    }

    public void j() {
    }
}
