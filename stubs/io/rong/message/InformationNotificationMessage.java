/* Stand-in for RongCloud IM's InformationNotificationMessage: a notice line with an optional extra string (JSON). */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

/**
 * Unlike RongCloud's InformationNotificationMessage, it has no JSON encode() or byte[]
 * constructor; it travels only through a Parcel.
 */
public class InformationNotificationMessage extends MessageContent {
    private String message;

    public InformationNotificationMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(message);
    }

    public static final Creator<InformationNotificationMessage> CREATOR = new Creator<InformationNotificationMessage>() {
        @Override
        public InformationNotificationMessage createFromParcel(Parcel in) {
            InformationNotificationMessage m = new InformationNotificationMessage(null);
            m.readBase(in);
            m.message = in.readString();
            return m;
        }

        @Override
        public InformationNotificationMessage[] newArray(int size) {
            return new InformationNotificationMessage[size];
        }
    };
}
