package dordalix.gui;

/**
 * A cell of GridSelectPanel, column first. (-1, -1) means no cell.
 */
public class CoordPos
{
	/**
	 * Both fields -1 means no cell; ranges are not checked here.
	 */
	public int col;
	public int row;
	
	public CoordPos(int col, int row)
	{
		this.col = col;
		this.row = row;
	}
}
