/*
 * Copies the eight @StateReflection fields of MainMenuPresenter into an Android Bundle and back,
 * so that the collapse flags, visible row counts, move-to-top flags, last content height and
 * obtaDorCount outlive a recreation. save and restore reach each private field by reflection and
 * open access only for one read or write. Each value is stored through the shared InjectionHelper
 * under a key equal to the field name. The two methods must use the same key and the same typed
 * helper call for each field. If a field is renamed or retyped in the presenter, the lookup or the
 * typed access fails and the method throws.
 */
package com.dordezo.passwarden.ui.screens.mainmenu;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * T is bounded by MainMenuPresenter, which is final, so target.getClass() is MainMenuPresenter
 * itself and getDeclaredField finds its private fields directly.
 */
public class MainMenuPresenter$$StateSaver<T extends MainMenuPresenter> extends Injector.Object<T> {
   /**
    * The shown code puts no custom bundlers into this map; it is handed to HELPER once, in the
    * static block below.
    */
   private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap();
   private static final InjectionHelper HELPER;

   static {
      HELPER = new InjectionHelper("com.dordezo.passwarden.ui.screens.mainmenu.MainMenuPresenter$$StateSaver", BUNDLERS);
   }

   /**
    * Writes the saved values back into target, one field at a time, in field-name order. Each
    * field has its own try block, but every failure is rethrown as a RuntimeException, so the
    * fields after a failing one keep their current values.
    */
   public void restore(T target, Bundle state) {
      try {
         Field declaredField = target.getClass().getDeclaredField("contentHeight");
         // Remembers the prior accessibility so that access is reverted only when this block
         // opened it; the same pattern repeats for every field in both methods.
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         // contentHeight is an Integer, so the boxed getter and Field.set are used. A null stored
         // by save comes back as null rather than 0, and the presenter's list subscribers then
         // pass -1 as the height.
         declaredField.set(target, HELPER.getBoxedInt(state, "contentHeight"));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      try {
         Field declaredField = target.getClass().getDeclaredField("isShowLessTags");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         // The remaining fields are primitives written with setBoolean or setInt, which need the
         // declared type to be exactly boolean or int; changing one to a boxed type in the
         // presenter makes these calls throw.
         declaredField.setBoolean(target, HELPER.getBoolean(state, "isShowLessTags"));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      try {
         Field declaredField = target.getClass().getDeclaredField("isShowLessVaults");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         declaredField.setBoolean(target, HELPER.getBoolean(state, "isShowLessVaults"));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      try {
         Field declaredField = target.getClass().getDeclaredField("moveSelectedTagToTop");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         declaredField.setBoolean(target, HELPER.getBoolean(state, "moveSelectedTagToTop"));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      try {
         Field declaredField = target.getClass().getDeclaredField("moveSelectedVaultToTop");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         declaredField.setBoolean(target, HELPER.getBoolean(state, "moveSelectedVaultToTop"));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      try {
         Field declaredField = target.getClass().getDeclaredField("obtaDorCount");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         // The restored obtaDorCount lasts only until the presenter's obtaDorLiveData observer
         // recomputes it on its next emission.
         declaredField.setInt(target, HELPER.getInt(state, "obtaDorCount"));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      try {
         Field declaredField = target.getClass().getDeclaredField("tagCountForLessSize");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         // The restored visible counts stay in effect until refreshListsLessSize recomputes them
         // from the current list sizes and height.
         declaredField.setInt(target, HELPER.getInt(state, "tagCountForLessSize"));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      try {
         Field declaredField = target.getClass().getDeclaredField("vaultCountForLessSize");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         declaredField.setInt(target, HELPER.getInt(state, "vaultCountForLessSize"));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Mirrors restore field for field: each value is read from target and written into state under
    * its own name, so adding a saved field means adding a block to both methods.
    */
   public void save(T target, Bundle state) {
      try {
         Field declaredField = target.getClass().getDeclaredField("contentHeight");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         // The cast matches contentHeight's boxed type; a null field value passes through the cast
         // unchanged and reaches putBoxedInt as null.
         HELPER.putBoxedInt(state, "contentHeight", (Integer)declaredField.get(target));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      try {
         Field declaredField = target.getClass().getDeclaredField("isShowLessTags");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         HELPER.putBoolean(state, "isShowLessTags", declaredField.getBoolean(target));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      try {
         Field declaredField = target.getClass().getDeclaredField("isShowLessVaults");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         HELPER.putBoolean(state, "isShowLessVaults", declaredField.getBoolean(target));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      try {
         Field declaredField = target.getClass().getDeclaredField("moveSelectedTagToTop");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         HELPER.putBoolean(state, "moveSelectedTagToTop", declaredField.getBoolean(target));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      try {
         Field declaredField = target.getClass().getDeclaredField("moveSelectedVaultToTop");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         HELPER.putBoolean(state, "moveSelectedVaultToTop", declaredField.getBoolean(target));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      try {
         Field declaredField = target.getClass().getDeclaredField("obtaDorCount");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         // getInt and putInt carry the primitive int directly, unlike the boxed path used for
         // contentHeight.
         HELPER.putInt(state, "obtaDorCount", declaredField.getInt(target));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      try {
         Field declaredField = target.getClass().getDeclaredField("tagCountForLessSize");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         HELPER.putInt(state, "tagCountForLessSize", declaredField.getInt(target));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }

      try {
         Field declaredField = target.getClass().getDeclaredField("vaultCountForLessSize");
         boolean accessible = declaredField.isAccessible();
         if(!accessible) {
            declaredField.setAccessible(true);
         }

         HELPER.putInt(state, "vaultCountForLessSize", declaredField.getInt(target));
         if(!accessible) {
            declaredField.setAccessible(false);
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
}
