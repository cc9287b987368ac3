/*
 * Maps the "gesture" entry of an event map onto the controller's gesture. onGesture returns
 * without change for a null or empty value, sets SHAKE for "shake" and FLICK for "flick", and sets
 * NONE for any other non-empty string.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public final class GestureListener implements MapEventHandler {
    public final DependencyHolder gestureController;
    public GestureListener(DependencyHolder gestureController) {
        this.gestureController = gestureController;
    }

    @Override
    public final void onGesture(Map map) {
        String gesture = (String) map.get("gesture");
        if (TextUtils.isEmpty(gesture)) {
            return;
        }
        int kind = -1;
        // The hash only narrows the case and equals confirms it, so another string with the same
        // hash keeps kind at -1 and ends as NONE.
        switch (gesture.hashCode()) {
            case 109399814:
                if (gesture.equals("shake")) {
                    kind = 0;
                }
                break;
            case 97520651:
                if (gesture.equals("flick")) {
                    kind = 1;
                }
                break;
            default:
                break;
        }
        switch (kind) {
            case 0:
                this.gestureController.setGesture(GestureType.SHAKE);
                break;
            case 1:
                this.gestureController.setGesture(GestureType.FLICK);
                break;
            default:
                this.gestureController.setGesture(GestureType.NONE);
                break;
        }

    }
}
