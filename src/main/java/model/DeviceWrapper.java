/*
 * Device subclass that forwards its setting getters and setValue to a wrapped DeviceAttributes
 * object. It also gives readable aliases for settings 1 to 6. The fields it inherits from Device
 * stay at their defaults unless set separately.
 */
package model;

import pageindex.DeviceAttributes;

public class DeviceWrapper extends Device {
	
	private DeviceAttributes wrapped = null;
	
	/**
	 * Every forwarding method dereferences wrapped, so the argument must not be null.
	 */
	public DeviceWrapper(DeviceAttributes wrapped) {
		super();
		this.wrapped = wrapped;
	}
	
	public DeviceAttributes getWrapped() {
		return wrapped;
	}
	
	public void setValue(int value) {
		this.wrapped.setValue(value);
	}
	
	public byte getSetting1() {
		return this.wrapped.getSetting1();
	}
	
	public byte getSetting2() {
		return this.wrapped.getSetting2();
	}
	
	public byte getSetting3() {
		return this.wrapped.getSetting3();
	}
	
	public byte getSetting4() {
		return this.wrapped.getSetting4();
	}
	
	public byte getSetting5() {
		return this.wrapped.getSetting5();
	}
	
	public byte getSetting6() {
		return this.wrapped.getSetting6();
	}
	
	public byte getSetting7() {
		return this.wrapped.getSetting7();
	}

	/**
	 * Alias mapping: power state is setting 1, mode is 2, wind speed is 3, wind direction is 4,
	 * auto direction is 5 and temperature is 6. Setting 7 has no alias.
	 */
	public byte getPowerState() {
		return getSetting1();
	}

	public byte getMode() {
		return getSetting2();
	}

	public byte getWindSpeed() {
		return getSetting3();
	}

	public byte getWindDirection() {
		return getSetting4();
	}

	public byte getAutoDirection() {
		return getSetting5();
	}

	public byte getTemperature() {
		return getSetting6();
	}
}
