package com.dorvetra.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

/*
 * The phone and its user, a stand-in run under Robolectric; not a test, it asserts nothing.
 * It gives the phone NFC, launches TagTechnology as the launcher does, then does the steps given
 * in -Dsteps, comma-separated: "email" and "wipe" tap those buttons, "tag" holds the stand-in tag
 * (ShadowNfcA) to the phone, and any other step is typed into the field and queued with send().
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	static ActivityController<TagTechnology> launch() {
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_NFC, true);
		return Robolectric.buildActivity(TagTechnology.class).setup();
	}

	/* The intent that foreground dispatch hands on when a tag with NfcA is held to the phone. */
	static Intent tag() {
		Bundle nfcA = new Bundle();
		nfcA.putShort(NfcA.EXTRA_SAK, (short) 0x00);
		nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[] {0x44, 0x00});
		// Tech 1 is NFC_A.
		Tag tag = Tag.createMockTag(new byte[] {0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66},
				new int[] {1}, new Bundle[] {nfcA}, 0);
		return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
	}

	static void step(ActivityController<TagTechnology> phone, String step) {
		TagTechnology app = phone.get();
		if (step.equals("email")) {
			app.findViewById(R.id.email).performClick();
		} else if (step.equals("wipe")) {
			app.findViewById(R.id.wipe).performClick();
		} else if (step.equals("tag")) {
			phone.newIntent(tag());
		} else {
			((TextView) app.findViewById(R.id.cmdq)).setText(step);
			app.send();
		}
	}

	@Test
	public void run() {
		ActivityController<TagTechnology> phone = launch();
		TextView cmdq = phone.get().findViewById(R.id.cmdq);
		String steps = System.getProperty("steps", "");
		if (steps.isEmpty()) {
			System.out.println(cmdq.getHint());
			return;
		}
		for (String step : steps.split(",")) {
			step(phone, step);
			System.out.println("-- " + step + " --\n" + cmdq.getText());
		}
		Intent started;
		while ((started = shadowOf(phone.get()).getNextStartedActivity()) != null) {
			System.out.println("-- mail to " + started.getData().getSchemeSpecificPart() + ": "
					+ started.getStringExtra(Intent.EXTRA_SUBJECT) + " --\n"
					+ started.getStringExtra(Intent.EXTRA_TEXT));
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("-- dialog --\n" + shadowOf((AlertDialog) dialog).getMessage());
		}
	}
}
