/*
 * Holds the update settings that Gson fills from the server keys version and store_url. When the
 * server's version code is above the installed one, checkUpdate shows a yes/no dialog, and yes
 * opens storeUrl through GraphicUserInterfaceUtility.showStoreApp.
 */
package com.ixvolio.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager.NameNotFoundException;

import com.google.gson.annotations.SerializedName;
import com.ixvolio.pikachu2015.R;
import com.ixvolio.utility.GraphicUserInterfaceUtility;

public class UpdateSettings {

	@SerializedName("version")
	private int versionCode;
	@SerializedName("store_url")
	private String storeUrl;

	/**
	 * Asks to update only when the server's version code is newer than the installed one.
	 */
	@SuppressWarnings("deprecation")
	public void checkUpdate(final Activity act, String title, String message) throws NameNotFoundException {
		// Throws NameNotFoundException if the package lookup fails. Equal codes count as up to
		// date: server 1 against installed 1 returns before any dialog is built.
		int installed = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionCode;
		if (versionCode <= installed)
			return;
		AlertDialog.Builder dialog = new AlertDialog.Builder(act);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// storeUrl is read when yes is clicked, not when the dialog is built.
				GraphicUserInterfaceUtility.showStoreApp(act, storeUrl);
			}
		});
		dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		dialog.show();
	}
}
