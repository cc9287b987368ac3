/*
 * Pairs an action name with optional JSON attributes and turns them into a JSON object with the
 * keys action_name and attributes. toString prints that JSON with an indent of four spaces, and
 * falls back to the default Object string if either step fails.
 */
package unnamed;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class TriggerCondition {
  @NonNull
  public final String actionName;
  public final JSONObject attributes;

  public TriggerCondition(@NonNull String actionName, JSONObject attributes) {
    this.actionName = actionName;
    this.attributes = attributes;
  }

  public static JSONObject toJson(TriggerCondition condition) {
    try {
      JSONObject json = new JSONObject();
      json.put("action_name", condition.actionName);
      JSONObject attributes = condition.attributes;
      // Null attributes become an empty object, so the attributes key is always present.
      if (attributes != null) {
        json.put("attributes", attributes);
      } else {
        json.put("attributes", new JSONObject());
      }
      return json;
    } catch (Exception e) {
      // Any exception is logged at level 1 and the method returns null, which toString handles.
      LogHelper.log(
          1,
          e,
          () -> "TriggerCondition toJson()");
      return null;
    }
  }

  @NonNull
  @Override
  public String toString() {
    try {
      JSONObject json = toJson(this);
      return json ==
          null
          ? super.toString()
          : json.toString(4);
    } catch (JSONException ignore) {
      return super.toString();
    }
  }
}
