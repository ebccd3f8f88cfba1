package dordalix;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.GregorianCalendar;

import dordalix.encoders.JPEGEncoder;
import dordalix.gui.MotionFrame;

/**
 * Background thread that compares each camera frame against a stored frame, counts pixels whose
 * intensity changed, and fires the configured actions when that count crosses the tolerance. It
 * runs until kill() clears alive.
 */
public class MotionDetector extends Thread {

	Main main;

	boolean alive = true; // Indicates if the MotionDetector is alive.

	private boolean activated = false;

	public boolean guiVisible = false; // Indicates whether the side panel is
										// visible.

	private BufferedImage imgNew = null; // New cam image.

	private BufferedImage imgOld = null; // Old cam image. Used as reference for
											// the comparison.
	private BufferedImage imgUnmodified = null;
	private BufferedImage imgThatTriggeredEvent = null; // Used for saving event

	private BufferedImage imgPreviewPrivate = null; // A copy of either old or
													// new image, depending on
													// settings.

	private BufferedImage imgPreviewPublic = null; // A copy of
													// imgPreviewPrivate for
													// other threads.

	// raw pixel data of the images
	private byte[] pixelsImgNew = null;
	private byte[] pixelsImgOld = null;
	private boolean hasAlphaChannel = false;

	// settings
	private int INTERVAL; // How often to check for motion (in
									// milliseconds).

	private int SENSITIVITY; // How sensitive the motion detection
										// should be.
	private int SENSITIVITY_PERCENT;
	private int TOLERANCE; // How many
													// pixles
													// in image
													// needs
													// to differ before
													// motion is detected.
	private int TOLERANCE_PERCENT;
	private boolean showBackImg;
	private boolean showBackImgAsReference = false;
	private boolean invert; // Invert motion effect.
	private boolean nosave; // Don't save events and their images.

	private boolean motionActive = false; // true while a motion event
											// is active
	private int motionEventNumber = 0; // Counts events.

	public long tsSound = 0; // Used for actions that can be blocked by flooding
	public long tsExe = 0;
	public long tsFile = 0;
	public long tsFtp = 0;
	public long tsEmail = 0;

	private boolean blockedSound = false; // Indicates if an event was blocked
											// by flooding.
	private boolean blockedExe = false;
	private boolean blockedFile = false;
	private boolean blockedFtp = false;
	private boolean blockedEmail = false;

	private String dateEventTriggered = "date";
	private String timeEventTriggered = "time";

	// for other theads to wait
	public final Object notifyer = new Object();
	public final Object imageLock = new Object();

	// for delay
	public final Object delayNotifyer = new Object();
	private int delayCount = 0;
	private boolean delayCountRunning = false;

	// custom compare algorithm
	int heightImgNew;
	int widthImgNew;
	int[] tmpvals = null;
	int numberOfPixelsDiff = 0;
	int numberOfPixelsWithoutDiff = 0;
	int motion = 0;

	// small area settings
	boolean useSmallArea;
	Point startPoint;
	Point stopPoint;
	boolean changeUseSmallArea; // variables for changing values
	Point changeStartPoint;
	Point changeStopPoint;

	boolean lastFrameTriggeredMotionDetector = false;
	
	private long timestampLastTriggeredFrame = 0;
	private long timestampFirstTriggeredFrame = 0;

	private long TRIGGER_KEEP_ALIVE_MILLIS = 3000;
	
	int motionDuration = 0;
	int maxMotion = 0;
	
	// Reference image algorithm
	private boolean isReferenceImageUsed = false; // If true, the Reference Image Algorithm is used, otherwise the old
												// algorithm.
	private long referenceImageTimeStamp = -1; // When the Reference Image was last updated
	private long referenceImageInterval = 100; // How often to capture a new Reference Image
	private float referenceImageBlendingValue = 0.1f; // How much a newly captured camera image should be blended onto
													// the Reference Image.

	// Auto Level algorithm
	private float autoLevelGoal = 0.01f; // The level we want to reach. Valid value: 0.0-1.0
	private float autoLevelGoalPadding = 0.005f; // No adjustment is made when the mean value is within a range of:
												// (autoLevelGoal - autoLevelGoalPadding) < meanValue < (autoLevelGoal +
												// autoLevelGoalPadding)
	private boolean autoLevelEnabled = true; // If true, the auto level algorithm is enabled.
	private long autoLevelTimeStamp = -1; // When the auto level was last triggered.
	private long autoLevelTimeInterval = 60000; // Interval for auto level, in milliseconds.
	private long autoLevelWarmupTime = 10000; // Warm-up period for auto level, in milliseconds.
	private boolean autoLevelWarmupTimeActiveLastRound = false;
	private long autoLevelStartTime = -1; // When the Auto level algorithm was started.
	private float autoLevelMeanMotion = 0f; // The mean motion value, a value between 0.0-1.0
	private int autoLevelMotionValuesSize = 100;
	private CircularArrayList<Float> autoLevelMotionValues;

	// Max filter
	private boolean maxFilterEnabled = false;
	private float maxFilterValue = 0.75f;
	
	// cal
	GregorianCalendar cal = null;

	// change values inside the run method
	boolean changeInterval = false;

	private boolean firstRound = true;

