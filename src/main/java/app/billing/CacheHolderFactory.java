/*
 * Dagger factory for CacheHolder with no inputs: get() and newInstance() each build a new
 * CacheHolder, while getInstance() returns one shared factory kept in a nested holder class.
 */
package app.billing;

import dagger.internal.Factory;

public final class CacheHolderFactory implements Factory<CacheHolder> {

	@Override
	public CacheHolder get() {
		return newInstance();
	}

	public static CacheHolderFactory getInstance() {
		return CacheHolderHolder.getInstance();
	}

	public static CacheHolder newInstance() {
		return new CacheHolder();
	}

	public static final class CacheHolderHolder {

		public static CacheHolderFactory getInstance() {
			return instance;
		}

		/**
		 * Created once, when the JVM first initializes the nested class.
		 */
		public static final CacheHolderFactory instance = new CacheHolderFactory();
	}
}
