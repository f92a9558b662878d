package app.di;

import app.vault.field.VaultFieldViewMode;
import k.b.b;

/**
 * Typed on VaultFieldViewMode; Factory's type argument must stay the same.
 */
public interface InjectedTypeSubcomponent extends b<VaultFieldViewMode> {
	interface Factory extends b.a<VaultFieldViewMode> {
	}
}
