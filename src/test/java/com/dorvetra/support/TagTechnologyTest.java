/*
 * Drives the tag screen under Robolectric and checks what the user would see. Each test uses
 * Phone.step to type commands, tap the email and wipe buttons or hold a tag, then checks the
 * command field, the latest alert and any started mail intent. Replies come from ShadowNfcA, whose
 * memory starts blank for each test, so any page not written earlier in the same test reads back
 * as zeros.
 */
package com.dorvetra.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(RobolectricTestRunner.class)
public class TagTechnologyTest {

	/**
	 * JUnit makes a new instance for each test method, so these initialisers launch a fresh
	 * activity every time.
	 */
	ActivityController<TagTechnology> phone = Phone.launch();
	TagTechnology app = phone.get();
	TextView cmdq = app.findViewById(R.id.cmdq);

	/**
	 * Message of the most recently shown alert dialog.
	 */
	String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void launchShowsHowToAndListensForTags() {
		assertTrue(cmdq.getHint().toString().contains("1.Click a button below"));
		assertEquals(View.GONE, app.findViewById(R.id.progressBar).getVisibility());
		assertSame(app, shadowOf(NfcAdapter.getDefaultAdapter(app)).getEnabledActivity());
		ShadowNfcAdapter.setNfcHardwareExists(false);
		// After the hardware flag is cleared, a second launch must still complete setup without
		// throwing.
		Robolectric.buildActivity(TagTechnology.class).setup(); // Starts on a phone without NFC too.
	}

	@Test
	public void hexUtilsReadsSpacedHexAndWritesUppercasePairs() {
		assertArrayEquals(new byte[] {0x3A, 0x00, (byte) 0xE4}, HexUtils.hexToBytes("3A 00 e4"));
		assertEquals("00 04 0A FE", HexUtils.bytesToHex(new byte[] {0x00, 0x04, 0x0A, (byte) 0xFE}));
		assertEquals("A2 04 03 00 FE 00", HexUtils.bytesToHex(HexUtils.hexToBytes("A2 04 03 00 FE 00")));
	}

	@Test
	public void emailMailsTheTagsPages() {
		// Writing page 05 before the scan makes its bytes appear in the mailed report.
		Phone.step(phone, "A2 05 DE AD BE EF");
		Phone.step(phone, "tag");
		Phone.step(phone, "email");
		// Page 0xE4 is 228, below 231, so this last queued read is in range.
		assertTrue(cmdq.getText().toString().endsWith("3A E4 E4 -> \n=== Commands now ready please scan tag! ==="));
		Phone.step(phone, "tag");
		assertTrue(cmdq.getText().toString().startsWith("60 <- 00 04 04 02 01 00 13 03\n3A 00 00 <- 00 00 00 00\n"));
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@toolmaker.example", mail.getDataString());
		assertEquals("Support Tool: xNT Scan", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Page 05: DE AD BE EF\n"));
	}

	@Test
	public void wipeWritesTheNdefPagesAndAlertsWithoutMail() {
		Phone.step(phone, "email");
		Phone.step(phone, "wipe");
		Phone.step(phone, "tag");
		assertTrue(cmdq.getText().toString().endsWith("A2 10 00 00 00 00 <- 0A"));
		assertEquals("NDEF Record has been Wiped.", message());
		assertNull(shadowOf(app).getNextStartedActivity());
		// After a wipe, page 04 holds an empty NDEF message TLV (03 00) and then the terminator
		// TLV (FE).
		Phone.step(phone, "3A 04 05");
		Phone.step(phone, "tag");
		assertEquals("3A 04 05 <- 03 00 FE 00 00 00 00 00", cmdq.getText().toString());
		// Still one dialog in total: the wipe raised it, and the plain read added none.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void typedCommandIsAnsweredOrShowsTheTagsRefusal() {
		Phone.step(phone, "60");
		// A queued command shows as "->" until a tag answers; the reply replaces it with "<-".
		assertEquals("\n60 -> ", cmdq.getText().toString());
		Phone.step(phone, "tag");
		assertEquals("60 <- 00 04 04 02 01 00 13 03", cmdq.getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Page 0xF0 is 240, past the tag's 231 pages, so transceive throws and the alert shows
		// that IOException.
		Phone.step(phone, "A2 F0 00 00 00 00");
		Phone.step(phone, "tag");
		assertEquals("java.io.IOException: Transceive failed", message());
	}
}
