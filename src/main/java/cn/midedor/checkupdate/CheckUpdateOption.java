/*
 * Holds what the update dialog and download service need about one new app build: display texts,
 * download URL, local file location, cache time, force flag and notification and image resources.
 * The constructor is private, so instances are made only through the nested Builder or rebuilt
 * from a Parcel. Instances move between components as a Parcelable, which requires writeToParcel
 * and the Parcel constructor to handle the fields in exactly the same order and types. The file
 * name and path fall back to derived defaults the first time they are read.
 */
package cn.midedor.checkupdate;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.midedor.core.constants.Const;
import cn.midedor.core.utils.AppUtil;

public class CheckUpdateOption implements Parcelable {

    private String appName;
    /**
     * Shown by the dialog with an "M" suffix, so it holds a bare number, e.g. "25" is displayed
     * ending in "25M".
     */
    private String newAppSize;
    private String newAppVersionCode;
    private String newAppVersionName;
    private String newAppUpdateDesc;
    private String newAppReleaseTime;
    /**
     * Used as the key for every DownloadManager call and as the source for the default file name.
     */
    private String newAppUrl;
    /**
     * When true, the dialog cannot be cancelled and its negative button exits the whole process
     * instead of closing.
     */
    private boolean forceUpdate;

    private String filePath;
    private String fileName;

    /**
     * Passed with the file path and name to AppUtil's expiry checks, which decide whether a cached
     * APK or partial file is reused.
     */
    private long cacheTime;

    private int notificationIconResId;
    private String notificationTitle;
    private String notificationContent;
    private String imageUrl;
    private int imageResId;


    private CheckUpdateOption() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to only one side,
     * or at a different position, shifts every later read.
     */
    protected CheckUpdateOption(Parcel in) {
        appName = in.readString();
        newAppSize = in.readString();
        newAppVersionCode = in.readString();
        newAppVersionName = in.readString();
        newAppUpdateDesc = in.readString();
        newAppReleaseTime = in.readString();
        newAppUrl = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        forceUpdate = in.readByte() != 0;
        filePath = in.readString();
        fileName = in.readString();
        cacheTime = in.readLong();
        notificationIconResId = in.readInt();
        notificationTitle = in.readString();
        notificationContent = in.readString();
        imageUrl = in.readString();
        imageResId = in.readInt();
    }

    /**
     * The framework uses this to rebuild instances, e.g. when the option is read back from
     * fragment arguments or from a service Intent extra.
     */
    public static final Creator<CheckUpdateOption> CREATOR = new CheckUpdateOptionCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(appName);
        parcel.writeString(newAppSize);
        parcel.writeString(newAppVersionCode);
        parcel.writeString(newAppVersionName);
        parcel.writeString(newAppUpdateDesc);
        parcel.writeString(newAppReleaseTime);
        parcel.writeString(newAppUrl);
        parcel.writeByte((byte) (forceUpdate ? 1 : 0));
        parcel.writeString(filePath);
        parcel.writeString(fileName);
        parcel.writeLong(cacheTime);
        parcel.writeInt(notificationIconResId);
        parcel.writeString(notificationTitle);
        parcel.writeString(notificationContent);
        parcel.writeString(imageUrl);
        parcel.writeInt(imageResId);
    }

    public String getAppName() {
        return appName;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getFileName() {
        // With no name set, the name is derived once from newAppUrl and stored in the field, so
        // later calls return that stored value.
        if (TextUtils.isEmpty(fileName)) {
            fileName = AppUtil.getFileName(newAppUrl);
        }
        return fileName;
    }

    public String getFilePath() {
        // With no path set, defaults to the app's external "update" directory from Const and
        // stores it back into the field.
        if (TextUtils.isEmpty(filePath)) {
            filePath = Const.APP_EXTERNAL_FILE_PATH("update");
        }
        return filePath;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNewAppReleaseTime() {
        return newAppReleaseTime;
    }

    public String getNewAppSize() {
        return newAppSize;
    }

    public String getNewAppUpdateDesc() {
        return newAppUpdateDesc;
    }

    public String getNewAppUrl() {
        return newAppUrl;
    }

    public String getNewAppVersionCode() {
        return newAppVersionCode;
    }

    public String getNewAppVersionName() {
        return newAppVersionName;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public int getNotificationIconResId() {
        return notificationIconResId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * Writes straight into one CheckUpdateOption, and build returns that same object rather than a
     * copy, so setters called after build still change the built option.
     */
    public static class Builder {

        private CheckUpdateOption option = new CheckUpdateOption();

        public CheckUpdateOption build() {
            return option;
        }

        /**
         * Swaps the target object; later setters then modify the passed-in option itself.
         */
        public Builder setOption(CheckUpdateOption option) {
            this.option = option;
            return this;
        }

        public Builder setAppName(String appName) {
            option.appName = appName;
            return this;
        }

        public Builder setCacheTime(long cacheTime) {
            option.cacheTime = cacheTime;
            return this;
        }

        public Builder setFileName(String fileName) {
            option.fileName = fileName;
            return this;
        }

        public Builder setFilePath(String filePath) {
            option.filePath = filePath;
            return this;
        }

        public Builder setImageResId(int imageResId) {
            option.imageResId = imageResId;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            option.imageUrl = imageUrl;
            return this;
        }

        public Builder setIsForceUpdate(boolean forceUpdate) {
            option.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setNewAppReleaseTime(String newAppReleaseTime) {
            option.newAppReleaseTime = newAppReleaseTime;
            return this;
        }

        public Builder setNewAppSize(String newAppSize) {
            option.newAppSize = newAppSize;
            return this;
        }

        public Builder setNewAppUpdateDesc(String newAppUpdateDesc) {
            option.newAppUpdateDesc = newAppUpdateDesc;
            return this;
        }

        public Builder setNewAppUrl(String newAppUrl) {
            option.newAppUrl = newAppUrl;
            return this;
        }

        public Builder setNewAppVersionCode(String newAppVersionCode) {
            option.newAppVersionCode = newAppVersionCode;
            return this;
        }

        public Builder setNewAppVersionName(String newAppVersionName) {
            option.newAppVersionName = newAppVersionName;
            return this;
        }

        public Builder setNotificationContent(String notificationContent) {
            option.notificationContent = notificationContent;
            return this;
        }

        public Builder setNotificationIconResId(int notificationIconResId) {
            option.notificationIconResId = notificationIconResId;
            return this;
        }

        public Builder setNotificationTitle(String notificationTitle) {
            option.notificationTitle = notificationTitle;
            return this;
        }


    }


}
