/*
 * Runs a background thread that, about every 100 ms, copies the current camera frame, may draw
 * four text overlays on it, JPEG-encodes it and adds it with its capture time to a circular
 * history list. recordVideo arms recording for a motion event. The next loop pass opens a new MJPG
 * AVI file, takes its frame rate from the buffered timestamps, and writes the buffered frames that
 * were not written yet; later passes append one frame each. Recording stops when the motion
 * detector no longer reports that same event as active, and a file near 4 GB is closed so that a
 * new one starts. kill ends the loop, and the writer is then closed and the history released.
 */
package dordalix;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.monte.media.Format;
import org.monte.media.FormatKeys;
import org.monte.media.VideoFormatKeys;
import org.monte.media.avi.AVIWriter;
import org.monte.media.math.Rational;

import dordalix.encoders.JPEGEncoder;

public class MotionRecorder extends Thread
{
    /**
     * The cast to long before multiplying keeps 4 GiB from overflowing int, giving 4,294,967,296 −
     * 52,428,800 = 4,242,538,496 bytes; run compares this with the summed JPEG sample sizes, not
     * with the size of the file on disk.
     */
    private long                  AVI_SIZE_LIMIT          = 4 * (long) 1024 * 1024 * 1024 - 50 * 1024 * 1024;   // 3.95 GB

    private boolean               alive                   = true;
    private Main                  main;
    /**
     * Event number from the latest recordVideo call; recording continues only while the motion
     * detector reports this same number as active.
     */
    private int                   motionEventNumber;

    private CircularArrayList<TimestampedByteArray> imageListHistory;

    private long                  timestamp               = 0;
    /**
     * Capture time of the newest frame written so far. When a new file starts, buffered frames at
     * or before this time are skipped, so frames already written before a size split are not
     * written twice.
     */
    private long                  timestampLastPersistedImage = 0;
    
    private boolean               recorderActive          = false;
    private org.monte.media.Format format                 = null;
    private org.monte.media.avi.AVIWriter writer          = null;
    
    /**
     * Sum of the sample bytes written to the current file; it is reset to 0 when a split closes
     * the file.
     */
    private long                  videoFileSize           = 0;
    /**
     * Set by recordVideo or by a size split; the next pass then opens a new file instead of
     * appending.
     */
    private boolean               startNewVideo;
    
    public MotionRecorder(Main main)
    {
    	imageListHistory = new CircularArrayList<TimestampedByteArray>(30);
        this.main = main;
        setName("MotionRecorderThread");
        // The thread starts inside the constructor, so every field that run reads must already be
        // assigned above this call.
        start();
    }

