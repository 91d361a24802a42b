package me.draraTor;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in server with the plug-in, started in a new folder as the README starts it: tests
 * type lines into it and read what it prints.
 */
class ServerRun implements AutoCloseable {
	final Path data; //plugins/DraraTor
	final List<String> printed = new CopyOnWriteArrayList<>();
	private final Process process;
	private final PrintWriter in;
	private int read = 0; //lines already matched by await

	/**
	 * @param config written to config.yml before the start, unless null
	 * @param args the server's arguments; those starting with "-D" are the JVM's
	 */
	ServerRun(String config, String... args) throws IOException {
		Path dir = Files.createTempDirectory("server");
		data = Files.createDirectories(dir.resolve("plugins/DraraTor"));
		if (config != null) Files.writeString(data.resolve("config.yml"), config);
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		for (String arg : args) if (arg.startsWith("-D")) command.add(arg);
		command.add("standin.StandInServer");
		for (String arg : args) if (!arg.startsWith("-D")) command.add(arg);
		process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		in = new PrintWriter(process.getOutputStream(), true);
		Thread reader = new Thread(() -> {
			try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				for (String line; (line = out.readLine()) != null;) printed.add(line);
			} catch (IOException e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		await("Starting Punishing check...");
		read = 0; //the start's lines stay for the test to await
	}

	void send(String... lines) {
		for (String line : lines) in.println(line);
	}

	/**
	 * Waits for a printed line, after the last one awaited, that contains the text.
	 */
	String await(String text) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			for (int i = read; i < printed.size(); i++) {
				if (printed.get(i).contains(text)) {
					read = i + 1;
					return printed.get(i);
				}
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		return fail("no line with \"" + text + "\" in:\n" + String.join("\n", printed));
	}

	/**
	 * Waits till the main thread has done all that was typed and scheduled before.
	 */
	void sync() {
		send("join Sync");
		await("Sync joined the game");
	}

	long count(String text) {
		return printed.stream().filter(line -> line.contains(text)).count();
	}

	@Override
	public void close() throws InterruptedException {
		send("stop");
		if (!process.waitFor(10, TimeUnit.SECONDS)) process.destroyForcibly();
	}
}
