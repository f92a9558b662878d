/*
 * RxJava Function that casts its input to ArrayList, passes it to the static
 * PWFacade.passThroughVaults, and emits the same list object.
 */
package app.billing;

import com.dordezo.passwarden.repository.PWFacade;

import java.util.ArrayList;

import io.reactivex.functions.Function;

public final class FacadeListMapper implements Function {

	public final PWFacade facade;

	public FacadeListMapper(PWFacade facade) {
		this.facade = facade;
	}

	@Override
	public final Object apply(Object o) {
		// Input that is not an ArrayList fails here with ClassCastException.
		ArrayList list = (ArrayList) o;
		PWFacade.passThroughVaults(list);
		return list;
	}
}
