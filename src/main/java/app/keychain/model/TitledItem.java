/*
 * Pairs an item id with a title. Both fields are public and final, so the getters and direct field
 * reads always give the same values.
 */
package app.keychain.model;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

public final class TitledItem implements Serializable {

    @NotNull
    public final String itemId;

    @NotNull
    public final String title;

    public TitledItem(String id, String title) {
        this.itemId = id;
        this.title = title;
    }

    @NotNull
    public final String getItemId() {
        return this.itemId;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

}
