package com.rentario.client.constant;

/**
 * The price list kinds asked of the server (020120): device rent, materials, service items and
 * all-inclusive goods.
 */
public enum RentType {
	/**
	 * Each kind is passed to getItemsByType, as AllIncludeActivity does with ALLINCLUDE.
	 */
	RENT, MATERIAL, ITEM, ALLINCLUDE
}
