/*
 * Stand-in for Skeleton's SkeletonScreen (com.ethanhua.skeleton.SkeletonScreen), written from the
 * app's calls only: a placeholder shown over a view while its data loads; hide() brings the real
 * content back.
 */
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    void show();

    void hide();
}
