package com.draraLia.API;

/**
 * The fake R class for library
 * 
 */
public final class R
{
	private R()
	{
	};
}
