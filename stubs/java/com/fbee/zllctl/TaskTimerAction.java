/*
 * Stand-in for the Zigbee gateway SDK's timer task condition (com.fbee.zllctl). Plain data.
 */
package com.fbee.zllctl;

import java.io.Serializable;

public class TaskTimerAction implements Serializable {
	private static final long serialVersionUID = 1L;

	private byte h;
	private byte m;
	private byte s;
	private byte workMode;

	public byte getH() { return h; }
	public void setH(byte h) { this.h = h; }
	public byte getM() { return m; }
	public void setM(byte m) { this.m = m; }
	public byte getS() { return s; }
	public void setS(byte s) { this.s = s; }
	public byte getWorkMode() { return workMode; }
	public void setWorkMode(byte workMode) { this.workMode = workMode; }
}
