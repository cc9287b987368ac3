/*
 * Adds the given PubNub sort keys to the request's sorter and returns the same object cast to
 * Endpoint. The cast fails if the object is not an Endpoint.
 */
package unnamed;

import com.pubnub.api.endpoints.Endpoint;
import com.pubnub.api.endpoints.objects_api.utils.PNSortKey;
import com.pubnub.api.endpoints.objects_api.utils.Sorter;

import java.util.Arrays;

public final class SortKeyHelper<T extends Endpoint<?, ?>> {
  public static Endpoint sortBy(Sorter.HavingSorter sortRequired, PNSortKey... pnSortKeys) {
    sortRequired.getCompositeParameterEnricher().getSorter().addSortKeys(Arrays.asList(pnSortKeys));
    return (Endpoint) sortRequired;
  }
}
