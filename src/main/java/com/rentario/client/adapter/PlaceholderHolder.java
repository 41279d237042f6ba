package com.rentario.client.adapter;

/**
 * Empty holder with no fields.
 */
class PlaceholderHolder {
}
