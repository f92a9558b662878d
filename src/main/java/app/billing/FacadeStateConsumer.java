/*
 * RxJava Function that hands the stored PWFacade and the incoming Boolean to
 * KeyChainUnlockHelper.finishAndReturn, then emits that Boolean unchanged.
 */
package app.billing;

import com.dordezo.passwarden.repository.PWFacade;

import io.reactivex.functions.Function;

public final class FacadeStateConsumer implements Function {

	public final PWFacade facade;

	public FacadeStateConsumer(PWFacade facade) {
		this.facade = facade;
	}

	@Override
	public final Object apply(Object o) {
		Boolean b = (Boolean) o;
		KeyChainUnlockHelper.finishAndReturn(facade, b);
		return b;
	}
}
