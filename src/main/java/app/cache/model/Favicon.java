/*
 * Describes one cached favicon as an immutable Room row in the "favicons" table, pairing a name
 * with a local icon path and a remote icon URL. The constructor refuses null for the three
 * strings, so only id can be null, and equality, hashing and toString cover all four fields.
 */
package app.cache.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

/**
 * The unique index allows at most one row per name, so storing a second favicon under an existing
 * name is a conflict that the inserting code has to resolve.
 */
@Entity(
        tableName = "favicons",
        indices = {@Index(value = "name", unique = true)}
)
public final class Favicon {

    // Nullable so that a favicon can be built with a null id and have Room generate the key on
    // insert.
    @PrimaryKey(autoGenerate = true)
    public final Integer id;

    @ColumnInfo(name = "name")
    public final String name;

    public final String localIconPath;


    public final String remoteIconUrl;

    public Favicon(Integer id, String name, String localIconPath, String remoteIconUrl) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(localIconPath, "localIconPath");
        Intrinsics.checkNotNullParameter(remoteIconUrl, "remoteIconUrl");
        this.id = id;
        this.name = name;
        this.localIconPath = localIconPath;
        this.remoteIconUrl = remoteIconUrl;
    }

    public final Integer getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getLocalIconPath() {
        return localIconPath;
    }

    public final String getRemoteIconUrl() {
        return remoteIconUrl;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Favicon))
            return false;
        Favicon other = (Favicon)obj;
        if (!Intrinsics.areEqual(this.id, other.id))
            return false;
        if (!Intrinsics.areEqual(this.name, other.name))
            return false;
        if (!Intrinsics.areEqual(this.localIconPath, other.localIconPath))
            return false;
        return Intrinsics.areEqual(this.remoteIconUrl, other.remoteIconUrl);
    }

    public int hashCode() {
        // A null id counts as 0. The other three fields cannot be null after construction, so
        // calling hashCode on them never fails.
        return (((((this.id == null ? 0 : this.id.hashCode()) * 31 + this.name.hashCode()) * 31 + this.localIconPath.hashCode()) * 31) + this.remoteIconUrl.hashCode());
    }

    public String toString() {
        return "Favicon(id=" + this.id + ", name=" + this.name + ", localIconPath=" + this.localIconPath + ", remoteIconUrl=" + this.remoteIconUrl + ')';
    }
}
