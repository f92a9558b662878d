/*
 * Gson type token so a JSON array can be parsed into a List of Tag with its element type.
 */
package com.dordezo.passwarden.ui.customview.vaultitemfield

import com.google.gson.reflect.TypeToken
import com.dordezo.passwarden.repository.model.decryptedmodels.Tag

internal class TagListType : TypeToken<List<Tag>>()
