/*
 * Record of a pollution report: area, type, time, value, location text and coordinates,
 * description, reply, a finish flag, contact and photo text. It implements Parcelable so it can
 * travel between Android components, and writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order with matching write and read calls. The public constructors
 * build it either empty or from every field at once; the rest is plain getters and setters.
 */
package com.cynelia.gsp.db;

import android.os.Parcel;
import android.os.Parcelable;

public class PollutantSource implements Parcelable {
    /**
     * Android's unmarshalling hook: createFromParcel delegates to the Parcel constructor and
     * newArray only allocates an array of nulls.
     */
    public static final Creator<PollutantSource> CREATOR = new Creator<PollutantSource>() {
        @Override
        public PollutantSource createFromParcel(Parcel in) {
            return new PollutantSource(in);
        }

        @Override
        public PollutantSource[] newArray(int size) {
            return new PollutantSource[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed Long and Double fields because it records a type tag
        // and can carry null, which writeLong or writeDouble cannot.
        dest.writeValue(this.id);
        dest.writeString(this.pollutantArea);
        dest.writeString(this.pollutantType);
        dest.writeString(this.pollutantFaco);
        dest.writeString(this.pollutantTime);
        dest.writeString(this.value);
        dest.writeString(this.location);
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeString(this.description);
        dest.writeString(this.reply);
        // isFinish is a primitive int, so writeInt suffices; any new field must be written here
        // and read at the same position in the Parcel constructor.
        dest.writeInt(this.isFinish);
        dest.writeString(this.contact);
        dest.writeString(this.photo);
    }

    /**
     * Boxed, so the id may be null.
     */
    private Long id;
    private String pollutantArea;
    private String pollutantType;
    private String pollutantFaco;
    private String pollutantTime;
    private String value;
    private String location;
    /**
     * Latitude and longitude are boxed Doubles, so either may be null and stays null after
     * parceling.
     */
    private Double latitude;
    private Double longitude;
    private String description;
    private String reply;
    /**
     * Defaults to 0 when the no-argument constructor is used; the code gives particular values no
     * meaning.
     */
    private int isFinish;
    private String contact;
    /**
     * A single string, unlike the LocalMedia lists handled by PhotoConverter.
     */
    private String photo;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPollutantArea() {
        return this.pollutantArea;
    }

    public void setPollutantArea(String pollutantArea) {
        this.pollutantArea = pollutantArea;
    }

    public String getPollutantType() {
        return this.pollutantType;
    }

    public void setPollutantType(String pollutantType) {
        this.pollutantType = pollutantType;
    }

    public String getPollutantFaco() {
        return this.pollutantFaco;
    }

    public void setPollutantFaco(String pollutantFaco) {
        this.pollutantFaco = pollutantFaco;
    }

    public String getPollutantTime() {
        return this.pollutantTime;
    }

    public void setPollutantTime(String pollutantTime) {
        this.pollutantTime = pollutantTime;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReply() {
        return this.reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public int getIsFinish() {
        return this.isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhoto() {
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Leaves every object field null and isFinish at 0; fields are then filled through the
     * setters.
     */
    public PollutantSource() {
    }

    protected PollutantSource(Parcel in) {
        // Reads must follow the write order exactly; a mismatch misassigns every later field, and
        // the casts on the boxed values can then fail.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.pollutantArea = in.readString();
        this.pollutantType = in.readString();
        this.pollutantFaco = in.readString();
        this.pollutantTime = in.readString();
        this.value = in.readString();
        this.location = in.readString();
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.description = in.readString();
        this.reply = in.readString();
        this.isFinish = in.readInt();
        this.contact = in.readString();
        this.photo = in.readString();
    }

    /**
     * Sets every field directly with no checks, in the same order as the field declarations.
     */
    public PollutantSource(Long id, String pollutantArea, String pollutantType, String pollutantFaco, String pollutantTime, String value, String location, Double latitude, Double longitude, String description, String reply, int isFinish, String contact, String photo) {
        this.id = id;
        this.pollutantArea = pollutantArea;
        this.pollutantType = pollutantType;
        this.pollutantFaco = pollutantFaco;
        this.pollutantTime = pollutantTime;
        this.value = value;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.description = description;
        this.reply = reply;
        this.isFinish = isFinish;
        this.contact = contact;
        this.photo = photo;
    }

}
