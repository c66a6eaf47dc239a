package com.cybetix.utils;

import java.util.zip.CRC32;

/**
 * CRC util.
 * 
 */
public class CrcUtil
{
	/**
	 * One shared CRC32 instance; getCrc is synchronized so concurrent calls do not interleave reset and update.
	 */
	private static CRC32  crc32 = new CRC32();
	
	/**
	 * Returns the unsigned CRC as decimal text; bytes use the platform default charset.
	 */
	public static synchronized String getCrc(String str)
	{
		crc32.reset();
		crc32.update(str.getBytes());
		return String.valueOf(crc32.getValue());
	}
}
