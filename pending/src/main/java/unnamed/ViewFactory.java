/*
 * Single-method factory that builds a non-null o for a given parent ViewGroup.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.o;

public interface ViewFactory {
    @NonNull
    o create(@NonNull ViewGroup parent);
}
