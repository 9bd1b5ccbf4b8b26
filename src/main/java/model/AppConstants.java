/*
 * Shared integer codes and process-wide mutable state that any class can read or write. The named
 * codes come in runs: CODE_H to CODE_AE count up by one from 57344, CODE_SMALL_E to CODE_SMALL_N
 * count up from 0x1000000, and CODE_SMALL_Q to CODE_D count up from 0x2000000. Each run except the
 * first ends in one value outside the sequence: 0x100ff00 for the 0x1000000 run and 0x200ff00 for
 * the 0x2000000 run. DEVICE_CODES and ZONE_CODES pick values from those two runs. The static
 * counters and flags start at zero, empty or false each time the process starts.
 */
package model;

import android.content.Context;

public final class AppConstants {
	
	public static final int CODE_G = 23;
	public static final int CODE_H = 57344;
	public static final int CODE_I = 57345;
	public static final int CODE_J = 57346;
	public static final int CODE_K = 57347;
	public static final int CODE_L = 57348;
	public static final int CODE_M = 57349;
	public static final int CODE_N = 57350;
	public static final int CODE_O = 57351;
	public static final int CODE_P = 57352;
	public static final int CODE_Q = 57353;
	public static final int CODE_R = 57354;
	public static final int CODE_S = 57355;
	public static final int CODE_T = 57356;
	public static final int CODE_U = 57357;
	public static final int CODE_V = 57358;
	public static final int CODE_W = 57359;
	public static final int CODE_X = 57360;
	public static final int CODE_Y = 57361;
	public static final int CODE_Z = 57362;
	public static final int CODE_AA = 57363;
	public static final int CODE_AB = 57364;
	public static final int CODE_AC = 57365;
	public static final int CODE_AD = 57366;
	public static final int CODE_AE = 57367;
	
	public static final int CODE_NUM_D_2 = 20000;
		
	public static final int CODE_SMALL_E = 0x1000000;
	public static final int CODE_SMALL_F = 0x1000001;
	public static final int CODE_SMALL_G = 0x1000002;
	public static final int CODE_SMALL_H = 0x1000003;
	public static final int CODE_SMALL_I = 0x1000004;
	public static final int CODE_SMALL_J = 0x1000005;
	public static final int CODE_SMALL_K = 0x1000006;
	public static final int CODE_SMALL_L = 0x1000007;
	public static final int CODE_SMALL_M = 0x1000008;
	public static final int CODE_SMALL_N = 0x1000009;
	public static final int CODE_SMALL_O = 0x100ff00;
	public static final int CODE_SMALL_Q = 0x2000000;
	public static final int CODE_SMALL_R = 0x2000001;
	public static final int CODE_SMALL_S = 0x2000002;
	public static final int CODE_SMALL_T = 0x2000003;
	public static final int CODE_SMALL_U = 0x2000004;
	public static final int CODE_SMALL_V = 0x2000005;
	public static final int CODE_SMALL_W = 0x2000006;
	public static final int CODE_SMALL_X = 0x2000007;
	public static final int CODE_SMALL_Y = 0x2000008;
	public static final int CODE_SMALL_Z = 0x2000009;
	
	public static final int CODE_A = 0x200000a;
	public static final int CODE_B = 0x200000b;
	public static final int CODE_C = 0x200000c;
	public static final int CODE_D = 0x200000d;
	public static final int CODE_E = 0x200ff00;
	
	public static final String ACTION_IR_DEVICE_RECEIVED= "IRDeviceReceived";
	public static final String ACTION_CONNECT_SUCCESS = "ConnectSuccess";
	
	/**
	 * Stays null until some caller assigns it, so reading it before then gives null.
	 */
	public static Context appContext = null;
	
	public static String lastSelection = null;
	
	/**
	 * Eight values from the 0x1000000 run, not in numeric order and ending with CODE_SMALL_O's
	 * value. They are literals, so changing a named constant does not update this array.
	 */
	public static int[] DEVICE_CODES = new int[] {
		0x1000002,
		0x1000003,
		0x1000007,
		0x1000008,
		0x1000005,
		0x1000009,
		0x1000006,
		0x100ff00
	};
	
	/**
	 * Thirteen values from the 0x2000000 run: CODE_SMALL_S to CODE_SMALL_Z in a mixed order, then
	 * CODE_A to CODE_D and CODE_E. Like DEVICE_CODES, they are literals rather than references to
	 * the constants.
	 */
	public static int[] ZONE_CODES = new int[] {
		0x2000002,
		0x2000003,
		0x2000004,
		0x2000008,
		0x2000006,
		0x2000005,
		0x2000007,
		0x2000009,
		0x200000a,
		0x200000b,
		0x200000c,
		0x200000d,
		0x200ff00
	};
	
	/**
	 * These mutable statics are shared by every caller in the process, and nothing here ever
	 * resets them.
	 */
	public static int retryCount = 0;
	public static int sendCount = 0;
	public static String lastReceived = "";
	public static boolean connected = false;
}
