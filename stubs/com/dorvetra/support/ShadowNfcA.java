package com.dorvetra.support;

import android.app.Application;
import android.nfc.tech.NfcA;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;
import java.util.Arrays;

/*
 * The tag stand-in: a Robolectric shadow of NfcA that answers as an NTAG216 would, with a memory of
 * 231 pages of 4 bytes. Registered in robolectric.properties. Only GET_VERSION, FAST_READ and
 * WRITE are answered; the tag refuses anything else, as it does a page out of range.
 */
@Implements(NfcA.class)
public class ShadowNfcA extends ShadowBasicTagTechnology {

	static final int PAGES = 231;

	/* Each test has an application of its own, and so a blank tag; a run keeps what it wrote. */
	static Application owner;
	static byte[] memory;

	@Implementation
	protected byte[] transceive(byte[] data) throws IOException {
		if (owner != RuntimeEnvironment.getApplication()) {
			owner = RuntimeEnvironment.getApplication();
			memory = new byte[PAGES * 4];
		}
		int command = data.length == 0 ? 0 : data[0] & 0xFF;
		if (command == 0x60 && data.length == 1) {
			return new byte[] {0x00, 0x04, 0x04, 0x02, 0x01, 0x00, 0x13, 0x03};
		}
		if (command == 0x3A && data.length == 3 && (data[1] & 0xFF) <= (data[2] & 0xFF)
				&& (data[2] & 0xFF) < PAGES) {
			return Arrays.copyOfRange(memory, (data[1] & 0xFF) * 4, ((data[2] & 0xFF) + 1) * 4);
		}
		if (command == 0xA2 && data.length == 6 && (data[1] & 0xFF) < PAGES) {
			System.arraycopy(data, 2, memory, (data[1] & 0xFF) * 4, 4);
			return new byte[] {0x0A};
		}
		throw new IOException("Transceive failed");
	}
}
