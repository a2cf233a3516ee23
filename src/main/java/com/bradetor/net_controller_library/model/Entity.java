/*
 * Base of the response models: it holds the error code and message, which subclasses fill by
 * calling super.parse before reading their own fields.
 */
package com.bradetor.net_controller_library.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Entity implements Serializable
{

	private static final long serialVersionUID = 1L;

    private int errorCode;
	private String errorMsg;
	
	public void parse(JSONObject jsonObject)
            
	{
		// A null object leaves both fields at their defaults, and a missing "error_code" gives 0
		// through optInt.
		if(null!=jsonObject)
		{
			errorMsg=jsonObject.optString("error_message");
			errorCode=jsonObject.optInt("error_code");
		}
	}

    public String getErrorMsg() {
        return errorMsg;
    }
    public int getErrorCode() {
        return errorCode;
    }

}
