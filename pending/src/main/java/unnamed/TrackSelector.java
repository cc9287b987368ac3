package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.c0;

/**
 * Selects tracks to be consumed by available {@link RendererCapabilities}.
 *
 * <p>A {@code TrackSelector} is attached with {@link #attach(Callback, SelectorSession)} before
 * use and detached again with {@link #clear()}.
 */
public abstract class TrackSelector {

  /**
   * Notified through {@link #notifyListener()}.
   */
  public interface Callback {

    /**
     * Called when the selection state changes.
     */
    void onComplete();
  }

  /**
   * Set by attach and reset to null by clear; notifyListener does nothing while it is null.
   */
  public Callback listener;
  /**
   * Session from the last attach; getSession fails while it is null.
   */
  public SelectorSession session;

  /**
   * Returns the session, checked to be non-null.
   */
  public final SelectorSession getSession() {
    // Fails if the selector has not been attached or has been cleared since.
    return Asserts.checkNotNull(session);
  }

  /** Returns {@link SelectorParameters#DEFAULT} unless overridden. */
  public SelectorParameters getPriority() {
    // Subclasses may return other parameters; the base class always returns the default.
    return SelectorParameters.DEFAULT;
  }

  /**
   * Attaches the selector.
   *
   * @param listener An invalidation listener.
   * @param session The session under which the player is operating.
   */
  public void attach(Callback listener, SelectorSession session) {
    // A later attach replaces the earlier listener and session without clearing them first.
    this.listener = listener;
    this.session = session;
  }

  /**
   * Calls {@link Callback#onComplete()} on the registered listener, if one is attached.
   */
  public final void notifyListener() {
    // No one is notified before attach or after clear.
    if (listener != null) {
      listener.onComplete();
    }
  }

  /** Detaches the listener and the session. */
  
  public void clear() {
    // After this, getSession fails until attach is called again.
    listener = null;
    session = null;
  }

  /** Returns whether the selector is currently enabled. */
  public boolean isEnabled() {
    // The base class always reports disabled, so subclasses must override this to report enabled.
    return false;
  }

  /**
   * Performs a selection.
   *
   * @param rendererCapabilities The {@link RendererCapabilities} of the renderers for which
   *     tracks are being selected.
   * @param trackGroups The available {@link TrackGroups}.
   * @param periodId The id of the period for which tracks are being selected.
   * @param timeline The {@link c0} for which tracks are being selected.
   * @return The outcome of the track selection.
   * @throws ExoPlaybackException If an error occurs making the selection.
   */
  public abstract SelectionResult selectTracks(
      RendererCapabilities[] rendererCapabilities, TrackGroups trackGroups,
      com.google.android.exoplayer2.source.j.b periodId, c0 timeline) throws ExoPlaybackException;

  /**
   * Notifies the selector that the playback parameters have changed.
   *
   * @param playbackParameters The currently active playback parameters.
   */
  public void setPlaybackParameters(SelectorParameters playbackParameters) {
    // Do nothing.
  }

  /**
   * Notifies the selector that the audio attributes have changed.
   *
   * @param audioAttributes The currently active audio attributes.
   */
  public void setAudioAttributes(com.google.android.exoplayer2.audio.a audioAttributes) {
    // Do nothing.
  }

  /**
   * Passes an opaque object to the selector.
   *
   * @param messageData The message data.
   */
  public abstract void handle(Object messageData);
}
