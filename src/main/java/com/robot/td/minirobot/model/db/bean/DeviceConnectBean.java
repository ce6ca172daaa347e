/*
 * Plain record for one connection: a nullable Long id, a device ID, and start and end times held
 * as longs; getters and setters only copy values, except getDeviceID.
 */
package com.robot.td.minirobot.model.db.bean;

public class DeviceConnectBean {

    private Long id;
    private String deviceID;//设备ID
    /**
     * Both times are 0 after the no-arg constructor, and nothing here requires the end time to be
     * at or after the start time.
     */
    private long startConnectTime;
    private long endConnectTime;

    public DeviceConnectBean(Long id, String deviceID, long startConnectTime, long endConnectTime) {
        this.id = id;
        this.deviceID = deviceID;
        this.startConnectTime = startConnectTime;
        this.endConnectTime = endConnectTime;
    }

    public DeviceConnectBean() {

    }

    /**
     * A null ID is replaced by an empty string and stored back in the field, so this getter never
     * returns null.
     */
    public String getDeviceID() {
        if (deviceID == null) {
            deviceID = "";
        }
        return deviceID;
    }

    public long getEndConnectTime() {
        return this.endConnectTime;
    }

    public Long getId() {
        return this.id;
    }

    public long getStartConnectTime() {
        return this.startConnectTime;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setEndConnectTime(long endConnectTime) {
        this.endConnectTime = endConnectTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStartConnectTime(long startConnectTime) {
        this.startConnectTime = startConnectTime;
    }
}
