/*
 * Holds one tracking action: a track type, a value, a name and free-form attributes, on top of the
 * base Action's type. Only trackType is marked non-null. toString puts value and name in single
 * quotes, so a null value prints as 'null', and prints attributes in the map's own format.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

public class TrackAction extends Action {

    @NonNull
    public final TrackType trackType;
    public final String value;
    public final String name;
    public final Map<String, Object> attributes;

    public TrackAction(ActionType actionType, @NonNull TrackType trackType, String value, String name, Map<String, Object> attributes) {
        super(actionType);
        this.trackType = trackType;
        this.value = value;
        this.name = name;
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return "TrackAction{" +
                "trackType=" + trackType +
                ", value='" + value + '\'' +
                ", name='" + name + '\'' +
                ", attributes=" + attributes +
                '}';
    }
}
