/*
 * Stand-in for QBadgeView's Badge interface (q.rorbin.badgeview.Badge), written from the app's calls
 * only: the calls the app makes on a badge, each returning the badge for chaining.
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /** Shows the badge over the given view (see QBadgeView.bindTarget). */
    Badge bindTarget(View targetView);

    /** n > 0 shows the number (over 99 as "99+"), 0 hides the badge, a negative n shows a dot. */
    Badge setBadgeNumber(int badgeNumber);

    /** Distance of the badge from the target's top-right corner; in dp when isDpValue, else px. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeBackgroundColor(int color);
}
