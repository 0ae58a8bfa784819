/*
 * Stand-in for the SuperPlayer demo module's play item (com.tencent.liteav.demo.play.SuperPlayerModel):
 * the title shown over the picture and the URL to play.
 */
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public String title = "";
    public String url = "";
}
