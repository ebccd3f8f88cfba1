package dordalix;

/**
 * One typed value of an XMLGeneralItem: the type name ("string", "int", "float" or "bool") and
 * the value converted to it. The value is null when the type is unknown.
 */
public class TypeTuple
{
	private final String type;
	private final Object value;
	
	public TypeTuple(String type, Object value)
	{
		this.type = type;
		this.value = value;
	}
	
	public String getType()
	{
		return type;
	}
	
	public Object getValue()
	{
		// The value is null when the type is unknown. Callers cast it by the type name.
		return value;
	}
}
