/*
 * Lets a weekly hour-by-hour schedule switch five outputs: file, FTP, HTTP, stream and motion.
 * Constructing the thread disables the manual controls for these outputs in the buttons, tray menu
 * and menu bar, and checks the scheduler tray item; kill enables them again and ends the loop. The
 * constructor does not start the thread, so the caller must call start. Every 5 seconds run reads
 * the weekday and hour, looks up one flag per output in getSchedData, and calls that output's
 * startStop…NoThreaded method when the flag and the output's running state differ.
 */
package dordalix;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SchedThread extends Thread
{
	Main main;
	/**
	 * Volatile so that the loop sees the value kill writes from another thread.
	 */
	volatile boolean alive = true;
	
	public SchedThread(Main main)
	{
		this.main = main;
		this.setName("SchedulerThread");
		
		//disable...
		main.gui.jButton_File.setEnabled(false);
		main.gui.jButton_Ftp.setEnabled(false);
		main.gui.jButton_Http.setEnabled(false);
		main.gui.jButton_Stream.setEnabled(false);
		main.gui.jButton_Motion.setEnabled(false);
	
		main.trayIcon.file.setEnabled(false);
		main.trayIcon.ftp.setEnabled(false);
		main.trayIcon.http.setEnabled(false);
		main.trayIcon.stream.setEnabled(false);
		main.trayIcon.motion.setEnabled(false);
		main.trayIcon.scheduler.setCheck(true);
		
		main.gui.jM_F_File.setEnabled(false);
		main.gui.jM_F_Ftp.setEnabled(false);
		main.gui.jM_F_Http.setEnabled(false);
		main.gui.jM_F_Stream.setEnabled(false);
		main.gui.jM_F_Motion.setEnabled(false);
	}

	public void run()
	{
		while (alive)
		{
			GregorianCalendar cal = new GregorianCalendar();
			int day = cal.get(Calendar.DAY_OF_WEEK);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			
			// Stays -1 only if no case below matches.
			int dayindex = -1;
			
			// Calendar.DAY_OF_WEEK runs from SUNDAY to SATURDAY; this maps it to a Monday-first
			// index 0..6, so Sunday becomes 6.
			switch (day)
			{
				case Calendar.SUNDAY: dayindex = 6; break;
				case Calendar.MONDAY: dayindex = 0; break;
				case Calendar.TUESDAY: dayindex = 1; break;
				case Calendar.WEDNESDAY: dayindex = 2; break;
				case Calendar.THURSDAY: dayindex = 3; break;
				case Calendar.FRIDAY: dayindex = 4; break;
				case Calendar.SATURDAY: dayindex = 5; break;
			}
			
			// The schedule is indexed [output][day][hour] with outputs 0–4 in the order file, FTP,
			// HTTP, stream, motion; Sunday at 14:30 reads [0][6][14].
			if (main.setHldr.getSchedData()[0][dayindex][hour])
			{
				// A call is made only when the state differs, so a pass where everything matches
				// changes nothing.
				if (!main.file_running)
					main.gui.startStopFileNoThreaded();
			}
			else
			{
				if (main.file_running)
					main.gui.startStopFileNoThreaded();
			}
			
			if (main.setHldr.getSchedData()[1][dayindex][hour])
			{
				if (!main.ftp_running)
					main.gui.startStopFtpNoThreaded();
			}
			else
			{
				if (main.ftp_running)
					main.gui.startStopFtpNoThreaded();
			}
			
			if (main.setHldr.getSchedData()[2][dayindex][hour])
			{
				if (!main.http_running)
					main.gui.startStopHttpNoThreaded();
			}
			else
			{
				if (main.http_running)
					main.gui.startStopHttpNoThreaded();
			}
			
			if (main.setHldr.getSchedData()[3][dayindex][hour])
			{
				if (!main.stream_running)
					main.gui.startStopStreamNoThreaded();
			}
			else
			{
				if (main.stream_running)
					main.gui.startStopStreamNoThreaded();
			}
			
			if (main.setHldr.getSchedData()[4][dayindex][hour])
			{
				if (!main.motion_running)
					main.gui.startStopMotionNoThreaded();
			}
			else
			{
				if (main.motion_running)
					main.gui.startStopMotionNoThreaded();
			}
			
			//pause for 5 seconds before looking at schedule again...
			try{Thread.sleep(5000);}catch(Exception e){e.printStackTrace();}
		}
	}
	
	public boolean isRunning(){return alive;}
	
	/**
	 * Re-enables the controls on the caller's thread. If kill is called while a pass is running,
	 * that pass still finishes and may toggle outputs once more; the loop exits at its next check.
	 */
	public void kill()
	{
		//enable...
		main.gui.jButton_File.setEnabled(true);
		main.gui.jButton_Ftp.setEnabled(true);
		main.gui.jButton_Http.setEnabled(true);
		main.gui.jButton_Stream.setEnabled(true);
		main.gui.jButton_Motion.setEnabled(true);
		
		main.trayIcon.file.setEnabled(true);
		main.trayIcon.ftp.setEnabled(true);
		main.trayIcon.http.setEnabled(true);
		main.trayIcon.stream.setEnabled(true);
		main.trayIcon.motion.setEnabled(true);
		main.trayIcon.scheduler.setCheck(false);

		main.gui.jM_F_File.setEnabled(true);
		main.gui.jM_F_Ftp.setEnabled(true);
		main.gui.jM_F_Http.setEnabled(true);
		main.gui.jM_F_Stream.setEnabled(true);
		main.gui.jM_F_Motion.setEnabled(true);
		
		alive = false;
	}
}
