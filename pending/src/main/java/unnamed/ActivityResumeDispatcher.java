/*
 * Wraps one activity so that dispatch can replay a resume event to whatever
 * ActivityLifecycleCallbacks it is given, by calling onActivityResumed with that activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public final class ActivityResumeDispatcher implements LifecycleCallbackAction {

  public final Activity activity;

  public ActivityResumeDispatcher(LifecycleTracker tracker, Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void dispatch(Application.ActivityLifecycleCallbacks callbacks) {
    callbacks.onActivityResumed(activity);
  }
}
