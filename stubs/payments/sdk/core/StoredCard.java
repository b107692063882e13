// Stand-in for the myPOS-style payments SDK's stored card (payments.sdk.core): what StoreCardActivity
// returns as "stored_card" and SaveMyPosCreditCardUsingToken sends to the server.
package payments.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StoredCard implements Parcelable {
    public String token;
    public String lastFour;
    public String displayName;
    public String expDate;
    public String cardType;

    public StoredCard() {
    }

    private StoredCard(Parcel in) {
        token = in.readString();
        lastFour = in.readString();
        displayName = in.readString();
        expDate = in.readString();
        cardType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(lastFour);
        dest.writeString(displayName);
        dest.writeString(expDate);
        dest.writeString(cardType);
    }

    public static final Creator<StoredCard> CREATOR = new Creator<StoredCard>() {
        @Override
        public StoredCard createFromParcel(Parcel in) {
            return new StoredCard(in);
        }

        @Override
        public StoredCard[] newArray(int size) {
            return new StoredCard[size];
        }
    };
}
