package com.dordator.xzard.workjava.zhibo.puller;

/**
 * Watching a live broadcast made from a phone (live type 1). JumpUtils opens it with the same
 * extras as PCAudienceActivity, whose screen it shows.
 */
public class TCAudienceActivity extends PCAudienceActivity {
}
