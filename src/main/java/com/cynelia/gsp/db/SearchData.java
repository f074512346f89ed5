/*
 * Holds one patrol track record (ids, the track path text, start and end times, upload status,
 * distance, task ids and date fields) and passes it between Android components as a Parcelable.
 * Stagnation and event points are kept as Gson JSON text. The list-taking constructor serializes
 * them, and getStagnationPointList and getEventPointList parse them back on each call. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must be
 * changed together. patrolDate and patrolTimeInterval are filled only through their setters or a
 * Parcel, never by either field-taking constructor.
 */
package com.cynelia.gsp.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynelia.gsp.ui.patrol.model.request.StagnationPointNew;
import com.cynelia.gsp.ui.patrol.model.response.PatrolEventPointModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SearchData implements Parcelable {

    /**
     * Row key. The list-taking constructor fills it with the start time, while the other
     * field-taking constructor takes it as given.
     */
    private long id;
    private long patrolId;
    private String path;//轨迹点
    private long startTimeMills;
    private long endTimeMills;
    private int uploadStatus;
    private double distance;
    /**
     * May be null; writeStringList writes it and the Parcel constructor rebuilds it as an
     * ArrayList, with null coming back as null.
     */
    private List<String> taskIds;

    private String patrolDate;
    private String patrolTimeInterval;

    /**
     * JSON text of a StagnationPointNew list, with eventPoints below holding a
     * PatrolEventPointModel list. Both travel through the Parcel as single strings and are decoded
     * only on demand.
     */
    private String stagnationPoints;
    private String eventPoints;


    public SearchData(long patrolId,
                      String path, long startTimeMills,
                      long endTimeMills, int uploadStatus,
                      double distance, List<String> taskIds,List<StagnationPointNew> stagnationPoints,List<PatrolEventPointModel> eventPoints) {
        // Uses the start time in milliseconds as the id, so two records started in the same
        // millisecond get the same id.
        this.id = startTimeMills;
        this.patrolId = patrolId;
        this.path = path;
        this.startTimeMills = startTimeMills;
        this.endTimeMills = endTimeMills;
        this.uploadStatus = uploadStatus;
        this.distance = distance;
        this.taskIds = taskIds;
        // A null list becomes the JSON text null, which the list getters parse back to null.
        this.stagnationPoints = new Gson().toJson(stagnationPoints);
        this.eventPoints = new Gson().toJson(eventPoints);
    }

    /**
     * Must mirror writeToParcel field for field; reading one field out of order would shift every
     * later value.
     */
    protected SearchData(Parcel in) {
        id = in.readLong();
        patrolId = in.readLong();
        path = in.readString();
        startTimeMills = in.readLong();
        endTimeMills = in.readLong();
        patrolDate = in.readString();
        patrolTimeInterval = in.readString();
        uploadStatus = in.readInt();
        distance = in.readDouble();
        taskIds = in.createStringArrayList();
        stagnationPoints = in.readString();
        eventPoints = in.readString();
    }

    /**
     * Lets Parcel and Intent extras rebuild SearchData instances through the Parcel constructor.
     */
    public static final Creator<SearchData> CREATOR = new Creator<SearchData>() {
        @Override
        public SearchData createFromParcel(Parcel in) {
            return new SearchData(in);
        }

        @Override
        public SearchData[] newArray(int size) {
            return new SearchData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(patrolId);
        dest.writeString(path);
        dest.writeLong(startTimeMills);
        dest.writeLong(endTimeMills);
        dest.writeString(patrolDate);
        dest.writeString(patrolTimeInterval);
        dest.writeInt(uploadStatus);
        dest.writeDouble(distance);
        dest.writeStringList(taskIds);
        dest.writeString(stagnationPoints);
        dest.writeString(eventPoints);
    }

    public String getPath() {
        return path;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public double getDistance() {
        return distance;
    }

    public long getStartTimeMills() {
        return startTimeMills;
    }

    public long getEndTimeMills() {
        return endTimeMills;
    }

    public List<String> getTaskIds() {
        return taskIds;
    }

    /**
     * Takes the id explicitly and the points already as JSON text, storing them without parsing or
     * checking them.
     */
    public SearchData(long id, long patrolId, String path, long startTimeMills,
            long endTimeMills, int uploadStatus, double distance,
            List<String> taskIds, String stagnationPoints, String eventPoints) {
        this.id = id;
        this.patrolId = patrolId;
        this.path = path;
        this.startTimeMills = startTimeMills;
        this.endTimeMills = endTimeMills;
        this.uploadStatus = uploadStatus;
        this.distance = distance;
        this.taskIds = taskIds;
        this.stagnationPoints = stagnationPoints;
        this.eventPoints = eventPoints;
    }

    /**
     * Leaves every field at its default: ids, times and distance are 0, while strings and taskIds
     * are null.
     */
    public SearchData() {
    }

    public long getId() {
        return this.id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public long getPatrolId() {
        return this.patrolId;
    }
    public void setPatrolId(long patrolId) {
        this.patrolId = patrolId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStartTimeMills(long startTimeMills) {
        this.startTimeMills = startTimeMills;
    }

    public void setEndTimeMills(long endTimeMills) {
        this.endTimeMills = endTimeMills;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Widens the long to double. An int or long argument selects this overload, so setDistance(5)
     * stores 5.0.
     */
    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setTaskIds(List<String> taskIds) {
        this.taskIds = taskIds;
    }

    public void setPatrolDate(String patrolDate) {
        this.patrolDate = patrolDate;
    }

    public void setPatrolTimeInterval(String patrolTimeInterval) {
        this.patrolTimeInterval = patrolTimeInterval;
    }
    public String getPatrolDate() {
        return this.patrolDate;
    }
    public String getPatrolTimeInterval() {
        return this.patrolTimeInterval;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
    public void setStagnationPoints(String stagnationPoints) {
        this.stagnationPoints = stagnationPoints;
    }
    public String getStagnationPoints() {
        return this.stagnationPoints;
    }
    /**
     * Parses stagnationPoints with Gson on each call, so edits to the returned list are not
     * written back. The TypeToken keeps the StagnationPointNew element type past erasure.
     */
    public List<StagnationPointNew> getStagnationPointList() {
        Type type = new TypeToken<List<StagnationPointNew>>(){}.getType();
        List<StagnationPointNew> points = new Gson().fromJson(stagnationPoints,type);
        return points;
    }
    /**
     * Decodes eventPoints the same way, yielding a new PatrolEventPointModel list per call.
     */
    public List<PatrolEventPointModel> getEventPointList() {
        Type type = new TypeToken<List<PatrolEventPointModel>>(){}.getType();
        List<PatrolEventPointModel> points = new Gson().fromJson(eventPoints,type);
        return points;
    }

    public String getEventPoints() {
        return this.eventPoints;
    }

    public void setEventPoints(String eventPoints) {
        this.eventPoints = eventPoints;
    }
}
