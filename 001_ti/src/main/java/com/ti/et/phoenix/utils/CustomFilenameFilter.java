package com.ti.et.phoenix.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class CustomFilenameFilter implements FilenameFilter
{
	private HashSet<FileType> fileTypes = null;
	private FileType defaultType = null;

	private CustomFilenameFilter()
	{
		fileTypes = new HashSet<FileType>();
	}

	/**
	 * Creates the special filename filter and adds in the default file type
	 * note that this constructor calls addFileType which makes
	 * this FileType the prefered selection
	 * @param defaultFileTypeDescription the descriptive name of the file type
	 * @param defaultExtensions all the extentions to be considered (note that extensions should start with '.')
	 */
	public CustomFilenameFilter(String defaultFileTypeDescription, String... defaultExtensions)
	{
		this();
		addFileType(defaultFileTypeDescription, defaultExtensions);
	}

	/**
	 * Adds a file type to this filename filter
	 * @param fileTypeDescription the descriptive name of the file type
	 * @param extensions all the extentions to be considered (note that extensions should start with '.')
	 */
	public void addFileType(String fileTypeDescription, String... extensions)
	{
		FileType fileType = new FileType(fileTypeDescription, extensions);
		fileTypes.add(fileType);
		// The most recently added type becomes the default, replacing the constructor's type.
		defaultType = fileType; // for the sake of default selection
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public boolean accept(File dir, String name)
	{
		// The extension found here is compared with contains, so a partial match passes: for
		// example, "tns" matches ".tnsp".
		String ext = CustomFileFilter.getExtension(new File(name));
		if (ext != null)
		{
			ext = ext.toLowerCase();
			for (FileType filetype : fileTypes)
			{
				for (String currentExtension : filetype.extensions)
				{
					if (ext != null)
					{
						if (currentExtension.contains(ext))
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Gets all the defined extensions for this filter
	 * @return a String[] containing all the extensions
	 */
	public String[] getExtensions()
	{
		ArrayList<String> extensions = new ArrayList<String>();

		for (FileType fileType : fileTypes)
		{
			for (String ext : fileType.extensions)
			{
				extensions.add(ext);
			}
		}

		return extensions.toArray(new String[extensions.size()]);
	}

	/**
	 * Gets all the descriptions for this filter.
	 * @return a String[] containing all the descriptions
	 */
	public String[] getDescriptions()
	{
		ArrayList<String> descriptions = new ArrayList<String>();

		for (FileType fileType : fileTypes)
		{
			descriptions.add(fileType.description);
		}

		return descriptions.toArray(new String[descriptions.size()]);
	}

	/**
	 * To know which FileType is selected by default
	 * @return The prefered FileType
	 */
	public String getDefaultTypeDescription()
	{
		// Always non-null after construction because the public constructor adds a type.
		return defaultType.description;
	}

	public String getDefaultTypeExtension()
	{
		// Safe to index 0 because FileType rejects an empty extension list.
		return defaultType.getExtensions().get(0);
	}

	/**
	 * Gets the extentions that have to be displayed for this fileTypeDescription
	 * @param fileTypeDescription must come from a fileType that has been added already
	 * @return String[] the list of extensions for this fileTypeDescription
	 */
	public String[] getExtensions(String fileTypeDescription)
	{
		for (FileType fileType : fileTypes)
		{
			if (fileType.description.equalsIgnoreCase(fileTypeDescription))
			{
				return fileType.extensions.toArray(new String[fileType.extensions.size()]);
			}
		}
		// failed to find the fileTypeDescription in the fileTypes
		throw new IllegalArgumentException("The description must be from a fileType already in the filter");
	}

	public void setPreferedfilenameFilter(String fileTypeDescription)
	{
		boolean exception = true;

		// Matching is case-insensitive; if several descriptions match, the last one in set
		// iteration order wins.
		for (FileType fileType : fileTypes)
		{
			if (fileType.description.equalsIgnoreCase(fileTypeDescription))
			{
				defaultType = fileType;
				exception = false;
			}
		}
		if (exception)
		{
			// failed to find the fileTypeDescription in the fileTypes
			throw new IllegalArgumentException("The description must be from a fileType already in the filter");
		}
	}

	/**
	 * A file type description together with its extensions.
	 */
	class FileType
	{
		private String description;
		private ArrayList<String> extensions = new ArrayList<String>();

		FileType(String description, String... extensions)
		{
			// Every type keeps at least one extension, each lowercased with a leading dot added
			// when it has none; for example "TNS" is stored as ".tns".
			if (extensions == null || extensions.length == 0)
			{
				throw new IllegalArgumentException("Extensions must be non-null and not empty");
			}

			for (String ext : extensions)
			{
				if (ext.lastIndexOf('.') != -1)
				{
					this.extensions.add(ext.toLowerCase(Locale.ENGLISH));
				} else
				{
					this.extensions.add("." + ext.toLowerCase(Locale.ENGLISH));
				}
			}

			if (description != null)
			{
				this.description = description;
			} else
			{
				// A null description is stored as "" so case-insensitive lookups never hit null.
				this.description = "";
			}
		}

		public ArrayList<String> getExtensions()
		{
			return extensions;
		}
	}
}
