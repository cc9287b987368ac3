/*
 * Holds the result given to the constructor in a public, reassignable field.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ValueHolder2<T extends Result> {
	public ValueHolder2(@NonNull T r) {
		this.value = r;
	}
	
	public Result value;
}
