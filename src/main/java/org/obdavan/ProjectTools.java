/*
 * Helpers shared by the job's classes.
 */
package org.obdavan;

import java.math.BigInteger;
import java.security.MessageDigest;

public class ProjectTools {

	/** The MD5 of the bytes as 32 lower-case hex digits. */
	public static String getMD5Checksum(byte[] bytes) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
	}

}
