package com.rentario.client.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

class PhotoSourceListener implements DialogInterface.OnClickListener {
    final UploadMaterialActivity activity;

    PhotoSourceListener(UploadMaterialActivity activity) {
        this.activity = activity;
    }

    /**
     * Item 0 picks a picture from the gallery (request 2); item 1 takes one with the camera into
     * photoFile (request 1). Both come back to onActivityResult and go on to the crop.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other item does nothing.
        switch (which) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, 2);
                break;
            }
            case 1: {
                // The camera app writes into photoFile, so its folder must exist first. mkdirs
                // does nothing when the folder is already there.
                activity.photoFile.getParentFile().mkdirs();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
                activity.startActivityForResult(intent, 1);
                break;
            }
            default:
                break;
        }
    }
}
