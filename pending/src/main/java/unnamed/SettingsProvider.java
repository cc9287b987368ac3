/*
 * Supplies an AppSettings2 through its one method.
 */
package unnamed;

public interface SettingsProvider {
    AppSettings2 getSettings();
}
