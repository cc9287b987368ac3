/*
 * On success, writes the stored key and value into the source; failures do nothing.
 */
package unnamed;

public final class KeyedValueCallback implements ResultCallback {
    public final String key;
    public final SettingValue value;

    /**
     * A source that is not a SettingTarget throws ClassCastException.
     */
    @Override
    public final void onSuccess(Object source) {
        ((SettingTarget) source).setValue(this.key, this.value);
    }

    @Override
    public final void onFailure(Throwable error) {
        // failures are ignored
    }

    public KeyedValueCallback(CallbackOwner owner, String key, SettingValue value) {
        this.key = key;
        this.value = value;
    }
}
