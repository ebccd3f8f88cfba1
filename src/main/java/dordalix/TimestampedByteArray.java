package dordalix;

/**
 * One encoded frame (JPEG bytes) with the time it was captured, in milliseconds. The array is
 * kept as given, not copied.
 */
public class TimestampedByteArray
{
	private final byte[] byteArray;
	private final long timestamp;
	
	public TimestampedByteArray(byte[] byteArray, long timestamp)
	{
		this.byteArray = byteArray;
		this.timestamp = timestamp;
	}
	
	public byte[] getByteArray()
	{
		// The stored array itself is returned, so a change by one holder is seen by all.
		return byteArray;
	}
	
	public long getTimestamp()
	{
		return timestamp;
	}
}
