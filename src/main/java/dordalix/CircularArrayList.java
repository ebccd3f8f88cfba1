package dordalix;

import java.util.AbstractList;
import java.util.Arrays;

/**
 * A list with a fixed capacity that works as a ring: once full, add() overwrites the oldest
 * element. get(0) is the oldest element and get(size()-1) the newest, and iteration runs from
 * oldest to newest. Not synchronized.
 */
public class CircularArrayList<E> extends AbstractList<E>
{
	private final Object[] buf;
	// Slot of the oldest element.
	private int start = 0;
	private int size = 0;
	
	/** A capacity below 1 is raised to 1. */
	public CircularArrayList(int capacity)
	{
		buf = new Object[Math.max(1, capacity)];
	}
	
	public boolean add(E e)
	{
		if (size < buf.length)
		{
			// While the list is not full, the next free slot lies size places after start,
			// wrapping round.
			buf[(start + size) % buf.length] = e;
			size++;
		}
		else
		{
			// When full, the oldest slot takes the new element and start moves on. Capacity 3
			// holding a,b,c with start 0: adding d gives slots d,b,c with start 1, so get(0) is b.
			buf[start] = e;
			start = (start + 1) % buf.length;
		}
		// Bumping modCount makes open iterators fail fast after an add.
		modCount++;
		return true;
	}
	
	@SuppressWarnings("unchecked")
	public E get(int index)
	{
		if (index < 0 || index >= size)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		return (E) buf[(start + index) % buf.length];
	}
	
	public int size()
	{
		return size;
	}
	
	public void clear()
	{
		// Clearing the slots drops their references, so the old elements can be garbage collected.
		Arrays.fill(buf, null);
		start = 0;
		size = 0;
		modCount++;
	}
}
