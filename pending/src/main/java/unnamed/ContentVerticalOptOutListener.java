package unnamed;

import java.util.Map;

/**
 * Passes the "content_vertical_opted_out" value of a gmsg on to the util service.
 */
public final class ContentVerticalOptOutListener implements GmsgListener {

  public final com.google.android.gms.ads.internal.util.zzg utilService;

  public ContentVerticalOptOutListener(com.google.android.gms.ads.internal.util.zzg utilService) {
    this.utilService = utilService;
  }

  @Override
  public final void onGmsg(Map map) {
    // A missing key yields false, as does any value other than "true" in any case. A non-String
    // value fails the cast.
    boolean optedOutContentVerticalValue =
        Boolean.parseBoolean((String) map.get("content_vertical_opted_out"));
    utilService.zzz(optedOutContentVerticalValue);
  }
}
