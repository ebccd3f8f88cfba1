/*
 * Static helpers for camera frames: converting any Image to a 3-byte BGR buffered image,
 * optionally mirrored, plus flips, brightness scaling, convolution filters, rotation, pixel
 * comparison, copying and direct pixel writes. The methods keep no state and do not depend on each
 * other except rotate90, rotate180 and rotate270, which delegate to rotate. Each filter returns a
 * new image and leaves its input unchanged. setRgbInImage writes raw bytes, so it depends on the
 * 3-byte BGR layout that the convert methods produce.
 */
package dordalix;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.DataBufferByte;
import java.awt.image.Kernel;
import java.awt.image.RescaleOp;

//Class to manage image information

public class ImgTool {

    /**
     * img must already be loaded: getWidth(null) returns -1 while the size is unknown, and the
     * BufferedImage constructor rejects that.
     */
    public static BufferedImage convertToBuffered(Image img){
        // The result is always 3-byte BGR whatever the input type, and any alpha is dropped.
        // setRgbInImage depends on that byte layout.
        BufferedImage bimg = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_3BYTE_BGR);
        Graphics g = bimg.getGraphics();
        g.drawImage(img, 0, 0 , null);
        g.dispose();
        return bimg;
    }

    /**
     * Converts an Image object to a BufferedImage object, flipped horizontally
     * @param img Image object to be converted to a BufferedImage object
     * @return A horizontally flipped BufferedImage object from the supplied Image object, or null if img is null
     */
    public static BufferedImage convertToBufImgAndFlipHor(Image img){

        // A null image is reported on the console and returned as null instead of throwing.
        BufferedImage bimg = null;
        if(img == null){
            System.out.println("NULLNULLNULLNULLNULLNULLNULLNULL");
        }else{
            int w = img.getWidth(null);
            int h = img.getHeight(null);

            bimg = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
            //Destination goes from right to left
            Graphics g = bimg.getGraphics();
            // Destination corners run from (w,0) to (0,h) while the source runs from (0,0) to
            // (w,h), so source column 0 lands on the right edge.
            g.drawImage(img,w,0,0,h,0,0,w,h,null);
            g.dispose();
        }
        return bimg;
    }

    /**
     * Works like convertToBufImgAndFlipHor but mirrors top to bottom, and returns null for a null
     * image.
     */
    public static BufferedImage convertToBufImgAndFlipVert(Image img){

        BufferedImage bimg = null;
        if(img == null){
            System.out.println("NULLNULLNULLNULLNULLNULLNULLNULL");
        }else{
            int w = img.getWidth(null);
            int h = img.getHeight(null);

            bimg = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
            //Destination goes from bottom to top
            Graphics g = bimg.getGraphics();
            // Destination corners (0,h) to (w,0) reverse the rows, so source row 0 lands at the
            // bottom.
            g.drawImage(img,0,h,w,0,0,0,w,h,null);
            g.dispose();
        }
        return bimg;
    }

    public static BufferedImage flipHor(BufferedImage img){
        // Scaling x by -1 and then translating by -width maps x to width - x. On a 100-pixel
        // image, x = 0 goes to 100 and x = 99 goes to 1, so the result stays in range.
        AffineTransform tx = AffineTransform.getScaleInstance(-1, 1);
        tx.translate(-img.getWidth(), 0);
        AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
        return op.filter(img, null);
    }

    public static BufferedImage flipVert(BufferedImage img){
        // The same as flipHor on the y axis: y maps to height - y.
        AffineTransform tx = AffineTransform.getScaleInstance(1, -1);
        tx.translate(0, -img.getHeight());
        AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
        return op.filter(img, null);
    }

    //High scale to brighten, low scale to darken
    public static BufferedImage brightenDarken(BufferedImage img, float scale){

        // Multiplies each color sample by scale with no offset and clips it to the sample range:
        // 1.2 turns 200 into 240 and 220 into 255.
        RescaleOp op = new RescaleOp(scale, 0, null);
        return op.filter(img, null);
    }

    public static BufferedImage sharpen(BufferedImage img){

        // The weights sum to 1 (9 - 8), so flat areas keep their value and only differences
        // between neighbors are amplified.
        float[] data = { -1, -1, -1, -1, 9, -1, -1, -1, -1 };
        Kernel kernel = new Kernel(3, 3, data);
        // ConvolveOp's default edge condition zero-fills, so a border as wide as half the kernel
        // is set to zero: 1 pixel here, 3 and 4 pixels for the larger kernels.
        BufferedImageOp op = new ConvolveOp(kernel);
        return op.filter(img, null);
    }

    public static BufferedImage blur_3x3(BufferedImage img){

        // Nine equal weights of one ninth average each pixel with its 8 neighbors.
        float[] data ={ 0.11111111f , 0.11111111f , 0.11111111f , 0.11111111f, 0.11111111f,
                                    0.11111111f , 0.11111111f , 0.11111111f , 0.11111111f };

        Kernel kernel = new Kernel(3, 3, data);
        BufferedImageOp op = new ConvolveOp(kernel);
        return op.filter(img, null);
    }

    public static BufferedImage guassianBlur_7x7(BufferedImage img){

        // The weights are symmetric and peak at the center, so nearer pixels count most.
        float[] data ={
            0.00000067f, 0.00002292f, 0.00019117f, 0.00038771f, 0.00019117f, 0.00002292f, 0.00000067f,
            0.00002292f, 0.00078634f, 0.00655965f, 0.01330373f, 0.00655965f, 0.00078633f, 0.00002292f,
            0.00019117f, 0.00655965f, 0.05472157f, 0.11098164f, 0.05472157f, 0.00655965f, 0.00019117f,
            0.00038771f, 0.01330373f, 0.11098164f, 0.22508352f, 0.11098164f, 0.01330373f, 0.00038771f,
            0.00019117f, 0.00655965f, 0.05472157f, 0.11098164f, 0.05472157f, 0.00655965f, 0.00019117f,
            0.00002292f, 0.00078633f, 0.00655965f, 0.01330373f, 0.00655965f, 0.00078633f, 0.00002292f,
            0.00000067f, 0.00002292f, 0.00019117f, 0.00038771f, 0.00019117f, 0.00002292f, 0.00000067f };

        Kernel kernel = new Kernel(7, 7, data);
        BufferedImageOp op = new ConvolveOp(kernel);
        return op.filter(img, null);
    }

    public static BufferedImage guassianBlur_9x9(BufferedImage img){

        float d = 256f;
        // The integer weights total 256 (row sums 5, 15, 31, 49, 56, 49, 31, 15, 5), so dividing
        // by d makes them sum to exactly 1 and keeps overall brightness.
        float[] data ={
            0f/d, 0f/d, 1f/d,  1f/d,  1f/d,  1f/d,  1f/d, 0f/d, 0f/d,
            0f/d, 1f/d, 2f/d,  3f/d,  3f/d,  3f/d,  2f/d, 1f/d, 0f/d,
            1f/d, 2f/d, 3f/d,  6f/d,  7f/d,  6f/d,  3f/d, 2f/d, 1f/d,
            1f/d, 3f/d, 6f/d,  9f/d, 11f/d,  9f/d,  6f/d, 3f/d, 1f/d,
            1f/d, 3f/d, 7f/d, 11f/d, 12f/d, 11f/d,  7f/d, 3f/d, 1f/d,
            1f/d, 3f/d, 6f/d,  9f/d, 11f/d,  9f/d,  6f/d, 3f/d, 1f/d,
            1f/d, 2f/d, 3f/d,  6f/d,  7f/d,  6f/d,  3f/d, 2f/d, 1f/d,
            0f/d, 1f/d, 2f/d,  3f/d,  3f/d,  3f/d,  2f/d, 1f/d, 0f/d,
            0f/d, 0f/d, 1f/d,  1f/d,  1f/d,  1f/d,  1f/d, 0f/d, 0f/d
        };

        Kernel kernel = new Kernel(9, 9, data);
        BufferedImageOp op = new ConvolveOp(kernel);
        return op.filter(img, null);
    }

    public static BufferedImage detectEdges(BufferedImage img){

        // The weights sum to 0, so uniform regions become zero and only pixels that differ from
        // their neighbors remain.
        float[] data = { -1, -1, -1, -1, 8, -1, -1, -1, -1 };
        Kernel kernel = new Kernel(3, 3, data);
        BufferedImageOp op = new ConvolveOp(kernel);
        return op.filter(img, null);
    }

    public static BufferedImage rotate(BufferedImage img, int degrees){
        //Capture the image's properties required to rotate the image
        double radians = Math.toRadians(degrees);
        // Integer halves of the size, so the center of a 101-pixel width is 50.
        double locationX = img.getWidth() / 2;
        double locationY = img.getHeight() / 2;
        //Rotate the image about the center of rotation
        AffineTransform tx = AffineTransform.getRotateInstance(radians, locationX, locationY);
        //Move the rotated picture back to the origin, so 90 and 270 degrees keep all of it
        Rectangle2D bounds = tx.createTransformedShape(new Rectangle(img.getWidth(), img.getHeight())).getBounds2D();
        // preConcatenate applies the shift after the rotation. For 640x480 at 90 degrees the
        // center is (320,240), and the rotated bounds run x from 80 to 560 and y from -80 to 560,
        // so a shift of (-80, 80) puts the corner at the origin with a 480x640 extent.
        tx.preConcatenate(AffineTransform.getTranslateInstance(-bounds.getX(), -bounds.getY()));
        // Bilinear interpolation blends neighboring pixels for angles that are not multiples of
        // 90.
        AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
        return op.filter(img, null);
    }

    public static BufferedImage rotate90(BufferedImage img){
        return rotate(img, 90);
    }

    public static BufferedImage rotate180(BufferedImage img){
        return rotate(img, 180);
    }

    public static BufferedImage rotate270(BufferedImage img){
        return rotate(img, 270);
    }

    /**
     * Compares five sample pixels, the center and the four points at thirds of each dimension, and
     * returns false at the first mismatch. Only when all five match does it scan every pixel, so a
     * true result always comes from the full comparison. For 640x480 the samples are (320,240),
     * (213,320), (426,320), (426,160) and (213,160).
     */
    public static boolean isIdenticalImagesFastCheck(BufferedImage oldImage, BufferedImage nextImage){

        int oldWidth = oldImage.getWidth();
        int oldHeight = oldImage.getHeight();
        
        int nextWidth = nextImage.getWidth();
        int nextHeight = nextImage.getHeight();
        //Center
        if(oldImage.getRGB((oldWidth/2),(oldHeight/2)) != nextImage.getRGB((nextWidth/2),(nextHeight/2))){
            return false;
        }else if(oldImage.getRGB(oldWidth/3,(oldHeight/3)*2) != nextImage.getRGB(nextWidth/3,(nextHeight/3)*2)){//Left, Down
            return false;
        }else if(oldImage.getRGB((oldWidth/3)*2,(oldHeight/3)*2) != nextImage.getRGB((nextWidth/3)*2,(nextHeight/3)*2)){//Right, Down
            return false;
        }else if(oldImage.getRGB((oldWidth/3)*2,oldHeight/3) != nextImage.getRGB((nextWidth/3)*2,nextHeight/3)){//Right, Up
            return false;
        }else if(oldImage.getRGB(oldWidth/3,oldHeight/3) != nextImage.getRGB(nextWidth/3,nextHeight/3)){//Left, Up
            return false;
        }
        return isIdenticalImages(oldImage, nextImage);
    }

    /**
     * Images of different dimensions are never identical. getRGB converts each pixel to default
     * sRGB ARGB, so images of different types match when their colors match. The scan goes column
     * by column and stops at the first difference.
     */
    public static boolean isIdenticalImages(BufferedImage oldImage, BufferedImage nextImage){
        boolean result = true;
        if(oldImage.getWidth() == nextImage.getWidth() && oldImage.getHeight() == nextImage.getHeight()){
            for(int x = 0; x < oldImage.getWidth(); x++){
                for(int y = 0; y < oldImage.getHeight(); y++){
                    //If pixel RGB values not the same , images are different
                    if(oldImage.getRGB(x,y) != nextImage.getRGB(x,y)){
                        return false;
                    }
                }
            }
        }else{
            result = false;
        }
        return result;
    }

    /**
     * The copy gets its own raster from copyData(null) but reuses the source's color model object
     * and has no properties.
     */
    public static BufferedImage copyImage(BufferedImage srcImg){
        //Clone color model and pixels, whatever the type and data buffer
        return new BufferedImage(srcImg.getColorModel(), srcImg.copyData(null), srcImg.isAlphaPremultiplied(), null);
    }

    /**
     * Writes one 0xRRGGBB pixel straight into the byte buffer. img must be backed by a
     * DataBufferByte with three bytes per pixel in B, G, R order and no row padding, as the
     * TYPE_3BYTE_BGR images from convertToBuffered are; otherwise the cast fails or the wrong
     * bytes change.
     */
    public static void setRgbInImage(BufferedImage img, int x, int y, int fillColor) {
        int imgWidth = img.getWidth();
        byte[] pixels = ((DataBufferByte)img.getRaster().getDataBuffer()).getData();
        final int pixelLength = 3;
        // Row-major offset: on a 640-pixel-wide image, pixel (2,1) starts at 1*640*3 + 2*3 = 1926.
        int pos = y * imgWidth * pixelLength + x * pixelLength;
        // Put consecutive set bytes into pixel array, picture has BGR format.
        pixels[pos] = (byte) (fillColor & 0xFF);
        // For example, 0xFF8000 stores 0x00 at pos, 0x80 at pos+1 and 0xFF at pos+2; bits above
        // 23, such as alpha, are ignored.
        pixels[pos + 1] = (byte) ((fillColor & 0xFF00) >>> 8);
        pixels[pos + 2] = (byte) ((fillColor & 0xFF0000) >>> 16);
    }

    /**
     * Returns a String telling what a BufferedImage's type is. For example,
     * "TYPE_INT_RGB", etc.
     * @param type the BufferedImage type value
     * @return a String telling what the type value converts to
     */
    public static String getBufferedImageTypeAsString(int type) {
        // Any value not listed, including negatives, yields "UNKNOWN".
        String result = "UNKNOWN";
        switch (type) {
            case BufferedImage.TYPE_3BYTE_BGR:
                result = "TYPE_3BYTE_BGR";
                break;
            case BufferedImage.TYPE_4BYTE_ABGR:
                result = "TYPE_4BYTE_ABGR";
                break;
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
                result = "TYPE_4BYTE_ABGR_PRE";
                break;
            case BufferedImage.TYPE_BYTE_BINARY:
                result = "TYPE_BYTE_BINARY";
                break;
            case BufferedImage.TYPE_BYTE_GRAY:
                result =  "TYPE_BYTE_GRAY";
                break;
            case BufferedImage.TYPE_BYTE_INDEXED:
                result =  "TYPE_BYTE_INDEXED";
                break;
            case BufferedImage.TYPE_CUSTOM:
                result =  "TYPE_CUSTOM";
                break;
            case BufferedImage.TYPE_INT_ARGB:
                result =  "TYPE_INT_ARGB";
                break;
            case BufferedImage.TYPE_INT_ARGB_PRE:
                result =  "TYPE_INT_ARGB_PRE";
                break;
            case BufferedImage.TYPE_INT_BGR:
                result =  "TYPE_INT_BGR";
                break;
            case BufferedImage.TYPE_INT_RGB:
                result =  "TYPE_INT_RGB";
                break;
            case BufferedImage.TYPE_USHORT_555_RGB:
                result =  "TYPE_USHORT_555_RGB";
                break;
            case BufferedImage.TYPE_USHORT_565_RGB:
                result =  "TYPE_USHORT_565_RGB";
                break;
            case BufferedImage.TYPE_USHORT_GRAY:
                result =  "TYPE_USHORT_GRAY";
                break;
        }
        return result;
    }
};
