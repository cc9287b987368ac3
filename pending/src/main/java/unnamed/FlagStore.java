package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zzba;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds configuration flags in three groups: edit flags, string flags and extra string flags.
 */
public final class FlagStore {
    public final Collection<ConfigFlag> editFlags = new ArrayList<>();
    public final Collection<ConfigFlag> stringFlags = new ArrayList<>();
    public final Collection<ConfigFlag> extraStringFlags = new ArrayList<>();

    /**
     * Returns the non-empty values of the string flags, followed by the default string values.
     */
    public final List<String> getStringFlagValues() {
        // Empty and null values are dropped; defaults are added in full after the flag values.
        var strings = new ArrayList<String>();
        for (var elem : stringFlags) {
            var value = (String) zzba.zzc().b(elem);

            if (!TextUtils.isEmpty(value)) {
                strings.add(value);
            }
        }
        strings.addAll(FlagDefaults.stringValues());
        return strings;
    }

    /**
     * Returns the string flag values, followed by the non-empty values of the extra string flags
     * and the extra default string values.
     */
    public final List<String> getAllStringFlagValues() {
        // Builds on the list from getStringFlagValues, so its values always come first.
        var strings = getStringFlagValues();
        for (var elem : extraStringFlags) {
            var value = (String) zzba.zzc().b(elem);

            if (!TextUtils.isEmpty(value)) {
                strings.add(value);
            }
        }
        strings.addAll(FlagDefaults.extraStringValues());
        return strings;
    }

    public final void addStringFlag(ConfigFlag flag) {
        stringFlags.add(flag);
    }

    public final void addEditFlag(ConfigFlag flag) {
        editFlags.add(flag);
    }

    /**
     * Writes each edit flag of source 1 with its value from the configuration, then saves the
     * configuration Json.
     */
    public final void applyFlagConfiguration(
            SharedPreferences.Editor editor, int size, JSONObject configuration) {
        for (ConfigFlag flag : editFlags) {
            if (flag.getSource() == 1) {
                // A null configuration is still passed to readValue for each source-1 flag.
                flag.putValue(editor, flag.readValue(configuration));
            }
        }
        // The Json is saved under "flag_configuration" only when it is present.
        if (configuration != null) {
            final String jsonString = configuration.toString();
            editor.putString("flag_configuration", jsonString);
        } else {
            AdsLog.log("Flag Json is null.");
        }
    }

}
