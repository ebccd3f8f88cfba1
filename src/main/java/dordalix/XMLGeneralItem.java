package dordalix;

import java.util.Vector;

/**
 * One &lt;item&gt; line read by XMLParser: its name and its typed values in file order.
 */
public class XMLGeneralItem
{
	private final String name;
	private final Vector<TypeTuple> tuples;
	
	public XMLGeneralItem(String name, Vector<TypeTuple> tuples)
	{
		this.name = name;
		// The vector is kept, not copied, so changes the caller makes later show through
		// getTuples().
		this.tuples = tuples;
	}
	
	public String getName()
	{
		return name;
	}
	
	public Vector<TypeTuple> getTuples()
	{
		return tuples;
	}
}
