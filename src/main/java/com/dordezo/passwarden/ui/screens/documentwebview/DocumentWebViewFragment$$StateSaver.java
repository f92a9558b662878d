/*
 * Saves and restores the fragment's private url field in a Bundle under the key "url", reaching
 * the field by reflection because it is private. save and restore read and write the same key, so
 * a value written by save comes back in restore. Any reflection failure is rethrown wrapped in a
 * RuntimeException.
 */
package com.dordezo.passwarden.ui.screens.documentwebview;

public class DocumentWebViewFragment$$StateSaver<T extends com.dordezo.passwarden.ui.screens.documentwebview.DocumentWebViewFragment> extends com.evernote.android.state.Injector.Object<T> {
  /**
   * Map of custom bundlers passed to HELPER; this class never adds to it, so the string goes
   * through HELPER's own put and get.
   */
  private static final java.util.HashMap<java.lang.String, com.evernote.android.state.Bundler<?>> BUNDLERS = new java.util.HashMap();

  private static final com.evernote.android.state.InjectionHelper HELPER = new com.evernote.android.state.InjectionHelper(com.dordezo.passwarden.ui.screens.documentwebview.DocumentWebViewFragment$$StateSaver.class.getName(), com.dordezo.passwarden.ui.screens.documentwebview.DocumentWebViewFragment$$StateSaver.BUNDLERS);

  @java.lang.Override()
  public void restore(T target, android.os.Bundle state) {
    try {
      // getDeclaredField searches only the runtime class of target; this works because
      // DocumentWebViewFragment is final, so the runtime class is always that class, which
      // declares url.
      java.lang.reflect.Field field0 = target.getClass().getDeclaredField("url");
      // The previous accessibility is recorded so the Field is set back to it after the read or
      // write.
      boolean accessible0 = field0.isAccessible();
      if (!accessible0) field0.setAccessible(true);
      field0.set(target, HELPER.getString(state, "url"));
      if (!accessible0) field0.setAccessible(false);
    }
    catch (java.lang.Exception e) {
      throw new java.lang.RuntimeException(e);
    }
  }

  @java.lang.Override()
  public void save(T target, android.os.Bundle state) {
    try {
      java.lang.reflect.Field field0 = target.getClass().getDeclaredField("url");
      boolean accessible0 = field0.isAccessible();
      if (!accessible0) field0.setAccessible(true);
      HELPER.putString(state, "url", (java.lang.String) field0.get(target));
      if (!accessible0) field0.setAccessible(false);
    }
    catch (java.lang.Exception e) {
      throw new java.lang.RuntimeException(e);
    }
  }
}
