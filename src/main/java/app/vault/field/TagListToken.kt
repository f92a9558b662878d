/*
 * Carries the generic List<Tag> type so that Gson can parse tag JSON in renderValue.
 */
package app.vault.field

import com.google.gson.reflect.TypeToken
import com.dordezo.passwarden.repository.model.decryptedmodels.Tag

internal class TagListToken : TypeToken<List<Tag>>()
