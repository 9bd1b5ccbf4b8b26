/*
 * Builds and reads the byte payloads of extra IO-control requests on top of the SDK's definitions.
 * Each set request starts from the matching get request's bytes and overwrites one byte. The SMTP
 * message packs or unpacks three fixed 64-byte slots.
 */
package com.example.intelligenthome.camera;

import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * The camera's own IO-control messages beside the SDK's: stream quality and environment mode set
 * requests, flip mode and the SMTP settings of the door viewer.
 */
public class AVIOCTRLDEFs_DEFINE extends AVIOCTRLDEFs {
	public static final int IOTYPE_USER_IPCAM_SET_STREAM_CTRL_REQ = 800;
	public static final int IOTYPE_USER_IPCAM_SET_ENVIRONMENT_REQ = 864;

	/** ch @0, quality @4. */
	public static class SMsgAVIoctrlSetStreamCtrlReq {
		/**
		 * Only the low 8 bits of quality reach byte 4, so a quality of 300 is sent as 44.
		 */
		public static byte[] parseContent(int ch, int quality, int reserved) {
			byte[] b = SMsgAVIoctrlGetStreamCtrlReq.parseContent(ch);
			b[4] = (byte) quality;
			return b;
		}
	}

	/** ch @0, mode @4 (0 normal, 1 flipped top to bottom, 2 mirrored left to right). */
	public static class SMsgAVIoctrlSetVideoModeReq {
		public static byte[] parseContent(int ch, byte mode) {
			byte[] b = SMsgAVIoctrlGetVideoModeReq.parseContent(ch);
			b[4] = mode;
			return b;
		}
	}

	/** SMTP user, password and server, 64 NUL-padded bytes each, in both directions. */
	public static class SMsgAVIoctrlGetEmailReq {
		public String smtpUser, smtpPswd, smtpServer;

		public static byte[] parseGetReq() {
			return new byte[4];
		}

		/**
		 * Each string is cut to 63 bytes so that its slot always keeps at least one trailing NUL;
		 * a 70-byte user fills bytes 0 to 62 and leaves byte 63 zero. getBytes uses the platform's
		 * default charset, and a null field throws.
		 */
		public static byte[] parseContent(String user, String pwd, String server) {
			byte[] b = new byte[192];
			String[] fields = { user, pwd, server };
			for (int i = 0; i < 3; i++) {
				byte[] f = fields[i].getBytes();
				System.arraycopy(f, 0, b, 64 * i, Math.min(f.length, 63));
			}
			return b;
		}

		/**
		 * data must hold at least 192 bytes. Each field is decoded from all 64 bytes of its slot,
		 * so the NUL padding stays inside the returned strings.
		 */
		public static SMsgAVIoctrlGetEmailReq parser(byte[] data) {
			SMsgAVIoctrlGetEmailReq r = new SMsgAVIoctrlGetEmailReq();
			r.smtpUser = new String(data, 0, 64);
			r.smtpPswd = new String(data, 64, 64);
			r.smtpServer = new String(data, 128, 64);
			return r;
		}
	}
}
