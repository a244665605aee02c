/*
 * Parcelable creator for CheckUpdateOption. createFromParcel delegates to the Parcel constructor,
 * and newArray only allocates an empty array of the requested size.
 */
package cn.midedor.checkupdate;

import android.os.Parcel;
import android.os.Parcelable;

final class CheckUpdateOptionCreator implements Parcelable.Creator<CheckUpdateOption> {
    CheckUpdateOptionCreator() {
    }

    @Override
    public final CheckUpdateOption createFromParcel(Parcel parcel) {
        return new CheckUpdateOption(parcel);
    }

    @Override
    public final CheckUpdateOption[] newArray(int size) {
        return new CheckUpdateOption[size];
    }
}
