/*
 * Gives each thread its own lazily created yyyy-MM-dd HH:mm:ss SimpleDateFormat, because a shared
 * SimpleDateFormat is not thread-safe.
 */
package com.rentario.client.util;

import java.text.SimpleDateFormat;

final class DateTimeFormatHolder extends ThreadLocal {
	 protected SimpleDateFormat createFormatter() {
		  return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 }
		 @Override
		 protected Object initialValue() {
		  return createFormatter();
		 }
}
