package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tracks the largest content-length header across HTTP responses.
 */
public final class ContentLengthTracker {

  public final ArrayList<ResponseInfo> pendingResponses = new ArrayList<>();
  public long maxContentLength;

  /** Adds a new HTTP response for consideration */
  public final void addResponse(ResponseInfo response) {
    pendingResponses.add(response);
  }

  /**
   * Returns the largest content-length seen so far. Responses whose headers are available are
   * checked and then dropped; the others are kept for a later call.
   */
  public final long getContentLength() {
    Iterator<ResponseInfo> iterator = pendingResponses.iterator();
    while (iterator.hasNext()) {
      ResponseInfo httpResponse = iterator.next();
      Map<String, List<String>> headers = httpResponse.getHeaders();
      // Responses with no headers yet stay in the list and are checked again on the next call.
      if (headers == null) {
          continue;
      }
        for (Map.Entry<String,List<String>> entry : headers.entrySet()) {
            try {
                // Header names are compared ignoring case, and only the first value is parsed.
                if ("content-length".equalsIgnoreCase(entry.getKey())) {
                    long contentLength = Long.parseLong(entry.getValue().get(0));
                    maxContentLength = Math.max(maxContentLength, contentLength);
                }
            } catch (RuntimeException e) {
                // Malformed header values are skipped.
            }
        }
        // Dropped once its headers are read, so each response counts only once.
        iterator.remove();
    }
    // Stays 0 until a positive content-length is seen.
    return maxContentLength;
  }
}
