package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A session with the top-up or money transfer server: one TCP connection, opened and logged in
 * ("LOGIN user password") off the main thread, then one request at a time, in order. Each answer
 * goes to its Reply on the main thread: the reply line, or the HISTORY lines before "END". A
 * request that fails is answered "ERROR" and the reason.
 */
public class LineClient {
	public interface Reply {
		void onReply(String[] lines);
	}

	private interface Request {
		String[] run() throws IOException;
	}

	// At most one thread, which ends when idle.
	private final ThreadPoolExecutor worker = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	private final Handler handler;
	private Socket socket;
	private BufferedReader in;
	private PrintWriter out;

	public LineClient(Context context, final String host, final int port, final String user, final String password, Reply loggedIn) {
		handler = new Handler(context.getMainLooper());
		request(() -> {
			socket = new Socket(host, port);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			return new String[] {ask("LOGIN " + user + " " + password)};
		}, loggedIn);
	}

	/** Answers "OK id" or "ERROR text". */
	public final void send(final String number, final String amount, Reply reply) {
		request(() -> new String[] {ask("SEND " + number + " " + amount)}, reply);
	}

	/** Answers the lines "id,number,amount,time", or an "ERROR" line. */
	public final void history(Reply reply) {
		request(() -> {
			List<String> lines = new ArrayList<>();
			for (String line = ask("HISTORY"); !line.equals("END"); line = line()) {
				lines.add(line);
				if (line.startsWith("ERROR")) {
					break; // not logged in: no END follows
				}
			}
			return lines.toArray(new String[0]);
		}, reply);
	}

	public final void close() {
		worker.execute(() -> {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				// already closed
			}
		});
	}

	/** Sends the command and reads the first line of its answer. */
	private String ask(String command) throws IOException {
		if (out == null) {
			throw new IOException("not connected");
		}
		out.println(command);
		return line();
	}

	private String line() throws IOException {
		String line = in.readLine();
		if (line == null) {
			throw new EOFException("connection closed");
		}
		return line;
	}

	private void request(final Request request, final Reply reply) {
		worker.execute(() -> {
			String[] lines;
			try {
				lines = request.run();
			} catch (IOException e) {
				lines = new String[] {"ERROR " + e.getMessage()};
			}
			final String[] answer = lines;
			handler.post(() -> reply.onReply(answer));
		});
	}
}
