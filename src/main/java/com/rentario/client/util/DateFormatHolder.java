/*
 * Gives each thread its own lazily created yyyy-MM-dd SimpleDateFormat, because a shared
 * SimpleDateFormat is not thread-safe.
 */
package com.rentario.client.util;

import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal {
	 protected SimpleDateFormat createFormatter() {
		  return new SimpleDateFormat("yyyy-MM-dd");
		 }
		 @Override
		 protected Object initialValue() {
		  return createFormatter();
		 }
}
