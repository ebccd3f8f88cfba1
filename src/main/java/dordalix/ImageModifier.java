/*
 * Draws captions and overlay images onto a private copy of a frame, and fills the caption's
 * %-tokens from a calendar instant and from state held by main. The constructor copies the source
 * image and opens one Graphics2D, g2, which every drawing method reuses, so its font and composite
 * persist between calls. setText expands tokens through strXtraParse, then places the text with
 * getPos, which leaves the measured width and height in fields that the background rectangle reads
 * next. getBufImage hands out the drawn copy, and makeNull releases it, so makeNull must be the
 * last call.
 */
package dordalix;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

public class ImageModifier {
    /**
     * The working copy that all drawing goes into; the image passed to the constructor is never
     * drawn on.
     */
    BufferedImage bimg;
    Font fnt = new Font("Monospaced",Font.PLAIN,16);
    Main main;
    //Minimum space around text
    int marg = 5;
    FontMetrics fm;
    /**
     * Pixel width and line height of the last measured text. getPos writes them and setText's
     * background rectangles read them, so they are only valid right after getPos.
     */
    int text_w, text_h;
    AlphaComposite ac;
    Graphics2D g2;
    int imgW, imgH;

    /**
     * Lowercase and uppercase meridiem strings, recomputed on every strXtraParse call from the
     * hour of cal.
     */
    String apm = null;
    String apm_ = null;

    String[] extraVarsName;
    String[] extraVarsContent;

    /**
     * Day and month names taken from main.gui; days_local is indexed by DAY_OF_WEEK minus one (0
     * to 6) and months_local by MONTH (0 to 11).
     */
    String[] days_local;
    String[] months_local;

    /**
     * The single instant that all date and time tokens are read from. It is fixed when the object
     * is built, so tokens show that moment rather than the drawing time.
     */
    GregorianCalendar cal = null;

    public ImageModifier(BufferedImage bimg, Main main){
        // Uses the current time as the instant for date and time tokens.
        this(bimg, main, new GregorianCalendar());
    }

    public ImageModifier(BufferedImage bimg, Main main, GregorianCalendar cal){
        //Create pointer reference
        this.main = main;
        this.cal = cal;
        //Create a copy of the original image
        this.bimg = new BufferedImage(bimg.getWidth(), bimg.getHeight(), bimg.getType());
        // The copy keeps the source's image type, so a source of TYPE_CUSTOM would be rejected by
        // the BufferedImage constructor above.
        this.bimg.getGraphics().drawImage(bimg, 0, 0, null);
        //Variables
        imgW = this.bimg.getWidth(null);
        imgH = this.bimg.getHeight(null);
        days_local = main.gui.days_local;
        months_local = main.gui.months_local;
        // g2 is created once here and reused by every later draw, so font and composite settings
        // carry over from one call to the next.
        g2 = this.bimg.createGraphics();
    }

    /**
     * Returns the drawing origin for the text, with width holding x and height holding the
     * baseline y that drawString expects, not a size. It measures with g2's current font, so
     * setFont must come first for the metrics to match. An unknown justification char leaves that
     * coordinate at 0.
     */
    private Dimension getPos(String text, char just_hor, char just_ver){
        fm = g2.getFontMetrics(g2.getFont());
        text_w = fm.stringWidth(text);
        text_h = fm.getHeight();
        int x = 0, y = 0;

        switch(just_hor){
            case 'c':
                //Center
                x = ((bimg.getWidth()/2)-text_w/2);
                break;
            case 'l':
                //Left
                x = marg;
                break;
            case 'r':
                //Right
                x = bimg.getWidth()-(text_w+marg);
                if(x<=0){x=0;}
                break;
        }

        switch(just_ver){
            case 'c':
                //Center
                y = ((bimg.getHeight()/2)-text_h/2);
                break;
            case 'd':
                // Puts the baseline marg pixels above the bottom edge.
                y = bimg.getHeight()-marg;
                break;
            case 'u':
                // A baseline one line height down keeps the whole line just inside the top edge;
                // on an image shorter than one line it is capped at the bottom edge.
                y = text_h;
                if(y>bimg.getHeight()){y=bimg.getHeight();}
                break;
        }
        return new Dimension(x, y);
    }
    
