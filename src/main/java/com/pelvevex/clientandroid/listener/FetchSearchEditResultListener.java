/*
 * Callback interface that hands one string to its implementer.
 */
package com.pelvevex.clientandroid.listener;

public abstract interface FetchSearchEditResultListener{
	public void fetchSearchDate(String paramString);
}
