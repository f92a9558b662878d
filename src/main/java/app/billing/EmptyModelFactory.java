/*
 * Dagger factory for CryptoFacade with no inputs: get() and newInstance() each build a new
 * CryptoFacade, while getInstance() returns one shared factory held in a nested class.
 */
package app.billing;

import dagger.internal.Factory;

public final class EmptyModelFactory implements Factory<CryptoFacade> {

	@Override
	public CryptoFacade get() {
		return newInstance();
	}

	public static EmptyModelFactory getInstance() {
		return EmptyModelHolder.getInstance();
	}

	public static CryptoFacade newInstance() {
		return new CryptoFacade();
	}

	public static final class EmptyModelHolder {

		public static EmptyModelFactory getInstance() {
			return instance;
		}

		/**
		 * Created once, when the JVM first initializes the nested class.
		 */
		public static final EmptyModelFactory instance = new EmptyModelFactory();
	}
}
