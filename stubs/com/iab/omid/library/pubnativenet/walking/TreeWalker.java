// Stand-in for the IAB OMID SDK's TreeWalker (PubNative partner build, minified names; not rebuilt): whether the view tree is being measured.
package com.iab.omid.library.pubnativenet.walking;

/**
 * {@code h()} starts or resumes the walk of the view tree, {@code g()} pauses it, {@code j()}
 * stops it.
 */
public class TreeWalker {
    private static final TreeWalker INSTANCE = new TreeWalker();
    private boolean walking;

    public static TreeWalker getInstance() {
        return INSTANCE;
    }

    public void h() {
        walking = true;
    }

    public void g() {
        walking = false;
    }

    public void j() {
        walking = false;
    }
}
