/*
 * Describes an algorithm by a name and an alias, and decides whether it is available from the
 * running Android API level or from the names a provider reports. Every instance adds itself to a
 * shared static registry, which callers read through an unmodifiable view. Each nested subclass
 * fixes only the minimum SDK level that isSupported checks. isConfigured looks the alias up in a
 * name set that is read once from the provider.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class NamedAlgorithm
implements Capability
{
	/**
	 * No shown class overrides equals, so two instances with the same name and alias are both
	 * kept; nothing here ever removes an entry.
	 */
	public static final Set<NamedAlgorithm> registry = new HashSet<>();

	// Names reported by the provider, loaded lazily on first access
	public static class DefaultNames
	{
		/**
		 * The provider is queried once, when this nested class is initialized, so names it reports
		 * later are not seen.
		 */
		public static final Set<String>
		names = new HashSet<>(Arrays.asList(ProviderLocator.getProvider().getSupportedNames()));
	}

    public final String alias;
	public final String name;

	public NamedAlgorithm(@NonNull String name, @NonNull String alias)
	{
		super();
		this.name = name;
		this.alias = alias;
		// Registration happens on every construction, so the registry grows with each instance
		// created, including short-lived ones.
		registry.add(this);
	}

	@NonNull
	public static Set<NamedAlgorithm> getRegistered() {
		// The view is live: instances registered after this call still show up through it.
		return Collections.unmodifiableSet(registry);
	}

	@Override
	public boolean isAvailable() {
		// Either condition is enough; for example, an Unsupported entry still counts as available
		// when the provider lists its alias.
		return isSupported() || isConfigured();
	}

	@Override
	@NonNull
    public String getName() {
		return name;
	}

	public boolean isConfigured() {
		return NameLookup.contains(DefaultNames.names, alias);
	}

	public abstract boolean isSupported();

	public static final class Unsupported
    extends NamedAlgorithm
	{
		public Unsupported(@NonNull String name, @NonNull String alias) {
			super(name, alias);
		}

		@Override
		public boolean isSupported() {
			return false;
		}
	}

	public static final class Api23
    extends NamedAlgorithm {
		public Api23(@NonNull String name, @NonNull String alias) {
			super(name, alias);
		}

		@Override
		public boolean isSupported() {
			// VERSION_CODES.M is API 23; the sibling classes follow the same pattern with N (24),
			// O (26), O_MR1 (27), P (28) and Q (29).
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
		}
	}

	public static final class Api24
    extends NamedAlgorithm {
		public Api24(@NonNull String name, @NonNull String alias) {
			super(name, alias);
		}

		@Override
        public boolean isSupported() {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
		}
	}

	public static final class Api26
	extends NamedAlgorithm {
		public Api26(@NonNull String name, @NonNull String alias) {
			super(name, alias);
		}

		@Override
        public boolean isSupported() {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
		}
	}

	public static final class Api27
	extends NamedAlgorithm {
		public Api27(@NonNull String name, @NonNull String alias) {
			super(name, alias);
		}

		@Override
        public boolean isSupported() {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
		}
	}

	public static final class Api28
	extends NamedAlgorithm {
		public Api28(@NonNull String name, @NonNull String alias) {
			super(name, alias);
		}

		@Override
        public boolean isSupported() {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
		}
	}

	public static final class Api29
	extends NamedAlgorithm {
		public Api29(@NonNull String name, @NonNull String alias) {
			super(name, alias);
		}

		@Override
		public boolean isSupported() {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
		}
	}
}
