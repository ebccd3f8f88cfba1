/*
 * Draws a boolean grid with a short text label per row and lets the mouse edit it. A press toggles
 * one cell and records the result in startbool, and a drag then writes that value into each cell
 * the pointer enters. The move and drag handlers track the hovered cell in mousepos and
 * lastmousepos and refresh the day and time caption drawn in the bottom margin. Hit-testing uses
 * the sizes stored by the last paint. setLocked turns the grid grey and makes all input handlers
 * return at once.
 */
package dordalix.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.MouseEvent;

import dordalix.Main;

public class GridSelectPanel extends Panel
{
	
	private static final long serialVersionUID = -2257467624791846691L;
	/**
	 * Indexed [row][col]; the caller's own array is edited in place and returned by getData. paint
	 * indexes labels by row, so there may be at most seven rows.
	 */
	boolean[][] data;
	String[] labels = new String[7];
	/**
	 * The left strip holds the row labels and the bottom strip holds the caption; cells share
	 * whatever width and height remain.
	 */
	int labelmarg = 30;
	int bottommarg = 15;
	
	/**
	 * Width and height read by the last paint; before the first paint both are 0, so getCoordPos
	 * treats every point as outside.
	 */
	int xlen;
	int ylen;
	
	int lastChangedX = -1;
	int lastChangedY = -1;
	
	/**
	 * The value the last press gave its cell; a drag copies it everywhere, so one stroke either
	 * sets or clears cells and never toggles them.
	 */
	boolean startbool;
	
	/**
	 * Null when the pointer is over no cell and (-1,-1) after it leaves the panel; lastmousepos is
	 * null whenever the last event was outside the grid.
	 */
	CoordPos mousepos =  new CoordPos(-1,-1);
	CoordPos lastmousepos = new CoordPos(-1,-1);
	
	String day = "ERROR";
	String time = "ERROR";
	
	Graphics _g;
	Image m_offScrImg;
	Graphics m_offScr;
	
	private boolean locked = false;
	
	Main main;

	public GridSelectPanel(boolean[][] data, Main main)
	{
		this.data = data;
		this.main = main;
		
		// Each looked-up string must have at least three characters, or substring throws.
		this.labels[0] = main.lang.getStr("|.SOVERDAY1|").substring(0, 3);
		this.labels[1] = main.lang.getStr("|.SOVERDAY2|").substring(0, 3);
		this.labels[2] = main.lang.getStr("|.SOVERDAY3|").substring(0, 3);
		this.labels[3] = main.lang.getStr("|.SOVERDAY4|").substring(0, 3);
		this.labels[4] = main.lang.getStr("|.SOVERDAY5|").substring(0, 3);
		this.labels[5] = main.lang.getStr("|.SOVERDAY6|").substring(0, 3);
		this.labels[6] = main.lang.getStr("|.SOVERDAY7|").substring(0, 3);
		
		this.addMouseListener(new GridSelectPanel_this_mouseAdapter(this));
		this.addMouseMotionListener(new GridSelectPanel_this_mouseMotionAdapter(this));
		
		this.setMinimumSize(new Dimension(343,114 + 36));
		this.setPreferredSize(new Dimension(343,114 + 36));
	}

	public void setLocked(boolean locked)
	{
		this.locked  = locked;
	}
	
