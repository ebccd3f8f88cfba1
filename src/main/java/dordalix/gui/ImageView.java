/*
 * Shows an image in its own window with Save and Close buttons. The constructor copies the image
 * into a BufferedImage, which is both displayed by an ImagePanel and written on save. On Save, a
 * file chooser asks for a path and an extension is added from the selected filter if needed. The
 * extension then picks the JPEG, GIF or PNG encoder, and the result is reported through
 * main.cslPr. Both the Close button and the window's close box end in kill, which unregisters and
 * disposes the frame.
 */
package dordalix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

import dordalix.Main;
import dordalix.encoders.GIFEncoder;
import dordalix.encoders.JPEGEncoder;
import dordalix.encoders.PNGEncoder;

public class ImageView extends JFrame implements YFrame
{
	private static final long serialVersionUID = -459398712092016089L;
	
	Main main;
	
	JButton btnClose = new JButton();
	JButton btnSave = new JButton();
	JPanel pan = new JPanel();
	
	Image img = null;
	BufferedImage bimg = null;
	ImagePanel imgpan = null;
	
	public ImageView(Main main, Image img)
	{
		this.main = main;
		this.img = img;
		if(main.iconImage != null)
		{
			setIconImage(main.iconImage);
		}
		
		// The image must already be loaded: otherwise getWidth(null) returns -1 and the
		// BufferedImage constructor throws.
		bimg = new BufferedImage(img.getWidth(null), img.getHeight(null), main.biType);
		Graphics g = bimg.getGraphics();
		g.drawImage(img, 0, 0, null);
		g.dispose();
		
		btnClose.setText(main.lang.getStr("|.IMGW2|"));
		btnSave.setText(main.lang.getStr("|.IMGW1|"));
		
		this.setTitle("Dordalix - "+main.lang.getStr("|.IMGW0|"));
		// The close box does nothing by itself; the listener below sends it to kill so the frame
		// list is updated as well.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		WindowListener l = new WindowAdapter() 
		{
		    public void windowClosing(WindowEvent e)
		    {
		    	kill();
		    } 
		};
		this.addWindowListener(l);
		
		btnClose.addActionListener(new ImageView_btnClose_actionAdapter(this));
		btnSave.addActionListener(new ImageView_btnSave_actionAdapter(this));
		
		pan.add(btnSave);
		pan.add(btnClose);
		
		imgpan = new ImagePanel(bimg);
		
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(imgpan, BorderLayout.CENTER);
		this.getContentPane().add(pan, BorderLayout.SOUTH);
		
		this.pack();
		this.setVisible(true);
		
		// Applied after the frame is shown, from the stored setting; setOnTop changes it later.
		this.setAlwaysOnTop(main.setHldr.getAlwaysOnTop());
	}

	public String getFrameType()
	{
		return "imgView";
	}
	
	/**
	 * Removes this frame from main.gui.frames, has the panel discard its image and then disposes
	 * the window.
	 */
	public void kill()
	{
		main.gui.frames.remove(this);
		imgpan.discard();
		this.dispose();
		System.out.println("Removed: " + this.toString());
		System.out.println("frames: " + main.gui.frames.size());
	}
	
	void btnClose_actionPerformed(ActionEvent e)
	{
		kill();
	}
	
	void btnSave_actionPerformed(ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser(main.setHldr.getCaptureDialogSavePath());
		chooser.setDialogTitle(main.lang.getStr("|.IMGW3|"));
		
		JpgFileFilter jff = new JpgFileFilter();
		GifFileFilter gff = new GifFileFilter();
		PngFileFilter pff = new PngFileFilter();
		// Each setFileFilter call adds its filter to the choices and selects it, so JPEG, set
		// last, is selected first.
		chooser.setFileFilter(pff);
		chooser.setFileFilter(gff);
		chooser.setFileFilter(jff);
		int returnVal = chooser.showSaveDialog(this);
		
		if (returnVal == JFileChooser.APPROVE_OPTION)
	    {
	       System.out.println("You chose to open this file: " + chooser.getSelectedFile().getName());
	       String file =  chooser.getSelectedFile().getAbsolutePath();
	       // The path is stored exactly as chosen, before any extension is added.
	       main.setHldr.setCaptureDialogSavePath(file);
	       // Adds the selected filter's extension only when the name ends in none of the three.
	       // Any other filter, such as accept-all, falls back to .jpg. For example, "shot" with
	       // the GIF filter becomes "shot.gif", while "shot.PNG" is kept and written as PNG.
	       if(!(file.toLowerCase().endsWith(".jpg") || file.toLowerCase().endsWith(".gif") || file.toLowerCase().endsWith(".png")))
	       {
		       if(chooser.getFileFilter().equals(jff))
		       {
		    	   file = file + ".jpg";
		       }
		       else if(chooser.getFileFilter ().equals(gff))
		       {
		    	   file  = file  + ".gif";
		       }
		       else if(chooser.getFileFilter().equals(pff))
		       {
		    	   file = file + ".png";
		       }
		       else
		       {
		    	   file = file + ".jpg";
		       }
	       }
	       try
	       {
	    	   if(file.toLowerCase().endsWith(".jpg"))
		       {
	    		   // JPEG quality comes from the settings; the GIF and PNG writers take no quality
	    		   // value.
	    		   float quality = main.setHldr.getFile_quality();
			       JPEGEncoder.writeBufImageToFile(bimg, file, quality);
		       }
		       else if(file.toLowerCase().endsWith(".gif"))
		       {
		    	   GIFEncoder.writeImageAsGIF(bimg, file);
		       }
		       else if(file.toLowerCase().endsWith(".png"))
		       {
		    	   PNGEncoder.writeImageAsPNG(bimg, file);
		       }
	       }
	       catch(Exception e2)
	       {
	    	   // A failed write is reported instead of the saved message.
	    	   e2.printStackTrace();
	    	   main.cslPr("Error: " + e2.getMessage(), Color.RED, "Lucida Console", false);
	    	   return;
	       }
	       main.cslPr(main.lang.getStr("|.CNSPR16|"), Color.GRAY, "Lucida Console", false);
	    }
	}
	
	/**
	 * Reapplies the button texts and title from the current language strings.
	 */
	public void changeLang()
	{
		btnClose.setText(main.lang.getStr("|.IMGW2|"));
		btnSave.setText(main.lang.getStr("|.IMGW1|"));
		this.setTitle("Dordalix - "+main.lang.getStr("|.IMGW0|"));
	}

	@Override
	public void setOnTop(boolean b) {
		this.setAlwaysOnTop(b);
		System.out.println("ImageView OnTop: " + b);
	}
	
	
}

/** Forwards btnClose's action events to ImageView.btnClose_actionPerformed. */
class ImageView_btnClose_actionAdapter implements java.awt.event.ActionListener
{
	ImageView adaptee;
	ImageView_btnClose_actionAdapter(ImageView adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		adaptee.btnClose_actionPerformed(e);
	}
}

/** Forwards btnSave's action events to ImageView.btnSave_actionPerformed. */
class ImageView_btnSave_actionAdapter implements java.awt.event.ActionListener
{
	ImageView adaptee;
	ImageView_btnSave_actionAdapter(ImageView adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		adaptee.btnSave_actionPerformed(e);
	}
}
