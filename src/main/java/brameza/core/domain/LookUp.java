/*
 * Pairs a code with a value and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, code then
 * value. CREATOR is what the platform calls to rebuild instances and arrays.
 */
package brameza.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class LookUp extends BaseModel implements Parcelable {

    private String Code;

    private String Value;

    public LookUp() {
    }

    public LookUp(String Code, String Value) {
        this.Code = Code;
        this.Value = Value;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in LookUp(Parcel); swapping either side would put the
        // value into Code.
        dest.writeString(this.Code);
        dest.writeString(this.Value);
    }

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no special content flags are reported.
        return 0;
    }

    protected LookUp(Parcel in) {
        Code = in.readString();
        Value = in.readString();
    }

    public static final Parcelable.Creator<LookUp> CREATOR = new Parcelable.Creator<LookUp>() {
        public LookUp createFromParcel(Parcel source) {
            return new LookUp(source);
        }

        public LookUp[] newArray(int size) {
            return new LookUp[size];
        }
    };
}
