/*
 * Builder that takes an Activity and then produces a Hilt ActivityComponent.
 */
package unnamed;

import android.app.Activity;

public interface ActivityComponentBuilder{
    ActivityComponentBuilder setActivity(Activity activity);
    dagger.hilt.android.components.ActivityComponent build();
}