    public void run()
    {
        System.out.println("MotionRecorder running...");
        while (alive)
            try
            {
                int w = main.camMan.getDim().width;
                int h = main.camMan.getDim().height;
                
                // The overlay and the encoder work on this private copy, which is redrawn from the
                // camera image on every pass.
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
                img.getGraphics().drawImage(main.camMan.getBufferedImage_(), 0, 0, null);

                timestamp = System.currentTimeMillis();
                
                if (this.main.setHldr.isMotionVideoOverlay())
                {
                    ImageModifier imgMod = null;

                    imgMod = new ImageModifier(img, main);
                    // Four overlay slots; slot j reads index j of every settings array, so each of
                    // those arrays needs at least four entries.
                    for (int j = 0; j < 4; j++)
                    {
                        int type = 0;

                        // The style name is compared case-insensitively, and any value other than
                        // italic or bold gives a plain font.
                        if ("italic".equals(main.setHldr.getType()[j].toLowerCase())) type = Font.ITALIC;
                        else if ("bold".equals(main.setHldr.getType()[j].toLowerCase())) type = Font.BOLD;
                        else type = Font.PLAIN;

                        imgMod.setFont(new Font(main.setHldr.getFont()[j], type, main.setHldr.getFnt_size()[j]));

                        // Only the first character of each position setting is passed; an empty
                        // string throws here, and the catch block then skips this frame.
                        imgMod.setText(main.setHldr.getText()[j], main.setHldr.getPos_h()[j].charAt(0), main.setHldr.getPos_v()[j].charAt(0), main.setHldr.getColor()[j],
                                        main.setHldr.getBackColor()[j], main.setHldr.getIsBackColor()[j], main.setHldr.getTransp()[j]);
                    }

                    imgMod.addImgOver();
                    img = imgMod.getBufImage();
                    imgMod.makeNull();
                    imgMod = null;
                }

			    // The quality setting is a percentage, so 75 becomes 0.75.
			    byte[] lastImageByteArray = JPEGEncoder.writeBufImageToArray(img, this.main.setHldr.getMotionVideoQuality()/100f);
                // Frames are buffered even when nothing is being recorded, so a new video can
                // begin with frames captured before motion was reported.
                imageListHistory.add(new TimestampedByteArray(lastImageByteArray, timestamp));
                
				if (recorderActive)
				{
					if (startNewVideo)
					{
						long timestampFirstImage = imageListHistory.get(0).getTimestamp();
						long timestampLastImage  = imageListHistory.get(imageListHistory.size()-1).getTimestamp();
						System.out.println("timestampFirstImage: " + timestampFirstImage);
						System.out.println("timestampLastImage:  " + timestampLastImage);
						System.out.println("frames: " + imageListHistory.size());
						// Frame rate is measured from the buffered timestamps: n frames span n-1
						// intervals, e.g. 31 frames over 3000 ms give 10 fps. If the first and last
						// timestamps are equal this divides by zero and the exception handler skips
						// the frame.
						long frameRate = (imageListHistory.size() - 1) * 1000 / (timestampLastImage - timestampFirstImage);
						// The clamped rate is only printed.
						if (frameRate < 1)
							frameRate = 1;
						if (frameRate > 240)
							frameRate = 240;
						System.out.println("fps: " + frameRate);

						// The exact ratio goes into the AVI header, not the clamped value; with 30
						// frames over 3100 ms it is 29000/3100.
						long nominator   = (imageListHistory.size() - 1) * 1000;
						long denominator = timestampLastImage - timestampFirstImage;
						// The samples given to writeSample are JPEG bytes already encoded at the
						// configured quality.
						format = new org.monte.media.Format(org.monte.media.FormatKeys.EncodingKey, "MJPG", org.monte.media.VideoFormatKeys.DepthKey, 24, org.monte.media.VideoFormatKeys.QualityKey, 0.75f);
						format =
							format.prepend(org.monte.media.FormatKeys.MediaTypeKey, org.monte.media.FormatKeys.MediaType.VIDEO, org.monte.media.FormatKeys.FrameRateKey, new org.monte.media.math.Rational(nominator, denominator), org.monte.media.VideoFormatKeys.WidthKey, w,
												org.monte.media.VideoFormatKeys.HeightKey, h);

						//create new video
						String path = this.main.setHldr.getMotionVideoFolder() + File.separator + "{date}" + File.separator + "motion_{date}_{tstamp}_{tstampMS}.avi";
						// The template and the current time are passed to StrTool.parseVariables,
						// which builds the path inside a per-date folder.
						path = StrTool.parseVariables(path, new GregorianCalendar());
						final File outputFile = new File(path);
						// The folder must exist before AVIWriter opens the file.
						FileTool.createDirForFile(outputFile);
						writer = new org.monte.media.avi.AVIWriter(outputFile);

						writer.addTrack(format);
						
						// Buffered frames are written in list order, each flagged as a key frame;
						// only those newer than the last persisted one are used.
						Iterator<TimestampedByteArray> iter = imageListHistory.iterator();
						while(iter.hasNext()){
							TimestampedByteArray buffer = iter.next();
							if(buffer.getTimestamp() > timestampLastPersistedImage){
								timestampLastPersistedImage = buffer.getTimestamp();
								writer.writeSample(0, buffer.getByteArray(), 0, buffer.getByteArray().length, true);
								videoFileSize += buffer.getByteArray().length;
							}
						}
						startNewVideo = false;
						// Skips the motion check and the sleep, so the next frame is captured at
						// once.
						continue;
					}
					else
					{
						timestampLastPersistedImage = timestamp;
						writer.writeSample(0, lastImageByteArray, 0, lastImageByteArray.length, true);
						videoFileSize += lastImageByteArray.length;
						
						// After a split, recorderActive stays true, so the next pass opens a new
						// file and measures the frame rate again.
						if (videoFileSize > AVI_SIZE_LIMIT)
						{
							System.out.println("File size is close to passing the 4 GB limit!");
							System.out.println("Splitting to new file!");
							System.out.println("Finalizing movie!");
							if (writer != null)
								writer.close();
							writer = null;
							startNewVideo = true;
							videoFileSize = 0;
						}
					}

					// Also runs on the pass that split a file. A detector that is null or
					// inactive, or that reports a different event number, ends the recording.
					if (!isGoingToGetAnotherImage())
					{
						System.out.println("Done writing all images.");
						System.out.println("Finalizing video!");
						if (writer != null)
							writer.close();
						writer = null;
						recorderActive = false;
					}
				}
				
                // Processing time adds to this pause, which is why the frame rate is measured from
                // timestamps rather than assumed.
                Thread.sleep(100);

            } catch (Exception e)
            {
                // Any failure is reported and the loop goes on. A failure with a video open, such as
                // a write error, closes it and ends this recording.
                e.printStackTrace();
                main.cslPr("Error: " + e.getMessage(), Color.RED, "Console", false);
                if (writer != null)
                {
                    closeWriter();
                    recorderActive = false;
                }
            }

        // Runs only after kill(); a video still being written is closed here.
        if (writer != null)
            closeWriter();
        imageListHistory.clear();
        imageListHistory = null;
        System.out.println("MotionRecorder killed...");
    }

    /**
     * Close errors are only printed, and writer is cleared even when close fails.
     */
    private void closeWriter()
    {
        try
        {
            writer.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        writer = null;
    }

	/**
	 * Checks if another image is needed for the current video being recorded
	 * @return boolean
	 */
    protected boolean isGoingToGetAnotherImage()
    {
        boolean isGoingToGetAnotherImage = false;
        if (isMotionActiveForCurrentEvent())
            isGoingToGetAnotherImage = true;
        return isGoingToGetAnotherImage;
    }

	/**
	 * Checks if the recorded motion event is still active (motion detection may even be disabled already)
	 * @return boolean
	 */
    protected boolean isMotionActiveForCurrentEvent()
    {
        // A newer event number means this event has ended, even if motion is active again.
        if (main.motionDetector != null && main.motionDetector.isMotionActive() && motionEventNumber == main.motionDetector.getMotionEventNumber())
            return true;
        return false;
    }


	/**
	 * Switches the MotionRecorder so that it starts recording (to a new video file).
	 * @param motionEventNumber
	 */
    public void recordVideo(int motionEventNumber)
    {
        // If a recording is already running, only the event number changes, so a new event extends
        // the current file instead of starting another.
        if (!recorderActive)
        {
            recorderActive = true;
            startNewVideo = true;
        }
        this.motionEventNumber = motionEventNumber;
    }

	/**
	 * Only clears the flag; the pass that is running still finishes, including its sleep.
	 */
	public void kill()
    {
        alive = false;
    }
}
