/*
 * Holds a password length and an array of PasswordGenerator.CharacterSet values under the JSON
 * keys "length" and "characters". getCharacters returns the stored array itself, so any change to
 * it shows in this object.
 */
package app.keychain.model;

import app.util.PasswordGenerator;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

public final class GeneratedCharacters implements Serializable {

    @SerializedName("length")
    private final int length;

    @NotNull
    @SerializedName("characters")
    private final PasswordGenerator.CharacterSet[] characters;

    public GeneratedCharacters(int length, PasswordGenerator.CharacterSet[] characters) {
        this.length = length;
        this.characters = characters;
    }

    @NotNull
    public final PasswordGenerator.CharacterSet[] getCharacters() {
        return characters;
    }

    public final int getLength() {
        return length;
    }

}
