package com.rentario.client.application;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentario.client.util.SessionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the session (account and token, loaded from SessionStore at start) and the stack of open
 * activities, oldest first, so screens can be closed all at once or down to a given screen.
 */
public class ClientApplication extends Application {
	private static ClientApplication instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private String account;

	private String token;

	public static ClientApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any screen or StoragePaths calls getInstance.
		instance = this;
		account = SessionStore.getAccount(this);
		token = SessionStore.getToken(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public String getAccount() {
		return account;
	}

	/**
	 * Changes the account in memory only; SessionStore.save keeps it for the next launch.
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Changes the token in memory only; SessionStore keeps or clears the stored one.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	public boolean isLoggedIn() {
		// Logged in means a non-empty token; the account alone does not count.
		return token != null && token.length() > 0;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivities() {
		// Copied and cleared first, because finish leads to onDestroy, which removes from this
		// same list.
		List<Activity> open = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : open) {
			activity.finish();
		}
	}

	/**
	 * Finishes every activity opened after the newest open instance of the given class; nothing
	 * is finished when no instance of it is open.
	 */
	public void finishActivitiesAbove(Class<?> cls) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (cls.isInstance(activities.get(i))) {
				// subList is a view, so clearing it removes those entries from activities too.
				List<Activity> above = activities.subList(i + 1, activities.size());
				List<Activity> open = new ArrayList<Activity>(above);
				above.clear();
				for (Activity activity : open) {
					activity.finish();
				}
				return;
			}
		}
	}
}
