package app.cache.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity(
        tableName = "services"
)
public final class Service2 {

    @PrimaryKey(autoGenerate = true)
    public final Integer id;

    public final String name;


    public final String status;

    public Service2(Integer id, String name, String status) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(status, "status");
        this.id = id;
        this.name = name;
        this.status = status;
    }

    public final Integer getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getStatus() {
        return status;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Service2))
            return false;
        Service2 other = (Service2)obj;
        if (!Intrinsics.areEqual(this.id, other.id))
            return false;
        if (!Intrinsics.areEqual(this.name, other.name))
            return false;
        return Intrinsics.areEqual(this.status, other.status);
    }

    public int hashCode() {
        // Example: a null id, a name hash of 10 and a status hash of 5 give (0*31+10)*31+5 = 315.
        return ((this.id == null ? 0 : this.id.hashCode()) * 31 + this.name.hashCode()) * 31 + this.status.hashCode();
    }

    public String toString() {
        return "Service(id=" + this.id + ", name=" + this.name + ", status=" + this.status + ')';
    }
}
