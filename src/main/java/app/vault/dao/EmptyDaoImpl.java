/*
 * Implements EmptyDao with no members and reports that it needs no type converters.
 */
package app.vault.dao;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class EmptyDaoImpl implements EmptyDao {
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
