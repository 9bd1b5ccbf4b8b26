/*
 * Serializable model of one device: address, zone, signal, battery, a type code and a list of
 * Endpoint objects. Endpoints are added, removed and looked up in that list. Lookups scan it in
 * order and return the first match, or null when nothing matches.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Device implements Serializable {
	
	public static final int CODE_NUM_A = 0x3000000;
	public static final int CODE_NUM_B = 0x3000001;
	public static final int CODE_NUM_C = 0x3000002;
	public static final int CODE_NUM_D = 0x3000003;
	public static final int CODE_NUM_E = 0x30000ff;
	
	private String name;
	private int shortAddress;
	private int zone;
	private int signal;
	private int battery;
	/**
	 * Starts as CODE_NUM_E until setDeviceType or copyFrom replaces it.
	 */
	private int deviceType = CODE_NUM_E;
	/**
	 * Raw list holding Endpoint objects. getEndpoints hands out this same list, so callers can
	 * change it directly.
	 */
	private List endpoints = new ArrayList();
	private int deviceSubType;
	private int category;
	private int status;

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Copies six scalar fields but leaves deviceSubType, category and status unchanged. Endpoints
	 * are appended to the current list instead of replacing it, so the two devices then share the
	 * same Endpoint objects. Calling it twice with the same source lists each endpoint twice.
	 */
	public void copyFrom(Device rhs) {
		this.setName(rhs.getName());
		this.setShortAddress(rhs.getShortAddress());
		this.setZone(rhs.getZone());
		this.setDeviceType(rhs.getDeviceType());
		this.setSignal(rhs.getSignal());
		this.setBattery(rhs.getBattery());
		endpoints.addAll(rhs.getEndpoints());
	}
	
	public void addEndpoint(Endpoint rhs) {
		endpoints.add(rhs);
	}
	
	public void setShortAddress(int shortAddress) {
		this.shortAddress = shortAddress;
	}

	/**
	 * Removes the first endpoint whose id matches and does nothing if none does.
	 */
	public void removeEndpointById(long endpointId) {
		Endpoint rhs = findEndpointById(endpointId);
		if (rhs != null) {
			removeEndpoint(rhs);
		}
	}
	
	/**
	 * List.remove(Object) uses equals, and Endpoint does not override it, so only this exact
	 * instance is removed.
	 */
	public void removeEndpoint(Endpoint rhs) {
		endpoints.remove(rhs);
	}
	
	public void setZone(int zone) {
		this.zone = zone;
	}
	
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	
	public void setSignal(int signal) {
		this.signal = signal;
	}
	
	public void setBattery(int battery) {
		this.battery = battery;
	}

	public void setDeviceSubType(int deviceSubType) {
		this.deviceSubType = deviceSubType;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Endpoint findEndpointById(long endpointId) {
		Endpoint rhs = null;
		// The size is read once before the loop starts. Returns the first endpoint whose id
		// matches, so with duplicate ids the later ones are never found.
		for (int i = 0, endpointCount = getEndpoints().size(); i < endpointCount; ++i) {
			rhs = (Endpoint)getEndpoints().get(i);
			if (rhs.getId() == endpointId) {
				return rhs;
			}
		}
		return null;
	}
	
	/**
	 * Same scan as findEndpointById, but compares getIndex instead.
	 */
	public Endpoint findEndpointByIndex(int index) {
		Endpoint rhs = null;
		for (int i = 0, endpointCount = getEndpoints().size(); i < endpointCount; ++i) {
			rhs = (Endpoint)getEndpoints().get(i);
			if (rhs.getIndex() == index) {
				return rhs;
			}
		}
		return null;
	}
	
	public String getName() {
		return name;
	}
	
	public int getShortAddress() {
		return shortAddress;
	}
	
	public int getZone() {
		return zone;
	}
	
	public int getDeviceType() {
		return deviceType;
	}
	
	public int getEndpointCount() {
		return endpoints.size();
	}
	
	public int getSignal() {
		return signal;
	}
	
	public int getBattery() {
		return battery;
	}
	
	public List getEndpoints() {
		return endpoints;
	}
}