    /**
     * Draws each image in main.imgOverlay at its configured position. The transparency, x and y
     * arrays from setHldr are indexed in step with it, so they must be at least as long.
     */
    public synchronized void addImgOver(){
        int len = main.imgOverlay.length;
        for(int i=0; i<len; i++){
            // Transparency is a percentage turned into opacity: 25 gives 1 - 0.25 = 0.75. Values
            // outside 0 to 100 give an alpha outside 0 to 1, which AlphaComposite.getInstance
            // rejects.
            ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1f-((float)main.setHldr.getImgOvrTransp()[i]/100)));
            g2.setComposite(ac);
            g2.drawImage(main.imgOverlay[i], main.setHldr.getImgOvrPosX()[i], main.setHldr.getImgOvrPosY()[i] , null);
        }
        // Restores full opacity so later text is not drawn with the last overlay's alpha.
        ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
        g2.setComposite(ac);
    }

    /**
     * Draws one caption, and an empty string draws nothing. back chooses whether a background box
     * is drawn, and transp is that box's opacity from 0 to 1. Emptiness is checked again after
     * expansion because tokens can expand to nothing.
     */
    public synchronized void setText(String text, char just_hor, char just_ver, Color col, Color bcol, boolean back, float transp){
        if(!"".equals(text)){
            //Extra variables
            text = strXtraParse(text);
            //Get position to display text
            Dimension dim = getPos(text, just_hor, just_ver);
            //Draw transparent background behind text
            if(back && !"".equals(text)){
                ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, transp);
                g2.setComposite(ac);
                g2.setColor(bcol);
                // Each box is text_w + 2*marg wide and text_h + marg tall. The nine cases differ
                // only in where the box starts, so that it surrounds the position getPos chose:
                // left boxes start at 0 and right boxes end at the image edge.
                if(just_ver=='u'){//Top
                    if(just_hor=='l'){
                        g2.fillRect(0, 0, text_w+2*marg, text_h+marg);
                    }
                    if(just_hor=='c'){
                        g2.fillRect(dim.width-marg, 0, text_w+2*marg, text_h+marg);
                    }
                    if(just_hor=='r'){
                        g2.fillRect(imgW-text_w-2*marg, 0, text_w+2*marg, text_h+marg);
                    }
                }else if(just_ver=='c'){//Center
                    if(just_hor=='l'){
                        // The text baseline is at dim.height, so the box starts one line height
                        // above it.
                        g2.fillRect(0, dim.height-text_h, text_w+2*marg, text_h+marg);
                    }
                    if(just_hor=='c'){
                        g2.fillRect(dim.width-marg, dim.height-text_h, text_w+2*marg, text_h+marg);
                    }
                    if(just_hor=='r'){
                        g2.fillRect(imgW-text_w-2*marg, dim.height-text_h, text_w+2*marg, text_h+marg);
                    }
                }else if(just_ver=='d'){//Down
                    if(just_hor=='l'){
                        // Matches getPos's baseline of imgH - marg, with the box top one line plus
                        // the margin above the bottom edge.
                        g2.fillRect(0, imgH-text_h-marg, text_w+2*marg, text_h+marg);
                    }
                    if(just_hor=='c'){
                        g2.fillRect(dim.width-marg, imgH-text_h-marg, text_w+2*marg, text_h+marg);
                    }
                    if(just_hor=='r'){
                        g2.fillRect(imgW-text_w-2*marg, imgH-text_h-marg, text_w+2*marg, text_h+marg);
                    }
                }
                // Back to opaque so the text itself is not drawn with the background's
                // transparency.
                ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
                g2.setComposite(ac);
            }
            //Paint text
            g2.setColor(col);
            g2.drawString(text, dim.width, dim.height);
        }
    }//END OF 'ADD-TEXT' FUNCTION--------------------

    /**
     * Changes the font for all later measuring and drawing on g2.
     */
    public synchronized void setFont(Font fnt){
        this.fnt = fnt;
        g2.setFont(fnt);
    }

    /**
     * Expands user-defined extra variables first, so their values may contain tokens that are
     * expanded below, then the fixed date, time, viewer, address and motion tokens. Order matters
     * where one token begins another: %YYYY comes before %YY, %monthLang before %month, %dayLang
     * before %day and %mdCNTRnoReset before %mdCNTR. Reversed, the shorter token would consume the
     * start of the longer one.
     */
    private String strXtraParse(String str){
        //Day or night for %apm //////////////////////////////////////////////////
        if(cal.get(cal.HOUR_OF_DAY)<12){
            apm = "am";
            apm_ = "AM";
        }else{
            apm = "pm";
            apm_ = "PM";
        }

        for(ExtraVarsParser.Variable var : main.extraVarsParser.getVariables()){
            // replaceAll treats each variable name as a regular expression and each value as a
            // replacement string, so $ and backslash in a value are interpreted by Matcher.
            str = str.replaceAll(var.getVarName(), var.getVarValue());
        }

        //Date and 24-hour time
        str = Pattern.compile("%YYYY").matcher(str).replaceAll(Integer.toString(cal.get(cal.YEAR)));
        // Takes the year modulo 1000 and passes it through StrTool.fixZero.
        str = Pattern.compile("%YY").matcher(str).replaceAll(StrTool.fixZero(Integer.toString(cal.get(cal.YEAR)%1000)));
        // MONTH counts from 0, hence the +1 for the numeric month.
        str = Pattern.compile("%MM").matcher(str).replaceAll(StrTool.fixZero(Integer.toString(cal.get(cal.MONTH)+1)));
        str = Pattern.compile("%DD").matcher(str).replaceAll(StrTool.fixZero(Integer.toString(cal.get(cal.DAY_OF_MONTH))));
        str = Pattern.compile("%hh").matcher(str).replaceAll(StrTool.fixZero(Integer.toString(cal.get(cal.HOUR_OF_DAY))));
        str = Pattern.compile("%mm").matcher(str).replaceAll(StrTool.fixZero(Integer.toString(cal.get(cal.MINUTE))));
        str = Pattern.compile("%ss").matcher(str).replaceAll(StrTool.fixZero(Integer.toString(cal.get(cal.SECOND))));
        //(%vv)-Viewers count and (%w)-Viewers count (same thing)
        str = Pattern.compile("%vv").matcher(str).replaceAll(Integer.toString(main.viewers.size()));
        // Runs after %vv, and both tokens give the viewer count.
        str = Pattern.compile("%w").matcher(str).replaceAll(Integer.toString(main.viewers.size()));
        //%HH is 12-hour time, 0 is 12
        str = Pattern.compile("%HH").matcher(str).replaceAll(StrTool.fixZero(Integer.toString(cal.get(cal.HOUR)==0 ? 12 : cal.get(cal.HOUR))));
        str = Pattern.compile("%apm").matcher(str).replaceAll(apm);
        str = Pattern.compile("%APM").matcher(str).replaceAll(apm_);
        //Replace %monthLang and %dayLang with (localised) month and day names
        str = Pattern.compile("%monthLang").matcher(str).replaceAll(months_local[cal.get(cal.MONTH)]);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes a seven-entry array.
        str = Pattern.compile("%dayLang").matcher(str).replaceAll(days_local[cal.get(cal.DAY_OF_WEEK)-1]);
        //Replace %month and %day with (English) month and day names
        str = Pattern.compile("%month").matcher(str).replaceAll(StrTool.months[cal.get(cal.MONTH)]);
        str = Pattern.compile("%day").matcher(str).replaceAll(StrTool.days[cal.get(cal.DAY_OF_WEEK)-1]);

        //Replace %pubip with Public IP Address if detectecd
        str = Pattern.compile("%pubip").matcher(str).replaceAll(main.setHldr.getConPublicIP());

        //Motion Detection
        str = Pattern.compile("%mdinfM").matcher(str).replaceAll(Integer.toString(main.setHldr.getMotionEventInfMotion()));
        str = Pattern.compile("%mdinfT").matcher(str).replaceAll(Integer.toString(main.setHldr.getMotionTol()));
        str = Pattern.compile("%mdinfS").matcher(str).replaceAll(Integer.toString(main.setHldr.getMotionSens()));
        str = Pattern.compile("%mdCNTRnoReset").matcher(str).replaceAll(Long.toString(main.setHldr.getMotionEventCountNoReset()));
        str = Pattern.compile("%mdCNTR").matcher(str).replaceAll(Long.toString(main.setHldr.getMotionEventCount()));
        
        return str;
    }

    public BufferedImage getBufImage(){
        return bimg;
    }

    /**
     * Frees the image and graphics. Afterwards the drawing methods fail with NullPointerException
     * and getBufImage returns null, so call it only when finished.
     */
    public synchronized void makeNull(){
        bimg.flush();
        bimg = null;
        g2.dispose();
        g2 = null;
        fnt = null;
        fm = null;
    }
}
