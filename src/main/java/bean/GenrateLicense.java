/*
 * Derives a key tied to the machine. searchForMac formats the hardware address of the first
 * interface it meets that is up, not loopback, not virtual and has an address. calculation hashes
 * a fixed prefix plus that text with SHA-256 and keeps the first ten digest bytes as hex. Both
 * return null when no such interface is found or the lookup fails.
 */
package bean;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

/**
 * Ties the licence to this machine: searchForMac gives the network hardware address, and
 * calculation the key that belongs to it.
 */
public class GenrateLicense {

	public static String searchForMac() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (ni.isLoopback() || ni.isVirtual() || !ni.isUp() || mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					// Each byte prints as two upper-case hex digits, with a dash after every byte
					// but the last: bytes 0A and 1B give "0A-1B". A negative byte still prints as
					// two digits, since %X treats a byte as unsigned.
					sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
				}
				return sb.toString();
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String calculation() {
		String mac = searchForMac();
		if (mac == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest(("ebioserver:" + mac).getBytes(StandardCharsets.UTF_8));
			StringBuilder key = new StringBuilder();
			// Ten bytes with a dash before bytes 2, 4, 6 and 8 give five groups of four hex
			// digits, in the shape XXXX-XXXX-XXXX-XXXX-XXXX.
			for (int i = 0; i < 10; i++) {
				if (i > 0 && i % 2 == 0) {
					key.append('-');
				}
				key.append(String.format("%02X", digest[i]));
			}
			return key.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}
}
