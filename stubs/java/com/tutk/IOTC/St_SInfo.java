/* Stand-in for the camera P2P SDK's session info record (no field is read). */
package com.tutk.IOTC;

public class St_SInfo {
}
