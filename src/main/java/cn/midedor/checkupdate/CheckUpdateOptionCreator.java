package cn.midedor.checkupdate;

import android.os.Parcel;
import android.os.Parcelable;

final class CheckUpdateOptionCreator implements Parcelable.Creator {
    CheckUpdateOptionCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CheckUpdateOption(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CheckUpdateOption[size];
    }
}
