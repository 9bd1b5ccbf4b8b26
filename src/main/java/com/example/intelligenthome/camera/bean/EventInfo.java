/*
 * Holds one event with its time both as the SDK's day-time struct and as milliseconds, plus an id
 * made per instance.
 */
package com.example.intelligenthome.camera.bean;

import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.UUID;

/**
 * An event listed by the camera. EventStatus 0 is unread, 1 read.
 */
public class EventInfo {
	public int EventType;
	public AVIOCTRLDEFs.STimeDay EventTime;
	public int EventStatus;
	public long Time;
	/**
	 * Random for each object, so two events with the same type and time still get distinct ids.
	 */
	private final String mUUID = UUID.randomUUID().toString();

	public EventInfo(int eventType, AVIOCTRLDEFs.STimeDay time, int status) {
		EventType = eventType;
		EventTime = time;
		EventStatus = status;
		Time = time.getTimeInMillis();
	}

	public String getUUID() {
		return mUUID;
	}
}