	int fillColor = 0x80FF0000; // RGB value from the Color obj set in
								// setFillColor()
	Color fillColorCol;

	int wUse = widthImgNew;
	int hUse = heightImgNew;

	int xstart = 0;
	int ystart = 0;

	public MotionActionSound motionActionSound;

	private MotionRecorder motionRecorder;

	public MotionDetector(Main main) {
		this.main = main;

		// Set thread name
		setName("MotionDetector");

		// Load settings
		INTERVAL = main.setHldr.getMotionInterval();
		SENSITIVITY_PERCENT = main.setHldr.getMotionSens();
		// Higher percent means a lower per-pixel threshold. 100% gives a threshold of 1 and 1%
		// gives 100, so a pixel counts as changed only when its intensity differs by more than
		// this.
		SENSITIVITY = (101 - SENSITIVITY_PERCENT);
		setFillColor(main.setHldr.getMotionMarkColor());
		showBackImg = main.setHldr.isMotionShowImage();
		showBackImgAsReference = main.setHldr.isMotionShowReferenceImage();
		invert = main.setHldr.isMotionInvert();
		useSmallArea = main.setHldr.isMotionUseSmallArea();
		startPoint = main.setHldr.getMotionAreaStartPoint();
		stopPoint = main.setHldr.getMotionAreaStopPoint();

		changeUseSmallArea = useSmallArea;
		changeStartPoint = startPoint;
		changeStopPoint = stopPoint;

		// Get auto level enabled values
		autoLevelEnabled = main.setHldr.isMotionAutoLevelEnabled();

		// Calibrate tolerance
		setTolerance(main.setHldr.getMotionTol());
		// With auto level on, the tolerance comes from goal plus margin instead of the stored
		// tolerance. For example, a goal of 1 and a margin of 2 give a 3% tolerance.
		if(autoLevelEnabled) {
			setTolerance(Math.round(main.setHldr.getMotionAutoLevelGoal() + main.setHldr.getMotionAutoLevelMargin()));
		}

		nosave = main.setHldr.isMotionNoSave();
		
		if(SettingsHolder.MotionDetectionAlgorithm.ReferenceImage.equals(main.setHldr.getMotionDetectionAlgorithm())) {
			isReferenceImageUsed = true;
		}
		setReferenceImageInterval(main.setHldr.getMotionReferenceImageInterval());
		setReferenceImageBlendingPercent(main.setHldr.getMotionReferenceImageBlending());
		
		loadAutoLevelSettingsFromFile();
		
		maxFilterEnabled = main.setHldr.isMotionMaxFilterEnabled();
		maxFilterValue = main.setHldr.getMotionMaxFilterValue();

		if (main.setHldr.isMotionVideoAction()) {
			motionRecorder = new MotionRecorder(main);
		}

	} // end constructor

