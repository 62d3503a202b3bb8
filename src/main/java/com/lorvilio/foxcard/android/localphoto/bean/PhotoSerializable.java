package com.lorvilio.foxcard.android.localphoto.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the photos of one album so they can travel in a fragment's arguments Bundle.
 */
public class PhotoSerializable implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so getList is non-null unless setList(null) was called. PhotoFragment treats
	 * null as an empty album.
	 */
	private List<PhotoInfo> list = new ArrayList<PhotoInfo>();

	public List<PhotoInfo> getList()
	{
		return list;
	}

	public void setList(List<PhotoInfo> list)
	{
		this.list = list;
	}
}
