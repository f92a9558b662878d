/*
 * Wraps a device-list reply: an integer response field and a nullable list of devices. equals,
 * hashCode and toString all cover both fields.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceListResponse {
    @SerializedName(value = "response")
    private int response;

    @SerializedName(value = "devices")
    private ArrayList<Device> devices;

    public final ArrayList<Device> getDevices() {
        return this.devices;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DeviceListResponse)) {
            return false;
        }
        DeviceListResponse deviceListResponse = (DeviceListResponse) object;
        if (this.response != deviceListResponse.response) {
            return false;
        }
        // Intrinsics.areEqual treats two null lists as equal.
        if (!Intrinsics.areEqual(this.devices, deviceListResponse.devices)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null devices list counts as 0, so two objects with null lists and the same response
        // get the same hash, matching equals.
        return (this.response * 31) + (this.devices == null ? 0 : this.devices.hashCode());
    }

    @Override
    public String toString() {
        // The response value is printed under the label id.
        return "APIUserDevice(id=" + this.response + ", device=" + this.devices + ')';
    }
}
