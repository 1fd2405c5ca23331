package com.tuya.smart.camera.utils.chaos;

import com.calverex.smart.android.common.utils.HexUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Utils {

	public static final int SIXTEEN_K = 16384;

	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// The mask 0xFF turns negative bytes into 0..255, and single digits get a leading
			// zero, so each byte always gives two hex characters.
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * Regards the file's contents as binary data and calculates its MD5 hash.
	 * 
	 * @param file
	 *            file whose contents are used as input to the hash
	 * @return 16 byte (128 bit) hash
	 * @throws IOException
	 *             if a problem occurs during the read
	 */
	public static byte[] computeMD5Hash(File file) throws IOException {
		// The stream opened here is closed by the overload it goes to.
		return computeMD5Hash(new FileInputStream(file));
	}

	/**
	 * Regards the input stream's contents as binary data and calculates the
	 * MD5 hash. The input stream is closed afterwards.
	 * 
	 * @param inputStream
	 *            stream whose contents are used as input to the hash
	 * @return 16 byte (128 bit) hash
	 * @throws IOException
	 *             if a problem occurs during the read
	 */
	public static byte[] computeMD5Hash(InputStream inputStream)
			throws IOException {
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(inputStream);
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[SIXTEEN_K];
			int bytesRead;
			// Reads the stream in 16 KB blocks, so large files are hashed without loading them
			// into memory.
			while ((bytesRead = bis.read(buf, 0, buf.length)) != -1) {
				md.update(buf, 0, bytesRead);
			}
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			// We know very well MD5 hash is there
			throw new IllegalStateException(e);
		} finally {
			// A failure while closing is only printed, so it never hides the digest or the
			// original exception.
			try {
				if (null != bis) {
					bis.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static byte[] computeMD5Hash(byte[] content) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return md.digest(content);
		} catch (NoSuchAlgorithmException e) {
			// We know very well MD5 hash is there
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Computes the MD5 hash of the file's contents and returns it as a
	 * hex string.
	 * 
	 * @param file
	 *            file whose contents are used as input to the hash
	 * @return hex-encoded hash value
	 * @throws IOException
	 *             if a problem occurs during the read
	 */
	public static String md5AsBase64(File file) throws IOException {
		// Despite the name, all md5AsBase64 variants return lowercase hex, 32 characters, not
		// Base64.
		return HexUtil.bytesToHexString(computeMD5Hash(file));
	}

	/**
	 * Computes the MD5 hash of the input stream's contents and returns it as a
	 * hex string. The input stream is closed afterwards.
	 * 
	 * @param inputStream
	 *            stream whose contents are used as input to the hash
	 * @return hex-encoded hash value
	 * @throws IOException
	 *             if a problem occurs during the read
	 */
	public static String md5AsBase64(InputStream inputStream) throws IOException {
		return HexUtil.bytesToHexString(computeMD5Hash(inputStream));
	}

	/**
	 * Computes the MD5 hash of the string's bytes and returns it as a
	 * hex string.
	 *
	 * @param str
	 *            string whose bytes are used as input to the hash
	 * @return hex-encoded hash value
	 */
	public static String md5AsBase64(String str) {
		// Uses the platform default charset, so non-ASCII input can hash differently on other
		// platforms.
		return md5AsBase64(str.getBytes());
	}

	/**
	 * Computes the MD5 hash of the byte array and returns it as a
	 * hex string.
	 *
	 * @param content byte array whose contents are used as input to the hash
	 * @return hex-encoded hash value
	 */
	public static String md5AsBase64(byte[] content) {
		return HexUtil.bytesToHexString(computeMD5Hash(content));
	}

	/**
	 * md5 16位
	 *
	 * @param s
	 * @return
	 */
	public static String md5AsBase64For16(String s) {
		String stringHex = md5AsBase64(s);
		// Keeps the middle 16 of the 32 hex characters, which is bytes 4 to 11 of the digest.
		return stringHex.substring(8, 24);
	}


	public static String str2md5(String str){
		try{
			MessageDigest digest = MessageDigest.getInstance("MD5");

			digest.update(str.getBytes());
			String str_md5 = bytesToHexString(digest.digest());
			return str_md5;
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is not available, this falls back to String.hashCode, so the output is no
			// longer a hex digest.
			return String.valueOf(str.hashCode());
		}
	}

}