	/**
	 * Skips the default background clear because paint copies a full-size off-screen image over
	 * the whole panel.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}
	
	public void paint(Graphics g)
	{
		xlen = (int) getSize().getWidth();
		ylen = (int) getSize().getHeight();
		
		// A new off-screen image sized to the current panel is made on every paint, so a resize
		// needs no other handling; everything is drawn here and copied in one drawImage call.
		m_offScrImg = createImage(xlen, ylen);
		m_offScr = m_offScrImg.getGraphics();
		
		
		for ( int i = 0; i < data.length; i++)
		{
			for (int j = 0; j < data[i].length; j++)
			{
				if(data[i][j] == true)
				{
					m_offScr.setColor(new Color(0, 200, 0));
					if(mousepos != null && mousepos.row == i && mousepos.col == j)
					{
						m_offScr.setColor(new Color(0, 150, 0));
					}
					if (locked)
					{
						m_offScr.setColor(new Color(200,200,200));
					}
				}
				else
				{
					m_offScr.setColor(new Color(255, 255, 255));
					if(mousepos != null && mousepos.row == i && mousepos.col == j)
					{
						m_offScr.setColor(new Color(205, 205, 205));
					}
					if (locked)
					{
						m_offScr.setColor(new Color(240,240,240));
					}
				}
				
				// Cell sizes come from integer division: width 343 with 24 columns gives
				// (343-30)/24 = 13 px, leaving 1 px unused, and height 150 with 7 rows gives
				// (150-15)/7 = 19 px. drawRect then outlines the same box.
				m_offScr.fillRect(j * ((xlen-labelmarg) / data[i].length) + labelmarg, i * ((ylen-bottommarg) / data.length), (xlen-labelmarg) / data[i].length, (ylen-bottommarg) / data.length);
				m_offScr.setColor(Color.BLACK);
				m_offScr.drawRect(j * ((xlen-labelmarg) / data[i].length) + labelmarg, i * ((ylen-bottommarg) / data.length), (xlen-labelmarg) / data[i].length, (ylen-bottommarg) / data.length);
			}
			// Labels keep the black set for the outline unless the grid is locked.
			if (locked)
			{
				m_offScr.setColor(new Color(160,160,160));
			}
			m_offScr.setFont(new Font("monospaced", Font.PLAIN, 12));
			
			int h = m_offScr.getFontMetrics().getHeight();
			// The baseline is the row's vertical middle plus half the font height, minus 2, which
			// centres the text in the row.
			m_offScr.drawString(labels[i],2, i * ((ylen-bottommarg) / data.length) + ((ylen-bottommarg) / data.length)/2 + h/2 - 2);
		}
		// The caption appears only while a cell is hovered and the grid is unlocked.
		if(locked == false && mousepos != null && mousepos.col != -1 && mousepos.row != -1)
			{
				m_offScr.setFont(new Font("console", Font.BOLD, 12));
				m_offScr.drawString(day + ", " + time, labelmarg, ylen - 4);
			}
		
		g.drawImage(m_offScrImg, 0, 0, xlen, ylen, this);
	}
	
	public void this_mouseMoved(MouseEvent e)
	{
		if(locked)
		{
			return;
		}
		
		if (lastmousepos != null)
		{
			int mx = e.getX();
			int my = e.getY();
			
			// While the pointer stays strictly inside the last hovered cell, nothing can change,
			// so the handler returns without hit-testing or repainting. A point on the cell's edge
			// pixels falls through to getCoordPos.
			if(	lastmousepos.col*((xlen-labelmarg) / data[0].length) < mx - labelmarg && 
				(lastmousepos.col+1)*((xlen-labelmarg) / data[0].length) > mx - labelmarg &&
				lastmousepos.row*((ylen-bottommarg) / data.length) < my &&
				(lastmousepos.row+1)*((ylen-bottommarg) / data.length) > my)
			{
				return;
			}
		}
		
		CoordPos pos = getCoordPos(e);
		mousepos = pos;
		// Outside the grid, the panel repaints once on leaving a cell. lastmousepos then stays
		// null, so further moves outside do not repaint.
		if(pos == null)
		{
			if(lastmousepos != null)
			{
				repaint();
			}
			lastmousepos = mousepos;
			return;
		}
		if (lastmousepos != null)
		{
			if (lastmousepos.col != mousepos.col || lastmousepos.row != mousepos.row)
			{
				updateText(pos);
				lastmousepos = mousepos;
				repaint();
			}
		}
		else
		{
			updateText(pos);
			lastmousepos = mousepos;
			repaint();
		}
	}

	private void updateText(CoordPos pos)
	{
		// Only rows 0 to 6 and columns 0 to 23 have texts; any other index leaves the previous day
		// or time in place.
		switch(pos.row)
		{
		case 0: day = main.lang.getStr("|.SOVERDAY1|"); break;
		case 1: day = main.lang.getStr("|.SOVERDAY2|"); break;
		case 2: day = main.lang.getStr("|.SOVERDAY3|"); break;
		case 3: day = main.lang.getStr("|.SOVERDAY4|"); break;
		case 4: day = main.lang.getStr("|.SOVERDAY5|"); break;
		case 5: day = main.lang.getStr("|.SOVERDAY6|"); break;
		case 6: day = main.lang.getStr("|.SOVERDAY7|"); break;
		}
		
		switch(pos.col)
		{
		case 0: time = "00.00 - 00.59"; break;
		case 1: time = "01.00 - 01.59"; break;
		case 2: time = "02.00 - 02.59"; break;
		case 3: time = "03.00 - 03.59"; break;
		case 4: time = "04.00 - 04.59"; break;
		case 5: time = "05.00 - 05.59"; break;
		case 6: time = "06.00 - 06.59"; break;
		case 7: time = "07.00 - 07.59"; break;
		case 8: time = "08.00 - 08.59"; break;
		case 9: time = "09.00 - 09.59"; break;
		case 10: time = "10.00 - 10.59"; break;
		case 11: time = "11.00 - 11.59"; break;
		case 12: time = "12.00 - 12.59"; break;
		case 13: time = "13.00 - 13.59"; break;
		case 14: time = "14.00 - 14.59"; break;
		case 15: time = "15.00 - 15.59"; break;
		case 16: time = "16.00 - 16.59"; break;
		case 17: time = "17.00 - 17.59"; break;
		case 18: time = "18.00 - 18.59"; break;
		case 19: time = "19.00 - 19.59"; break;
		case 20: time = "20.00 - 20.59"; break;
		case 21: time = "21.00 - 21.59"; break;
		case 22: time = "22.00 - 22.59"; break;
		case 23: time = "23.00 - 23.59"; break;
		}
	}

	
	public void this_mouseExited(MouseEvent e)
	{
		mousepos = new CoordPos(-1,-1);
		// Forgotten, so a move back into the same cell shows it again.
		lastmousepos = null;
		this.repaint();
	}

	public void this_mouseDragged(MouseEvent e)
	{
		if(locked)
		{
			return;
		}
		
		if (lastmousepos != null)
		{
			int mx = e.getX();
			int my = e.getY();
			
			if(	lastmousepos.col*((xlen-labelmarg) / data[0].length) < mx - labelmarg && 
				(lastmousepos.col+1)*((xlen-labelmarg) / data[0].length) > mx - labelmarg &&
				lastmousepos.row*((ylen-bottommarg) / data.length) < my &&
				(lastmousepos.row+1)*((ylen-bottommarg) / data.length) > my)
			{
				return;
			}
		}
		
		CoordPos pos = getCoordPos(e);
		mousepos = pos;
		if(pos == null)
		{
			if(lastmousepos != null)
			{
				repaint();
			}
			lastmousepos = mousepos;
			return;
		}
		// Writes the pressed cell's resulting value into the entered cell, so dragging copies one
		// state across cells.
		data[pos.row][pos.col] = startbool;
		if (lastmousepos != null)
		{
			if (lastmousepos.col != mousepos.col || lastmousepos.row != mousepos.row)
			{
				updateText(pos);
				lastmousepos = mousepos;
				repaint();
			}
		}
		else
		{
			updateText(pos);
			lastmousepos = mousepos;
			repaint();
		}
	}
	
	public void this_mouseClicked(MouseEvent e)
	{
	}
	
	public void this_mousePressed(MouseEvent e)
	{
		if(locked)
		{
			return;
		}
		
		CoordPos pos = getCoordPos(e);
		if(pos == null)
		{
			return;
		}
		
		// The cell is toggled and the result is kept as startbool for a following drag.
		// lastmousepos is left as the move handler set it, so a drag still inside this cell
		// returns early and does not rewrite it.
		data[pos.row][pos.col] = !data[pos.row][pos.col];
		startbool = data[pos.row][pos.col];
		
		repaint();
		
		
	}
	
	private CoordPos getCoordPos(MouseEvent e)
	{
		int mx = e.getX();
		int my = e.getY();
		// Rejects points in the label strip, in the caption strip and beyond the size from the
		// last paint.
		if(mx < labelmarg || mx > xlen || my < 0 || my > ylen-bottommarg)
		{
			return null;
		}
		else
		{
			int col = -1;
			int row = -1;
			for(int j = 0; j < data[0].length; j++)
			{
				// With 13 px columns, x from 30 to 42 is column 0, while x = 342 lies in the
				// leftover pixel after the last column; col then stays -1 and the method returns
				// null.
				if(mx >= j * ((xlen-labelmarg) / data[0].length) + labelmarg && mx < (j+1) * ((xlen-labelmarg) / data[0].length) + labelmarg)
				{
					col = j;
				}
			}
			for(int i = 0; i < data.length; i++)
			{
				if(my >= i * ((ylen-bottommarg) / data.length) && my < (i+1) * ((ylen-bottommarg) / data.length))
				{
					row = i;
				}
			}
			if(row == -1 || col == -1)
			{
				return null;
			}
			return new CoordPos(col, row);
		}
	}
	
	public boolean[][] getData()
	{
		return data;
	}
}

/** Forwards the panel's own mouseExited, mouseClicked and mousePressed events to GridSelectPanel. */
class GridSelectPanel_this_mouseAdapter extends java.awt.event.MouseAdapter
{
	GridSelectPanel adaptee;
	GridSelectPanel_this_mouseAdapter(GridSelectPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void mouseExited(java.awt.event.MouseEvent e)
	{
		adaptee.this_mouseExited(e);
	}
	public void mouseClicked(java.awt.event.MouseEvent e)
	{
		adaptee.this_mouseClicked(e);
	}
	public void mousePressed(java.awt.event.MouseEvent e)
	{
		adaptee.this_mousePressed(e);
	}
}

/** Forwards the panel's own mouseMoved and mouseDragged events to GridSelectPanel. */
class GridSelectPanel_this_mouseMotionAdapter extends java.awt.event.MouseMotionAdapter
{
	GridSelectPanel adaptee;
	GridSelectPanel_this_mouseMotionAdapter(GridSelectPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void mouseMoved(java.awt.event.MouseEvent e)
	{
		adaptee.this_mouseMoved(e);
	}
	public void mouseDragged(java.awt.event.MouseEvent e)
	{
		adaptee.this_mouseDragged(e);
	}
}
