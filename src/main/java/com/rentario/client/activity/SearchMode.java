/*
 * Three search modes; the constants carry no data.
 */
package com.rentario.client.activity;

public enum SearchMode {

    SEARCH(),

    QUICK(),

    APPOINT();

    private SearchMode() {}
}
