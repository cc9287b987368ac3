/*
 * Returns the fully qualified class name of the speaker request view model as a constant string.
 */
package unnamed;

public final class ViewModelNames {
  public static String speakerRequestViewModelName() {
    return "noice.app.modules.live.viewmodel.SpeakerRequestViewModel";
  }
}
