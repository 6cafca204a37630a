/*
 * Converts a FIG or EDC file into a new TNS file through FileConverter and reports failures in
 * error dialogs; it also picks a small icon for a file by its extension. The output is placed
 * beside the input under a unique name, or in the application documents folder when the input's
 * folder is not writable.
 */
package com.ti.et.phoenix.utils;

import com.ti.eps.fileConverter.FileConverter;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Conversion utilities.  Converts FIG and EDC files to TNS files.
 *
 */
public class ConversionUtils
{
	private static final Logger LOG = Logger.getLogger("NspireSaveable");

	public static final String FIG_FILE_EXTENSION = ".fig";
	public static final String TNS_FILE_EXTENSION = ".tns";
	public static final String TNSP_FILE_EXTENSION = ".tnsp";
	public static final String EDC_FILE_EXTENSION = ".edc";

	public static String icon = null;
	public static ImageIcon imageIcon;

	/**
	 * Returns the converted TNS file on success, or null after showing an error dialog; the wait
	 * cursor is set only around the conversion call.
	 */
	public static File convertToTNS(File inputFile)
	{


		File outputFile = null;
		if (Filename.isFolderWritable(inputFile))
		{
			outputFile = Filename.getNextUniqueFilename(inputFile, "tns");
			// there wasn't a unique name that could be created
			if (outputFile == null)
			{
				// This early return happens before the wait cursor is set, so the cursor is left
				// as it was.
				doErrorMsg(inputFile, "documentSaveDialog.fileNameTooLong.text", "documentOpenDialog.title");
				return outputFile;
			}

		} else
		{
			LOG.warning("Folder is not writable:" + inputFile.getParent() + "\n" + "Defaulting to documents folder");
			// The path is built by plain string concatenation of the documents folder and the
			// input name, with no separator added here.
			outputFile = Filename.getNextUniqueFilename(new File(PlatformManagement.getApplicationDocumentsFolder() + inputFile.getName()), "tns");
		}

		// Convert to TNS if file extension is FIG or EDC
		int res = -1;
		Application.getINSTANCE().setWaitCursor();
		if (outputFile != null)
		{
			String inputExt = Filename.getExtension(inputFile);
			// Extensions are matched exactly against ".fig" and ".edc"; any other extension leaves
			// res at -1, which leads to the failure branch below.
			if (inputExt.equals(FIG_FILE_EXTENSION))
			{
				res = FileConverter.CCConvertFile(inputFile.getPath(), outputFile.getPath(), FIG_FILE_EXTENSION, TNS_FILE_EXTENSION);
			} else if (inputExt.equals(EDC_FILE_EXTENSION))
			{
				res = FileConverter.CCConvertFile(inputFile.getPath(), outputFile.getPath(), EDC_FILE_EXTENSION, TNS_FILE_EXTENSION);
			}
		}
		Application.getINSTANCE().setDefaultCursor();
		// Success needs all three: a zero converter result, an output name, and an output file
		// that now exists on disk.
		if ((res != 0) || (outputFile == null) || !outputFile.exists())
		{
			// The dialog shows the converter's result code and the input name cut to 100
			// characters.
			JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils.wordWrap(MessageUtils.lookupMessage("app.error") + ":" + res + "\n" + MessageUtils.lookupMessage("documentOpenDialog.error.genericFileConversion") + Filename.truncate(inputFile.getName(), 100, true)), MessageUtils.lookupMessage("documentOpenDialog.title"), JOptionPane.ERROR_MESSAGE);
			LOG.severe("File Conversion failed:" + res + " from:" + inputFile.getAbsolutePath());
			inputFile = null;
		} else // file conversion was success? Check outputFile is not null and exists still
		{
			LOG.fine("File Conversion success from:" + inputFile.getName() + " -> " + outputFile.getAbsolutePath());
			inputFile = outputFile;

		}
		return inputFile;

	}

	public static ImageIcon getIcon(File file)
	{
		// Any extension other than ".tns", compared case-insensitively, gets the publish-document
		// icon; the chosen key and icon are also kept in the public static fields.
		String fileExtension = Filename.getExtension(file).toLowerCase();
		icon = "action.newDocument.smallIcon";
		if (!fileExtension.equals(ConversionUtils.TNS_FILE_EXTENSION))
		{
			icon = "action.newPublishDocument.smallIcon";
		}
		imageIcon = Application.getINSTANCE().getResourceManager().getImageIcon(icon);
		return imageIcon;
	}
	
	private static void doErrorMsg(File file, String msg1, String title)
	{
		MainFrame mainFrame = Application.getINSTANCE().getMainFrame();

		String msg = null;
		if (file != null)
			msg = MessageUtils.formatMessage(msg1, Filename.truncate(file.getName(), 100, true));
		else
			msg = MessageUtils.lookupMessage(msg1);

		JOptionPane.showMessageDialog(mainFrame, MessageUtils.wordWrap(msg), MessageUtils.lookupMessage(title), JOptionPane.ERROR_MESSAGE);
	}

}
