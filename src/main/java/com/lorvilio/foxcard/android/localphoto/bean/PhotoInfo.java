package com.lorvilio.foxcard.android.localphoto.bean;

import java.io.Serializable;

/**
 * One image of the device's media store, as shown in the photo grid.
 */
public class PhotoInfo implements Serializable
{
	/**
	 * Needed because this object is serialised inside PhotoSerializable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The media store _ID, the key of the image's thumbnail in ThumbnailsUtil.
	 */
	private int image_id;
	/**
	 * "file://" followed by the absolute path, the form ImageLoader loads.
	 */
	private String path_file;
	/**
	 * The image file's absolute path on the device, the one handed to recognition.
	 */
	private String path_absolute;
	/**
	 * Whether the photo is ticked in the grid. PhotoFragment counts these flags to know how many
	 * are already ticked.
	 */
	private boolean choose = false;

	public int getImage_id()
	{
		return image_id;
	}

	public void setImage_id(int image_id)
	{
		this.image_id = image_id;
	}

	public String getPath_file()
	{
		return path_file;
	}

	public void setPath_file(String path_file)
	{
		this.path_file = path_file;
	}

	public String getPath_absolute()
	{
		return path_absolute;
	}

	public void setPath_absolute(String path_absolute)
	{
		this.path_absolute = path_absolute;
	}

	public boolean isChoose()
	{
		return choose;
	}

	public void setChoose(boolean choose)
	{
		this.choose = choose;
	}
}
