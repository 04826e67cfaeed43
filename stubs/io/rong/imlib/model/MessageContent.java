/* Stand-in for RongCloud IM's MessageContent: the body of a message, carrying the sender's UserInfo and an optional
 * extra string (JSON for system notices); Parcelable. */
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Subclasses write their fields after this. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extra);
        dest.writeInt(userInfo == null ? 0 : 1);
        if (userInfo != null) {
            dest.writeString(userInfo.getUserId());
            dest.writeString(userInfo.getName());
            dest.writeString(userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
        }
    }

    /** Subclasses' CREATORs call this first, in the order writeToParcel wrote. */
    protected void readBase(Parcel in) {
        extra = in.readString();
        if (in.readInt() == 1) {
            String id = in.readString();
            String name = in.readString();
            String portrait = in.readString();
            userInfo = new UserInfo(id, name, portrait == null ? null : Uri.parse(portrait));
        }
    }
}
