/*
 * Carries one promoted app from a push payload: its message, banner and icon addresses, store
 * link, name, an int priority and a militime string. It crosses component boundaries as a
 * Parcelable and is also stored as Gson JSON in the pending queue, so its field names act as the
 * stored JSON keys and renaming one leaves entries saved earlier without that value.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.gcm;

import android.os.Parcel;
import android.os.Parcelable;

public class GCMModel implements Parcelable {
    private String message;

    private String banner;

    private String icon;

    private  String playLink;

    private String appName;

    /**
     * The services use this as the notification id and PendingIntent request code: 0 marks a
     * queued entry, any other value one that is shown at once.
     */
    private int priority;

    /**
     * Holds a number as text; NotificationService parses it with Long.parseLong and adds it to the
     * current time in milliseconds to schedule the next queued notification.
     */
    private String militime;

    public GCMModel()
    {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    protected GCMModel(Parcel in) {
        message=in.readString();
        banner=in.readString();
        icon=in.readString();
        playLink=in.readString();
        appName=in.readString();
        priority=in.readInt();
        militime=in.readString();
    }
    public static final  Creator<GCMModel> CREATOR=new Creator<GCMModel>() {
        @Override
        public GCMModel createFromParcel(Parcel in) {
            return new GCMModel(in);
        }

        @Override
        public GCMModel[] newArray(int size) {
            return new GCMModel[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIcon() {
        return icon;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getPlayLink() {
        return playLink;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public void setPlayLink(String playLink) {
        this.playLink = playLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(banner);
        dest.writeString(icon);
        dest.writeString(playLink);
        dest.writeString(appName);
        dest.writeInt(priority);
        dest.writeString(militime);
    }

    public int getPriority() {
        return priority;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getMilitime() {
        return militime;
    }

    public void setMilitime(String militime) {
        this.militime = militime;
    }
}