	@Override
	public void run() {

		// Registers this thread as a camera user. The matching dec() runs after the loop ends, so
		// the count stays balanced only if run() exits through the loop.
		main.camUsers.inc();

		while (alive) {

			try {

				// A fresh TYPE_3BYTE_BGR image is built every frame, so the raster below is always
				// a DataBufferByte with 3 bytes per pixel.
				imgNew = new BufferedImage(main.camMan.getDim().width, main.camMan.getDim().height,
						BufferedImage.TYPE_3BYTE_BGR);
				imgNew.getGraphics().drawImage(main.camMan.getBufferedImage_(), 0, 0, null);

				// Keeps the unblurred frame for previews, saved files and actions. The noise
				// filter only affects the comparison.
				imgUnmodified = ImgTool.copyImage(imgNew);

				// Blurring is skipped when the reference image is used, because blending already
				// smooths noise over time.
				if(!isReferenceImageUsed && main.setHldr.isMotionNoiseFilterEnabled()) {
					switch (main.setHldr.getMotionNoiseFilterType()) {
					case soft:
						imgNew = ImgTool.blur_3x3(imgNew);
						break;
					case medium:
						imgNew = ImgTool.guassianBlur_7x7(imgNew);
						break;
					case strong:
						imgNew = ImgTool.guassianBlur_9x9(imgNew);
						break;
					}
				}

				// converts to perform faster
				pixelsImgNew = ((DataBufferByte) imgNew.getRaster().getDataBuffer()).getData();
				hasAlphaChannel = imgNew.getAlphaRaster() != null;

				// The first frame, and the first after the camera size changed, only seeds the
				// reference image. There is nothing to compare it with yet.
				if (imgOld == null || imgNew == null || imgOld.getWidth() != imgNew.getWidth() || imgOld.getHeight() != imgNew.getHeight()) {
					firstRound = true;
				}else {

					heightImgNew = imgNew.getHeight();
					widthImgNew = imgNew.getWidth();

					if (guiVisible) {
						if (showBackImg) {
							if (showBackImgAsReference) {
								imgPreviewPrivate = ImgTool.copyImage(imgOld);
							} else {
								imgPreviewPrivate = ImgTool.copyImage(imgUnmodified);
							}
						} else {
							// new white base image to draw on
							imgPreviewPrivate = new BufferedImage(imgNew.getWidth(), imgNew.getHeight(),
									BufferedImage.TYPE_3BYTE_BGR);

							Graphics imgGraphics = imgPreviewPrivate.getGraphics();
							imgGraphics.setColor(new Color(255, 255, 255));
							imgGraphics.fillRect(0, 0, imgNew.getWidth(), imgNew.getHeight());
						}
					} // end if

					// start counting
					numberOfPixelsDiff = 0;
					numberOfPixelsWithoutDiff = 0;

					// get the area to check
					fixUseValues();
					
					// check for motion!
					changeInterval = false;

					// count difference
					for (int i = xstart; i < wUse; i++) {
						for (int j = ystart; j < hUse; j++) { // loops cols/rows

							// A changed camera resolution never gets here: such a frame only
							// re-seeds the reference above.
							if (imgOld.getHeight() == imgNew.getHeight()) { // prevents from comparing images of
																			// different sizes.

								// calculates the intensity differences
								int intensityDiff = Math.abs(
										(getIntencityFromRaster(i, j, pixelsImgNew, hasAlphaChannel, widthImgNew)
												- getIntencityFromRaster(i, j, pixelsImgOld, hasAlphaChannel,
														widthImgNew)));

								// check if this portion is different enough
								if (intensityDiff > SENSITIVITY) {
									numberOfPixelsDiff++;

									if (guiVisible && main.setHldr.isMotionShowMarkColor()) {
										ImgTool.setRgbInImage(imgPreviewPrivate, i, j, fillColor);
									} // end if
								} // end if

								if (intensityDiff == 0) {
									numberOfPixelsWithoutDiff++;
								} // end if

							} // end if compare image height

						} // end for loop col/rows

					} // end for loop img

					// draw markings
					if (guiVisible) {
						if (useSmallArea) {
							Graphics _g = imgPreviewPrivate.getGraphics();

							_g.setColor(fillColorCol);
							_g.drawRect(xstart, ystart, (wUse - xstart - 1), (hUse - ystart - 1)); // -1 to make it
																									// fit
																									// inside the
																									// image
						}
						synchronized (imageLock) {
							imgPreviewPublic = ImgTool.copyImage(imgPreviewPrivate);
						}
					} // end if

					// calculate motion (number of pixels with diff / all
					// pixels)
					motion = Math
							.round(((float) numberOfPixelsDiff / ((wUse - xstart) * (hUse - ystart))) * 100);

					if (numberOfPixelsWithoutDiff == 0) {
						// A frame where not a single pixel matched is discarded: nothing is notified
						// or triggered, but the reference below is still updated and the loop
						// sleeps, so a sudden change of light is taken in.
					} else {
						// handle motion value
						if (motion > maxMotion) {
							maxMotion = motion;
						}

						// notify those listening for motion value
						synchronized (notifyer) {
							notifyer.notifyAll();
						}

						// trigger if active
						if (activated) {
							
							boolean trigger = false;
							
							if (!invert) {
								// TOLERANCE is a pixel count, not a percent. fixUseValues
								// recomputes it for the current area on every frame.
								if ((numberOfPixelsDiff > TOLERANCE)) {
									trigger = true;
								} // end if (numberOfPixelsDiff > TOLERANCE)
							} else {
								if (numberOfPixelsDiff < TOLERANCE) {
									trigger = true;
								} // end if
							}
							
							if(trigger) {
								// Actions run only on the rising edge, once per event. Later
								// triggering frames only extend the duration.
								if (!lastFrameTriggeredMotionDetector) { // rising edge for this movement event
									
									if(isPassingMaxFilter()) {
									
										System.out.println("ALARM! ALARM! ALARM!");
	
										motionActive = true;
	
										saveEventPart1(); // Save date and part of time.
	
										// FILE
										if (main.setHldr.isMotionFileAction()) {
											long now = System.currentTimeMillis();
											// Save the time.
											if (main.setHldr.isMotionFileFlood()) { // if we should check for
																					// flooding
												if (now - main.motionDetector.tsFile > (main.setHldr
														.getMotionFileFloodInt() * 1000)) {
													new MotionActionFile(main, imgUnmodified, cal,
															motionEventNumber); // No error, class does all work in constructor
													main.motionDetector.tsFile = now; // Only save when a picture was taken
												} else {
													blockedFile = true;
												}
											} else {
												new MotionActionFile(main, imgUnmodified, cal,
														motionEventNumber); // No error, class does all work in constructor
												main.motionDetector.tsFile = now; // Only save when a picture was taken
											}
										} // end if
	
										// VIDEO
										if (main.setHldr.isMotionVideoAction() && (motionRecorder != null)) {
											motionRecorder.recordVideo(motionEventNumber);
										}
	
										// EMAIL
										if (main.setHldr.isMotionEmailAction()) {
											long now = System.currentTimeMillis();
											// Save the time.
											if (main.setHldr.isMotionEmailFlood()) { // if we should check for flooding
												if (now - main.motionDetector.tsEmail > (main.setHldr
														.getMotionEmailFloodInt() * 1000)) {
													new MotionActionEmail(main, imgUnmodified, cal,
															motionEventNumber); // No error, class does all work in constructor
													main.motionDetector.tsEmail = now; // Only save when a picture was taken
												} else {
													blockedEmail = true;
												}
											} else {
												new MotionActionEmail(main, imgUnmodified, cal,
														motionEventNumber); // No error, class does all work in constructor
												main.motionDetector.tsEmail = now; // Only save when a picture was taken
											}
										} // end if
	
										// FTP
										if (main.setHldr.isMotionFtpAction()) {
											long now = System.currentTimeMillis();
											// Save the time.
											if (main.setHldr.isMotionFtpFlood()) { // if we should check for flooding
												if (now - main.motionDetector.tsFtp > (main.setHldr
														.getMotionFtpFloodInt() * 1000)) {
													new MotionActionFtp(main, imgUnmodified, cal,
															motionEventNumber); // No error, class does all work in constructor
													main.motionDetector.tsFtp = now; // Only save when a picture was taken
												} else {
													blockedFtp = true;
												}
											} else {
												new MotionActionFtp(main, imgUnmodified, cal,
														motionEventNumber); // No error, class does all work in constructor
												main.motionDetector.tsFtp = now; // Only save when a picture was taken
											}
										} // end if
	
										// EXE
										if (main.setHldr.isMotionExeAction()) {
											long now = System.currentTimeMillis();
											// Save the time.
											if (main.setHldr.isMotionExeFlood()) { // if we should check for flooding
												if (now - main.motionDetector.tsExe > (main.setHldr
														.getMotionExeFloodInt() * 1000)) {
													new MotionActionExe(main); // No error, class does all work in constructor
													main.motionDetector.tsExe = now; // Only save when the action was run
												} else {
													blockedExe = true;
												}
											} else {
												new MotionActionExe(main); // No error, class does all work in constructor
												main.motionDetector.tsExe = now; // Only save when the action was run
											}
										} // end if
	
										// SOUND
										if (main.setHldr.isMotionSoundAction()) {
											long now = System.currentTimeMillis();
											// Save the time.
											if (main.setHldr.isMotionSoundFlood()) { // if we should check for flooding
	
												if (now - main.motionDetector.tsSound > (main.setHldr
														.getMotionSoundFloodInt() * 1000)) {
													new MotionActionSound(main); // No error, class does all work in constructor
													main.motionDetector.tsSound = now; // Only save when the action was run
												} else {
													blockedSound = true;
												}
											} else {
												new MotionActionSound(main); // No error, class does all work in constructor
												main.motionDetector.tsSound = now; // Only save when the action was run
											}
										} // end if
									
									} // end if isPassingMaxFilter
								} // end if !lastFrameTriggeredMotionDetector

								// Marks the event as still running. The keep-alive window is
								// measured from this timestamp.
								lastFrameTriggeredMotionDetector = true;
								timestampLastTriggeredFrame = System.currentTimeMillis();
								motionDuration += INTERVAL;
	
							}else { // Did not trigger.
								
								if(lastFrameTriggeredMotionDetector) { // falling edge for this movement event
		
									// The event ends only after TRIGGER_KEEP_ALIVE_MILLIS (3000
									// ms) with no triggering frame, so short pauses do not split
									// one movement into several events.
									if(!isTriggerKeepAliveActive()) { // Trigger pause has expired, signal that the triggering has stopped.
										handleTriggerStop();
									}
								}
							}
						} // end if activated
						
						// AutoLevel algorithm
						if(autoLevelEnabled) {
							
							long nowTime = System.currentTimeMillis();
							
							// A start time of -1 means not started. resetAutoLevel and disabling
							// auto level both set it, so the settings and the sample buffer are
							// reloaded here.
							if((autoLevelStartTime == -1)) { // Start the auto level algorithm
								// Load auto level settings
								loadAutoLevelSettingsFromFile();
								
								autoLevelStartTime = nowTime;
								autoLevelMeanMotion = 0;
								if(autoLevelMotionValues != null) {
									autoLevelMotionValues.clear();
								}
								autoLevelMotionValues = new CircularArrayList<Float>(autoLevelMotionValuesSize);
							}
							
							// Same changed-pixel fraction as motion, but kept as 0.0-1.0 without
							// rounding, so it is comparable to autoLevelGoal.
							float autoLevelCurrentMotion = (float)numberOfPixelsDiff / ((wUse - xstart) * (hUse - ystart));
							autoLevelMotionValues.add(autoLevelCurrentMotion);
							
							// Calculate the mean motion value.
							double sum = 0.0;
							int numberOfValues = 0;
							for (float motionValue : autoLevelMotionValues) {
							    sum = sum + motionValue;
							    numberOfValues++;
							}
							// During warm-up only the current frame counts, so the early samples
							// do not hold back the fast calibration.
							if(isAutoLevelWarmupTime(nowTime)) {
								autoLevelMeanMotion = autoLevelCurrentMotion;	
							}else {
								autoLevelMeanMotion = (float)(sum / numberOfValues);
							}
							
							// Sensitivity moves by a single percent step per interval. During
							// warm-up it moves every frame, about every 100 ms.
							if((autoLevelTimeStamp + autoLevelTimeInterval < nowTime) || isAutoLevelWarmupTime(nowTime)) {
								
								System.out.println("meanMotion: " + autoLevelMeanMotion + " currentMotion: " + autoLevelCurrentMotion + "  sensitivity: " + SENSITIVITY + " numberOfValues: " + numberOfValues);
							
								// The SENSITIVITY bounds keep the percent within 2..99. Too little
								// motion raises the percent, which lowers the threshold, and too
								// much motion does the opposite.
								if(autoLevelMeanMotion < autoLevelGoal - autoLevelGoalPadding && SENSITIVITY > 2) {
									setSensitivity(++SENSITIVITY_PERCENT);
									moveLevelSliders();
								}else if(autoLevelMeanMotion > autoLevelGoal + autoLevelGoalPadding && SENSITIVITY < 99) {
									setSensitivity(--SENSITIVITY_PERCENT);
									moveLevelSliders();
								}
								
								autoLevelTimeStamp = nowTime; // Update time stamp
							}
							
						}else { // Reset
							autoLevelStartTime = -1;
							if(autoLevelWarmupTimeActiveLastRound) {
								autoLevelWarmupTimeActiveLastRound = false;
								if(main.gui.hasFrame("motion")) (((MotionFrame)main.gui.getFrame("motion"))).setCalibratingTextVisible(false);
							}
						}
					} // end if

				} // end if (imgNew == null)

				// The non-reference algorithm copies every frame. The reference algorithm blends a
				// frame in only once every referenceImageInterval ms.
				if(!isReferenceImageUsed || ((referenceImageTimeStamp + referenceImageInterval) < System.currentTimeMillis())) {

					updateOldImage();
					
					referenceImageTimeStamp = System.currentTimeMillis();
				}

				// handle change values
				useSmallArea = changeUseSmallArea;
				startPoint = changeStartPoint;
				stopPoint = changeStopPoint;

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Wait
			try {
				if (!changeInterval) {
					// Warm-up and the first round poll every 100 ms instead of every INTERVAL.
					if(isAutoLevelEnabled() && isAutoLevelWarmupTime(System.currentTimeMillis())) { // Faster detection while warm-up.
						Thread.sleep(100);
					}
					else if (firstRound) {
						Thread.sleep(100);
					} else {
						Thread.sleep(INTERVAL);
					}

				}

			} catch (Exception e) {
				// An interrupt, for example from resetAutoLevel, makes the next frame be processed
				// without waiting.
				changeInterval = true;
			}
			
			firstRound = false;
			
		} // end while

		//>>>>> outside main while loop <<<<<
		if(motionRecorder != null) {	
			motionRecorder.kill();
			motionRecorder = null;
		}

		main.camUsers.dec();

	} // end method

	/**
	 * True while within 3000 ms of the last triggering frame.
	 */
	private boolean isTriggerKeepAliveActive() {
		if(System.currentTimeMillis() < timestampLastTriggeredFrame + TRIGGER_KEEP_ALIVE_MILLIS) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Besides answering, this toggles the calibrating text in the motion frame, but only when the
	 * state changes.
	 */
	private boolean isAutoLevelWarmupTime(long nowTime) {
		boolean isActive = autoLevelStartTime + autoLevelWarmupTime > nowTime;
		if(isActive != autoLevelWarmupTimeActiveLastRound) {
			autoLevelWarmupTimeActiveLastRound = isActive;
			if(main.gui.hasFrame("motion")) (((MotionFrame)main.gui.getFrame("motion"))).setCalibratingTextVisible(isActive);
		}
		return isActive;
	}

	private void updateOldImage() {
		
		// The reference image is reallocated on the first use or when the size changes. Otherwise
		// it is drawn into in place.
		if((imgOld == null) || (imgOld.getHeight() != imgNew.getHeight()) || (imgOld.getWidth() != imgNew.getWidth())) {
			imgOld = ImgTool.copyImage(imgNew);
			pixelsImgOld = ((DataBufferByte) imgOld.getRaster().getDataBuffer()).getData();
		}

		Graphics2D g2 = imgOld.createGraphics();

		// Draw with partial transparency if the Reference Image Algorithm is active
		if (isReferenceImageUsed) {
			// SRC_OVER with alpha blends the new frame into the reference. For example, 0.1 adds
			// 10% of the new frame to 90% of the old one.
			Composite c = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, referenceImageBlendingValue);
			g2.setComposite(c);
		}
		g2.drawImage(imgNew, 0, 0, null);
		
		// The byte array is fetched again so that it always matches the current imgOld.
		pixelsImgOld = ((DataBufferByte) imgOld.getRaster().getDataBuffer()).getData();

	}
	
	/**
	 * Rejects events where too large a share of the area changed. For example, with 0.75, a change
	 * of 80% of pixels does not fire actions.
	 */
	private boolean isPassingMaxFilter() {
		
		if(!maxFilterEnabled) {
			return true;
		}
		boolean isOK = false;
		
		isOK = (((float)numberOfPixelsDiff / ((wUse - xstart) * (hUse - ystart))) < maxFilterValue);
		
		System.out.println("Checking isPassingMaxFilter(): " + isOK);

		return isOK;
	}


	/**
	 * Returns the <code>imgPreviewPublic</code> in a synchronized way.
	 * 
	 * @return BufferedImage
	 */

	public BufferedImage getColoredImage() {
		synchronized (imageLock) {
			return imgPreviewPublic;
		}
	} // end method

	public int getMotion() {
		return motion;
	} // end method

	/**
	 * With a delay configured, activation happens on a helper thread after counting down in
	 * seconds. Deactivating clears delayCountRunning, which cancels a pending countdown.
	 */
	public void setActivated(boolean active) {
		System.out.println("MD: setActivated(" + active + ")");

		if (active) {
			if (main.setHldr.isMotionDelay()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						delayCountRunning = true;
						delayCount = main.setHldr.getMotionDelayValue();

						System.out.println("MD: Starts in " + delayCount + " seconds...");

						while ((delayCount > 0) && delayCountRunning) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							} // end try-catch
							--delayCount;
							System.out.println("MD: Starts in " + delayCount + " seconds...");

							// Wakes listeners so they can show the remaining seconds.
							synchronized (delayNotifyer) {
								delayNotifyer.notifyAll();
							} // end sync
						} // end while

						if (delayCountRunning) {
							activated = true;
						} // end if

						delayCountRunning = false;

					} // end run
				}).start();

			} else {
				activated = true;
				delayCountRunning = false;
			} // end if-else
		} else {
			this.activated = false; // deactivates triggering
			delayCountRunning = false; // interrupts the delay

			// Deactivating closes any running event immediately, without waiting for the
			// keep-alive window.
			handleTriggerStop();
			
		} // end if-else
	} // end method
	
	/**
	 * Ends an event. The event number advances and the event is saved only if an event was
	 * actually active. Flood flags and counters are reset either way.
	 */
	private synchronized void handleTriggerStop() {
		
		if (motionActive) {
			motionEventNumber++;
			saveEventPart2(); // Save end date and filename, then save the entire event to file
			System.out.println("motionDuration: " + motionDuration);
		}
		motionActive = false;
		motionDuration = 0; // Reset
		maxMotion = 0; // Reset
		
		blockedSound = false;
		blockedExe = false;
		blockedFile = false;
		blockedFtp = false;
		blockedEmail = false;
		
		lastFrameTriggeredMotionDetector = false;
	}

	public boolean isActivated() {
		return activated;
	} // end method

	public boolean isDelayCountRunning() {
		return delayCountRunning;
	} // end method

	public void setInterval(int interval) {
		INTERVAL = interval;
	} // end method

	public int getInterval() {
		return INTERVAL;
	} // end method

	/**
	 * Threshold = 101 - percent. For example, 80% gives 21.
	 */
	public void setSensitivity(int sens) {
		SENSITIVITY_PERCENT = sens;
		SENSITIVITY = (101 - sens);
	} // end method

	public int getSensitivity() {
		return SENSITIVITY_PERCENT;
	} // end method
	
	private void moveLevelSliders() {
		if(main.gui.hasFrame("motion")) {
			MotionFrame motionFrame = (MotionFrame)main.gui.getFrame("motion");
			motionFrame.mdPanSet.setSliderSense(SENSITIVITY_PERCENT);
			motionFrame.mdPanSet.setSliderTolerance(TOLERANCE_PERCENT);
		}
	}

	/**
	 * Converts the percent to a pixel count for the current area. For example, 5% of 640*480 gives
	 * 15360.
	 */
	public void setTolerance(int tol) {

		TOLERANCE_PERCENT = tol;

		fixUseValues(); // To make sure that TOLERANCE gets the correct value

		int ans;
		if (useSmallArea) {
			ans = Math.round((wUse - xstart) * (hUse - ystart) * (tol / 100f));
		} else {
			ans = Math.round(widthImgNew * heightImgNew * (tol / 100f));
		}

		TOLERANCE = ans;

	} // end method

	public int getTolerancePercent() {
		return TOLERANCE_PERCENT;
	} // end method

	public int getDelayCount() {
		return delayCount;
	} // end method

	public void setDispImg(boolean b) {
		showBackImg = b;
	} // end method

	public void setReferenceDispImg(boolean b) {
		showBackImgAsReference = b;
	} // end method

	public void setInvert(boolean b) {
		invert = b;
	} // end method

	public boolean getInvert() {
		return invert;
	} // end method

	public void setNoSave(boolean b) {
		nosave = b;
	} // end method

	public boolean getNoSave() {
		return nosave;
	} // end method

	/**
	 * The stored values take effect at the end of the next frame in run().
	 */
	public void setStartPoint(Point p) {
		changeStartPoint = p;
	} // end method

	public void setStopPoint(Point p) {
		changeStopPoint = p;
	} // end method

	public void setUseSmallArea(boolean b) {
		changeUseSmallArea = b;
	} // end method
	
	/**
	 * Applies the color to the fill color integer and fillColorCol.
	 * @param col
	 */
	public void setFillColor(Color col) {

		System.out.println("Setting fillColor: " + col);

		fillColorCol = col;

		// Alpha is forced to 0xFF, so the mark color is always opaque.
		fillColor = 0xFF << 24 // alpha
				| col.getRed() << 16 // red
				| col.getGreen() << 8 // green
				| col.getBlue(); // blue

	} // end method

	/**
	 * Clamps the selected area to the image and recomputes TOLERANCE for its size. The width and
	 * height are those of the last compared frame, so they are 0 before the first comparison.
	 */
	private void fixUseValues() {
		// set values
		if (useSmallArea) { // use the selected area

			// set values
			if (startPoint.x > widthImgNew) {
				xstart = 0;
			} else {
				xstart = startPoint.x;
			}

			if (startPoint.y > heightImgNew) {
				ystart = 0;
			} else {
				ystart = startPoint.y;
			}

			if (stopPoint.x > widthImgNew) {
				wUse = (widthImgNew - 1);
			} else {
				wUse = stopPoint.x;
			}

			if (stopPoint.y > heightImgNew) {
				hUse = heightImgNew - 1;
			} else {
				hUse = stopPoint.y;
			}

		} else {
			xstart = 0;
			ystart = 0;
			wUse = widthImgNew;
			hUse = heightImgNew;
		} // end if-else

		// must always be fixed since the tolerance is affected by the - (stop-start)
		// factor.
		TOLERANCE = (Math.round((wUse - xstart) * (hUse - ystart) * (TOLERANCE_PERCENT / 100f)));
	} // end method

	/**
	 * Returns the intensity of a pixel which is the
	 * <code>(red + green + blue) / 3</code>.
	 * 
	 * @param x   int - x
	 * @param y   int - y
	 * @param img BufferedImage
	 * @return int
	 */

	protected int getIntencity(int x, int y, BufferedImage img) {

		int val = img.getRGB(x, y);

		// Averages the low three bytes of the packed ARGB value and ignores alpha.
		return ((val & 0xFF) + ((val & 0xFF00) >>> 8) + ((val & 0xFF0000) >>> 16)) / 3;
	} // end method
	
	/**
	 * Reads a pixel straight from the byte raster in B,G,R order. With an alpha channel, the byte
	 * at pos is alpha and is skipped.
	 */
	protected int getIntencityFromRaster(int x, int y, byte pixels[], boolean hasAlphaChannel, int imageWidth) {
		
		final int red;
		final int green;
		final int blue;
		
		if ( hasAlphaChannel ) {
			
			final int pos = calculatePixelPosition(x, y, 4, imageWidth);
			
			blue = ((int) pixels[pos + 1] & 0xff);
			green = ((int) pixels[pos + 2] & 0xff);
			red = ((int) pixels[pos + 3] & 0xff);
			
		}else {
			
			final int pos = calculatePixelPosition(x, y, 3, imageWidth);
			
			blue = ((int) pixels[pos] & 0xff);
			green = ((int) pixels[pos + 1] & 0xff);
			red = ((int) pixels[pos + 2] & 0xff);
		}
		
		final int val = blue + green + red;
		return val / 3;
	}
	
	protected int calculatePixelPosition( int x, int y, int pixelLength, int imageWidth ) {
		// Row-major offset. For example, x=2, y=1, width 640, 3 bytes per pixel gives 1920+6 =
		// 1926.
		return ( y * imageWidth * pixelLength) + (x * pixelLength);
	}

	private void saveEventPart1() { // does not save to file or anything, just collects some data

		// The calendar is always set, even with nosave, because the actions receive it.
		cal = new GregorianCalendar();

		if (nosave) {
			return; // end method
		} // end if

		// store date and time of the event
		dateEventTriggered = StrTool.parseVariables("{date}", cal);
		timeEventTriggered = StrTool.parseVariables("{tstampH}:{tstampM}:{tstampS}:{tstampMS}", cal);

		// Start of the duration that is stored in saveEventPart2.
		timestampFirstTriggeredFrame = cal.getTimeInMillis();
		
		// update number
		main.setHldr.setMotionEventCount(main.setHldr.getMotionEventCount() + 1L);
		main.setHldr.setMotionEventCountNoReset(main.setHldr.getMotionEventCountNoReset() + 1L);
		main.setHldr.setMotionEventInfMotion(maxMotion);

		// save image for later save
		imgThatTriggeredEvent = ImgTool.copyImage(imgUnmodified); // Not frame with motion display image!

	} // end method

	private void saveEventPart2() {

		if (nosave) {
			return; // end method
		} // end if

		// The colons in the time are replaced, so the file name contains none.
		String imagePath = main.base_path + "motion" + "/" + "motion_" + dateEventTriggered + "_"
				+ timeEventTriggered.replaceAll(":", ".") + ".jpg";
		// save image
		try {
			JPEGEncoder.writeBufImageToFile(imgThatTriggeredEvent, imagePath, 0.75f);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		imgThatTriggeredEvent = null;

		// save event to XML

		MotionEvent me = new MotionEvent();
		me.setDate(dateEventTriggered);
		me.setImage(imagePath); //location from base
		// Drops the last field, the milliseconds, from the stored time.
		me.setTime(timeEventTriggered.substring(0, timeEventTriggered.lastIndexOf(":")));
		// Measured from the first to the last triggering frame, so the keep-alive tail is not
		// counted.
		me.setDuration((int)(timestampLastTriggeredFrame - timestampFirstTriggeredFrame));
		me.setMotion(maxMotion);
		me.setSensitivity(getSensitivity());
		me.setTolerance(getTolerancePercent());
		me.setActionString("");

		if (main.setHldr.isMotionEmailAction()) {

			if (blockedEmail) {
				me.addActionStringRow("E-mail blocked by flood control.");
			} else {
				me.addActionStringRow("E-mail sent to: " + main.setHldr.getMotionEmailToAddr());
			}

		}

		if (main.setHldr.isMotionFileAction()) {

			if (blockedFile) {
				me.addActionStringRow("File blocked by flood control.");
			} else {
				me.addActionStringRow("File saved to:\n" + main.setHldr.getMotionFileFile());
			}

		}
		
		if (main.setHldr.isMotionVideoAction()) {

			me.addActionStringRow("Video saved to:\n" + main.setHldr.getMotionVideoFolder());
		}

		if (main.setHldr.isMotionFtpAction()) {

			if (blockedFtp) {
				me.addActionStringRow("Ftp blocked by flood control.");
			} else {
				me.addActionStringRow("File uploaded to Ftp.");
			}

		}

		if (main.setHldr.isMotionExeAction()) {

			if (blockedExe) {
				me.addActionStringRow("Exe blocked by flood control.");
			} else {
				me.addActionStringRow("Exe started:\n" + main.setHldr.getMotionExeFile());
			}

		}

		if (main.setHldr.isMotionSoundAction()) {

			if (blockedSound) {
				me.addActionStringRow("Sound blocked by flood control.");
			} else {
				me.addActionStringRow("Sound played:\n" + main.setHldr.getMotionSoundFile());
			}

		}

		// add to the ArrayList
		main.motionEventList.add(me);

		if(main.gui.hasFrame("motion")) (((MotionFrame)main.gui.getFrame("motion"))).mdPanEvents.jTable1.revalidate();

		// save
		main.motionEventList.savetoXML(main.base_path);

	} // end method

	public boolean isMotionActive() {
		return motionActive;
	}

	public int getMotionEventNumber() {
		return motionEventNumber;
	}

	// Getters & Setters below
	
	public boolean isAutoLevelEnabled() {
		return autoLevelEnabled;
	}

	public void setAutoLevelEnabled(boolean autoLevelEnabled) {
		this.autoLevelEnabled = autoLevelEnabled;
	}

	public void setAutoLevelGoal(float autoLevelGoal) {
		this.autoLevelGoal = autoLevelGoal;
	}

	public void setAutoLevelGoalPadding(float autoLevelGoalPadding) {
		this.autoLevelGoalPadding = autoLevelGoalPadding;
	}

	public void setAutoLevelTimeInterval(long autoLevelTimeInterval) {
		this.autoLevelTimeInterval = autoLevelTimeInterval;
	}

	public void setAutoLevelWarmupTime(long autoLevelWarmupTime) {
		this.autoLevelWarmupTime = autoLevelWarmupTime;
	}

	public void setAutoLevelMotionValuesSize(int autoLevelMotionValuesSize) {
		this.autoLevelMotionValuesSize = autoLevelMotionValuesSize;
	}

	public void setReferenceImageUsed(boolean isReferenceImageUsed) {
		this.isReferenceImageUsed = isReferenceImageUsed;
	}

	public void setReferenceImageInterval(long referenceImageInterval) {
		this.referenceImageInterval = referenceImageInterval;
	}

	public void setReferenceImageBlendingPercent(int referenceImageBlendingPercent) {
		
		if(referenceImageBlendingPercent < 0) {
			referenceImageBlendingPercent = 0;
		}
		if(referenceImageBlendingPercent > 100) {
			referenceImageBlendingPercent = 100;
		}
		
		// The percent is clamped to 0..100 and stored as 0.0-1.0. For example, 10 gives 0.1.
		this.referenceImageBlendingValue = ((float)referenceImageBlendingPercent / (float)100);
	}
	
	public void setMaxFilterEnabled(boolean maxFilterEnabled) {
		this.maxFilterEnabled = maxFilterEnabled;
	}

	public void setMaxFilterValue(float maxFilterValue) {
		this.maxFilterValue = maxFilterValue;
	}

	private void loadAutoLevelSettingsFromFile() {
		// Stored settings are percents and seconds. They are converted here to fractions and
		// milliseconds.
		setAutoLevelGoal(main.setHldr.getMotionAutoLevelGoal() / (float)100);
		setAutoLevelGoalPadding(main.setHldr.getMotionAutoLevelGoalPadding() / (float)100);
		setAutoLevelMotionValuesSize(main.setHldr.getMotionAutoLevelMotionValuesSize());
		setAutoLevelTimeInterval(main.setHldr.getMotionAutoLevelTimeInterval() * 1000L);
		setAutoLevelWarmupTime(main.setHldr.getMotionAutoLevelWarmupTime() * 1000L);
		setAutoLevelEnabled(main.setHldr.isMotionAutoLevelEnabled());
	}

	/**
	 * Forces auto level to restart on the next frame. The interrupt skips the current wait so the
	 * restart happens right away.
	 */
	public void resetAutoLevel() {
		autoLevelStartTime = -1;
		synchronized (main.motionDetector) {
			main.motionDetector.interrupt();
		}
	}

	/**
	 * Keeps the recorder's existence in line with the video action setting.
	 */
	public void startOrStopVideoRecorderThread() {
		
		if (main.setHldr.isMotionVideoAction()) {
			if (motionRecorder == null) {
				motionRecorder = new MotionRecorder(main);
			}
		}else {	
			if(motionRecorder != null) {
				motionRecorder.kill();
				motionRecorder = null;
			}
		}		
	}

	public void kill() {
		alive = false;
	}
}
