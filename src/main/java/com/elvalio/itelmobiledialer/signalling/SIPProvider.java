/*
 * Runs a one-shot SIP registration: register sends a REGISTER over UDP and, on a 401, sends it
 * again with CSeq 2 and a digest Authorization built from the challenge's realm and nonce. The
 * body of a 200 reply is parsed as key=value lines into the shared Settings, and a 403 maps to
 * invalid login. Any other reply, or a timeout, leaves the status at registering. isRegistered and
 * the broadcast are updated only after the socket has been closed.
 */
package com.elvalio.itelmobiledialer.signalling;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.farassoo.jer_just_talk.R;

import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers with the switch: a SIP REGISTER over UDP, answered on a 401 challenge with an MD5
 * digest (RFC 2617). The outcome goes out as a local broadcast of the display status.
 */
public final class SIPProvider {
	/**
	 * Written only by register; StatusReceiver reads it to pick the registration text.
	 */
	public static boolean isRegistered = false;
	/**
	 * One shared instance: request addresses come from it, and readSettings fills in the service
	 * addresses.
	 */
	private static final Settings settings = new Settings();

	public static Settings getSettings() {
		return settings;
	}

	/** Blocks until the switch answers or 5 s pass; call it off the main thread. */
	public static void register(Context context, String user, String password) {
		// Stays registering unless a 200 or 403 arrives, so a timeout or a reply such as 404
		// reports registering.
		int status = R.string.registering;
		try (DatagramSocket socket = new DatagramSocket()) {
			// After 5 s with no answer, receive throws SocketTimeoutException, an IOException,
			// which skips to the broadcast.
			socket.setSoTimeout(5000);
			InetAddress switchAddress = InetAddress.getByName(settings.switchIP);
			String uri = "sip:" + settings.switchIP;
			// One Call-ID for both requests, with CSeq rising from 1 to 2, so the authorized retry
			// belongs to the same registration.
			String callId = UUID.randomUUID().toString();
			String reply = exchange(socket, switchAddress, request(socket, uri, user, callId, 1, null));
			if (reply.startsWith("SIP/2.0 401")) {
				String realm = param(reply, "realm"), nonce = param(reply, "nonce");
				// Digest without qop: HA1 = md5(user:realm:password), HA2 = md5(REGISTER:uri),
				// response = md5(HA1:nonce:HA2); a realm or nonce that param cannot find becomes
				// an empty string.
				String response = md5(md5(user + ":" + realm + ":" + password) + ":" + nonce + ":" + md5("REGISTER:" + uri));
				String authorization = "Digest username=\"" + user + "\", realm=\"" + realm + "\", nonce=\"" + nonce
						+ "\", uri=\"" + uri + "\", response=\"" + response + "\", algorithm=MD5";
				reply = exchange(socket, switchAddress, request(socket, uri, user, callId, 2, authorization));
			}
			if (reply.startsWith("SIP/2.0 200")) {
				// The body starts after the first blank line; if the reply has none, indexOf gives
				// -1 and the substring starts at index 3.
				readSettings(reply.substring(reply.indexOf("\r\n\r\n") + 4));
				status = R.string.registered;
			} else if (reply.startsWith("SIP/2.0 403")) {
				status = R.string.invalid_login;
			}
		} catch (IOException e) {
			// no answer: still registering
		}
		isRegistered = status == R.string.registered;
		// Local broadcast, so only receivers registered with LocalBroadcastManager in this process
		// get it.
		Intent intent = new Intent("com.elvalio.dialer.dialpad_intent_filter");
		intent.putExtra("com.elvalio.itelmobiledialer.message.update_display_status", context.getString(status));
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * The branch is "z9hG4bK" plus the first 8 UUID characters plus the CSeq, so it differs per
	 * request; characters 9 to 12, the UUID group after the first hyphen, become the From tag.
	 */
	private static String request(DatagramSocket socket, String uri, String user, String callId, int cseq, String authorization) {
		String local = socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
		return "REGISTER " + uri + " SIP/2.0\r\n"
				+ "Via: SIP/2.0/UDP " + local + ";branch=z9hG4bK" + callId.substring(0, 8) + cseq + "\r\n"
				+ "From: <sip:" + user + "@" + settings.switchIP + ">;tag=" + callId.substring(9, 13) + "\r\n"
				+ "To: <sip:" + user + "@" + settings.switchIP + ">\r\n"
				+ "Call-ID: " + callId + "\r\n"
				+ "CSeq: " + cseq + " REGISTER\r\n"
				+ "Contact: <sip:" + user + "@" + local + ">\r\n"
				+ (authorization == null ? "" : "Authorization: " + authorization + "\r\n")
				+ "Expires: 3600\r\nContent-Length: 0\r\n\r\n";
	}

	/**
	 * Sends one datagram and returns the first datagram received, decoded as UTF-8; only up to
	 * 8192 bytes are kept.
	 */
	private static String exchange(DatagramSocket socket, InetAddress switchAddress, String request) throws IOException {
		byte[] out = request.getBytes(StandardCharsets.UTF_8);
		socket.send(new DatagramPacket(out, out.length, switchAddress, settings.switchPort));
		byte[] in = new byte[8192];
		DatagramPacket reply = new DatagramPacket(in, in.length);
		socket.receive(reply);
		return new String(in, 0, reply.getLength(), StandardCharsets.UTF_8);
	}

	/**
	 * Returns the first quoted name="..." anywhere in the reply, e.g. realm="sw" gives sw; an
	 * unquoted or absent parameter gives "".
	 */
	private static String param(String reply, String name) {
		Matcher matcher = Pattern.compile(name + "=\"([^\"]*)\"").matcher(reply);
		return matcher.find() ? matcher.group(1) : "";
	}

	/**
	 * Splits on LF or CRLF and at the first '=', so "moneyTransferPort = 9000" sets 9000; lines
	 * without '=' and unknown keys are skipped, absent keys keep their earlier values, and a
	 * non-numeric port throws NumberFormatException out of register.
	 */
	private static void readSettings(String body) {
		for (String line : body.split("\r?\n")) {
			String[] pair = line.split("=", 2);
			if (pair.length < 2) {
				continue;
			}
			String value = pair[1].trim();
			switch (pair[0].trim()) {
			case "mobileTopUpServerIP":
				settings.mobileTopUpServerIP = value;
				break;
			case "mobileTopUpServerPort":
				settings.mobileTopUpServerPort = Integer.parseInt(value);
				break;
			case "moneyTransferIP":
				settings.moneyTransferIP = value;
				break;
			case "moneyTransferPort":
				settings.moneyTransferPort = Integer.parseInt(value);
				break;
			case "SMS":
				settings.SMS = Boolean.parseBoolean(value);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * %032x pads the digest to 32 lowercase hex digits, putting back the leading zeros that
	 * BigInteger drops.
	 */
	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
