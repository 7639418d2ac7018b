package com.pritalio.socialnetwork.bean;

import java.io.Serializable;

public class SNWResParams implements Serializable{

	private static final long serialVersionUID = 272827995154541444L;

	/**
	 * The string is ignored here; subclasses parse it themselves.
	 */
	public SNWResParams(String str) {

	}

}
