package com.rentario.client.constant;

/**
 * An order's state as the server sends it; screens compare its text with toString().
 */
public enum OrderStatus {
	/**
	 * Names must match the server's text exactly, since screens compare against toString().
	 */
	WAITINGACCEPT, ACCEPTED, FINISHED, CUSTOMERCANCEL, STAFFCANCEL, BACKING, BACKED
}
