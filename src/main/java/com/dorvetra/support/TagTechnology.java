package com.dorvetra.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

public class TagTechnology extends Activity {

	/**
	 * Always the next free slot in plaincommand; clear() sets it back to 0.
	 */
	int i=0; // Command counter.
	
	/* How many commands can be queued. */
	int maxCommands=30;
	
	/**
	 * Sized once from maxCommands at construction; the field declared above must come first or the
	 * array is empty, and changing maxCommands later does not resize it.
	 */
	String[] plaincommand = new String[maxCommands];
	String cached;
	LinearLayout layout;
	ProgressBar mProgressBar;
	boolean toEmail=false;
	boolean wipe=false;

/* 
 * Enables NFC foreground dispatch for NfcA tags.
*/
	public void onResume() {
		super.onResume();
		// SINGLE_TOP delivers the tag intent to this running activity instead of starting a new
		// one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, getClass()).addFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(this);
		// Only tags exposing NfcA are dispatched here.
		String[][] techList = new String[][] { 
				new String[] {NfcA.class.getName() }};
		// Null on a device without NFC hardware.
		if (mAdapter != null) {
			mAdapter.enableForegroundDispatch(this, pendingIntent, null, techList);
		}
	}

/* 
 * Disables NFC foreground dispatch while the activity is not in the foreground.
*/
	public void onPause() {
		super.onPause();
		NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(this);
		if (mAdapter != null) {
			mAdapter.disableForegroundDispatch(this);
		}
	}

@SuppressWarnings("deprecation")
public void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	setContentView(R.layout.main);
	mProgressBar = findViewById(R.id.progressBar);
	mProgressBar.setVisibility(View.GONE);
	layout = findViewById(R.id.full);

	TextView how = findViewById(R.id.cmdq);
	how.setHint("===== How To Use Example Labs Support Tool ====\n"
				+"1.Click a button below\n"
				+"2.Wait for commands to be loaded\n"
				+"3.When prompted supply tag");
		
	/* 
	 * Email button: queues a version query followed by page reads
	 *   -> 0x3A 00 00, 01 01, 02 02, 03 03, 04 04, 05 05
	 *   -> 0x3A E2 E2, E3 E3, E4 E4
	 */
			View email = findViewById(R.id.email);
			
			email.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clear();
					
					TextView cmdq = findViewById(R.id.cmdq);
					cmdq.setText("Please Supply Tag to Email");
					cmdq.setHint("Please Supply Tag to Email");
					wipe=false;
					// The ten entries queued here, at indices 0 to 9, are the ones sendemail reads
					// by position.
					plaincommand[i]="60";
					displaycommand(plaincommand[i].toString());
					i++;
					plaincommand[i]="3A 00 00";
					displaycommand(plaincommand[i].toString());
					i++;
					plaincommand[i]="3A 01 01";
					displaycommand(plaincommand[i].toString());
					i++;
					plaincommand[i]="3A 02 02";
					displaycommand(plaincommand[i].toString());
					i++;
					plaincommand[i]="3A 03 03";
					displaycommand(plaincommand[i].toString());
					i++;
					plaincommand[i]="3A 04 04";
					displaycommand(plaincommand[i].toString());
					i++;
					plaincommand[i]="3A 05 05";
					displaycommand(plaincommand[i].toString());
					i++;
					plaincommand[i]="3A E2 E2";
					displaycommand(plaincommand[i].toString());
					i++;
					plaincommand[i]="3A E3 E3";
					displaycommand(plaincommand[i].toString());
					i++;
					plaincommand[i]="3A E4 E4";
					displaycommand(plaincommand[i].toString());
					i++;
					toEmail=true;
					
					cmdq.setText(cmdq.getText().toString()
							+"\n=== Commands now ready please scan tag! ===");
					
				}
			});
		
		
		View wipeButton = findViewById(R.id.wipe);
		
		wipeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clear();
				
				TextView cmdq = findViewById(R.id.cmdq);
				cmdq.setText("Please Supply Tag for Wipe");
				// Set back to false once the wipe alert has shown.
				wipe=true;
				toEmail=false;
				// A2 04 NN XX YY ZZ
				plaincommand[i]="A2 04 03 00 FE 00";
				displaycommand(plaincommand[i].toString());
				i++;
				// Each entry writes four zero bytes to one page, covering pages 05 through 10 hex.
				plaincommand[i]="A2 05 00 00 00 00";
				displaycommand(plaincommand[i].toString());
				i++;
				plaincommand[i]="A2 06 00 00 00 00";
				displaycommand(plaincommand[i].toString());
				i++;
				plaincommand[i]="A2 07 00 00 00 00";
				displaycommand(plaincommand[i].toString());
				i++;
				plaincommand[i]="A2 08 00 00 00 00";
				displaycommand(plaincommand[i].toString());
				i++;
				plaincommand[i]="A2 09 00 00 00 00";
				displaycommand(plaincommand[i].toString());
				i++;
				plaincommand[i]="A2 0A 00 00 00 00";
				displaycommand(plaincommand[i].toString());
				i++;
				plaincommand[i]="A2 0B 00 00 00 00";
				displaycommand(plaincommand[i].toString());
				i++;
				plaincommand[i]="A2 0C 00 00 00 00";
				displaycommand(plaincommand[i].toString());
				i++;
				plaincommand[i]="A2 0D 00 00 00 00";
				displaycommand(plaincommand[i].toString());
				i++;
				plaincommand[i]="A2 0E 00 00 00 00";
				displaycommand(plaincommand[i].toString());
				i++;
				plaincommand[i]="A2 0F 00 00 00 00";
				displaycommand(plaincommand[i].toString());
				i++;
				plaincommand[i]="A2 10 00 00 00 00";
				displaycommand(plaincommand[i].toString());
				i++;
				
				cmdq.setText(cmdq.getText().toString()
						+"\n=== Commands now ready please scan tag! ===");
			}
		});
}
/*
 * Receives the dispatched tag and sends it the queued commands over NfcA.
 */
