/*
 * Value key pairing a name with an optional boxed version. equals and hashCode both use name and
 * version, and two null versions count as equal.
 */
package unnamed;

import androidx.annotation.NonNull;

public class CacheKey {

	@NonNull
	public String name;

	public Long version;

	public CacheKey(@NonNull String name, boolean useDefaultVersion) {
		// The flag maps true to version 1 and false to version 0.
		this(name, useDefaultVersion ? 1L : 0L);
	}

	public CacheKey(@NonNull String name, long version) {
		this.name = name;
		this.version = version;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CacheKey)) return false;
		CacheKey cacheKey = (CacheKey) o;
		if (!name.equals(cacheKey.name)) return false;
		// Handles a null version, which the public field allows even though both constructors set
		// one.
		if(this.version != null)
			return version.equals(cacheKey.version);
		else return cacheKey.version == null;
	}

	@Override
	public int hashCode() {
		int result = name.hashCode();
		result = 31 * result + (version != null ? version.hashCode() : 0);
		return result;
	}
}
