package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * An OnTouchListener that passes every touch to a {@link TouchEventHandler}
 * and never consumes the event.
 */
public final class TouchHandlerAdapter implements View.OnTouchListener {
  private final TouchEventHandler delegate;

  /**
   * Creates a TouchHandlerAdapter.
   *
   * @param delegate The handler to call on onTouch events.
   */
  public TouchHandlerAdapter(TouchEventHandler delegate) {
    this.delegate = delegate;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    // Any exception from the handler propagates to the view.
    delegate.handleTouch(view, motionEvent);
    // Returning false lets the view and its other listeners still handle the touch.
    return false;
  }
}