public void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
	NfcA nfca = NfcA.get(tag);
	byte[][] commands = getCommands();
	// Each response keeps its command's index; null slots stay null.
	byte[][] responses = new byte[commands.length][];
	try {
		nfca.connect();
		for (int x = 0; x < commands.length; x++) {
			if(commands[x] != null){
				responses[x] = nfca.transceive(commands[x]);
			}
		}
		nfca.close();
		showResponses(responses);
	} catch (IOException e) {
		showException(e);
	}
}
// Converts the queued hex commands to bytes.
public byte[][] getCommands(){
	// Always as long as plaincommand, so unused slots stay null rather than being trimmed.
	byte[][] commands = new byte[plaincommand.length][];
	
		for (int x = 0; x < commands.length; x++) {
			if(plaincommand[x] == null){
				// Do nothing
			}
			else{
				commands[x] = HexUtils.hexToBytes(plaincommand[x]);
			}
			
		}
		return commands;
}
// send a byte[][] response here
public void showResponses(byte[][] responses){
	TextView cmdq = findViewById(R.id.cmdq);
	cmdq.setText(""); // Reset
	String[] responseString = new String[responses.length];
	// This local i shadows the command counter, and responses[i] is paired with plaincommand[i],
	// so responses must keep the queue's order.
	for(int i=0; i< responses.length;i++){
		if(responses[i] == null){
			// Do nothing
		}else{
			// Starts a new line before every response except the first slot.
			if(i!=0){
				cmdq.setText(cmdq.getText().toString()+"\n");
			}
			responseString[i]=HexUtils.bytesToHex(responses[i]);
			cmdq.setText(cmdq.getText().toString()+
			plaincommand[i]+" <- "+responseString[i]);
		}
	}
	if (toEmail==true){
		sendemail(responseString);
	}
	if (wipe==true){
		showAlert("NDEF Record has been Wiped.");
		wipe=false; // Set flag back.
	}
	// Resets the queue after each scan.
	clear();
}
public void sendemail(String[] strings){
	toEmail=false; // Set flag back.
	// Create email dialog with details we need
 	// SENDTO only sends standard text, also no attachment
	Uri uri = Uri.parse("mailto:support@toolmaker.example");
	// A mailto URI with SENDTO limits the chooser to email apps.
	Intent sendmail = new Intent(Intent.ACTION_SENDTO, uri);
	
	// Build the message from the responses
	sendmail.putExtra(Intent.EXTRA_SUBJECT, "Support Tool: xNT Scan");
	
	// Fields are read by fixed position, so strings must hold at least ten entries in the order
	// the email button queues them: version at 0, pages 00 to 05 at 1 to 6, E2 to E4 at 7 to 9. A
	// null entry appears as the text "null".
	String emailcontent="Get Version: "+strings[0]+"\n";
		   emailcontent+="Page 00: "+strings[1]+"\n";
		   emailcontent+="Page 01: "+strings[2]+"\n";
		   emailcontent+="Page 02: "+strings[3]+"\n";
		   emailcontent+="Page 03: "+strings[4]+"\n";
		   emailcontent+="Page 04: "+strings[5]+"\n";
		   emailcontent+="Page 05: "+strings[6]+"\n";
		   emailcontent+="------------\n";
		   emailcontent+="Page E2  :"+strings[7]+"\n";
		   emailcontent+="Page E3  :"+strings[8]+"\n";
		   emailcontent+="Page E4  :"+strings[9]+"\n";
	sendmail.putExtra(Intent.EXTRA_TEXT, emailcontent);
	startActivity(sendmail);
}
/*
 *  Exception showing.
 */
	public void showException(IOException e) {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setCancelable(true).create();
		dialog.setMessage(e.toString());
		dialog.show();
	}

	/*
	 * Queues the typed command and displays it to screen.
	 */
	public void send() {
		TextView v = findViewById(R.id.cmdq);
		// Takes whatever text is in the field as the command, empties the field, then shows the command there.
		plaincommand[i] = v.getText().toString();
		v.setText("");
		// Display
		displaycommand(plaincommand[i].toString());
		this.i++;
	}
	/*
	 * Displays to the command queue.
	 */
	public void displaycommand(String s) {
		TextView cmdq = findViewById(R.id.cmdq);
		cmdq.setText(cmdq.getText().toString()+"\n"+s+" -> ");
	}
	
	
	/*
	 * Clears the command queue.
	 */
	public void clear() {
		TextView cmdq = findViewById(R.id.cmdq);
		// Keeps the current queue text, plus a newline, before the entries are cleared.
		cached = cmdq.getText().toString() + "\n";

		for (int i = 0; i < plaincommand.length; i++) {
			plaincommand[i] = null;
		}
		this.i = 0;
	}
	/*
	 * Show Alert
	 */
	  private void showAlert(final String message){
	        // Posting to the UI thread lets this be called from any thread.
	        runOnUiThread(new Runnable() {
	        	
	            
				public void run() {
					new AlertDialog.Builder(TagTechnology.this)
					.setMessage(message)
	                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                            dialog.dismiss();
	                    }
	            })
	                .create()
	                .show();
				}
	            });
		}
}
