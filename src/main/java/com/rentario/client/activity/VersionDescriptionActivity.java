package com.rentario.client.activity;

import com.rentario.client.R;

/**
 * What this version offers, opened from the logo on More.
 */
public class VersionDescriptionActivity extends TextPageActivity {
    /**
     * Title and text come from the version description string resources.
     */
    public VersionDescriptionActivity() {
        super(R.string.version_description_navigation_title, R.string.version_description_content);
    }
}
