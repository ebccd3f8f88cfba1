/*
 * Reads a line-based item file into a Vector of XMLGeneralItem without using an XML library. The
 * constructor exits the process on a null or empty path. For a missing file it asks the user to
 * pick another one and stores the chosen path as the language setting; it then opens the file and
 * parses it at once. Each line starting with "<item" is split on double quotes: the first quoted
 * value becomes the item name, and later quoted values are read as type and value pairs that
 * getRealObj converts. closeFile releases the readers afterwards.
 */
package dordalix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class XMLParser
{
	Vector<XMLGeneralItem> items;
	File file = null;
	FileReader xmlReader = null;
	BufferedReader xml = null;
	Main main;
	String xmlfile;
	
	public XMLParser(String xmlfile,Main main)
	{
		this.main=main;
		this.xmlfile=xmlfile;
		items = new Vector<XMLGeneralItem>();
		
		if ((xmlfile == null) || ("".equals(xmlfile)))
		{
			System.err.println("Not a valid file!");
			JOptionPane.showMessageDialog(null,"Not a valid file!","Error...",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		
		file = new File(xmlfile);
		
		if (!file.exists())
		{
			System.err.println("Could not find file: "+xmlfile);
			JOptionPane.showMessageDialog(null,"Could not find file: "+xmlfile,"Error...",JOptionPane.ERROR_MESSAGE);
			
			file = getFile();
			main.setHldr.setLang(file.getAbsolutePath());
			System.out.println(main.setHldr.getLang());
		}
		
		try
		{
			xmlReader = new FileReader(file);
			xml = new BufferedReader(xmlReader);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			System.exit(1);
		}
		
		items = parse(xml);
	}
	
	private Vector<XMLGeneralItem> parse(BufferedReader xml)
	{
		Vector<XMLGeneralItem> vec = new Vector<XMLGeneralItem>();
		
		String line = "";
		try
		{
			// Reads lines for as long as ready() reports buffered input.
			while (xml.ready())
			{
				line = xml.readLine();
				
				if ((line != null) && (line.trim().startsWith("<item")))
				{
					// For a line such as <item id="a" t="int" v="5"/> the split gives 7 pieces:
					// name at index 1, type at 3, value at 5, so the loop builds one pair ("int",
					// 5). Attribute names are ignored.
					String[] val = line.split("\"");
					Vector<TypeTuple> v = new Vector<TypeTuple>();
					for (int i = 3; i+2 < val.length; i = i+4)
					{
						// An unknown type gives null. A bad int or float throws
						// NumberFormatException, which is not caught here and ends the
						// constructor.
						v.add(new TypeTuple(val[i], getRealObj(val[i], val[i+2])));
					}
					// A line with no quote has no index 1 and throws here.
					vec.add(new XMLGeneralItem(val[1], v));
				}
			}
			
			return vec;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return vec;
	}
	
	private Object getRealObj(String type, String data)
	{
		//get real object...
		if ("string".equals(type))
			return data;
		else if ("int".equals(type))
			return new Integer(data);
		else if ("float".equals(type))
			return new Float(data);
		else if ("bool".equals(type))
			return Boolean.valueOf(data);
		else
			return null;
	}
	
	/**
	 * Asks again until an existing file is chosen; cancelling exits with status 1, so the null
	 * return is never reached.
	 */
	private File getFile()
	{
		JFileChooser chooser = new JFileChooser(".");
		chooser.setDialogTitle("Choose file...");
		int returnVal = chooser.showOpenDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			String f = chooser.getSelectedFile().getAbsolutePath();
			File ff = new File(f);
			
			if (ff.exists())
				return ff;
			System.err.println("Could not find file: "+f);
			JOptionPane.showMessageDialog(null,"Could not find file: "+f,"Error...",JOptionPane.ERROR_MESSAGE);
			return getFile();
		}
		else
			System.exit(1);
		
		return null;
	}
	
	public void closeFile()
	{
		try
		{
			if (xmlReader != null)
				xmlReader.close();
			if (xml != null)
				xml.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
