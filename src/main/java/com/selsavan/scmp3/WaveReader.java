/*
 * Holds the exception that signals an invalid wave input, carrying only a message. Because it is
 * an inner class, it needs a WaveReader instance to be created.
 */
package com.selsavan.scmp3;

import java.io.IOException;

public class WaveReader
{
	public class InvalidWaveException extends IOException
	{
		public static final long serialVersionUID = -8229742633848759378L;
		
		public InvalidWaveException(String msg)
		{
			super(msg);
		}
	}
}
