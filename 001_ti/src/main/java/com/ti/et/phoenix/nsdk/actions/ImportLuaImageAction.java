/*
 * Lets the user pick an image file and inserts it into the current script as a quoted Lua string
 * holding a raw 16-bit bitmap. importImage opens a file chooser limited to supported image types
 * and reads the file, falling back to a placeholder when reading throws. It writes a header and
 * one 16-bit value per pixel into a byte buffer, then escapes that buffer into a string literal
 * split into concatenated pieces. Any failure after a file is chosen is logged and not propagated.
 */
package com.ti.et.phoenix.nsdk.actions;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.NspireImagesManager;
import com.ti.et.phoenix.nsdk.LuaIdeApplication;
import com.ti.et.phoenix.nsdk.Utilities;
import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

public class ImportLuaImageAction extends LuaAbstractAction {
    
    /**
     * Counts source bytes, not output characters: a segment is split once more than this many
     * bytes have been encoded, so with escapes a piece can run to about four times as many
     * characters.
     */
    private  final int MAX_LINE_LENGTH = 100000;
    /**
     * Closes the current string literal, starts an indented new line and reopens a literal joined
     * with Lua's .. operator, so the long string is spread over source lines.
     */
    private  final String END_MAX_STRING = "\"\n        .. \"";
    
    private static final long serialVersionUID = -3182144737006902235L;
    
    public ImportLuaImageAction( LuaIdeApplication mainApplication) {
        super(mainApplication, LuaActions.ImportLuaImageAction);
    }
    
    
    public void actionPerformed(ActionEvent e) {        
        importImage();
    }
    
    
    
    void importImage() {
        
        // The chooser opens at the parent application's open/save directory and is owned by the
        // IDE frame.
        TIFileChooser fc = new TIFileChooser(
                Application.getINSTANCE().getParentApp().getOpenSaveDirLocation(),
                TIFileChooser.OPEN_DIALOG,
                PlatformManagement.isMac(), luaIdeApp.getFrame());
        
        NspireImagesManager imgManager = new NspireImagesManager();
        for (String allowedFileExtension : imgManager.getSupportedImages()) {
            // Only extensions that the image manager also accepts as valid input get a filter.
            if (imgManager.isInputValid(allowedFileExtension)) {
                fc.addImageFileFilter(allowedFileExtension);
            }
        }
        
        //Show it.
        fc.showDialog(luaIdeApp.getFrame());
        
        File origFile = fc.getSelectedFile();
        
        
        // A null selection ends the import without a message.
        if (origFile != null) {
            
            
            
            // The file must exist and its name must pass the publisher's image check; otherwise
            // nothing happens.
            if(origFile.exists() && PublishViewImage.isImage(origFile.getName())){
                
                
                //Import picture

                Image img;

                try {

                    // We attempt to read the file with ImageIO readers, falling back to a placeholder image
                    try {
                        img = ImageIO.read(origFile);
                    } catch (Exception ex) {
                        // If reading throws, the bundled placeholder image is encoded instead, so
                        // the script still receives a picture.
                        img = GuiUtils.createImageIcon("noimage.png").getImage();
                    }



                    ImageObserver imageObserver = new ImageObserver() {
                        public boolean imageUpdate(Image img, int infoflags, int x,
                                int y, int width, int height) {
                            // Returning false tells AWT no further updates are wanted; the sizes
                            // are read once, right away.
                            return false;
                        }
                    };

                    Integer iX = img.getWidth(imageObserver);
                    Integer iY = img.getHeight(imageObserver);

                    // write the image header information
                    ByteArrayOutputStream aout = new ByteArrayOutputStream();
                    // Header fields, in order: width, height, a zero, the row size in bytes, which
                    // is twice the width because each pixel takes two bytes (a 10-pixel-wide image
                    // gives 20), then two 16-bit fields, 16 and 1.
                    aout.write(Utilities.int32ToByteArray(iX));
                    aout.write(Utilities.int32ToByteArray(iY));

                    aout.write(Utilities.int32ToByteArray(0));
                    aout.write(Utilities.int32ToByteArray(iX*2));

                    aout.write(Utilities.int16ToByteArray(16));
                    aout.write(Utilities.int16ToByteArray(1));

                    // write the 16-bit pixel data (alpha bit plus 5 bits per color channel)
                    int[] rgb = new int[iX*iY];
                    // Pixels are grabbed in the default ARGB layout with scan size equal to the
                    // width, so pixel (x, y) lands at y*width + x; grabPixels blocks until the
                    // grab ends.
                    PixelGrabber g = new PixelGrabber(img, 0, 0, iX, iY, rgb, 0, iX);
                    g.grabPixels();

                    for(int y=0; y < iY; y++) {
                        for(int x=0; x < iX; x++) {
                            int c = rgb[y*iX + x];

                            ColorModel cmd = ColorModel.getRGBdefault();
                            // Keeps the top five bits of each channel: red goes to bits 14-10,
                            // green to 9-5, blue to 4-0. For red 255, green 128, blue 0: 0xF8<<7
                            // is 0x7C00, 0x80<<2 is 0x200, blue adds 0, giving 0x7E00.
                            int b15 = (((cmd.getRed(c)   & 0xF8) << 7) +
                                    ((cmd.getGreen(c) & 0xF8) << 2) +
                                    ((cmd.getBlue(c)  & 0xF8) >>> 3));
                            // The three fields already fit in 15 bits (the largest sum is 0x7FFF),
                            // so this mask keeps bit 15 clear before the alpha test.
                            b15 = b15 & 0x7FFF;
                            // Any nonzero alpha sets bit 15, so only fully transparent pixels
                            // leave it clear; partial transparency is not kept.
                            if( cmd.getAlpha(c) != 0 ){
                                b15 = b15 | 0x8000;
                            }
                            aout.write(Utilities.int16ToByteArray(b15));
                        }
                    }

                    byte[] imgArray = aout.toByteArray();

                    // Escaped bytes take four characters, so for images with many of them the
                    // builder grows past this estimate.
                    StringBuilder bout = new StringBuilder( 2 + imgArray.length*2); //Initial capacity estimate
                    bout.append("\"");

                    int tempLineLen = 0;
                    for( int i =0 ; i < imgArray.length; i++ ){

                        int chunk = 0xFF & imgArray[i]; // treat the signed byte as an unsigned value

                        // These bytes become Lua decimal escapes padded to three digits, e.g. byte
                        // 10 becomes \010 and a quote (34) becomes \034; the padding stops a
                        // following digit character from being read as part of the escape.
                        if (chunk < 32 || chunk > 126  || chunk == 0x5C || chunk == 0x22 ) { // escape non-printable characters, backslash and quote
                            bout.append("\\").append( String.format("%03d", chunk));
                        }else{

                            bout.append(Character.toString((char)chunk));
                        }
                        tempLineLen++;

                        // Strictly greater: the split comes after the 100001st byte of a segment,
                        // and then the count restarts from zero.
                        if (tempLineLen > MAX_LINE_LENGTH) {
                            bout.append(END_MAX_STRING);
                            tempLineLen = 0;
                        }
                    }

                    bout.append("\""); //Now close everything up
                    
                    // The IDE decides where in the current script the literal goes.
                    luaIdeApp.insertImageIntoCurrentScript(bout.toString());


                    LOG.info("Allocated string of size " + bout.length() + " for byte buffer of size " + imgArray.length);

                } catch (Exception ex) {
                    // Any exception from reading pixels, encoding or inserting ends here, logged
                    // and not rethrown.
                    LOG.severe("error while opening image.\n" + ex);

                }
            }
        }
    }
    
}
